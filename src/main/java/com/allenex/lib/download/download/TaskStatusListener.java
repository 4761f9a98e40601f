package com.allenex.lib.download.download;

/**
 * 当前下载状态回调
 *
 * @param <T> 当前下载任务的类型
 */
public interface TaskStatusListener<T> {

    /**
     * Called with the task whose state changed.
     */
    void onPause(T t);

    void onError(T t, Exception e);

    void onFinish(T t);

    void onUpdate(T t, long speed);
}
