/*
 * Submits a new password, using the reset endpoint when the type was set to FORGET_PSW and the
 * registration endpoint otherwise. The request shows loading when subscribed and calls
 * setPasswordSuccess on a result. Errors go through DealThrowable, which sends them either to a
 * toast or to setPasswordFail.
 */
package com.allenex.lib.register_module.password;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.register_module.http.RegisterApiService;
import com.allenex.lib.register_module.utils.RegisterUtils;

import io.reactivex.Observable;

public class PasswordPresenter extends BaseRxPresenter<PasswordContract.PasswordView>
        implements PasswordContract.PasswordPresenter {

    private RegisterApiService apiService;

    public PasswordPresenter(RegisterApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * Stays "-1" unless setType is called. Nothing here resets it, so once it is set to
     * FORGET_PSW, every later call on this presenter uses resetPassword.
     */
    private String type="-1";

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setPassword(String mobile,String password1,String password2) {
        // A raw Observable lets either endpoint's result be held in one variable; both endpoints
        // return BaseBean<String>.
        Observable observable;
        if(type.equals(RegisterUtils.FORGET_PSW)){
            observable = apiService.resetPassword(mobile,password1,password2);
        }else {
            observable = apiService.setPassword(mobile,password1,password2);
        }
        // Loading is shown on subscribe, and any result, whatever its contents, is reported as
        // success.
        addSubscribe(observable
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(result -> {
                            mView.setPasswordSuccess();
                        }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        // Network errors only show a toast, leaving the warning line as it was.
                        mView.showToast(throwable.getMessage());
                    }
                    @Override
                    protected void dataError(Throwable throwable) {
                        // Data errors show the throwable's message in the password screen's
                        // warning line.
                        mView.setPasswordFail(throwable.getMessage());
                    }
                    @Override
                    protected void otherError(Throwable throwable) {
                        // Any other error shows a fixed server-error text instead of the
                        // throwable's message.
                        mView.setPasswordFail("服务器异常");

                    }
                })
        );
    }
}
