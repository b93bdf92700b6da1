package cn.net.eldatia.dratelix.futures;

import android.provider.Settings;

import cn.net.dratelix.pdu.Licensed;

/** The app on a Robolectric device: a fresh process (engine statics dropped) with an ANDROID_ID, which Pdu reads. */
public class TestSkbApp extends SkbApp {
    /** The JVM's handler: Bugly's, set by an earlier test's start, ends the JVM on any stray thread's exception. */
    private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void onCreate() {
        // Puts back the handler caught when this class loaded, before the app starts.
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
        // Pdu reads the ANDROID_ID, and a Robolectric device has none until one is put.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        try {
            // Each test gets a new Application, but statics outlive it. Dropping them lets
            // SkbApp's Pdu.init run as in a new process.
            Licensed.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
