// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): the in-memory data.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's data: every *.json file of the data directory, parsed, keyed by base name
 * ("accounts.json" -> area "accounts"). Handlers change these objects in place; nothing is
 * written back. reload() drops all changes, so look an area up on each request instead of
 * keeping a reference to it. Lock on this object when touching the data outside a handler.
 */
public final class Store {
    private final File dir;
    private final Map<String, JSONObject> areas = new LinkedHashMap<String, JSONObject>();

    public Store(File dir) throws IOException {
        this.dir = dir;
        reload();
    }

    /** Rereads every *.json file of the directory, dropping all in-memory changes. */
    public synchronized void reload() throws IOException {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data directory: " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        Map<String, JSONObject> loaded = new LinkedHashMap<String, JSONObject>();
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            try {
                JSONObject o = JSON.parseObject(stripLineComments(text));
                loaded.put(f.getName().substring(0, f.getName().length() - 5), o == null ? new JSONObject() : o);
            } catch (RuntimeException e) {
                throw new IOException("bad JSON in " + f.getAbsolutePath() + ": " + e.getMessage(), e);
            }
        }
        areas.clear();
        areas.putAll(loaded);
    }

    /** The area's data (the parsed file); an empty object, kept from then on, if there is no such file. */
    public synchronized JSONObject area(String name) {
        JSONObject o = areas.get(name);
        if (o == null) {
            o = new JSONObject();
            areas.put(name, o);
        }
        return o;
    }

    /** Leading lines starting with "//" are comments. */
    private static String stripLineComments(String text) {
        String s = text.startsWith("\uFEFF") ? text.substring(1) : text;
        while (s.trim().startsWith("//")) {
            int nl = s.indexOf('\n');
            s = nl < 0 ? "" : s.substring(nl + 1);
        }
        return s;
    }
}
