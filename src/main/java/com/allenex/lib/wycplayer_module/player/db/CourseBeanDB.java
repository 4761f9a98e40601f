/*
 * Stores and looks up CourseBean rows through a DBExecutor bound to the PlayerDBHelper singleton.
 * Lookups by user and course build a Sql query, keep it in the shared sql field and then run it.
 * Plain id lookups and counts go straight to the executor.
 */
package com.allenex.lib.wycplayer_module.player.db;

import android.content.Context;

import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.yunqing.core.db.DBExecutor;
import com.yunqing.core.db.sql.Sql;
import com.yunqing.core.db.sql.SqlFactory;

import java.util.List;

public class CourseBeanDB {
    DBExecutor dbExecutor = null;
    Sql sql = null;
    Context mContext;

    public CourseBeanDB(Context context) {
        this.mContext = context;
        dbExecutor = DBExecutor.getInstance(PlayerDBHelper.getInstance(mContext));
    }

    public void insert(CourseBean courseBean) {
        dbExecutor.insert(courseBean);
    }


    public void update(CourseBean courseBean) {
        dbExecutor.updateById(courseBean);
    }


    public CourseBean find(String id) {
        return dbExecutor.findById(CourseBean.class, id);
    }

    public CourseBean findById(String userId, String cwCourseId) {
        // When several rows share this user and course, only the first match is returned.
        sql = SqlFactory.find(CourseBean.class).where("userId=?  and cwCourseId=? ", new Object[]{userId, cwCourseId});
        return (CourseBean) dbExecutor.executeQueryGetFirstEntry(sql);
    }


    public long findAllCount() {
        return dbExecutor.count(CourseBean.class);
    }


    public List<CourseBean> findAll(String userId) {
        sql = SqlFactory.find(CourseBean.class).where("userId=?", new Object[]{userId});
        return dbExecutor.executeQuery(sql);
    }


}
