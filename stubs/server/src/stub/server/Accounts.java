// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): shared account lookup and creation.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * Student and teacher accounts of area "accounts" (arrays "students" and "teachers").
 * Every account has a unique int "userId" across both arrays; every student of every area is one
 * of "students" (name and studentNum too). Fields used here: userId, name,
 * mobile, loginName, password, unionId (students), partnerId, partnerName; login tokens are kept
 * on the account in memory ("tokens", never sent). Use a fresh instance per request:
 * {@code Accounts.of(req.store())}.
 */
public final class Accounts {
    public static final String AREA = "accounts";

    private final JSONObject data;

    private Accounts(Store store) {
        this.data = store.area(AREA);
    }

    public static Accounts of(Store store) {
        return new Accounts(store);
    }

    public JSONArray students() {
        return array("students");
    }

    public JSONArray teachers() {
        return array("teachers");
    }

    /** A student whose mobile or loginName equals account, or null. */
    public JSONObject findStudentByAccount(String account) {
        return findByAccount(students(), account);
    }

    /** A teacher whose loginName or mobile equals account, or null. */
    public JSONObject findTeacherByAccount(String account) {
        return findByAccount(teachers(), account);
    }

    /** A student whose WeChat unionId equals unionId, or null. */
    public JSONObject findStudentByUnionId(String unionId) {
        if (isEmpty(unionId)) {
            return null;
        }
        for (int i = 0; i < students().size(); i++) {
            JSONObject a = students().getJSONObject(i);
            if (unionId.equals(a.getString("unionId"))) {
                return a;
            }
        }
        return null;
    }

    /** Any account (student or teacher) with this userId, or null. */
    public JSONObject findById(int userId) {
        for (JSONArray list : new JSONArray[]{students(), teachers()}) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject a = list.getJSONObject(i);
                if (a.getIntValue("userId") == userId) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Same, with the id as sent by the app (a string); null when empty or not a number. */
    public JSONObject findById(String userId) {
        if (isEmpty(userId)) {
            return null;
        }
        try {
            return findById(Integer.parseInt(userId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The account a login token was issued to, or null. */
    public JSONObject findByToken(String token) {
        if (isEmpty(token)) {
            return null;
        }
        for (JSONArray list : new JSONArray[]{students(), teachers()}) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject a = list.getJSONObject(i);
                JSONArray tokens = a.getJSONArray("tokens");
                if (tokens != null && tokens.contains(token)) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * The caller's account: from the "userId" parameter if given, else the "token" header,
     * else the "userId" header. Null if none matches.
     */
    public JSONObject current(Request req) {
        if (!isEmpty(req.param("userId"))) {
            return findById(req.param("userId"));
        }
        JSONObject a = findByToken(req.header("token"));
        return a != null ? a : findById(req.header("userId"));
    }

    public boolean isTeacher(JSONObject account) {
        return account != null && teachers().contains(account);
    }

    /** True when password is non-empty and equals the stored one. */
    public boolean checkPassword(JSONObject account, String password) {
        return account != null && !isEmpty(password) && password.equals(account.getString("password"));
    }

    /** Issues a fresh login token for the account and remembers it (earlier tokens stay valid). */
    public String newToken(JSONObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONArray tokens = account.getJSONArray("tokens");
        if (tokens == null) {
            tokens = new JSONArray();
            account.put("tokens", tokens);
        }
        tokens.add(token);
        return token;
    }

    /** A free userId: one more than the highest in the list, skipping ids used by the other role. */
    private int nextUserId(JSONArray list) {
        int id = 0;
        for (int i = 0; i < list.size(); i++) {
            id = Math.max(id, list.getJSONObject(i).getIntValue("userId"));
        }
        do {
            id++;
        } while (findById(id) != null);
        return id;
    }

    /** Adds a student account, giving it the next userId unless it has one; returns it. */
    public JSONObject addStudent(JSONObject account) {
        if (account.getIntValue("userId") == 0) {
            account.put("userId", nextUserId(students()));
        } else if (findById(account.getIntValue("userId")) != null) {
            throw new IllegalArgumentException("userId in use: " + account.getIntValue("userId"));
        }
        students().add(account);
        return account;
    }

    private JSONObject findByAccount(JSONArray list, String account) {
        if (isEmpty(account)) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject a = list.getJSONObject(i);
            if (account.equals(a.getString("mobile")) || account.equals(a.getString("loginName"))) {
                return a;
            }
        }
        return null;
    }

    private JSONArray array(String key) {
        JSONArray a = data.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            data.put(key, a);
        }
        return a;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
