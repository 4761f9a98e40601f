/*
 * Downloads one bundle's lecture as a series of item downloads on the calling thread. On a first
 * run it looks up the bundle's lecture and course, requests play info, picks a video link, stores
 * the cipher key, parses the m3u8 and handout pages into items, and saves them with the total
 * count. On a resumed run it reuses the stored unfinished items instead. Items then run one at a
 * time through ItemTask, whose callbacks record status in the database and decide, once the queue
 * is empty, whether the bundle finished or failed.
 */
package com.allenex.lib.download.download;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.utils.LogUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.download.bean.Course;
import com.allenex.lib.download.bean.Lecture;
import com.allenex.lib.download.db.BundleBean;
import com.allenex.lib.download.db.DbUtil;
import com.allenex.lib.download.db.ItemBean;
import com.allenex.lib.download.db.greendao.CourseDao;
import com.allenex.lib.download.db.greendao.DaoSession;
import com.allenex.lib.download.db.greendao.LectureDao;
import com.allenex.lib.download.download.http.DownloadService;
import com.allenex.lib.download.download.http.PlayInfoBean;
import com.allenex.lib.download.download.http.UniversitiesApiService;
import com.allenex.lib.download.db.DownState;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 课程下载任务
 * <p>
 * <p>
 * 1.如果没有未完成的itemBean
 * 获取m3u8和讲义链接，解析m3u8和讲义的网址，完成itemBean的保存。及时更新总大小
 * 2.如果有未完成的itemBean，直接进入item循环
 */

public class UniversitiesTask extends DownloadTask implements TaskStatusListener<ItemBean> {
    /**
     * Builds the DownloadService that fetches the m3u8 and handout pages; the play-info request
     * uses OkHttpUtils' shared instance instead.
     */
    private final Retrofit retrofit;
    /**
     * Items still to download this run. Finished items (STATUS_FINISH) are never added.
     */
    List<ItemBean> allItem = new ArrayList<>();
    /**
     * Work list for the download loop, filled from allItem. Pause and onError clear it, so the
     * next poll returns null and the loop ends.
     */
    private Queue<ItemBean> itemBeanQueue = new ArrayDeque<>();
    /**
     * Most recent item task; pause forwards to it, and null after the loop means no item was run.
     */
    private ItemTask itemTask;
    /**
     * Last error reported by an item, passed to doError when the queue drains with fewer items
     * finished than the total.
     */
    private Exception exception;

    public UniversitiesTask(OkHttpClient httpClient, Retrofit retrofit, BundleBean bundleBean, DaoSession daoSession, TaskStatusListener taskStatusListener) {
        super(httpClient, bundleBean, daoSession, taskStatusListener);

        this.retrofit = retrofit;
    }

