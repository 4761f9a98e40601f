// Stand-in for UpdatePlugin 2.x (org.lzh.framework.updatepluginlib), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.base.UpdateParser;

/**
 * The app-wide update settings (one shared instance): where to check and how to read the answer.
 */
public final class UpdateConfig {
    private static final UpdateConfig CONFIG = new UpdateConfig();

    private volatile String url;
    private volatile UpdateParser updateParser;

    private UpdateConfig() {
    }

    public static UpdateConfig getConfig() {
        return CONFIG;
    }

    /** The url GET-requested by a check. */
    public UpdateConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateConfig setUpdateParser(UpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }

    String getUrl() {
        return url;
    }

    UpdateParser getUpdateParser() {
        return updateParser;
    }
}
