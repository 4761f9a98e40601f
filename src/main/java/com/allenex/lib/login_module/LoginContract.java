package com.allenex.lib.login_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.login_module.bean.LoginBean;

/**
 * 登录页面
 */
public interface LoginContract {
    /**
     * Loading dialog calls wrap every login request, shown on subscribe and dismissed in
     * doFinally.
     */
    interface LoginView extends BaseContract.BaseView{
        void loginSuccess(LoginBean loginBean);
        void loginFail(String msg);
        void showDialogLoading();
        void dismissDialogLoading();

    }
     interface LoginPresenter extends BaseContract.BasePresenter<LoginView>{
        /**
         * loginType selects student (1) or teacher (2); unionId carries the WeChat unionId, not an
         * account type.
         */
        void login(String name, String psw, int loginType, String unionId);
    }
}
