/*
 * Runs the app under its own package name with the plain Robolectric runner, where Pdu leaves
 * Config.authorized false, and checks what that unlicensed state does. Dp keeps no values, update
 * applies nothing, no database file is written, an Api request makes no HTTP call and reports no
 * error, and the launcher starts no activity. The second half re-initialises with the listed
 * product but an unlisted package, showing that the product alone does not authorise the engine.
 */
package cn.net.dratelix.pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.LauncherActivity;

/** The product as built: its own package and product name are not on the lists. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    @Test public void unlistedPackageKeepsNothingAndSendsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(Config.authorized); // SkbApp has called Pdu.init as the product is built

        Pdu.dp.set("p.user.name", "Wang");
        assertEquals("", Pdu.dp.get("p.user.name"));
        Pdu.dp.update("{\"dp\":[{\"k\":\"c.api.baseurl\",\"v\":\"http://127.0.0.1/\"}]}");
        assertEquals("", Pdu.dp.get("c.api.baseurl"));
        // Gives any background save time to run before checking that no database file appeared.
        Thread.sleep(200);
        assertFalse(app.getDatabasePath("skb_entity.db").exists());

        // A listed product in an unlisted package is refused as well.
        Licensed.reset();
        Pdu.init(app, Licensed.PRODUCT, "1.0", "cn.net.eldatia.dratelix.futures.units");
        assertFalse(Config.authorized);

        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port. The handler counts every request and answers
        // 500, so any call that did get through would be counted.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        String[] error = new String[1];
        try {
            Pdu.dp.set("c.api.baseurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/api/");
            new Api("startup", "", "{}", new ApiCallBack() {
                @Override public void onResponse(String data, boolean isUpdated) {}

                @Override public void onError(String msg) {
                    error[0] = msg;
                }
            }).request();
            // Waits for the request's background work: hits must stay 0, and onError must not have
            // been called.
            Thread.sleep(500);
        } finally {
            server.stop(0);
        }
        assertEquals(0, hits.get());
        assertNull(error[0]);
    }

    @Test public void theLauncherOpensNothing() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // A null intent means the launcher started no other screen.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
