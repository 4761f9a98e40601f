// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): the teacher app's courses, tests, reports and version.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stub.server.Json.each;
import static stub.server.Json.find;
import static stub.server.Json.object;

/**
 * Area "teacher" (data/teacher.json): the teacher's goods courses (type "2", keyed by
 * teacherClassGoodsId) and class plans (type "1", keyed by teacherClassCcId) with their classes of
 * students and the subjects of a goods course; the unit tests, chapter practice and simulated
 * exams per course; and the reports, computed from the students' answer sheets ("scores") of the
 * course's classes (the students are accounts, Accounts). The reports of a homework paper
 * (TaskApi's papers and questions) are computed the same way, over the students of the classes its
 * task went to, from the sheets they handed in. The catalogues are the course area's (CourseApi).
 * The sign-in sessions of the same area are served by {@link TeacherSignApi}.
 */
public final class TeacherApi {
    static final String AREA = "teacher";

    private TeacherApi() {
    }

    public static void register(StubServer s) {
        s.on("v2/version/getTeacherVersion", TeacherApi::version);
        s.on("v2/partnerTeacherClassGoods/listTeacherGoodsByUserId", TeacherApi::listTeacherGoods);
        s.on("v2/userProduct/listTeacherGoodsCourse", TeacherApi::listTeacherGoodsCourse);
        s.on("v2/partnerClass/listByTeacherClassGoodsId", req -> classList(req, course(req, "teacherClassGoodsId")));
        s.on("v2/partnerClass/listByTeacherClassCcId", req -> classList(req, course(req, "teacherClassCcId")));
        s.on("v2/partnerTeacherClassGoods/listUnitTesting", req -> unitTesting(req, "teacherClassGoodsId"));
        s.on("v3/partnerCcTeacherPaper/listUnitTesting", req -> unitTesting(req, "teacherClassCcId"));
        s.on("v2/partnerTeacherClassGoods/listTeacherChapterPractice", req -> paperList(req, "chapterPractice", "goodsId"));
        s.on("v2/ccLectureResources/listTeacherChapterPractice", req -> paperList(req, "chapterPractice", "ccPlanId"));
        s.on("v2/partnerTeacherClassGoods/listTeacherSimulateExam", req -> paperList(req, "simulateExams", "goodsId"));
        s.on("v2/ccLectureResources/listTeacherSimulateExam", req -> paperList(req, "simulateExams", "ccPlanId"));
        s.on("v2/question/getTaskReport", req -> taskReport(req, "teacherClassGoodsId"));
        s.on("v2/question/getKzrhTaskReport", req -> taskReport(req, "teacherClassCcId"));
        s.on("v2/question/getPersonReport", req -> personReport(req, "teacherClassGoodsId"));
        s.on("v2/question/getKzrhPersonReport", req -> personReport(req, "teacherClassCcId"));
        s.on("v2/configureTask/listCompleteSituation", req -> completeSituation(req, "teacherClassGoodsId"));
        s.on("v2/ccLectureResources/listCompleteSituation", req -> completeSituation(req, "teacherClassCcId"));
        s.on("v2/paper/getTeacherMobilePaper", TeacherApi::teacherMobilePaper);
    }

    /** The newest teacher app version (appType 2). */
    static Reply version(Request req) {
        return Reply.ok(data(req).getJSONObject("version"));
    }

