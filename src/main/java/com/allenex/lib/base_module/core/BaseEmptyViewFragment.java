package com.allenex.lib.base_module.core;

import android.support.annotation.IdRes;
import android.view.View;

import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

/**
 * A fragment whose content view can show loading, empty and error states (initEmptyViewLayout);
 * the dialogs belong to its activity.
 */
public abstract class BaseEmptyViewFragment extends BaseFragment {

    private EmptyViewLayout mEmptyView;

    protected void initEmptyViewLayout(@IdRes int id) {
        initEmptyViewLayout(mView.findViewById(id));
    }

    /**
     * Wraps the view in the state layout; a second call keeps the first layout.
     */
    protected void initEmptyViewLayout(View view) {
        if (mEmptyView != null && mEmptyView.getContentView() == view) {
            return;
        }
        mEmptyView = EmptyViewLayout.wrap(view);
        mEmptyView.setErrorButtonListener(v -> errorButtonListener());
        setEmptyView(mEmptyView);
    }

    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
    }

    public void errorButtonListener() {
        showLoading();
    }

    public void showLoading() {
        if (mEmptyView != null) {
            mEmptyView.showLoading();
        }
    }

    public void showContent() {
        hideOtherLoading();
        if (mEmptyView != null) {
            mEmptyView.showContent();
        }
    }

    public void showEmpty() {
        hideOtherLoading();
        if (mEmptyView != null) {
            mEmptyView.showEmpty();
        }
    }

    public void showNetError(String msg) {
        hideOtherLoading();
        if (mEmptyView != null) {
            mEmptyView.showNetError(msg);
        } else {
            showToast(msg);
        }
    }

    public void showDataError(String msg) {
        hideOtherLoading();
        if (mEmptyView != null) {
            mEmptyView.showDataError(msg);
        } else {
            showToast(msg);
        }
    }

    public void showToast(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    public void showWaiting() {
        showDialogLoading();
    }

    public void showDialogLoading() {
        if (getActivity() instanceof BaseEmptyViewActivity) {
            ((BaseEmptyViewActivity) getActivity()).showDialogLoading();
        }
    }

    public void dismissDialogLoading() {
        if (getActivity() instanceof BaseEmptyViewActivity) {
            ((BaseEmptyViewActivity) getActivity()).dismissDialogLoading();
        }
    }

    public void hideOtherLoading() {
        dismissDialogLoading();
    }
}
