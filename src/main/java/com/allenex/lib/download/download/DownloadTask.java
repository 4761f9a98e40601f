/*
 * Base of a lecture download job, holding the bundle, its progress event, the database session and
 * the HTTP client. Every outcome goes the same way: the event's status is set, then exactly one
 * listener call is made. Subclasses extend run(), whose base part only zeroes the speed, and
 * report through the protected do* methods. pause() may arrive from another thread. It sets a
 * volatile flag and reports the pause at once, so a later doUpdate must keep a still-downloading
 * status from overwriting it.
 */
package com.allenex.lib.download.download;

import com.allenex.lib.download.db.BundleBean;
import com.allenex.lib.download.db.DownState;
import com.allenex.lib.download.db.greendao.DaoSession;
import com.allenex.lib.download.db.greendao.ItemBeanDao;

import okhttp3.OkHttpClient;

/**
 * The download of one lecture (one {@link BundleBean}), run on the manager's thread. Subclasses
 * call super.run() first, then work and report through doUpdate/doPause/doFinish/doError, which
 * set the event's status and tell the listener (the manager) with this task.
 */
public abstract class DownloadTask implements Runnable {
    /**
     * Obtained from DownEvent.getEvent for the bundle; every status and speed change of this task
     * is written here before the listener hears of it.
     */
    protected final DownEvent event;
    protected final BundleBean bundleBean;
    protected final DaoSession daoSession;
    protected final ItemBeanDao itemBeanDao;
    private final OkHttpClient httpClient;
    /**
     * Receives this task itself in every callback, so the listener can find the bundle and event
     * through the getters.
     */
    private final TaskStatusListener<DownloadTask> listener;
    /**
     * Volatile because pause() is called from another thread than the one running the task.
     */
    private volatile boolean pause;

    /**
     * The listener parameter is raw, so assigning it to the typed field is unchecked.
     */
    @SuppressWarnings("unchecked")
    public DownloadTask(OkHttpClient httpClient, BundleBean bundleBean, DaoSession daoSession,
                        TaskStatusListener listener) {
        this.httpClient = httpClient;
        this.bundleBean = bundleBean;
        this.daoSession = daoSession;
        // Taken once from the session so subclasses share one DAO for item rows.
        this.itemBeanDao = daoSession.getItemBeanDao();
        this.listener = listener;
        this.event = DownEvent.getEvent(bundleBean);
    }

    /**
     * Subclasses call this first so a restarted task does not show the speed of an earlier run.
     */
    @Override
    public void run() {
        event.setSpeed(0);
    }

    public String getKey() {
        return bundleBean.getKey();
    }

    public BundleBean getBundleBean() {
        return bundleBean;
    }

    public DownEvent getEvent() {
        return event;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public boolean isPause() {
        return pause;
    }

    /**
     * Asks the task to stop after the file it is fetching; the pause is reported at once.
     */
    public void pause() {
        // The flag is set before doPause so any doUpdate racing with it already sees the pause.
        pause = true;
        doPause();
    }

    /**
     * Speed is zeroed in every terminal report so the screen never shows a stale rate for a
     * stopped task.
     */
    protected void doPause() {
        event.setStatus(DownState.STATUS_PAUSE);
        event.setSpeed(0);
        listener.onPause(this);
    }

    protected void doFinish() {
        event.setStatus(DownState.STATUS_FINISH);
        event.setSpeed(0);
        listener.onFinish(this);
    }

    protected void doError(Exception e) {
        event.setStatus(DownState.STATUS_ERROR);
        event.setSpeed(0);
        listener.onError(this, e);
    }

    /**
     * The listener always gets the event's current speed, even when the status was just switched
     * to paused.
     */
    protected void doUpdate() {
        if (pause && event.getStatus() == DownState.STATUS_DOWNLOADING) {
            event.setStatus(DownState.STATUS_PAUSE);   // paused while starting: it stays paused
        }
        listener.onUpdate(this, event.getSpeed());
    }
}
