/*
 * Maps Course objects to the COURSE table, keyed by the autoincrement _id, with courseId kept
 * unique. Four places share one column order: the Properties ordinals, CREATE TABLE, the
 * bindValues positions and the readEntity offsets. The two boolean fields are stored as INTEGER 0
 * or 1; bindValues writes them and readEntity turns them back into booleans. attachEntity passes
 * the session to every loaded or inserted Course.
 */
package com.allenex.lib.download.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allenex.lib.download.bean.Course;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE": Downloaded courses, unique by courseId; IS_NEW_TYPE came with schema version 2. Written in the form greenDAO's generator gives.
 */
public class CourseDao extends AbstractDao<Course, Long> {

    public static final String TABLENAME = "COURSE";

    /**
     * Properties of entity Course.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 must match the createTable order and the readEntity offsets; Id alone is
         * the primary key, stored as _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property GoodsId = new Property(3, String.class, "goodsId", false, "GOODS_ID");
        public final static Property GoodsName = new Property(4, String.class, "goodsName", false, "GOODS_NAME");
        public final static Property CourseName = new Property(5, String.class, "courseName", false, "COURSE_NAME");
        public final static Property IsHaveChapter = new Property(6, boolean.class, "isHaveChapter", false, "IS_HAVE_CHAPTER");
        /**
         * Last column, so it is read at offset+7 in readEntity and bound at position 8 in
         * bindValues.
         */
        public final static Property IsNewType = new Property(7, boolean.class, "isNewType", false, "IS_NEW_TYPE");
    }

    /**
     * Null with the one-argument constructor, which leaves courses detached after load or insert.
     */
    private DaoSession daoSession;

    public CourseDao(DaoConfig config) {
        super(config);
    }

    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS on request, so creating over an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // COURSE_ID is UNIQUE, so a plain insert of a duplicate courseId fails. The booleans are
        // INTEGER NOT NULL because SQLite has no boolean type.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_ID\" TEXT UNIQUE ," + // 1: courseId
                "\"USER_ID\" TEXT ," + // 2: userId
                "\"GOODS_ID\" TEXT ," + // 3: goodsId
                "\"GOODS_NAME\" TEXT ," + // 4: goodsName
                "\"COURSE_NAME\" TEXT ," + // 5: courseName
                "\"IS_HAVE_CHAPTER\" INTEGER NOT NULL ," + // 6: isHaveChapter
                "\"IS_NEW_TYPE\" INTEGER NOT NULL );"); // 7: isNewType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, the statement fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Course entity) {
        // Clearing is needed because null strings are skipped; otherwise a reused statement would
        // keep, for instance, the previous course's userId.
        stmt.clearBindings();

        // A null id stays NULL, letting SQLite assign the next autoincrement id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        // Each nullable string is bound only when present; a skipped one is stored as NULL.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(4, goodsId);
        }

        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(5, goodsName);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(6, courseName);
        }
        // Booleans become 1 or 0, so an isHaveChapter of true is stored as 1.
        stmt.bindLong(7, entity.getIsHaveChapter() ? 1L : 0L);
        stmt.bindLong(8, entity.getIsNewType() ? 1L : 0L);
    }

    /**
     * Same layout as the overload above, for the platform statement type; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Course entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(4, goodsId);
        }

        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(5, goodsName);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(6, courseName);
        }
        stmt.bindLong(7, entity.getIsHaveChapter() ? 1L : 0L);
        stmt.bindLong(8, entity.getIsNewType() ? 1L : 0L);
    }

    @Override
    protected final void attachEntity(Course entity) {
        // The session goes to the entity after the base class has registered it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at the offset; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Course readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0 to offset+7 in createTable order. The boolean columns are
        // NOT NULL and need no null check; any nonzero value reads as true, so 1 gives true and 0
        // gives false.
        Course entity = new Course( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // goodsId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goodsName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // courseName
                cursor.getShort(offset + 6) != 0, // isHaveChapter
                cursor.getShort(offset + 7) != 0 // isNewType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        // Refreshes an existing object in place, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGoodsId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoodsName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCourseName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Nonzero reads as true, as in the constructor-based read above.
        entity.setIsHaveChapter(cursor.getShort(offset + 6) != 0);
        entity.setIsNewType(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Course entity, long rowId) {
        // The rowId of the insert is the _id value here, so it becomes the entity id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Course entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Course entity) {
        // False for a course never inserted. Unlike getKey, this throws on a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
