/*
 * Stand-in for the app's backend server (which can't be had here): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the endpoints the app calls from its own state, seeded from
 * seed.json. Each *Api class beside it registers one module's endpoints. Every answer is the app's
 * envelope {resultCode, resultMsg, data}; a refused request has resultCode 0 and errorMsg.
 * Run: java stubserver.StubServer [port]  (tests start it in-process on a free port).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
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
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: reads the request, answers the envelope's data or throws Refused. */
    public interface Endpoint {
        Object handle(Request request) throws Refused;
    }

    /** A refusal the app shows: resultCode (0 unless given) and message. */
    public static class Refused extends Exception {
        final int code;

        public Refused(String message) {
            this(0, message);
        }

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public String body;
        public byte[] bytes;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String key) {
            return params.get(key);
        }

        /** The param, or a refusal naming it when it is missing. */
        public String require(String key) throws Refused {
            String v = params.get(key);
            if (v == null || v.isEmpty()) {
                throw new Refused("缺少参数 " + key);
            }
            return v;
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The server's whole state: the seed, then every write. */
    public final JSONObject db;

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        LoginApi.register(this);
        BizChatApi.register(this);
        AccountApi.register(this);
        PostApi.register(this);
        ImApi.register(this);
        OrdersApi.register(this);
        DrugsApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        WorkbenchApi.register(this, http);
        UploadApi.register(this, http);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8181).start();
        System.out.println("[stub] serving " + s.url());
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers an endpoint under its path (no leading slash). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The user the request's token belongs to, or a refusal that the app takes as a bad token. */
    public JSONObject user(Request r) throws Refused {
        String userId = db.getJSONObject("tokens").getString(String.valueOf(r.headers.get("token")));
        if (userId == null) {
            throw new Refused(1030102, "登录已失效，请重新登录");
        }
        return find("assistants", "userId", userId);
    }

    /** The first row of the named table whose key equals value, or null. */
    public JSONObject find(String table, String key, Object value) {
        for (Object o : db.getJSONArray(table)) {
            JSONObject row = (JSONObject) o;
            if (String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    /** The first row of the named table whose key equals value, or a refusal with the message. */
    public JSONObject get(String table, String key, Object value, String missing) throws Refused {
        JSONObject row = find(table, key, value);
        if (row == null) {
            throw new Refused(missing);
        }
        return row;
    }

    /** One page (pageIndex from 0, pageSize rows) of the rows, with the total. */
    public static JSONObject page(Request r, List<?> rows) throws Refused {
        int index = Integer.parseInt(r.require("pageIndex"));
        int size = Integer.parseInt(r.require("pageSize"));
        int start = Math.min(index * size, rows.size());
        JSONObject page = new JSONObject();
        page.put("pageIndex", index);
        page.put("pageSize", size);
        page.put("start", start);
        page.put("total", rows.size());
        page.put("pageCount", (rows.size() + size - 1) / size);
        page.put("pageData", new JSONArray(new ArrayList<>(rows.subList(start, Math.min(start + size, rows.size())))));
        return page;
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Request r = read(ex);
            Endpoint e = endpoints.get(r.path);
            if (e == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            Object data;
            synchronized (db) {
                data = e.handle(r);
            }
            answer.put("resultCode", 1);
            answer.put("resultMsg", "成功");
            answer.put("data", data);
        } catch (Refused refused) {
            answer.put("resultCode", refused.code);
            answer.put("resultMsg", refused.getMessage());
            answer.put("errorMsg", refused.getMessage());
        } catch (RuntimeException bad) {
            bad.printStackTrace();
            answer.put("resultCode", 0);
            answer.put("resultMsg", String.valueOf(bad));
            answer.put("errorMsg", String.valueOf(bad));
        }
        byte[] out = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        // as sent (a path starting "//" would read as a host), slashes merged as web servers do
        String path = ex.getRequestURI().getRawSchemeSpecificPart().replaceAll("\\?.*$", "").replaceAll("/{2,}", "/");
        Request r = new Request(ex.getRequestMethod(), path.replaceAll("^/+", ""));
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        r.headers.put("token", ex.getRequestHeaders().getFirst("token"));
        decode(ex.getRequestURI().getRawQuery(), r.params);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(bytes);
        }
        r.bytes = bytes.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json")) {
            r.body = bytes.toString(StandardCharsets.UTF_8);
            Object parsed = JSON.parse(r.body);
            if (parsed instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) parsed).entrySet()) {
                    r.params.put(e.getKey(), e.getValue() instanceof String ? (String) e.getValue() : JSON.toJSONString(e.getValue()));
                }
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            decode(bytes.toString(StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void decode(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
