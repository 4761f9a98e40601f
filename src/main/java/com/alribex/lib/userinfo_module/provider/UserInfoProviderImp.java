/*
 * ARouter-registered provider for the user-info module. It stores itself in a static field when
 * init runs, so getInstance returns null until then. It also builds the Retrofit API service
 * lazily.
 */
package com.alribex.lib.userinfo_module.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alribex.lib.userinfo_module.http.UserInfoApiService;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.http.OkHttpUtils;

@Route(path = "/user/info_provider")
public class UserInfoProviderImp implements Providers.IUserInfoProvider {

    private static UserInfoProviderImp instance;

    private UserInfoApiService apiService;

    public static UserInfoProviderImp getInstance() {
        return instance;
    }

    @Override
    public void init(Context context) {
        instance = this;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * The first call creates UserInfoApiService from OkHttpUtils' shared Retrofit; later calls
     * return that same object.
     */
    public UserInfoApiService getOkhttpUtils() {
        if (apiService == null) {
            apiService = OkHttpUtils.getRetrofit().create(UserInfoApiService.class);
        }
        return apiService;
    }
}
