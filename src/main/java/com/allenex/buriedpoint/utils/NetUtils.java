/*
 * Static readers of the device's telephony and connectivity state, returned as strings for the
 * logs. A missing system service yields an empty string or "NONE" instead of an exception.
 */
package com.allenex.buriedpoint.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network the device is on, for the logs.
 */
public class NetUtils {

    private NetUtils() {
    }

    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when the device has no telephony service.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    /**
     * "WIFI", "MOBILE" (or the network's own type name), or "NONE".
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Returns the connected network's type name exactly as the platform reports it, for
        // example "WIFI" or "MOBILE".
        return info.getTypeName();
    }
}