    @Override
    public void run() {
        super.run();
        // On a resumed run allItem holds only unfinished items, so the total comes from the stored
        // bundle size; e.g. 10 stored items with 4 finished still report 10, not 6.
        if (bundleBean.getTotalSize() > 0) {
            event.setTotalSize(bundleBean.getTotalSize());
        }
        event.setStatus(DownState.STATUS_DOWNLOADING);
        doUpdate();
        // Clears the cached item list so getItemBeans below reads the current rows.
        bundleBean.resetItemBeans();

        //收集未完成的itemBean
        List<ItemBean> itemBeans = bundleBean.getItemBeans();
        if (itemBeans != null && itemBeans.size() > 0) {
            for (ItemBean item : itemBeans) {
                // STATUS_FINISH is set by onFinish, so a resumed bundle only fetches what is left.
                if (item.getStatus() != DownState.STATUS_FINISH) {
                    allItem.add(item);
                }
            }
        }
        // Nothing left to resume, so the items are built from the server's play info.
        if (allItem.size() == 0) {
            Lecture lecture = daoSession.getLectureDao().queryBuilder().where(LectureDao.Properties.BundleId.eq(bundleBean.getId())).unique();
            Course course = null;
            if (lecture != null) {
                course = daoSession.getCourseDao().queryBuilder().where(CourseDao.Properties.CourseId.eq(lecture.getCourseId())).unique();
            }
            // Either lookup failing ends the task with an error before any request is made.
            if (lecture == null || course == null) {
                doError(new IllegalArgumentException("\u627e\u4e0d\u5230\u5bf9\u5e94\u7684\u7ae0\u8282"));
                return;
            }
            // Pause is checked between each slow step, so a pause takes effect before the next
            // request or parse starts.
            if (isPause()) {
                return;
            }
            // isDrag is sent as 1 and type as 2; courseType is "1" for new-type courses and "2"
            // otherwise.
            Call<BaseBean<PlayInfoBean>> playInfoCall = OkHttpUtils.getRetrofit().create(UniversitiesApiService.class).getPlayInfo(lecture.getLectureId(), 1, 2, course.getIsNewType() ? "1" : "2", course.getCourseId());
            try {
                Response<BaseBean<PlayInfoBean>> response = playInfoCall.execute();
                // A non-2xx response, or a body whose result code is not 1, adds no items, so the
                // size check below turns it into an error.
                if (response.isSuccessful()) {
                    BaseBean<PlayInfoBean> bean = response.body();
                    if (bean.getResult().getCode() == 1 && bean.getBody() != null) {
                        PlayInfoBean playInfoBean = bean.getBody();
                        // Picks a link by the lecture's play type, falling back through the other
                        // qualities.
                        String playUrl = getPlayUrl(lecture.getPlayType(), playInfoBean.getVideo());

                        StringUtil.isEmpty(playUrl);
                        String handOut = (playInfoBean.getHandOut());
                        PlayInfoBean.CipherkeyVoBean keyVoBean = playInfoBean.getCipherkeyVo();
                        if (isPause()) {
                            return;
                        }
                        // The cipher key object is serialized to JSON and handed to ParseUtil with
                        // the bundle before the playlist is parsed.
                        ParseUtil.parseCipherKeyVo(bundleBean, JSON.toJSONString(keyVoBean));
                        if (isPause()) {
                            return;
                        }
                        List<ItemBean> m3u8Items;
                        //依次通过2个网址解析itemBean,
                        try {
                            // Both parses log the failure with its URL and rethrow, so the outer
                            // catch logs it again and ends the task with doError.
                            m3u8Items = ParseUtil.parseM3u8(bundleBean, retrofit.create(DownloadService.class),
                                    playUrl);
                        } catch (IOException e) {
                            LogUtils.log_download_m3u8_other(bundleBean.getUrl(), e.toString(), playUrl, "");
                            throw e;
                        } catch (HttpException e) {
                            LogUtils.log_download_m3u8_network(bundleBean.getUrl(), e.toString(), playUrl, "");
                            throw e;
                        }
                        if (isPause()) {
                            return;
                        }
                        List<ItemBean> handoutItems;
                        try {
                            handoutItems = ParseUtil.parseHtml(bundleBean, retrofit.create(DownloadService.class),
                                    handOut);
                        } catch (IOException e) {
                            LogUtils.log_download_lecture_other(bundleBean.getUrl(), e.toString(), handOut, "");
                            throw e;
                        } catch (HttpException e) {
                            LogUtils.log_download_lecture_network(bundleBean.getUrl(), e.toString(), handOut, "");
                            throw e;
                        }
                        // Handout items go in first, so the queue downloads them before the m3u8
                        // items.
                        allItem.addAll(handoutItems);
                        allItem.addAll(m3u8Items);
                        //把itemBeans保存数据库里。
                        daoSession.getItemBeanDao().insertInTx(allItem);
                        // Totals count items, not bytes: 3 handout items and 40 m3u8 items give a
                        // total of 43, later matched against the finished-item count.
                        bundleBean.setTotalSize(allItem.size());
                        daoSession.getBundleBeanDao().update(bundleBean);
                        event.setTotalSize(allItem.size());
                    } else {

                        // This branch only logs; the error itself comes from the empty-list check
                        // below.
                        LogUtils.log_download_interface_network(new HttpException(response).getMessage(), "", lecture.getLectureId());
                    }
                }
                if (isPause()) {
                    return;
                }
                // Reached with no items after a failed or empty response; the thrown exception
                // goes through the catch to doError.
                if (allItem.size() == 0) {
                    throw new IllegalArgumentException("\u6570\u636e\u9519\u8bef");
                }

            } catch (Exception e) {
                LogUtils.log_download_interface_data(e.getMessage(), "", lecture.getLectureId());
                doError(e);
                return;
            }
        }

        itemBeanQueue.addAll(allItem);
        doUpdate();
        try {
            ItemBean item = itemBeanQueue.poll();

            // Each ItemTask runs on this thread, so items download one after another; a pause or a
            // cleared queue stops the loop after the current item.
            while (!isPause() && item != null) {
                if (item.getStatus() == DownState.STATUS_FINISH) {
                    item = itemBeanQueue.poll();
                    continue;
                }
                itemTask = new ItemTask(getHttpClient(), daoSession, bundleBean, item, this);
                itemTask.run();
                item = itemBeanQueue.poll();
            }
            // Each item's callback already runs checkFinish, so this only covers the case where
            // no item ran.
            if (itemTask == null) {
                checkFinish();
            }
        } catch (Exception e) {
            doError(e);
        }
    }

