/*
 * A presenter that sends a login request, picks the endpoint from the login type and whether a
 * WeChat unionId is present, and saves the returned session in BaseSp before telling the view. The
 * request goes through RxUtils.simpleTransformer; it shows the loading dialog on subscribe and
 * hides it in doFinally whether the call succeeds or fails. The subscription is handed to
 * addSubscribe so the base presenter holds it. Errors are split three ways: network errors become
 * a toast, data errors pass the server message to loginFail, and other errors give a fixed
 * server-error text.
 */
package com.allenex.lib.login_module;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.login_module.bean.LoginBean;
import com.allenex.lib.login_module.data.LoginSp;
import com.allenex.lib.login_module.http.LoginApiService;
import com.allenex.lib.login_module.utils.LoginType;

import io.reactivex.Observable;

/**
 * 登录页面
 */
public class LoginPresenter extends BaseRxPresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    private LoginApiService apiService;
    private BaseSp baseSp;
    private LoginSp loginSp;

    public LoginPresenter(LoginApiService apiService, BaseSp baseSp, LoginSp loginSp) {
        this.apiService = apiService;
        this.baseSp = baseSp;
        this.loginSp = loginSp;
    }

    @Override
    public void attachView(LoginContract.LoginView view) {
        super.attachView(view);
    }

    @Override
    public void login(String name, String psw, int loginType, String unionId) {
        // Empty unionId: for example, login("", "", 1, "abc") goes to the unionId endpoint.
        addSubscribe(loginByType(name, psw, loginType, unionId).compose(RxUtils.simpleTransformer()).
                doOnSubscribe(disposable -> mView.showDialogLoading()).
                doFinally(() -> mView.dismissDialogLoading()).
                subscribe(loginBean -> {
                    // All session fields are written before mView.loginSuccess, because the view
                    // reads isMustSupply and the login name from BaseSp.
                    baseSp.setUserId("" + loginBean.getUserId());
                    baseSp.setToken(loginBean.getMobileAccessToken());
                    baseSp.setLoginName(loginBean.getName());
                    // Only the value 1 sets the must-supply flag; any other value clears it.
                    baseSp.setMustSupply(loginBean.getIsMustSupply() == 1);
                    baseSp.setSchoolName(loginBean.getPartnerName());
                    baseSp.setPartnerId(loginBean.getPartnerId());
                    baseSp.setIsBindWeChat(loginBean.isBindWX());
                    mView.loginSuccess(loginBean);
                }, new RxUtils.DealThrowable(mView) {

                    @Override
                    protected void netError(Throwable throwable) {
                        LoginPresenter.this.mView.showToast(throwable.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable throwable) {
                        LoginPresenter.this.mView.loginFail(throwable.getMessage());
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        LoginPresenter.this.mView.loginFail("服务器异常");
                    }
                }));
    }

    /**
     * Student with an empty unionId calls login(name, psw); student with a unionId calls
     * login(unionId); teacher always calls teacherLogin(name, psw) and ignores the unionId.
     */
    private Observable<BaseBean<LoginBean>> loginByType(String name, String psw, int loginType, String unionId) {
        if (loginType == LoginType.TYPE_STUDENT_LOGIN) {
            if (StringUtil.isEmpty(unionId)) {
                return apiService.login(name, psw);
            } else {
                return apiService.login(unionId);
            }
        }else if (loginType == LoginType.TYPE_TEACHER_LOGIN) {
            return apiService.teacherLogin(name, psw);
        }
        return null;
    }

}
