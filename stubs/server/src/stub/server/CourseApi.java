// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): course catalogues, lecture videos and handouts, study logs and collects.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Area "course" (data/course.json): the goods courses and class plans, the catalogue of a course
 * for students and teachers (v2/course/getCourseInfoByClass[ForTeacher] by cwCourseId,
 * v2/ccLectureResources/listCourse and listTeacherCourse by the ccPlanId of the class plan that
 * teaches it; GET or POST), the play info of a lecture
 * (v2/course/getPlayInfo[ForTeacher]) with its videos as HLS playlists on this server
 * (media/LECTURE/QUALITY/index.m3u8 and segN.ts, AES-128 encrypted, the key given in play info
 * encrypted for the player), its handout page (handout/LECTURE.html with resources under static/,
 * api/handout/handout gives its address), study logs (v2/course/upload: stored, and where each
 * student left off is computed from them) and collects (v2/course/courseCollect).
 */
public final class CourseApi {
    static final String AREA = "course";
    static final String[] QUALITIES = {"cif", "sd", "hd"};
    private static final int TS_PACKET = 188;
    private static final int PACKETS_PER_SEGMENT = 4;

    private CourseApi() {
    }

    public static void register(StubServer s) {
        s.on("v2/course/getCourseInfoByClass", req -> courseInfo(req, course(req, "cwCourseId", req.param("cwCourseId")), false));
        s.on("v2/course/getCourseInfoByClassForTeacher", req -> courseInfo(req, course(req, "cwCourseId", req.param("cwCourseId")), true));
        s.on("v2/ccLectureResources/listCourse", req -> courseInfo(req, courseOfPlan(req, req.param("ccPlanId")), false));
        s.on("v2/ccLectureResources/listTeacherCourse", req -> courseInfo(req, courseOfPlan(req, req.param("ccPlanId")), true));
        s.on("v2/course/getPlayInfo", req -> playInfo(req, false));
        s.on("v2/course/getPlayInfoForTeacher", req -> playInfo(req, true));
        s.on("v2/course/upload", CourseApi::upload);
        s.on("v2/course/courseCollect", CourseApi::collect);
        s.on("api/handout/handout", CourseApi::handoutAddress);
        s.on("static/handout.css", req -> text("text/css", HANDOUT_CSS));
        s.on("static/handout.js", req -> text("application/javascript", HANDOUT_JS));
        s.on("static/handout.png", req -> Reply.content("image/png", HANDOUT_PNG));
        // the files of each lecture of the seed data
        JSONArray courses = s.store().area(AREA).getJSONArray("courses");
        for (int c = 0; c < courses.size(); c++) {
            for (JSONObject lecture : lectures(courses.getJSONObject(c))) {
                String id = lecture.getString("lectureId");
                s.on("handout/" + id + ".html", req -> handoutPage(req, id));
                for (String quality : QUALITIES) {
                    s.on("media/" + id + "/" + quality + "/index.m3u8", req -> playlist(req, id, quality));
                    for (int i = 0; i < lecture.getIntValue("segments"); i++) {
                        int index = i;
                        s.on("media/" + id + "/" + quality + "/seg" + i + ".ts", req -> segment(req, id, quality, index));
                    }
                }
            }
        }
    }

    // ---- catalogue ------------------------------------------------------------------------

    private static JSONObject data(Request req) {
        return req.store().area(AREA);
    }

    /** The first object of the area's array (courses, goods, plans) whose key equals value, or null. */
    static JSONObject find(Request req, String array, String key, String value) {
        return Json.find(Json.each(data(req), array), key, value);
    }

    static JSONObject course(Request req, String key, String value) {
        return find(req, "courses", key, value);
    }

    /** The course a class plan teaches, or null. */
    private static JSONObject courseOfPlan(Request req, String ccPlanId) {
        JSONObject plan = find(req, "plans", "ccPlanId", ccPlanId);
        return plan == null ? null : course(req, "ccCourseId", plan.getString("ccCourseId"));
    }

