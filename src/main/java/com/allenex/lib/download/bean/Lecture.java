/*
 * Persists one lecture as a row and links it, through the nullable bundleId, to the BundleBean
 * that tracks its download. getBundleBean resolves that link lazily through the DaoSession and
 * loads it again whenever bundleId differs from the key it last resolved. update and delete go
 * through the session's LectureDao. All three need __setDaoSession to have been called with a
 * non-null session, which happens when the entity is loaded or inserted through its DAO; until
 * then they throw DaoException.
 */
package com.allenex.lib.download.bean;

import com.allenex.lib.download.db.BundleBean;
import com.allenex.lib.download.db.greendao.DaoSession;
import com.allenex.lib.download.db.greendao.LectureDao;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A lecture chosen for download (table LECTURE), unique by lectureId; bundleId points at its
 * download record. It is the level-1 row of the downloading list.
 */
@Entity
public class Lecture implements MultiItemEntity {
    /**
     * Null for a lecture not yet inserted; autoincrement lets the database assign the value on
     * insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Stored as a UNIQUE column, so a plain insert of a second row with the same lectureId fails
     * with a constraint error.
     */
    @Unique
    private String lectureId;
    private String lectureName;
    private String lectureNo;
    private long lectureSort;
    private String chapterId;
    private String courseId;
    /** 0 smooth, 1 standard, 2 high: the quality to download. */
    private int playType;
    /**
     * Nullable link to BundleBean.id. A null value means there is no download record.
     */
    private Long bundleId;

    @ToOne(joinProperty = "bundleId")
    private BundleBean bundleBean;
    /**
     * The bundleId value that bundleBean was last loaded for; comparing it with bundleId is how
     * getBundleBean notices a changed link.
     */
    private transient Long bundleBean__resolvedKey;

    /**
     * Transient, so never stored in the table; set only through __setDaoSession.
     */
    private transient DaoSession daoSession;
    private transient LectureDao myDao;

    public Lecture() {
    }

    public Lecture(Long id, String lectureId, String lectureName, String lectureNo, long lectureSort, String chapterId,
                   String courseId, int playType, Long bundleId) {
        this.id = id;
        this.lectureId = lectureId;
        this.lectureName = lectureName;
        this.lectureNo = lectureNo;
        this.lectureSort = lectureSort;
        this.chapterId = chapterId;
        this.courseId = courseId;
        this.playType = playType;
        this.bundleId = bundleId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getLectureNo() {
        return lectureNo;
    }

    public void setLectureNo(String lectureNo) {
        this.lectureNo = lectureNo;
    }

    public long getLectureSort() {
        return lectureSort;
    }

    public void setLectureSort(long lectureSort) {
        this.lectureSort = lectureSort;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public Long getBundleId() {
        return bundleId;
    }

    public void setBundleId(Long bundleId) {
        this.bundleId = bundleId;
    }

    /**
     * The download record of this lecture (loaded again when bundleId changed), or null.
     */
    public BundleBean getBundleBean() {
        // Read once so that the comparison and the load use the same key even if setBundleId runs
        // in between.
        Long key = this.bundleId;
        // Example: a resolved key of 5 with bundleId now 7 causes a reload. A null key never
        // counts as resolved, so every call with a null bundleId enters this branch again and
        // still needs an attached session, even though no query is made.
        if (bundleBean__resolvedKey == null || !bundleBean__resolvedKey.equals(key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loads by primary key outside the lock; the result is null when no BundleBean row has
            // that id.
            BundleBean newBundleBean = key == null ? null : daoSession.getBundleBeanDao().load(key);
            // Both fields are written together under the lock, so another caller sees an object
            // that matches its key.
            synchronized (this) {
                bundleBean = newBundleBean;
                bundleBean__resolvedKey = key;
            }
        }
        return bundleBean;
    }

    /**
     * Writes every field of this row back by its id, and throws DaoException when the entity is
     * detached.
     */
    public void update() {
        dao().update(this);
    }

    /**
     * Removes this row by its id through LectureDao, and throws DaoException when the entity is
     * detached.
     */
    public void delete() {
        dao().delete(this);
    }

    /** Called by the DAO when the entity is loaded or inserted. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so that update and delete
        // throw.
        myDao = daoSession != null ? daoSession.getLectureDao() : null;
    }

    private LectureDao dao() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return myDao;
    }

    /**
     * Returns a constant for every lecture whatever its data, so the list adapter always gives it
     * the same row layout.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
