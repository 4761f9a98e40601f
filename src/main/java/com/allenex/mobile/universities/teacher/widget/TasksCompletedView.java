package com.allenex.mobile.universities.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.allenex.mobile.universities.teacher.R;

public class TasksCompletedView extends View {

    private Paint mCirclePaint;  //画笔对象1

    private Paint mRingPaint;    //画笔对象2

    private Paint mTextPaint;    //画笔对象3

    private float mRadius;          //圆的半径

    private float mRingRadius;      //圆弧半径

    private float mStrokeWidth;     //圆弧宽度

    private int mXCenter;           //X轴中心坐标

    private int mYCenter;           //Y轴中心坐标

    private int mTotalProgress=100;      //总进度

    private int mProgress;          //当前进度

    private int mCircleColor;       //圆环的颜色

    private int mRingColor;         //圆弧的颜色

    private int mNoRingColor;


    private float mTxtHeight;

    private float mTxtWidth;

    private int textColor;

    private float textSize;

    public void setmRingColorAndmNoRingColor(int ringColor,int noRingColor){
        this.mRingColor = ringColor;
        this.mNoRingColor = noRingColor;
        invalidate();
    }

    public TasksCompletedView(Context context, AttributeSet attrs){
        super(context, attrs);
        initAttrs(context, attrs);//实例化一些属性
        initVariable();          //实例化一些画笔
    }

    public void setMaxAndProgress(int max,int progress){
        this.mTotalProgress = max;
        this.mProgress = progress;
        initVariable();          //实例化一些画笔
    }

    public void setTextColor(int color){
        this.textColor = color;
        invalidate();
    }

    public void setTextSize(float textSize){
        this.textSize = textSize;
        invalidate();
    }




    /**
     * 初始化一些属性
     */
    private void initAttrs(Context context, AttributeSet attrs){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TasksCompletedView,
                0, 0
        );//获取在attrs中的属性
        mRadius = typedArray.getDimension(R.styleable.TasksCompletedView_radius, 80);
        mStrokeWidth = typedArray.getDimension(R.styleable.TasksCompletedView_strokeWidth, 10);
        mCircleColor = typedArray.getColor(R.styleable.TasksCompletedView_circleColor, 0xFFFF0000); //红色
        mRingColor = typedArray.getColor(R.styleable.TasksCompletedView_ringColor, 0xFF00FF00);   //绿色
        mRingRadius = mRadius + mStrokeWidth / 2;
    }

    /**
     * 初始化画笔
     */
    private void initVariable(){
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        mXCenter = getWidth()/2;
        mYCenter = getHeight()/2;

        //用于定义的圆弧的形状和大小的界限
        if (mProgress>=0){
            RectF oval = new RectF();
            oval.left = mXCenter - mRingRadius;    //左上角x
            oval.top = mYCenter - mRingRadius;     //左上角y
            oval.right = mRingRadius * 2 + (mXCenter - mRingRadius);  //右下角x
            oval.bottom = mRingRadius * 2 + (mYCenter - mRingRadius); //右下角y
            mRingPaint.setColor(mNoRingColor);
            canvas.drawArc(oval, -90, -(1-((float)mProgress/mTotalProgress))*360, false, mRingPaint);  //绘制未完成部分的圆弧

            mRingPaint.setColor(mRingColor);
            canvas.drawArc(oval, -90, ((float)mProgress/mTotalProgress)*360, false, mRingPaint);  //绘制已完成部分的圆弧

        }

    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

}
