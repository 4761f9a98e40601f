/*
 * Holds a snapshot of one lecture download's progress, keyed by lectureId. getEvent seeds it from
 * a stored download record. Tasks then change status and sizes through the setters. Listeners
 * receive copies made with copy(), which uses refresh to take every field except the key.
 * getStatusStr turns the status into the label shown in list rows.
 */
package com.allenex.lib.download.download;

import com.allenex.lib.download.db.BundleBean;
import com.allenex.lib.download.db.DownState;

/**
 * The state of one lecture download as the screens see it: key (lectureId), status
 * ({@link DownState}), sizes counted in files, speed in bytes per second.
 */
public class DownEvent {
    private String key;
    /**
     * A new event counts as not started until getEvent or a setter gives it another status.
     */
    private int status = DownState.STATUS_UNSTART;
    private long totalSize;
    private long completedSize;
    private long speed;

    /**
     * Speed is not stored in the record, so it starts at 0 until a task sets it.
     */
    public static DownEvent getEvent(BundleBean bundleBean) {
        DownEvent event = new DownEvent();
        event.key = bundleBean.getKey();
        event.status = bundleBean.getStatus();
        event.totalSize = bundleBean.getTotalSize();
        event.completedSize = bundleBean.getCompletedSize();
        return event;
    }

    /**
     * Takes over the state of another event of the same download.
     */
    public void refresh(DownEvent other) {
        // The key is not copied, so the caller must make sure both events belong to the same
        // lecture.
        status = other.status;
        totalSize = other.totalSize;
        completedSize = other.completedSize;
        speed = other.speed;
    }

    /**
     * DownloadManager hands listeners a copy made here. The task can go on changing its own event
     * while the posted copy keeps the values from the moment of the save.
     */
    DownEvent copy() {
        DownEvent event = new DownEvent();
        event.key = key;
        event.refresh(this);
        return event;
    }

    public String getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /**
     * The label of the status for the list rows.
     */
    public String getStatusStr() {
        // Any status not listed, including STATUS_UNSTART or an unknown value, gets the default
        // label.
        switch (status) {
            case DownState.STATUS_WAITING:
                return "等待中";
            case DownState.STATUS_PAUSE:
                return "已暂停";
            case DownState.STATUS_DOWNLOADING:
                return "缓存中";
            case DownState.STATUS_ERROR:
                return "缓存失败";
            case DownState.STATUS_FINISH:
                return "已缓存";
            case DownState.STATUS_DELETE:
                return "已删除";
            default:
                return "未开始";
        }
    }

    @Override
    public String toString() {
        return "DownEvent{key=" + key + ", status=" + status + ", " + completedSize + "/" + totalSize
                + ", speed=" + speed + "}";
    }
}
