/*
 * Presenter for the Mine screen that sends a WeChat union ID to the bind API and reports the
 * outcome to the attached view, with a loading dialog shown while the request runs.
 */
package com.allenex.lib.list_module.fragment;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.list_module.http.MineFragmentApiService;

public class MineFragmentPresenter extends BaseRxPresenter<MineFragmentContract.MineFragmentView> implements MineFragmentContract.MineFragmentPresenter {

    private final MineFragmentApiService apiService;

    MineFragmentPresenter(MineFragmentApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void attachView(MineFragmentContract.MineFragmentView view) {
        super.attachView(view);
    }

    @Override
    public void bindWeChatAccount(String unionId) {
        // A view must be attached first, since every callback uses mView; the dialog shows on
        // subscribe and is dismissed in doFinally after success or error, and errors go to
        // SimpleToastThrowable.
        addSubscribe(apiService.bindWeChatAccount(unionId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showDialogLoading())
                .doFinally(() -> mView.dismissDialogLoading())
                .subscribe(success -> mView.bindSuccess("微信绑定成功！"), new RxUtils.SimpleToastThrowable(mView)));
    }
}
