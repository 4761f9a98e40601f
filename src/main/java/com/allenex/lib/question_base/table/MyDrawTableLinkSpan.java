package com.allenex.lib.question_base.table;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.sufficientlysecure.htmltextview.DrawTableLinkSpan;

/**
 * 修改 {@link DrawTableLinkSpan#newInstance()} 返回是 当前自定义的 MyDrawTableLinkSpan
 * <p>
 * {@link #draw(Canvas, CharSequence, int, int, float, int, int, int, Paint)}  中自定义展示方式、边框、样式
 * <p>
 * {@link #newInstance()} 返回的实例必须为子类的类型
 */
public class MyDrawTableLinkSpan extends DrawTableLinkSpan {

    /**
     * Text, size and colour are copied because the library draws through the new instance, not
     * this one.
     */
    @Override
    public DrawTableLinkSpan newInstance() {
        DrawTableLinkSpan instance = new MyDrawTableLinkSpan();
        instance.setTableLinkText(mTableLinkText);
        instance.setTextSize(mTextSize);
        instance.setTextColor(mTextColor);
        return instance;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        // Draws only the link text, not the default border and layout; a new Paint keeps the
        // passed paint unchanged.
        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(mTextColor);
        paint1.setAntiAlias(true);
        paint1.setTextSize(mTextSize);
        canvas.drawText(mTableLinkText, x, y, paint1);
    }
}
