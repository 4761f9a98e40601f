package com.allenex.lib.share_module;

/**
 * Build constants of the share module, in the form Gradle generates them. WX_API_URL is the host
 * of WeChat's sign-in API; while the base module's IS_ONLINE is false it is the local server (the
 * stand-in server of stubs/server on this machine).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String LIBRARY_PACKAGE_NAME = "com.allenex.lib.share_module";
    public static final String BUILD_TYPE = "debug";
    public static final String WX_API_URL = com.allenex.lib.base_module.BuildConfig.IS_ONLINE
            ? "https://api.weixin.qq.com/" : com.allenex.lib.base_module.BuildConfig.BASE_URL;
}
