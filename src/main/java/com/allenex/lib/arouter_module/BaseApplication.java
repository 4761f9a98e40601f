/*
 * Application entry point. In onCreate it prepares the preference stores, toasts, crash reporting,
 * analytics and ARouter, creates each module provider by route, and then starts push and activity
 * tracking. ARouter.init must come before every navigation call. The class also receives push
 * callbacks as a PushResponse, and exposes the exam and download providers through getInstance().
 */
package com.allenex.lib.arouter_module;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.allenex.lib.base_module.BuildConfig;
import com.allenex.lib.bugly.Bugly;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.login_module.data.LoginSp;
import com.allenex.lib.umeng.Umeng;
import com.allenex.lib.umpush_lib.utils.PushDialogUtils;
import com.allenex.lib.umpush_lib.utils.PushResponse;
import com.allenex.lib.umpush_lib.utils.UMPushUtils;
import com.allenex.lib.wycplayer_module.sp.PlayerSp;
import com.allenex.mobile.universities.main.MainPushReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * The application of both apps: settings, routing, and the module services, each created by its
 * path so that its static getInstance() is set.
 */
public class BaseApplication extends Application implements PushResponse {

    /**
     * The crash-report app id the Bugly console issues for this app.
     */
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * Set at the start of onCreate; null before the Application has been created.
     */
    private static BaseApplication instance;

    /**
     * The shared exam session, filled before an exam screen opens.
     */
    public Providers.IExamProvider examProvider;
    private Providers.IDownloadProvider downloadProvider;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BaseSp.getInstance().init(this);
        LoginSp.getInstance().init(this);
        PlayerSp.getInstance().init(this);
        ToastUtils.init(this);
        // Crash reporting is registered under this package name with the id above, and its debug
        // mode follows the base module's BuildConfig.
        Bugly.initBugly(this, getPackageName(), BUGLY_APP_ID, BuildConfig.DEBUG);
        Umeng.init(this);
        ARouter.init(this);
        // The results of these navigations are discarded; only the creation of each provider
        // matters.
        ARouter.getInstance().build("/login/login_provider").navigation(this);
        ARouter.getInstance().build("/user/info_provider").navigation(this);
        examProvider = (Providers.IExamProvider) ARouter.getInstance().build("/exam/exam_provider").navigation(this);
        ARouter.getInstance().build("/player/player_provider").navigation(this);
        downloadProvider = (Providers.IDownloadProvider) ARouter.getInstance().build("/download/download_provider").navigation(this);
        ARouter.getInstance().build("/teacherbase/release_provider").navigation(this);
        // Passes this instance as the PushResponse, so device tokens and opened messages come back
        // to the two methods below.
        UMPushUtils.INSTANCE.initUMPush(this, this);
        registerActivityLifecycleCallbacks(new ActivityCounter());
    }

    /**
     * The device token push registration hands out; the login screen binds it to the user.
     */
    @Override
    public void getUMDeviceToken(String deviceToken) {
        // Only stores the token; nothing in this method sends it anywhere.
        BaseSp.getInstance().setPushDeviceToken(deviceToken);
    }

    /**
     * A tapped push notification, once the app is started again: to the student login with it.
     */
    @Override
    public void getResponseMessage(String umMessageBean) {
        RouterUtils.goStudentLoginActivity(umMessageBean);
    }

    /**
     * Counts the started activities, so that a push shows in the app while one is on screen, and
     * lets a resumed one show it as the in-app dialog unless PushDialogUtils names it.
     */
    private static class ActivityCounter implements ActivityLifecycleCallbacks {
        /**
         * One receiver per resumed activity, so the receiver registered on resume is exactly the
         * one unregistered on pause.
         */
        private final Map<Activity, MainPushReceiver> pushReceivers = new HashMap<>();

        @Override
        public void onActivityStarted(Activity activity) {
            // Paired with reduceActivityCount in onActivityStopped, so the count tracks activities
            // that are started but not yet stopped.
            UMPushUtils.INSTANCE.addActivityCount();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            UMPushUtils.INSTANCE.reduceActivityCount();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Activities that PushDialogUtils lists get no receiver.
            if (!PushDialogUtils.Companion.isContainActivity(activity)) {
                MainPushReceiver receiver = new MainPushReceiver(activity);
                pushReceivers.put(activity, receiver);
                UMPushUtils.INSTANCE.registerBroadCast(activity, receiver);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // remove returns null for a listed activity, which never registered, so no unregister
            // is attempted for it.
            MainPushReceiver receiver = pushReceivers.remove(activity);
            if (receiver != null) {
                UMPushUtils.INSTANCE.unregisterBroadCast(activity, receiver);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public Providers.IDownloadProvider getDownloadProvider() {
        return downloadProvider;
    }
}
