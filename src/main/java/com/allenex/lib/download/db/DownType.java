/*
 * Codes for the kind of download, single file or m3u8.
 */
package com.allenex.lib.download.db;

public interface DownType {
    /**
     * 单视频下载
     */
    int TYPE_SINGLE = 0;
    /**
     * m3u8下载
     */
    int TYPE_M3U8 = 1;
}
