/*
 * Defines the calls a presenter may make on its screen and the attach and detach pair a screen
 * makes on its presenter. RxUtils drives the loading, waiting, error and toast methods from
 * request events.
 */
package com.allenex.lib.base_module.mvp;

/**
 * The view and presenter roles every screen shares.
 */
public interface BaseContract {

    interface BaseView {
        void showLoading();

        void showContent();

        void showEmpty();

        void showNetError(String msg);

        void showDataError(String msg);

        void showToast(String msg);

        void showWaiting();

        void showDialogLoading();

        void dismissDialogLoading();

        void hideOtherLoading();
    }

    interface BasePresenter<V extends BaseView> {
        void attachView(V view);

        void detachView();
    }
}
