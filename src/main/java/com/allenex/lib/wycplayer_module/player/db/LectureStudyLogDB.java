/*
 * Keeps LectureStudyLog records in the player's own database through a DBExecutor built on the
 * PlayerDBHelper singleton. Single records are inserted, updated or deleted by id. Queries filter
 * by user, by user plus courseware and course, or by user with status 0. updateList resets a batch
 * of logs to status 1 and writes each one back.
 */
package com.allenex.lib.wycplayer_module.player.db;

import android.content.Context;

import com.allenex.lib.wycplayer_module.player.bean.LectureStudyLog;
import com.yunqing.core.db.DBExecutor;
import com.yunqing.core.db.sql.Sql;
import com.yunqing.core.db.sql.SqlFactory;

import java.util.List;

public class LectureStudyLogDB {

        DBExecutor dbExecutor = null;
        Sql sql = null;
        Context mContext;

        public LectureStudyLogDB(Context context) {
            this.mContext = context;
            dbExecutor = DBExecutor.getInstance(PlayerDBHelper.getInstance(mContext));
        }

        public void insert(LectureStudyLog lectureStudyLog) {
            dbExecutor.insert(lectureStudyLog);
        }


        public void update(LectureStudyLog lectureStudyLog) {
            dbExecutor.updateById(lectureStudyLog);
        }


        public void delete(LectureStudyLog lectureStudyLog) {
            // Only the log's id is used to delete, so the passed object's other fields play no
            // part.
            dbExecutor.deleteById(LectureStudyLog.class,lectureStudyLog.getId());
        }


        public LectureStudyLog find(String id) {
            return dbExecutor.findById(LectureStudyLog.class, id);
        }

    /**
     * 根据  userId，lectureId，courseId获取
     * @param userId
     * @param lectureId
     * @param courseId
     * @return
     */
    public LectureStudyLog findByLectureIdAndCourseId(String userId,String lectureId,String courseId) {
        // The lectureId argument is matched against the coursewareId column, and only the first
        // matching row is returned.
        sql = SqlFactory.find(LectureStudyLog.class).where("userId=?  and coursewareId=? and courseId=?", new Object[]{userId,lectureId,courseId});
        return (LectureStudyLog) dbExecutor.executeQueryGetFirstEntry(sql);
    }

        public long findAllCount() {
            return dbExecutor.count(LectureStudyLog.class);
        }


        public List<LectureStudyLog>  findAll(String userId) {
            sql = SqlFactory.find(LectureStudyLog.class).where("userId=?",new Object[]{userId});
            return dbExecutor.executeQuery(sql);
        }

        public List<LectureStudyLog>  findAllByStatus(String userId) {
            // Selects this user's logs still at status 0; updateList sets status to 1, so logs it
            // has processed drop out of this result.
            sql = SqlFactory.find(LectureStudyLog.class).where("userId=? and status=?",new Object[]{userId,0});
            return dbExecutor.executeQuery(sql);
        }

    /**
     * 修改状态为1，开始时间和总时间改为0，并更新到数据库
     * @param lectureStudyLogs
     */
    public void updateList(List<LectureStudyLog> lectureStudyLogs) {
        // Each entry is changed in place in the caller's list and then written on its own through
        // update. An empty list does nothing.
        for (int i = 0; i < lectureStudyLogs.size(); i++) {
            lectureStudyLogs.get(i).setStatus(1);
            lectureStudyLogs.get(i).setDateBeginTimeStr("0");
            lectureStudyLogs.get(i).setMinutesTime("0");
            LectureStudyLog lectureStudyLog = lectureStudyLogs.get(i);
            update(lectureStudyLog);
        }
    }
}
