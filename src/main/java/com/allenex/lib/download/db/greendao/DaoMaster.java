/*
 * Builds and tears down the download database's tables and hands out sessions over it. Opening a
 * database through the static helpers or the OpenHelper subclass creates every table. A DaoMaster
 * built over that database records one DaoConfig per DAO. Each newSession call then passes those
 * configs to a new DaoSession, which gives the caller the DAOs.
 */
package com.allenex.lib.download.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs of the download database. Written in the form
 * greenDAO's generator gives.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The OpenHelper passes this to Android's open helper. Raising it makes Android call the
     * concrete subclass's upgrade method on databases stored with a lower version.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CourseDao.createTable(db, ifNotExists);
        ChapterDao.createTable(db, ifNotExists);
        LectureDao.createTable(db, ifNotExists);
        BundleBeanDao.createTable(db, ifNotExists);
        ItemBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CourseDao.dropTable(db, ifExists);
        ChapterDao.dropTable(db, ifExists);
        LectureDao.dropTable(db, ifExists);
        BundleBeanDao.dropTable(db, ifExists);
        ItemBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered DAO class gets an entry in daoConfigMap. DaoSession looks up each of these
     * five classes and clones the entry, so a DAO left out here makes get return null and the
     * session constructor throw.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CourseDao.class);
        registerDaoClass(ChapterDao.class);
        registerDaoClass(LectureDao.class);
        registerDaoClass(BundleBeanDao.class);
        registerDaoClass(ItemBeanDao.class);
    }

    public DaoSession newSession() {
        // With the Session scope, loading the same row twice in one session returns the same
        // object, and changes to it are seen by every holder.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // This runs only on a database that has no tables yet, so it uses plain CREATE TABLE
            // with no IF NOT EXISTS.
            createAllTables(db, false);
        }
    }
}
