/*
 * Builds local paths to a lecture's "online.m3u8" files, finds the lecture to resume or play next
 * in chapter lists, and uploads stored study logs. Paths join the key path from FileUtil, the user
 * id and the lecture id. Uploading runs as one chain: uploadPlayReport checks a static busy flag,
 * getPlayDBData reads the user's logs on an io thread and deletes records missing course or
 * courseware ids, the list is turned into JSON and posted, and on success the sent records are
 * passed to updateList. The static flag is the only shared state; it blocks overlapping uploads
 * and is reset on the empty, success and error paths.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.http.PlayerApiService;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureStudyLog;
import com.allenex.lib.wycplayer_module.player.bean.LectureUploadBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.db.LectureStudyLogDB;
import com.allenex.lib.wycplayer_module.provider.PlayerProviderImp;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlayUtils {
    /**
     * true means idle; set false just before the database read starts.
     */
    private static boolean isUploadFinish = true;

    public static String getPath(PlayInfoBean playInfoBean, String userId, Context context) {
        // Example: key path "/k/", user "u1", lecture "L9" gives "/k/u1_L9/".
        return FileUtil.getKeyPath(context) + userId + "_" + playInfoBean.getLectureID() + "/";
    }

    public static String getFinalPlayUrl(PlayInfoBean playInfoBean) {
        // Prepends "file:/" to the path from getPlayUrl.
        return "file:/" + getOnlinePlayUrl(playInfoBean);
    }

    private static String getOnlinePlayUrl(PlayInfoBean playInfoBean) {
        // The user id comes from BaseSp on each call, not from the bean.
        String userId = BaseSp.getInstance().getUserId();
        return getPlayUrl(playInfoBean.getLectureID(), userId);
    }

    public static String getOnlinePlayUrl(LectureBean lectureBean) {
        String userId = BaseSp.getInstance().getUserId();
        return getPlayUrl(lectureBean.getLectureId(), userId);
    }

    private static String getPlayUrl(String lectureId, String userId) {
        // Same layout as getPath plus "online.m3u8", but resolved with the app context held by
        // PlayerProviderImp rather than a caller's context.
        return FileUtil.getKeyPath(PlayerProviderImp.getInstance().getAppContext()) + userId + "_" + lectureId + "/" + "online.m3u8";
    }


    /**
     * 获取上次播放lecture, 找不到时返回第一章的第一讲
     */
    public static LectureBean getLastPlayLecture(CourseBean courseBean) {
        // Scans chapters and their lectures in order and returns the first lecture whose id equals
        // the last-listened id; with an empty last id nothing matches and the fallback runs.
        LectureBean lectureBean = null;
        for (int i = 0; i < courseBean.getChapterList().size(); i++) {
            for (int j = 0; j < courseBean.getChapterList().get(i).getLectureList().size(); j++) {
                if (!StringUtil.isEmpty(courseBean.getLastListenLectureId()) &&
                        courseBean.getLastListenLectureId().equals(courseBean.getChapterList().get(i).getLectureList().get(j).getLectureId())) {
                    return courseBean.getChapterList().get(i).getLectureList().get(j);
                }
            }
        }
        if (lectureBean == null) {
            // Fallback: first lecture of the first chapter; an empty chapter list or empty first
            // lecture list throws IndexOutOfBoundsException here.
            lectureBean = courseBean.getChapterList().get(0).getLectureList().get(0);
        }
        return lectureBean;
    }

    /**
     * 获取当前正在播放的课程item位于 list 二级 item的position
     *
     * @param data 显示的课程数组
     */
    public static int getPlayLectureChildPosition(List<MultiItemEntity> data, PlayInfoBean playInfoBean) {
        // Passing true makes the chapter scan run; the result is the index within the lecture's
        // own chapter.
        return getPlayLecturePosition(data, playInfoBean, true);
    }

    /**
     * 获得正在播放的lecture的位置
     */
    public static int getPlayingLecturePosition(List<MultiItemEntity> data, String currentLectureId, boolean isFirstLevel) {
        // 0 is returned when nothing matches, so a miss looks the same as the first position.
        int position = 0;
        if (isFirstLevel) {
            for (int i = 0; i < data.size(); i++) {
                try {
                    // Items that are not LectureBean throw ClassCastException and are skipped by
                    // the catch, so i counts every item in data.
                    if (((LectureBean) data.get(i)).getLectureId().equals(currentLectureId)) {
                        return i;
                    }
                } catch (Exception e) {

                }
            }
        } else {
            try {
                // Second-level mode only looks at the first item, as a chapter; any exception
                // returns 0.
                List<LectureBean> lectureBeanList = ((ChapterBean) data.get(0)).getLectureList();
                for (int i = 0; i < lectureBeanList.size(); i++) {
                    if (lectureBeanList.get(i).getLectureId().equals(currentLectureId)) {
                        return i;
                    }
                }
            } catch (Exception e) {
            }
        }
        return position;
    }

    /**
     * 获取当前播放lecture在其所在章节讲次列表中的 position <br/>
     * isFirstLevel 为 false 时返回 0 <br/>
     */
    private static int getPlayLecturePosition(List<MultiItemEntity> data, PlayInfoBean playInfoBean, boolean isFirstLevel) {
        // Expects every item to be a ChapterBean; another item type throws ClassCastException,
        // which is not caught here.
        int position = 0;
        if (isFirstLevel) {
            for (int i = 0; i < data.size(); i++) {
                ChapterBean chapterBean = (ChapterBean) data.get(i);
                for (int j = 0; j < chapterBean.getLectureList().size(); j++) {
                    if (playInfoBean.getLectureID().equals(chapterBean.getLectureList().get(j).getLectureId())) {
                        return j;
                    }
                }
            }
        }
        return position;
    }

    /**
     * 是否有下一个lecture, 有则返回, 没有返回 null
     */
    public static LectureBean isHaveNext(List<MultiItemEntity> data, PlayInfoBean playInfoBean) {
        // Null or empty data means there is nothing to play next.
        if (data == null || data.size() == 0) {
            return null;
        }
        //查找 选中item所在的章节数组序列位置
        int curChapterPosition = 0;

        // Example: data [C0(L1,L2), C1(L3)]; playing L1 returns L2, playing L2 sets
        // curChapterPosition to 1 and the second loop returns L3. If the playing lecture is never
        // found, curChapterPosition stays 0 and the first chapter's first lecture is returned.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof ChapterBean) {
                ChapterBean chapterBean = (ChapterBean) data.get(i);
                for (int j = 0; j < chapterBean.getLectureList().size(); j++) {
                    if (chapterBean.getLectureList().get(j).getLectureId().equals(playInfoBean.getLectureID())) {
                        //证明 当前点击 即： item属于 chapterBean
                        if (j < chapterBean.getLectureList().size() - 1) {
                            //代表 不是最后一个讲次条目 有下一个
                            return chapterBean.getLectureList().get(j + 1);
                        } else {
                            //代表 是最后一个讲次条目 判断 后面是否有章节的讲次条目
                            if (i == data.size() - 1) {
                                //代表是数组最后一个条目 无需判断
                                return null;
                            }
                            curChapterPosition = i + 1;
                            // Leaves only the lecture loop; the chapter loop keeps scanning.
                            break;
                        }
                    }
                }
            }
        }

        // Returns the first lecture of the first chapter at or after curChapterPosition that has
        // one; non-chapter items are skipped.
        for (int i = curChapterPosition; i < data.size(); i++) {
            if (data.get(i) instanceof ChapterBean) {
                try {
                    // An empty lecture list throws here and the catch moves on to the next
                    // chapter.
                    return ((ChapterBean) data.get(i)).getLectureList().get(0);
                } catch (Exception e) {
                }
            }
        }

        return null;
    }

    private static void setUploadFinish() {
        isUploadFinish = true;
    }

    private static void setIsUploading() {
        isUploadFinish = false;
    }

    private static boolean isUploading() {
        return !isUploadFinish;
    }

    /**
     * 上传播放记录 流程: 1.上传之前判断一下 是不是已经有上传进程在进行,如果有上传 则不进行上传
     * 2. 未上传进程 则上传 上传的方式：从数据上读出数据,然后存入对应的bean
     * 3. 上传完成后 更新数据库记录的上传状态
     */
    @SuppressLint("CheckResult")
    public static void uploadPlayReport(Context context) {
        // Drops the call while an earlier upload is still in flight.
        if (isUploading()) {
            return;
        }
        // Returns before the flag is set, so a teacher login leaves the flag unchanged.
        if (BaseSp.getInstance().isTeacherIn()) {
            return;
        }
        // Set before any async work so a second call made meanwhile is blocked.
        setIsUploading();
        PlayerApiService okhttpUtils = PlayerProviderImp.getInstance().getOkhttpUtils();
        LectureStudyLogDB lectureStudyLogDB = new LectureStudyLogDB(context);
        // Holds the exact records serialized for this upload, so success updates those rows and
        // not rows written later.
        final List<LectureStudyLog> temp = new ArrayList<>();
        getPlayDBData(lectureStudyLogDB)
                .map(lectureStudyLogs -> {
                    temp.clear();
                    temp.addAll(lectureStudyLogs);
                    LectureUploadBean bean = new LectureUploadBean();
                    bean.setCllList(lectureStudyLogs);
                    // An empty list maps to "", which the subscriber treats as nothing to send.
                    return lectureStudyLogs.size() == 0 ? "" : JSON.toJSONString(bean);
                })
                .subscribe(json -> {
                    if (StringUtil.isEmpty(json)) {
                        setUploadFinish();
                        return;
                    }
                    // Sends the JSON together with the current user id.
                    okhttpUtils.uploadPlayReport(BaseSp.getInstance().getUserId(), json)
                            .compose(RxUtils.simpleTransformer())
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .subscribe(o -> {
                                // Only a server success passes the sent records to updateList; on
                                // error nothing is changed, so the records are read again on the
                                // next call.
                                lectureStudyLogDB.updateList(temp);
                                Log.i("player_upload", "success" + o);
                                setUploadFinish();
                            }, throwable -> {
                                Log.i("player_upload", "error:" + throwable.getMessage());
                                setUploadFinish();
                            });
                });
    }

    private static Observable<List<LectureStudyLog>> getPlayDBData(LectureStudyLogDB lectureStudyLogDB) {
        // The query runs on an io thread when subscribed; a null or empty result becomes an empty
        // list so the map step always gets a list.
        return Observable.<List<LectureStudyLog>>create(lectureStudyLog -> {
            List<LectureStudyLog> data = lectureStudyLogDB.findAllByStatus(BaseSp.getInstance().getUserId());
            if (data == null || data.size() == 0) {
                data = new ArrayList<>();
            } else {
                deleteErrorPlayData(data, lectureStudyLogDB);
            }
            lectureStudyLog.onNext(data);
            lectureStudyLog.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * 删除 courseId 或 coursewareId 为空的 LectureStudyLog 数据
     */
    private static void deleteErrorPlayData(List<LectureStudyLog> data, LectureStudyLogDB lectureStudyLogDB) {
        // Removes records in place; i-- makes the record that shifts into slot i be checked next.
        // Example: [a(bad), b] deletes a, i goes to -1 then 0, and b is checked. An exception
        // stops the cleanup and leaves the rest as they are.
        try {
            for (int i = 0; i < data.size(); i++) {
                if (StringUtil.isEmpty(data.get(i).getCourseId()) || StringUtil.isEmpty(data.get(i).getCoursewareId())) {
                    lectureStudyLogDB.delete(data.get(i));
                    data.remove(i);
                    i--;
                }
            }
        } catch (Exception e) {
        }
    }
}
