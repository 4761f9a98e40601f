// Stand-in for the Umeng push SDK (com.umeng.message), written for this project from its callers:
// the push service is not rebuilt; registration hands out a local device token, nothing is pushed.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final UTrack INSTANCE = new UTrack();

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Only logs here; the real SDK reports the click to Umeng.
     */
    public void trackMsgClick(UMessage msg) {
        Log.i("UTrack", "message clicked: " + (msg == null ? null : msg.title));
    }
}