    static java.util.List<JSONObject> lectures(JSONObject course) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        JSONArray chapters = course.getJSONArray("chapters");
        for (int i = 0; i < chapters.size(); i++) {
            JSONArray lectures = chapters.getJSONObject(i).getJSONArray("lectures");
            for (int j = 0; j < lectures.size(); j++) {
                list.add(lectures.getJSONObject(j));
            }
        }
        return list;
    }

    /** The lecture and the course it belongs to, or null. */
    static JSONObject[] findLecture(Request req, String lectureId) {
        JSONArray courses = data(req).getJSONArray("courses");
        for (int i = 0; lectureId != null && i < courses.size(); i++) {
            for (JSONObject lecture : lectures(courses.getJSONObject(i))) {
                if (lectureId.equals(lecture.getString("lectureId"))) {
                    return new JSONObject[]{lecture, courses.getJSONObject(i)};
                }
            }
        }
        return null;
    }

    static JSONObject progressOf(Request req, JSONObject account, String lectureId) {
        JSONObject progress = data(req).getJSONObject("progress");
        JSONObject mine = progress == null || account == null ? null : progress.getJSONObject(account.getString("userId"));
        return mine == null ? null : mine.getJSONObject(lectureId);
    }

    private static Reply courseInfo(Request req, JSONObject course, boolean teacher) {
        Accounts accounts = Accounts.of(req.store());
        JSONObject account = accounts.current(req);
        if (account == null) {
            return Reply.notLoggedIn();
        }
        if (teacher != accounts.isTeacher(account)) {
            return Reply.fail(teacher ? "仅限授课老师查看" : "仅限学生查看");
        }
        if (course == null) {
            return Reply.fail("课程不存在");
        }
        JSONObject body = new JSONObject(true);
        body.put("courseName", course.getString("courseName"));
        body.put("cwCourseId", course.getString("cwCourseId") == null ? "" : course.getString("cwCourseId"));
        body.put("ccCourseId", course.getString("ccCourseId"));
        body.put("isHaveChapter", course.getIntValue("isHaveChapter"));
        String last = "";
        long lastUpload = 0;
        JSONArray chapterList = new JSONArray();
        JSONArray chapters = course.getJSONArray("chapters");
        for (int i = 0; i < chapters.size(); i++) {
            JSONObject chapter = chapters.getJSONObject(i);
            JSONObject c = new JSONObject(true);
            c.put("chapterId", chapter.getString("chapterId"));
            c.put("chapterName", chapter.getString("chapterName"));
            c.put("chapterSort", String.valueOf(i + 1));
            JSONArray lectureList = new JSONArray();
            JSONArray lectures = chapter.getJSONArray("lectures");
            for (int j = 0; j < lectures.size(); j++) {
                JSONObject lecture = lectures.getJSONObject(j);
                JSONObject progress = teacher ? null : progressOf(req, account, lecture.getString("lectureId"));
                JSONObject l = new JSONObject(true);
                l.put("lectureId", lecture.getString("lectureId"));
                l.put("lectureName", lecture.getString("lectureName"));
                l.put("lectureNo", lecture.getString("lectureNo"));
                l.put("isKey", lecture.getIntValue("isKey"));
                l.put("isSelf", lecture.getIntValue("isSelf"));
                l.put("totalTime", totalSeconds(lecture));
                l.put("lectureListenTime", progress == null ? 0 : progress.getLongValue("listenTime"));
                l.put("uploadTime", progress == null ? 0 : progress.getLongValue("uploadTime"));
                if (progress != null && progress.getLongValue("uploadTime") > lastUpload) {
                    lastUpload = progress.getLongValue("uploadTime");
                    last = lecture.getString("lectureId");
                }
                lectureList.add(l);
            }
            c.put("lectureList", lectureList);
            chapterList.add(c);
        }
        body.put("lastListenLectureId", last);
        body.put("chapterList", chapterList);
        return Reply.ok(body);
    }

    static long totalSeconds(JSONObject lecture) {
        return (long) lecture.getIntValue("segments") * lecture.getIntValue("segmentSeconds");
    }

    // ---- play info ------------------------------------------------------------------------

    private static Reply playInfo(Request req, boolean teacher) throws GeneralSecurityException {
        Accounts accounts = Accounts.of(req.store());
        JSONObject account = accounts.current(req);
        if (account == null) {
            return Reply.notLoggedIn();
        }
        if (teacher != accounts.isTeacher(account)) {
            return Reply.fail(teacher ? "仅限授课老师查看" : "仅限学生查看");
        }
        String lectureId = req.param("lectureId");
        JSONObject[] found = findLecture(req, lectureId);
        if (found == null) {
            return Reply.fail("讲次不存在");
        }
        JSONObject lecture = found[0];
        String courseId = req.param("courseId", "");
        if (!courseId.isEmpty() && !courseId.equals(found[1].getString("ccCourseId"))) {
            return Reply.fail("讲次不属于该课程");
        }
        String base = req.server().baseUrl();
        JSONObject progress = teacher ? null : progressOf(req, account, lectureId);
        JSONObject collects = data(req).getJSONObject("collects");
        JSONArray mine = collects == null ? null : collects.getJSONArray(account.getString("userId"));
        JSONObject body = new JSONObject(true);
        body.put("lectureID", lectureId);
        body.put("lectureName", lecture.getString("lectureName"));
        body.put("handOut", base + "handout/" + lectureId + ".html");
        body.put("isCollection", mine != null && mine.contains(lectureId) ? 1 : 0);
        body.put("lectureListenTime", progress == null ? 0 : progress.getLongValue("listenTime"));
        body.put("lectureUploadTime", progress == null ? 0 : progress.getLongValue("uploadTime"));
        body.put("totalTime", totalSeconds(lecture));
        body.put("isDrag", account.getIntValue("isDrag"));
        JSONObject video = new JSONObject(true);
        for (String quality : QUALITIES) {
            JSONObject urls = new JSONObject();
            urls.put("1.0", new JSONArray(java.util.Collections.<Object>singletonList(
                    base + "media/" + lectureId + "/" + quality + "/index.m3u8")));
            video.put(quality, urls.toJSONString());
        }
        body.put("video", video);
        JSONObject drm = data(req).getJSONObject("drm");
        String app = drm.getString("app");
        String type = drm.getString("type");
        String vid = videoId(lectureId);
        byte[] encrypted = aes(Cipher.ENCRYPT_MODE, videoKey(lectureId).getBytes(StandardCharsets.US_ASCII),
                playerKey(app, vid, Integer.parseInt(type)).getBytes(StandardCharsets.US_ASCII),
                playerIv(vid).getBytes(StandardCharsets.US_ASCII));
        JSONObject cipher = new JSONObject(true);
        cipher.put("app", app);
        cipher.put("type", type);
        cipher.put("vid", vid);
        cipher.put("key", Base64.getEncoder().encodeToString(encrypted));
        cipher.put("code", "1");
        cipher.put("message", "");
        body.put("cipherkeyVo", cipher);
        return Reply.ok(body);
    }

    static String videoId(String lectureId) {
        return "v_" + lectureId.toLowerCase(Locale.ROOT);
    }

    /** The key the segments of a lecture are encrypted with: 16 ASCII characters. */
    static String videoKey(String lectureId) {
        return sha256Hex("video-key:" + lectureId).substring(0, 16).toLowerCase(Locale.ROOT);
    }

    static String videoIv(String lectureId) {
        return sha256Hex("video-iv:" + lectureId).substring(0, 32);
    }

    /** The key the video key travels under (the player derives the same from app, vid and type). */
    static String playerKey(String app, String vid, int type) {
        String h = sha256Hex(app + vid);
        return type == 1
                ? (h.substring(8, 16) + h.substring(20, 28)).toLowerCase(Locale.ROOT)
                : (h.substring(16, 32) + h.substring(40, 56)).toLowerCase(Locale.ROOT);
    }

    static String playerIv(String vid) {
        String h = sha256Hex("/interface/drm.php?vid=" + vid);
        return (h.substring(4, 12) + h.substring(36, 44)).toLowerCase(Locale.ROOT);
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064X", new BigInteger(1, digest));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    // ---- media ----------------------------------------------------------------------------

    private static Reply playlist(Request req, String lectureId, String quality) {
        JSONObject[] found = findLecture(req, lectureId);
        if (found == null) {
            return Reply.fail(404, "no such lecture").status(404);
        }
        JSONObject lecture = found[0];
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n")
                .append("#EXT-X-TARGETDURATION:").append(lecture.getIntValue("segmentSeconds")).append('\n')
                .append("#EXT-X-MEDIA-SEQUENCE:0\n")
                .append("#EXT-X-KEY:METHOD=AES-128,URI=\"").append(req.server().baseUrl()).append("media/key?vid=")
                .append(videoId(lectureId)).append("\",IV=0x").append(videoIv(lectureId)).append('\n');
        for (int i = 0; i < lecture.getIntValue("segments"); i++) {
            m3u8.append("#EXTINF:").append(lecture.getIntValue("segmentSeconds")).append(".000,\n")
                    .append("seg").append(i).append(".ts?q=").append(quality).append('\n');
        }
        m3u8.append("#EXT-X-ENDLIST\n");
        return text("application/vnd.apple.mpegurl", m3u8.toString());
    }

    /** A segment: MPEG-TS packets naming lecture, quality and index, encrypted. */
    private static Reply segment(Request req, String lectureId, String quality, int index) throws GeneralSecurityException {
        if (findLecture(req, lectureId) == null) {
            return Reply.fail(404, "no such lecture").status(404);
        }
        // Unlike the real service's lecture video, these segments carry no audio or video stream.
        // Each 188-byte packet holds only the 0x47 sync byte, then the label padded with 0xFF, so
        // four packets make 752 plain bytes before encryption.
        byte[] plain = new byte[TS_PACKET * PACKETS_PER_SEGMENT];
        byte[] label = (lectureId + "/" + quality + "/" + index).getBytes(StandardCharsets.US_ASCII);
        for (int p = 0; p < PACKETS_PER_SEGMENT; p++) {
            int at = p * TS_PACKET;
            plain[at] = 0x47;
            for (int i = 1; i < TS_PACKET; i++) {
                plain[at + i] = i - 1 < label.length ? label[i - 1] : (byte) 0xFF;
            }
        }
        byte[] data = aes(Cipher.ENCRYPT_MODE, plain, videoKey(lectureId).getBytes(StandardCharsets.US_ASCII), hex(videoIv(lectureId)));
        return Reply.content("video/mp2t", data);
    }

    // ---- handout --------------------------------------------------------------------------

    private static Reply handoutPage(Request req, String lectureId) {
        JSONObject[] found = findLecture(req, lectureId);
        if (found == null) {
            return Reply.fail(404, "no such lecture").status(404);
        }
        JSONObject lecture = found[0];
        String base = req.server().baseUrl();
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n")
                .append("<title>").append(lecture.getString("lectureName")).append("</title>\n")
                .append("<link rel=\"stylesheet\" href=\"").append(base).append("static/handout.css\">\n")
                .append("<script src=\"").append(base).append("static/handout.js\"></script>\n")
                .append("</head>\n<body>\n<h1>").append(lecture.getString("lectureName")).append("</h1>\n")
                .append("<img src=\"").append(base).append("static/handout.png\" alt=\"\">\n");
        int seconds = lecture.getIntValue("segmentSeconds");
        for (int i = 0; i < lecture.getIntValue("segments"); i++) {
            String time = String.format(Locale.ROOT, "%02d:%02d:%02d", i * seconds / 3600, i * seconds / 60 % 60, i * seconds % 60);
            html.append("<section data-time=\"").append(time).append("\">\n<h2>第").append(i + 1).append("部分 ")
                    .append(time).append("</h2>\n<p>").append(lecture.getString("lectureName")).append("，第")
                    .append(i + 1).append("部分讲义。</p>\n</section>\n");
        }
        html.append("</body>\n</html>\n");
        return text("text/html", html.toString());
    }

    /** lectureId (time, key are accepted): the address of the lecture's handout page, as text. */
    private static Reply handoutAddress(Request req) {
        if (findLecture(req, req.param("lectureId")) == null) {
            return Reply.fail("讲次不存在");
        }
        return text("text/plain", req.server().baseUrl() + "handout/" + req.param("lectureId") + ".html");
    }

    private static Reply text(String type, String text) {
        return Reply.content(type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    // ---- study logs and collects ----------------------------------------------------------

    /**
     * userId, data = {"cllList":[{coursewareId (lecture), courseId, dateBeginTimeStr,
     * dateEndTimeStr, minutesTime (s), currentTime, ...}]}: every entry of a known lecture of that
     * course is stored; the student's place in the lecture becomes dateEndTimeStr and minutesTime
     * adds to the time listened. Body: the number of entries stored.
     */
    static Reply upload(Request req) {
        JSONObject account = Accounts.of(req.store()).current(req);
        if (account == null) {
            return Reply.notLoggedIn();
        }
        JSONObject data;
        try {
            data = JSON.parseObject(req.param("data", ""));
        } catch (RuntimeException e) {
            return Reply.fail("学习记录格式错误");
        }
        JSONArray list = data == null ? null : data.getJSONArray("cllList");
        if (list == null) {
            return Reply.fail("学习记录格式错误");
        }
        JSONObject area = data(req);
        JSONObject progress = area.getJSONObject("progress");
        if (progress == null) {
            progress = new JSONObject();
            area.put("progress", progress);
        }
        String userId = account.getString("userId");
        JSONObject mine = progress.getJSONObject(userId);
        if (mine == null) {
            mine = new JSONObject();
            progress.put(userId, mine);
        }
        int stored = 0;
        long now = System.currentTimeMillis();
        for (int i = 0; i < list.size(); i++) {
            JSONObject log = list.getJSONObject(i);
            JSONObject[] found = findLecture(req, log.getString("coursewareId"));
            if (found == null || !found[1].getString("ccCourseId").equals(log.getString("courseId"))) {
                continue;
            }
            JSONObject kept = new JSONObject(true);
            kept.putAll(log);
            kept.put("userId", userId);
            kept.put("receivedAt", now);
            area.getJSONArray("studyLogs").add(kept);
            JSONObject lecture = mine.getJSONObject(log.getString("coursewareId"));
            if (lecture == null) {
                lecture = new JSONObject();
                mine.put(log.getString("coursewareId"), lecture);
            }
            lecture.put("listenTime", Math.min(parseLong(log.getString("dateEndTimeStr")), totalSeconds(found[0])));
            lecture.put("totalListened", lecture.getLongValue("totalListened") + parseLong(log.getString("minutesTime")));
            lecture.put("uploadTime", now);
            stored++;
        }
        return Reply.ok(String.valueOf(stored));
    }

    private static long parseLong(String text) {
        try {
            return Math.max(0, Long.parseLong(text == null ? "" : text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** platformCode, userId, lectureId, kind (1 collect, 2 cancel), type, courseId. */
    static Reply collect(Request req) {
        JSONObject account = Accounts.of(req.store()).current(req);
        if (account == null) {
            return Reply.notLoggedIn();
        }
        JSONObject[] found = findLecture(req, req.param("lectureId"));
        if (found == null) {
            return Reply.fail("讲次不存在");
        }
        String courseId = req.param("courseId", "");
        if (!courseId.isEmpty() && !courseId.equals(found[1].getString("ccCourseId"))) {
            return Reply.fail("讲次不属于该课程");
        }
        JSONObject area = data(req);
        JSONObject collects = area.getJSONObject("collects");
        if (collects == null) {
            collects = new JSONObject();
            area.put("collects", collects);
        }
        JSONArray mine = collects.getJSONArray(account.getString("userId"));
        if (mine == null) {
            mine = new JSONArray();
            collects.put(account.getString("userId"), mine);
        }
        String lectureId = req.param("lectureId");
        String kind = req.param("kind", "");
        if (kind.equals("1")) {
            if (!mine.contains(lectureId)) {
                mine.add(lectureId);
            }
        } else if (kind.equals("2")) {
            mine.remove(lectureId);
        } else {
            return Reply.fail("操作类别错误");
        }
        return Reply.ok("");
    }

    // ---- the handout page's own files -----------------------------------------------------

    private static final String HANDOUT_CSS = "body{font-family:sans-serif;margin:12px;color:#484848}"
            + "h1{font-size:18px}section{padding:8px 0;border-bottom:1px solid #e5e5e5}"
            + "section.current{background:#fff3e0}h2{font-size:15px;color:#ff8800}img{max-width:100%}";

    /** Follows the video (getLectureTime) and moves it (setLectureTime) through the app's bridge. */
    private static final String HANDOUT_JS = "function onBridge(fn){if(window.WebViewJavascriptBridge){fn(window.WebViewJavascriptBridge);}"
            + "else{document.addEventListener('WebViewJavascriptBridgeReady',function(e){fn(e.bridge);},false);}}\n"
            + "function seconds(t){var s=0;t.split(':').forEach(function(p){s=s*60+parseInt(p,10);});return s;}\n"
            + "onBridge(function(bridge){\n"
            + "  bridge.registerHandler('getLectureTime',function(data){\n"
            + "    var now=seconds(data.time),current=null;\n"
            + "    document.querySelectorAll('section').forEach(function(s){s.className='';if(seconds(s.getAttribute('data-time'))<=now){current=s;}});\n"
            + "    if(current){current.className='current';current.scrollIntoView();}\n"
            + "  });\n"
            + "  document.querySelectorAll('section').forEach(function(s){\n"
            + "    s.onclick=function(){bridge.callHandler('setLectureTime',{time:s.getAttribute('data-time'),type:'2'});};\n"
            + "  });\n"
            + "});\n";

    /** A 1x1 orange PNG. */
    private static final byte[] HANDOUT_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP438HwHwAGmAKHouuBiQAAAABJRU5ErkJggg==");
}
