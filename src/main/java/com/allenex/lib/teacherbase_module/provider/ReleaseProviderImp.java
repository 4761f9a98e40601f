/*
 * Registers itself with ARouter as a provider and keeps the instance in a static field when init
 * runs, then creates one ReleaseApiService from the shared Retrofit instance on first use;
 * getInstance returns null until ARouter has called init.
 */
package com.allenex.lib.teacherbase_module.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.teacherbase_module.http.ReleaseApiService;

/**
 * 暴露教研组的provider
 */
@Route(path = "/teacherbase/release_provider")
public class ReleaseProviderImp implements Providers.BaseProvider {

    /**
     * Written only by init, so it holds the last provider instance that ARouter initialised.
     */
    private static ReleaseProviderImp instance;

    private ReleaseApiService apiService;

    public static ReleaseProviderImp getInstance(){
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
     * Creates the service on the first call and hands back that same object afterwards.
     */
    public ReleaseApiService getOkhttpUtils(){
        if(apiService == null){
            apiService = OkHttpUtils.getRetrofit().create(ReleaseApiService.class);
        }
        return apiService;
    }
}
