/*
 * Process-wide start-up: onCreate stores itself as a static context, makes a Handler, initialises
 * Pdu with the units package, then loads the shared Style that other code reads through the static
 * field.
 */
package cn.net.eldatia.dratelix.futures;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

/**
 * 应用入口：初始化PDU引擎与全局样式
 */
public class SkbApp extends Application {

    public static Style style;

    public static Handler mainHandler;

    /** 地区选择页上一次选中地区所在分组的位置，-1 为无 */
    public static int area3_lastPosition = -1;

    private static Context mContext;

    public static Context getmContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Made in onCreate, which runs on the main thread, so this Handler posts to the main
        // looper.
        mainHandler = new Handler();
        Pdu.init(this, "dratelix.futures", "1.0", "cn.net.eldatia.dratelix.futures.units");
        style = Style.getInstance();
    }
}
