package com.allenex.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.login_module.data.LoginSp;
import com.allenex.lib.wycplayer_module.player.db.PlayerDBHelper;
import com.allenex.lib.wycplayer_module.sp.PlayerSp;
import com.allenex.mobile.universities.teacher.report.PaperReportActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the apps under Robolectric the way a device would: starts the stand-in server, starts
 * activities from the intents the app sends, runs the main looper while background work (network,
 * timers) finishes, and reads or saves what a screen shows.
 */
public final class AppDriver {

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /**
     * The stand-in server, started once per test JVM and reset to its seed data.
     */
    public static StubServer server() {
        try {
            StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File(StubServer.DEFAULT_DATA_DIR));
            server.reset();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The user has granted what the app asks for at start (storage).
     */
    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Forgets what outlives an application in static state, so that the next test starts like a
     * new process: ARouter's routes and context, the shared media player, RxJava's scheduler
     * hooks, the player's database helper, the local broadcast manager, the teacher report kept by
     * its screen until it finishes, and the settings singletons' bound preferences (their init
     * binds only once).
     */
    public static void resetStatics() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        GSYVideoManager.releaseAllVideos();
        RxJavaPlugins.reset();
        PaperReportActivity.paperReportBean = null;
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "retrofit", null);
        try {
            java.lang.reflect.Field helper = PlayerDBHelper.class.getDeclaredField("kaoQianDBHelper");
            helper.setAccessible(true);
            helper.set(null, null);
            // the update check follows the top activity through callbacks of the application it first ran in
            java.lang.reflect.Field updateCallbacks = Class.forName("org.lzh.framework.updatepluginlib.UpdateBuilder$TopActivity").getDeclaredField("registered");
            updateCallbacks.setAccessible(true);
            updateCallbacks.set(null, false);
            // the in-app push goes to the receivers registered with the first application's broadcast manager
            java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Object settings : new Object[]{BaseSp.getInstance(), LoginSp.getInstance(), PlayerSp.getInstance()}) {
            try {
                java.lang.reflect.Field field = settings.getClass().getDeclaredField("sharedPreferences");
                field.setAccessible(true);
                field.set(settings, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The requests the app sends from now on, as they leave (its own client and headers).
     */
    public static List<Request> recordRequests() {
        List<Request> sent = new CopyOnWriteArrayList<>();
        OkHttpClient client = OkHttpUtils.getOkHttpClient(BaseSp.getInstance()).newBuilder()
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return chain.proceed(chain.request());
                })
                .build();
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "retrofit", OkHttpUtils.getRetrofit(client));
        return sent;
    }

    public <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(app(), activityClass));
    }

    public <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper until the condition holds (background threads keep running meanwhile).
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The next activity the app starts, or null.
     */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Waits for the app to start another activity, and starts it.
     */
    public Activity follow() {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = nextStarted()) != null);
        try {
            Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return start(cls, next[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The texts of the visible text views of a screen, in layout order.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("(" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the screen into a PNG file.
     */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Finishes every activity the driver started.
     */
    public void finishAll() {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        controllers.clear();
    }
}
