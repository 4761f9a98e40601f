// Stand-in for UpdatePlugin 2.x (org.lzh.framework.updatepluginlib), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.base.DownloadNotifier;
import org.lzh.framework.updatepluginlib.base.InstallNotifier;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.Update;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One update run with the shared {@link UpdateConfig}.
 *
 * <p>{@link #check()}: on a background thread the config's url is fetched (GET) and parsed; if the
 * Update's versionCode is greater than the app's own, then on the main thread the strategy decides
 * whether the CheckNotifier's dialog asks first. Updating downloads the apk (updateUrl) into the
 * app's cache dir, reporting to the DownloadNotifier, then the InstallNotifier offers to install
 * it (or it goes to the installer at once). Any failure is logged and ends the run quietly.
 *
 * <p>Dialogs are shown over the app's current activity, followed through activity lifecycle
 * callbacks registered on the first check.
 */
public class UpdateBuilder {
    private static final String TAG = "UpdatePlugin";
    private static final int CONNECT_TIMEOUT = 10_000;
    private static final int READ_TIMEOUT = 30_000;

    private final UpdateConfig config;
    private UpdateStrategy updateStrategy;
    private CheckNotifier checkNotifier;
    private DownloadNotifier downloadNotifier;
    private InstallNotifier installNotifier;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UpdateBuilder(UpdateConfig config) {
        this.config = config;
    }

    public static UpdateBuilder create() {
        return new UpdateBuilder(UpdateConfig.getConfig());
    }

    public UpdateBuilder setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
        return this;
    }

    public UpdateBuilder setCheckNotifier(CheckNotifier checkNotifier) {
        this.checkNotifier = checkNotifier;
        return this;
    }

    public UpdateBuilder setDownloadNotifier(DownloadNotifier downloadNotifier) {
        this.downloadNotifier = downloadNotifier;
        return this;
    }

    public UpdateBuilder setInstallNotifier(InstallNotifier installNotifier) {
        this.installNotifier = installNotifier;
        return this;
    }

    /** Starts the check in the background; returns at once. */
    public void check() {
        final Application app = currentApplication();
        final String url = config.getUrl();
        final UpdateParser parser = config.getUpdateParser();
        if (app == null || url == null || parser == null) {
            Log.w(TAG, "update check skipped: no application, url or parser");
            return;
        }
        TopActivity.register(app);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Update update = parser.parse(httpGet(url));
                    if (update == null) {
                        Log.i(TAG, "update check: no update in the response");
                        return;
                    }
                    int current = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
                    if (update.getVersionCode() <= current) {
                        Log.i(TAG, "update check: version " + current + " is up to date");
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onNewVersion(app, update);
                        }
                    });
                } catch (Throwable t) {
                    Log.w(TAG, "update check failed", t);
                }
            }
        }, "update-check").start();
    }

    private void onNewVersion(final Application app, final Update update) {
        if (updateStrategy != null && !updateStrategy.isShowUpdateDialog(update)) {
            download(app, update);
            return;
        }
        Activity activity = TopActivity.get();
        if (checkNotifier == null || activity == null) {
            Log.w(TAG, "new version " + update.getVersionCode() + " found but it cannot be shown");
            return;
        }
        checkNotifier.bind(update, new Runnable() {
            @Override
            public void run() {
                download(app, update);
            }
        });
        show(checkNotifier.create(activity), activity);
    }

    private void download(final Application app, final Update update) {
        final String apkUrl = update.getUpdateUrl();
        if (apkUrl == null || apkUrl.isEmpty()) {
            Log.w(TAG, "new version has no download url");
            return;
        }
        Activity activity = TopActivity.get();
        final DownloadNotifier notifier =
                downloadNotifier != null && activity != null
                        && (updateStrategy == null || updateStrategy.isShowDownloadDialog())
                        ? downloadNotifier : null;
        if (notifier != null) {
            notifier.bind(update, activity);
            notifier.onDownloadStart();
        }
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        final File file = new File(dir, "update_" + update.getVersionCode() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadTo(apkUrl, file, notifier);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (notifier != null) {
                                notifier.onDownloadComplete(file);
                            }
                            install(app, update, file);
                        }
                    });
                } catch (final Throwable t) {
                    Log.w(TAG, "update download failed", t);
                    if (notifier != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifier.onDownloadError(t);
                            }
                        });
                    }
                }
            }
        }, "update-download").start();
    }

    private void install(Application app, Update update, File file) {
        if (installNotifier == null) {
            Log.w(TAG, "apk downloaded to " + file + " but there is no installer notifier");
            return;
        }
        Activity activity = TopActivity.get();
        installNotifier.bind(update, file, activity != null ? activity : app);
        if ((updateStrategy != null && updateStrategy.isAutoInstall()) || activity == null) {
            installNotifier.sendToInstall();
        } else {
            show(installNotifier.create(activity), activity);
        }
    }

    private static void show(Dialog dialog, Activity activity) {
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    private String httpGet(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out, -1, null);
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void downloadTo(String url, File file, final DownloadNotifier notifier) throws IOException {
        HttpURLConnection connection = open(url);
        File partial = new File(file.getPath() + ".part");
        try {
            final long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partial);
            try {
                copy(in, out, total, notifier);
            } finally {
                out.close();
                in.close();
            }
            if (file.exists() && !file.delete() || !partial.renameTo(file)) {
                throw new IOException("cannot move the download to " + file);
            }
        } finally {
            connection.disconnect();
            if (partial.exists()) {
                partial.delete();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setRequestMethod("GET");
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection;
    }

    /** Copies in to out, posting progress to the notifier (if any) each time the percent changes. */
    private void copy(InputStream in, OutputStream out, final long total, final DownloadNotifier notifier)
            throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        long lastReported = -1;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            done += read;
            if (notifier != null) {
                long mark = total > 0 ? done * 100 / total : done / (64 * 1024);
                if (mark != lastReported) {
                    lastReported = mark;
                    final long current = done;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifier.onDownloadProgress(current, total > 0 ? total : -1);
                        }
                    });
                }
            }
        }
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Log.w(TAG, "cannot get the application", e);
            return null;
        }
    }

    /** Follows the app's current (last started or resumed, not destroyed) activity. */
    private static final class TopActivity implements Application.ActivityLifecycleCallbacks {
        private static boolean registered;
        private static WeakReference<Activity> top = new WeakReference<>(null);

        static synchronized void register(Application app) {
            if (!registered) {
                registered = true;
                app.registerActivityLifecycleCallbacks(new TopActivity());
            }
        }

        static Activity get() {
            Activity activity = top.get();
            return activity == null || activity.isFinishing() ? null : activity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            top = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            top = new WeakReference<>(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            top = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (top.get() == activity) {
                top = new WeakReference<>(null);
            }
        }
    }
}
