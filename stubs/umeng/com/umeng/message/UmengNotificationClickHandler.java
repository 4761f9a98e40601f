// Stand-in for the Umeng push SDK (com.umeng.message), written for this project from its callers:
// the push service is not rebuilt; registration hands out a local device token, nothing is pushed.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
