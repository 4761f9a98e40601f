/*
 * greenDAO entity with two to-many lists joined on courseId: chapters through ChapterDao and all
 * lectures through LectureDao. Both load on the first get and stay cached until their reset method
 * runs, which callers need after changing those rows. The DAO helpers throw DaoException while no
 * DaoSession is set, so only entities loaded or inserted through greenDAO can resolve lists or
 * delete.
 */
package com.allenex.lib.download.bean;

import com.allenex.lib.download.db.greendao.ChapterDao;
import com.allenex.lib.download.db.greendao.CourseDao;
import com.allenex.lib.download.db.greendao.DaoSession;
import com.allenex.lib.download.db.greendao.LectureDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Unique;

import java.util.List;

/**
 * A downloaded course of a user (table COURSE). courseId is unique: adding lectures again
 * replaces the row. Its chapters and lectures are joined by courseId.
 */
@Entity
public class Course {
    /**
     * Null until the row is inserted, when the database assigns it.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * The join key for both lists below.
     */
    @Unique
    private String courseId;
    private String userId;
    private String goodsId;
    private String goodsName;
    private String courseName;
    /**
     * The getters for this and isNewType are named getIsHaveChapter and getIsNewType, after the
     * field names.
     */
    private boolean isHaveChapter;
    private boolean isNewType;

    /**
     * Holds the chapters whose courseId equals this course's courseId.
     */
    @ToMany(referencedJoinProperty = "courseId")
    private List<Chapter> chapterList;
    /**
     * Matched by courseId alone, so lectures that sit inside chapters are in this list as well.
     */
    @ToMany(referencedJoinProperty = "courseId")
    private List<Lecture> lectureList;

    /**
     * Set by __setDaoSession. The transient keyword keeps both out of Java serialization.
     */
    private transient DaoSession daoSession;
    private transient CourseDao myDao;

    public Course() {
    }

    public Course(Long id, String courseId, String userId, String goodsId, String goodsName, String courseName,
                  boolean isHaveChapter, boolean isNewType) {
        this.id = id;
        this.courseId = courseId;
        this.userId = userId;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.courseName = courseName;
        this.isHaveChapter = isHaveChapter;
        this.isNewType = isNewType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public boolean getIsHaveChapter() {
        return isHaveChapter;
    }

    public void setIsHaveChapter(boolean isHaveChapter) {
        this.isHaveChapter = isHaveChapter;
    }

    public boolean getIsNewType() {
        return isNewType;
    }

    public void setIsNewType(boolean isNewType) {
        this.isNewType = isNewType;
    }

    /**
     * The chapters of this course, newest sort first; loaded on first access and kept.
     */
    public List<Chapter> getChapterList() {
        if (chapterList == null) {
            // The query runs outside the lock. When two threads race, the first list stored wins
            // and both callers return it.
            List<Chapter> list = session()._queryCourse_ChapterList(courseId);
            synchronized (this) {
                if (chapterList == null) {
                    chapterList = list;
                }
            }
        }
        return chapterList;
    }

    public synchronized void resetChapterList() {
        // Forces the next getChapterList to query again.
        chapterList = null;
    }

    /**
     * Every lecture of this course (with or without chapter), by lecture sort.
     */
    public List<Lecture> getLectureList() {
        if (lectureList == null) {
            // Follows the same load-once pattern as getChapterList, but through LectureDao.
            List<Lecture> list = lectureSession()._queryCourse_LectureList(courseId);
            synchronized (this) {
                if (lectureList == null) {
                    lectureList = list;
                }
            }
        }
        return lectureList;
    }

    public synchronized void resetLectureList() {
        // Call after this course's lectures change so the next getLectureList reloads.
        lectureList = null;
    }

    public void delete() {
        // Deletes this row through CourseDao; this method does not touch chapters or lectures.
        dao().delete(this);
    }

    /** Called by the DAO when the entity is loaded or inserted. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, and every helper below throws from then on.
        myDao = daoSession != null ? daoSession.getCourseDao() : null;
    }

    /**
     * Returns the session's ChapterDao, which getChapterList queries.
     */
    private ChapterDao session() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getChapterDao();
    }

    /**
     * Returns the session's LectureDao, which getLectureList queries.
     */
    private LectureDao lectureSession() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getLectureDao();
    }

    private CourseDao dao() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return myDao;
    }
}
