/*
 * Logs the app in with fixed credentials, as a student or as a teacher, and stores the returned
 * user id and token in BaseSp. Each login clears the stored id and token, builds LoginApiService
 * from the shared Retrofit, and subscribes. On success it writes the new values and then notifies
 * the optional listener. On failure it only logs. BuildConfig.IS_ONLINE decides which credentials
 * are sent.
 */
package com.allenex.test_module.utils;

import android.util.Log;

import com.allenex.lib.base_module.BuildConfig;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.test_module.login.LoginApiService;
import com.allenex.test_module.login.LoginBean;
import com.allenex.test_module.login.UserBean;

import io.reactivex.functions.Consumer;

public class LoginUtils {
    private boolean isOnline() {
        return BuildConfig.IS_ONLINE ;
    }

    /**
     * Offline, the student login sends the demo teacher account, not a student one.
     */
    private String getFirstVal() {
        if (isOnline()) {
            return "13800000000";
        } else {
            return "demo_teacher";
        }
    }

    private String getSecondVal() {
        if (isOnline()) {
            return "PASSWORD_PLACEHOLDER";
        } else {
            return "TEST_PASSWORD_PLACEHOLDER";
        }
    }

    /**
     * Gives the same values as getFirstVal in both modes, kept separate for the teacher login.
     */
    private String getTeacherFirstVal() {
        if (isOnline()) {
            return "13800000000";
        } else {
            return "demo_teacher";
        }
    }

    /**
     * Matches getSecondVal in both modes.
     */
    private String getTeacherSecondVal() {
        if (isOnline()) {
            return "PASSWORD_PLACEHOLDER";
        } else {
            return "TEST_PASSWORD_PLACEHOLDER";
        }
    }

    public void doLogin(final OnLoginSuccessListener onLoginSuccessListener){
        // Clearing first means a failed login leaves an empty session, not the previous one; the
        // error path does not restore the old values.
        BaseSp.getInstance().setUserId("");
        BaseSp.getInstance().setToken("");
        // Uses the shared no-argument Retrofit from OkHttpUtils, not one built from a provider as
        // the tests do.
        LoginApiService loginApiService = OkHttpUtils.getRetrofit().create(LoginApiService.class);
        loginApiService
                .login(getFirstVal(), getSecondVal())
                .compose(RxUtils.<LoginBean>simpleTransformer())
                .subscribe(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean loginBean) throws Exception {
                        // Id and token are both written before the listener fires, so the listener
                        // runs with the new session already stored.
                        BaseSp.getInstance().setUserId(loginBean.getUserId()+"");
                        BaseSp.getInstance().setToken(loginBean.getMobileAccessToken());
                        if (onLoginSuccessListener != null) {
                            onLoginSuccessListener.onLoginSuccessListener();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The listener is not called on failure, so a caller waiting on it gets no
                        // signal; the only trace is this log line.
                        Log.e("doLogin",throwable.toString());
                    }
                });
    }

    /**
     * Same flow as doLogin, but it posts loginName and password to the teacher endpoint and reads
     * a UserBean.
     */
    public void doTeacherLogin(final OnLoginSuccessListener onLoginSuccessListener){
        BaseSp.getInstance().setUserId("");
        BaseSp.getInstance().setToken("");
        LoginApiService loginApiService = OkHttpUtils.getRetrofit().create(LoginApiService.class);
        loginApiService
                .loginTeacher(getTeacherFirstVal(), getTeacherSecondVal())
                .compose(RxUtils.<UserBean>simpleTransformer())
                .subscribe(new Consumer<UserBean>() {
                    @Override
                    public void accept(UserBean loginBean) throws Exception {
                        BaseSp.getInstance().setUserId(loginBean.getUserId()+"");
                        BaseSp.getInstance().setToken(loginBean.getMobileAccessToken());
                        if (onLoginSuccessListener != null) {
                            onLoginSuccessListener.onLoginSuccessListener();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Uses the same "doLogin" tag, so the log line does not show which of the
                        // two logins failed.
                        Log.e("doLogin",throwable.toString());
                    }
                });
    }

    /**
     * Fired at most once per login call, after id and token are stored; it carries no data.
     */
    public interface OnLoginSuccessListener{
        void onLoginSuccessListener();
    }
}
