/*
 * Adds a state layout and a loading dialog to BaseActivity. EmptyViewState does the wrapping and
 * switching between states. Every final state (content, empty or error) first goes through
 * hideOtherLoading, so a subclass that extends it also clears its own indicators. Error states
 * fall back to a toast when no state layout was set up.
 */
package com.allenex.lib.base_module.core;

import android.app.Dialog;
import android.support.annotation.IdRes;
import android.view.View;

import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.widget.LoadingDialog;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

/**
 * A screen whose content view can show loading, empty and error states (initEmptyViewLayout),
 * with a loading dialog for requests that keep the content visible.
 */
public abstract class BaseEmptyViewActivity extends BaseActivity {

    private final EmptyViewState mEmptyView = new EmptyViewState();
    private Dialog mLoadingDialog;

    protected void initEmptyViewLayout(@IdRes int id) {
        initEmptyViewLayout(findViewById(id));
    }

    /**
     * Wraps the view in the state layout; a second call keeps the first layout.
     */
    protected void initEmptyViewLayout(View view) {
        // The retry button of the state layout calls errorButtonListener. setEmptyView runs only
        // when wrap returns a new layout.
        EmptyViewLayout layout = mEmptyView.wrap(view, v -> errorButtonListener());
        if (layout != null) {
            setEmptyView(layout);
        }
    }

    /**
     * Called once the state layout exists; screens set their own messages and images here.
     */
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
    }

    /**
     * The retry button of the error states; screens reload after calling this.
     */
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
        // showNetError returns false when no state layout exists; the message is then shown as a
        // toast instead.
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

    /**
     * A short message to the user; screens may show it their own way.
     */
    public void showMsg(String msg) {
        showToast(msg);
    }

    public void showWaiting() {
        showDialogLoading();
    }

    public void showDialogLoading() {
        // The dialog is created once and reused for the life of the screen.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.create(this);
        }
        // A finishing activity does not show the dialog.
        if (!isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissDialogLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Ends any other loading indicator (the dialog here; screens add their pull-to-refresh).
     */
    public void hideOtherLoading() {
        dismissDialogLoading();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog is not left showing after the activity
        // is gone.
        dismissDialogLoading();
        super.onDestroy();
    }
}
