/*
 * Pairs the registration presenter with its view. The presenter sends a verification message and
 * checks a code, and the view gets a success or a failure callback for each.
 */
package com.allenex.lib.register_module;

import com.allenex.lib.base_module.mvp.BaseContract;

public interface RegisterContract {

    interface registerPresenter extends BaseContract.BasePresenter<RegisterView> {
        void sendMessage(String phone);

        void validateVerification(String verificationCode, String mobile);
    }

    interface RegisterView extends BaseContract.BaseView {
        void registerFail(String msg);

        void registerSuccess();

        void validateVerificationFail(String msg);

        void validateVerificationSuccess();
    }
}
