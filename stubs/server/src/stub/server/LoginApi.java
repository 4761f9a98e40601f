// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): student/teacher login and push binding.
package stub.server;

import com.alibaba.fastjson.JSONObject;

/** v2/login/toLogin, v2/login/toTeacherLogin, v2/push/submitBindUser (login_module's LoginApiService). */
public final class LoginApi {
    static final String WRONG_LOGIN = "账号或密码错误";

    private LoginApi() {
    }

    public static void register(StubServer s) {
        s.on("v2/login/toLogin", LoginApi::studentLogin);
        s.on("v2/login/toTeacherLogin", LoginApi::teacherLogin);
        s.on("v2/push/submitBindUser", LoginApi::submitBindUser);
    }

    /** firstVal (mobile or login name) + secondVal (password), or unionId alone (WeChat). */
    static Reply studentLogin(Request req) {
        Accounts accounts = Accounts.of(req.store());
        String account = req.param("firstVal", "").trim();
        String unionId = req.param("unionId", "").trim();
        if (account.isEmpty() && !unionId.isEmpty()) {
            JSONObject a = accounts.findStudentByUnionId(unionId);
            if (a == null) {
                return Reply.fail("该微信尚未绑定账号，请使用账号密码登录");
            }
            return Reply.ok(loginBody(accounts, a));
        }
        if (account.isEmpty() || req.param("secondVal", "").isEmpty()) {
            return Reply.fail("请输入账号和密码");
        }
        JSONObject a = accounts.findStudentByAccount(account);
        if (!accounts.checkPassword(a, req.param("secondVal"))) {
            return Reply.fail(WRONG_LOGIN);
        }
        return Reply.ok(loginBody(accounts, a));
    }

    /** loginName + password. */
    static Reply teacherLogin(Request req) {
        Accounts accounts = Accounts.of(req.store());
        String loginName = req.param("loginName", "").trim();
        if (loginName.isEmpty() || req.param("password", "").isEmpty()) {
            return Reply.fail("请输入账号和密码");
        }
        JSONObject a = accounts.findTeacherByAccount(loginName);
        if (!accounts.checkPassword(a, req.param("password"))) {
            return Reply.fail(WRONG_LOGIN);
        }
        return Reply.ok(loginBody(accounts, a));
    }

    /** userId (else header user), platformCode, deviceToken: remembered on the account. */
    static Reply submitBindUser(Request req) {
        JSONObject a = Accounts.of(req.store()).current(req);
        if (a == null) {
            return Reply.fail("用户不存在");
        }
        String deviceToken = req.param("deviceToken", "");
        if (deviceToken.isEmpty()) {
            return Reply.fail("deviceToken 为空");
        }
        JSONObject push = new JSONObject(true);
        push.put("platformCode", req.param("platformCode", ""));
        push.put("deviceToken", deviceToken);
        a.put("push", push);
        return Reply.ok("");
    }

    /**
     * The LoginBean the app stores, for a new session of the account (issues a fresh token).
     * Public for other areas that log a user in (e.g. after registering).
     */
    public static JSONObject loginBody(Accounts accounts, JSONObject a) {
        boolean teacher = accounts.isTeacher(a);
        JSONObject b = new JSONObject(true);
        b.put("userId", a.getIntValue("userId"));
        b.put("mobileAccessToken", accounts.newToken(a));
        b.put("name", a.getString("name"));
        b.put("partnerName", a.getString("partnerName"));
        b.put("partnerId", a.getString("partnerId"));
        b.put("isInfd", a.getIntValue("isInfd"));
        b.put("isMustSupply", a.getIntValue("isMustSupply"));
        b.put("isBindWx", Accounts.isEmpty(a.getString("unionId")) ? "0" : "1");
        b.put("isDrag", a.getIntValue("isDrag"));
        b.put(teacher ? "teacherPic" : "studentPic", a.getString("pic") == null ? "" : a.getString("pic"));
        return b;
    }
}
