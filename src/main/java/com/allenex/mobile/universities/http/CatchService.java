/*
 * Retrofit service with one GET relative to the client's base URL; the body arrives as plain text
 * through an RxJava Observable.
 */
package com.allenex.mobile.universities.http;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * Whether the buried-point log is switched on: the raw JSON {"code":"1"} or {"code":"0"}.
 */
public interface CatchService {

    @GET("v2/buriedPoint/isCacheOpen")
    Observable<String> isCacheOpen();
}
