/*
 * Maps ItemBean entities to rows of ITEM_BEAN and back. The static methods create and drop the
 * table. The bind methods write an entity's fields into insert and update statements. The read
 * methods turn cursor rows into entities, and the insert hook copies the new row id back into the
 * entity. The cached query returns all items of one bundle in id order and serves BundleBean's
 * itemBeans relation.
 */
package com.allenex.lib.download.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.allenex.lib.download.db.ItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "ITEM_BEAN": The files of each download record. Written in the form greenDAO's generator gives.
 */
public class ItemBeanDao extends AbstractDao<ItemBean, Long> {

    public static final String TABLENAME = "ITEM_BEAN";

    /**
     * Properties of entity ItemBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is also the column's index in CREATE TABLE and its offset in readEntity, so
         * reordering one of them means reordering all three.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BundleId = new Property(1, long.class, "bundleId", false, "BUNDLE_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property TotalSize = new Property(5, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property CompletedSize = new Property(6, long.class, "completedSize", false, "COMPLETED_SIZE");
    }

    /**
     * The query is built on first use and then reused. Only its bundleId parameter changes between
     * calls.
     */
    private Query<ItemBean> bundleBean_ItemBeansQuery;

    public ItemBeanDao(DaoConfig config) {
        super(config);
    }

    public ItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BUNDLE_ID\" INTEGER NOT NULL ," + // 1: bundleId
                "\"URL\" TEXT ," + // 2: url
                "\"PATH\" TEXT ," + // 3: path
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 5: totalSize
                "\"COMPLETED_SIZE\" INTEGER NOT NULL );"); // 6: completedSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemBean entity) {
        // Statements are reused, and null fields are skipped rather than bound. Clearing first
        // stops one entity's url or path from staying bound for the next. A bind position is the
        // property ordinal plus one. An unbound id stays NULL, so SQLite assigns the next
        // AUTOINCREMENT id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBundleId());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getTotalSize());
        stmt.bindLong(7, entity.getCompletedSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemBean entity) {
        // Same bindings as the DatabaseStatement version, for callers that use Android's statement
        // type directly.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBundleId());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(4, path);
        }
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getTotalSize());
        stmt.bindLong(7, entity.getCompletedSize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the row. It is 0 for a plain select and
        // larger when the columns follow another entity's.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ItemBean readEntity(Cursor cursor, int offset) {
        // Columns 1, 4, 5 and 6 are NOT NULL, so they are read without a null check. With offset
        // 7, the id comes from column 7 and completedSize from column 13.
        ItemBean entity = new ItemBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // bundleId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // path
                cursor.getInt(offset + 4), // status
                cursor.getLong(offset + 5), // totalSize
                cursor.getLong(offset + 6) // completedSize
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ItemBean entity, int offset) {
        // Overwrites every field of an existing entity, as when a cached object is refreshed from
        // its row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBundleId(cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setTotalSize(cursor.getLong(offset + 5));
        entity.setCompletedSize(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(ItemBean entity, long rowId) {
        // After an insert, the database row id becomes the entity's id, so a later update or
        // delete finds the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ItemBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ItemBean entity) {
        // Unlike getKey, this has no null guard, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "itemBeans" to-many relationship of BundleBean. */
    public List<ItemBean> _queryBundleBean_ItemBeans(Long bundleId) {
        // The lock makes sure the shared query is built only once when several threads race here.
        // The eq(null) is a placeholder that setParameter(0, ...) fills on every call.
        synchronized (this) {
            if (bundleBean_ItemBeansQuery == null) {
                QueryBuilder<ItemBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.BundleId.eq(null));
                // Ordering by _id returns a bundle's items in the order they were inserted.
                queryBuilder.orderRaw("T.'_id' ASC");
                bundleBean_ItemBeansQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the query, so setting the parameter
        // on one thread does not change another thread's results.
        Query<ItemBean> query = bundleBean_ItemBeansQuery.forCurrentThread();
        query.setParameter(0, bundleId);
        return query.list();
    }
}
