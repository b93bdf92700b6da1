package cn.net.eldatia.dratelix.futures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Properties;

import cn.net.dratelix.pdu.Config;
import cn.net.dratelix.pdu.LicensedRunner;

/**
 * The start (README): the app under Robolectric through its manifest, Application then launcher, printing
 * what each screen it reaches shows. As built it is not licensed; -Dlicensed=true tries it in the state a
 * licensed build has, against the backend stand-in.
 */
@RunWith(AppStart.Runner.class)
public class AppStart {
    public static class Runner extends LicensedRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            // Boolean.getBoolean reads a system property, so without -Dlicensed=true the test runs
            // from the build's ordinary test_config.properties instead of the licensed resource
            // apk.
            return Boolean.getBoolean("licensed") ? super.getBuildSystemApiProperties() : plain();
        }

        private Properties plain() {
            Properties properties = new Properties();
            try {
                properties.load(getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
            } catch (java.io.IOException e) {
                // The read failure is rethrown unchecked, because the overridden method declares
                // no checked exceptions.
                throw new IllegalStateException(e);
            }
            return properties;
        }
    }

    @Test public void start() throws Exception {
        App app = new App();
        // The rule is not registered with @Rule here, so its before and after are called directly,
        // and only in the licensed run.
        if (Boolean.getBoolean("licensed")) app.before();
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        System.out.println("== " + screen.getPackageName() + " started; licensed: " + Config.authorized);
        // At most ten screens are followed, which bounds the walk if screens keep opening one
        // another.
        for (int i = 0; i < 10; i++) {
            Intent next = null;
            // Waits up to 100 times 20 ms, about two seconds, for the current screen to start
            // another, idling the looper each time so posted work can run.
            for (int wait = 0; wait < 100 && next == null; wait++) {
                App.idle();
                next = shadowOf(screen).getNextStartedActivity();
                if (next == null) Thread.sleep(20);
            }
            if (next == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // The half-second pause and the idle let background replies land before the screen's
            // texts are read.
            Thread.sleep(500);
            App.idle();
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + App.texts(screen.getWindow().getDecorView()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("   dialog: " + App.texts(dialog.getWindow().getDecorView()));
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        System.out.println("== no further screen opened from " + screen.getClass().getSimpleName());
        // server is set only once before has run, so after is skipped in the plain run.
        if (app.server != null) app.after();
    }
}
