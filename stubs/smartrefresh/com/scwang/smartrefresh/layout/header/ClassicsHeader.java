// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A plain refresh header: a progress spinner (while refreshing) and a line of text per state.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView mTitleText;
    private final ProgressBar mProgressView;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * Only a progress spinner and one line of state text are built here; the library's
     * ClassicsHeader also shows an arrow that turns with the pull and a last-update time line.
     */
    public ClassicsHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));

        mProgressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressView.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(10);
        addView(mProgressView, progressParams);

        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        showState(RefreshState.None);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
        showState(newState);
    }

    private void showState(RefreshState state) {
        switch (state) {
            case ReleaseToRefresh:
                mTitleText.setText("释放立即刷新");
                mProgressView.setVisibility(GONE);
                break;
            case Refreshing:
                mTitleText.setText("正在刷新...");
                mProgressView.setVisibility(VISIBLE);
                break;
            case RefreshFinish:
                mTitleText.setText("刷新完成");
                mProgressView.setVisibility(GONE);
                break;
            case None:
            case PullDownToRefresh:
            default:
                mTitleText.setText("下拉可以刷新");
                mProgressView.setVisibility(GONE);
                break;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
