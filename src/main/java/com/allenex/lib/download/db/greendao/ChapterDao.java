/*
 * Maps Chapter objects to the CHAPTER table, keyed by the autoincrement _id, with chapterId kept
 * unique. The Properties ordinals, the CREATE TABLE order, the bindValues positions and the
 * readEntity offsets must agree column for column. Beyond plain row mapping, it serves a course's
 * chapter list. _queryCourse_ChapterList builds one parameterised query on first use, reuses it
 * for every later call and returns the chapters with a given courseId, ordered by CHAPTER_SORT
 * descending. attachEntity passes the session to each loaded or inserted Chapter.
 */
package com.allenex.lib.download.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allenex.lib.download.bean.Chapter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "CHAPTER": Chapters of downloaded courses, unique by chapterId. Written in the form greenDAO's generator gives.
 */
public class ChapterDao extends AbstractDao<Chapter, Long> {

    public static final String TABLENAME = "CHAPTER";

    /**
     * Properties of entity Chapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Positions 0 to 4 must match createTable and readEntity; only _id is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChapterId = new Property(1, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property CourseId = new Property(2, String.class, "courseId", false, "COURSE_ID");
        public final static Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterSort = new Property(4, long.class, "chapterSort", false, "CHAPTER_SORT");
    }

    /**
     * Null when built with the one-argument constructor, which leaves loaded or inserted chapters
     * without a session.
     */
    private DaoSession daoSession;

    /**
     * Built once, on the first call of _queryCourse_ChapterList, and shared; each call then works
     * on a per-thread instance of it.
     */
    private Query<Chapter> course_ChapterListQuery;

    public ChapterDao(DaoConfig config) {
        super(config);
    }

    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call succeed when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHAPTER_ID is UNIQUE, so a plain insert of a second row with the same chapterId fails.
        // CHAPTER_SORT is NOT NULL to match its primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHAPTER_ID\" TEXT UNIQUE ," + // 1: chapterId
                "\"COURSE_ID\" TEXT ," + // 2: courseId
                "\"CHAPTER_NAME\" TEXT ," + // 3: chapterName
                "\"CHAPTER_SORT\" INTEGER NOT NULL );"); // 4: chapterSort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapter entity) {
        // Old values are cleared because null strings below are skipped rather than bound, so they
        // end up NULL only after this call.
        stmt.clearBindings();

        // A null id leaves the column NULL, so SQLite picks the next autoincrement id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(3, courseId);
        }

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
        // Always bound, so a chapter never given a sort value is stored with 0.
        stmt.bindLong(5, entity.getChapterSort());
    }

    /**
     * Mirrors the overload above for the platform statement type; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapter entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(3, courseId);
        }

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
        stmt.bindLong(5, entity.getChapterSort());
    }

    @Override
    protected final void attachEntity(Chapter entity) {
        // The entity gets this DAO's session after the base class has registered it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the offset, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+4 in createTable order. CHAPTER_SORT needs no null
        // check because it is NOT NULL.
        Chapter entity = new Chapter( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapterId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterName
                cursor.getLong(offset + 4) // chapterSort
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        // Refreshes an existing object field by field instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterSort(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Chapter entity, long rowId) {
        // The rowId of the insert equals _id for this table, so it becomes the entity id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Chapter entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chapter entity) {
        // False until the chapter has been inserted; throws on a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "chapterList" to-many relationship of Course. */
    public List<Chapter> _queryCourse_ChapterList(String courseId) {
        // Building is locked so that concurrent first calls create only one query. eq(null) only
        // reserves parameter 0 for the courseId set below.
        synchronized (this) {
            if (course_ChapterListQuery == null) {
                QueryBuilder<Chapter> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CourseId.eq(null));
                // Highest sort value first: chapters with sort 3, 1 and 2 come back as 3, 2, 1. T
                // is the table alias the query builder uses.
                queryBuilder.orderRaw("T.'CHAPTER_SORT' DESC");
                course_ChapterListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter here
        // cannot change a query running on another thread.
        Query<Chapter> query = course_ChapterListQuery.forCurrentThread();
        // A null courseId binds NULL, and COURSE_ID = NULL matches no row in SQL, so the result is
        // empty.
        query.setParameter(0, courseId);
        // Runs the query and returns every match; the list is empty when there are none.
        return query.list();
    }
}
