/*
 * Static helpers that read the current orientation through the context stored in LogCommon, and
 * create random page-group ids.
 */
package com.allenex.buriedpoint.utils;

import android.content.res.Configuration;

import com.allenex.buriedpoint.ConfigConstants;

import java.util.UUID;

/**
 * Screen orientation and page-group ids for the logs.
 */
public class ToolUtils {

    private ToolUtils() {
    }

    public static String getScreenDerection() {
        // Before LogCommon.init there is no context, so portrait is reported.
        if (LogCommon.getInstance().getContext() == null) {
            return ConfigConstants.SCREEN_PORTRAIT;
        }
        int orientation = LogCommon.getInstance().getContext().getResources().getConfiguration().orientation;
        // Only landscape maps to the horizontal constant; any other orientation value counts as
        // portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ConfigConstants.SCREEN_HORIZONTAL : ConfigConstants.SCREEN_PORTRAIT;
    }

    /**
     * A new page-group id.
     */
    public static String getPid() {
        // A random UUID with its hyphens removed: 32 hex characters, new on every call.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
