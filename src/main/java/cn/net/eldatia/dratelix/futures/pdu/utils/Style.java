/*
 * Resolves theme colors, font sizes and icon strings from the stored style config "c.style" and
 * the user settings "p.user.setting". One lazily created instance loads both into JSON objects in
 * reset and fills the public static color ints. Calling reset is how new settings take effect,
 * since the cached objects are otherwise kept. color, fontsize, icon and iconStr read those cached
 * objects and load them first if they are still null.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import android.graphics.Color;
import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Style {
    private static final String THEMEA = "themeA";
    private static final String THEMEB = "themeB";
    private static final String THEMEC = "themeC";
    private static final String BLACK = "black";
    private static final String WHITE = "white";
    private static final String RED = "red";
    private static final String GREEN = "green";
    private static final String BLUE = "blue";
    private static final String YELLOW = "yellow";
    private static final String GRAY = "gray";
    public static int themeA1;
    public static int themeA2;
    public static int themeA3;
    public static int themeA5;
    public static int white1;
    public static int black1;
    public static int red1;
    public static int red2;
    public static int green1;
    public static int green2;
    public static int green3;
    public static int blue1;
    public static int blue2;
    public static int yellow1;
    public static int gray1;
    public static int gray2;
    public static int gray3;
    public static int gray4;
    public static int gray5;
    public static int gray6;
    public static int gray7;
    public static int gray8;
    public static int gray9;
    private static Style style = null;
    public static long timeer = 0;

    /**
     * The user's color scheme name from the setting "color"; it selects the branch color.<scheme>
     * in the style config.
     */
    private String colorWay;


    public String getColorWay() {
        return colorWay;
    }

    private Style() {
        reset();
    }

    /**
     * Double-checked creation; the constructor runs reset, so the store must be readable when
     * getInstance is first called.
     */
    public static Style getInstance() {
        if (style == null) {
            synchronized (Style.class) {
                if (style == null) {
                    style = new Style();
                }
            }
        }
        return style;
    }

    private JSONObject cStyleJsonObj, pSettingJsonObj;

    /**
     * Looks up color.<scheme>.<type>.<level>; with scheme "dark", type "red" and level 2 the path
     * is "color.dark.red.2". A missing or empty value gives "#333333", so Color.parseColor still
     * gets a valid string for absent entries.
     */
    public String color(String colorType, int colorLevel) {
        String cStyle;
        if (cStyleJsonObj == null) {
            cStyle = Pdu.dp.get("c.style");
            cStyleJsonObj = JsonUtil.toJSONObject(cStyle);
        }
        if (pSettingJsonObj == null) {
            String pSetting = Pdu.dp.get("p.user.setting");
            pSettingJsonObj = JsonUtil.toJSONObject(pSetting);
        }
        String colorValue = JsonUtil.getJsonData(cStyleJsonObj, "color." + colorWay + "." + colorType + "." + colorLevel);
        colorValue = (TextUtils.isEmpty(colorValue)) ? "#333333" : colorValue;
        return colorValue;
    }

    /**
     * Sizes come from fontsize.android.<size>. When dynamic, the user's dynamicfontsize setting k
     * picks an offset from dynamicfontsize.android.<k>, which is added; an offset of 2 and a base
     * of 14 give 16. Any exception, such as a missing branch, yields 15.
     */
    public int fontsize(int size, boolean dynamic) {
        int fontsize = 0;
        try {
            String cStyle;
            if (cStyleJsonObj == null) {
                cStyle = Pdu.dp.get("c.style");
                cStyleJsonObj = JsonUtil.toJSONObject(cStyle);
            }
            if (pSettingJsonObj == null) {
                String pSetting = Pdu.dp.get("p.user.setting");
                pSettingJsonObj = JsonUtil.toJSONObject(pSetting);
            }
            if (dynamic) {
                int dynamicfontsizeK = pSettingJsonObj.getIntValue("dynamicfontsize");
                fontsize = cStyleJsonObj.getJSONObject("dynamicfontsize").getJSONObject("android").getIntValue("" + dynamicfontsizeK);
                int dynamicSize = cStyleJsonObj.getJSONObject("fontsize").getJSONObject("android").getIntValue("" + size);
                fontsize = fontsize + dynamicSize;
            } else {
                fontsize = cStyleJsonObj.getJSONObject("fontsize").getJSONObject("android").getIntValue("" + size);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fontsize = 15;
        }
        return fontsize;
    }

    /**
     * Returns the string at icon.<iconkey> in the style config.
     */
    public String icon(String iconkey) {
        if (cStyleJsonObj == null) {
            cStyleJsonObj = Pdu.dp.getJsonObject("c.style");
        }
        return JsonUtil.getJsonData(cStyleJsonObj, "icon." + iconkey);
    }

    public String iconStr(String str) {
        if (cStyleJsonObj == null) {
            cStyleJsonObj = Pdu.dp.getJsonObject("c.style");
        }
        // Non-greedy, so "{icon.a}x{icon.b}" yields two matches rather than one spanning both.
        Pattern p = Pattern.compile("\\{icon\\..*?\\}");
        Matcher m = p.matcher(str);
        List<String> list = new ArrayList<>();
        while (m.find()) {
            list.add(m.group());
        }
        for (String s : list) {
            // Drops the six-character prefix "{icon." and the closing brace, so "{icon.home}"
            // gives "home".
            String path = s.substring(6, s.length() - 1);
            String s1 = JsonUtil.getJsonData(cStyleJsonObj, "icon." + path);
            str = str.replace(s, s1);
        }
        // A replacement may itself contain placeholders, so the string is processed again until
        // none match.
        Matcher m2 = p.matcher(str);
        if (m2.find()) {
            return iconStr(str);
        }
        return str;
    }

    /**
     * Reloads both configs and the color scheme, then recomputes every static color.
     * Color.parseColor throws IllegalArgumentException on a malformed configured value, which
     * stops reset partway.
     */
    public void reset() {
        String cStyle = Pdu.dp.get("c.style");
        String pSetting = Pdu.dp.get("p.user.setting");

        cStyleJsonObj = JsonUtil.toJSONObject(cStyle);
        pSettingJsonObj = JsonUtil.toJSONObject(pSetting);
        colorWay = JsonUtil.getJsonData(pSettingJsonObj, "color");
        themeA1 = Color.parseColor(color(THEMEA, 1));
        themeA2 = Color.parseColor(color(THEMEA, 2));
        themeA3 = Color.parseColor(color(THEMEA, 3));
        themeA5 = Color.parseColor(color(THEMEA, 5));
        white1 = Color.parseColor(color(WHITE, 1));
        black1 = Color.parseColor(color(BLACK, 1));
        red1 = Color.parseColor(color(RED, 1));
        red2 = Color.parseColor(color(RED, 2));
        green1 = Color.parseColor(color(GREEN, 1));
        green2 = Color.parseColor(color(GREEN, 2));
        green3 = Color.parseColor(color(GREEN, 3));
        blue1 = Color.parseColor(color(BLUE, 1));
        blue2 = Color.parseColor(color(BLUE, 2));
        yellow1 = Color.parseColor(color(YELLOW, 1));
        gray1 = Color.parseColor(color(GRAY, 1));
        gray2 = Color.parseColor(color(GRAY, 2));
        gray3 = Color.parseColor(color(GRAY, 3));
        gray4 = Color.parseColor(color(GRAY, 4));
        gray5 = Color.parseColor(color(GRAY, 5));
        gray6 = Color.parseColor(color(GRAY, 6));
        gray7 = Color.parseColor(color(GRAY, 7));
        gray8 = Color.parseColor(color(GRAY, 8));
        gray9 = Color.parseColor(color(GRAY, 9));

    }
}
