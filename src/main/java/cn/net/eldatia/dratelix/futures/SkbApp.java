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

    private static Context mContext;

    public static Context getmContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mainHandler = new Handler();
        Pdu.init(this, "dratelix.futures", "1.0", "cn.net.eldatia.dratelix.futures.units");
        style = Style.getInstance();
    }
}
