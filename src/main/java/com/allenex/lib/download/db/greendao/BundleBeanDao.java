/*
 * Maps BundleBean objects to their table for the base AbstractDao, keyed by the autoincrement _id.
 * One column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE statement, the 1-based positions in bindValues and the reads at offset+0 to offset+7 in
 * readEntity. Adding or moving a column means changing all four. attachEntity gives each loaded or
 * inserted entity the session, so its lazy item list can be queried.
 */
package com.allenex.lib.download.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allenex.lib.download.db.BundleBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BUNDLE_BEAN": Download records, one per lecture. Written in the form greenDAO's generator gives.
 */
public class BundleBeanDao extends AbstractDao<BundleBean, Long> {

    public static final String TABLENAME = "BUNDLE_BEAN";

    /**
     * Properties of entity BundleBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's 0-based position and must match createTable and
         * readEntity. Only Id is the primary key, and its column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property TotalSize = new Property(5, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property CompletedSize = new Property(6, long.class, "completedSize", false, "COMPLETED_SIZE");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands entities a
     * null session and they stay detached.
     */
    private DaoSession daoSession;

    public BundleBeanDao(DaoConfig config) {
        super(config);
    }

    public BundleBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement succeeds instead of failing on a database that already
        // has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // String fields map to nullable TEXT and primitive fields to INTEGER NOT NULL. That is why
        // readEntity reads the last four columns without isNull checks.
        db.execSQL("CREATE TABLE " + constraint + "\"BUNDLE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT ," + // 1: key
                "\"PATH\" TEXT ," + // 2: path
                "\"URL\" TEXT ," + // 3: url
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 5: totalSize
                "\"COMPLETED_SIZE\" INTEGER NOT NULL ," + // 6: completedSize
                "\"TYPE\" INTEGER NOT NULL );"); // 7: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the drop fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUNDLE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BundleBean entity) {
        // Clearing first matters because null fields are skipped below. Without it, a reused
        // statement would keep, for example, the url bound for the previous entity.
        stmt.clearBindings();

        // A null id leaves position 1 NULL, so on insert SQLite assigns the next autoincrement
        // value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        // Primitive fields are always bound, 0 included.
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getTotalSize());
        stmt.bindLong(7, entity.getCompletedSize());
        stmt.bindLong(8, entity.getType());
    }

    /**
     * Same binding as the overload above, for the platform statement type; the two must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BundleBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getTotalSize());
        stmt.bindLong(7, entity.getCompletedSize());
        stmt.bindLong(8, entity.getType());
    }

    @Override
    protected final void attachEntity(BundleBean entity) {
        // The base bookkeeping runs first, then the session is set, so relation getters work on
        // entities returned by this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset; returns null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BundleBean readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its column position, so the cursor's columns must
        // follow createTable order starting at offset.
        BundleBean entity = new BundleBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
                cursor.getInt(offset + 4), // status
                cursor.getLong(offset + 5), // totalSize
                cursor.getLong(offset + 6), // completedSize
                cursor.getInt(offset + 7) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BundleBean entity, int offset) {
        // Overwrites every stored field of an existing object instead of building a new one; the
        // cached item list is left as it is.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setTotalSize(cursor.getLong(offset + 5));
        entity.setCompletedSize(cursor.getLong(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(BundleBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the new rowId is the _id value, so it becomes the
        // entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BundleBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BundleBean entity) {
        // False for an entity never inserted. Unlike getKey, this throws on a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
