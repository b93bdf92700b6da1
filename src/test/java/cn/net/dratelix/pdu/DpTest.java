/*
 * Exercises the Dp key-value store through the Pdu.dp singleton in a licensed process. It covers
 * dotted keys whose first segment picks a pool, template expansion in str, bulk updates from a
 * server reply, and persistence into the SKBENTITY table of skb_entity.db. Each test first runs
 * Licensed.init, which drops the singletons and calls Pdu.init again, so values set by one test do
 * not reach the next through the engine's statics. Saves finish after set has returned, so the
 * persistence tests poll the database file instead of reading it once.
 */
package cn.net.dratelix.pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.net.dratelix.pdu.dp.Dp;

@RunWith(LicensedRunner.class)
public class DpTest {
    private android.app.Application app;

    /**
     * Runs before every test; it needs the Robolectric application to exist already, because
     * Pdu.init takes it as its context.
     */
    @Before public void licensed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Licensed.init(app);
    }

    @Test public void setsAndGetsNestedPathsInEachPool() {
        Dp dp = Pdu.dp;
        // The same sub-path is tried under each of the five one-letter pool prefixes, so a key
        // under one pool must not read back another pool's value.
        for (String pool : new String[]{"p", "c", "s", "u", "l"}) {
            dp.set(pool + ".unit.a.b", "v-" + pool);
            dp.set(pool + ".unit.a.c", 7);
            assertEquals("v-" + pool, dp.get(pool + ".unit.a.b"));
            // An int goes in and the string "7" comes out: get returns text whatever type was
            // stored.
            assertEquals("7", dp.get(pool + ".unit.a.c"));
        }
        dp.set("u.home.list", JSON.parseArray("[1,2,3]"));
        assertEquals(3, dp.getJsonArray("u.home.list").size());
        assertEquals("v-u", dp.getJsonObject("u.unit.a").getString("b"));
        // A path through a missing node reads as the empty string, not null or an exception.
        assertEquals("", dp.get("u.unit.missing.b"));
    }

    @Test public void strExpandsTemplatesAgainThroughValues() {
        Pdu.dp.set("c.api.baseurl", "http://h/{dp.p.user.area}/");
        Pdu.dp.set("p.user.area", "hubei");
        assertEquals("go http://h/hubei/startup", Pdu.dp.str("go {dp.c.api.baseurl}startup"));
    }

    @Test public void updateAppliesTheServersDpList() {
        boolean applied = Pdu.dp.update("{\"dp\":[{\"k\":\"u.startup.title\",\"v\":\"Hello\"},"
                + "{\"k\":\"c.dpstatus.updated\",\"v\":1700000000},{\"k\":\"p.user\",\"v\":{\"name\":\"Li\"}}],\"rt\":{}}");
        assertTrue(applied);
        assertEquals("Hello", Pdu.dp.get("u.startup.title"));
        assertEquals("1700000000", Pdu.dp.get("c.dpstatus.updated"));
        assertEquals("Li", Pdu.dp.get("p.user.name"));
        // A reply with no "dp" list applies nothing, and update returns false.
        assertEquals(false, Pdu.dp.update("{\"rt\":{}}"));
    }

    @Test public void savesThePoolThroughTheDaoAndReadsItBack() throws Exception {
        Pdu.dp.set("p.user.name", "Wang");
        File file = app.getDatabasePath("skb_entity.db");
        String stored = null;
        // Polls up to 100 times at 50 ms, about five seconds, until the row holds the new name,
        // since the write is not done when set returns.
        for (int i = 0; i < 100 && (stored == null || !stored.contains("Wang")); i++) {
            Thread.sleep(50);
            stored = storedPool(file, "public_pool");
        }
        assertTrue(stored, stored.contains("\"name\":\"Wang\""));

        // Re-initialising drops the in-memory pool, so reading the name back shows it was loaded
        // from the database row.
        Licensed.init(app);
        assertEquals("Wang", Pdu.dp.get("p.user.name"));
    }

    @Test public void savesOfANewPoolFromManyThreadsDoNotCollide() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // An exception thrown on a background thread would not fail the test by itself, so the
        // default handler collects such exceptions for the final assertion.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            for (int i = 0; i < 20; i++) Pdu.dp.set("l.queue.n" + i, i);
            File file = app.getDatabasePath("skb_entity.db");
            // Waits until the last key, n19, has reached the local_pool row, then sleeps a little
            // longer for any saves still queued.
            for (int i = 0; i < 100 && (storedPool(file, "local_pool") == null || !storedPool(file, "local_pool").contains("n19")); i++) {
                Thread.sleep(50);
            }
            Thread.sleep(200);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // An empty list means no background save threw.
        assertEquals(List.of(), crashes);
    }

    /** The row as Dp writes it: base64 of the JSON text with its edge bytes swapped. */
    private static String storedPool(File file, String key) {
        if (!file.exists()) return null;
        // The database is opened read-only and closed in finally, so every poll opens a fresh
        // connection and none is left open.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT VALUE FROM SKBENTITY WHERE KEY=?", new String[]{key})) {
            return c.moveToFirst() ? new String(Base64Utils.swapEdgeBytes(Base64Utils.decodeBase64(c.getString(0)))) : null;
        } finally {
            db.close();
        }
    }
}
