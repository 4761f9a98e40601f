// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): the JSON helpers the areas share.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading the seed data's arrays of objects, building small replies and numbering what an area adds.
 */
final class Json {

    private Json() {
    }

    /** The objects of an array (none when it is null). */
    static List<JSONObject> each(JSONArray array) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /** The objects of the array under key (none when it is missing). */
    static List<JSONObject> each(JSONObject data, String key) {
        return each(data.getJSONArray(key));
    }

    /** The first object whose key equals value, or null. */
    static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (value != null && value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    /** The area's next id: its counter "seq" plus one, kept. */
    static int next(JSONObject data) {
        int seq = data.getIntValue("seq") + 1;
        data.put("seq", seq);
        return seq;
    }

    /** {key: value}, keys kept in order. */
    static JSONObject object(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }
}
