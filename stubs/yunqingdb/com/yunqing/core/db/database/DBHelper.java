// Stand-in for the com.yunqing.core.db SQLite helper library, written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.yunqing.core.db.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Gives a {@link com.yunqing.core.db.DBExecutor} its database.
 */
public interface DBHelper {
    SQLiteDatabase getDatabase();

    String getDatabasePath();
}
