/*
 * Base for JUnit API tests: before each test it builds a Retrofit instance on an OkHttp client
 * that receives this object as its BaseProvider.
 */
package com.allenex.test_module.api;

import com.allenex.lib.base_module.data.BaseProvider;
import com.allenex.lib.base_module.http.OkHttpUtils;

import org.junit.Before;

import retrofit2.Retrofit;

public abstract class BaseApiTest implements BaseProvider {
    protected Retrofit mRetrofit;

    @Before
    public void startTest() {
        mRetrofit = OkHttpUtils.getRetrofit(OkHttpUtils.getOkHttpClient(this));
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }
}
