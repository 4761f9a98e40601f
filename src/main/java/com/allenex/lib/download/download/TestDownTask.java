/*
 * Simulates a download without any network traffic. After the base run, it raises the completed
 * size by one each second up to 20, reporting each step through doUpdate. It then reports pause or
 * finish, and any exception is passed to doError.
 */
package com.allenex.lib.download.download;

import com.allenex.lib.download.db.BundleBean;
import com.allenex.lib.download.db.ItemBean;
import com.allenex.lib.download.db.greendao.DaoSession;
import com.allenex.lib.download.db.DownState;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class TestDownTask extends DownloadTask {

    public TestDownTask(OkHttpClient client, BundleBean bundleBean, DaoSession daoSession, TaskStatusListener
            callBack) {

        super(client, bundleBean, daoSession, callBack);
        // Both constructors put the event in the waiting state before the task is run.
        this.event.setStatus(DownState.STATUS_WAITING);
    }

    public TestDownTask(OkHttpClient client, Retrofit retrofit, BundleBean bundleBean, DaoSession daoSession,
                        TaskStatusListener callBack) {

        super(client, bundleBean, daoSession, callBack);
        this.event.setStatus(DownState.STATUS_WAITING);
    }

    @Override
    public void run() {
        super.run();
        int sleep = 1;
        int total = sleep * 20;
        // Resumes from the bundle's saved size: 12 leaves eight one-second steps to 20. Until the
        // first tick, the event reports 0.
        int start = (int) bundleBean.getCompletedSize();
        try {
            createItems();
            event.setTotalSize(total);
            event.setCompletedSize(0);
            String name = Thread.currentThread().getName();
            // The pause flag is checked once per second, so a pause can take up to a second to
            // take effect.
            while (!isPause() && start < total) {
                Thread.sleep(1000);
                start += sleep;
                event.setCompletedSize(start);
                doUpdate();
                L.e(name, event.toString());
            }
            if (isPause()) {
                doPause();
            } else {
                doFinish();
            }
        } catch (Exception e) {
            doError(e);
        }
    }

    /**
     * Returns 200 new ItemBeans with no fields set.
     */
    private List<ItemBean> createItems() {
        List<ItemBean> list = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            list.add(new ItemBean());
        }
        return list;
    }
}
