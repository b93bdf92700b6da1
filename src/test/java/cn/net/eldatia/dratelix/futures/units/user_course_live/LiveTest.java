package cn.net.eldatia.dratelix.futures.units.user_course_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;

@RunWith(LicensedRunner.class)
public class LiveTest {
    @Rule public final App app = new App();

    /** The live class: the stream from the data in the player, the handouts and chat tabs, the online count polled, back. */
    @Test public void playsTheStreamWithChatAndOnlineCount() throws Exception {
        // The participant count drives the 互动(n) label. It is changed below to show that the label
        // follows it.
        app.server.participants.put("c2", 7);
        Activity live = app.open(app.main("u1"), "user_course_live", "{\"constructParam\":{\"id\":\"l2\"}}");
        String shown = App.texts(live.getWindow().getDecorView()).replaceAll("127.0.0.1:\\d+", "host");
        assertEquals("< | 第二讲 概括 | http://host/live/l2.m3u8 | 讲义 | 互动(7) | [page 1/2] | 王老师 | 同学们好，今天讲概括题 | 小明 | 老师好 |", shown);

        app.server.participants.put("c2", 9);
        Thread.sleep(3000); // the count is polled every 5 s
        // The wait covers whatever remains of the 5 s poll after the sleep.
        App.waitFor(() -> App.texts(live.findViewById(R.id.stl_label)).contains("互动(9)"));

        App.click(((ViewGroup) live.findViewById(R.id.player_view)).getChildAt(0)); // the player's back button
        assertTrue(live.isFinishing());
        // Leaving by the player's back button ends the page with result code 3.
        assertEquals(3, shadowOf(live).getResultCode());
        // Destroyed explicitly, since the page keeps polling while it is alive.
        App.destroy(live);
    }
}
