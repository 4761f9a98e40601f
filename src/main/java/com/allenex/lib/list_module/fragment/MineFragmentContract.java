/*
 * The view hands a WeChat union id to the presenter's bindWeChatAccount, and the presenter reports
 * a successful binding back through bindSuccess with a message to display.
 */
package com.allenex.lib.list_module.fragment;

import com.allenex.lib.base_module.mvp.BaseContract;

/**
 * The mine tab: binding the WeChat account.
 */
public interface MineFragmentContract {

    interface MineFragmentView extends BaseContract.BaseView {
        void bindSuccess(String msg);
    }

    interface MineFragmentPresenter extends BaseContract.BasePresenter<MineFragmentView> {
        void bindWeChatAccount(String unionId);
    }
}
