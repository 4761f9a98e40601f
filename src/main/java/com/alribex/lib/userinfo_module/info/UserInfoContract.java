/*
 * Pairs a view with a presenter. The view receives the loaded UserFields, messages, loading dialog
 * calls and a save success callback; the presenter loads data and submits user info as a JSON
 * string.
 */
package com.alribex.lib.userinfo_module.info;

import com.alribex.lib.userinfo_module.bean.UserFields;
import com.allenex.lib.base_module.mvp.BaseContract;

public interface UserInfoContract {
    //View视图的显示
    interface UserInfoContractView extends BaseContract.BaseView {

        void setUserInfo(UserFields userFields);

        void showMsg(String msg);

        void showDialogLoading();

        void dismissDialogLoading();

        void submitSuccess();
    }


    interface UserInfoContractPresenter extends BaseContract.BasePresenter<UserInfoContractView> {
        void getData();
        void submitInfo(String userInfoJson);
    }
}
