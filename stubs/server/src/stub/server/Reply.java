// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): a reply to send.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A reply: the app's envelope {"result":{"code":1,"msg":"..."},"body":...} from ok/fail,
 * plain JSON from raw, or any other content (a playlist, a page, a video segment) from content.
 * HTTP status 200 unless set otherwise.
 */
public final class Reply {
    public static final int OK = 1;
    public static final int FAIL = 0;

    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private final int status;
    private final String contentType;
    private final byte[] content;

    private Reply(int status, String json) {
        this(status, JSON_TYPE, json.getBytes(StandardCharsets.UTF_8));
    }

    private Reply(int status, String contentType, byte[] content) {
        this.status = status;
        this.contentType = contentType;
        this.content = content;
    }

    /** Content that is not JSON, sent as it is with its type (e.g. "text/html; charset=utf-8"). */
    public static Reply content(String contentType, byte[] content) {
        return new Reply(200, contentType, content);
    }

    /** Success envelope; body may be a JSONObject, JSONArray, String, number, ... */
    public static Reply ok(Object body) {
        return envelope(OK, "成功", body);
    }

    /** Success envelope with an empty string body (the app needs a non-null body). */
    public static Reply ok() {
        return ok("");
    }

    /** The caller has no valid session. */
    public static Reply notLoggedIn() {
        return fail("请先登录");
    }

    /** Failure envelope with code 0; the app shows msg. */
    public static Reply fail(String msg) {
        return fail(FAIL, msg);
    }

    /** Failure envelope with the given code (anything but 1) and message. */
    public static Reply fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    /** Plain JSON, not enveloped (e.g. the cache switch). */
    public static Reply raw(Object json) {
        return new Reply(200, JSON.toJSONString(json));
    }

    /** Same reply with another HTTP status. */
    public Reply status(int httpStatus) {
        return new Reply(httpStatus, contentType, content);
    }

    public static Reply envelope(int code, String msg, Object body) {
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("msg", msg);
        JSONObject env = new JSONObject(true);
        env.put("result", result);
        env.put("body", body);
        return new Reply(200, JSON.toJSONString(env));
    }

    public int httpStatus() {
        return status;
    }

    public String contentType() {
        return contentType;
    }

    /** What goes out: the JSON, or the content. */
    public byte[] bytes() {
        return content;
    }
}
