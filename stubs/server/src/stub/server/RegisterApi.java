// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): registering, and resetting a password, by SMS code.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * v2/register/sendMessage, validateVerification, setPassword and v2/login/checkMobileAndSendVerification,
 * checkVerification, resetPassword (register_module's RegisterApiService). There is no SMS gateway:
 * a code "sent" is printed and kept in area "register" under codes.&lt;mobile&gt; =
 * {code, purpose ("register"|"reset"), verified}, where tests read it.
 */
public final class RegisterApi {
    public static final String AREA = "register";
    /** The app's code for "this mobile is already registered". */
    static final int ALREADY_REGISTERED = 42;
    private static final String PHONE = "^1\\d{10}$";
    private static final String PASSWORD = "^.{4,20}$";
    private static final Random RANDOM = new Random();

    private RegisterApi() {
    }

    public static void register(StubServer s) {
        s.on("v2/register/sendMessage", RegisterApi::sendMessage);
        s.on("v2/register/validateVerification", req -> verify(req, "register"));
        s.on("v2/register/setPassword", RegisterApi::setPassword);
        s.on("v2/login/checkMobileAndSendVerification", RegisterApi::checkMobileAndSend);
        s.on("v2/login/checkVerification", req -> verify(req, "reset"));
        s.on("v2/login/resetPassword", RegisterApi::resetPassword);
    }

    /** mobile: a new one gets a register code; a registered one code 42. */
    static Reply sendMessage(Request req) {
        String mobile = req.param("mobile", "").trim();
        if (!mobile.matches(PHONE)) {
            return Reply.fail("手机号格式有误");
        }
        if (Accounts.of(req.store()).findStudentByAccount(mobile) != null) {
            return Reply.fail(ALREADY_REGISTERED, "该手机号已注册");
        }
        return send(req, mobile, "register");
    }

    /** mobile: a registered one gets a reset code. */
    static Reply checkMobileAndSend(Request req) {
        String mobile = req.param("mobile", "").trim();
        if (!mobile.matches(PHONE)) {
            return Reply.fail("手机号格式有误");
        }
        if (Accounts.of(req.store()).findStudentByAccount(mobile) == null) {
            return Reply.fail("该手机号尚未注册");
        }
        return send(req, mobile, "reset");
    }

    /** mobile + password1 + password2, after the register code was verified: a new student account. */
    static Reply setPassword(Request req) {
        String mobile = req.param("mobile", "").trim();
        Reply refused = checkVerifiedAndPasswords(req, mobile, "register");
        if (refused != null) {
            return refused;
        }
        Accounts accounts = Accounts.of(req.store());
        if (accounts.findStudentByAccount(mobile) != null) {
            return Reply.fail(ALREADY_REGISTERED, "该手机号已注册");
        }
        JSONObject a = new JSONObject(true);
        a.put("name", "");
        a.put("mobile", mobile);
        a.put("loginName", mobile);
        a.put("password", req.param("password1"));
        a.put("unionId", "");
        a.put("partnerId", "");
        a.put("partnerName", "");
        a.put("isInfd", 0);
        a.put("isMustSupply", 0);
        a.put("isDrag", 0);
        a.put("pic", "");
        accounts.addStudent(a);
        codes(req.store()).remove(mobile);
        return Reply.ok();
    }

    /** mobile + password1 + password2, after the reset code was verified: the new password. */
    static Reply resetPassword(Request req) {
        String mobile = req.param("mobile", "").trim();
        Reply refused = checkVerifiedAndPasswords(req, mobile, "reset");
        if (refused != null) {
            return refused;
        }
        JSONObject a = Accounts.of(req.store()).findStudentByAccount(mobile);
        if (a == null) {
            return Reply.fail("该手机号尚未注册");
        }
        a.put("password", req.param("password1"));
        codes(req.store()).remove(mobile);
        return Reply.ok();
    }

    /** mobile + verification: the code last sent to the mobile for this purpose. */
    static Reply verify(Request req, String purpose) {
        JSONObject sent = codes(req.store()).getJSONObject(req.param("mobile", "").trim());
        if (sent == null || !purpose.equals(sent.getString("purpose"))
                || !sent.getString("code").equals(req.param("verification", "").trim())) {
            return Reply.fail("验证码错误");
        }
        sent.put("verified", true);
        return Reply.ok();
    }

    private static Reply send(Request req, String mobile, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JSONObject sent = new JSONObject(true);
        sent.put("code", code);
        sent.put("purpose", purpose);
        sent.put("verified", false);
        codes(req.store()).put(mobile, sent);
        System.out.println("[stub-server] SMS to " + mobile + ": verification code " + code);
        return Reply.ok();
    }

    private static Reply checkVerifiedAndPasswords(Request req, String mobile, String purpose) {
        JSONObject sent = codes(req.store()).getJSONObject(mobile);
        if (sent == null || !purpose.equals(sent.getString("purpose")) || !sent.getBooleanValue("verified")) {
            return Reply.fail("请先验证手机号");
        }
        String p1 = req.param("password1", "");
        if (!p1.matches(PASSWORD)) {
            return Reply.fail("密码须为4-20位字符");
        }
        if (!p1.equals(req.param("password2", ""))) {
            return Reply.fail("两次输入的密码不一致");
        }
        return null;
    }

    private static JSONObject codes(Store store) {
        JSONObject area = store.area(AREA);
        JSONObject codes = area.getJSONObject("codes");
        if (codes == null) {
            codes = new JSONObject(true);
            area.put("codes", codes);
        }
        return codes;
    }
}
