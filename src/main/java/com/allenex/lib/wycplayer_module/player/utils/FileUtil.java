/*
 * Builds the player's folder path on demand and creates the folder if needed.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the player keeps the playlists it rewrites and their keys: one folder per user and
 * lecture under {@link #getKeyPath(Context)}.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * The player's cache folder, absolute, ending with "/".
     */
    public static String getKeyPath(Context context) {
        File dir = new File(context.getFilesDir(), "player");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
