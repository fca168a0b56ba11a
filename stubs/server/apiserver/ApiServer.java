// Stand-in for the app's own API server (which can't be had): a small working replacement on the
// JDK's com.sun.net.httpserver with one route table, an in-memory store and a JSON seed, plus the
// OSS uploads (PUT a file, GET it back) of the Aliyun OSS SDK pointed at it.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replies are {"code":0,"message":"成功","data":...}; a handler fails by throwing ApiException with
 * another code. The caller is named by the access token in the wx-id header. Requests that match
 * no route are OSS requests: a PUT keeps the body under its path, a GET serves it back (or a seed
 * placeholder image). Each API family registers its routes from the constructor (MainApiRoutes:
 * the server.api interfaces); the retrofit.api family and the G3 interfaces add theirs the same way.
 */
public class ApiServer {
    public static final String HEADER_TOKEN = "wx-id";
    /** Reply code for "log in first"; the app drops its stored login on it. */
    public static final int CODE_LOGIN_EXPIRED = 6;
    public static final int CODE_PARAM_MISSING = 7;
    public static final int CODE_ACCESS_VIOLATION = 8;
    public static final int CODE_WRONG_PASSWORD = 9;
    public static final int CODE_LOGIN_NAME_EXISTS = 13;
    public static final int CODE_PASSWORD_LENGTH = 16;
    public static final int CODE_NOT_FOUND = 24;
    public static final int CODE_CAPTCHA_WRONG = 111;

    final Gson gson = new GsonBuilder().setDateFormat(Store.DATE_FORMAT).create();
    final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();

    private ApiServer(HttpServer http) {
        this.http = http;
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        MainApiRoutes.register(this);
        G3Routes.register(this);
        G1Routes.register(this);
    }

