/*
 * Status codes stored on bundles and items, from -1 (not started) to 5 (deleted).
 */
package com.allenex.lib.download.db;

public interface DownState {
    /**
     * 未开始状态
     */
    int STATUS_UNSTART = -1;
    /**
     * 等待状态
     */
    int STATUS_WAITING = 0;
    /**
     * 暂停状态
     */
    int STATUS_PAUSE = 1;
    /**
     * 下载状态
     */
    int STATUS_DOWNLOADING = 2;
    /**
     * 失败状态
     */
    int STATUS_ERROR = 3;
    /**
     * 结束状态
     */
    int STATUS_FINISH = 4;
    /**
     * 删除
     */
    int STATUS_DELETE = 5;
}
