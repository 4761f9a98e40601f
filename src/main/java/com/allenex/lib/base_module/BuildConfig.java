package com.allenex.lib.base_module;

/**
 * Build constants of the base module, in the form Gradle generates them. IS_ONLINE false selects
 * the local server: the stand-in server of stubs/server on this machine.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String LIBRARY_PACKAGE_NAME = "com.allenex.lib.base_module";
    public static final String BUILD_TYPE = "debug";
    public static final boolean IS_ONLINE = false;
    public static final String BASE_URL = "http://127.0.0.1:18765/";
    /** Where the player asks for a lecture's handout address (the local server: its stand-in). */
    public static final String HANDOUT_URL = IS_ONLINE ? "http://eduapi.example/api/handout/handout" : BASE_URL + "api/handout/handout";
}
