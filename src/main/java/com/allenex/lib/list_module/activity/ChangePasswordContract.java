/*
 * Pairs the view and presenter for changing a password: the presenter sends the new password and
 * its confirmation, and the view hears back through a success call or a failure message.
 */
package com.allenex.lib.list_module.activity;

import com.allenex.lib.base_module.mvp.BaseContract;

public interface ChangePasswordContract {
    interface UpdatePasswordView extends BaseContract.BaseView{
        void updatePasswordFail(String errorMsg);

        void updatePasswordSuccess();
    }

    interface UpdatePasswordPresenter extends BaseContract.BasePresenter<UpdatePasswordView> {
        /**
         * 修改密码
         * */
        void updatePassword(String password,String conformPassword);
    }
}
