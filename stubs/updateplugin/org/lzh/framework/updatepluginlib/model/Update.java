// Stand-in for UpdatePlugin 2.x (org.lzh.framework.updatepluginlib), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package org.lzh.framework.updatepluginlib.model;

/**
 * A version offered by the update server, as filled in by the UpdateParser.
 */
public class Update {
    private String versionName;
    private int versionCode;
    private boolean forced;
    private String updateContent;
    private String updateUrl;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /** Compared with the installed app's versionCode: only a greater one is offered. */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /** Whether the user may not skip this version. */
    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    /** The change log shown to the user. */
    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    /** Where the apk is downloaded from. */
    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
