/*
 * Stand-in for the app's remote server (content, user, pay, ad, listen and activity hosts).
 * A small JDK HTTP server on 127.0.0.1 that answers both wire formats of the app: the T-API
 * (OkHttp3, NetworkTaskExecutor) and the R-API (OkHttp2, OkHttpRequestTask). Both send the
 * JSON request base64-encoded ('_' in place of '+') in the "request" field of the query or of a
 * form body, with "sign" and "type"; 3DES is off. Answers are JSON envelopes: "result" 1 on
 * success, "result" 0 with "errCode" and "message" on error. The data is catalogue.json; media
 * (silent WAV, LRC lyrics, 1x1 images) is generated on request under /media/.
 */
package com.ralnenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public final class StubServer {
    public static final int DEFAULT_PORT = 18080;

    private static HttpServer server;
    private static int port = DEFAULT_PORT;
    static JsonObject data;
    static final Map<String, Function<JsonObject, JsonObject>> ROUTES = new HashMap<>();
    /** Play logs, SMS codes, QR sign-ins and follows kept while running (more state in Jobs). */
    static final List<JsonObject> PLAY_LOGS = new ArrayList<>();
    static final Map<String, String> PHONE_CODES = new HashMap<>();
    static final Map<String, String> QR_CODES = new HashMap<>();
    static final Map<Integer, List<Integer>> FOLLOWS = new HashMap<>();
    static int nextId = 9000;
    /** Every interface call received, as "path request-json", in order (read by tests). */
    public static final List<String> REQUESTS = java.util.Collections.synchronizedList(new ArrayList<>());

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port); a running server is kept. */
    public static synchronized int start(int wantedPort) throws IOException {
        if (server != null) {
            return port;
        }
        if (data == null) {
            data = JsonParser.parseString(readCatalogue()).getAsJsonObject();
            Routes.register();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The value the app's host strings must hold, e.g. http://127.0.0.1:18080 */
    public static String host() {
        return "http://127.0.0.1:" + port;
    }

    public static void main(String[] args) throws IOException {
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stub server on " + host() + " (port " + p + ")");
    }

    private static String readCatalogue() throws IOException {
        String path = System.getProperty("stubserver.data");
        if (path == null) {
            try (InputStream in = StubServer.class.getResourceAsStream("catalogue.json")) {
                if (in != null) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            path = "stubs/com/ralnenix/stubserver/catalogue.json";
        }
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String raw = ex.getRequestURI().toString();
            String path = raw.replaceAll("\\?.*", "").replaceAll("/{2,}", "/");
            if (path.startsWith("/media/")) {
                Object[] media = Media.serve(path.substring(7));
                if (media == null) {
                    status = 404;
                    out = new byte[0];
                } else {
                    type = (String) media[0];
                    out = (byte[]) media[1];
                }
            } else {
                JsonObject req = readRequest(ex);
                REQUESTS.add(path + " " + req);
                Function<JsonObject, JsonObject> route = ROUTES.get(path);
                JsonObject answer;
                synchronized (ROUTES) {
                    answer = route == null ? error(404, "unknown interface " + path) : route.apply(req);
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            out = error(500, "server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Query and form fields, with the decoded "request" JSON merged over them. */
    static JsonObject readRequest(HttpExchange ex) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), fields);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(buf);
        String body = buf.toString(StandardCharsets.UTF_8).trim();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject req = new JsonObject();
        if (contentType.contains("multipart/form-data")) {
            parseMultipart(buf.toString(StandardCharsets.ISO_8859_1), contentType.replaceAll(".*boundary=", ""), fields);
        } else if (body.startsWith("{")) {
            req = JsonParser.parseString(body).getAsJsonObject();
        } else {
            parseForm(body, fields);
        }
        String encoded = fields.remove("request");
        if (encoded != null && !encoded.isEmpty()) {
            String b64 = encoded.replace(' ', '+').replace('_', '+').replace('-', '+').replaceAll("\\s", "");
            String json = new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8).trim();
            if (json.startsWith("{")) {
                req = JsonParser.parseString(json).getAsJsonObject();
            }
        }
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (!req.has(e.getKey())) {
                req.addProperty(e.getKey(), e.getValue());
            }
        }
        JsonElement common = req.get("common");
        if (common != null && common.isJsonPrimitive() && common.getAsString().trim().startsWith("{")) {
            req.add("common", JsonParser.parseString(common.getAsString()));
        }
        return req;
    }

    /** Text parts become fields; the bytes of file parts are counted in "_fileBytes". */
    private static void parseMultipart(String body, String boundary, Map<String, String> into) {
        int fileBytes = 0;
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary.trim()))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("filename=")) {
                fileBytes += value.length();
            } else if (name.find()) {
                into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        into.put("_fileBytes", String.valueOf(fileBytes));
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---- envelope and field helpers used by Routes ----

    /** A JSON object from key/value pairs (values: JsonElement, Number, Boolean or text). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            Object v = kv[k + 1];
            String key = (String) kv[k];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else {
                o.addProperty(key, v == null ? null : v.toString());
            }
        }
        return o;
    }

    /** Adds key/value pairs to an object and returns it. */
    static JsonObject put(JsonObject o, Object... kv) {
        obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    static JsonArray array(Object... items) {
        JsonArray a = new JsonArray();
        for (Object v : items) {
            a.add(v instanceof JsonElement ? (JsonElement) v : obj("v", v).get("v"));
        }
        return a;
    }

    /** The success envelope, with the given fields added. */
    static JsonObject ok(Object... kv) {
        return put(obj("result", 1, "state", 1, "errCode", 0, "errorCode", 0, "text", "",
                "time", String.valueOf(System.currentTimeMillis())), kv);
    }

    static JsonObject error(int code, String message) {
        return obj("result", 0, "state", 0, "errCode", code, "errorCode", code, "text", message, "message", message);
    }

    static String media(String name) {
        return host() + "/media/" + name;
    }

    static int i(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static String s(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** First present key of several names (the callers name the same thing differently). */
    static int i(JsonObject o, int def, String... keys) {
        for (String k : keys) {
            if (o.has(k)) {
                return i(o, k, def);
            }
        }
        return def;
    }

    static String s(JsonObject o, String def, String... keys) {
        for (String k : keys) {
            if (o.has(k) && !s(o, k, "").isEmpty()) {
                return s(o, k, def);
            }
        }
        return def;
    }

    static JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    static JsonObject byId(String key, int id) {
        for (JsonElement e : arr(key)) {
            if (i(e.getAsJsonObject(), "id", -1) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static List<JsonObject> filter(String key, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(key)) {
            if (p.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static boolean has(JsonObject o, String key, int v) {
        JsonArray a = o.getAsJsonArray(key);
        if (a != null) {
            for (JsonElement e : a) {
                if (e.getAsInt() == v) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Keyword match on a name or its pinyin initials (case-insensitive). */
    static boolean matches(String keyword, String name, String initials) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        String k = keyword.toUpperCase(Locale.ROOT);
        return (name != null && name.toUpperCase(Locale.ROOT).contains(k))
                || (initials != null && initials.toUpperCase(Locale.ROOT).startsWith(k));
    }

    /**
     * One page of a list: start/length (R-API and most T-API calls), offset/limit or page/pageSize
     * (1-based, also pageNo, pageNum, currentPage); no paging fields give the whole list.
     */
    static <T> List<T> page(JsonObject req, List<T> all) {
        int from = 0;
        int size = all.size();
        if (req.has("start") || req.has("length")) {
            from = i(req, "start", 0);
            size = i(req, 0, "length", "count", "limit");
        } else if (req.has("offset") || req.has("limit")) {
            from = i(req, "offset", 0);
            size = i(req, "limit", 0);
        } else if (req.has("page") || req.has("pageNo") || req.has("pageNum") || req.has("currentPage")) {
            size = i(req, 10, "pageSize", "size", "rows", "pagesize");
            from = Math.max(0, i(req, 1, "page", "pageNo", "pageNum", "currentPage") - 1) * size;
        }
        if (size <= 0) {
            size = all.size();
        }
        from = Math.max(0, Math.min(from, all.size()));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static JsonArray json(List<JsonObject> list, Function<JsonObject, JsonObject> map) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(map.apply(o));
        }
        return a;
    }

    /** Answer for a list: the page under listKey plus total/count of the whole list. */
    static JsonObject list(JsonObject req, String listKey, List<JsonObject> all, Function<JsonObject, JsonObject> map) {
        return ok(listKey, json(page(req, all), map), "total", all.size(), "count", all.size());
    }
}
