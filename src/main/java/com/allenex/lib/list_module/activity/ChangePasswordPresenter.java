/*
 * Sends the password-change request and turns its outcome into view calls on
 * ChangePasswordActivity.
 */
package com.allenex.lib.list_module.activity;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.list_module.http.UpdatePasswordApiService;

public class ChangePasswordPresenter extends BaseRxPresenter<ChangePasswordContract.UpdatePasswordView> implements ChangePasswordContract.UpdatePasswordPresenter {
    UpdatePasswordApiService apiService;
    public ChangePasswordPresenter(UpdatePasswordApiService apiService) {
        this.apiService=apiService;
    }

    @Override
    public void updatePassword(String password, String conformPassword) {
        // Loading shows at subscription, and success calls showContent and then
        // updatePasswordSuccess. This DealThrowable subclass splits errors three ways: network
        // errors become a toast with the throwable's message, data errors put that message in the
        // form's warning line, and any other error shows the fixed server-error text there.
        addSubscribe(apiService.updatePassword(password,conformPassword)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> {
                    mView.showLoading();
                })
                .subscribe(stringBaseStudentBaseResponse -> {
                            mView.showContent();
                            mView.updatePasswordSuccess();
                        },
                        new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable throwable) {
                                ChangePasswordPresenter.this.mView.showToast(throwable.getMessage());
                            }

                            @Override
                            protected void dataError(Throwable throwable) {
                                ChangePasswordPresenter.this.mView.updatePasswordFail(throwable.getMessage());
                            }

                            @Override
                            protected void otherError(Throwable throwable) {
                                ChangePasswordPresenter.this.mView.updatePasswordFail("服务器错误");
                            }
                        })
        );
    }
}
