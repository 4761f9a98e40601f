/*
 * Runs the two network steps of sign-up or password reset: sending a verification message to a
 * phone and checking the code that was sent. The type field picks the endpoint for each step. It
 * starts as -1 and switches to the reset endpoints only when setType gives
 * RegisterUtils.FORGET_PSW, so setType must be called before either request. Each request shows
 * loading on subscribe and is registered through addSubscribe. It then reports its outcome to the
 * view.
 */
package com.allenex.lib.register_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.http.ServerError;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.register_module.http.RegisterApiService;
import com.allenex.lib.register_module.utils.RegisterUtils;

import io.reactivex.Observable;

public class RegisterPresenter extends BaseRxPresenter<RegisterContract.RegisterView> implements RegisterContract.registerPresenter {

    private RegisterApiService apiService;
    /**
     * Both requests compare this with equals, so it must not be set to null.
     */
    private String type = "-1";

    public RegisterPresenter(RegisterApiService apiService) {
        this.apiService = apiService;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void sendMessage(String phone) {
        // Held as a raw Observable, and the success value is ignored, so only completion and the
        // error path matter.
        Observable registerResponseObservable;
        if (type.equals(RegisterUtils.FORGET_PSW)) {
            registerResponseObservable = apiService.checkMobileAndSendVerification(phone);
        } else {
            registerResponseObservable = apiService.sendMessage(phone);
        }
        addSubscribe(registerResponseObservable.compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(voidResponse -> mView.registerSuccess(), new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable e) {
                        mView.showToast(e.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable e) {
                        ServerError error = (ServerError) e;
                        // The cast assumes dataError receives a ServerError. Code 42 is passed on
                        // as the string 42, which RegisterActivity reads as an already registered
                        // number. Any other server code passes its message instead.
                        if (error.code == 42) {
                            mView.registerFail(error.code + "");
                        } else {
                            mView.registerFail(e.getMessage());
                        }
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        // An error that is neither a network error nor a data error is reported
                        // with the same fixed server-error text.
                        mView.registerFail("服务器异常");
                    }
                }));
    }

    @Override
    public void validateVerification(String verificationCode, String mobile) {
        Observable observable1;
        if (type.equals(RegisterUtils.FORGET_PSW)) {
            // The reset endpoint takes its arguments as phone then code, the reverse of the
            // registration endpoint.
            observable1 = apiService.checkVerification(mobile, verificationCode);
        } else {
            observable1 = apiService.validateVerification(verificationCode, mobile);
        }
        addSubscribe(observable1.compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(result -> mView.validateVerificationSuccess(), new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable e) {
                        // Network failures go to a toast instead of the failure callback, so the
                        // view's failure handling does not run for them.
                        mView.showToast(e.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable e) {
                        mView.validateVerificationFail(e.getMessage());
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        mView.validateVerificationFail("服务器异常");
                    }
                }));
    }


}
