// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): the teacher's homework tasks, question banks and papers.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stub.server.TeacherApi.copy;
import static stub.server.Json.each;
import static stub.server.Json.find;
import static stub.server.TeacherApi.format;
import static stub.server.Json.object;
import static stub.server.TeacherApi.rate;
import static stub.server.TeacherApi.time;

/**
 * Area "tasks" (data/tasks.json): the material trees of a goods (courses, chapters, lectures,
 * knowledge points) and of a class plan; the question bank (each question with its season,
 * knowledge points, type and difficulty); the papers (lists of question ids) and the homework
 * tasks made of them, each of a class course of the teacher area (TeacherApi: goods classes by
 * teacherClassGoodsId, class-plan classes by teacherClassCcId, their classes of students, and the
 * answer sheets handed in). Questions are chosen by hand or drawn by a rule into a paper, saved
 * as a task, published with times and classes, and deleted. A published task is homework in the
 * task tab of its classes' students (ListApi); its paper is answered on the exam area (ExamApi).
 */
public final class TaskApi {
    static final String AREA = "tasks";
    /** Question types in the order the app's count dialog reads them (it drops 1004). */
    static final String[] TYPES = {"1001", "1002", "1003", "1004", "1006"};
    static final String TIME = "yyyy-MM-dd HH:mm";

    private TaskApi() {
    }

    public static void register(StubServer s) {
        s.on("v2/userProduct/listCourseChapter", TaskApi::goodsMaterial);
        s.on("v2/ccLectureResources/listCourseChapter", TaskApi::planMaterial);
        s.on("v2/question/listQuestionInfo", TaskApi::listQuestionInfo);
        s.on("v2/question/checkQuestionNum", TaskApi::checkQuestionNum);
        s.on("v2/paper/genPaperByInfo", TaskApi::genPaperByInfo);
        s.on("v2/paper/getCheckedQuestion", TaskApi::checkedQuestion);
        s.on("v2/question/question/savePaper", TaskApi::savePaper);
        s.on("v2/configureTask/saveConfigureTask", req -> saveTask(req, "teacherClassGoodsId"));
        s.on("v2/ccLectureResources/saveTask", req -> saveTask(req, "teacherClassCcId"));
        s.on("v2/configureTask/listConfigureTaskByTeacherClassGoodsId", req -> listTasks(req, "teacherClassGoodsId", null));
        s.on("v2/ccLectureResources/listPublishTask", req -> listTasks(req, "teacherClassCcId", "1"));
        s.on("v2/ccLectureResources/listNoPublishTask", req -> listTasks(req, "teacherClassCcId", "0"));
        s.on("v2/configureTask/getRuleAndClassInfo", req -> ruleAndClassInfo(req, "goodsId"));
        s.on("v2/ccLectureResources/getRuleAndClassInfo", req -> ruleAndClassInfo(req, "ccPlanId"));
        s.on("v2/configureTask/publishConfigureTask", TaskApi::publish);
        s.on("v2/ccLectureResources/publishTask", TaskApi::publish);
        s.on("v2/configureTask/delConfigureTask", TaskApi::delete);
        s.on("v2/ccLectureResources/delTask", TaskApi::delete);
    }

    // ---- material and question bank

    /** The goods' courses with their chapters (or only lectures), lectures and knowledge points. */
    static Reply goodsMaterial(Request req) {
        if (teacher(req) == null) {
            return Reply.notLoggedIn();
        }
        JSONObject material = data(req).getJSONObject("goodsMaterial").getJSONObject(req.param("goodsId", ""));
        return material == null ? Reply.fail("课程不存在") : Reply.ok(material);
    }

    /** The class plan's course with its chapters, lectures and knowledge points. */
    static Reply planMaterial(Request req) {
        if (teacher(req) == null) {
            return Reply.notLoggedIn();
        }
        JSONObject material = data(req).getJSONObject("planMaterial").getJSONObject(req.param("ccPlanId", ""));
        return material == null ? Reply.fail("课程不存在") : Reply.ok(material);
    }

