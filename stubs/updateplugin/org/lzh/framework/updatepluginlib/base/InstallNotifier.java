// Stand-in for UpdatePlugin 2.x (org.lzh.framework.updatepluginlib), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import org.lzh.framework.updatepluginlib.model.Update;

import java.io.File;

/**
 * Offers to install the downloaded apk: {@link #create} builds the dialog (shown by the library),
 * whose buttons call {@link #sendToInstall()} or {@link #sendUserCancel()}.
 */
public abstract class InstallNotifier {
    /** The downloaded version and its apk; set before create() is called. */
    protected Update update;
    protected File file;
    private Context context;

    /** Called by UpdateBuilder before create() or sendToInstall(). */
    public final void bind(Update update, File file, Context context) {
        this.update = update;
        this.file = file;
        this.context = context;
    }

    /** The dialog to show over this activity (null shows nothing). */
    public abstract Dialog create(Activity activity);

    /** Opens the system installer (ACTION_VIEW) on the downloaded apk. */
    public final void sendToInstall() {
        if (context == null || file == null) {
            return;
        }
        file.setReadable(true, false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The app declares no FileProvider, so a file:// uri is used; from API 24 the check that
        // refuses those is switched off for this one call.
        StrictMode.VmPolicy oldPolicy = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            oldPolicy = StrictMode.getVmPolicy();
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("UpdatePlugin", "no installer for " + file, e);
        } finally {
            if (oldPolicy != null) {
                StrictMode.setVmPolicy(oldPolicy);
            }
        }
    }

    /** The user does not install now: the update ends (the apk stays in the cache). */
    public final void sendUserCancel() {
        Log.i("UpdatePlugin", "install cancelled by the user");
    }
}
