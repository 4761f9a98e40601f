/*
 * Opens the player's SQLite database file and hands it to DBExecutor through the DBHelper
 * interface. getInstance creates one static helper the first time it is called, using that call's
 * Context. The file path is resolved once in the constructor. Schema creation and upgrade hooks do
 * nothing, and getDatabase returns a writable handle or null when opening fails.
 */
package com.allenex.lib.wycplayer_module.player.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yunqing.core.db.database.DBHelper;

public class PlayerDBHelper extends SQLiteOpenHelper implements DBHelper {
    /**
     * 数据库名称
     */
    public static final String DEFAULT_DBNAME = "allenex_player.db";
    /**
     * 数据库版本号，如果递增设么onUpgrade()方法将被调用进行升级
     */
    public static final int DEFAULT_DBVERION = 1;
    /**
     * Shared by all callers; once this is set, later getInstance calls ignore their Context
     * argument.
     */
    private static PlayerDBHelper kaoQianDBHelper = null;

    private String path;


    public static PlayerDBHelper getInstance(Context context) {
        if (kaoQianDBHelper == null) {
            kaoQianDBHelper = new PlayerDBHelper(context);
        }
        return kaoQianDBHelper;
    }



    public PlayerDBHelper(Context contexts) {
        super(contexts, DEFAULT_DBNAME, null, DEFAULT_DBVERION);
        path = contexts.getDatabasePath(DEFAULT_DBNAME).getPath();
    }


    /**
     * 当然你也可以通过构造方法来按照需求来重新指定数据库名称
     * @param contexts
     * @param dbName
     * @param dbVersion
     */
    public PlayerDBHelper(Context contexts, String dbName, int dbVersion) {
        super(contexts, dbName, null, dbVersion);
        path = contexts.getDatabasePath(dbName).getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public SQLiteDatabase getDatabase() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            // Any exception while opening is printed and swallowed, so callers get null instead of
            // an exception.
            sqLiteDatabase = this.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sqLiteDatabase;
    }

    @Override
    public String getDatabasePath() {
        return path;
    }


}
