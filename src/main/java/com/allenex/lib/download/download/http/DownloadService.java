/*
 * Retrofit interface that fetches the body at any full URL as a String; it is handed to the m3u8
 * and handout parsers.
 */
package com.allenex.lib.download.download.http;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    /**
     * 下载一个字符串
     */
    @Streaming
    @GET
    Call<String> downloadStr(@Url String url);
}
