/*
 * Entry point that fills Config and sets up the shared Dp and Cmd singletons. init stores the
 * caller's names and a client code taken from preferences or the device. initialize then grants
 * Config.authorized only when productName is a listed short name and the package is a listed full
 * name. init must run before ModuleRouter will dispatch anything.
 */
package cn.net.dratelix.pdu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.net.dratelix.pdu.cmd.Cmd;
import cn.net.dratelix.pdu.dp.Dp;

import java.util.regex.Pattern;

public class Pdu {
    private Pdu() {}

    private static String getModel() {
        String model = Build.MODEL;
        return model;
    }

    private static void initialize(Context context) {
        String packageName = context.getPackageName();
        // Both matches are required, but the two lists are scanned independently, so any listed
        // product name with any listed package passes. A failed check leaves the flag unchanged.
        for (int i = 0; i < Config.shortPackageNames.length; i++) {
            if (Config.shortPackageNames[i].equals(Config.productName)) {
                for (int j = 0; j < Config.packageNames.length; j++) {
                    if (Config.packageNames[j].equals(packageName)) {
                        Config.authorized = true;
                    }
                }
            }
        }
        dp = Dp.getInstance(context);
        cmd = Cmd.getInstance();
    }

    /**
     * The pattern "[0-9]*" also matches the empty string.
     */
    private static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Once a value is saved in preferences it is reused, so the code stays the same across
     * launches. When no device ID is available, ANDROID_ID is used instead.
     */
    private static String getClientCode(Context context) {
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences("commoninfo",
                                                            Context.MODE_PRIVATE);
        String clientCode = sp.getString("clientcode", "");
        if (clientCode.equals("")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            try {
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                // 无读取手机状态权限：用下面的 ANDROID_ID
            }
            clientCode = deviceId != null ?
                deviceId :
                Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                                          Settings.Secure.ANDROID_ID);
            sp.edit().putString("clientcode", clientCode).apply();
        }
        // An all-zero numeric ID gets the model prepended, so model "X1" with "000" gives "X1000".
        // This prefixed form is not saved and is rebuilt on each call.
        if (isNumeric(clientCode) && Long.valueOf(clientCode) == 0) {
            String model = getModel();
            clientCode = model + clientCode;
        }
        return clientCode;
    }

    public static Cmd cmd;

    public static Dp dp;

    public static void init(Context context, String productName, String appName, String basePackage) {
        Config.productName = productName;
        Config.appName = appName;
        Config.clientCode = getClientCode(context);
        Config.basePackage = basePackage;
        Config.appContext = context;
        initialize(context);
    }
}
