// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): the profile fields a school asks for, and the students' values.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * v2/partnerField/listPartnerField and v2/userBaseInfo/saveUserBaseInfo (userinfo_module's
 * UserInfoApiService). Area "profile": partners.&lt;partnerId&gt; = {isShowNotice, notice, idCardTip,
 * fields[]} and values.&lt;userId&gt; = {euiFiledName: value}; an option field's value is the
 * fieldVal of its option (for an area, of the city, or of a province without cities). 姓名
 * (realName) and 学号 (studentNo) are the account's own name and studentNum, which every area reads.
 */
public final class UserInfoApi {
    public static final String AREA = "profile";
    private static final String EMAIL = "^[\\w.\\-]+@([\\w\\-]+\\.)+[a-zA-Z]{2,}$";
    /** Profile fields kept on the account: euiFiledName to the account's key. */
    private static final String[][] ON_ACCOUNT = {{"realName", "name"}, {"studentNo", "studentNum"}};

    private UserInfoApi() {
    }

    public static void register(StubServer s) {
        s.on("v2/partnerField/listPartnerField", UserInfoApi::listPartnerField);
        s.on("v2/userBaseInfo/saveUserBaseInfo", UserInfoApi::saveUserBaseInfo);
    }

    /** userId: the fields of the user's school with the user's values (userFieldValue). */
    static Reply listPartnerField(Request req) {
        JSONObject a = Accounts.of(req.store()).current(req);
        if (a == null) {
            return Reply.fail("用户不存在");
        }
        JSONObject partner = partner(req.store(), a);
        JSONObject values = shown(req.store(), a);
        JSONArray fields = new JSONArray();
        for (Object f : partner.getJSONArray("fields")) {
            JSONObject field = (JSONObject) JSON.toJSON(f);
            JSONObject copy = new JSONObject(true);
            copy.putAll(field);
            copy.put("userFieldValue", values.getString(field.getString("euiFiledName")) == null
                    ? "" : values.getString(field.getString("euiFiledName")));
            fields.add(copy);
        }
        JSONObject body = new JSONObject(true);
        body.put("isShowNotice", partner.getIntValue("isShowNotice"));
        body.put("notice", partner.getString("notice"));
        body.put("idCardTip", partner.getString("idCardTip"));
        body.put("fieldList", fields);
        return Reply.ok(body);
    }

    /**
     * userId + userInfo (a JSON object euiFiledName → value): each value is checked against its
     * field; once every necessary field has a value the user counts as supplied (isInfd 1).
     */
    static Reply saveUserBaseInfo(Request req) {
        JSONObject a = Accounts.of(req.store()).current(req);
        if (a == null) {
            return Reply.fail("用户不存在");
        }
        JSONObject sent;
        try {
            sent = JSON.parseObject(req.param("userInfo", "{}"));
        } catch (JSONException e) {
            return Reply.fail("信息格式有误");
        }
        JSONArray fields = partner(req.store(), a).getJSONArray("fields");
        JSONObject values = shown(req.store(), a);
        JSONObject merged = new JSONObject(true);
        merged.putAll(values);
        for (String key : sent.keySet()) {
            JSONObject field = field(fields, key);
            if (field == null) {
                return Reply.fail("无此信息项：" + key);
            }
            String value = sent.getString(key) == null ? "" : sent.getString(key).trim();
            String error = check(field, value, values.getString(key));
            if (error != null) {
                return Reply.fail(error);
            }
            merged.put(key, value);
        }
        for (int i = 0; i < fields.size(); i++) {
            JSONObject field = fields.getJSONObject(i);
            if (field.getIntValue("isNecessary") == 1 && Accounts.isEmpty(merged.getString(field.getString("euiFiledName")))) {
                return Reply.fail(field.getString("fieldName") + "不能为空");
            }
        }
        for (String[] key : ON_ACCOUNT) {
            if (merged.containsKey(key[0])) {
                a.put(key[1], merged.remove(key[0]));
            }
        }
        values(req.store(), a).clear();
        values(req.store(), a).putAll(merged);
        a.put("isInfd", 1);
        return Reply.ok();
    }

    /** Why the value does not fit the field, or null. */
    private static String check(JSONObject field, String value, String stored) {
        String name = field.getString("fieldName");
        if (field.getIntValue("isAllowModify") != 1 && !value.equals(stored == null ? "" : stored)) {
            return name + "不能修改";
        }
        if (value.isEmpty()) {
            return null;
        }
        int length = field.getIntValue("fieldLength");
        boolean ok;
        switch (field.getIntValue("fieldType")) {
            case 2:
                ok = value.matches("^1\\d{10}$");
                break;
            case 4:
                ok = value.matches(EMAIL);
                break;
            case 5:
                ok = value.matches("^(\\d{15}|\\d{17}[\\dXx])$");
                break;
            case 8:
                ok = isOption(field.getJSONArray("fieldValues"), value);
                break;
            default:
                ok = length <= 0 || value.length() <= length;
        }
        return ok ? null : "请输入正确的" + name;
    }

    /** An option's fieldVal: a leaf (an option without children, or a child). */
    private static boolean isOption(JSONArray options, String value) {
        for (int i = 0; options != null && i < options.size(); i++) {
            JSONObject option = options.getJSONObject(i);
            JSONArray children = option.getJSONArray("fieldChildren");
            if (children == null || children.isEmpty() ? value.equals(option.getString("fieldVal")) : isOption(children, value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject field(JSONArray fields, String euiFiledName) {
        for (int i = 0; i < fields.size(); i++) {
            if (euiFiledName.equals(fields.getJSONObject(i).getString("euiFiledName"))) {
                return fields.getJSONObject(i);
            }
        }
        return null;
    }

    /** The school's configuration; a school without one asks for nothing. */
    private static JSONObject partner(Store store, JSONObject account) {
        JSONObject partners = store.area(AREA).getJSONObject("partners");
        JSONObject partner = partners == null ? null : partners.getJSONObject(account.getString("partnerId"));
        if (partner == null) {
            partner = new JSONObject();
            partner.put("fields", new JSONArray());
        }
        return partner;
    }

    /** The user's values with those kept on the account. */
    private static JSONObject shown(Store store, JSONObject account) {
        JSONObject shown = new JSONObject(true);
        shown.putAll(values(store, account));
        for (String[] key : ON_ACCOUNT) {
            if (account.getString(key[1]) != null) {
                shown.put(key[0], account.getString(key[1]));
            }
        }
        return shown;
    }

    /** The user's values, kept from then on. */
    private static JSONObject values(Store store, JSONObject account) {
        JSONObject area = store.area(AREA);
        JSONObject all = area.getJSONObject("values");
        if (all == null) {
            all = new JSONObject(true);
            area.put("values", all);
        }
        String id = String.valueOf(account.getIntValue("userId"));
        JSONObject values = all.getJSONObject(id);
        if (values == null) {
            values = new JSONObject(true);
            all.put(id, values);
        }
        return values;
    }
}
