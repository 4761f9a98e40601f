// Stand-in for the Umeng push SDK (com.umeng.message), written for this project from its callers:
// the push service is not rebuilt; registration hands out a local device token, nothing is pushed.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;
    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private String resourcePackageName;
    private int displayNotificationNumber;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Always succeeds on the main thread with a random token made once per process; the real SDK
     * gets its token from the Umeng service and can call onFailure.
     */
    public void register(IUmengRegisterCallback callback) {
        handler.post(() -> callback.onSuccess(deviceToken));
    }

    /**
     * Always reports success; the real SDK binds the alias on the Umeng server.
     */
    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        handler.post(() -> callBack.onMessage(true, alias + ":" + type));
    }

    public void onAppStart() {
    }

    public void enable(IUmengCallback callback) {
        handler.post(callback::onSuccess);
    }

    public void disable(IUmengCallback callback) {
        handler.post(callback::onSuccess);
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    public void setResourcePackageName(String resourcePackageName) {
        this.resourcePackageName = resourcePackageName;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public void setDisplayNotificationNumber(int displayNotificationNumber) {
        this.displayNotificationNumber = displayNotificationNumber;
    }
}
