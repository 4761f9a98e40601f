/*
 * Shows a full-screen overlay window holding a vertical menu of text rows built from
 * IPickerViewData items, and reports which row was tapped. The constructor inflates everything
 * once. The show methods add the root view to the WindowManager and animate it in, and
 * dismissPopupWindow animates it out and removes it. These methods share the isAniming flag, which
 * blocks a new show or dismiss until the running animation chain ends. They also share isShow,
 * which the back-key handler and isShow() read. A tap on a row goes to TopRightClick with the row
 * index and then dismisses; a tap elsewhere on the root only dismisses.
 */
package com.allenex.lib.teacherbase_module.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.allenex.lib.teacherbase_module.R;

import java.util.ArrayList;
import java.util.List;

public class HintPopupWindow {

    private ViewGroup linearLayout;
    private WindowManager.LayoutParams params;
    private ViewGroup rootView;
    private Activity activity;


    /**
     * True from the start of a show or dismiss until the last animation step clears it. While it
     * is set, both show methods and dismissPopupWindow return at once.
     */
    private boolean isAniming;
    private final int animDuration = 250;
    /**
     * Set once the root view is added to the window, and cleared as soon as a dismissal starts,
     * before the exit animation runs.
     */
    private boolean isShow;
    private boolean isExam;
    private WindowManager windowManager;
    private Animation mAnimSlideInBottom;

    public HintPopupWindow(Activity mContext, List<IPickerViewData> mDatas, TopRightClick clickListener) {
        this.activity = mContext;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        initLayout(mDatas, clickListener);
    }

    /**
     * Builds one row per entry in mDatas, in list order, inside the container from
     * pop_item_root_hint; an empty list yields an empty container. This must run before any show,
     * because the show methods use rootView, linearLayout and params.
     */
    public void initLayout(List<IPickerViewData> mDatas, final TopRightClick clickListener) {
        rootView = (ViewGroup) View.inflate(activity, R.layout.pop_item_root_hint, null);
        linearLayout = (ViewGroup) rootView.findViewById(R.id.linearLayout);
        List<View> view = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            View rel = View.inflate(activity, R.layout.pop_item_hint, null);
            TextView tv_content = rel.findViewById(R.id.tv_content);
            View app_line = rel.findViewById(R.id.app_line);
            ImageView iv_tubiao = rel.findViewById(R.id.iv_tubiao);
            tv_content.setText(mDatas.get(i).getPickerViewText());
            linearLayout.addView(rel);
            view.add(rel);
        }

        // Listeners are attached in a second pass, and each one gets the row's zero-based index,
        // so the second row reports 1 to clickPosition.
        for (int i = 0; i < view.size(); i++) {
            final int finalI = i;
            view.get(i).setOnClickListener(new HintPopupWindow$1(this, clickListener, finalI));
        }

        /** 设置WindowManager */
        params = new WindowManager.LayoutParams();
        // The window is full screen so the root view catches taps outside the menu. RGBA_8888
        // keeps the root's alpha fade visible over the activity.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;

