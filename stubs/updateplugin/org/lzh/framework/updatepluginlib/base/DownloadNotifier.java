// Stand-in for UpdatePlugin 2.x (org.lzh.framework.updatepluginlib), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;

import org.lzh.framework.updatepluginlib.model.Update;

import java.io.File;

/**
 * Shows the apk download to the user; all calls come on the main thread.
 */
public abstract class DownloadNotifier {
    /** The version being downloaded and the activity to show it over; set before onDownloadStart. */
    protected Update update;
    protected Activity activity;

    /** Called by UpdateBuilder before onDownloadStart(). */
    public final void bind(Update update, Activity activity) {
        this.update = update;
        this.activity = activity;
    }

    public abstract void onDownloadStart();

    /** total is -1 when the server does not say. */
    public abstract void onDownloadProgress(long current, long total);

    public abstract void onDownloadComplete(File file);

    public abstract void onDownloadError(Throwable t);
}