    /** The caller's goods courses and class plans, each with its class names and menu. */
    static Reply listTeacherGoods(Request req) {
        JSONObject teacher = Accounts.of(req.store()).current(req);
        if (teacher == null) {
            return Reply.fail("用户不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject course : each(data(req), "courses")) {
            if (course.getIntValue("teacherUserId") != teacher.getIntValue("userId")) {
                continue;
            }
            JSONObject row = copy(course, "type", "goodsId", "goodsName", "ccPlanId", "ccPlanName",
                    "teacherClassGoodsId", "teacherClassCcId", "menuList");
            JSONArray classes = new JSONArray();
            for (JSONObject c : classes(req, course)) {
                classes.add(copy(c, "className"));
            }
            row.put("classList", classes);
            list.add(row);
        }
        return Reply.ok(object("goodsList", list));
    }

    static Reply listTeacherGoodsCourse(Request req) {
        JSONObject course = find(each(data(req), "courses"), "goodsId", req.param("goodsId"));
        if (course == null) {
            return Reply.fail("课程不存在");
        }
        return Reply.ok(object("goodsCourseList", course.getJSONArray("goodsCourseList")));
    }

    private static Reply classList(Request req, JSONObject course) {
        if (course == null) {
            return Reply.fail("班级不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : classes(req, course)) {
            list.add(copy(c, "classId", "className"));
        }
        return Reply.ok(object("classList", list));
    }

    /**
     * The unit tests of a class course: started once the start time has passed, the submitted
     * count of its students as "n/total" and their right rate.
     */
    static Reply unitTesting(Request req, String idKey) {
        JSONObject course = course(req, idKey);
        if (course == null) {
            return Reply.fail("班级不存在");
        }
        List<Integer> students = students(req.store(), course);
        JSONArray list = new JSONArray();
        for (JSONObject test : each(data(req), "unitTests")) {
            if (!req.param(idKey, "").equals(test.getString(idKey))) {
                continue;
            }
            JSONObject paper = paper(req.store(), test.getString("paperId"));
            List<JSONObject> sheets = sheets(req.store(), students, test.getString("paperId"), test.getString("paperUsed"));
            JSONObject row = copy(test, "status", "teacherPaperName", "paperId", "paperUsed", "examTime", "startTime", "endTime");
            row.put("started", time(test.getString("startTime")) <= System.currentTimeMillis());
            row.put("totalCount", String.valueOf(paper.getJSONArray("questions").size()));
            row.put("submitNumber", sheets.size() + "/" + students.size());
            row.put("correctRate", rate(right(paper, sheets), paper.getJSONArray("questions").size() * sheets.size()));
            list.add(row);
        }
        return Reply.ok(object("unitTestingList", list));
    }

    /** Chapter practice or simulated exams of a goods course (goodsId) or class plan (ccPlanId). */
    static Reply paperList(Request req, String listKey, String idKey) {
        JSONArray list = new JSONArray();
        for (JSONObject entry : each(data(req), listKey)) {
            if (!req.param(idKey, "").equals(entry.getString(idKey))) {
                continue;
            }
            JSONObject paper = paper(req.store(), entry.getString("paperId"));
            JSONObject row = copy(entry, "paperId", "paperUsed");
            row.put("paperName", paper.getString("paperName"));
            row.put("totalCount", String.valueOf(paper.getJSONArray("questions").size()));
            list.add(row);
        }
        return Reply.ok(object("paperList", list));
    }

    /**
     * The class report of a paper: students of the class course, the sheets they submitted, the
     * overall right rate, and per question type the questions with their right rates.
     */
    static Reply taskReport(Request req, String idKey) {
        JSONObject course = course(req, idKey);
        JSONObject paper = paper(req.store(), req.param("paperId"));
        if (course == null || paper == null) {
            return Reply.fail("试卷不存在");
        }
        List<Integer> students = students(req, course);
        List<JSONObject> sheets = sheets(req.store(), students, req.param("paperId"), req.param("paperUsed"));
        JSONArray questions = paper.getJSONArray("questions");
        JSONObject test = unitTest(req, idKey);
        JSONObject timed = test != null ? test : TaskApi.published(req.store(), req.param("paperId"));
        JSONObject body = new JSONObject(true);
        body.put("taskName", test == null ? paper.getString("paperName") : test.getString("teacherPaperName"));
        body.put("startTime", timed == null ? "" : timed.getString("startTime"));
        body.put("endTime", timed == null ? "" : timed.getString("endTime"));
        body.put("questionCount", String.valueOf(questions.size()));
        body.put("totalStudent", students.size());
        body.put("submitCount", sheets.size());
        body.put("rate", rate(right(paper, sheets), questions.size() * sheets.size()));
        List<String> ids = new ArrayList<String>();
        for (JSONObject sheet : sheets) {
            ids.add(sheet.getString("personPaperScoreId"));
        }
        body.put("personPaperScoreIds", String.join(",", ids));
        Map<String, JSONObject> parts = new LinkedHashMap<String, JSONObject>();
        for (int i = 0; i < questions.size(); i++) {
            JSONObject q = questions.getJSONObject(i);
            JSONObject part = parts.get(q.getString("questypeCode"));
            if (part == null) {
                part = new JSONObject(true);
                part.put("quesTypeName", q.getString("questypeName"));
                part.put("quesTypeCode", q.getIntValue("questypeCode"));
                part.put("questionCount", 0);
                part.put("questionScore", 0d);
                part.put("questionList", new JSONArray());
                parts.put(q.getString("questypeCode"), part);
            }
            int rightCount = rightCount(q, sheets);
            JSONObject row = new JSONObject(true);
            row.put("questionId", q.getIntValue("questionId"));
            row.put("score", q.getDoubleValue("questionScore"));
            row.put("answer", q.getString("rightAnswerPrefix"));
            row.put("submitCount", sheets.size());
            row.put("rightCount", rightCount);
            row.put("rightRate", rate(rightCount, sheets.size()));
            part.getJSONArray("questionList").add(row);
            part.put("questionCount", part.getIntValue("questionCount") + 1);
            part.put("questionScore", part.getDoubleValue("questionScore") + q.getDoubleValue("questionScore"));
        }
        body.put("partList", new JSONArray(new ArrayList<Object>(parts.values())));
        return Reply.ok(body);
    }

    /**
     * One question of the report over the given sheets: the right answer, submitted and right
     * counts, and per option how many chose it, their share and their names.
     */
    static Reply personReport(Request req, String idKey) {
        JSONObject paper = paper(req.store(), req.param("paperId"));
        JSONObject q = paper == null ? null : find(each(paper, "questions"), "questionId", req.param("questionId"));
        if (q == null) {
            return Reply.fail("试题不存在");
        }
        List<JSONObject> sheets = new ArrayList<JSONObject>();
        List<String> ids = Arrays.asList(req.param("personPaperScoreIds", "").split(","));
        for (JSONObject sheet : each(data(req), "scores")) {
            if (ids.contains(sheet.getString("personPaperScoreId"))) {
                sheets.add(sheet);
            }
        }
        JSONObject body = (JSONObject) q.clone();
        int rightCount = rightCount(q, sheets);
        body.put("submitCount", String.valueOf(sheets.size()));
        body.put("rightCount", String.valueOf(rightCount));
        body.put("rightRate", rate(rightCount, sheets.size()));
        JSONArray options = new JSONArray();
        for (JSONObject option : each(q, "optionList")) {
            JSONObject row = (JSONObject) option.clone();
            List<String> names = new ArrayList<String>();
            for (JSONObject sheet : sheets) {
                String answer = sheet.getJSONObject("answers").getString(q.getString("questionId"));
                if (answer != null && Arrays.asList(answer.split(",")).contains(option.getString("optionPrefix"))) {
                    names.add(Accounts.of(req.store()).findById(sheet.getIntValue("userId")).getString("name"));
                }
            }
            row.put("showOption", option.getString("optionPrefix"));
            row.put("submitCount", names.size());
            row.put("rate", rate(names.size(), sheets.size()));
            row.put("realName", String.join("、", names));
            options.add(row);
        }
        body.put("optionList", options);
        return Reply.ok(body);
    }

    /** Students of the class course who submitted the paper (time, right rate) and who did not. */
    static Reply completeSituation(Request req, String idKey) {
        JSONObject course = course(req, idKey);
        JSONObject paper = paper(req.store(), req.param("paperId"));
        if (course == null || paper == null) {
            return Reply.fail("试卷不存在");
        }
        JSONArray complete = new JSONArray();
        JSONArray noComplete = new JSONArray();
        for (Integer userId : students(req, course)) {
            List<JSONObject> sheet = sheets(req.store(), Arrays.asList(userId), req.param("paperId"), req.param("paperUsed"));
            JSONObject row = new JSONObject(true);
            row.put("realName", Accounts.of(req.store()).findById(userId).getString("name"));
            if (sheet.isEmpty()) {
                noComplete.add(row);
            } else {
                row.put("spentTime", sheet.get(0).getString("spentTime"));
                row.put("correctRate", rate(right(paper, sheet), paper.getJSONArray("questions").size()));
                complete.add(row);
            }
        }
        JSONObject body = object("completeList", complete);
        body.put("noCompleteList", noComplete);
        return Reply.ok(body);
    }

    /** The questions of a paper with their right answers and analysis. */
    static Reply teacherMobilePaper(Request req) {
        JSONObject paper = paper(req.store(), req.param("paperId"));
        if (paper == null) {
            return Reply.fail("试卷不存在");
        }
        return Reply.ok(object("voMobileList", paper.getJSONArray("questions")));
    }

    // ---- shared with TeacherSignApi

    static JSONObject data(Request req) {
        return req.store().area(AREA);
    }

    /** The goods course or class plan whose idKey (teacherClassGoodsId / teacherClassCcId) the request names. */
    static JSONObject course(Request req, String idKey) {
        String id = req.param(idKey);
        return id == null ? null : find(each(data(req), "courses"), idKey, id);
    }

    static List<JSONObject> classes(Request req, JSONObject course) {
        return classes(req.store(), course);
    }

    static List<JSONObject> classes(Store store, JSONObject course) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object id : course.getJSONArray("classIds")) {
            list.add(find(each(store.area(AREA), "classes"), "classId", String.valueOf(id)));
        }
        return list;
    }

