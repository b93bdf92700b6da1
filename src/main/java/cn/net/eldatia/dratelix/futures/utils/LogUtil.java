/*
 * Sends debug, error, info and warning messages to the Android log under one fixed tag, so all of
 * the app's output can be filtered together.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "SKB";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
