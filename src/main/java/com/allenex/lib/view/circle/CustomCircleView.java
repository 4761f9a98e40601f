/*
 * Draws a circle inside a custom view, with a text string centred in the view, and offers three
 * circle styles: outline only, filled, and filled with a border of another colour. The constructor
 * reads the XML attributes into fields and creates the paints. Each setter stores a value and
 * calls invalidate, and onDraw rebuilds the paints from those fields on every pass. onMeasure goes
 * through getMySize, which under AT_MOST sizes the view from the text width, so the text fields
 * affect layout as well as drawing.
 */
package com.allenex.lib.view.circle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.allenex.lib.view.R;

public class CustomCircleView extends View {


    private static final String TAG = "CustomCircleView";
    /**
     * 空心圆环
     */
    public static final int TYPE_STROKE = 0;

    /**
     * 实心圆环
     */
    public static final int TYPE_FILL = 1;

    /**
     * 实心圆环且有边框
     */
    public static final int TYPE_STROKEANDFILL = 2;

    /**
     * 圆环风格：空心、实心、实心且有边框
     */
    private int style;

    /**
     * 圆环背景颜色
     */
    private int backColor;

    /**
     * 设置圆环边框颜色用于setStyle方法风格2的样式
     */
    private int strokeColor;

    /**
     * 圆环边框宽
     */
    private float strokeWidth;

    /**
     * 圆心中的符号
     */
    private String titleText = "";

    /**
     * 圆心中符号的颜色
     */
    private int titleColor;

    /**
     * 圆心中符号的大小
     */
    private float titleSize;

    /**
     * Outline width for the text paint, which is also subtracted from the text baseline. It has no
     * XML attribute, so it stays 0 until setStrokeWidthForText is called.
     */
    private float strokeWidthForText;

    /**
     * mPaint draws the circle body and is also reused by getMySize to measure text. mPaint2 draws
     * only the border in TYPE_STROKEANDFILL. mPaint3 draws the text. mBound is a scratch rect that
     * both getMySize and onDraw overwrite.
     */
    private Paint mPaint;
    private Paint mPaint2;
    private Paint mPaint3;
    private Rect mBound;
    private Context context;

    public CustomCircleView(Context context) {
        this(context, null);
    }