    /** One page of the bank's questions of these knowledge points, filtered by season, type and difficulty. */
    static Reply listQuestionInfo(Request req) {
        if (teacher(req) == null) {
            return Reply.notLoggedIn();
        }
        List<JSONObject> found = bank(req, ids(req.param("kpIds", "")), req.param("seasonId", ""));
        List<JSONObject> page = new ArrayList<JSONObject>();
        int size = Math.max(1, req.intParam("pageSize", 20));
        int from = (Math.max(1, req.intParam("currentPage", 1)) - 1) * size;
        int total = 0;
        for (JSONObject q : found) {
            if (!req.param("quesTypeId", "").isEmpty() && !req.param("quesTypeId").equals(q.getString("questypeCode"))
                    || !req.param("facilityFlag", "").isEmpty() && !req.param("facilityFlag").equals(q.getString("facilityFlag"))) {
                continue;
            }
            if (total >= from && page.size() < size) {
                page.add(q);
            }
            total++;
        }
        JSONObject body = new JSONObject(true);
        body.put("questionList", page);
        body.put("total", total);
        return Reply.ok(body);
    }

    /**
     * How many questions of each type the bank holds for these knowledge points, of the season
     * sent, else (the app sends none here) of the season of the goods course whose material holds them.
     */
    static Reply checkQuestionNum(Request req) {
        if (teacher(req) == null) {
            return Reply.notLoggedIn();
        }
        List<String> kps = ids(req.param("kpIds", ""));
        List<JSONObject> found = bank(req, kps, req.param("seasonId", season(req, kps)));
        JSONArray list = new JSONArray();
        for (String type : TYPES) {
            JSONObject row = new JSONObject(true);
            row.put("questionTypeId", type);
            row.put("questionCount", ofType(found, type).size());
            list.add(row);
        }
        return Reply.ok(object("questionCountList", list));
    }

    /**
     * A new paper drawn by the rule (examRule: kpId[], questionInfo[{questypeCode, count}]): per
     * type the first count questions of the knowledge points and of the season sent in bank order,
     * from the same questions checkQuestionNum counts.
     */
    static Reply genPaperByInfo(Request req) {
        if (teacher(req) == null) {
            return Reply.notLoggedIn();
        }
        JSONObject rule;
        try {
            rule = JSON.parseObject(req.param("examRule", ""));
        } catch (RuntimeException e) {
            rule = null;
        }
        if (rule == null || rule.getJSONArray("kpId") == null || rule.getJSONArray("questionInfo") == null) {
            return Reply.fail("组卷规则错误");
        }
        List<String> kps = new ArrayList<String>();
        for (Object kp : rule.getJSONArray("kpId")) {
            kps.add(String.valueOf(kp));
        }
        List<JSONObject> found = bank(req, kps, req.param("seasonId", ""));
        JSONArray chosen = new JSONArray();
        for (Object o : rule.getJSONArray("questionInfo")) {
            JSONObject info = (JSONObject) o;
            int count = info.getIntValue("count");
            List<JSONObject> ofType = ofType(found, info.getString("questypeCode"));
            if (count > ofType.size()) {
                return Reply.fail(info.getString("quesName") + "题库中只有" + ofType.size() + "道");
            }
            chosen.addAll(ofType.subList(0, count));
        }
        if (chosen.isEmpty()) {
            return Reply.fail("请设置题目数量");
        }
        JSONObject paper = newPaper(req);
        for (Object q : chosen) {
            paper.getJSONArray("questionIds").add(((JSONObject) q).getString("questionId"));
        }
        JSONObject body = new JSONObject(true);
        body.put("paperId", paper.getString("paperId"));
        body.put("voMobileList", chosen);
        return Reply.ok(body);
    }

    /** The questions of a paper. */
    static Reply checkedQuestion(Request req) {
        if (teacher(req) == null) {
            return Reply.notLoggedIn();
        }
        JSONObject paper = find(each(data(req), "papers"), "paperId", req.param("paperId"));
        if (paper == null) {
            return Reply.fail("试卷不存在");
        }
        JSONObject body = new JSONObject(true);
        body.put("paperId", paper.getString("paperId"));
        body.put("voMobileList", questions(req.store(), paper));
        return Reply.ok(body);
    }

