/*
 * Keeps an activity's content view sized to the part of the window the soft keyboard leaves
 * visible. The static entry point builds an instance that stays alive only through the
 * global-layout listener it registers on the first child of android.R.id.content. On each layout
 * pass, the visible height is compared with the previous one. When it has changed, the child's
 * layout height is set and a new layout is requested.
 */
package com.allenex.lib.base_module.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出或收起时调整内容布局高度
 */
public class BaseSoftKeyboard {

    /**
     * The first child of the activity's content FrameLayout; its height is the one that gets
     * changed.
     */
    private View mChildOfContent;//布局试图
    /**
     * Starts at 0, so the first layout pass always counts as a change.
     */
    private int usableHeightPrevious;//上一次可用显示高度
    private FrameLayout.LayoutParams frameLayoutParams;//布局

    /**
     * Call this after setContentView, because the constructor reads the content frame's first
     * child.
     */
    public static void assistActivity(Activity activity) {
        new BaseSoftKeyboard(activity);
    }

    private BaseSoftKeyboard(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The cast holds because the content container is a FrameLayout.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        //获取可见区域高度
        int usableHeightNow = computeUsableHeight();
//        当前可见高度与上一次不同，则虚拟键盘有状态变化，做出布局调整
        if (usableHeightNow != usableHeightPrevious) {
            //获取布局总高度
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            //求得状态框和键盘的高度
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A gap of more than a quarter of the root height is taken as the keyboard being open.
            // With a root of 1920 and a visible height of 1100, the gap is 820, which is above
            // 480, so the height becomes 1100. A visible height of 1850 leaves a gap of 70, which
            // counts as the status bar only.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                //键盘显示或者还未隐藏时
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                //键盘隐藏
                frameLayoutParams.height = usableHeightNow;
            }
            // requestLayout starts another layout pass; the listener then sees an unchanged height
            // and stops.
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Visible height of the window frame, which excludes the area the keyboard covers.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
