/*
 * Opens the download database and applies its schema changes when the stored version differs from
 * the code's.
 */
package com.allenex.lib.download.db;

import android.content.Context;

import com.allenex.lib.download.db.greendao.CourseDao;
import com.allenex.lib.download.db.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DBOpenHelper extends DaoMaster.OpenHelper {
    public DBOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // On a downgrade, every table is dropped and created again, so all stored download data is
        // lost.
        if(newVersion < oldVersion){
            //删除所以表格
            DaoMaster.dropAllTables(db,true);
            //创建所以表格
            this.onCreate(db);
        }else {
            // Databases older than version 2 get the IsNewType column on COURSE, with 0 filled in
            // for existing rows.
            if (oldVersion<2){
                String add_col = "ALTER TABLE COURSE ADD " + CourseDao.Properties.IsNewType.columnName + " INTEGER DEFAULT 0 ";
                db.execSQL(add_col);
            }
        }
    }
}
