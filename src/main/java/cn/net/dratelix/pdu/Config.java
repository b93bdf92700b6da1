/*
 * Holds process-wide static settings: values filled in by Pdu.init, the package allow-lists read
 * by the authorization checks, a JSON seed with a URL template, and key names and placeholders.
 * All fields are mutable statics with no synchronization, so each reader sees whatever was last
 * written.
 */
package cn.net.dratelix.pdu;

import android.content.Context;

public class Config {
    /**
     * Set by Pdu.init. Initialization authorizes the process only when this equals an entry of
     * shortPackageNames.
     */
    public static String productName;

    /**
     * Set true only by Pdu.initialize. Each ModuleRouter dispatch clears it and sets it again only
     * if the calling context's package is in packageNames, so one failed check leaves it false for
     * all later calls.
     */
    public static boolean authorized; /* Set When The Running Package Is On The Allowed List */

    public static String appName;

    /**
     * Filled by Pdu.getClientCode from shared preferences or from the device.
     */
    public static String clientCode; /* Code Identifying This Device */

    /**
     * ModuleRouter.dispatchOpen loads unit classes as basePackage + "." + unitKey + "." +
     * capitalized unitKey.
     */
    public static String basePackage; /* Package Prefix Of The Unit Classes */

    public static Context appContext; /* Context Passed To Init */

    public static String[] hosts = new String[] {
        "api.quizhub.example"
    };

    /**
     * Compared for exact equality with Context.getPackageName() by Pdu.initialize and by every
     * ModuleRouter dispatch.
     */
    public static String[] packageNames = new String[] {
        "cn.net.tiku.shikaobang.hubei",
            "cn.net.tiku.shikaobang.anhui",
            "cn.net.tiku.shikaobang.gansu",
            "cn.net.tiku.shikaobang.guangxi",
            "cn.net.tiku.shikaobang.liaoning",
            "cn.net.tiku.shikaobang.neimenggu",
            "cn.net.tiku.shikaobang.ningxia",
            "cn.net.tiku.shikaobang.qinghai",
            "cn.net.tiku.shikaobang.shaanxi",
            "cn.net.tiku.shikaobang.yunnan",
            "cn.net.tiku.shikaobang.zhejiang",
            "cn.net.tiku.shikaobang.chongqing",
            "cn.net.tiku.shikaobang.sichuan",
            "cn.net.tiku.shikaobang.guizhou",
            "cn.net.tiku.shikaobang.jiangxi",
            "cn.net.tiku.shikaobang.henan",
            "cn.net.tiku.shikaobang.hunan",
            "cn.net.tiku.shikaobang.jiangsu",
            "cn.net.tiku.shikaobang.fujian",
            "cn.net.tiku.shikaobang.hainan",
            "cn.net.tiku.shikaobang.jilin",
            "cn.net.tiku.shikaobang.tianjing",
            "cn.net.tiku.shikaobang.xinjiang",
            "cn.net.tiku.shikaobang.guangdong",
            "cn.net.tiku.shikaobang.hebei",
            "cn.net.tiku.shikaobang.heilongjiang",
            "cn.net.tiku.shikaobang.shanxi",
            "cn.net.tiku.shikaobang.shandong",
            "cn.net.tiku.shikaobang.beijing",
            "cn.net.tiku.shikaobang.shanghai",
            "cn.net.tiku.shikaobang.tibet"
    };

    /**
     * Compared with productName, not with the package name. A match with any entry is enough,
     * because Pdu.initialize does not pair indexes between this list and packageNames.
     */
    public static String[] shortPackageNames = new String[] {
        "shikaobang.hubei",
            "shikaobang.anhui",
            "shikaobang.gansu",
            "shikaobang.guangxi",
            "shikaobang.liaoning",
            "shikaobang.neimenggu",
            "shikaobang.ningxia",
            "shikaobang.qinghai",
            "shikaobang.shaanxi",
            "shikaobang.yunnan",
            "shikaobang.zhejiang",
            "shikaobang.chongqing",
            "shikaobang.sichuan",
            "shikaobang.guizhou",
            "shikaobang.jiangxi",
            "shikaobang.henan",
            "shikaobang.hunan",
            "shikaobang.jiangsu",
            "shikaobang.fujian",
            "shikaobang.hainan",
            "shikaobang.jilin",
            "shikaobang.tianjing",
            "shikaobang.xinjiang",
            "shikaobang.guangdong",
            "shikaobang.hebei",
            "shikaobang.heilongjiang",
            "shikaobang.shanxi",
            "shikaobang.shandong",
            "shikaobang.beijing",
            "shikaobang.shanghai",
            "shikaobang.tibet"
    };

    /**
     * The urlformat template contains the [unitkey] and [action] tokens that are also defined
     * below as unitKeyPlaceholder and actionPlaceholder. The key c.api combined with urlformat
     * matches urlFormatKey.
     */
    public static String dpConfigJson =
            "{" +
            "\"dp\":[" +
                "{" +
                    "\"k\":\"c.api\"," +
                    "\"v\":" +
                    "{" +
                        "\"baseurl\":\"https://api.quizhub.example/v1/api/\"," +
                        "\"urlformat\":\"{dp.c.api.baseurl}[unitkey]/[action]\"" +
                    "}" +
                "}" +
            "]" +
        "}";

    public static String errorTextOne = "网络异常";
    public static String errorTextTwo = "服务器忙";

    public static String sdkPrefix = "SKB2";
    public static String initMethodName = "init";

    /**
     * The bracketed tokens match those in the urlformat template of dpConfigJson, except [appkey],
     * which does not appear there.
     */
    public static String appKeyPlaceholder = "[appkey]";
    public static String unitKeyPlaceholder = "[unitkey]";
    public static String actionPlaceholder = "[action]";
    public static String urlFormatKey = "c.api.urlformat";
    public static String dpStatusUpdatedKey = "c.dpstatus.updated";
    public static String appKeyName = "appkey";
    public static String versionKey = "ver";
    public static String clientCodeKey = "clientcode";
    public static String updatedKey = "updated";

    public static String paramP = "p";
    public static String paramS = "s";
}
