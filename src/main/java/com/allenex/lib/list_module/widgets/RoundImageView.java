/*
 * Draws its image clipped to a circle, optionally over a white backing disc or inside a
 * sweep-gradient ring. Each setImage override sizes an empty square ARGB_8888 work bitmap to the
 * shorter side of the new bitmap. For non-bitmap drawables it clears the work bitmap instead, so
 * onDraw falls back to normal ImageView drawing. On every frame, onDraw repaints that square in
 * order: a grey mask disc, then the source composited with SRC_IN so only the pixels over the disc
 * survive, then the optional ring. It then scales the square onto the whole view.
 */
package com.allenex.lib.list_module.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.widget.ImageView;

import com.allenex.lib.base_module.view.BaseImageView;

public class RoundImageView extends BaseImageView {

    /**
     * Packed ARGB ints for the gradient stops. Because the positions are null, SweepGradient
     * spaces them evenly around the sweep.
     */
    private static final int[] FRAME_COLOR = {-1448618, -8593460, -1711814, -6038685};

    /**
     * Side of the square work bitmap, equal to the shorter side of the source. Each setter
     * recomputes it, and onDraw recomputes it again.
     */
    private int mCircleDiameter = 1;

    /**
     * Null whenever the current image is not a bitmap; onDraw uses null to choose plain ImageView
     * drawing.
     */
    private Bitmap mCircleBitmap;
    private FrameType mFrameType = FrameType.NULL;

    private Paint mPaintImage = new Paint();
    private Shader mShader = new SweepGradient(0, 0, FRAME_COLOR, null);
    private Paint mPaintFrame = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reused across frames so onDraw does not allocate. mRectSrc covers the whole circle bitmap,
     * and mRectDest covers the whole view.
     */
    private Rect mRectSrc = new Rect();
    private Rect mRectDest = new Rect();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //令超图正适应显示，至少占满容器两个坐标轴其中之一
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircleBitmap == null) {
            super.onDraw(canvas);
            return;
        }
        mRectSrc.set(0, 0, mCircleBitmap.getWidth(), mCircleBitmap.getHeight());
        mRectDest.set(0, 0, getWidth(), getHeight());

        Drawable drawable = getDrawable();
        // A null drawable draws nothing at all, not even the white disc.
        if (drawable == null) return;
        // mCircleBitmap is non-null only after a setter saw a bitmap or a BitmapDrawable, which is
        // what makes this cast match.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

        // This must agree with the size mCircleBitmap was created with, because every circle in
        // getCircleBitmap is laid out from it.
        mCircleDiameter = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (mFrameType == FrameType.WHITE) {
            mPaintFrame.setShader(null);
            mPaintFrame.setStyle(Paint.Style.FILL);
            mPaintFrame.setColor(Color.WHITE);
            // The white disc goes straight onto the view canvas, with a radius of half the shorter
            // view side. A 120x80 view gets a disc of radius 40 centred at (40,40).
            int border = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(border, border, border, mPaintFrame);
        }
        // The circle bitmap is rebuilt on every frame, so a frame type change shows on the next
        // redraw.
        getCircleBitmap(bitmap);
        // reset clears the SRC_IN xfermode left by getCircleBitmap. Without it, this final draw
        // onto the view would also be masked.
        mPaintImage.reset();
        canvas.drawBitmap(mCircleBitmap, mRectSrc, mRectDest, mPaintImage);
    }

    /**
     * Only stores the type and does not invalidate, so the change appears on the next redraw.
     */
    public void setFrameColor(FrameType frameType) {
        mFrameType = frameType;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm == null) {
            mCircleBitmap = null;
            return;
        }
        mCircleDiameter = Math.min(bm.getWidth(), bm.getHeight());
        // Allocates a new square bitmap for each image; its pixels are painted later in onDraw.
        mCircleBitmap = Bitmap.createBitmap(mCircleDiameter, mCircleDiameter, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Non-bitmap drawables, such as vectors or shapes, clear mCircleBitmap so that onDraw uses
        // plain ImageView drawing.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            mCircleBitmap = null;
            return;
        }
        Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
        mCircleDiameter = Math.min(bm.getWidth(), bm.getHeight());
        mCircleBitmap = Bitmap.createBitmap(mCircleDiameter, mCircleDiameter, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Loads the drawable separately here only to check its type and size.
        Drawable drawable = AppCompatResources.getDrawable(getContext(), resId);
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            mCircleBitmap = null;
            return;
        }
        Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
        mCircleDiameter = Math.min(bm.getWidth(), bm.getHeight());
        mCircleBitmap = Bitmap.createBitmap(mCircleDiameter, mCircleDiameter, Bitmap.Config.ARGB_8888);
    }

    /**
     * 改绘成圆形Bitmap
     */
    private void getCircleBitmap(Bitmap bitmap) {
        // Draws into the shared mCircleBitmap, so it must only run after onDraw has found it
        // non-null.
        Canvas canvas = new Canvas(mCircleBitmap);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mPaintImage.setAntiAlias(true);
        //清空画布变成透明
        canvas.drawARGB(0, 0, 0, 0);
        //底板颜色
        mPaintImage.setColor(0xFF424242);
        // The grey disc is the mask, and its radius decides how much of the image shows. With a
        // diameter of 160, COLOURS gets radius 80 - 10 = 70, WHITE gets 80 - 5 = 75, and NULL gets
        // the full 80, all by integer division.
        switch (mFrameType) {
            case COLOURS:
                // 为彩色边框留出空间
                canvas.drawCircle(mCircleDiameter / 2, mCircleDiameter / 2, mCircleDiameter / 2 - mCircleDiameter / 16, mPaintImage);
                break;
            case WHITE:
                //用于绘制白色边框，使边界更清晰，实现方法是比边框底层小点儿
                mPaintFrame.setStyle(Paint.Style.FILL);
                mPaintFrame.setColor(Color.WHITE);
                // This case sets up mPaintFrame, but the mask is drawn with mPaintImage; the
                // visible white comes from the disc painted in onDraw.
                canvas.drawCircle(mCircleDiameter / 2, mCircleDiameter / 2, mCircleDiameter / 2 - mCircleDiameter / 32, mPaintImage);
                break;
            default:
                //无边框，底板为整圆
                canvas.drawCircle(mCircleDiameter / 2, mCircleDiameter / 2, mCircleDiameter / 2, mPaintImage);
                break;
        }

        // SRC_IN keeps source pixels only where the grey disc already has alpha, which cuts the
        // image to a circle and replaces the grey.
        mPaintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination are the same rect, so the image is drawn at its own size from the
        // top-left. A 200x100 source therefore shows only its left 100x100 square.
        canvas.drawBitmap(bitmap, rect, rect, mPaintImage);

        //Stroke（边框）需要最后绘制，否则会被图片覆盖
        if (mFrameType == FrameType.COLOURS) {
            mPaintFrame.setStyle(Paint.Style.STROKE);
            mPaintFrame.setAntiAlias(true);
            mPaintFrame.setShader(mShader);
            canvas.drawCircle(mCircleDiameter / 2, mCircleDiameter / 2, mCircleDiameter / 2, mPaintFrame);
        }
    }

    /**
     * NULL means no frame and is the default.
     */
    public enum FrameType{
        COLOURS , WHITE , NULL
    }
}