        // Rows consume their own clicks, so this dismiss-only listener fires only for taps on the
        // root outside them.
        rootView.setOnClickListener(new HintPopupWindow$2(this));
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every key is consumed while the popup is shown. When Back starts a dismissal,
                // isShow is already false on return, so that event is reported as not handled. If
                // an animation is still running, the dismissal is skipped and the event is
                // consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && isShow) {
                    dismissPopupWindow();
                }
                return isShow;
            }
        });
    }

    /**
     * Anchors the menu under view with the right edges aligned, then adds the overlay and runs the
     * entry animation chain, which clears isAniming when it finishes. Exceptions are only printed.
     */
    public void showPopupWindow(View view) {
        Log.i("Log.i", "showPopupWindow: " + isAniming);
        if (isAniming) return;
        isAniming = true;
        try {
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            // Passing 0 for both specs measures the container unconstrained, so its natural width
            // is known before it is attached.
            linearLayout.measure(0, 0);

            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // Example: an anchor at screen x 900 with width 100 and a menu 300 wide gives x 700.
            // An anchor at screen y 200 with frame top 60 and height 80 gives y 220, just below
            // the anchor.
            float x = location[0] + view.getWidth() - linearLayout.getMeasuredWidth();
            float y = location[1] - frame.top + view.getHeight();
            linearLayout.setX(x);
            linearLayout.setY(y);

            // The snapshot of the activity content goes to setBlurBackground, which also starts
            // the root's 250 ms fade-in from alpha 0.
            setBlurBackground(getBitmapByView(activity.getWindow().getDecorView().findViewById(android.R.id.content)));
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(rootView, params);
            isShow = true;
            // Scales the menu from 0 to 1 over 250 ms, then from 1 to 0.95 over 83 ms; the second
            // step clears isAniming.
            showAnim(linearLayout, 0, 1, 250, true);
            // The root needs focus so that its key listener receives Back.
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.requestFocusFromTouch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws view at its measured size into an RGB_565 bitmap, so the snapshot has no alpha
     * channel. A view measured at zero size makes createBitmap throw.
     */
    public static Bitmap getBitmapByView(View view) {
        Bitmap bitmap = Bitmap
                .createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                        Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void setBlurBackground(Bitmap bkg) {
        bkg = Bitmap.createScaledBitmap(bkg, bkg.getWidth() / 3, bkg.getHeight() / 3, false);
        // Set before the show methods add the root to the window, so the root never appears at
        // full opacity before it fades in.
        rootView.setAlpha(0);
        alphaAnim(rootView, 0, 1, 250);
    }

    /**
     * Returns src unchanged below API 17. Otherwise it delegates to blurBitmap, which recycles
     * src.
     */
    public static Bitmap getBlurBitmap(Context context, Bitmap src, int radius) {
        if (Build.VERSION.SDK_INT >= 17) {
            return blurBitmap(context, src, radius);
        } else {
            return src;
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size and recycles srcBitmap, so callers may use
     * only the result afterwards. ScriptIntrinsicBlur accepts radii above 0 and up to 25, and
     * throws otherwise.
     */
    public static Bitmap blurBitmap(Context context, Bitmap srcBitmap, int blurRadius) {
        if (Build.VERSION.SDK_INT >= 17) {
            // Let's create an empty bitmap with the same size of the bitmap we want to blur
            Bitmap outBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            // Instantiate a new Renderscript
            RenderScript rs = RenderScript.create(context);

            /**
             * Create an Intrinsic Blur Script using the Renderscript
             */
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
            Allocation allIn = Allocation.createFromBitmap(rs, srcBitmap);
            Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

            // Set the radius of the blur
            blurScript.setRadius(blurRadius);

            // Perform the Renderscript
            blurScript.setInput(allIn);
            blurScript.forEach(allOut);

            // Copy the final bitmap created by the out Allocation to the outBitmap
            allOut.copyTo(outBitmap);

            // recycle the original bitmap
            srcBitmap.recycle();

            // After finishing everything, we destroy the Renderscript.
            rs.destroy();

            return outBitmap;
        } else {
            return srcBitmap;
        }
    }

    /**
     * Exit chain: scale 0.95 to 1 over 83 ms, then fade the root from 1 to 0 and scale the menu to
     * 0 over 250 ms, then remove the root and clear isAniming, about 333 ms in all. isShow drops
     * at once.
     */
    public void dismissPopupWindow() {
        Log.i("Log.i", "dismissPopupWindow: " + isAniming);
        if (isAniming) return;
        isAniming = true;
        isShow = false;
        goneAnim(linearLayout, 0.95f, 1f, 83, true);
    }

    /**
     * Returns the live params object, so changes take effect the next time a show method adds the
     * root.
     */
    public WindowManager.LayoutParams getLayoutParams() {
        return params;
    }

    public ViewGroup getLayout() {
        return linearLayout;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Receives the zero-based index of the tapped row, in the order of the data list.
     */
    public interface TopRightClick {

        void clickPosition(int postion);

    }

    /**
     * Animates alpha from start to end. The parameters are ints, so only whole values such as 0
     * and 1 can be passed.
     */
    private void alphaAnim(final View view, int start, int end, int time) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end).setDuration(time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                view.setAlpha(scale);
            }
        });
        valueAnimator.start();
    }

    /**
     * With isWhile true, the finished step chains one more step from end down to 0.95 over 83 ms
     * with isWhile false. Only that final step clears isAniming.
     */
    private void showAnim(final View view, float start, final float end, int time, final boolean isWhile) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end).setDuration(time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                // Pivoting on the top-right corner keeps the menu's corner under the anchor fixed
                // while it scales.
                view.setPivotX(view.getWidth());
                view.setPivotY(0);
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isWhile) {
                    showAnim(view, end, 0.95f, 83, false);
                } else {
                    isAniming = false;
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * With isWhile true, the end of the step starts a 250 ms root fade-out and a scale from end to
     * 0 in parallel. The final step then removes the root immediately and clears isAniming even if
     * removal throws.
     */
    public void goneAnim(final View view, float start, final float end, int time, final boolean isWhile) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end).setDuration(time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                view.setPivotX(view.getWidth());
                view.setPivotY(0);
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isWhile) {
                    alphaAnim(rootView, 1, 0, 250);
                    goneAnim(view, end, 0, 250, false);
                } else {
                    try {
                        windowManager.removeViewImmediate(rootView);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    isAniming = false;
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Loads the slide-in animation on first use and reuses the same instance afterwards.
     */
    private void showAnim(View view) {
        if (mAnimSlideInBottom == null) {
            mAnimSlideInBottom = AnimationUtils.loadAnimation(activity, R.anim.player_slide_in_bottom);
        }
        view.setAnimation(mAnimSlideInBottom);
    }

    /**
     * Variant without an anchor: the menu keeps its layout position and uses the slide-in
     * animation. It clears isAniming right after adding the root, instead of at the end of an
     * animation chain.
     */
    public void showPopupWindow() {
        Log.i("Log.i", "showPopupWindow: "+isAniming);
        if (isAniming) return;
        isAniming = true;
        try {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            setBlurBackground(getBitmapByView(activity.getWindow().getDecorView().findViewById(android.R.id.content)));
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(rootView, params);
            isShow = true;
            showAnim(linearLayout);
            isAniming = false;
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.requestFocusFromTouch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