    public CustomCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The default is 14sp converted to pixels, and it stays in force when no attrs are given
        // or titleTextSize is absent.
        titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCircleView, defStyle, 0);

            int n = a.getIndexCount();

            // Only attributes actually present are visited. The rest keep their field defaults:
            // colour 0, strokeWidth 0 and style 0, so the view draws TYPE_STROKE.
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);

                if (attr == R.styleable.CustomCircleView_titleText) {
                    titleText = a.getString(attr);

                } else if (attr == R.styleable.CustomCircleView_titleTextColor) {
                    titleColor = a.getColor(attr, Color.BLACK);

                } else if (attr == R.styleable.CustomCircleView_backColor) {
                    backColor = a.getColor(attr, Color.GREEN);

                } else if (attr == R.styleable.CustomCircleView_titleTextSize) {
                    titleSize = a.getDimensionPixelSize(
                            attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));

                } else if (attr == R.styleable.CustomCircleView_strokeWidthOfCustomCircleView) {
                    // COMPLEX_UNIT_PX leaves the value unchanged, so this fallback is 2 pixels.
                    strokeWidth = a.getDimensionPixelSize(
                            attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 2, getResources().getDisplayMetrics()));
                }
            }
            a.recycle();
        }


        mPaint = new Paint();
        mPaint2 = new Paint();
        mPaint3 = new Paint();
        // The text size is copied into the paint here. Later changes to titleSize reach
        // mPaint3 through setTitleSize.
        mPaint3.setTextSize(titleSize);
        mBound = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both centre coordinates are half of the smaller side, so a 200x100 view gets a centre of
        // (50, 50) and the circle sits in the left square. A radius of centreX - strokeWidth with
        // strokeWidth 4 gives 46, and since the stroke straddles the path, its outer edge lies at
        // 48.
        float centreX = Math.min(getMeasuredWidth() * 1f / 2, getMeasuredHeight() * 1f / 2);
        float centreY = Math.min(getMeasuredWidth() * 1f / 2, getMeasuredHeight() * 1f / 2);
        mPaint.setColor(backColor);
        if (style == TYPE_STROKE) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(strokeWidth);
            // Exactly 6 gets a radius 4 larger. With a centre of 50 the radius is 48 instead of
            // 44.
            if (strokeWidth == 6f) {
                canvas.drawCircle(centreX, centreY, centreX - strokeWidth + 4, mPaint);
            } else {
                canvas.drawCircle(centreX, centreY, centreX - strokeWidth, mPaint);
            }
        } else if (style == TYPE_FILL) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            canvas.drawCircle(centreX, centreY, centreX - strokeWidth, mPaint);
        } else if (style == TYPE_STROKEANDFILL) {
            // The fill is drawn before the border at the same radius, so the border is painted
            // over the edge of the fill.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint2.setStyle(Paint.Style.STROKE);
            mPaint2.setColor(strokeColor);
            mPaint2.setAntiAlias(true);
            mPaint2.setStrokeWidth(strokeWidth);
            mPaint.setAntiAlias(true);
            canvas.drawCircle(centreX, centreY, centreX - strokeWidth, mPaint);
            canvas.drawCircle(centreX, centreY, centreX - strokeWidth, mPaint2);
        }
        // STROKE style draws the glyphs as outlines. With strokeWidthForText at 0, the outline is
        // a hairline.
        mPaint3.setStyle(Paint.Style.STROKE);
        mPaint3.setAntiAlias(true);
        mPaint3.setStrokeWidth(strokeWidthForText);
        mPaint3.setColor(titleColor);
        mPaint3.getTextBounds(titleText, 0, titleText.length(), mBound);
        float textWidth = mPaint3.measureText(titleText);
        Paint.FontMetricsInt fm = mPaint3.getFontMetricsInt();
        // The baseline is centred on the view height, not on the circle centre, using integer
        // division. With height 100, descent 4, top -15 and bottom 5: 50 - 4 + 10 = 56, minus
        // strokeWidthForText.
        float lineY = getHeight() / 2 - fm.descent + (fm.bottom - fm.top) / 2 - strokeWidthForText;
        // x is half the view width minus half the measured advance of the text.
        canvas.drawText(titleText, (getWidth() * 1f / 2 - ((textWidth * 1f) / 2)), lineY, mPaint3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each dimension is resolved separately with a default of 100 pixels.
        setMeasuredDimension(getMySize(100, widthMeasureSpec),
                getMySize(100, heightMeasureSpec));
    }

    private int getMySize(int defaultSize, int measureSpec) {
        int mySize = defaultSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {//如果没有指定大小，就设置为默认大小
                mySize = defaultSize;
                break;
            }
            // Under AT_MOST, the size is the text bounds width plus the horizontal padding, and
            // the parent's limit is not applied. Empty text gives the padding alone. The same
            // width-based value is used for height, and mPaint's text size is set here, which has
            // no effect on circle drawing.
            case MeasureSpec.AT_MOST: {//按文字宽度加内边距计算大小
                mPaint.setTextSize(titleSize);
                mPaint.getTextBounds(titleText, 0, titleText.length(), mBound);
                float textWidth = mBound.width();
                int desired = (int) (getPaddingLeft() + textWidth
                        + getPaddingRight());
                mySize = desired;
                break;
            }
            case MeasureSpec.EXACTLY: { //如果是固定的大小，那就不要去改变它
                mySize = size;
                break;
            }
        }
        return mySize;
    }

    /**
     * 更新圆心中的符号
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        invalidate();
    }

    /**
     * 更新圆环风格
     */
    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    /**
     * 更新圆环风格并设置相关风格所需的颜色
     */
    public void setStyle(int style, int backColor) {
        this.style = style;
        this.backColor = backColor;
        invalidate();
    }

    /**
     * 更新圆环风格并设置相关风格所需的颜色
     */
    public void setStyle(int style, int strokeColor, int backColor) {
        this.style = style;
        this.strokeColor = strokeColor;
        this.backColor = backColor;
        invalidate();
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * mPaint3 is updated so the next draw uses the new size. invalidate does not re-measure, so
     * the AT_MOST size from getMySize stays as it was until the next layout.
     */
    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        mPaint3.setTextSize(titleSize);
        invalidate();
    }

    /**
     * One value sets both the outline thickness of the text and how far the text is raised above
     * its computed baseline.
     */
    public void setStrokeWidthForText(float strokeWidthForText) {
        this.strokeWidthForText = strokeWidthForText;
        invalidate();
    }
}
