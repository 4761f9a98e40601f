// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): the student's courses, tasks, records, joining a class, password and WeChat binding.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The student tabs of list_module (area "list", data/list.json): tasks, courses (goods courses
 * and class plans) with catalogs and chapter practice, the record screens, joining a class with
 * an invitation code, changing the password and binding WeChat.
 */
public final class ListApi {
    static final String AREA = "list";

    private ListApi() {
    }

    public static void register(StubServer s) {
        s.on("v2/task/listTask", ListApi::listTask);
        s.on("v2/userGoods/listGoodsByUserId", ListApi::listGoodsByUserId);
        s.on("v2/partnerTeacherClassGoods/listChapterPractice", req -> chapterPractice(req, "goods", "goodsId"));
        s.on("v2/ccLectureResources/listChapterPractice", req -> chapterPractice(req, "plans", "ccPlanId"));
        s.on("v2/userProduct/listGoodsCourse", ListApi::listGoodsCourse);
        s.on("v2/course/getCourseInfoByClass", ListApi::courseInfoByClass);
        s.on("v2/ccLectureResources/listCourse", ListApi::listCourse);
        s.on("v2/ccUserPlan/listPlanByUserId", ListApi::listPlanByUserId);
        s.on("v2/courseRecord/listByCcCouseIdAndChapterId", ListApi::courseRecords);
        s.on("v2/testRecord/listByCcPlanIdAndType", ListApi::testRecords);
        s.on("v2/ccLectureKnowledge/listByChapterId", ListApi::wrongByChapter);
        s.on("v2/question/listQuestionType", ListApi::collectedQuestionTypes);
        s.on("v2/collect/listCourseCollectByCcPlanId", ListApi::collectedLectures);
        s.on("v2/userBaseInfo/checkUserInfo", ListApi::checkUserInfo);
        s.on("v2/partnerTeachingUser/joinClassFlow", ListApi::joinClassFlow);
        s.on("v2/register/updatePassword", ListApi::updatePassword);
        s.on("v2/login/bindWeChatAccount", ListApi::bindWeChatAccount);
    }

