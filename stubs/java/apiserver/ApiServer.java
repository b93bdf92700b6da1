/*
 * Stand-in for the app's backend (not to be had): a small HTTP server on 127.0.0.1 that speaks the
 * app's wire format, seeds its content from stubs/server/seed.json, keeps what the app submits in
 * memory and computes each reply from the request. Start: see the README.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ApiServer {
    public static final String SEED = "stubs/server/seed.json";

    /** The content, as seeded; tests and tries may change it. */
    public final JSONObject data;
    /** Every submit that reached the server through the s queue, in order. */
    public final List<JSONObject> submits = new ArrayList<>();
    /** How many calls each "unit/action" received. */
    public final Map<String, Integer> calls = new HashMap<>();
    /** An HTTP status to answer every call with instead of a reply (e.g. 500), or 0. */
    public volatile int failWith;

    private final HttpServer http;

    public ApiServer(int port, String seedPath) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : SEED);
        server.start();
        System.out.println("API stand-in on " + server.baseUrl());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The value for dp c.api.baseurl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v1/api/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().replaceFirst("^/v1/api/", "").split("/");
        String unit = parts[0];
        String action = parts.length > 1 ? parts[1] : "init";
        synchronized (this) {
            calls.merge(unit + "/" + action, 1, Integer::sum);
        }
        if (failWith != 0) {
            exchange.sendResponseHeaders(failWith, -1);
            exchange.close();
            return;
        }
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String p = decode(form.get("p"));
        String s = decode(form.get("s"));
        Reply reply = new Reply();
        try {
            synchronized (this) {
                takeSubmits(s, reply);
                answer(unit, action, p.isEmpty() ? new JSONObject() : JSON.parseObject(p), form, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        byte[] body = encode(reply.toJson()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Keeps the queued submits and clears their queues in the app. */
    private void takeSubmits(String s, Reply reply) {
        if (s.isEmpty()) return;
        for (Object o : JSON.parseArray(s)) {
            JSONObject item = (JSONObject) o;
            JSONObject value = item.getJSONObject("v").getJSONObject("value");
            submits.add(value);
            String queue = item.getString("k").substring(0, item.getString("k").lastIndexOf('.'));
            reply.dp(queue, new JSONObject());
        }
    }

    private void answer(String unit, String action, JSONObject p, Map<String, String> form, Reply reply) {
        switch (unit + "/" + action) {
            case "startup/init":
                common(reply);
                JSONObject upgrade = data.getJSONObject("startup").getJSONObject("upgrade");
                if (upgrade != null && olderThan(form.get("ver"), upgrade.getString("version"))) {
                    reply.rt.put("upgrade", upgrade);
                } else {
                    reply.rt.put("cmd_next", data.getJSONObject("startup").getJSONObject("cmd_next"));
                }
                break;
            case "startup_first/init":
                common(reply);
                reply.dp("u.startup_first", new JSONObject().fluentPut("data", data.getJSONObject("startup_first")));
                reply.rt.put("cmd_next", data.getJSONObject("startup_first").getJSONObject("cmd_next"));
                break;
            default:
                reply.rt.put("s", false);
                reply.rt.put("d", new JSONObject().fluentPut("msg", "unknown call " + unit + "/" + action));
        }
    }

    /** What every start sends: the server clock, the style and the user's default settings. */
    private void common(Reply reply) {
        reply.dp("c.dpstatus.updated", String.valueOf(System.currentTimeMillis() / 1000));
        reply.dp("c.style", data.getJSONObject("style"));
        reply.dp("p.user.setting", data.getJSONObject("user_setting"));
    }

    /** Compares dotted version numbers. */
    static boolean olderThan(String version, String latest) {
        String[] a = (version == null ? "0" : version).split("\\.");
        String[] b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    static class Reply {
        final JSONArray dp = new JSONArray();
        final JSONObject rt = new JSONObject();

        void dp(String key, Object value) {
            dp.add(new JSONObject().fluentPut("k", key).fluentPut("v", value));
        }

        String toJson() {
            return new JSONObject().fluentPut("dp", dp).fluentPut("rt", rt).toJSONString();
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    /** zlib, then bytes [0] and [len-2] swapped, then base64. */
    public static String encode(String text) {
        Deflater deflater = new Deflater(9);
        deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) out.write(buf, 0, deflater.deflate(buf));
        return Base64.getEncoder().encodeToString(swap(out.toByteArray()));
    }

    public static String decode(String encoded) {
        if (encoded == null || encoded.isEmpty()) return "";
        Inflater inflater = new Inflater();
        inflater.setInput(swap(Base64.getDecoder().decode(encoded)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && inflater.needsInput()) break;
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IllegalArgumentException(e);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] swap(byte[] bytes) {
        byte b = bytes[0];
        bytes[0] = bytes[bytes.length - 2];
        bytes[bytes.length - 2] = b;
        return bytes;
    }
}
