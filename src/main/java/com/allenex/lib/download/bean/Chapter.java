/*
 * greenDAO entity that also serves as the level-0, type-0 row of an expandable list, with its
 * lectures as children. Lectures come from LectureDao on the first getLectureList, through the
 * DaoSession set by __setDaoSession. update, delete and that query all throw DaoException on an
 * entity that was never attached. equals and hashCode use only chapterId, so two objects for the
 * same chapter match in sets and lists whatever their row id.
 */
package com.allenex.lib.download.bean;

import com.allenex.lib.download.db.greendao.ChapterDao;
import com.allenex.lib.download.db.greendao.DaoSession;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.annotation.Unique;

import java.util.List;

/**
 * A chapter of a downloaded course (table CHAPTER), unique by chapterId, and the level-0 row of the
 * downloading list. Two chapters are equal when their chapterId is.
 */
@Entity
public class Chapter extends AbstractExpandableItem<Lecture> implements MultiItemEntity {
    /**
     * Null until the row is inserted, when the database assigns it.
     */
    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String chapterId;
    private String courseId;
    private String chapterName;
    private long chapterSort;

    /**
     * Holds the lectures whose chapterId equals this chapter's chapterId.
     */
    @ToMany(referencedJoinProperty = "chapterId")
    private List<Lecture> lectureList;

    /**
     * Not stored in the table; set only by __setDaoSession.
     */
    @Transient
    private transient DaoSession daoSession;
    @Transient
    private transient ChapterDao myDao;

    public Chapter() {
    }

    public Chapter(Long id, String chapterId, String courseId, String chapterName, long chapterSort) {
        this.id = id;
        this.chapterId = chapterId;
        this.courseId = courseId;
        this.chapterName = chapterName;
        this.chapterSort = chapterSort;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public long getChapterSort() {
        return chapterSort;
    }

    public void setChapterSort(long chapterSort) {
        this.chapterSort = chapterSort;
    }

    /**
     * The downloaded lectures of this chapter by lecture sort; loaded on first access and kept.
     */
    public List<Lecture> getLectureList() {
        if (lectureList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is kept, and every caller gets that same list.
            List<Lecture> list = daoSession.getLectureDao()._queryChapter_LectureList(chapterId);
            synchronized (this) {
                if (lectureList == null) {
                    lectureList = list;
                }
            }
        }
        return lectureList;
    }

    public synchronized void resetLectureList() {
        // Makes the next getLectureList query again, for example after lectures were added or
        // removed.
        lectureList = null;
    }

    public void update() {
        dao().update(this);
    }

    public void delete() {
        dao().delete(this);
    }

    /** Called by the DAO when the entity is loaded or inserted. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, and dao() throws from then on.
        myDao = daoSession != null ? daoSession.getChapterDao() : null;
    }

    private ChapterDao dao() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return myDao;
    }

    @Override
    public int getItemType() {
        // Item type and level are both 0 for every chapter row.
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Chapter)) {
            return false;
        }
        String other = ((Chapter) o).chapterId;
        // Two chapters with null chapterId are equal. Chapters with row ids 5 and 9 but the same
        // chapterId "a" are also equal.
        return chapterId == null ? other == null : chapterId.equals(other);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: 0 for a null chapterId, otherwise the string's hash.
        return chapterId == null ? 0 : chapterId.hashCode();
    }
}
