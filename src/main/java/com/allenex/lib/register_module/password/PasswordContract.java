/*
 * Pairs the password screen with its presenter: the presenter takes the mobile and both entries,
 * and the view gets success or a message.
 */
package com.allenex.lib.register_module.password;

import com.allenex.lib.base_module.mvp.BaseContract;

public interface PasswordContract {
    interface PasswordView extends BaseContract.BaseView {
        void setPasswordSuccess();
        void setPasswordFail(String msg);
    }
    interface PasswordPresenter extends BaseContract.BasePresenter<PasswordView> {
        void setPassword(String mobile,String password1,String password2);
    }
}
