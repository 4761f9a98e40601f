// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): papers, answer sheets, reports, wrong and collected questions.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Area "exam" (exam.json). Seed: "chapters" (chapterId of a course chapter in course.json, seasonId,
 * kps [{kpId, kpName}], those of the tasks area's bank too), "questions" (the
 * question fields the app reads, the right answer in rightAnswerPrefix, knowledge points as kpIds;
 * a compound 1006 question holds its children in questionList) and "papers" (questionIds in the
 * order served; paperUsed 3, 4 or 5 reports a score, others a correct rate; showAnalysis). State,
 * per user: "attempts" (the paper being answered: answers and spendTime kept by temp saves, state
 * 0 in progress, 1 submitted), "records" (submitted answer sheets, personPaperScoreId) and
 * "collections" ({userId, questionId}). Answers are [{questionId, answer}] as the app sends them;
 * every mark is computed from them against the right answers (order of multiple answers and a
 * trailing comma do not matter). The homework papers of the tasks area's published tasks are
 * served the same way, with the questions of its bank; a sheet handed in for such a task goes to
 * the teacher area's sheets too (TaskApi.handIn); its questions are collected and listed as wrong or
 * collected like this area's. A knowledge point lists the user's wrong questions
 * (listWrongByKpId), knowledge points and a type the collected ones (listByKpIdsAndType, from the
 * collect record).
 */
public final class ExamApi {
    static final String AREA = "exam";

    private ExamApi() {
    }

    public static void register(StubServer s) {
        s.on("v2/paper/getMobilePaper", ExamApi::getMobilePaper);
        s.on("v2/paper/submitMobileTempPaper", ExamApi::submitMobileTempPaper);
        s.on("v2/paper/submitAnswer", ExamApi::submitAnswer);
        s.on("v2/paper/getPaperReport", ExamApi::getPaperReport);
        s.on("v2/paper/viewMobilePaper", ExamApi::viewMobilePaper);
        s.on("v2/paper/getMobilePaperForView", ExamApi::getMobilePaperForView);
        s.on("v2/question/collectionQues", ExamApi::collectionQues);
        s.on("v2/question/listWrongQuestionInfo", req -> questionInfo(req, wrong(req)));
        s.on("v2/question/listCoQuestionInfo", req -> questionInfo(req, collected(req)));
        s.on("v2/question/listWrongByKpId", req -> page(req, wrong(req), req.param("kpId", ""), ""));
        s.on("v2/question/listByKpIdsAndType", req -> page(req, collected(req), req.param("kpIds", ""), req.param("questypeCode", "")));
    }