    /** Applies a change list to a paper (a new one when paperId is empty); the body is the paper id. */
    static Reply savePaper(Request req) {
        if (teacher(req) == null) {
            return Reply.notLoggedIn();
        }
        JSONObject paper = req.param("paperId", "").isEmpty() ? newPaper(req) : find(each(data(req), "papers"), "paperId", req.param("paperId"));
        if (paper == null) {
            return Reply.fail("试卷不存在");
        }
        String error = applyChanges(req, paper, req.param("questionInfo", ""));
        return error != null ? Reply.fail(error) : Reply.ok(paper.getString("paperId"));
    }

    // ---- tasks

    /**
     * Saves the chosen questions of a task: the change list (questionInfo: questionId, kpId,
     * status 1 kept, 2 added, 3 removed) is applied to the task's paper; a new task (empty
     * taskId) is made for the class, named after its lecture.
     */
    static Reply saveTask(Request req, String idKey) {
        JSONObject teacher = teacher(req);
        if (teacher == null) {
            return Reply.notLoggedIn();
        }
        JSONObject course = course(req, teacher, idKey, req.param(idKey));
        if (course == null) {
            return Reply.fail("班级不存在");
        }
        JSONObject task = null;
        if (!req.param("taskId", "").isEmpty()) {
            task = find(each(data(req), "tasks"), "taskId", req.param("taskId"));
            if (task == null || !req.param(idKey).equals(task.getString(idKey))) {
                return Reply.fail("作业不存在");
            }
            if ("1".equals(task.getString("isPublish"))) {
                return Reply.fail("作业已发布，不能修改");
            }
        }
        String paperId = task != null ? task.getString("paperId") : req.param("paperId", "");
        JSONObject paper = paperId.isEmpty() ? newPaper(req) : find(each(data(req), "papers"), "paperId", paperId);
        if (paper == null) {
            return Reply.fail("试卷不存在");
        }
        JSONArray before = (JSONArray) paper.getJSONArray("questionIds").clone();
        String error = applyChanges(req, paper, req.param("questionInfo", ""));
        if (error == null && paper.getJSONArray("questionIds").isEmpty()) {
            error = "请先添加题目";
        }
        if (error != null) {
            paper.put("questionIds", before);
            return Reply.fail(error);
        }
        if (task == null) {
            task = new JSONObject(true);
            task.put("taskId", "t" + Json.next(data(req)));
            task.put(idKey, req.param(idKey));
            task.put("taskName", req.param("lectureName", "").isEmpty() ? "课后作业" : req.param("lectureName") + " 作业");
            task.put("paperId", paper.getString("paperId"));
            task.put("isPublish", "0");
            task.put("formMode", "1");
            task.put("createTime", format(System.currentTimeMillis(), TIME));
            data(req).getJSONArray("tasks").add(task);
        }
        for (String key : new String[]{"courseId", "lectureId", "lectureName", "formMode"}) {
            if (!req.param(key, "").isEmpty()) {
                task.put(key, req.param(key));
            }
        }
        JSONObject body = new JSONObject(true);
        body.put("taskId", task.getString("taskId"));
        body.put("goodsId", course.getString(idKey.equals("teacherClassGoodsId") ? "goodsId" : "ccPlanId"));
        return Reply.ok(body);
    }

