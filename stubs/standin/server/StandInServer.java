/*
 * The app's stand-in server: the real API server can't be reached, so this small HTTP server
 * answers the paths of http/ApiService with in-memory state seeded from seed.json. Runs and tests
 * start it and point the app at it with -Dapi.base.url=<baseUrl()>.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The HTTP side: routing over method and path, request parsing and the reply shapes. */
public final class StandInServer {

    /** A route's work; returns the data of the reply. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An error reply: a code other than 200 and its message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply that is not JSON: a file, or an HTTP error status. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: its parameters (query, form fields, or the top level of a JSON body). */
    final class Req {
        final String method, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> replyHeaders = new LinkedHashMap<>();
        final byte[] body;
        final String contentType;
        final String token;
        final Store.User viewer;
        private final Headers headers;

        Req(HttpExchange ex, byte[] body) {
            headers = ex.getRequestHeaders();
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            this.body = body;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            parseForm(ex.getRequestURI().getRawQuery());
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (contentType.startsWith("application/json") && json() != null && json().isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json().getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            }
            String t = ex.getRequestHeaders().getFirst("x-token");
            token = t == null ? "" : t.trim();
            String userId = store.tokens.get(token);
            viewer = userId == null ? null : store.users.get(userId);
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private JsonElement json;

        JsonElement json() {
            if (json == null && body.length > 0) {
                try {
                    json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    json = null;
                }
            }
            return json;
        }

        String param(String key) {
            return params.get(key);
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        /** A parameter that must be there. */
        String need(String key) {
            String v = params.get(key);
            if (v == null || v.isEmpty()) {
                throw new Fail("400", "缺少参数 " + key);
            }
            return v;
        }

        int intParam(String key, int def) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        /** The logged-in user, or a 401 reply (which logs the app out). */
        Store.User me() {
            if (viewer == null) {
                throw new Fail("401", "请先登录");
            }
            return viewer;
        }

        String viewerId() {
            return viewer == null ? null : viewer.id;
        }
    }

    private static final Gson GSON = new Gson();

    final Store store = new Store();
    private final Map<String, Handler> wrapped = new HashMap<>();
    private final Map<String, Handler> plain = new HashMap<>();
    private final Map<String, Handler> raw = new HashMap<>();
    private final List<String[]> prefixes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    private StandInServer() {
    }

    /** Starts a server with fresh seeded state on 127.0.0.1 at a free port. */
    public static StandInServer start() throws Exception {
        StandInServer s = new StandInServer();
        s.store.seed();
        new AccountApi(s).register();
        new ContentApi(s).register();
        new AssetApi(s).register();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    /** "http://127.0.0.1:PORT/", the value for -Dapi.base.url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start();
        System.out.println("Stand-in server running at " + s.baseUrl());
        System.out.println("Start the app with -Dapi.base.url=" + s.baseUrl());
    }

    /** A route whose reply is {"code":"200","msg":...,"data":...} (HttpResult). */
    void wrapped(String route, Handler h) {
        wrapped.put(route, h);
    }

    /** A route whose reply is the entity itself, with an int code at the top level. */
    void plain(String route, Handler h) {
        plain.put(route, h);
    }

    /** A route that answers bytes (files, uploads). */
    void raw(String route, Handler h) {
        raw.put(route, h);
    }

    /** A wrapped or raw route that takes every path below a prefix ("GET /front/font/"). */
    void prefix(String routePrefix, String kind, Handler h) {
        ("raw".equals(kind) ? raw : wrapped).put(routePrefix, h);
        prefixes.add(new String[]{routePrefix, kind});
    }

    String filesUrl() {
        return baseUrl() + Store.FILES;
    }

    /** The full URL of a stored file key; full URLs are kept as they are. */
    String full(String key) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        return key.startsWith("http://") || key.startsWith("https://") ? key : filesUrl() + key;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String key = ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath();
            Handler h;
            String kind;
            if ((h = wrapped.get(key)) != null) {
                kind = "wrapped";
            } else if ((h = plain.get(key)) != null) {
                kind = "plain";
            } else if ((h = raw.get(key)) != null) {
                kind = "raw";
            } else {
                kind = null;
                for (String[] p : prefixes) {
                    if (key.startsWith(p[0])) {
                        kind = p[1];
                        h = ("raw".equals(kind) ? raw : wrapped).get(p[0]);
                        break;
                    }
                }
            }
            if (h == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + key).getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            Object out;
            Req r;
            synchronized (store) {
                r = new Req(ex, body);
                try {
                    Object data = h.handle(r);
                    if ("wrapped".equals(kind)) {
                        out = map("code", "200", "msg", "success", "data", data);
                    } else {
                        out = data;
                    }
                } catch (Fail f) {
                    if ("raw".equals(kind)) {
                        out = new Raw(Integer.parseInt(f.code), "application/json; charset=utf-8",
                                GSON.toJson(map("code", Integer.parseInt(f.code), "message", f.getMessage())).getBytes(StandardCharsets.UTF_8));
                    } else {
                        out = map("code", "wrapped".equals(kind) ? f.code : (Object) Integer.parseInt(f.code), "msg", f.getMessage());
                    }
                }
            }
            if (out instanceof Raw) {
                Raw rr = (Raw) out;
                send(ex, rr.status, rr.type, rr.body, r.replyHeaders);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8), r.replyHeaders);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String json = GSON.toJson(map("code", "500", "msg", String.valueOf(e)));
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, Map<String, String> headers) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                ex.getResponseHeaders().set(e.getKey(), e.getValue());
            }
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * One page of a list as the entities read it (records, total, pages, current, size); an
     * empty page answers code 405, which the screens read as "no more data".
     */
    static <T> Map<String, Object> page(Req r, List<T> all, int defaultSize, java.util.function.Function<T, Object> view) {
        int size = Math.max(1, r.intParam("pageSize", defaultSize));
        int num = Math.max(1, r.intParam("pageNum", 1));
        int from = (num - 1) * size;
        if (from >= all.size()) {
            throw new Fail("405", "没有更多数据了");
        }
        List<Object> records = new ArrayList<>();
        for (T t : all.subList(from, Math.min(all.size(), from + size))) {
            records.add(view.apply(t));
        }
        return map("records", records, "total", all.size(), "pages", (all.size() + size - 1) / size,
                "current", num, "size", size);
    }

    /** Parses an object body sent as JSON (login, register, publish ...). */
    static JsonObject jsonObject(Req r) {
        JsonElement e = r.json();
        if (e == null || !e.isJsonObject()) {
            throw new Fail("400", "请求格式错误");
        }
        return e.getAsJsonObject();
    }
}
