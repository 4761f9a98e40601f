/*
 * GridView that measures itself tall enough to show every row, so it grows to fit its content
 * instead of scrolling by itself.
 */
package com.allenex.mobile.universities.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容完全展开的GridView
 */
public class ReportGridView extends GridView {
    public ReportGridView(Context context) {
        super(context);
    }

    public ReportGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by 2 to fit
        // the remaining bits; AT_MOST with this bound lets the grid take the full height of its
        // rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
