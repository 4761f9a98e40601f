// Stand-in for Umeng analytics (com.umeng.analytics), written for this project from its callers:
// the analytics service is not rebuilt; events are written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "event " + eventId);
    }
}
