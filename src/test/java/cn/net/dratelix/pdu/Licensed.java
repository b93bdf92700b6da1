package cn.net.dratelix.pdu;

import android.content.Context;

import java.lang.reflect.Field;

import cn.net.dratelix.pdu.dp.Dp;

/** Test helper: starts the engine afresh, as a licensed build does (a listed product in a listed package). */
public final class Licensed {
    public static final String PRODUCT = "shikaobang.hubei";

    private Licensed() {}

    /** Drops the engine's singletons and licence state, as a new process has them. */
    public static void reset() throws Exception {
        // Dp keeps its singleton in a private static field. Clearing it by reflection makes the
        // next Pdu.init build a new Dp.
        Field instance = Dp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Config.authorized = false;
        Pdu.dp = null;
    }

    /** Pdu.init as a licensed build calls it; the app must run under LicensedRunner. */
    public static void init(Context app) throws Exception {
        reset();
        // The engine authorizes only when both this product and the package answered by
        // getPackageName() are listed. The package comes from LicensedRunner.
        Pdu.init(app, PRODUCT, "1.0", "cn.net.eldatia.dratelix.futures.units");
    }
}