    //    播放链接  0: 流畅，1清晰，2：高清
    private String getPlayUrl(int type, PlayInfoBean.VideoBean videoBean) {
        // Preference order: type 0 tries cif, sd, hd; type 1 tries sd, hd, cif; type 2 tries hd,
        // sd, cif. Any other type returns the empty string. E.g. type 1 with no sd link but an hd
        // link returns hd.
        String url = "";
//        0: 流畅CIF，1清晰SD ，2：高清HD
        if (type == 0) {
            url = videoBean.getCif();
            if (StringUtil.isEmpty(url)) {
                url = videoBean.getSd();
            }
            if (StringUtil.isEmpty(url)) {
                url = videoBean.getHd();
            }
        }
        if (type == 1) {
            url = videoBean.getSd();
            if (StringUtil.isEmpty(url)) {
                url = videoBean.getHd();
            }
            if (StringUtil.isEmpty(url)) {
                url = videoBean.getCif();
            }
        }
        if (type == 2) {
            url = videoBean.getHd();
            if (StringUtil.isEmpty(url)) {
                url = videoBean.getSd();
            }
            if (StringUtil.isEmpty(url)) {
                url = videoBean.getCif();
            }
        }
        return url;

    }

    @Override
    public void pause() {
        // Clearing first ends the download loop after the current item, then the running item
        // itself is paused.
        itemBeanQueue.clear();
        if (itemTask != null) {
            itemTask.pause();
        }
        super.pause();
    }

    /**
     * 暂停动作在线程中执行，暂停执行完成是异步的，会直接将之前的结果传出
     *
     * @param bean
     */
    @Override
    public void onPause(ItemBean bean) {
        // STATUS_PAUSE is not STATUS_FINISH, so this item is picked up again on the next run.
        bean.setStatus(DownState.STATUS_PAUSE);
        itemBeanDao.update(bean);
    }

    //针对bundleBean 所传的结果，仅用作判断全部的任务执行完成后，最终的执行结果
    private void checkFinish() {
        // Acts only once the queue is empty, and the last item is polled before it runs, so its
        // own callback already sees an empty queue. E.g. total 3 with 3 finished calls doFinish;
        // with 2 finished it calls doError unless paused.
        if (itemBeanQueue.size() == 0) {
            if (event.getTotalSize() <= 0 || event.getCompletedSize() < event.getTotalSize()) {
                // A pause leaves the bundle unfinished without reporting an error.
                if (!isPause()) {
                    doError(exception);
                }
            } else {
                doFinish();
            }
        }
    }

    @Override
    public void onFinish(ItemBean bean) {
        bean.setStatus(DownState.STATUS_FINISH);
        itemBeanDao.update(bean);
        // Completed size is recounted from the database, so items finished on earlier runs count
        // too.
        List<ItemBean> finishItems = DbUtil.getFinishItemBean(itemBeanDao, bean.getBundleId());
        event.setCompletedSize(finishItems.size());
        doUpdate();
        checkFinish();
    }


    @Override
    public void onError(ItemBean bean, Exception e) {
        exception = e;
        bean.setStatus(DownState.STATUS_ERROR);
        itemBeanDao.update(bean);
        doUpdate();
        // Clearing the queue stops the loop after this item, and checkFinish then reports the
        // error unless paused, since completed stays below total.
        itemBeanQueue.clear();
        checkFinish();
    }

    @Override
    public void onUpdate(ItemBean item, long secSize) {
        item.setStatus(DownState.STATUS_DOWNLOADING);
        // Progress writes are queued on greenDAO's async session rather than written on this
        // download thread.
        daoSession.startAsyncSession().update(item);
        event.setSpeed(secSize);

        doUpdate();
    }
}
