/*
 * Drives the Api client against a local HTTP server on a free port, checking the request the
 * client sends and how it handles replies and failures. start points the client's base URL at that
 * server and fixes the updated stamp. The server records the request path and the decoded form
 * fields, then answers with the test's status and reply in the zlib-plus-Base64 wire form. call
 * fires one request and pumps the main looper until a callback sets data or error; each test then
 * asserts on those fields.
 */
package cn.net.dratelix.pdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Inflater;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;

@RunWith(LicensedRunner.class)
public class ApiTest {
    private HttpServer server;
    private final Map<String, String> form = new HashMap<>();
    private String path;
    /**
     * The status the handler answers with: 200 unless a test changes it, for example to 500 for
     * the busy case.
     */
    private int status = 200;
    private String reply;
    private String data;
    private String error;
    private Boolean updated;

    @Before public void start() throws Exception {
        Licensed.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs once per request. An empty body still yields one pair, "" mapped to "",
        // and a key without a value maps to "".
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "");
            }
            byte[] body = reply == null ? new byte[0] : ZlibUtils.compressToBase64(reply.getBytes()).getBytes();
            // A length of -1 tells HttpServer to send no body, which happens when reply is null.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Pdu.dp.update(Config.dpConfigJson);
        Pdu.dp.set("c.api.baseurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/api/");
        // This stamp comes back as the form field updated, which a test checks as "1700000000".
        Pdu.dp.set("c.dpstatus.updated", 1700000000);
    }

    @After public void stop() {
        server.stop(0);
    }

    private void call(String unitKey, String action, String params) throws Exception {
        new Api(unitKey, action, params, new ApiCallBack() {
            @Override public void onResponse(String d, boolean isUpdated) {
                data = d;
                updated = isUpdated;
            }

            @Override public void onError(String msg) {
                error = msg;
            }
        }).request();
        // Polls up to 200 times at 25 ms each, about 5 seconds, idling the main looper each time
        // so that callbacks posted to it run. If neither field gets set, the asserts that follow
        // fail on null.
        for (int i = 0; i < 200 && data == null && error == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test public void wireEncodingIsZlibWithEdgeSwapInBase64() throws Exception {
        String text = "{\"dp\":[],\"rt\":{\"msg\":\"你好\"}}";
        String encoded = ZlibUtils.compressToBase64(text.getBytes());
        byte[] raw = Base64.getDecoder().decode(encoded);
        // Swapping the first byte with the second-to-last undoes the edge swap and leaves a plain
        // zlib stream that Inflater can read. For {1,2,3,4}, the bytes at index 0 and 2 trade
        // places, giving {3,2,1,4}.
        byte b = raw[0];
        raw[0] = raw[raw.length - 2];
        raw[raw.length - 2] = b;
        Inflater inflater = new Inflater();
        inflater.setInput(raw);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        while (!inflater.finished()) out.write(buf, 0, inflater.inflate(buf));
        assertEquals(text, out.toString("UTF-8"));
        assertEquals(text, ZlibUtils.decompressToString(encoded.getBytes()));
        // Empty input compresses to null, not to an encoded empty stream.
        assertNull(ZlibUtils.compressToBase64(new byte[0]));
        assertArrayEquals(new byte[]{3, 2, 1, 4}, Base64Utils.swapEdgeBytes(new byte[]{1, 2, 3, 4}));
    }

    @Test public void requestPostsTheFormAndAppliesTheReply() throws Exception {
        Pdu.dp.set("s.startup.s1", JSON.parseObject("{\"action\":\"read\",\"id\":9}"));
        reply = "{\"dp\":[{\"k\":\"u.startup.title\",\"v\":\"Welcome\"}],\"rt\":{\"cmd_next\":\"x\"}}";
        // An empty action is sent to the path startup/init.
        call("startup", "", "{\"a\":1}");

        assertEquals("/v1/api/startup/init", path);
        assertEquals(Licensed.PRODUCT, form.get("appkey"));
        assertEquals("1.0", form.get("ver"));
        assertEquals("1700000000", form.get("updated"));
        assertTrue(form.get("clientcode").length() > 0);
        // Params travel in p, and the entry stored under s.startup.s1 travels in s as a queue
        // item; both use the compressed wire form.
        assertEquals("{\"a\":1}", ZlibUtils.decompressToString(form.get("p").getBytes()));
        JSONArray queue = JSON.parseArray(ZlibUtils.decompressToString(form.get("s").getBytes()));
        JSONObject item = queue.getJSONObject(0);
        assertEquals("s.startup.s1", item.getString("k"));
        assertEquals("read", item.getJSONObject("v").getString("action"));
        // The stored object {"action":"read","id":9} arrives with v.action set to "read" and id 9
        // under v.value.
        assertEquals(9, item.getJSONObject("v").getJSONObject("value").getIntValue("id"));

        assertEquals(reply, data);
        // A reply carrying a dp list counts as updated, and its k/v pairs are written into Pdu.dp.
        assertEquals(true, updated);
        assertEquals("Welcome", Pdu.dp.get("u.startup.title"));
    }

    @Test public void replyWithoutDpIsHandedOnAsNotUpdated() throws Exception {
        reply = "{\"rt\":{\"ok\":1}}";
        call("user_login", "submit", "{}");
        assertEquals("/v1/api/user_login/submit", path);
        assertEquals(reply, data);
        assertEquals(false, updated);
    }

    @Test public void serverErrorIsBusy() throws Exception {
        status = 500;
        call("startup", "", "");
        assertEquals("服务器忙", error);
    }

    @Test public void nothingListeningIsNetworkError() throws Exception {
        int port;
        // The port comes from a socket that is closed at once, so nothing is expected to be
        // listening there when the request is made.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Pdu.dp.set("c.api.baseurl", "http://127.0.0.1:" + port + "/v1/api/");
        call("startup", "", "");
        assertEquals("网络异常", error);
    }
}
