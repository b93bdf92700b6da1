package cn.net.eldatia.dratelix.futures;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import cn.net.dratelix.pdu.Config;
import cn.net.dratelix.pdu.Licensed;
import cn.net.dratelix.pdu.Pdu;

/** Test helper: the app in the licensed state against the backend stand-in, driven as its user would. */
public final class App {
    public final ApiServer server;

    public App() throws Exception {
        server = new ApiServer(0, ApiServer.SEED);
        server.start();
        Licensed.init(RuntimeEnvironment.getApplication());
        Pdu.dp.update(Config.dpConfigJson);
        Pdu.dp.set("c.api.baseurl", server.baseUrl());
    }

    public void stop() {
        server.stop();
    }

    /** Starts the launcher, as the system does. */
    public Activity launch() {
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** Creates and shows the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next(Activity from) throws Exception {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Clicks a view, then lets ButterKnife's debouncer take the next click. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The texts a screen shows: every visible TextView (buttons included), in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            out.append("[page ").append(((ViewPager) view).getCurrentItem() + 1).append('/')
                    .append(((ViewPager) view).getAdapter().getCount()).append("] | ");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