    /**
     * The tasks of a class, newest first: all of them, or only the published ("1") or unpublished
     * ("0") ones. Published tasks carry their state by the clock (isStart "0" not started, "1"
     * running, "2" ended), the share of students who handed in and their right rate.
     */
    static Reply listTasks(Request req, String idKey, String published) {
        JSONObject teacher = teacher(req);
        if (teacher == null) {
            return Reply.notLoggedIn();
        }
        JSONObject course = course(req, teacher, idKey, req.param(idKey));
        if (course == null) {
            return Reply.fail("班级不存在");
        }
        List<JSONObject> tasks = each(data(req), "tasks");
        Collections.reverse(tasks);
        JSONArray list = new JSONArray();
        long now = System.currentTimeMillis();
        for (JSONObject task : tasks) {
            if (!req.param(idKey).equals(task.getString(idKey)) || published != null && !published.equals(task.getString("isPublish"))) {
                continue;
            }
            JSONObject paper = paper(req.store(), task.getString("paperId"));
            JSONObject row = copy(task, "taskId", "taskName", "paperId", "courseId", "formMode", "createTime", "isPublish", "startTime", "endTime");
            row.put("paperUsed", "3");
            row.put("totalCount", String.valueOf(paper.getJSONArray("questions").size()));
            row.put("taskType", "2");
            if ("1".equals(task.getString("isPublish"))) {
                long start = time(task.getString("startTime"));
                long end = time(task.getString("endTime"));
                row.put("isStart", now < start ? "0" : now < end ? "1" : "2");
                List<Integer> students = TeacherApi.students(req.store(), task);
                List<JSONObject> sheets = TeacherApi.sheets(req.store(), students, task.getString("paperId"), "3");
                row.put("submitNumber", sheets.size() + "/" + students.size());
                row.put("correctRate", rate(TeacherApi.right(paper, sheets), sheets.size() * paper.getJSONArray("questions").size()));
            }
            list.add(row);
        }
        return Reply.ok(object("taskList", list));
    }

    /**
     * The publish form's data of a task: its name, the classes it may go to (those of a goods
     * class; a class plan's task goes to its one class, so none to choose) and the display rules.
     */
    static Reply ruleAndClassInfo(Request req, String goodsKey) {
        JSONObject teacher = teacher(req);
        if (teacher == null) {
            return Reply.notLoggedIn();
        }
        JSONObject task = find(each(data(req), "tasks"), "taskId", req.param("taskId"));
        JSONObject course = task == null ? null : courseOf(req, teacher, task);
        if (course == null || !req.param(goodsKey, "").equals(course.getString(goodsKey))) {
            return Reply.fail("作业不存在");
        }
        JSONArray classes = new JSONArray();
        if (task.containsKey("teacherClassGoodsId")) {
            for (JSONObject c : TeacherApi.classes(req, course)) {
                classes.add(copy(c, "classId", "className"));
            }
        }
        JSONObject body = new JSONObject(true);
        body.put("taskName", task.getString("taskName"));
        body.put("classList", classes);
        body.put("showModeList", data(req).getJSONArray("showModeList"));
        body.put("showAnswerWayList", data(req).getJSONArray("showAnswerWayList"));
        return Reply.ok(body);
    }

    /**
     * Publishes a saved task with its name, times ("yyyy-MM-dd HH:mm"), answer time in minutes,
     * display rules and classes (a goods class's task needs at least one of its classes).
     */
    static Reply publish(Request req) {
        JSONObject teacher = teacher(req);
        if (teacher == null) {
            return Reply.notLoggedIn();
        }
        JSONObject task = find(each(data(req), "tasks"), "taskId", req.param("taskId"));
        JSONObject course = task == null ? null : courseOf(req, teacher, task);
        if (course == null) {
            return Reply.fail("作业不存在");
        }
        if ("1".equals(task.getString("isPublish"))) {
            return Reply.fail("作业已发布");
        }
        long start = time(req.param("startTime"));
        long end = time(req.param("endTime"));
        int minutes = req.intParam("taskTime", 0);
        if (req.param("taskName", "").trim().isEmpty()) {
            return Reply.fail("作业名称不能为空");
        }
        if (start == 0 || end == 0 || end <= start) {
            return Reply.fail("起止时间错误");
        }
        if (minutes < 1 || minutes * 60000L > end - start) {
            return Reply.fail("答题时间错误");
        }
        if (find(each(data(req), "showModeList"), "type", req.param("showMode")) == null
                || find(each(data(req), "showAnswerWayList"), "type", req.param("showAnswerWay")) == null) {
            return Reply.fail("显示规则错误");
        }
        JSONArray classIds = new JSONArray();
        if (task.containsKey("teacherClassGoodsId")) {
            for (String id : ids(req.param("classIds", ""))) {
                if (!course.getJSONArray("classIds").contains(id)) {
                    return Reply.fail("班级不存在");
                }
                classIds.add(id);
            }
            if (classIds.isEmpty()) {
                return Reply.fail("请选择发布班级");
            }
        } else {
            classIds.addAll(course.getJSONArray("classIds"));
        }
        task.put("taskName", req.param("taskName").trim());
        task.put("startTime", format(start, TIME));
        task.put("endTime", format(end, TIME));
        task.put("taskTime", String.valueOf(minutes));
        task.put("showMode", req.param("showMode"));
        task.put("showAnswerWay", req.param("showAnswerWay"));
        task.put("classIds", classIds);
        task.put("isPublish", "1");
        return Reply.ok();
    }

