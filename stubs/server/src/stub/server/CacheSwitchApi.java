// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): the remote log (cache) switch.
package stub.server;

import com.alibaba.fastjson.JSONObject;

/** v2/buriedPoint/isCacheOpen: plain {"code":"1"|"0"} (no envelope) from settings.cacheOpen. */
public final class CacheSwitchApi {
    private CacheSwitchApi() {
    }

    public static void register(StubServer s) {
        s.on("v2/buriedPoint/isCacheOpen", CacheSwitchApi::isCacheOpen);
    }

    static Reply isCacheOpen(Request req) {
        Object v = req.store().area("settings").get("cacheOpen");
        JSONObject o = new JSONObject();
        o.put("code", "1".equals(String.valueOf(v)) ? "1" : "0");
        return Reply.raw(o);
    }
}
