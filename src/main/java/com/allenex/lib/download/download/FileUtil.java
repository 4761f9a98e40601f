/*
 * Computes where a lecture download lives on disk and formats the device's storage figures for
 * display. Downloads sit under a "download" folder in app-specific external storage, or in
 * internal files when external storage is not available. The path helpers only join strings and
 * create nothing. The size helpers make sure the root exists before asking StatFs, and report zero
 * when it cannot be read.
 */
package com.allenex.lib.download.download;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * Where a lecture download keeps its files, and the storage figures of the download screen. A
 * download folder holds m3u8/video.m3u8 (the playlist), m3u8/data (the encrypted key as JSON),
 * the segments beside them, and lecture/lecture.html with its resources.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * The folder all downloads go to.
     */
    public static File getDownloadRoot(Context context) {
        // getExternalFilesDir returns null when shared storage is not mounted, hence the fallback
        // to internal files.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "download");
    }

    /**
     * Pure string building from the bundle folder; callers must create the folders themselves.
     */
    public static String getM3u8Path(String bundlePath) {
        return bundlePath + File.separator + "m3u8" + File.separator + "video.m3u8";
    }

    public static String getLecturePath(String bundlePath) {
        return bundlePath + File.separator + "lecture" + File.separator + "lecture.html";
    }

    public static String getCipherKeyVoPath(String bundlePath) {
        return bundlePath + File.separator + "m3u8" + File.separator + "data";
    }

    public static String getTotalSizeStr(Context context) {
        StatFs statFs = statFs(context);
        // A failed StatFs shows as "0B" rather than throwing.
        return "总空间 " + formatSize(statFs == null ? 0 : statFs.getTotalBytes());
    }

    public static String getAvailableSizeStr(Context context) {
        StatFs statFs = statFs(context);
        return "可用空间 " + formatSize(statFs == null ? 0 : statFs.getAvailableBytes());
    }

    private static StatFs statFs(Context context) {
        File root = getDownloadRoot(context);
        // Created first because StatFs throws IllegalArgumentException for a path it cannot stat.
        root.mkdirs();
        try {
            return new StatFs(root.getAbsolutePath());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 1536 gives "1.5K", 3221225472 gives "3.0G".
     */
    static String formatSize(long bytes) {
        String[] units = {"B", "K", "M", "G", "T"};
        double size = bytes;
        int unit = 0;
        // Stops at T, so very large values stay in terabytes, e.g. 2^50 bytes gives "1024.0T".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Below 1024 the raw integer is printed, e.g. 512 gives "512B"; Locale.ROOT keeps the
        // decimal point a dot on any device language.
        return unit == 0 ? bytes + units[0] : String.format(Locale.ROOT, "%.1f%s", size, units[unit]);
    }
}