    /** Deletes a task of the caller's classes. */
    static Reply delete(Request req) {
        JSONObject teacher = teacher(req);
        if (teacher == null) {
            return Reply.notLoggedIn();
        }
        JSONObject task = find(each(data(req), "tasks"), "taskId", req.param("taskId"));
        if (task == null || courseOf(req, teacher, task) == null) {
            return Reply.fail("作业不存在");
        }
        data(req).getJSONArray("tasks").remove(task);
        return Reply.ok();
    }

    // ---- helpers

    static JSONObject data(Request req) {
        return req.store().area(AREA);
    }

    private static JSONObject teacher(Request req) {
        Accounts accounts = Accounts.of(req.store());
        JSONObject user = accounts.current(req);
        return accounts.isTeacher(user) ? user : null;
    }

    /** The caller's goods class or class-plan class (of the teacher area) whose idKey is id, or null. */
    private static JSONObject course(Request req, JSONObject teacher, String idKey, String id) {
        JSONObject course = find(each(TeacherApi.data(req), "courses"), idKey, id);
        return course != null && course.getIntValue("teacherUserId") == teacher.getIntValue("userId") ? course : null;
    }

    private static JSONObject courseOf(Request req, JSONObject teacher, JSONObject task) {
        String key = task.containsKey("teacherClassGoodsId") ? "teacherClassGoodsId" : "teacherClassCcId";
        return course(req, teacher, key, task.getString(key));
    }

    /** The season of the goods course whose material holds the first of these knowledge points; "" for none. */
    private static String season(Request req, List<String> kpIds) {
        for (Object goods : data(req).getJSONObject("goodsMaterial").values()) {
            for (JSONObject course : each((JSONObject) goods, "goodsCourseList")) {
                if (!kpIds.isEmpty() && holds(course, kpIds.get(0))) {
                    return course.getString("seasonId");
                }
            }
        }
        return "";
    }

    /** Whether a node of a goods material (course, chapter or lecture) holds the knowledge point. */
    private static boolean holds(JSONObject node, String kpId) {
        if (find(each(node, "kpList"), "id", kpId) != null) {
            return true;
        }
        for (JSONObject child : each(node, node.containsKey("chapterList") ? "chapterList" : "lectureList")) {
            if (holds(child, kpId)) {
                return true;
            }
        }
        return false;
    }

