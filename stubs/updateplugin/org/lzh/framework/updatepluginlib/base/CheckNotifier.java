// Stand-in for UpdatePlugin 2.x (org.lzh.framework.updatepluginlib), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Asks the user about a newer version: {@link #create} builds the dialog (shown by the library),
 * whose buttons call {@link #sendDownloadRequest()} or {@link #sendUserCancel()}.
 */
public abstract class CheckNotifier {
    /** The version found; set before create() is called. */
    protected Update update;
    private Runnable downloadAction;

    /** Called by UpdateBuilder before create(): the version and what "update" does. */
    public final void bind(Update update, Runnable downloadAction) {
        this.update = update;
        this.downloadAction = downloadAction;
    }

    /** The dialog to show over this activity (null shows nothing). */
    public abstract Dialog create(Activity activity);

    /** The user wants the update: the apk is downloaded. */
    public final void sendDownloadRequest() {
        if (downloadAction != null) {
            downloadAction.run();
        }
    }

    /** The user declined for now: the check ends. */
    public final void sendUserCancel() {
        Log.i("UpdatePlugin", "update cancelled by the user");
    }
}
