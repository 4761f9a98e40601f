/*
 * Logs in against the student login endpoint before each test and keeps the returned token and
 * user id, which this class hands out through the BaseProvider methods. startTest first lets the
 * base class build Retrofit, calls RxTestUtils.asyncToSync, then creates the service and
 * subscribes to the login. The subscriber fills token and userId, so both stay null until it has
 * run.
 */
package com.allenex.test_module.api;

import com.allenex.lib.base_module.BuildConfig;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.test_module.login.LoginApiService;
import com.allenex.test_module.login.LoginBean;
import com.allenex.test_module.utils.RxTestUtils;

import io.reactivex.functions.Consumer;

public class ApiTest extends BaseApiTest {
    LoginApiService loginApiService;
    private String token;
    private String userId;

    /**
     * Reads the build flag that picks between the online account and the demo account.
     */
    private boolean isOnline() {
        return BuildConfig.IS_ONLINE;
    }

    protected String getFirstVal() {
        if (isOnline()) {
            return "13800000000";
        } else {
            return "demo_student";
        }
    }

    protected String getSecondVal() {
        if (isOnline()) {
            return "PASSWORD_PLACEHOLDER";
        } else {
            return "demo_student";
        }
    }

    @Override
    public void startTest() {
        super.startTest();
        RxTestUtils.asyncToSync();
        // Must follow super.startTest(), because getRetrofit only returns what the base class set
        // there.
        loginApiService = getRetrofit().create(LoginApiService.class);
        loginApiService
                .login(getFirstVal(), getSecondVal())
                .compose(RxUtils.simpleTransformer())
                .subscribe(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean loginBean) throws Exception {
                        token = loginBean.getMobileAccessToken();
                        // Appending "" turns whatever getUserId returns into its String form.
                        userId = loginBean.getUserId() + "";
                    }
                });
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getLoginName() {
        // No login name is supplied; the provider returns an empty string here.
        return "";
    }

    @Override
    public String getUniqueId() {
        return "android_test";
    }

    @Override
    public String getUserAgent() {
        return "测试用 UserAgent";
    }
}
