/*
 * Builds the app's one shared Retrofit and the OkHttp client under it. getRetrofit() creates them
 * lazily, with BaseSp as the header source. The interceptor reads the provider on every request,
 * so a new token after login applies without rebuilding. Each reply is passed to LogActionCollect
 * before it is returned. getUrl builds absolute links to the same server outside Retrofit.
 */
package com.allenex.lib.base_module.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.allenex.buriedpoint.logsend.LogActionCollect;
import com.allenex.lib.base_module.BuildConfig;
import com.allenex.lib.base_module.data.BaseProvider;
import com.allenex.lib.base_module.data.BaseSp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit for the app's server: base URL from BuildConfig, the session headers, replies read by
 * fastjson (a raw String reply by the scalars converter), calls run on the io scheduler.
 */
public class OkHttpUtils {

    private static Retrofit retrofit;

    private OkHttpUtils() {
    }

    /**
     * synchronized so that two threads asking at once still share one instance. The overload below
     * builds a new, unshared Retrofit on every call.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = getRetrofit(getOkHttpClient(BaseSp.getInstance()));
        }
        return retrofit;
    }

    public static Retrofit getRetrofit(OkHttpClient client) {
        // Retrofit tries the converter factories in order, so the scalars converter takes String
        // and primitive types and fastjson parses everything else. The call adapter subscribes
        // every call on the io scheduler, which is why the RxUtils transformers only switch to the
        // main thread.
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                // enqueued calls answer on the main thread, as Retrofit does on Android
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static OkHttpClient getOkHttpClient(BaseProvider provider) {
        // Allows 15 s to connect and 20 s between reads.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // header replaces any existing header of the same name. loginName is
                    // URL-encoded because OkHttp rejects non-ASCII header values, such as a name
                    // in Chinese characters. A null name becomes empty.
                    Request request = chain.request().newBuilder()
                            .header("token", provider.getToken())
                            .header("userId", provider.getUserId())
                            .header("loginName", encode(provider.getLoginName()))
                            .header("uniqueId", provider.getUniqueId())
                            .header("User-Agent", provider.getUserAgent())
                            .build();
                    Response response = chain.proceed(request);
                    // The current page is read when the reply arrives, which is after the request
                    // was sent.
                    LogActionCollect.getInstance().addNetLog(response, LogActionCollect.getInstance().getCurrentPage());
                    return response;
                })
                .build();
    }

    /**
     * The absolute URL of a server path with its query parameters.
     */
    public static String getUrl(String path, Map<String, String> params) {
        // The path is appended as given. Each key and value is URL-encoded; the first pair follows
        // '?' and the rest follow '&'. Example: path "/a" with q="x y" then n="1" gives BASE_URL +
        // "/a?q=x+y&n=1". An empty map adds no '?'.
        StringBuilder url = new StringBuilder(BuildConfig.BASE_URL).append(path);
        char separator = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            // Every Java platform supports UTF-8, so the catch is not expected to run.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
