// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): the student's courses, tasks, records, joining a class, password and WeChat binding.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The student tabs of list_module (area "list", data/list.json: what each student joined, tasks,
 * practice types): tasks (with the homework of TaskApi and the sign-in sessions of
 * TeacherSignApi), courses (goods courses and class plans of area "course") with their
 * chapter practice (papers of area "exam"), the record screens (what was heard and collected in
 * area "course"; answer sheets, wrong and collected questions as area "exam" computes them),
 * joining a class with an invitation code, changing the password and binding WeChat. The
 * catalogues themselves are served by CourseApi.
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

    /**
     * The tasks of the caller's courses (with the homework the teacher published to the caller's
     * classes in the tasks area, and the sign-in sessions of the teacher area the caller is in),
     * each with the caller's user goods / plan id, the course name, its paper or lecture.
     */
    static Reply listTask(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return Reply.notLoggedIn();
        }
        JSONArray list = new JSONArray();
        java.util.List<JSONObject> tasks = tasks(req, user);
        tasks.addAll(TeacherSignApi.studentTasks(req.store(), user.getIntValue("userId")));
        for (JSONObject task : tasks) {
            JSONObject joined = joined(req, user, task.getString("goodsId"), task.getString("ccPlanId"));
            if (joined == null) {
                continue;
            }
            JSONObject row = copy(task);
            row.put("userGoodsId", joined.getString("userGoodsId"));
            row.put("userPlanId", joined.getString("userPlanId"));
            if (task.getString("ccPlanId") != null) {
                row.put("ccPlanName", CourseApi.find(req, "plans", "ccPlanId", task.getString("ccPlanId")).getString("ccPlanName"));
            } else {
                row.put("goodsName", CourseApi.find(req, "goods", "goodsId", task.getString("goodsId")).getString("goodsName"));
            }
            if (task.getString("paperId") != null) {
                JSONObject paper = ExamApi.paper(req.store(), task.getString("paperId"));
                row.put("paperName", paper.getString("paperName"));
                row.put("paperUsed", paper.getString("paperUsed"));
                row.put("totalCount", "" + paper.getJSONArray("questionIds").size());
            }
            if (task.getString("lectureId") != null) {
                JSONObject lecture = CourseApi.findLecture(req, task.getString("lectureId"))[0];
                JSONObject heard = CourseApi.progressOf(req, user, task.getString("lectureId"));
                row.put("lectureName", lecture.getString("lectureName"));
                row.put("isKey", lecture.getString("isKey"));
                row.put("isSelf", lecture.getString("isSelf"));
                row.put("totalVideoTime", minutes(CourseApi.totalSeconds(lecture)));
                row.put("lectureListenTime", minutes(heard == null ? 0 : heard.getLongValue("listenTime")));
            }
            list.add(row);
        }
        return Reply.ok(Json.object("taskList", list));
    }

    /** The caller's goods courses (type "2") and class plans (type "1"); isDrag from the account. */
    static Reply listGoodsByUserId(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return Reply.notLoggedIn();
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
                JSONObject goods = CourseApi.find(req, "goods", "goodsId", joined.getString("goodsId"));
                row.put("goodsId", goods.getString("goodsId"));
                row.put("goodsName", goods.getString("goodsName"));
                row.put("classTeacherName", goods.getString("classTeacherName"));
                row.put("appPic", goods.getString("appPic"));
            } else {
                JSONObject plan = CourseApi.find(req, "plans", "ccPlanId", joined.getString("ccPlanId"));
                row.put("planId", plan.getString("ccPlanId"));
                row.put("planName", plan.getString("ccPlanName"));
                row.put("classTeacherName", plan.getString("classTeacherName"));
                row.put("appPic", "");
            }
            goodsList.add(row);
        }
        JSONObject body = Json.object("goodsList", goodsList);
        body.put("isDrag", "" + user.getIntValue("isDrag"));
        body.put("isPop", "0");
        return Reply.ok(body);
    }

    /** The chapter practice papers of a goods course or a class plan, as the exam area holds them. */
    static Reply chapterPractice(Request req, String array, String key) {
        JSONObject course = CourseApi.find(req, array, key, req.param(key, ""));
        if (course == null) {
            return Reply.fail("课程不存在");
        }
        JSONArray list = new JSONArray();
        for (Object paperId : course.getJSONArray("chapterPractice")) {
            JSONObject paper = ExamApi.paper(req.store(), (String) paperId);
            JSONObject row = new JSONObject(true);
            row.put("paperId", paper.getString("paperId"));
            row.put("paperName", paper.getString("paperName"));
            row.put("totalCount", "" + paper.getJSONArray("questionIds").size());
            row.put("paperUsed", paper.getString("paperUsed"));
            list.add(row);
        }
        return Reply.ok(Json.object("paperList", list));
    }

    /** The courses of a goods and the one the caller listened to last. */
    static Reply listGoodsCourse(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        JSONObject goods = CourseApi.find(req, "goods", "goodsId", req.param("goodsId", ""));
        if (goods == null) {
            return Reply.fail("课程不存在");
        }
        JSONObject joined = user == null ? null : joined(req, user, goods.getString("goodsId"), null);
        JSONObject body = Json.object("goodsCourseList", goods.getJSONArray("courses"));
        body.put("lastListenCourseId", joined == null ? 0 : joined.getIntValue("lastListenCourseId"));
        return Reply.ok(body);
    }

    /**
     * The caller's class plans for a record screen: type 1 (course) and 3 (wrong) with the
     * chapters of the plan's course, 2 (practice) with the practice types, 4 (collect) the plans alone.
     */
    static Reply listPlanByUserId(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return Reply.notLoggedIn();
        }
        String type = req.param("type", "");
        JSONArray planList = new JSONArray();
        for (JSONObject joined : each(req, "userCourses")) {
            if (!isOf(joined, user) || !"1".equals(joined.getString("type"))) {
                continue;
            }
            JSONObject plan = CourseApi.find(req, "plans", "ccPlanId", joined.getString("ccPlanId"));
            JSONObject row = new JSONObject(true);
            row.put("ccCourseId", plan.getString("ccCourseId"));
            row.put("ccPlanId", plan.getString("ccPlanId"));
            row.put("ccPlanName", plan.getString("ccPlanName"));
            row.put("isSelect", 0);
            if ("1".equals(type) || "3".equals(type)) {
                JSONObject course = CourseApi.course(req, "ccCourseId", plan.getString("ccCourseId"));
                JSONArray chapters = new JSONArray();
                for (int i = 0; course.getIntValue("isHaveChapter") == 1 && i < course.getJSONArray("chapters").size(); i++) {
                    JSONObject chapter = new JSONObject(true);
                    chapter.put("chapterId", course.getJSONArray("chapters").getJSONObject(i).getString("chapterId"));
                    chapter.put("chapterName", course.getJSONArray("chapters").getJSONObject(i).getString("chapterName"));
                    chapter.put("isSelect", 0);
                    chapters.add(chapter);
                }
                row.put("chapterList", chapters);
            }
            planList.add(row);
        }
        JSONObject body = Json.object("planList", planList);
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

    /** The lectures of a chapter of a course (ccCourseId) the caller has listened to, and where they left off. */
    static Reply courseRecords(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        JSONObject course = CourseApi.course(req, "ccCourseId", req.param("ccCourseId", ""));
        if (user == null || course == null) {
            return user == null ? Reply.notLoggedIn() : Reply.fail("课程不存在");
        }
        JSONArray list = new JSONArray();
        JSONObject chapter = findIn(course.getJSONArray("chapters"), "chapterId", req.param("chapterId", ""));
        for (int i = 0; chapter != null && i < chapter.getJSONArray("lectures").size(); i++) {
            JSONObject lecture = chapter.getJSONArray("lectures").getJSONObject(i);
            JSONObject heard = CourseApi.progressOf(req, user, lecture.getString("lectureId"));
            if (heard != null) {
                JSONObject row = new JSONObject(true);
                row.put("lectureId", lecture.getString("lectureId"));
                row.put("lectureName", lecture.getString("lectureName"));
                row.put("lectureNo", lecture.getString("lectureNo"));
                row.put("totalTime", CourseApi.totalSeconds(lecture));
                row.put("lastListenTime", heard.getLongValue("listenTime"));
                row.put("uploadTime", heard.getLongValue("uploadTime"));
                list.add(row);
            }
        }
        return Reply.ok(Json.object("list", list));
    }

    /**
     * The caller's answer sheets in a class plan of a practice type (1 practice: no task, 2
     * homework and 3 test: of a task of that kind), marked by the exam area.
     */
    static Reply testRecords(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return Reply.notLoggedIn();
        }
        JSONObject joined = joined(req, user, null, req.param("ccPlanId", ""));
        JSONArray list = new JSONArray();
        java.util.List<JSONObject> tasks = tasks(req, user);
        for (JSONObject record : ExamApi.records(req, user)) {
            JSONObject task = Json.find(tasks, "taskId", record.getString("taskId"));
            String type = task == null ? "1" : "" + (task.getIntValue("type") + 1);
            if (joined == null || !joined.getString("userPlanId").equals(record.getString("userPlanId")) || !type.equals(req.param("type"))) {
                continue;
            }
            JSONObject paper = ExamApi.paper(req.store(), record.getString("paperId"));
            JSONObject mark = ExamApi.mark(req, record);
            JSONObject row = new JSONObject(true);
            row.put("paperId", paper.getString("paperId"));
            row.put("paperName", paper.getString("paperName"));
            row.put("paperUsed", paper.getString("paperUsed"));
            row.put("personPaperScoreId", record.getString("personPaperScoreId"));
            row.put("score", mark.getString("score"));
            row.put("totalScore", mark.getString("totalScore"));
            row.put("correctRate", mark.getString("rightRate"));
            row.put("examTime", record.getString("examTime"));
            row.put("spentTime", (record.getIntValue("spendTime") + 59) / 60 + "分钟");
            row.put("totalNum", "" + paper.getJSONArray("questionIds").size());
            row.put("showMode", task == null ? "1" : task.getString("showMode"));
            list.add(row);
        }
        return Reply.ok(Json.object("list", list));
    }

    /**
     * The knowledge points of a chapter of a plan's course with the caller's wrong questions, and
     * how many: the questions the exam area's wrong list of the point holds.
     */
    static Reply wrongByChapter(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        JSONObject plan = CourseApi.find(req, "plans", "ccPlanId", req.param("ccPlanId", ""));
        if (user == null || plan == null) {
            return user == null ? Reply.notLoggedIn() : Reply.fail("班级不存在");
        }
        JSONArray kpList = new JSONArray();
        JSONObject course = CourseApi.course(req, "ccCourseId", plan.getString("ccCourseId"));
        String chapterId = req.param("chapterId", "");
        JSONObject chapter = findIn(course.getJSONArray("chapters"), "chapterId", chapterId) == null ? null
                : Json.find(Json.each(req.store().area(ExamApi.AREA), "chapters"), "chapterId", chapterId);
        JSONArray kps = chapter == null ? new JSONArray() : chapter.getJSONArray("kps");
        for (int i = 0; i < kps.size(); i++) {
            JSONObject kp = kps.getJSONObject(i);
            int count = ExamApi.filter(req, ExamApi.wrong(req), kp.getString("kpId"), "").size();
            if (count > 0) {
                JSONObject row = copy(kp);
                row.put("kpNum", "" + count);
                kpList.add(row);
            }
        }
        return Reply.ok(Json.object("kpList", kpList));
    }

    /**
     * The caller's collected questions (of the exam area or the tasks area's bank) of a plan's course by question type: the
     * count and the knowledge points.
     */
    static Reply collectedQuestionTypes(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        JSONObject plan = CourseApi.find(req, "plans", "ccPlanId", req.param("ccPlanId", ""));
        if (user == null || plan == null) {
            return user == null ? Reply.notLoggedIn() : Reply.fail("班级不存在");
        }
        JSONArray chapters = CourseApi.course(req, "ccCourseId", plan.getString("ccCourseId")).getJSONArray("chapters");
        Map<String, JSONObject> types = new LinkedHashMap<String, JSONObject>();
        String allKps = "";
        for (JSONObject q : ExamApi.collected(req)) {
            String kpIds = "";
            JSONArray leaves = q.containsKey("questionList") ? q.getJSONArray("questionList") : new JSONArray(java.util.Collections.<Object>singletonList(q));
            for (int i = 0; i < leaves.size(); i++) {
                for (Object kp : leaves.getJSONObject(i).getJSONArray("kpList")) {
                    String kpId = ((JSONObject) kp).getString("kpId");
                    JSONObject chapter = ExamApi.chapterOf(req, kpId);
                    if (chapter != null && findIn(chapters, "chapterId", chapter.getString("chapterId")) != null) {
                        kpIds = join(kpIds, kpId);
                    }
                }
            }
            if (kpIds.isEmpty()) {
                continue;
            }
            JSONObject type = types.get(q.getString("questypeCode"));
            if (type == null) {
                type = new JSONObject(true);
                type.put("questypeCode", q.getString("questypeCode"));
                type.put("questypeName", q.getString("questypeName"));
                type.put("count", "0");
                type.put("kpIds", "");
                types.put(q.getString("questypeCode"), type);
            }
            type.put("count", "" + (type.getIntValue("count") + 1));
            for (String kpId : kpIds.split(",")) {
                type.put("kpIds", join(type.getString("kpIds"), kpId));
                allKps = join(allKps, kpId);
            }
        }
        JSONObject body = Json.object("list", new JSONArray(new java.util.ArrayList<Object>(types.values())));
        body.put("kpIds", allKps);
        return Reply.ok(body);
    }

    /** The caller's collected lectures (of the course area) of a course (courseId = ccCourseId). */
    static Reply collectedLectures(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        JSONObject course = CourseApi.course(req, "ccCourseId", req.param("courseId", ""));
        if (user == null || course == null) {
            return user == null ? Reply.notLoggedIn() : Reply.fail("课程不存在");
        }
        JSONObject collects = req.store().area(CourseApi.AREA).getJSONObject("collects");
        JSONArray mine = collects == null ? null : collects.getJSONArray(user.getString("userId"));
        JSONArray list = new JSONArray();
        for (JSONObject lecture : CourseApi.lectures(course)) {
            if (mine != null && mine.contains(lecture.getString("lectureId"))) {
                JSONObject row = new JSONObject(true);
                row.put("lectureId", lecture.getString("lectureId"));
                row.put("lectureName", lecture.getString("lectureName"));
                list.add(row);
            }
        }
        return Reply.ok(Json.object("collectList", list));
    }

    /** The caller's name and student number, to prefill joining a class. */
    static Reply checkUserInfo(Request req) {
        JSONObject user = Accounts.of(req.store()).current(req);
        if (user == null) {
            return Reply.notLoggedIn();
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
            return Reply.notLoggedIn();
        }
        if (req.param("userName", "").trim().isEmpty() || req.param("studentNum", "").trim().isEmpty()) {
            return Reply.fail("请填写姓名和学号");
        }
        JSONObject plan = CourseApi.find(req, "plans", "invitationCode", req.param("invitationCode", "").trim());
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
            return Reply.notLoggedIn();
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
            return Reply.notLoggedIn();
        }
        String unionId = req.param("unionId", "");
        JSONObject other = accounts.findStudentByUnionId(unionId);
        if (unionId.isEmpty() || (other != null && other != user)) {
            return Reply.fail(unionId.isEmpty() ? "微信授权失败" : "该微信已绑定其他账号");
        }
        user.put("unionId", unionId);
        return Reply.ok();
    }

    private static java.util.List<JSONObject> each(Request req, String key) {
        return Json.each(req.store().area(AREA), key);
    }

    /** The tasks of this area and the homework published to the user's classes in the tasks area. */
    private static java.util.List<JSONObject> tasks(Request req, JSONObject user) {
        java.util.List<JSONObject> tasks = each(req, "tasks");
        tasks.addAll(TaskApi.studentTasks(req.store(), user.getIntValue("userId")));
        return tasks;
    }

    private static JSONObject findIn(JSONArray a, String field, String value) {
        return Json.find(Json.each(a), field, value);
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

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<String, Object>(o));
    }

    private static String minutes(long seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static String join(String list, String id) {
        return ("," + list + ",").contains("," + id + ",") ? list : list.isEmpty() ? id : list + "," + id;
    }
}
