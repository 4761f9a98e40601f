/*
 * Draws its bitmap image clipped to a circle, optionally over a white disc or inside a
 * sweep-gradient ring. Each setImage* override sizes a square off-screen bitmap, mCircleBitmap, to
 * the source's shorter side. onDraw then masks the source into that bitmap through getCircleBitmap
 * and stretches the result over the whole view. When mCircleBitmap is null or the drawable is not
 * a BitmapDrawable, drawing falls back to ImageView. The two Paint fields are shared between
 * onDraw and getCircleBitmap, and the frame style from setFrameColor is read on each draw.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;

import com.allenex.lib.base_module.view.BaseImageView;

/**
 * @Description: 图片 circleImageView
 */

public class RoundImageView extends BaseImageView {

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FIT_CENTER only affects the ImageView fallback path; the circular path ignores the scale
        // type and draws into the full view bounds.
        setScaleType(ScaleType.FIT_CENTER);
    }

    private static final int[] FRAME_COLOR = {0xFFE9E556, 0xFF7CDFCC, 0xFFE5E13A, 0xFFA3DB63};
    private int mCircleDiameter = 1; //圆形直径
    private FrameType mFrameType = FrameType.NULL;
    /**
     * Square off-screen target for the masked image; null selects the ImageView fallback in
     * onDraw.
     */
    private Bitmap mCircleBitmap;
    private Paint mPaintImage = new Paint(); //图片画笔
    /**
     * The gradient's centre is the origin (0,0) of the canvas it draws on, which in
     * getCircleBitmap is the top-left corner of mCircleBitmap.
     */
    private Shader mShader = new SweepGradient(0, 0, FRAME_COLOR, null);
    private Paint mPaintFrame = new Paint(Paint.ANTI_ALIAS_FLAG); //边框画笔
    private Rect mRectSrc = new Rect();
    private Rect mRectDest = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircleBitmap == null) {
            super.onDraw(canvas);
            return;
        }
        float f;
        mRectSrc.set(0, 0, mCircleBitmap.getWidth(), mCircleBitmap.getHeight()); //原图
        // The source rectangle covers all of mCircleBitmap and the destination covers the whole
        // view, so a non-square view stretches the circle into an ellipse.
        mRectDest.set(0, 0, getWidth(), getHeight());  //目标区域
        Drawable drawable = getDrawable();
        if (drawable == null) {
            // With no drawable the content pass draws nothing, so a circle bitmap left from an
            // earlier image is not shown.
            return;
        }
        // Drawables other than BitmapDrawable fall back to plain ImageView drawing.
        if (!(drawable instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        mCircleDiameter = Math.min(bitmap.getWidth(), bitmap.getHeight()); //最小边
        // WHITE paints a white disc directly on the view canvas first; the masked image drawn
        // afterwards has a smaller radius, so a white ring shows around it.
        if (mFrameType == FrameType.WHITE) {
            mPaintFrame.setShader(null);
            mPaintFrame.setStyle(Paint.Style.FILL);
            mPaintFrame.setColor(0xffffffff);
            // Integer division happens before widening: a 101x120 view gives f = 50, so the disc
            // touches the top and left edges and sits in the top-left square of a non-square view.
            f = Math.min(getWidth(), getHeight()) / 2;  //圆心X,Y
            canvas.drawCircle(f, f, f, mPaintFrame);
        }
        getCircleBitmap(bitmap); //生成修改图

        // getCircleBitmap leaves SRC_IN and a grey colour on this paint; without the reset, the
        // final draw onto the view canvas would be composited with SRC_IN instead of drawn over
        // it.
        mPaintImage.reset(); //重置
        canvas.drawBitmap(mCircleBitmap, mRectSrc, mRectDest, mPaintImage); //原图切圆角修改
    }

    /**
     * Only stores the style; nothing here requests a redraw, so the change shows on the next
     * onDraw.
     */
    public void setFrameColor(FrameType frameType) {
        mFrameType = frameType;
    }

    public enum FrameType {
        COLOURS,
        WHITE,
        NULL
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null bitmap clears the circle bitmap, so onDraw falls back to plain ImageView drawing.
        if (bm == null) {
            mCircleBitmap = null;
            return;
        }
        mCircleDiameter = Math.min(bm.getWidth(), bm.getHeight()); //最小边
        // Uses a new square bitmap, so the next onDraw masks and draws into it rather than into
        // the caller's bitmap.
        mCircleBitmap = Bitmap.createBitmap(mCircleDiameter, mCircleDiameter, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null and any non-bitmap drawable clear mCircleBitmap, so onDraw falls back to ImageView.
        if (!(drawable instanceof BitmapDrawable)) {
            mCircleBitmap = null;
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        mCircleDiameter = Math.min(bitmap.getWidth(), bitmap.getHeight()); //最小边
        mCircleBitmap = Bitmap.createBitmap(mCircleDiameter, mCircleDiameter, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        Drawable drawable = AppCompatResources.getDrawable(getContext(), resId);
        if (!(drawable instanceof BitmapDrawable)) {
            mCircleBitmap = null;
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        mCircleDiameter = Math.min(bitmap.getWidth(), bitmap.getHeight()); //最小边
        // Decodes the resource a second time to measure it.
        mCircleBitmap = Bitmap.createBitmap(mCircleDiameter, mCircleDiameter, Bitmap.Config.ARGB_8888);
    }

    //  绘制底图 实际是切圆角
    private void getCircleBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(mCircleBitmap);
        // Only the alpha of this opaque fill matters: the SRC_IN pass below takes its colour from
        // the source image, so the grey never shows.
        int color = 0xFF424242; //修改后的图
        // Source and destination are both the full source size, so there is no scaling: for a
        // 200x100 source, mCircleDiameter is 100 and only the left 100x100 square lands on the
        // bitmap.
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mPaintImage.setAntiAlias(true); //反抗锯齿
        canvas.drawARGB(0, 0, 0, 0);
        mPaintImage.setColor(color);
        switch (mFrameType) {
            case COLOURS:
                // For diameter 160 the radius is 80 - 10 = 70, which leaves room for the ring
                // drawn after the image.
                canvas.drawCircle(mCircleDiameter / 2, mCircleDiameter / 2, mCircleDiameter / 2 - mCircleDiameter / 16, mPaintImage);
                break;
            case WHITE:
                mPaintFrame.setStyle(Paint.Style.FILL);
                mPaintFrame.setColor(0xffffffff);
                // For diameter 160 the radius is 80 - 5 = 75; the gap shows the white disc that
                // onDraw painted underneath.
                canvas.drawCircle(mCircleDiameter / 2, mCircleDiameter / 2, mCircleDiameter / 2 - mCircleDiameter / 32, mPaintImage);
                break;
            case NULL:
                canvas.drawCircle(mCircleDiameter / 2, mCircleDiameter / 2, mCircleDiameter / 2, mPaintImage);
                break;
        }
        // SRC_IN keeps source pixels only where the circle just drawn is opaque.
        mPaintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, mPaintImage);

        // The ring is drawn last so it lies over the image at full radius, coloured by the
        // gradient shader rather than a flat colour.
        if (mFrameType == FrameType.COLOURS) {
            mPaintFrame.setStyle(Paint.Style.STROKE);
            mPaintFrame.setAntiAlias(true);
            mPaintFrame.setShader(mShader);
            canvas.drawCircle(mCircleDiameter / 2, mCircleDiameter / 2, mCircleDiameter / 2, mPaintFrame);
        }
    }
}
