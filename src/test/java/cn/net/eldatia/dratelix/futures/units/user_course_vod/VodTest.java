/*
 * Plays recorded section 11 for user u1, then advances the main looper by 30 s so watching time
 * builds up. It checks that the time is queued in Pdu.dp under "s.all" as a submit_look_time
 * action, and that it reaches the server once another unit's call carries the queue. The test then
 * checks the progress the course page shows, switches to section 1.2 from the catalogue tab, and
 * closes the player with its back button.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONPath;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;

@RunWith(LicensedRunner.class)
public class VodTest {
    @Rule public final App app = new App();

    /** A recorded section plays with its handouts; the time watched is queued and reaches the server; another section plays from the list; back. */
    @Test public void playsSwitchesAndReportsTheTimeWatched() throws Exception {
        MainPage main = app.main("u1");
        // The section id goes out as the number 11, with type "vod".
        Activity vod = app.open(main, "user_course_vod", "{\"constructParam\":{\"id\":11,\"type\":\"vod\"}}");
        assertEquals("< | 1.1 考什么 | http://host/video/11.mp4 | 讲义 | 目录 | [page 1/2] | 第一章 认识申论 | 2节 | 第二章 审题 | 30分钟  未学习 |",
                App.texts(vod.getWindow().getDecorView()).replaceAll("127.0.0.1:\\d+", "host"));

        // idleFor moves Robolectric's main-looper clock forward without real waiting, so the 30 s
        // of playing are simulated at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // half a minute of playing
        Thread.sleep(3000); // the time is queued every 5 s
        // The queued entry holds the whole submit_look_time action, with the seconds watched keyed
        // by section id: 30 under "11".
        App.waitFor(() -> Pdu.dp.get("s.all").contains("{\"datas\":{\"11\":{\"times\":30,\"type\":\"vod\"}},\"action\":\"submit_look_time\"}"));
        Activity course = app.open(main, "user_course", "{\"constructParam\":{\"no\":\"c2\"}}"); // its next call carries the queue
        // fastjson parses the small number as an Integer, which is why it equals the boxed 30.
        assertEquals(30, JSONPath.eval(app.server.users.get("u1"), "$.look_time.11.times"));
        ExpandableListView lessons = (ExpandableListView) course.findViewById(R.id.elv_vod);
        // Expanding the first chapter and idling lets its section rows bind before their text is
        // read.
        lessons.expandGroup(0);
        App.idle();
        // The section runs 20 minutes, or 1200 s, and 30 / 1200 is 2.5%; the page shows 已学2%, not
        // 3%.
        assertTrue(App.texts(lessons).startsWith("第一章 认识申论 | 2节 | 1.1 考什么 | 20分钟  已学2% |")); // 30 s of 20 minutes

        ViewPager tabs = (ViewPager) vod.findViewById(R.id.vp_content);
        tabs.setCurrentItem(1);
        // Pager child 1 is the catalogue list; child 0 is the handouts WebView checked below.
        ExpandableListView sections = (ExpandableListView) tabs.getChildAt(1);
        sections.expandGroup(0);
        // The list has no rows to click until it is measured and laid out, so the window is laid
        // out at 720x1280 before getChildAt reads a row.
        vod.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        vod.getWindow().getDecorView().layout(0, 0, 720, 1280);
        // After expanding group 0 the children are the chapter row, 1.1 and 1.2, so child 2 is
        // section 1.2.
        App.click(sections.getChildAt(2).findViewById(R.id.fl_exercise)); // 1.2
        assertTrue(App.texts(vod.findViewById(R.id.player_view)).replaceAll("127.0.0.1:\\d+", "host").endsWith("| 1.2 怎么答 | http://host/video/12.mp4 |"));
        // Switching sections also points the handouts WebView at the new section's page.
        assertTrue(shadowOf((WebView) tabs.getChildAt(0)).getLastLoadedUrl().endsWith("/handouts/12.html"));

        App.click(((ViewGroup) vod.findViewById(R.id.player_view)).getChildAt(0)); // the player's back button
        assertTrue(vod.isFinishing());
        App.destroy(vod);
    }
}
