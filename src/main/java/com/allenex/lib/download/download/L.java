/*
 * Forwards info and error messages to Android's Log only while the shared isDebug flag is set.
 */
package com.allenex.lib.download.download;

import android.util.Log;

class L {

    public static boolean isDebug;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
