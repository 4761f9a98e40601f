/*
 * Keeps the offline-download records in a greenDAO SQLite database. Courses hold chapters or
 * lectures directly; each lecture links by bundleId to a BundleBean, and each BundleBean holds
 * ItemBeans. A BundleBean stores the download key, path and status, whose codes come from
 * DownState. insertCreateDownloadBundle creates these links. The status and path queries follow
 * them with joins, from bundle to lecture, and to chapter when a course has chapters. Every method
 * works through the one DaoSession that the constructor opens.
 */
package com.allenex.lib.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.allenex.lib.download.bean.Chapter;
import com.allenex.lib.download.bean.Course;
import com.allenex.lib.download.bean.Lecture;
import com.allenex.lib.download.db.greendao.BundleBeanDao;
import com.allenex.lib.download.db.greendao.ChapterDao;
import com.allenex.lib.download.db.greendao.CourseDao;
import com.allenex.lib.download.db.greendao.DaoMaster;
import com.allenex.lib.download.db.greendao.DaoSession;
import com.allenex.lib.download.db.greendao.LectureDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库管理
 */
public class DBManager {
    /**
     * The single session every query and write goes through; it is opened once for this manager's
     * lifetime.
     */
    private final DaoSession daoSession;


    /**
     * Return values of getCourseDownloadStatus, separate from the per-bundle DownState codes.
     */
    public static final int DOWNLOAD_STATUS_ALL_FINISH = 0;//所有已下载 或 无下载
    public static final int DOWNLOAD_STATUS_HAVE_DOWNLOADING = 1;//有下载中
    public static final int DOWNLOAD_STATUS_ALL_PAUSE = 2;//全部暂停

