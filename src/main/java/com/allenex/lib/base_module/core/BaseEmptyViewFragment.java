/*
 * Fragment counterpart of BaseEmptyViewActivity. It keeps its own EmptyViewState and wraps views
 * found in mView. Dialog calls are forwarded to the host activity, so the host and all of its
 * fragments share one loading dialog.
 */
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

    private final EmptyViewState mEmptyView = new EmptyViewState();

    protected void initEmptyViewLayout(@IdRes int id) {
        // Reads from mView, so this must be called after onCreateView, for example in initView.
        initEmptyViewLayout(mView.findViewById(id));
    }

    /**
     * Wraps the view in the state layout; a second call keeps the first layout.
     */
    protected void initEmptyViewLayout(View view) {
        // As in the activity, setEmptyView runs only when wrap returns a new layout.
        EmptyViewLayout layout = mEmptyView.wrap(view, v -> errorButtonListener());
        if (layout != null) {
            setEmptyView(layout);
        }
    }

    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
    }

    public void errorButtonListener() {
        showLoading();
    }

    public void showLoading() {
        mEmptyView.showLoading();
    }

    public void showContent() {
        hideOtherLoading();
        mEmptyView.showContent();
    }

    public void showEmpty() {
        hideOtherLoading();
        mEmptyView.showEmpty();
    }

    public void showNetError(String msg) {
        hideOtherLoading();
        // Falls back to a toast when no state layout was set up.
        if (!mEmptyView.showNetError(msg)) {
            showToast(msg);
        }
    }

    public void showDataError(String msg) {
        hideOtherLoading();
        if (!mEmptyView.showDataError(msg)) {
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
        // A host that is not a BaseEmptyViewActivity gets no dialog. A detached fragment gets none
        // either, because getActivity() is then null and instanceof is false for null.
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
        // Dismisses the host's dialog, even if another fragment of the same host opened it.
        dismissDialogLoading();
    }
}