    /** paperId, taskId: the user's attempt in progress (a new one if none) with its answers and time. */
    static Reply getMobilePaper(Request req) {
        JSONObject user = user(req);
        JSONObject paper = paper(req.store(), req.param("paperId", ""));
        if (user == null || paper == null) {
            return Reply.fail(user == null ? "请先登录" : "试卷不存在");
        }
        String taskId = req.param("taskId", "");
        JSONObject attempt = null;
        for (Object o : array(req, "attempts")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("userId") == user.getIntValue("userId") && a.getString("paperId").equals(paper.getString("paperId"))
                    && a.getString("taskId").equals(taskId) && a.getIntValue("state") == 0) {
                attempt = a;
            }
        }
        if (attempt == null) {
            attempt = new JSONObject(true);
            attempt.put("selectPaperID", "sp" + Json.next(req.store().area(AREA)));
            attempt.put("userId", user.getIntValue("userId"));
            attempt.put("paperId", paper.getString("paperId"));
            attempt.put("taskId", taskId);
            attempt.put("userGoodsId", req.param("userGoodsId", ""));
            attempt.put("userPlanId", req.param("userPlanId", ""));
            attempt.put("spendTime", "0");
            attempt.put("answers", new JSONArray());
            attempt.put("state", 0);
            array(req, "attempts").add(attempt);
        }
        JSONObject body = paperBody(req, paper, answers(attempt.getJSONArray("answers")));
        body.put("spendTime", attempt.getString("spendTime"));
        body.put("selectPaperID", attempt.getString("selectPaperID"));
        body.put("examPersonSelectPaperId", attempt.getString("selectPaperID"));
        return Reply.ok(body);
    }

    /** selectPaperId, spendTime, userAnswer: the attempt keeps these answers and time and is in progress. */
    static Reply submitMobileTempPaper(Request req) {
        JSONObject user = user(req);
        JSONObject attempt = Json.find(Json.each(array(req, "attempts")), "selectPaperID", req.param("selectPaperId", ""));
        if (user == null || attempt == null || attempt.getIntValue("userId") != user.getIntValue("userId")) {
            return Reply.fail("试卷不存在");
        }
        attempt.put("answers", JSON.parseArray(req.param("userAnswer", "[]")));
        attempt.put("spendTime", req.param("spendTime", "0"));
        attempt.put("state", 0);
        return Reply.ok("");
    }

    /** examinationId (paper), spendTime, userGoodsId, userPlanId, userAnswer, taskId: a score record; the attempt is submitted. */
    static Reply submitAnswer(Request req) {
        JSONObject user = user(req);
        JSONObject paper = paper(req.store(), req.param("examinationId", ""));
        if (user == null || paper == null) {
            return Reply.fail(user == null ? "请先登录" : "试卷不存在");
        }
        JSONObject record = new JSONObject(true);
        record.put("personPaperScoreId", "r" + Json.next(req.store().area(AREA)));
        record.put("userId", user.getIntValue("userId"));
        record.put("paperId", paper.getString("paperId"));
        record.put("taskId", req.param("taskId", ""));
        record.put("userGoodsId", req.param("userGoodsId", ""));
        record.put("userPlanId", req.param("userPlanId", ""));
        record.put("spendTime", req.param("spendTime", "0"));
        record.put("examTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        record.put("answers", JSON.parseArray(req.param("userAnswer", "[]")));
        for (Object o : array(req, "attempts")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("userId") == user.getIntValue("userId") && a.getString("paperId").equals(paper.getString("paperId"))
                    && a.getString("taskId").equals(record.getString("taskId")) && a.getIntValue("state") == 0) {
                a.put("state", 1);
                record.put("selectPaperID", a.getString("selectPaperID"));
            }
        }
        array(req, "records").add(record);
        TaskApi.handIn(req.store(), record);
        JSONObject body = new JSONObject();
        body.put("personPaperScoreId", record.getString("personPaperScoreId"));
        return Reply.ok(body);
    }

    /** A submitted sheet marked against its paper: rightNum, totalNum (answerable questions), score, totalScore, rightRate. */
    static JSONObject mark(Request req, JSONObject record) {
        Map<String, String> answers = answers(record.getJSONArray("answers"));
        List<JSONObject> leaves = leaves(req, paper(req.store(), record.getString("paperId")));
        int right = 0;
        BigDecimal score = BigDecimal.ZERO;
        BigDecimal full = BigDecimal.ZERO;
        for (JSONObject leaf : leaves) {
            BigDecimal points = new BigDecimal(leaf.getString("questionScore"));
            full = full.add(points);
            if (isRight(leaf, answers.get(leaf.getString("questionId")))) {
                right++;
                score = score.add(points);
            }
        }
        JSONObject mark = new JSONObject(true);
        mark.put("rightNum", String.valueOf(right));
        mark.put("totalNum", String.valueOf(leaves.size()));
        mark.put("score", score.stripTrailingZeros().toPlainString());
        mark.put("totalScore", full.stripTrailingZeros().toPlainString());
        mark.put("rightRate", (leaves.isEmpty() ? 0 : right * 100 / leaves.size()) + "%");
        return mark;
    }

    /** personPaperScoreId, type ("2" adds the chapters): score or rate, counts and the answered questions. */
    static Reply getPaperReport(Request req) {
        JSONObject record = Json.find(Json.each(array(req, "records")), "personPaperScoreId", req.param("personPaperScoreId", ""));
        if (record == null) {
            return Reply.fail("报告不存在");
        }
        JSONObject paper = paper(req.store(), record.getString("paperId"));
        Map<String, String> answers = answers(record.getJSONArray("answers"));
        Map<String, int[]> perKp = new HashMap<String, int[]>();
        for (JSONObject leaf : leaves(req, paper)) {
            boolean isRight = isRight(leaf, answers.get(leaf.getString("questionId")));
            for (JSONObject kp : Json.each(view(req, leaf, null, answers), "kpList")) {
                int[] counts = perKp.computeIfAbsent(kp.getString("kpId"), k -> new int[2]);
                counts[0] += isRight ? 1 : 0;
                counts[1]++;
            }
        }
        JSONObject mark = mark(req, record);
        boolean scored = Arrays.asList("3", "4", "5").contains(paper.getString("paperUsed"));
        JSONObject body = new JSONObject(true);
        body.put("score", scored ? mark.getString("score") : "");
        body.put("totleScore", scored ? mark.getString("totalScore") : "");
        body.put("rightNum", mark.getString("rightNum"));
        body.put("wrongNum", String.valueOf(mark.getIntValue("totalNum") - mark.getIntValue("rightNum")));
        body.put("rightRate", scored ? "" : mark.getString("rightRate"));
        body.put("examTime", record.getString("examTime"));
        body.put("showAnalysis", paper.getString("showAnalysis"));
        if ("2".equals(req.param("type"))) {
            JSONArray chapters = new JSONArray();
            for (Object o : array(req, "chapters")) {
                JSONArray kpList = new JSONArray();
                for (Object k : ((JSONObject) o).getJSONArray("kps")) {
                    int[] counts = perKp.get(((JSONObject) k).getString("kpId"));
                    if (counts != null) {
                        JSONObject kp = new JSONObject(true);
                        kp.put("kpName", ((JSONObject) k).getString("kpName"));
                        kp.put("rightCount", counts[0]);
                        kp.put("questionCount", counts[1]);
                        kpList.add(kp);
                    }
                }
                if (!kpList.isEmpty()) {
                    JSONObject chapter = new JSONObject(true);
                    chapter.put("chapterName", ((JSONObject) o).getString("chapterName"));
                    chapter.put("kpList", kpList);
                    chapters.add(chapter);
                }
            }
            body.put("chapterList", chapters);
        }
        body.put("voMobileList", paperBody(req, paper, answers).getJSONArray("voMobileList"));
        return Reply.ok(body);
    }

    /** personPaperScoreId: the submitted paper with its answers. */
    static Reply viewMobilePaper(Request req) {
        JSONObject record = Json.find(Json.each(array(req, "records")), "personPaperScoreId", req.param("personPaperScoreId", ""));
        if (record == null) {
            return Reply.fail("记录不存在");
        }
        JSONObject paper = paper(req.store(), record.getString("paperId"));
        JSONObject body = paperBody(req, paper, answers(record.getJSONArray("answers")));
        body.put("spendTime", record.getString("spendTime"));
        body.put("selectPaperID", record.getString("selectPaperID"));
        return Reply.ok(body);
    }

    /** paperId: the paper's questions with right answers, unanswered. */
    static Reply getMobilePaperForView(Request req) {
        JSONObject paper = paper(req.store(), req.param("paperId", ""));
        return paper == null ? Reply.fail("试卷不存在") : Reply.ok(paperBody(req, paper, new HashMap<String, String>()));
    }

    /** questionId, kind 1 collects, 2 removes the collection. */
    static Reply collectionQues(Request req) {
        JSONObject user = user(req);
        JSONObject question = question(req.store(), req.param("questionId", ""));
        int kind = req.intParam("kind", 0);
        if (user == null || question == null || (kind != 1 && kind != 2)) {
            return Reply.fail("收藏失败");
        }
        JSONArray collections = array(req, "collections");
        collections.removeIf(c -> isCollection((JSONObject) c, user, question.getString("questionId")));
        if (kind == 1) {
            JSONObject c = new JSONObject(true);
            c.put("userId", user.getIntValue("userId"));
            c.put("questionId", question.getString("questionId"));
            collections.add(c);
        }
        return Reply.ok("");
    }

    /** seasonId, quesTypeId, kpIds (comma separated): {"questionList": [...]}, compound children in questionList. */
    private static Reply questionInfo(Request req, List<JSONObject> questions) {
        List<JSONObject> list = filter(req, questions, req.param("kpIds", ""), req.param("quesTypeId", ""));
        JSONObject body = new JSONObject();
        body.put("questionList", list);
        return Reply.ok(body);
    }

    /** currentPage, pageSize: {"questionList": page, "total": n}, compound children in subQuestionList. */
    private static Reply page(Request req, List<JSONObject> questions, String kpIds, String questypeCode) {
        List<JSONObject> list = filter(req, questions, kpIds, questypeCode);
        int size = Math.max(1, req.intParam("pageSize", 20));
        int from = Math.min(list.size(), (Math.max(1, req.intParam("currentPage", 1)) - 1) * size);
        List<JSONObject> page = new ArrayList<JSONObject>(list.subList(from, Math.min(list.size(), from + size)));
        for (JSONObject q : page) {
            if (q.containsKey("questionList")) {
                q.put("subQuestionList", q.remove("questionList"));
            }
        }
        JSONObject body = new JSONObject();
        body.put("questionList", page);
        body.put("total", list.size());
        return Reply.ok(body);
    }

    /**
     * The user's wrong questions: every leaf answered wrong in a record, with wrongTimes (records
     * it was wrong in) and the latest answer; a compound question with its wrong children.
     */
    static List<JSONObject> wrong(Request req) {
        JSONObject user = user(req);
        Map<String, Integer> times = new HashMap<String, Integer>();
        for (JSONObject record : records(req, user)) {
            Map<String, String> answers = answers(record.getJSONArray("answers"));
            for (JSONObject leaf : leaves(req, paper(req.store(), record.getString("paperId")))) {
                String answer = answers.get(leaf.getString("questionId"));
                if (!Accounts.isEmpty(answer) && !isRight(leaf, answer)) {
                    times.merge(leaf.getString("questionId"), 1, Integer::sum);
                }
            }
        }
        Map<String, String> latest = latestAnswers(req, user);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject q : questions(req.store())) {
            JSONObject v = view(req, q, null, latest);
            if (q.containsKey("questionList")) {
                int max = 0;
                JSONArray children = new JSONArray();
                for (Object c : v.getJSONArray("questionList")) {
                    Integer n = times.get(((JSONObject) c).getString("questionId"));
                    if (n != null) {
                        ((JSONObject) c).put("wrongTimes", String.valueOf(n));
                        children.add(c);
                        max = Math.max(max, n);
                    }
                }
                v.put("questionList", children);
                v.put("wrongTimes", String.valueOf(max));
                if (max > 0) {
                    list.add(v);
                }
            } else if (times.containsKey(q.getString("questionId"))) {
                v.put("wrongTimes", String.valueOf(times.get(q.getString("questionId"))));
                list.add(v);
            }
        }
        return list;
    }

    /** The user's collected questions with the latest answers. */
    static List<JSONObject> collected(Request req) {
        JSONObject user = user(req);
        Map<String, String> latest = latestAnswers(req, user);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject q : questions(req.store())) {
            JSONObject v = view(req, q, null, latest);
            if ("1".equals(v.getString("isCollection"))) {
                list.add(v);
            }
        }
        return list;
    }

    /** Questions with a leaf of one of the knowledge points (all when none given) and of the type (any when empty). */
    static List<JSONObject> filter(Request req, List<JSONObject> questions, String kpIds, String questypeCode) {
        List<String> kps = Arrays.asList(kpIds.split(","));
        String season = req.param("seasonId", "");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject q : questions) {
            boolean match = false;
            JSONArray leaves = q.containsKey("questionList") ? q.getJSONArray("questionList") : new JSONArray(Arrays.<Object>asList(q));
            for (Object leaf : leaves) {
                for (Object kp : ((JSONObject) leaf).getJSONArray("kpList")) {
                    String kpId = ((JSONObject) kp).getString("kpId");
                    match |= (kpIds.isEmpty() || kps.contains(kpId)) && (season.isEmpty() || season.equals(seasonOf(req, kpId)));
                }
            }
            if (match && (questypeCode.isEmpty() || questypeCode.equals(q.getString("questypeCode")))) {
                list.add(q);
            }
        }
        return list;
    }

    /** The paper as the app reads it: {"voMobileList": [...]} in the paper's order, with these answers. */
    private static JSONObject paperBody(Request req, JSONObject paper, Map<String, String> answers) {
        JSONArray list = new JSONArray();
        for (Object id : paper.getJSONArray("questionIds")) {
            list.add(view(req, question(req.store(), (String) id), paper.getString("paperId"), answers));
        }
        JSONObject body = new JSONObject(true);
        body.put("voMobileList", list);
        return body;
    }

    /**
     * A question as the app reads it: the seed fields, paperQuestionId, kpList, the user's answer
     * (optioned), isCollection of the user; a compound question with its children in questionList.
     */
    private static JSONObject view(Request req, JSONObject question, String paperId, Map<String, String> answers) {
        JSONObject v = JSON.parseObject(question.toJSONString());
        String id = v.getString("questionId");
        v.put("paperQuestionId", paperId == null ? id : paperId + "-" + id);
        v.put("optioned", answers.containsKey(id) ? answers.get(id) : "");
        JSONObject user = user(req);
        boolean collected = false;
        for (Object c : array(req, "collections")) {
            collected |= user != null && isCollection((JSONObject) c, user, id);
        }
        v.put("isCollection", collected ? "1" : "0");
        if (v.containsKey("kpIds") || !v.containsKey("kpList")) {   // the tasks area's bank holds kpList already
            JSONArray kpList = new JSONArray();
            for (Object kpId : v.containsKey("kpIds") ? (JSONArray) v.remove("kpIds") : new JSONArray()) {
                JSONObject kp = new JSONObject(true);
                kp.put("kpId", kpId);
                kp.put("kpName", kpName(req, (String) kpId));
                kpList.add(kp);
            }
            v.put("kpList", kpList);
        }
        if (v.containsKey("questionList")) {
            JSONArray children = new JSONArray();
            for (Object c : v.getJSONArray("questionList")) {
                children.add(view(req, (JSONObject) c, paperId, answers));
            }
            v.put("questionList", children);
        }
        return v;
    }

    /** The answerable questions of a paper: its questions, compound ones replaced by their children. */
    static List<JSONObject> leaves(Request req, JSONObject paper) {
        List<JSONObject> leaves = new ArrayList<JSONObject>();
        for (Object id : paper.getJSONArray("questionIds")) {
            JSONObject q = question(req.store(), (String) id);
            if (q.containsKey("questionList")) {
                JSONArray parts = q.getJSONArray("questionList");
                for (Object c : parts) {
                    JSONObject part = (JSONObject) c;
                    if (part.getString("questionScore") == null) {   // a compound question of the tasks area: its parts share its score
                        BigDecimal share = new BigDecimal(q.getString("questionScore")).divide(BigDecimal.valueOf(parts.size()), 2, RoundingMode.HALF_UP);
                        part = (JSONObject) part.clone();
                        part.put("questionScore", share);
                    }
                    leaves.add(part);
                }
            } else {
                leaves.add(q);
            }
        }
        return leaves;
    }

    /** Right when the chosen options equal the right ones, whatever their order and separators. */
    static boolean isRight(JSONObject leaf, String answer) {
        return !Accounts.isEmpty(answer) && normalize(answer).equals(normalize(leaf.getString("rightAnswerPrefix")));
    }

    private static List<String> normalize(String answer) {
        List<String> options = new ArrayList<String>();
        for (String option : answer.split(",")) {
            if (!option.trim().isEmpty()) {
                options.add(option.trim());
            }
        }
        options.sort(null);
        return options;
    }

    private static Map<String, String> answers(JSONArray answers) {
        Map<String, String> map = new HashMap<String, String>();
        for (Object o : answers) {
            map.put(((JSONObject) o).getString("questionId"), ((JSONObject) o).getString("answer"));
        }
        return map;
    }

    /** The user's answer to each question in their latest record that answers it. */
    private static Map<String, String> latestAnswers(Request req, JSONObject user) {
        Map<String, String> latest = new HashMap<String, String>();
        for (JSONObject record : records(req, user)) {
            latest.putAll(answers(record.getJSONArray("answers")));
        }
        return latest;
    }

    static List<JSONObject> records(Request req, JSONObject user) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : array(req, "records")) {
            if (user != null && ((JSONObject) o).getIntValue("userId") == user.getIntValue("userId")) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private static boolean isCollection(JSONObject c, JSONObject user, String questionId) {
        return c.getIntValue("userId") == user.getIntValue("userId") && questionId.equals(c.getString("questionId"));
    }

    static String kpName(Request req, String kpId) {
        JSONObject chapter = chapterOf(req, kpId);
        for (Object k : chapter == null ? new JSONArray() : chapter.getJSONArray("kps")) {
            if (kpId.equals(((JSONObject) k).getString("kpId"))) {
                return ((JSONObject) k).getString("kpName");
            }
        }
        return "";
    }

    private static String seasonOf(Request req, String kpId) {
        JSONObject chapter = chapterOf(req, kpId);
        return chapter == null ? null : chapter.getString("seasonId");
    }

    /** The chapter holding the knowledge point, or null. */
    static JSONObject chapterOf(Request req, String kpId) {
        for (Object o : array(req, "chapters")) {
            for (Object k : ((JSONObject) o).getJSONArray("kps")) {
                if (kpId.equals(((JSONObject) k).getString("kpId"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private static JSONObject user(Request req) {
        return Accounts.of(req.store()).current(req);
    }

    /** A paper of this area, else a homework paper of the tasks area (TaskApi); null if neither holds it. */
    static JSONObject paper(Store store, String paperId) {
        JSONObject paper = Json.find(Json.each(store.area(AREA), "papers"), "paperId", paperId);
        return paper != null ? paper : TaskApi.paper(store, paperId);
    }

    /** A question of this area, else one of the tasks area's bank; null if neither holds it. */
    private static JSONObject question(Store store, String questionId) {
        return Json.find(questions(store), "questionId", questionId);
    }

    /** The questions of this area, then those of the tasks area's bank. */
    private static List<JSONObject> questions(Store store) {
        List<JSONObject> questions = Json.each(store.area(AREA), "questions");
        questions.addAll(Json.each(store.area(TaskApi.AREA), "questions"));
        return questions;
    }

    private static JSONArray array(Request req, String key) {
        JSONObject data = req.store().area(AREA);
        JSONArray a = data.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            data.put(key, a);
        }
        return a;
    }
}