    /** Starts a server on host and port (0 picks a free port), loaded with the seed. */
    public static ApiServer start(String host, int port) {
        try {
            ApiServer server = new ApiServer(HttpServer.create(new InetSocketAddress(host, port), 0));
            server.reset();
            // The dispatcher thread is a daemon when the thread that starts it is one, so a test
            // JVM can end while the server runs.
            Thread starter = new Thread(server.http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Usage: ApiServer PORT [HOST]; HOST defaults to 127.0.0.1. */
    public static void main(String[] args) {
        ApiServer server = start(args.length > 1 ? args[1] : "127.0.0.1", Integer.parseInt(args[0]));
        System.out.println("API server stand-in: " + server.getBaseUrl() + " (OSS endpoint " + server.getOssUrl() + ")");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The API base URL, "http://127.0.0.1:PORT/". */
    public String getBaseUrl() {
        return getOssUrl() + "/";
    }

    /** The OSS endpoint (and image host), "http://127.0.0.1:PORT". */
    public String getOssUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Back to the seed: drops created data, sessions, captchas and uploads. */
    public void reset() {
        synchronized (store) {
            store.reset(getOssUrl());
        }
    }

    /** The last SMS captcha sent to this mobile, or null. */
    public String getCaptcha(String mobile) {
        synchronized (store) {
            return store.captchas.get(mobile);
        }
    }

    /** The uploaded files by object path as PUT, e.g. "app-bucket-dev/customer/c1001/x.jpg". */
    public Map<String, byte[]> getUploads() {
        synchronized (store) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(store.files));
        }
    }

    /** The file stored under this object key, with or without the bucket in front; or null. */
    public byte[] getUpload(String key) {
        synchronized (store) {
            return findFile(key);
        }
    }

    /** Direct access to the data, e.g. store().table("customers"); lock on it while using it. */
    public Store store() {
        return store;
    }

    public interface Handler {
        /** Returns the reply's data (a JsonElement or anything Gson writes; null for none). */
        Object handle(Req req) throws Exception;
    }

    /** A failed call: the reply carries this code and message. */
    public static class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = path.split("/");
            this.handler = handler;
        }

        boolean matches(String method, String[] path, Map<String, String> vars) {
            if (!this.method.equals(method) || path.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Adds (or replaces) the route of method and path, relative to the base URL without a leading
     * slash; a part in braces, like {id}, matches any one path part and is read with Req.path.
     */
    public void route(String method, String path, Handler handler) {
        routes.removeIf(r -> r.method.equals(method) && String.join("/", r.parts).equals(path));
        routes.add(new Route(method, path, handler));
    }

    /** The handler routed so far for method and path, or null; a family can wrap another's route. */
    public Handler handler(String method, String path) {
        for (Route r : routes) {
            if (r.method.equals(method) && String.join("/", r.parts).equals(path)) return r.handler;
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String rawPath = ex.getRequestURI().getRawPath();
            String path = decode(rawPath.startsWith("/") ? rawPath.substring(1) : rawPath);
            String[] parts = path.split("/");
            Map<String, String> vars = new HashMap<>();
            Route route = null;
            for (Route r : routes) {
                vars.clear();
                if (r.matches(method, parts, vars)) {
                    route = r;
                    break;
                }
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            if (route != null) {
                Req req = new Req(this, method, path, ex, vars, body);
                JsonObject reply;
                synchronized (store) {
                    try {
                        Object data = route.handler.handle(req);
                        reply = reply(0, "成功", data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
                    } catch (ApiException e) {
                        reply = reply(e.code, e.getMessage(), JsonNull.INSTANCE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        reply = reply(1, "系统错误：" + e, JsonNull.INSTANCE);
                    }
                }
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PUT")) {
                putFile(ex, path, body);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                byte[] file;
                synchronized (store) {
                    file = findFile(path);
                    // KEY@720w_1l.src: the image service's processing suffix; the picture is served as stored
                    if (file == null && path.indexOf('@') > 0) file = findFile(path.substring(0, path.indexOf('@')));
                }
                if (file == null) {
                    send(ex, 404, "text/plain;charset=UTF-8", ("没有这个文件：" + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
                    send(ex, 200, type == null ? "application/octet-stream" : type, file);
                }
            } else {
                JsonObject reply = reply(CODE_NOT_FOUND, "接口不存在：" + method + " " + path, JsonNull.INSTANCE);
                send(ex, 404, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }

    /** Keeps an OSS PutObject body and answers with the headers the OSS SDK reads. */
    private void putFile(HttpExchange ex, String path, byte[] body) throws IOException, NoSuchAlgorithmException {
        synchronized (store) {
            store.files.put(path, body);
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(body)) md5.append(String.format("%02X", b));
        ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
        send(ex, 200, null, new byte[0]);
    }

    /** A stored file by its path, also when one of the two paths carries the bucket and the other not. */
    private byte[] findFile(String key) {
        byte[] file = store.files.get(key);
        if (file == null && key.indexOf('/') > 0) file = store.files.get(key.substring(key.indexOf('/') + 1));
        if (file == null) {
            for (Map.Entry<String, byte[]> e : store.files.entrySet()) {
                String k = e.getKey();
                if (k.indexOf('/') > 0 && k.substring(k.indexOf('/') + 1).equals(key)) return e.getValue();
            }
        }
        if (file == null) file = store.seedFiles.get(key);
        if (file == null && key.indexOf('/') > 0) file = store.seedFiles.get(key.substring(key.indexOf('/') + 1));
        return file;
    }

    /** CRC-64/ECMA-182 as OSS reports it (the XZ variant). */
    private static long crc64(byte[] data) {
        long crc = -1;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** One request as a handler sees it. */
    public static class Req {
        public final String method;
        public final String path;
        public final Store store;
        private final Map<String, String> query = new HashMap<>();
        private final Map<String, String> vars;
        private final JsonObject body;
        private final String token;

        Req(ApiServer server, String method, String path, HttpExchange ex, Map<String, String> vars, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.store = server.store;
            this.vars = new HashMap<>(vars);
            this.token = ex.getRequestHeaders().getFirst(HEADER_TOKEN);
            parseForm(ex.getRequestURI().getRawQuery(), query);
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject json = new JsonObject();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> form = new HashMap<>();
                parseForm(text, form);
                form.forEach(json::addProperty);
            } else if (!text.isEmpty()) {
                JsonElement parsed = new JsonParser().parse(text);
                if (parsed.isJsonObject()) json = parsed.getAsJsonObject();
            }
            this.body = json;
        }

        private static void parseForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                into.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        /** A query parameter; an absent or empty one gives null. */
        public String q(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        /** A path part named in braces in the route. */
        public String path(String name) {
            return vars.get(name);
        }

        /** The JSON (or form) body; an empty object when there is none. */
        public JsonObject body() {
            return body;
        }

        /** A field of the body as a string; absent, null or empty gives null. */
        public String str(String field) {
            String value = Store.str(body, field);
            return value == null || value.isEmpty() ? null : value;
        }

        public String token() {
            return token;
        }

        /** The customer named by the wx-id token, or null. */
        public JsonObject user() {
            String id = token == null ? null : store.sessions.get(token);
            return id == null ? null : store.find("customers", "customerId", id);
        }

        public String userId() {
            return Store.str(user(), "customerId");
        }

        /** The calling customer; without a valid token the call fails with code 6. */
        public JsonObject needUser() {
            JsonObject user = user();
            if (user == null) throw new ApiException(CODE_LOGIN_EXPIRED, "登录已失效，请重新登录");
            return user;
        }

        /**
         * The page of rows that offset and max ask for, as Page JSON (dataList, hasMore, total);
         * without them every row.
         */
        public JsonObject page(List<? extends JsonElement> rows) {
            int offset = q("offset") == null ? 0 : Integer.parseInt(q("offset"));
            int max = q("max") == null ? Integer.MAX_VALUE : Integer.parseInt(q("max"));
            int from = Math.min(Math.max(offset, 0), rows.size());
            int to = (int) Math.min((long) from + Math.max(max, 0), rows.size());
            JsonArray list = new JsonArray();
            for (JsonElement row : rows.subList(from, to)) list.add(row);
            JsonObject page = new JsonObject();
            page.add("dataList", list);
            page.addProperty("hasMore", to < rows.size());
            page.addProperty("total", rows.size());
            return page;
        }
    }
}