    /** Questions of any of these knowledge points (and of the season, if given), in bank order. */
    private static List<JSONObject> bank(Request req, List<String> kpIds, String seasonId) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject q : each(data(req), "questions")) {
            if (!seasonId.isEmpty() && !seasonId.equals(q.getString("seasonId"))) {
                continue;
            }
            for (JSONObject kp : each(q, "kpList")) {
                if (kpIds.contains(kp.getString("kpId"))) {
                    found.add(q);
                    break;
                }
            }
        }
        return found;
    }

    private static List<JSONObject> ofType(List<JSONObject> questions, String type) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject q : questions) {
            if (q.getString("questypeCode").equals(type)) {
                list.add(q);
            }
        }
        return list;
    }

    private static JSONArray questions(Store store, JSONObject paper) {
        JSONArray list = new JSONArray();
        for (Object id : paper.getJSONArray("questionIds")) {
            list.add(find(each(store.area(AREA), "questions"), "questionId", String.valueOf(id)));
        }
        return list;
    }

    /**
     * A homework paper as the reports and the exam area read it: named after its task, paperUsed 3,
     * its question ids and its questions of the bank, the analysis shown by the task's answer rule
     * (1 after handing in, 2 once the task has ended, 3 never); null if none.
     */
    static JSONObject paper(Store store, String paperId) {
        JSONObject paper = find(each(store.area(AREA), "papers"), "paperId", paperId);
        if (paper == null) {
            return null;
        }
        JSONObject task = find(each(store.area(AREA), "tasks"), "paperId", paperId);
        String rule = task == null ? "" : task.getString("showAnswerWay");
        JSONObject view = object("paperId", paperId);
        view.put("paperName", task == null ? "" : task.getString("taskName"));
        view.put("paperUsed", "3");
        boolean ended = task != null && System.currentTimeMillis() >= time(task.getString("endTime"));
        view.put("showAnalysis", String.valueOf("1".equals(rule) || "2".equals(rule) && ended));
        view.put("questionIds", paper.getJSONArray("questionIds"));
        view.put("questions", questions(store, paper));
        return view;
    }

    /**
     * The homework of a student's task tab: per published task that went to a class of theirs,
     * type "1" with its course's goodsId or ccPlanId, the task, its paper, its end, its answer
     * time (examTime, minutes) and its display rules.
     */
    static List<JSONObject> studentTasks(Store store, int userId) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject task : each(store.area(AREA), "tasks")) {
            if ("1".equals(task.getString("isPublish")) && TeacherApi.students(store, task).contains(userId)) {
                boolean goods = task.containsKey("teacherClassGoodsId");
                String key = goods ? "teacherClassGoodsId" : "teacherClassCcId";
                JSONObject course = find(each(store.area(TeacherApi.AREA), "courses"), key, task.getString(key));
                JSONObject row = copy(course, goods ? "goodsId" : "ccPlanId");
                row.putAll(copy(task, "taskId", "taskName", "paperId", "endTime", "showMode", "showAnswerWay"));
                row.put("type", "1");
                row.put("examTime", task.getString("taskTime"));
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * A sheet handed in for a published task's paper (an exam area record) goes to the teacher
     * area's sheets (scores) as its reports read them: answers by question id, time in minutes.
     */
    static void handIn(Store store, JSONObject record) {
        JSONObject task = published(store, record.getString("paperId"));
        if (task == null || !task.getString("taskId").equals(record.getString("taskId"))) {
            return;
        }
        JSONObject sheet = copy(record, "personPaperScoreId", "userId", "paperId");
        sheet.put("paperUsed", "3");
        sheet.put("spentTime", String.valueOf((record.getIntValue("spendTime") + 59) / 60));
        JSONObject answers = new JSONObject(true);
        for (JSONObject answer : each(record, "answers")) {
            answers.put(answer.getString("questionId"), answer.getString("answer"));
        }
        sheet.put("answers", answers);
        store.area(TeacherApi.AREA).getJSONArray("scores").add(sheet);
    }

    /** The published task of a homework paper, or null. */
    static JSONObject published(Store store, String paperId) {
        JSONObject task = find(each(store.area(AREA), "tasks"), "paperId", paperId);
        return task != null && "1".equals(task.getString("isPublish")) ? task : null;
    }

    private static JSONObject newPaper(Request req) {
        JSONObject paper = new JSONObject(true);
        paper.put("paperId", "tp" + Json.next(data(req)));
        paper.put("questionIds", new JSONArray());
        data(req).getJSONArray("papers").add(paper);
        return paper;
    }

    /** Applies a change list to the paper's questions; the error, or null. */
    private static String applyChanges(Request req, JSONObject paper, String questionInfo) {
        JSONArray changes;
        try {
            changes = JSON.parseArray(questionInfo);
        } catch (RuntimeException e) {
            changes = null;
        }
        if (changes == null) {
            return "题目信息错误";
        }
        Set<String> ids = new LinkedHashSet<String>();
        for (Object id : paper.getJSONArray("questionIds")) {
            ids.add(String.valueOf(id));
        }
        for (Object o : changes) {
            JSONObject change = (JSONObject) o;
            String id = change.getString("questionId");
            if (find(each(data(req), "questions"), "questionId", id) == null) {
                return "题目不存在";
            }
            if ("3".equals(change.getString("status"))) {
                ids.remove(id);
            } else {
                ids.add(id);
            }
        }
        paper.put("questionIds", new JSONArray(new ArrayList<Object>(ids)));
        return null;
    }

    private static List<String> ids(String joined) {
        List<String> list = new ArrayList<String>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }
}
