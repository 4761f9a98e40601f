/*
 * Pairs the forgot-password screen with its presenter: the presenter takes a phone number, and the
 * view gets success or a failure message.
 */
package com.allenex.lib.register_module.forgetpsw;

import com.allenex.lib.base_module.mvp.BaseContract;

public interface ForgetPswContract {
    interface ForgetPswView extends BaseContract.BaseView {
        void getVerificationCodeSuccess();
        void getVerificationCodeFail(String message);
    }
    interface ForgetPswPresenter extends BaseContract.BasePresenter<ForgetPswView> {
        void checkMobileAndSendVerification(String mobile);
    }
}
