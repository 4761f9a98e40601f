/*
 * Sends the phone number to the check-and-send-code endpoint and reports the outcome to the view.
 * The view's loading indicator is shown when the request is subscribed. A result calls
 * getVerificationCodeSuccess, and DealThrowable passes each error to one of three handlers that
 * decide what the user sees.
 */
package com.allenex.lib.register_module.forgetpsw;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.register_module.http.RegisterApiService;

public class ForgetPswPresenter extends BaseRxPresenter<ForgetPswContract.ForgetPswView>
        implements ForgetPswContract.ForgetPswPresenter {

    private RegisterApiService apiService;

    public ForgetPswPresenter(RegisterApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void checkMobileAndSendVerification(String mobile) {
        addSubscribe(apiService.checkMobileAndSendVerification(mobile)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(result -> {
                    mView.getVerificationCodeSuccess();
                        }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        // Network errors only show a toast, leaving the warning line untouched.
                        mView.showToast(throwable.getMessage());
                    }
                    @Override
                    protected void dataError(Throwable throwable) {
                        // Data errors put the throwable's message, such as the server's reason, in
                        // the warning line under the field.
                        mView.getVerificationCodeFail(throwable.getMessage());
                    }
                    @Override
                    protected void otherError(Throwable throwable) {
                        // Any other error shows a fixed server-error text instead of the
                        // throwable's message.
                        mView.getVerificationCodeFail("服务器异常");
                    }
                })
        );
    }
}
