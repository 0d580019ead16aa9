// Stand-in for the shop's HTTP API server (the `admin/...` store API the app posts to), which
// can't be had here. A small loopback server on the JDK's com.sun.net.httpserver, keeping its
// data in memory, seeded from stubs/server/seed.json. Start: `java server.ShopServer PORT`.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server: protocol (JSON body, form field {@code json}, multipart uploads), the reply envelope
 * {@code {"status":{succeed,error_code,error_desc},"data":...}} with {@code paginated} on lists,
 * session checks, and the route table filled by the area route classes.
 */
public class ShopServer {
    /** Error codes of failure replies. */
    static final int ERR_SESSION = 100, ERR_PARAM = 101, ERR_LOGIN = 102, ERR_NOT_FOUND = 13,
            ERR_STATE = 8, ERR_UNKNOWN = 404, ERR_METHOD = 405, ERR_SERVER = 500;

    /** A failure reply thrown by a handler. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    private static class Route {
        final boolean open;
        final Handler handler;

        Route(boolean open, Handler handler) {
            this.open = open;
            this.handler = handler;
        }
    }

    /** One request: its JSON parameters, uploaded files (field to stored names) and the caller. */
    static class Req {
        final String path;
        final JSONObject p;
        final Map<String, List<String>> files = new HashMap<>();
        JSONObject admin;

        Req(String path, JSONObject p) {
            this.path = path;
            this.p = p;
        }

        boolean has(String key) {
            return p.has(key) && !p.isNull(key);
        }

        String str(String key) {
            if (!has(key)) return "";
            Object v = p.opt(key);
            return v instanceof String ? (String) v : String.valueOf(v);
        }

        /** A required non-empty value, else a failure reply naming it. */
        String need(String key) {
            String v = str(key).trim();
            if (v.isEmpty()) throw new Fail(ERR_PARAM, "Missing parameter: " + key);
            return v;
        }

        double num(String key) {
            String v = need(key);
            try {
                return Double.parseDouble(Store.stripMoney(v));
            } catch (NumberFormatException e) {
                throw new Fail(ERR_PARAM, "Not a number: " + key);
            }
        }

