/*
 * Registered with ARouter as the download provider. Once init has run, it owns one DBManager and
 * one DownloadManager and hands them out. It also answers path lookups, scoped per user through
 * BaseSp or built by FileUtil, and reads a stored cipher-key file as text. updateDataBase rewrites
 * the stored chapter and lecture sort values to follow the order in a course JSON string, working
 * on an io thread. Every method that touches dbManager needs init to have been called first.
 */
package com.allenex.lib.download_module.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.download.bean.Chapter;
import com.allenex.lib.download.bean.Course;
import com.allenex.lib.download.bean.Lecture;
import com.allenex.lib.download.db.DBManager;
import com.allenex.lib.download.download.DownloadManager;
import com.allenex.lib.download.download.FileUtil;
import com.allenex.lib.download_module.bean.ChapterBean;
import com.allenex.lib.download_module.bean.CourseBean;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.List;

@Route(path = "/download/download_provider")
public class DownloadProviderImp implements Providers.IDownloadProvider {
    private DownloadManager downloadManager;
    private DBManager dbManager;

    /**
     * Assigned only in init, so getInstance returns null until some instance has been initialised;
     * a later init replaces it.
     */
    private static DownloadProviderImp instance;

    public static DownloadProviderImp getInstance() {
        return instance;
    }

    @Override
    public void init(Context context) {
        instance = this;

        // The DBManager is built first because the DownloadManager constructor takes it, so both
        // share one database handle.
        dbManager = new DBManager(context);
        downloadManager = new DownloadManager(context, dbManager);
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public DBManager getDbManager() {
        return dbManager;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getLectureDownloadParentPath(String courseId, String lectureId) {
        // The lookup is keyed by the current user ID, so the same course and lecture can map to
        // different paths for different users.
        return dbManager.getLectureDownloadPath(BaseSp.getInstance().getUserId(),
                courseId, lectureId);
    }

    @Override
    public String getM3u8Path(String videoId) {
        return FileUtil.getM3u8Path(videoId);
    }

    @Override
    public String getHandout(String lectureId) {
        return FileUtil.getLecturePath(lectureId);
    }

    @Override
    public String getCipherKeyVoStr(String mediaKey) {
        // The whole file is read as text in 1024-char chunks, decoded with the platform default
        // charset because no charset is passed.
        File file = new File(FileUtil.getCipherKeyVoPath(mediaKey));
        StringWriter writer = new StringWriter();
        char[] buffer = new char[1024];
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file));
            int n;
            while (-1 != (n = reader.read(buffer))) {
                writer.write(buffer, 0, n);
            }
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed in finally even after a read failure, and errors from close are
            // ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return writer.toString();
    }

    /**
     * 更新下载的数据库数据的排序
     */
    @Override
    public void updateDataBase(String courseId, String courseJson) {
        resetDataSort(courseId, courseJson);
    }

    private void resetDataSort(String courseId, String courseJson) {
        // Observable.just(1) is only a trigger to run the block on Schedulers.io, so the caller
        // returns at once; any exception thrown inside is printed by the error consumer.
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(integer -> {
            Course course = dbManager.getCourse(BaseSp.getInstance().getUserId(), courseId);
            // With no stored record of this course for the current user there is nothing to
            // re-sort, so the JSON is not even parsed.
            if (course == null) {
                return;
            }

            CourseBean courseBean = JSON.parseObject(courseJson, CourseBean.class);
            if (courseBean == null) {
                return;
            }

            // Chapters are numbered in descending order: the chapter at JSON index i of count gets
            // sort count - i, so three chapters get 3, 2, 1. Matching is by chapterId, and
            // chapters missing from the JSON keep their old value.
            if (courseBean.getIsHaveChapter() == 1) {//有章节
                List<ChapterBean> chapterList1 = courseBean.getChapterList();
                List<Chapter> chapterList = course.getChapterList();
                for (int i = 0, count = chapterList1.size(); i < count; i++) {
                    ChapterBean chapterBean = chapterList1.get(i);
                    for (Chapter chapter : chapterList) {
                        if (chapter.getChapterId().equals(chapterBean.getChapterId())) {
                            // The old and new values are compared as strings, so update() hits the
                            // database only when the value really changes.
                            if (!("" + chapter.getChapterSort()).equals("" + (count - i))) {
                                chapter.setChapterSort(Long.parseLong("" + (count - i)));
                                chapter.update();
                            }

                            //更新节
                            List<ChapterBean.LectureListBean> lectureList = chapterBean.getLectureList();
                            List<Lecture> lectureList1 = chapter.getLectureList();
                            // Lectures within a chapter are numbered in ascending order by their
                            // JSON index j, so the first gets 0, then 1, 2 and so on, matched by
                            // lectureId.
                            for (int j = 0; j < lectureList.size(); j++) {
                                for (Lecture lecture : lectureList1) {
                                    if (lecture.getLectureId().equals(lectureList.get(j).getLectureId())) {
                                        if (!("" + lecture.getLectureSort()).equals("" + j)) {
                                            lecture.setLectureSort(Long.parseLong("" + j));
                                            lecture.update();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Without chapters, the course's lectures are ordered by the lecture list of the
                // first JSON chapter entry, again ascending from 0. An empty chapter list leaves
                // the stored lectures untouched.
                List<ChapterBean> chapterBeanList = courseBean.getChapterList();
                if (chapterBeanList.size() > 0) {
                    List<ChapterBean.LectureListBean> lectureList = chapterBeanList.get(0).getLectureList();
                    List<Lecture> lectureList1 = course.getLectureList();
                    for (int i = 0; i < lectureList.size(); i++) {
                        for (Lecture lecture : lectureList1) {
                            if (lecture.getLectureId().equals(lectureList.get(i).getLectureId())) {
                                if (!("" + lecture.getLectureSort()).equals("" + i)) {
                                    lecture.setLectureSort(Long.parseLong("" + i));
                                    lecture.update();
                                }
                            }
                        }
                    }
                }
            }
        }, Throwable::printStackTrace);
    }
}
