// Stand-in for html-textview (org.sufficientlysecure.htmltextview), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package org.sufficientlysecure.htmltextview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws a table of an HtmlTextView as one line of link text in its place. Each table gets its own
 * span from {@link #newInstance()} of the one set on the view.
 */
public class DrawTableLinkSpan extends ReplacementSpan {
    protected String mTableLinkText = "";
    protected float mTextSize = 40f;
    protected int mTextColor = Color.BLUE;

    public DrawTableLinkSpan newInstance() {
        DrawTableLinkSpan span = new DrawTableLinkSpan();
        span.setTableLinkText(mTableLinkText);
        span.setTextSize(mTextSize);
        span.setTextColor(mTextColor);
        return span;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint measure = new Paint(paint);
        measure.setTextSize(mTextSize);
        return (int) Math.ceil(measure.measureText(mTableLinkText));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint link = new Paint(paint);
        link.setColor(mTextColor);
        link.setTextSize(mTextSize);
        canvas.drawText(mTableLinkText, x, y, link);
    }

    public void setTableLinkText(String tableLinkText) {
        mTableLinkText = tableLinkText == null ? "" : tableLinkText;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }
}
