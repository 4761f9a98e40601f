/*
 * A vertical layout whose top child can be resized by dragging a bar child, because each move on
 * the bar adds the finger's vertical movement to the top view's height. The heights of the top and
 * bottom children are recorded after every layout pass, and their sum caps the top height. The
 * three children are found by id after inflation.
 */
package com.allenex.lib.question_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allenex.lib.question_base.R;

/**
 * description：上下滑动layout，不拦截事件
 */

public class SlidingUpDownLayout extends LinearLayout implements View.OnTouchListener, View.OnLayoutChangeListener {
    View slidingBar;
    View upView;
    View downView;

    private int upViewHeight;           //上部分高度
    private int downViewHeight;         //下部分高度

    /**
     * Raw screen Y of the last handled touch event on the bar.
     */
    int lastY = 0;

    public SlidingUpDownLayout(Context context) {
        super(context);
        addOnLayoutChangeListener(this);
    }

    public SlidingUpDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnLayoutChangeListener(this);
    }

    public SlidingUpDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnLayoutChangeListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        upView = findViewById(R.id.sliding_up_layout);
        downView = findViewById(R.id.sliding_down_layout);
        slidingBar = findViewById(R.id.sliding_bar_layout);

        slidingBar.setOnTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children keep their own touches; resizing happens only through the
        // bar's listener.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) event.getRawY();
                // Returning true on down makes the bar receive the move events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                //获得偏移量
                int offset = (int) event.getRawY() - lastY;
                //修改高度
                ViewGroup.LayoutParams layoutParams = upView.getLayoutParams();
                // Example: top 300 and bottom 500, and the finger moves 40px down, so the new
                // height is 340; the result is clamped to the range 0 to 800.
                layoutParams.height = upView.getHeight() + offset;
                if (layoutParams.height <= 0) {
                    //设置最小高度
                    layoutParams.height = 0;
                } else if (layoutParams.height >= (upViewHeight + downViewHeight)) {
                    layoutParams.height = upViewHeight + downViewHeight;
                }
                upView.setLayoutParams(layoutParams);
                // Raw screen coordinates are used because the bar itself moves as the top view
                // resizes, and the delta is taken from the last event.
                lastY = (int) event.getRawY();
        }
        return false;
    }

    // 重新绘制好布局以后，callback
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Runs after every layout, including those the drag causes, so the cap follows the current
        // heights.
        upViewHeight = upView.getHeight();
        downViewHeight = downView.getHeight();
    }
}
