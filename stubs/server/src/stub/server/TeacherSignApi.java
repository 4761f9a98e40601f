// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): classroom sign-in sessions of the teacher app and the students' sign-in.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Sign-in sessions of area "teacher" ("signs"): a goods class session is keyed by teacherSignId
 * and teacherClassGoodsId, a class plan session by ccCourseSignId and teacherClassCcId. A session
 * holds the gesture key, its end time (five minutes after it starts, or when the teacher ends it)
 * and one log per student of the course's classes with the sign status: "0" absent, "1" present,
 * "2" late, "3" leave. An abandoned session is deleted. The sessions a student has a log in are
 * the sign-in tasks of the student's task tab (ListApi).
 */
public final class TeacherSignApi {
    /** How long a session stays open: the teacher app's countdown. */
    static final long DURATION = 5 * 60 * 1000L;

    private TeacherSignApi() {
    }

    public static void register(StubServer s) {
        s.on("v2/partnerTeacherSign/createTeacherSign", req -> create(req, Mode.GOODS));
        s.on("v2/ccCourseSign/createSign", req -> create(req, Mode.CC));
        s.on("v2/partnerTeacherSign/getSignLogCount", req -> count(req, Mode.GOODS));
        s.on("v2/ccCourseSign/getSignLogCount", req -> count(req, Mode.CC));
        s.on("v2/partnerTeacherSign/terminateTeacherSign", req -> terminate(req, Mode.GOODS));
        s.on("v2/ccCourseSign/terminateSign", req -> terminate(req, Mode.CC));
        s.on("v2/partnerTeacherSign/abandonTeacherSign", req -> abandon(req, Mode.GOODS));
        s.on("v2/ccCourseSign/abandonSign", req -> abandon(req, Mode.CC));
        s.on("v2/partnerTeacherSign/listByTeacherClassGoodsId", req -> history(req, Mode.GOODS));
        s.on("v2/ccCourseSign/listByTeacherClassCcId", req -> history(req, Mode.CC));
        s.on("v2/partnerTeacherSign/listByPartnerTeacherSignId", req -> results(req, Mode.GOODS));
        s.on("v2/ccCourseSign/listByCcCourseSignId", req -> results(req, Mode.CC));
        s.on("v2/partnerTeacherSign/updateSign", req -> update(req, Mode.GOODS));
        s.on("v2/ccCourseSign/updateSign", req -> update(req, Mode.CC));
        s.on("v2/signLog/sign", req -> sign(req, Mode.GOODS));
        s.on("v2/ccSignLog/sign", req -> sign(req, Mode.CC));
    }

    /** The names of a session's ids in the two modes. */
    enum Mode {
        GOODS("teacherSignId", "teacherClassGoodsId", "goodsId", "teacherSignList"),
        CC("ccCourseSignId", "teacherClassCcId", "ccPlanId", "ccCourseSignList");

        final String signId;
        final String classId;
        final String courseId;
        final String listKey;

        Mode(String signId, String classId, String courseId, String listKey) {
            this.signId = signId;
            this.classId = classId;
            this.courseId = courseId;
            this.listKey = listKey;
        }
    }

    /**
     * Opens a session with the gesture key for the class course: an absent log for each student.
     * Answers personCount (the students) and the new session id.
     */
    static Reply create(Request req, Mode mode) {
        JSONObject course = TeacherApi.course(req, mode.classId);
        if (course == null) {
            return Reply.fail("班级不存在");
        }
        if (req.param("signKey", "").length() < 4) {
            return Reply.fail("手势至少连接4个点");
        }
        JSONObject data = TeacherApi.data(req);
        long now = System.currentTimeMillis();
        int held = 0;
        for (JSONObject s : Json.each(data, "signs")) {
            if (course.getString(mode.classId).equals(s.getString(mode.classId))) {
                held++;
            }
        }
        JSONObject session = new JSONObject(true);
        session.put(mode.signId, String.valueOf(Json.next(data)));
        session.put(mode.classId, course.getString(mode.classId));
        session.put("signName", "第" + (held + 1) + "次签到");
        session.put("signKey", req.param("signKey"));
        session.put("startTime", TeacherApi.format(now, "yyyy-MM-dd HH:mm:ss"));
        session.put("endTime", TeacherApi.format(now + DURATION, "yyyy-MM-dd HH:mm:ss"));
        session.put("ended", false);
        JSONArray logs = new JSONArray();
        List<Integer> students = TeacherApi.students(req.store(), course);
        for (Integer userId : students) {
            JSONObject log = new JSONObject(true);
            log.put("signLogId", String.valueOf(Json.next(data)));
            log.put("userId", userId);
            log.put("signStatus", "0");
            log.put("signTime", "");
            logs.add(log);
        }
        session.put("logs", logs);
        data.getJSONArray("signs").add(session);
        JSONObject body = new JSONObject(true);
        body.put("personCount", String.valueOf(students.size()));
        body.put(mode.signId, session.getString(mode.signId));
        return Reply.ok(body);
    }

    /** haveSignedCount: the students present or late so far. */
    static Reply count(Request req, Mode mode) {
        JSONObject session = session(req, mode);
        if (session == null) {
            return Reply.fail("签到不存在");
        }
        int signed = 0;
        for (JSONObject log : Json.each(session, "logs")) {
            if ("1".equals(log.getString("signStatus")) || "2".equals(log.getString("signStatus"))) {
                signed++;
            }
        }
        return Reply.ok(Json.object("haveSignedCount", String.valueOf(signed)));
    }

