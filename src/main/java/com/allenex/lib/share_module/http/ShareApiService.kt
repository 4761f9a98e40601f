/*
 * Does a GET to a full URL given on each call, with the body typed as a String.
 */
package com.allenex.lib.share_module.http

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface ShareApiService {
    @GET
    fun getWXAccessToken(@Url url: String): Call<String>
}
