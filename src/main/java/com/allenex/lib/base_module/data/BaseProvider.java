/*
 * Supplies the session and device values attached to each request; BaseSp is the implementation
 * here.
 */
package com.allenex.lib.base_module.data;

/**
 * The values every request carries in its headers (see OkHttpUtils.getOkHttpClient).
 */
public interface BaseProvider {

    String getToken();

    String getUserId();

    String getLoginName();

    String getUniqueId();

    String getUserAgent();
}
