/*
 * Maps Lecture entities to rows of LECTURE and back, and attaches the owning session to every
 * lecture it loads or inserts. The static methods create and drop the table, and the bind and read
 * methods convert between fields and columns by position. Two lazily built queries list the
 * lectures of one course or of one chapter, ordered by LECTURE_SORT. The Course and Chapter
 * entities call these queries to fill their lectureList relations.
 */
package com.allenex.lib.download.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allenex.lib.download.bean.Lecture;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "LECTURE": Lectures chosen for download, unique by lectureId. Written in the form greenDAO's generator gives.
 */
public class LectureDao extends AbstractDao<Lecture, Long> {

    public static final String TABLENAME = "LECTURE";

    /**
     * Properties of entity Lecture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the column order in CREATE TABLE and the cursor offsets below. The id
         * maps to SQLite's "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LectureId = new Property(1, String.class, "lectureId", false, "LECTURE_ID");
        public final static Property LectureName = new Property(2, String.class, "lectureName", false, "LECTURE_NAME");
        public final static Property LectureNo = new Property(3, String.class, "lectureNo", false, "LECTURE_NO");
        public final static Property LectureSort = new Property(4, long.class, "lectureSort", false, "LECTURE_SORT");
        public final static Property ChapterId = new Property(5, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property CourseId = new Property(6, String.class, "courseId", false, "COURSE_ID");
        public final static Property PlayType = new Property(7, int.class, "playType", false, "PLAY_TYPE");
        /**
         * Declared as Long, not long, so a lecture can exist without a download record. The column
         * allows NULL.
         */
        public final static Property BundleId = new Property(8, Long.class, "bundleId", false, "BUNDLE_ID");
    }

    /**
     * This stays null when the DAO is built with the config-only constructor, and attachEntity
     * then hands lectures a null session.
     */
    private DaoSession daoSession;

    /**
     * Each cached query is built once on first use. One serves Course's lecture list and the other
     * serves Chapter's.
     */
    private Query<Lecture> course_LectureListQuery;
    private Query<Lecture> chapter_LectureListQuery;

    public LectureDao(DaoConfig config) {
        super(config);
    }

    public LectureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because LECTURE_ID is UNIQUE, a plain insert of a second row with the same lectureId
        // fails. Only NULL ids may repeat, since SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"LECTURE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LECTURE_ID\" TEXT UNIQUE ," + // 1: lectureId
                "\"LECTURE_NAME\" TEXT ," + // 2: lectureName
                "\"LECTURE_NO\" TEXT ," + // 3: lectureNo
                "\"LECTURE_SORT\" INTEGER NOT NULL ," + // 4: lectureSort
                "\"CHAPTER_ID\" TEXT ," + // 5: chapterId
                "\"COURSE_ID\" TEXT ," + // 6: courseId
                "\"PLAY_TYPE\" INTEGER NOT NULL ," + // 7: playType
                "\"BUNDLE_ID\" INTEGER );"); // 8: bundleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LECTURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Lecture entity) {
        // Bind position is the ordinal plus one; for example, lectureSort has ordinal 4 and is
        // bound at 5. Null strings and a null bundleId are left unbound, and clearBindings turns
        // them into NULL instead of values left over from the last entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String lectureId = entity.getLectureId();
        if (lectureId != null) {
            stmt.bindString(2, lectureId);
        }

        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(3, lectureName);
        }

        String lectureNo = entity.getLectureNo();
        if (lectureNo != null) {
            stmt.bindString(4, lectureNo);
        }
        stmt.bindLong(5, entity.getLectureSort());

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(6, chapterId);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(7, courseId);
        }
        stmt.bindLong(8, entity.getPlayType());

        Long bundleId = entity.getBundleId();
        if (bundleId != null) {
            stmt.bindLong(9, bundleId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Lecture entity) {
        // Same column order and null handling as the DatabaseStatement version.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String lectureId = entity.getLectureId();
        if (lectureId != null) {
            stmt.bindString(2, lectureId);
        }

        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(3, lectureName);
        }

        String lectureNo = entity.getLectureNo();
        if (lectureNo != null) {
            stmt.bindString(4, lectureNo);
        }
        stmt.bindLong(5, entity.getLectureSort());

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(6, chapterId);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(7, courseId);
        }
        stmt.bindLong(8, entity.getPlayType());

        Long bundleId = entity.getBundleId();
        if (bundleId != null) {
            stmt.bindLong(9, bundleId);
        }
    }

    @Override
    protected final void attachEntity(Lecture entity) {
        // The super call puts the entity in the identity scope. The session attached next lets its
        // relation methods and delete() reach the DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Lecture readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull first. LECTURE_SORT and PLAY_TYPE are NOT NULL and
        // are read directly.
        Lecture entity = new Lecture( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lectureId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lectureName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lectureNo
                cursor.getLong(offset + 4), // lectureSort
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chapterId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // courseId
                cursor.getInt(offset + 7), // playType
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // bundleId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Lecture entity, int offset) {
        // Refreshes an existing object in place, so holders of that object see the row's current
        // values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLectureId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLectureName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLectureNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLectureSort(cursor.getLong(offset + 4));
        entity.setChapterId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCourseId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlayType(cursor.getInt(offset + 7));
        entity.setBundleId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Lecture entity, long rowId) {
        // Gives a newly inserted lecture its row id, so hasKey becomes true and later updates
        // target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Lecture entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Lecture entity) {
        // The entity must not be null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "lectureList" to-many relationship of Course. */
    public List<Lecture> _queryCourse_LectureList(String courseId) {
        // Building is synchronized so two threads cannot both build and store a query. The
        // eq(null) placeholder becomes the courseId through setParameter(0, ...) below.
        synchronized (this) {
            if (course_LectureListQuery == null) {
                QueryBuilder<Lecture> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CourseId.eq(null));
                // Lectures come back in ascending LECTURE_SORT. Rows with equal sort values have
                // no guaranteed order among themselves.
                queryBuilder.orderRaw("T.'LECTURE_SORT' ASC");
                course_LectureListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, so concurrent calls with different course ids
        // do not mix up parameters.
        Query<Lecture> query = course_LectureListQuery.forCurrentThread();
        query.setParameter(0, courseId);
        return query.list();
    }

    /** Internal query to resolve the "lectureList" to-many relationship of Chapter. */
    public List<Lecture> _queryChapter_LectureList(String chapterId) {
        // Same lazy build as the course query, keyed on CHAPTER_ID and ordered by LECTURE_SORT.
        synchronized (this) {
            if (chapter_LectureListQuery == null) {
                QueryBuilder<Lecture> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ChapterId.eq(null));
                queryBuilder.orderRaw("T.'LECTURE_SORT' ASC");
                chapter_LectureListQuery = queryBuilder.build();
            }
        }
        Query<Lecture> query = chapter_LectureListQuery.forCurrentThread();
        query.setParameter(0, chapterId);
        return query.list();
    }
}