    /** The tasks of the caller's courses, each with the caller's user goods / plan id and the course name. */
    static Reply listTask(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return notLoggedIn();
        }
        JSONArray list = new JSONArray();
        for (JSONObject task : each(req, "tasks")) {
            JSONObject joined = joined(req, user, task.getString("goodsId"), task.getString("ccPlanId"));
            if (joined == null) {
                continue;
            }
            JSONObject row = copy(task);
            row.put("userGoodsId", joined.getString("userGoodsId"));
            row.put("userPlanId", joined.getString("userPlanId"));
            if (task.getString("ccPlanId") != null) {
                row.put("ccPlanName", find(req, "plans", "ccPlanId", task.getString("ccPlanId")).getString("ccPlanName"));
            } else {
                row.put("goodsName", find(req, "goods", "goodsId", task.getString("goodsId")).getString("goodsName"));
            }
            if (task.getString("lectureId") != null) {
                JSONObject lecture = lecture(req, task.getString("lectureId"));
                JSONObject heard = find(req, "listenRecords", "lectureId", task.getString("lectureId"), user);
                row.put("lectureName", lecture.getString("lectureName"));
                row.put("isKey", lecture.getString("isKey"));
                row.put("isSelf", lecture.getString("isSelf"));
                row.put("totalVideoTime", minutes(lecture.getIntValue("totalTime")));
                row.put("lectureListenTime", minutes(heard == null ? 0 : heard.getIntValue("lastListenTime")));
            }
            list.add(row);
        }
        return Reply.ok(object("taskList", list));
    }

    /** The caller's goods courses (type "2") and class plans (type "1"); isDrag from the account. */
    static Reply listGoodsByUserId(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return notLoggedIn();
        }
        JSONArray goodsList = new JSONArray();
        for (JSONObject joined : each(req, "userCourses")) {
            if (!isOf(joined, user)) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("type", joined.getString("type"));
            row.put("userGoodsId", joined.getString("userGoodsId"));
            row.put("userPlanId", joined.getString("userPlanId"));
            if ("2".equals(joined.getString("type"))) {
                JSONObject goods = find(req, "goods", "goodsId", joined.getString("goodsId"));
                row.put("goodsId", goods.getString("goodsId"));
                row.put("goodsName", goods.getString("goodsName"));
                row.put("classTeacherName", goods.getString("classTeacherName"));
                row.put("appPic", goods.getString("appPic"));
            } else {
                JSONObject plan = find(req, "plans", "ccPlanId", joined.getString("ccPlanId"));
                row.put("planId", plan.getString("ccPlanId"));
                row.put("planName", plan.getString("ccPlanName"));
                row.put("classTeacherName", plan.getString("classTeacherName"));
                row.put("appPic", "");
            }
            goodsList.add(row);
        }
        JSONObject body = object("goodsList", goodsList);
        body.put("isDrag", "" + user.getIntValue("isDrag"));
        body.put("isPop", "0");
        return Reply.ok(body);
    }

    /** The chapter practice papers of a goods course or a class plan. */
    static Reply chapterPractice(Request req, String area, String key) {
        JSONObject course = find(req, area, key, req.param(key, ""));
        if (course == null) {
            return Reply.fail("课程不存在");
        }
        return Reply.ok(object("paperList", course.getJSONArray("chapterPractice")));
    }

    /** The courses of a goods and the one the caller listened to last. */
    static Reply listGoodsCourse(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        JSONObject goods = find(req, "goods", "goodsId", req.param("goodsId", ""));
        if (goods == null) {
            return Reply.fail("课程不存在");
        }
        JSONObject joined = user == null ? null : joined(req, user, goods.getString("goodsId"), null);
        JSONObject body = object("goodsCourseList", goods.getJSONArray("courses"));
        body.put("lastListenCourseId", joined == null ? 0 : joined.getIntValue("lastListenCourseId"));
        return Reply.ok(body);
    }

    /** The catalog of a goods course by its courseware id. */
    static Reply courseInfoByClass(Request req) {
        JSONObject catalog = catalog(req, req.param("cwCourseId", ""));
        if (catalog == null) {
            return Reply.fail("课程不存在");
        }
        JSONObject body = copy(catalog);
        body.put("cwCourseId", req.param("cwCourseId"));
        return Reply.ok(body);
    }

    /** The catalog of a class plan. */
    static Reply listCourse(Request req) {
        JSONObject plan = find(req, "plans", "ccPlanId", req.param("ccPlanId", ""));
        if (plan == null) {
            return Reply.fail("班级不存在");
        }
        return Reply.ok(catalog(req, plan.getString("cwCourseId")));
    }

    /**
     * The caller's class plans for a record screen: type 1 (course) and 3 (wrong) with their
     * chapters, 2 (practice) with the practice types, 4 (collect) the plans alone.
     */
    static Reply listPlanByUserId(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return notLoggedIn();
        }
        String type = req.param("type", "");
        JSONArray planList = new JSONArray();
        for (JSONObject joined : each(req, "userCourses")) {
            if (!isOf(joined, user) || !"1".equals(joined.getString("type"))) {
                continue;
            }
            JSONObject plan = find(req, "plans", "ccPlanId", joined.getString("ccPlanId"));
            JSONObject row = new JSONObject(true);
            row.put("ccCourseId", plan.getString("ccCourseId"));
            row.put("ccPlanId", plan.getString("ccPlanId"));
            row.put("ccPlanName", plan.getString("ccPlanName"));
            row.put("isSelect", 0);
            if ("1".equals(type) || "3".equals(type)) {
                JSONArray chapters = new JSONArray();
                for (Object o : catalog(req, plan.getString("cwCourseId")).getJSONArray("chapterList")) {
                    JSONObject chapter = new JSONObject(true);
                    chapter.put("chapterId", ((JSONObject) o).getString("chapterId"));
                    chapter.put("chapterName", ((JSONObject) o).getString("chapterName"));
                    chapter.put("isSelect", 0);
                    chapters.add(chapter);
                }
                row.put("chapterList", chapters);
            }
            planList.add(row);
        }
        JSONObject body = object("planList", planList);
        body.put("isHavePlan", planList.isEmpty() ? 0 : 1);
        if ("2".equals(type)) {
            JSONArray types = new JSONArray();
            for (JSONObject t : each(req, "practiceTypes")) {
                JSONObject row = copy(t);
                row.put("isSelect", 0);
                types.add(row);
            }
            body.put("typeList", types);
        }
        return Reply.ok(body);
    }

    /** The caller's listened lectures of a chapter of a plan's course. */
    static Reply courseRecords(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        JSONObject plan = find(req, "plans", "ccCourseId", req.param("ccCourseId", ""));
        if (user == null || plan == null) {
            return user == null ? notLoggedIn() : Reply.fail("课程不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject lecture : lectures(req, plan, req.param("chapterId", ""))) {
            JSONObject heard = find(req, "listenRecords", "lectureId", lecture.getString("lectureId"), user);
            if (heard != null) {
                JSONObject row = new JSONObject(true);
                row.put("lectureId", lecture.getString("lectureId"));
                row.put("lectureName", lecture.getString("lectureName"));
                row.put("totalTime", lecture.getIntValue("totalTime"));
                row.put("lastListenTime", heard.getIntValue("lastListenTime"));
                row.put("uploadTime", heard.getLongValue("uploadTime"));
                list.add(row);
            }
        }
        return Reply.ok(object("list", list));
    }

    /** The caller's test records of a plan and practice type. */
    static Reply testRecords(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return notLoggedIn();
        }
        JSONArray list = new JSONArray();
        for (JSONObject r : each(req, "testRecords")) {
            if (isOf(r, user) && r.getString("ccPlanId").equals(req.param("ccPlanId")) && r.getString("type").equals(req.param("type"))) {
                JSONObject row = copy(r);
                row.remove("userId");
                list.add(row);
            }
        }
        return Reply.ok(object("list", list));
    }

    /** The knowledge points of a plan's chapter where the caller has wrong questions, with their count. */
    static Reply wrongByChapter(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        JSONObject plan = find(req, "plans", "ccPlanId", req.param("ccPlanId", ""));
        if (user == null || plan == null) {
            return user == null ? notLoggedIn() : Reply.fail("班级不存在");
        }
        JSONArray kpList = new JSONArray();
        JSONObject chapter = findIn(catalog(req, plan.getString("cwCourseId")).getJSONArray("chapterList"), "chapterId", req.param("chapterId", ""));
        JSONArray kps = chapter == null ? null : chapter.getJSONArray("kpList");
        for (int i = 0; kps != null && i < kps.size(); i++) {
            JSONObject kp = kps.getJSONObject(i);
            int count = 0;
            for (JSONObject w : each(req, "wrongQuestions")) {
                if (isOf(w, user) && kp.getString("kpId").equals(w.getString("kpId")) && plan.getString("ccPlanId").equals(w.getString("ccPlanId"))) {
                    count++;
                }
            }
            if (count > 0) {
                JSONObject row = copy(kp);
                row.put("kpNum", "" + count);
                kpList.add(row);
            }
        }
        return Reply.ok(object("kpList", kpList));
    }

    /** The caller's collected questions of a plan by question type: the count and the knowledge points. */
    static Reply collectedQuestionTypes(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, JSONObject> types = new LinkedHashMap<String, JSONObject>();
        StringBuilder allKps = new StringBuilder();
        for (JSONObject c : each(req, "questionCollects")) {
            if (!isOf(c, user) || !c.getString("ccPlanId").equals(req.param("ccPlanId"))) {
                continue;
            }
            JSONObject type = types.get(c.getString("questypeCode"));
            if (type == null) {
                type = new JSONObject(true);
                type.put("questypeCode", c.getString("questypeCode"));
                type.put("questypeName", c.getString("questypeName"));
                type.put("count", "0");
                type.put("kpIds", "");
                types.put(c.getString("questypeCode"), type);
            }
            type.put("count", "" + (type.getIntValue("count") + 1));
            type.put("kpIds", join(type.getString("kpIds"), c.getString("kpId")));
            allKps.replace(0, allKps.length(), join(allKps.toString(), c.getString("kpId")));
        }
        JSONObject body = object("list", new JSONArray(new java.util.ArrayList<Object>(types.values())));
        body.put("kpIds", allKps.toString());
        return Reply.ok(body);
    }

    /** The caller's collected lectures of a plan's course (courseId = ccCourseId). */
    static Reply collectedLectures(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return notLoggedIn();
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : each(req, "lectureCollects")) {
            if (isOf(c, user) && c.getString("ccCourseId").equals(req.param("courseId"))) {
                JSONObject row = new JSONObject(true);
                row.put("lectureId", c.getString("lectureId"));
                row.put("lectureName", lecture(req, c.getString("lectureId")).getString("lectureName"));
                list.add(row);
            }
        }
        return Reply.ok(object("collectList", list));
    }

    /** The caller's name and student number, to prefill joining a class. */
    static Reply checkUserInfo(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject body = new JSONObject(true);
        body.put("userName", user.getString("name"));
        body.put("studentNum", user.getString("studentNum") == null ? "" : user.getString("studentNum"));
        return Reply.ok(body);
    }

    /**
     * userName, studentNum, invitationCode: joins the caller to the plan of the code, takes its
     * school, and tells whether the school needs the profile filled in.
     */
    static Reply joinClassFlow(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return notLoggedIn();
        }
        if (req.param("userName", "").trim().isEmpty() || req.param("studentNum", "").trim().isEmpty()) {
            return Reply.fail("请填写姓名和学号");
        }
        JSONObject plan = find(req, "plans", "invitationCode", req.param("invitationCode", "").trim());
        if (plan == null) {
            return Reply.fail("邀请码无效，请向老师确认");
        }
        if (joined(req, user, null, plan.getString("ccPlanId")) != null) {
            return Reply.fail("您已加入该班级");
        }
        int next = 6001;
        for (JSONObject joined : each(req, "userCourses")) {
            next = Math.max(next, joined.getIntValue("userPlanId") + 1);
        }
        JSONObject joined = new JSONObject(true);
        joined.put("userId", user.getIntValue("userId"));
        joined.put("type", "1");
        joined.put("ccPlanId", plan.getString("ccPlanId"));
        joined.put("userPlanId", "" + next);
        req.store().area(AREA).getJSONArray("userCourses").add(joined);
        user.put("name", req.param("userName").trim());
        user.put("studentNum", req.param("studentNum").trim());
        user.put("partnerId", plan.getString("partnerId"));
        user.put("partnerName", plan.getString("partnerName"));
        user.put("isMustSupply", plan.getIntValue("isMustSupply"));
        JSONObject body = new JSONObject(true);
        body.put("isInfd", "" + user.getIntValue("isInfd"));
        body.put("isMustSupply", plan.getIntValue("isMustSupply"));
        body.put("partnerName", plan.getString("partnerName"));
        body.put("partnerId", plan.getString("partnerId"));
        return Reply.ok(body);
    }

    /** password1, password2: the caller's new password, typed twice, 4 to 20 characters. */
    static Reply updatePassword(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return notLoggedIn();
        }
        String password = req.param("password1", "");
        if (!password.equals(req.param("password2", ""))) {
            return Reply.fail("两次输入的密码不一致");
        }
        if (password.length() < 4 || password.length() > 20) {
            return Reply.fail("密码需为4-20位");
        }
        user.put("password", password);
        return Reply.ok();
    }

    /** unionId: binds the WeChat account to the caller, unless another student has it. */
    static Reply bindWeChatAccount(Request req) {
        Accounts accounts = Accounts.of(req.store());
        JSONObject user = accounts.current(req);
        if (user == null) {
            return notLoggedIn();
        }
        String unionId = req.param("unionId", "");
        JSONObject other = accounts.findStudentByUnionId(unionId);
        if (unionId.isEmpty() || (other != null && other != user)) {
            return Reply.fail(unionId.isEmpty() ? "微信授权失败" : "该微信已绑定其他账号");
        }
        user.put("unionId", unionId);
        return Reply.ok();
    }

    private static Reply notLoggedIn() {
        return Reply.fail("请先登录");
    }

    private static Iterable<JSONObject> each(Request req, String key) {
        JSONArray a = req.store().area(AREA).getJSONArray(key);
        java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
        for (int i = 0; a != null && i < a.size(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject find(Request req, String key, String field, String value) {
        return findIn(req.store().area(AREA).getJSONArray(key), field, value);
    }

    /** The caller's row of a per-user list whose field equals value. */
    private static JSONObject find(Request req, String key, String field, String value, JSONObject user) {
        for (JSONObject o : each(req, key)) {
            if (isOf(o, user) && value.equals(o.getString(field))) {
                return o;
            }
        }
        return null;
    }

    private static JSONObject findIn(JSONArray a, String field, String value) {
        for (int i = 0; a != null && i < a.size(); i++) {
            if (value != null && value.equals(a.getJSONObject(i).getString(field))) {
                return a.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean isOf(JSONObject row, JSONObject user) {
        return row.getIntValue("userId") == user.getIntValue("userId");
    }

    /** The caller's row in userCourses for the goods or the plan, or null. */
    private static JSONObject joined(Request req, JSONObject user, String goodsId, String ccPlanId) {
        for (JSONObject joined : each(req, "userCourses")) {
            if (isOf(joined, user) && (goodsId != null ? goodsId.equals(joined.getString("goodsId")) : ccPlanId != null && ccPlanId.equals(joined.getString("ccPlanId")))) {
                return joined;
            }
        }
        return null;
    }

    private static JSONObject catalog(Request req, String cwCourseId) {
        return req.store().area(AREA).getJSONObject("catalogs").getJSONObject(cwCourseId);
    }

    /** The lectures of a chapter of a plan's course. */
    private static Iterable<JSONObject> lectures(Request req, JSONObject plan, String chapterId) {
        java.util.List<JSONObject> list = new java.util.ArrayList<JSONObject>();
        JSONObject chapter = findIn(catalog(req, plan.getString("cwCourseId")).getJSONArray("chapterList"), "chapterId", chapterId);
        for (int i = 0; chapter != null && i < chapter.getJSONArray("lectureList").size(); i++) {
            list.add(chapter.getJSONArray("lectureList").getJSONObject(i));
        }
        return list;
    }

    /** A lecture of any catalog by its id. */
    private static JSONObject lecture(Request req, String lectureId) {
        for (Object catalog : req.store().area(AREA).getJSONObject("catalogs").values()) {
            for (Object chapter : ((JSONObject) catalog).getJSONArray("chapterList")) {
                JSONObject lecture = findIn(((JSONObject) chapter).getJSONArray("lectureList"), "lectureId", lectureId);
                if (lecture != null) {
                    return lecture;
                }
            }
        }
        return null;
    }

    private static JSONObject object(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<String, Object>(o));
    }

    private static String minutes(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static String join(String list, String id) {
        return ("," + list + ",").contains("," + id + ",") ? list : list.isEmpty() ? id : list + "," + id;
    }
}