    /** The userIds of the students of the classes (classIds) of a class course or a published task, in class order. */
    static List<Integer> students(Store store, JSONObject course) {
        List<Integer> ids = new ArrayList<Integer>();
        for (JSONObject c : classes(store, course)) {
            for (Object id : c.getJSONArray("students")) {
                if (!ids.contains((Integer) id)) {
                    ids.add((Integer) id);
                }
            }
        }
        return ids;
    }

    static JSONObject copy(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            if (from.containsKey(key)) {
                to.put(key, from.get(key));
            }
        }
        return to;
    }

    /** "yyyy-MM-dd HH:mm[:ss]" in milliseconds; 0 when empty or malformed. */
    static long time(String text) {
        if (text == null) {
            return 0;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
            f.setLenient(false);
            try {
                return f.parse(text).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }

    static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(millis);
    }

    // ---- reports

    /** A paper of this area, else a homework paper of the tasks area; null if neither holds it. */
    private static JSONObject paper(Store store, String paperId) {
        JSONObject paper = find(each(store.area(AREA), "papers"), "paperId", paperId);
        return paper != null ? paper : TaskApi.paper(store, paperId);
    }

    /** The students a paper went to: those of the classes of its published homework task, else those of the class course. */
    private static List<Integer> students(Request req, JSONObject course) {
        JSONObject task = TaskApi.published(req.store(), req.param("paperId"));
        return students(req.store(), task != null ? task : course);
    }

    private static JSONObject unitTest(Request req, String idKey) {
        for (JSONObject test : each(data(req), "unitTests")) {
            if (req.param(idKey, "").equals(test.getString(idKey)) && req.param("paperId", "").equals(test.getString("paperId"))
                    && req.param("paperUsed", "").equals(test.getString("paperUsed"))) {
                return test;
            }
        }
        return null;
    }

    /** The sheets of these students for the paper, one per student (the latest). */
    static List<JSONObject> sheets(Store store, List<Integer> students, String paperId, String paperUsed) {
        Map<Integer, JSONObject> byStudent = new LinkedHashMap<Integer, JSONObject>();
        for (JSONObject sheet : each(store.area(AREA), "scores")) {
            if (students.contains(sheet.getIntValue("userId")) && sheet.getString("paperId").equals(paperId)
                    && sheet.getString("paperUsed").equals(paperUsed)) {
                byStudent.put(sheet.getIntValue("userId"), sheet);
            }
        }
        return new ArrayList<JSONObject>(byStudent.values());
    }

    /** How many of the sheets get the question right (a compound question: all of its parts). */
    private static int rightCount(JSONObject question, List<JSONObject> sheets) {
        List<JSONObject> parts = question.containsKey("questionList") ? each(question, "questionList") : Collections.singletonList(question);
        int n = 0;
        for (JSONObject sheet : sheets) {
            boolean right = true;
            for (JSONObject part : parts) {
                right &= part.getString("rightAnswerPrefix").equals(sheet.getJSONObject("answers").getString(part.getString("questionId")));
            }
            n += right ? 1 : 0;
        }
        return n;
    }

    static int right(JSONObject paper, List<JSONObject> sheets) {
        int n = 0;
        for (JSONObject q : each(paper, "questions")) {
            n += rightCount(q, sheets);
        }
        return n;
    }

    /** part of whole as a percentage with at most one decimal: 2 of 3 → "66.7%"; "0%" of nothing. */
    static String rate(int part, int whole) {
        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return (whole == 0 ? "0" : df.format(part * 100.0 / whole)) + "%";
    }
}
