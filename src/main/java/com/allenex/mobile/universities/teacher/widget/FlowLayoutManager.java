/*
 * Places every adapter item in one pass. onLayoutChildren measures the items in order and adds
 * their widths to the current row; when the next item would overflow, it hands the finished row to
 * placeRow and starts a new row below. Auto-measure lets RecyclerView size itself from these
 * bounds.
 */
package com.allenex.mobile.universities.teacher.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays the items out left to right, wrapping to a new row when an item no longer fits, like words
 * in a line of text. Every item is laid out at once (the short menus it serves need no scrolling),
 * so a wrap_content RecyclerView takes the height of all rows.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * When true each row is centred in the width; otherwise rows start at the left.
     */
    private final boolean centerRows;

    public FlowLayoutManager(Context context, boolean centerRows) {
        this.centerRows = centerRows;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scraps the views of the previous pass, so a relayout reuses them instead of adding each
        // child twice; after this, the child index equals the adapter position.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int rowStart = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The rowWidth > 0 test keeps at least one item in every row, so an item wider than
            // the space still gets a row of its own. Example with width 300 and items 120, 120 and
            // 100: the third item gives 340 > 300, so row one holds two items with 60 spare and
            // row two starts at the third.
            if (rowWidth > 0 && rowWidth + w > width) {
                placeRow(rowStart, i, top, width - rowWidth);
                top += rowHeight;
                rowStart = i;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Places the last row. With no items, from and to are both 0 and nothing is placed.
        placeRow(rowStart, getChildCount(), top, width - rowWidth);
    }

    /**
     * Places the children from..to-1 side by side in a row at top.
     */
    private void placeRow(int from, int to, int top, int spare) {
        // Centring uses half the spare width, so 60 spare shifts the row 30 to the right. An
        // overflowing row has negative spare, which is clamped to 0 so the row starts at the left
        // edge.
        int left = getPaddingLeft() + (centerRows ? Math.max(spare, 0) / 2 : 0);
        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            layoutDecoratedWithMargins(child, left, top, left + w,
                    top + getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin);
            left += w;
        }
    }
}
