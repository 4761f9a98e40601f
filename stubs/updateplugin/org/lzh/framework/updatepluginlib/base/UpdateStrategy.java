// Stand-in for UpdatePlugin 2.x (org.lzh.framework.updatepluginlib), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Which steps of an update the user sees.
 */
public abstract class UpdateStrategy {
    /** true: the CheckNotifier's dialog asks first; false: a newer version is downloaded at once. */
    public abstract boolean isShowUpdateDialog(Update update);

    /** true: the DownloadNotifier is told about the download's start, progress and end. */
    public abstract boolean isShowDownloadDialog();

    /** true: the downloaded apk goes to the installer at once; false: the InstallNotifier asks. */
    public abstract boolean isAutoInstall();
}
