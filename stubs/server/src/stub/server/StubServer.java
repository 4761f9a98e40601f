// Stand-in server for the app's HTTP API (used by tests and the app runner; not the real service): HTTP server and routing.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP server on 127.0.0.1 answering the app's API from the data in a directory of JSON files.
 * Routes by path without the leading '/' (e.g. "v2/login/toLogin"); GET and POST alike.
 * Tests: {@code StubServer.start(StubServer.DEFAULT_PORT, dataDir)} (idempotent), {@code reset()}, {@code store()}.
 * A "latencyMs" in area "settings" delays every reply by that much (a slow network).
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 18765;
    public static final String DEFAULT_DATA_DIR = "stubs/server/data";

    /** The areas: each class has a static register(StubServer). A new area adds one line here. */
    private static final Class<?>[] AREAS = {
            LoginApi.class,
            CacheSwitchApi.class,
            RegisterApi.class,
            UserInfoApi.class,
            WeChatApi.class,
            ListApi.class,
            ExamApi.class,
            CourseApi.class,
            TaskApi.class,
            TeacherApi.class,
            TeacherSignApi.class,
    };

    private static StubServer running;

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();

    private StubServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        for (Class<?> area : AREAS) {
            try {
                Method m = area.getMethod("register", StubServer.class);
                m.invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register area " + area.getName(), e);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server, or returns the one already running in this JVM (whatever its port and data). */
    public static synchronized StubServer start(int port, File dataDir) throws IOException {
        if (running == null) {
            running = new StubServer(port, dataDir);
            System.out.println("[stub-server] listening on " + running.baseUrl() + " with data " + dataDir.getAbsolutePath());
        }
        return running;
    }

    /** start(DEFAULT_PORT, new File(DEFAULT_DATA_DIR)). */
    public static StubServer start() throws IOException {
        return start(DEFAULT_PORT, new File(DEFAULT_DATA_DIR));
    }

    /** Stops the server; a later start() starts a new one. */
    public void stop() {
        synchronized (StubServer.class) {
            http.stop(0);
            if (running == this) {
                running = null;
            }
        }
    }

    /** Drops all in-memory changes: reloads the seed data. */
    public void reset() throws IOException {
        store.reload();
    }

    public Store store() {
        return store;
    }

    /** The actual port (useful when started with port 0). */
    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Adds the handler for a path such as "v2/login/toLogin"; a path may be claimed once. */
    public void on(String path, Handler handler) {
        if (routes.containsKey(path)) {
            throw new IllegalStateException("path registered twice: " + path);
        }
        routes.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        path = path.startsWith("/") ? path.substring(1) : path;
        try {
            Map<String, String> params = Request.newParams();
            Request.parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String body = readBody(ex.getRequestBody());
            if (type == null || type.toLowerCase(java.util.Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                Request.parseForm(body.trim(), params);
            }
            System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " " + params);
            long latency = store.area("settings").getLongValue("latencyMs");
            if (latency > 0) {
                Thread.sleep(latency);   // a slow network, when a test asks for one
            }
            Handler h = routes.get(path);
            if (h == null) {
                reply = Reply.fail(404, "unknown path: " + path).status(404);
            } else {
                Request req = new Request(path, params, ex.getRequestHeaders(), this);
                synchronized (store) {
                    reply = h.handle(req);
                }
                if (reply == null) {
                    throw new IllegalStateException("handler returned no reply");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(e.getMessage() == null ? e.toString() : e.getMessage());
        }
        byte[] out = reply.bytes();
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        ex.sendResponseHeaders(reply.httpStatus(), out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Usage: java stub.server.StubServer [port] [dataDir] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = new File(args.length > 1 ? args[1] : DEFAULT_DATA_DIR);
        start(port, dir);
    }
}