    /** Ends the session now; students can no longer sign in. */
    static Reply terminate(Request req, Mode mode) {
        JSONObject session = session(req, mode);
        if (session == null) {
            return Reply.fail("签到不存在");
        }
        if (!ended(session)) {
            session.put("endTime", TeacherApi.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        }
        session.put("ended", true);
        return Reply.ok();
    }

    /** Deletes the session and its logs. */
    static Reply abandon(Request req, Mode mode) {
        JSONObject session = session(req, mode);
        if (session == null) {
            return Reply.fail("签到不存在");
        }
        TeacherApi.data(req).getJSONArray("signs").remove(session);
        return Reply.ok();
    }

    /** The sessions of the class course, newest first: id, name and start time. */
    static Reply history(Request req, Mode mode) {
        JSONArray list = new JSONArray();
        for (JSONObject s : Json.each(TeacherApi.data(req), "signs")) {
            if (s.getString(mode.signId) != null && req.param(mode.classId, "").equals(s.getString(mode.classId))) {
                JSONObject row = TeacherApi.copy(s, mode.signId, "signName");
                row.put("signTime", s.getString("startTime").substring(0, 16));
                list.add(0, row);
            }
        }
        return Reply.ok(Json.object(mode.listKey, list));
    }

    /** personCount (students of the class) and each one's sign log in the session. */
    static Reply results(Request req, Mode mode) {
        JSONObject session = session(req, mode);
        JSONObject c = Json.find(Json.each(TeacherApi.data(req), "classes"), "classId", req.param("classId"));
        if (session == null || c == null) {
            return Reply.fail("签到不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject log : Json.each(session, "logs")) {
            if (c.getJSONArray("students").contains(log.getInteger("userId"))) {
                JSONObject student = Accounts.of(req.store()).findById(log.getIntValue("userId"));
                JSONObject row = TeacherApi.copy(log, "signLogId", "signStatus", "signTime");
                row.put("realName", student.getString("name"));
                row.put("studentNum", student.getString("studentNum"));
                list.add(row);
            }
        }
        JSONObject body = Json.object("personCount", String.valueOf(list.size()));
        body.put("signLogList", list);
        return Reply.ok(body);
    }

    /** Sets a student's status ("0".."3"); present or late without a time gets the time of now. */
    static Reply update(Request req, Mode mode) {
        String status = req.param("signStatus", "");
        if (!"0123".contains(status) || status.length() != 1) {
            return Reply.fail("签到状态不正确");
        }
        for (JSONObject s : Json.each(TeacherApi.data(req), "signs")) {
            if (s.getString(mode.signId) == null) {
                continue;
            }
            JSONObject log = Json.find(Json.each(s, "logs"), "signLogId", req.param("signLogId"));
            if (log != null) {
                log.put("signStatus", status);
                if (("1".equals(status) || "2".equals(status)) && log.getString("signTime").isEmpty()) {
                    log.put("signTime", TeacherApi.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
                }
                return Reply.ok();
            }
        }
        return Reply.fail("签到记录不存在");
    }

    /**
     * A student signs in to an open session of a course they belong to (goodsId or ccPlanId): the
     * log becomes present with the time of now. Refused once the session has ended, or twice.
     */
    static Reply sign(Request req, Mode mode) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JSONObject session = session(req, mode);
        JSONObject course = session == null ? null
                : Json.find(Json.each(TeacherApi.data(req), "courses"), mode.classId, session.getString(mode.classId));
        if (course == null || !req.param(mode.courseId, "").equals(course.getString(mode.courseId))) {
            return Reply.fail("签到不存在");
        }
        if (ended(session)) {
            return Reply.fail("签到已结束");
        }
        JSONObject log = Json.find(Json.each(session, "logs"), "userId", user.getString("userId"));
        if (log == null) {
            return Reply.fail("您不在本班，无法签到");
        }
        if (!"0".equals(log.getString("signStatus"))) {
            return Reply.fail("您已签到");
        }
        log.put("signStatus", "1");
        log.put("signTime", TeacherApi.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        return Reply.ok();
    }

    /**
     * The sign-in tasks of a student, newest first: per session holding a log of theirs, type
     * "3" with the course's goodsId or ccPlanId, the session id, its gesture ("singKey"), its
     * start and end and the end as the task tab words it ("周四 23:59 截止").
     */
    static List<JSONObject> studentTasks(Store store, int userId) {
        JSONObject data = store.area(TeacherApi.AREA);
        List<JSONObject> tasks = new ArrayList<JSONObject>();
        for (JSONObject s : Json.each(data, "signs")) {
            Mode mode = s.containsKey(Mode.GOODS.signId) ? Mode.GOODS : Mode.CC;
            if (Json.find(Json.each(s, "logs"), "userId", String.valueOf(userId)) == null) {
                continue;
            }
            JSONObject course = Json.find(Json.each(data, "courses"), mode.classId, s.getString(mode.classId));
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(TeacherApi.time(s.getString("endTime")));
            JSONObject task = Json.object("type", "3");
            task.put(mode.courseId, course.getString(mode.courseId));
            task.put(mode.signId, s.getString(mode.signId));
            task.put("singKey", s.getString("signKey"));
            task.put("signStartTime", s.getString("startTime"));
            task.put("signEndTime", s.getString("endTime"));
            task.put("signEndTimeWeek", "周" + "日一二三四五六".charAt(end.get(Calendar.DAY_OF_WEEK) - 1) + " "
                    + TeacherApi.format(end.getTimeInMillis(), "HH:mm") + " 截止");
            tasks.add(0, task);
        }
        return tasks;
    }

    private static JSONObject session(Request req, Mode mode) {
        return Json.find(Json.each(TeacherApi.data(req), "signs"), mode.signId, req.param(mode.signId));
    }

    /** Ended by the teacher, or past its end time. */
    static boolean ended(JSONObject session) {
        return session.getBooleanValue("ended") || System.currentTimeMillis() >= TeacherApi.time(session.getString("endTime"));
    }
}
