package cn.net.dratelix.pdu;

import android.content.Context;
import android.content.ContextWrapper;
import android.provider.Settings;

import java.lang.reflect.Field;

import cn.net.dratelix.pdu.dp.Dp;

/** Test helper: starts the engine afresh, as a licensed build (a listed package and product) or as this product. */
public final class Licensed {
    public static final String PACKAGE = "cn.net.tiku.shikaobang.hubei";
    public static final String PRODUCT = "shikaobang.hubei";

    private Licensed() {}

    /** The context a licensed build runs in: the same app, answering a listed package name. */
    public static Context context(Context app) {
        return new ContextWrapper(app) {
            @Override public String getPackageName() {
                return PACKAGE;
            }
        };
    }

    /** Drops the engine's singletons and licence state, as a new process would have them. */
    public static void reset() throws Exception {
        Field instance = Dp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Config.authorized = false;
        Pdu.dp = null;
    }

    /** A device has an ANDROID_ID, which Pdu reads for the client code; Robolectric's has none. */
    public static void device(Context app) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    public static void init(Context app) throws Exception {
        reset();
        device(app);
        Pdu.init(context(app), PRODUCT, "1.0", "cn.net.eldatia.dratelix.futures.units");
    }
}
