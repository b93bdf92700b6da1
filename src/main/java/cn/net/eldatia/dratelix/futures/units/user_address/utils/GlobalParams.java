/*
 * Holds one mutable, process-wide static debug flag, on by default.
 */
package cn.net.eldatia.dratelix.futures.units.user_address.utils;

/**
 * 全局
 */

public class GlobalParams {
    public static boolean isDebug = true;
}
