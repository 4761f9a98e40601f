/*
 * Acts as the login module's provider, registered with ARouter at the shown path. init stores this
 * object in a static field and prepares LoginSp, and getOkhttpUtils lazily builds the Retrofit
 * service that other login code calls. Login state is read from BaseSp.
 */
package com.allenex.lib.login_module.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.login_module.data.LoginSp;
import com.allenex.lib.login_module.http.LoginApiService;

import timber.log.Timber;

@Route(path = "/login/login_provider")
public class LoginProviderImp implements Providers.ILoginProvider {

    private static LoginProviderImp instance;
    private LoginApiService loginApiService;

    /**
     * Returns null until init has run on some instance, so LoginBindPushUtils depends on that
     * having happened first.
     */
    public static LoginProviderImp getInstance() {
        return instance;
    }

    @Override
    public void init(Context mContext) {
        // Because the assignment is made in init rather than a constructor, the static reference
        // points at the most recently initialised instance.
        instance = this;
        Timber.d("LoginProviderImp");
        LoginSp.getInstance().init(mContext);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isLogin() {
        return BaseSp.getInstance().isLogin();
    }

    /**
     * Creates the service on the first call and returns the same object afterwards.
     */
    public LoginApiService getOkhttpUtils() {
        if (null == loginApiService) {
            loginApiService = OkHttpUtils.getRetrofit().create(LoginApiService.class);
        }
        return loginApiService;
    }


}