        /** Comma ids "1,2" or a JSON array of ids (also as its text). */
        List<String> ids(String key) {
            List<String> out = new ArrayList<>();
            Object v = p.opt(key);
            JSONArray arr = v instanceof JSONArray ? (JSONArray) v : null;
            if (arr == null && v instanceof String && ((String) v).trim().startsWith("[")) {
                try {
                    arr = new JSONArray(((String) v).trim());
                } catch (Exception ignored) {
                }
            }
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    String s = arr.optString(i).trim();
                    if (!s.isEmpty()) out.add(s);
                }
            } else if (v != null && v != JSONObject.NULL) {
                for (String s : String.valueOf(v).split(",")) {
                    if (!s.trim().isEmpty()) out.add(s.trim());
                }
            }
            return out;
        }

        /** The pagination object, also when it came as JSON text; {page 1, count 10} otherwise. */
        int[] page() {
            Object v = p.opt("pagination");
            JSONObject pg = v instanceof JSONObject ? (JSONObject) v : null;
            if (pg == null && v instanceof String) {
                try {
                    pg = new JSONObject((String) v);
                } catch (Exception ignored) {
                }
            }
            int page = pg == null ? 1 : Math.max(1, pg.optInt("page", 1));
            int count = pg == null ? 10 : pg.optInt("count", 10);
            return new int[]{page, count <= 0 ? 10 : count};
        }
    }

    final Store store;
    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private ShopServer(int port) throws IOException {
        store = Store.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        ShopRoutes.register(this);
        OrderRoutes.register(this);
        GoodsRoutes.register(this);
        PromoRoutes.register(this);
        LiveCloudRoutes.register(this);
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the shop server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's {@code setting/CURRENT_API} takes, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last captcha code sent to a mobile number or mail address, or null. */
    public String captcha(String target) {
        synchronized (store) {
            return store.captchas.get(target);
        }
    }

    /** The stored rows of a table, as the server keeps them (tests read and add rows here). */
    public List<JSONObject> table(String name) {
        return store.list(name);
    }

    /** The stored row of a table whose key has that value, or null. */
    public JSONObject row(String table, String key, String value) {
        return store.find(table, key, value);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ShopServer s = start(port);
        System.out.println("Shop API server stand-in listening on " + s.baseUrl());
    }

    /** An endpoint reachable without a session. */
    void open(String path, Handler h) {
        routes.put(path, new Route(true, h));
    }

    /** An endpoint that needs {@code token} or {@code session{uid,sid}} of a session it issued. */
    void route(String path, Handler h) {
        routes.put(path, new Route(false, h));
    }

    // ---- replies ----

    static JSONObject status(int succeed, int code, String desc) {
        JSONObject s = new JSONObject();
        try {
            s.put("succeed", succeed);
            s.put("error_code", code);
            s.put("error_desc", desc);
        } catch (Exception ignored) {
        }
        return s;
    }

    static JSONObject ok(Object data) throws Exception {
        JSONObject r = new JSONObject();
        r.put("status", status(1, 0, ""));
        r.put("data", data == null ? new JSONObject() : data);
        return r;
    }

    static JSONObject ok() throws Exception {
        return ok(null);
    }

    /** One page of a list, with {@code paginated{total,count,more}}. */
    static JSONObject page(List<JSONObject> items, Req r) throws Exception {
        int[] pg = r.page();
        int from = Math.min(items.size(), (pg[0] - 1) * pg[1]);
        int to = Math.min(items.size(), from + pg[1]);
        JSONObject reply = ok(new JSONArray(items.subList(from, to)));
        reply.put("paginated", paginated(items.size(), to - from, to < items.size()));
        return reply;
    }

    static JSONObject paginated(int total, int count, boolean more) throws Exception {
        JSONObject p = new JSONObject();
        p.put("total", total);
        p.put("count", count);
        p.put("more", more ? 1 : 0);
        return p;
    }

    static JSONObject failure(int code, String desc) {
        JSONObject r = new JSONObject();
        try {
            r.put("status", status(0, code, desc));
            r.put("data", JSONObject.NULL);
            r.put("paginated", paginated(0, 0, false));
        } catch (Exception ignored) {
        }
        return r;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String uriPath = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(ex.getRequestMethod()) && uriPath.startsWith("/uploads/")) {
                byte[] bytes;
                synchronized (store) {
                    bytes = store.uploads.get(uriPath.substring("/uploads/".length()));
                }
                if (bytes == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", bytes);
                }
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && uriPath.startsWith("/images/")) {
                send(ex, 200, "image/png", placeholderImage());
                return;
            }
            String path = uriPath.startsWith("/") ? uriPath.substring(1) : uriPath;
            Route route = null;
            // A base URL with a prefix (e.g. ".../sites/storeapi/") still reaches the paths.
            for (String p = path; p != null; p = p.contains("/") ? p.substring(p.indexOf('/') + 1) : null) {
                route = routes.get(p);
                if (route != null) {
                    path = p;
                    break;
                }
            }
            JSONObject reply;
            int code = 200;
            if (route == null) {
                code = 404;
                reply = failure(ERR_UNKNOWN, "Unknown API: " + path);
            } else if (!"POST".equals(ex.getRequestMethod())) {
                code = 405;
                reply = failure(ERR_METHOD, "Use POST");
            } else {
                reply = call(route, path, ex);
            }
            // The seed's pictures live on this server (GET /images/...), never on an outside host.
            String text = reply.toString().replace("https:\\/\\/img.shop.example\\/", (baseUrl() + "images/").replace("/", "\\/"))
                    .replace("https://img.shop.example/", baseUrl() + "images/");
            send(ex, code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8",
                    failure(ERR_SERVER, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] placeholder;

    /** A small solid grey picture for every seed image. */
    private static synchronized byte[] placeholderImage() throws IOException {
        if (placeholder == null) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, 0xCCCCCC);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    private JSONObject call(Route route, String path, HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        synchronized (store) {
            try {
                Req r = parse(path, type, body);
                r.admin = store.sessionAdmin(r.p);
                if (!route.open && r.admin == null) {
                    return failure(ERR_SESSION, "Invalid session, please sign in again");
                }
                return route.handler.handle(r);
            } catch (Fail f) {
                return failure(f.code, f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                return failure(ERR_SERVER, "Server error: " + e);
            }
        }
    }

    private Req parse(String path, String type, byte[] body) throws Exception {
        String lower = type.toLowerCase();
        if (lower.startsWith("multipart/form-data")) {
            Req r = new Req(path, new JSONObject());
            parseMultipart(r, type, body);
            return r;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (lower.startsWith("application/x-www-form-urlencoded") && !text.startsWith("{")) {
            Req r = new Req(path, new JSONObject());
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                field(r, k, v);
            }
            return r;
        }
        if (text.isEmpty()) return new Req(path, new JSONObject());
        try {
            return new Req(path, new JSONObject(text));
        } catch (Exception e) {
            throw new Fail(ERR_PARAM, "The request body is not a JSON object");
        }
    }

    /** A text field: {@code json} carries the whole parameter object, others are single keys. */
    private static void field(Req r, String name, String value) throws Exception {
        if ("json".equals(name)) {
            JSONObject j;
            try {
                j = new JSONObject(value);
            } catch (Exception e) {
                throw new Fail(ERR_PARAM, "The json field is not a JSON object");
            }
            for (java.util.Iterator<String> it = j.keys(); it.hasNext(); ) {
                String k = it.next();
                r.p.put(k, j.get(k));
            }
        } else {
            r.p.put(name, value);
        }
    }

    private void parseMultipart(Req r, String type, byte[] body) throws Exception {
        int b = type.indexOf("boundary=");
        if (b < 0) throw new Fail(ERR_PARAM, "Multipart body without boundary");
        String boundary = type.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String headers = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headerParam(headers, "name");
            if (name == null) continue;
            String filename = headerParam(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                if (filename.isEmpty()) continue;
                String stored = store.storeUpload(filename, bytes);
                r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(stored);
            } else {
                field(r, name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerParam(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[;\\s]" + key + "=\"([^\"]*)\"", java.util.regex.Pattern.CASE_INSENSITIVE)
                .matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** The URL under which an uploaded file is served back. */
    String uploadUrl(String stored) {
        return baseUrl() + "uploads/" + stored;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
