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

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import cn.net.dratelix.pdu.Config;
import cn.net.dratelix.pdu.Licensed;
import cn.net.dratelix.pdu.Pdu;

/** Test rule: the app in the licensed state against the backend stand-in, driven as its user would. */
public final class App extends ExternalResource {
    public ApiServer server;

    @Override
    protected void before() throws Exception {
        server = new ApiServer(0, ApiServer.SEED);
        server.start();
        Licensed.init(RuntimeEnvironment.getApplication());
        Pdu.dp.update(Config.dpConfigJson);
        Pdu.dp.set("c.api.baseurl", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Starts the launcher, as the system does. */
    public Activity launch() {
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** A later start (the guide already seen): launcher, startup, then the screen the server names. */
    public <T extends Activity> T start() throws Exception {
        // A set c.dpstatus.updated makes this a later start rather than the first.
        Pdu.dp.set("c.dpstatus.updated", "1");
        Activity startup = next(launch());
        waitFor(() -> shadowOf(startup).peekNextStartedActivity() != null);
        return next(startup);
    }

    /** The main container as the signed-in user reaches it at a later start. */
    public cn.net.eldatia.dratelix.futures.container.MainPage main(String userId) throws Exception {
        server.sessions.put(Config.clientCode, userId);
        return start();
    }

    /** Opens a tab of the main container by its bottom button and lets it load. */
    public static void tab(Activity main, int button) throws InterruptedException {
        click(main.findViewById(button));
        settle();
    }

    /** Opens the user centre's menu item with this label (我的订单, 我的钱包, …). */
    public static void menu(cn.net.eldatia.dratelix.futures.container.MainPage main, String label) throws InterruptedException {
        tab(main, R.id.home_buttom_linear5);
        ViewGroup items = (ViewGroup) tabView(main).findViewById(R.id.ll_menu);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Rows are matched by prefix, since texts() joins the label with any further texts in
            // the row.
            if (texts(items.getChildAt(i)).startsWith(label)) click(items.getChildAt(i).findViewById(R.id.ll_menu_item));
        }
    }

    /** The view of the tab the main container shows. */
    public static View tabView(cn.net.eldatia.dratelix.futures.container.MainPage main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Hidden unit fragments are tabs not on screen. Returns null when no unit fragment is
            // visible.
            if (f instanceof cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitFragment && !f.isHidden()) return f.getView();
        }
        return null;
    }

    /** Lets the stand-in's replies, the images and the background work arrive. */
    public static void settle() throws InterruptedException {
        // Six rounds of 150 ms (about 0.9 s) let other threads post their results, and each round
        // runs them on the main looper.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(150);
            idle();
        }
    }

    /** The unitKey and options of the unit a screen started last. */
    public static cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened from " + from.getClass().getSimpleName(), intent);
        return intent.getParcelableExtra("unit");
    }

    /** Clicks the row at this position of a list. */
    public static void clickRow(View list, int position) {
        android.support.v7.widget.RecyclerView recycler = list instanceof android.support.v7.widget.RecyclerView
                ? (android.support.v7.widget.RecyclerView) list
                : ((com.jude.easyrecyclerview.EasyRecyclerView) list).getRecyclerView();
        // Scrolling first binds the row. An unbound position has no view holder, and the click
        // would throw.
        recycler.scrollToPosition(position);
        idle();
        click(recycler.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Opens a unit from a screen by the server command openUnit, and shows its page. */
    public <T extends Activity> T open(Activity from, String unitKey, String options) throws Exception {
        // options is put in as raw JSON, so callers pass an object literal, not a quoted string.
        Pdu.cmd.run(from, "openUnit", "{\"unitKey\":\"" + unitKey + "\",\"options\":" + options + "}");
        T page = next(from);
        settle();
        return page;
    }

    /** Types into a text field. */
    public static void type(Activity page, int field, String text) {
        ((TextView) page.findViewById(field)).setText(text);
    }

    /**
     * Weak keys let closed activities go. Only activities built by next() are here, so resume()
     * and destroy() need one of those.
     */
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS =
            new java.util.WeakHashMap<>();

    /** The screen comes to the front again (as when a screen it opened closes). */
    public static void resume(Activity activity) throws InterruptedException {
        // Pausing and then resuming runs onResume again, as when the screen comes back to the
        // front.
        CONTROLLERS.get(activity).pause().resume();
        settle();
    }

    /** The screen is closed by the system (its timers and polls stop). */
    public static void destroy(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().destroy();
    }

    /** Creates and shows the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next(Activity from) throws Exception {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        // The page is built with the very intent that was started, so it reads the same extras.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 250 × 20 ms, about 5 s, before failing.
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
        // Invisible and gone views are skipped along with their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            // A pager shows as "[page current/count]", with current counting from 1, before its
            // pages' texts.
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
