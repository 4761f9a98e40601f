// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): one parsed request.
package stub.server;

import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request as handlers see it: path (without the leading '/'), parameters from the query string
 * and a form-encoded body (body wins on a clash), and the request headers.
 */
public final class Request {
    private final String path;
    private final Map<String, String> params;
    private final Headers headers;
    private final StubServer server;

    Request(String path, Map<String, String> params, Headers headers, StubServer server) {
        this.path = path;
        this.params = Collections.unmodifiableMap(params);
        this.headers = headers;
        this.server = server;
    }

    public String path() {
        return path;
    }

    /** The parameter, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter, or def when absent or empty. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** The parameter as an int, or def when absent, empty or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The first value of a header (case-insensitive), or null. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    public StubServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    /** Parses "a=1&b=x%20y" (UTF-8) into map; the later value wins. */
    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return s; // malformed %-escape: keep it as sent
        }
    }

    static Map<String, String> newParams() {
        return new LinkedHashMap<String, String>();
    }
}