    public DBManager(Context context) {
        // Opening through DBOpenHelper runs its onUpgrade schema changes before the session is
        // created.
        DBOpenHelper dbOpenHelper =  new DBOpenHelper(context,"allenex_download.db");
        SQLiteDatabase liteDatabase = dbOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(liteDatabase);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession(){
        return daoSession;
    }

    /**
     * 课程及学程插入或更新
     *
     * @param course
     * @param chapterList
     */
    public void insertOrReplace(Course course, List<Chapter> chapterList) {
        CourseDao courseDao = daoSession.getCourseDao();
        // The course is written on its own, then all chapters are written in one transaction; a
        // row with the same key is replaced.
        courseDao.insertOrReplace(course);
        ChapterDao chapterDao = daoSession.getChapterDao();
        chapterDao.insertOrReplaceInTx(chapterList);
    }

    /**
     * 插入讲座并创建下载记录
     */
    public List<BundleBean> insertCreateDownloadBundle(String path, List<Lecture> lectureList, String rootPath) {
        List<BundleBean> list = new ArrayList<>();
        LectureDao lectureDao = daoSession.getLectureDao();

        // Each lecture gets a new bundle only if it has no stored row, or its stored row has no
        // bundleId. Lectures that already have a bundle are skipped and left out of the returned
        // list.
        for (int i = 0; i < lectureList.size(); i++) {
            Lecture lecture = lectureList.get(i);
            // unique() expects at most one stored lecture with this id.
            Lecture oldData = lectureDao.queryBuilder().
                    where(LectureDao.Properties.LectureId.eq(lecture.getLectureId()))
                    .build().unique();
            if (null == oldData || oldData.getBundleId() == null) {//如果没下载且数据库没数据，插入
                BundleBean bundleBean = new BundleBean();
                // The path is rootPath, a separator, then path joined directly to the lecture
                // name, so path needs its own trailing separator. Example: "/dl", "c1/", name
                // "Intro", id "42" gives "/dl/c1/Intro_42".
                bundleBean.setPath(rootPath + File.separator + path + lecture.getLectureName() + "_" + lecture.getLectureId());
                bundleBean.setKey(lecture.getLectureId());
                // The bundle is inserted first so that getId() returns its generated key for the
                // lecture's bundleId.
                DBManager.this.daoSession.getBundleBeanDao().insert(bundleBean);
                list.add(bundleBean);
                lecture.setBundleId(bundleBean.getId());
                lectureDao.insertOrReplace(lecture);
            }
        }
        return list;
    }

    /**
     * 判断是否已经添加过下载了
     *
     * @param key
     * @return
     */
    public boolean isAddDownload(String key) {
        // True when at least one bundle with this key exists.
        if (daoSession.getBundleBeanDao()
                .queryBuilder()
                .where(BundleBeanDao.Properties.Key.eq(key))
                .count() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 下载管理
     *
     * @return
     */
    public List<List<CourseAndCount>> getDownloadData(String userId) {
        // Index 0 holds courses with any unfinished lecture; index 1 holds the rest.
        List<List<CourseAndCount>> list = new ArrayList<>();
        List<CourseAndCount> downloadIng = new ArrayList<>();
        List<CourseAndCount> downloadFinish = new ArrayList<>();
        list.add(downloadIng);
        list.add(downloadFinish);
        List<Course> courseList = getCourseListByUserId(userId);
        //遍历全部课程，看是否下载中
        for (Course course : courseList) {
            // count is the total number of lectures in the course, not only those still
            // downloading. isDown is 1 once any lecture's bundle is not finished.
            int count = 0, isDown = 0;
            if (course.getIsHaveChapter()) { //是否包含学程
                List<Chapter> chapterList = course.getChapterList();
                for (Chapter chapter : chapterList) {
                    List<Lecture> lectureList = chapter.getLectureList();
                    count += lectureList.size();
                    for (Lecture lecture : lectureList) {
                        // isDownloadIng is true for every status except finished, so paused or
                        // failed lectures also put the course in list 0.
                        if (DbUtil.isDownloadIng(lecture.getBundleBean())) {
                            isDown = 1;
                            // The break only leaves this chapter's lecture loop; the other
                            // chapters are still counted, so count stays the full total.
                            break;
                        }
                    }
                }
                CourseAndCount courseAndCount = new CourseAndCount();
                courseAndCount.course = course;
                courseAndCount.count = count;
                if (isDown == 1) {
                    downloadIng.add(courseAndCount);
                } else {
                    downloadFinish.add(courseAndCount);
                }
            } else {//无学程
                List<Lecture> lectureList = course.getLectureList();
                count += lectureList.size();
                for (Lecture lecture : lectureList) {
                    if (DbUtil.isDownloadIng(lecture.getBundleBean())) {
                        isDown = 1;
                        break;
                    }
                }
                CourseAndCount courseAndCount = new CourseAndCount();
                courseAndCount.course = course;
                courseAndCount.count = count;
                if (isDown == 1) {
                    downloadIng.add(courseAndCount);
                } else {
                    downloadFinish.add(courseAndCount);
                }
            }

        }
        return list;
    }

    private List<Course> getCourseListByUserId(String userId) {
        return daoSession.getCourseDao()
                .queryBuilder()
                .where(CourseDao.Properties.UserId.eq(userId))
                .list();
    }

    public void resetDownloadData() {
        // Every bundle left as downloading or waiting becomes paused, and all of them are saved in
        // one transaction.
        List<BundleBean> list = daoSession.getBundleBeanDao()
                .queryBuilder()
                .whereOr(BundleBeanDao.Properties.Status.eq(DownState.STATUS_DOWNLOADING),
                        BundleBeanDao.Properties.Status.eq(DownState.STATUS_WAITING))
                .list();
        for (BundleBean bundleBean : list) {
            bundleBean.setStatus(DownState.STATUS_PAUSE);
        }
        daoSession.getBundleBeanDao().updateInTx(list);
    }

    @SuppressWarnings("所有已下载 或 无下载：0;有下载中：1;全部暂停：2")
    public int getCourseDownloadStatus(Course course) {
        List<BundleBean> bundleBeans;
        if (course.getIsHaveChapter()) {//有学程
            QueryBuilder<BundleBean> tempQueryBuilder = daoSession.getBundleBeanDao().queryBuilder();
            // With chapters the bundle-to-lecture join has to pass through Chapter to reach the
            // course id; without chapters the Lecture row carries the course id directly.
            tempQueryBuilder.join((Join) tempQueryBuilder.join(BundleBeanDao.Properties.Id, Lecture.class, LectureDao.Properties.BundleId), LectureDao.Properties.ChapterId, Chapter.class, ChapterDao.Properties.ChapterId).where(ChapterDao.Properties.CourseId.eq(course.getCourseId()));
            // Only bundles that are not finished are loaded.
            bundleBeans = tempQueryBuilder.where(BundleBeanDao.Properties.Status.notEq(DownState.STATUS_FINISH)).list();
        } else {
            QueryBuilder<BundleBean> tempQueryBuilder = daoSession.getBundleBeanDao().queryBuilder();
            tempQueryBuilder.join(BundleBeanDao.Properties.Id, Lecture.class, LectureDao.Properties.BundleId).where(LectureDao.Properties.CourseId.eq(course.getCourseId()));
            bundleBeans = tempQueryBuilder.where(BundleBeanDao.Properties.Status.notEq(DownState.STATUS_FINISH)).list();
        }

        // Any waiting or downloading bundle gives status 1. Unfinished bundles that are all in
        // other states, such as paused, failed or not started, give 2. No unfinished bundles at
        // all gives 0.
        if (bundleBeans != null && bundleBeans.size() != 0) {//还有下载情况
            for (BundleBean bean : bundleBeans) {
                if (bean.getStatus() == DownState.STATUS_WAITING || bean.getStatus() == DownState.STATUS_DOWNLOADING) {
                    return DOWNLOAD_STATUS_HAVE_DOWNLOADING;
                }
            }
            return DOWNLOAD_STATUS_ALL_PAUSE;
        }

        return DOWNLOAD_STATUS_ALL_FINISH;
    }

    public Course getCourse(String userId, String courseId) {
        // One course per user and course id pair is expected.
        return daoSession.getCourseDao().queryBuilder().where(CourseDao.Properties.UserId.eq(userId), CourseDao.Properties.CourseId.eq(courseId)).unique();
    }

    public void deleteBundle(BundleBean bundleBean) {
        // resetItemBeans drops the cached list so getItemBeans reloads it from the database. The
        // items are deleted before their bundle.
        bundleBean.resetItemBeans();
        daoSession.getItemBeanDao().deleteInTx(bundleBean.getItemBeans());
        bundleBean.delete();
    }

    /**
     * A course paired with its lecture count, for the two lists built by getDownloadData.
     */
    public static class CourseAndCount {
        public Course course;
        public int count;//下载数目
    }

    /**
     * 获取课时下载状态
     */
    @SuppressWarnings("未开始: -1; 等待中: 0; 暂停: 1; 下载中: 2; 失败: 3; 已完成: 4; 删除: 5;")
    public int getLectureDownloadStatus(String userId,String courseId, String lectureId) {

        // A missing course, or a missing bundle for the lecture, is reported as STATUS_DELETE (5),
        // not as not started.
        BundleBean bean = getLectureBundleBean(userId, courseId,  lectureId);
        if (bean == null) {
            return DownState.STATUS_DELETE;
        }
          return   bean.getStatus();
    }

    private BundleBean getLectureBundleBean(String userId, String courseId,  String lectureId) {
        Course course = getCourse(userId,courseId);
        if (course == null) {
            return null;
        }

        BundleBean bean;
        if (course.getIsHaveChapter()) {//有学程
            QueryBuilder<BundleBean> tempQueryBuilder = daoSession.getBundleBeanDao().queryBuilder();
            // The lecture id is matched on the Lecture join, and the course is matched through the
            // Chapter join.
            tempQueryBuilder.join((Join) tempQueryBuilder.join(BundleBeanDao.Properties.Id, Lecture.class, LectureDao.Properties.BundleId).where(LectureDao.Properties.LectureId.eq(lectureId)), LectureDao.Properties.ChapterId, Chapter.class, ChapterDao.Properties.ChapterId).where(ChapterDao.Properties.CourseId.eq(course.getCourseId()));
            // Matches the lecture's bundle whatever its status.
            bean = tempQueryBuilder.unique();
        } else { //无学程
            QueryBuilder<BundleBean> tempQueryBuilder = daoSession.getBundleBeanDao().queryBuilder();
            // Without chapters, both the course id and the lecture id are matched on the Lecture
            // join.
            tempQueryBuilder.join(BundleBeanDao.Properties.Id, Lecture.class, LectureDao.Properties.BundleId).where(LectureDao.Properties.CourseId.eq(course.getCourseId()), LectureDao.Properties.LectureId.eq(lectureId));
            bean = tempQueryBuilder.unique();
        }
        return bean;
    }

    /**
     * 获取已下载课时地址
     *
     * @param courseId
     * @param lectureId
     * @return
     */
    public String getLectureDownloadPath(String userId, String courseId,String lectureId) {

        BundleBean bean = getLectureBundleBean(userId, courseId,  lectureId);
        // A path is returned only for a finished download; anything else, including an unknown
        // lecture, gives "".
        if (bean == null || bean.getStatus() != DownState.STATUS_FINISH) {
            return "";
        }

        return bean.getPath();
    }
}
