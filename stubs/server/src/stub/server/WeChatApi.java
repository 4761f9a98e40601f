// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): WeChat's sign-in token exchange, which the app reaches through a setting.
package stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * sns/oauth2/access_token (the WeChat OAuth call the app's WXEntryActivity makes): appid, secret,
 * code, grant_type. Area "wechat": the app's appId/appSecret, and codes.&lt;code&gt; = {unionid,
 * openid}, the authorization codes the WeChat app would hand out; a code is good once. Replies
 * are plain JSON as WeChat sends them: the tokens, or {errcode, errmsg}.
 */
public final class WeChatApi {
    public static final String AREA = "wechat";

    private WeChatApi() {
    }

    public static void register(StubServer s) {
        s.on("sns/oauth2/access_token", WeChatApi::accessToken);
    }

    static Reply accessToken(Request req) {
        JSONObject area = req.store().area(AREA);
        if (!req.param("appid", "").equals(area.getString("appId"))) {
            return error(40013, "invalid appid");
        }
        if (!req.param("secret", "").equals(area.getString("appSecret"))) {
            return error(40125, "invalid appsecret");
        }
        if (!"authorization_code".equals(req.param("grant_type"))) {
            return error(40002, "invalid grant_type");
        }
        JSONObject codes = area.getJSONObject("codes");
        JSONObject user = codes == null ? null : (JSONObject) codes.remove(req.param("code", ""));
        if (user == null) {
            return error(40029, "invalid code");
        }
        JSONObject o = new JSONObject(true);
        o.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        o.put("expires_in", 7200);
        o.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        o.put("openid", user.getString("openid"));
        // The scope is always snsapi_userinfo here, whatever the code was issued for; WeChat
        // returns the scope the user actually authorized.
        o.put("scope", "snsapi_userinfo");
        o.put("unionid", user.getString("unionid"));
        return Reply.raw(o);
    }

    private static Reply error(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("errcode", code);
        o.put("errmsg", msg);
        return Reply.raw(o);
    }
}
