/*
 * Keeps exercise state under the "exer" child of the "l" object read through Pdu.dp, using one
 * lazily created instance for the whole process. Every getter and setter first runs check(), which
 * seeds "exer" with empty rtData and questionsData when it is missing, so the nested lookups that
 * follow have an entry to read. Getters read "l" again on each call and walk down through "exer"
 * to the wanted child, while setters write dotted keys built from keyPrefix.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.model;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ExerDataUtil {
    public static String TAG = "ExerDataUtil";
    private static ExerDataUtil instance = null;

    private JSONObject localJsonObj;
    private String keyPrefix = "l.exer";

    /**
     * Seeding at construction means the first getInstance caller already finds "exer" in place.
     */
    private ExerDataUtil() {
        check();
    }

    public static ExerDataUtil getInstance() {
        if (instance == null) {
            synchronized (ExerDataUtil.class) {
                if (instance == null) {
                    instance = new ExerDataUtil();
                }
            }
        }
        return instance;
    }

    private JSONObject getLocalObj() {
        localJsonObj = Pdu.dp.getJsonObject("l");
        return localJsonObj;
    }

    public JSONObject getRtData() {
        check();
        localJsonObj = getLocalObj();
        JSONObject rtData = localJsonObj.getJSONObject("exer").getJSONObject("rtData");
        return rtData;
    }

    public String getQuestionData() {
        check();
        localJsonObj = getLocalObj();
        String data = localJsonObj.getJSONObject("exer").getJSONObject("questionsData").toJSONString();
        return data;
    }

    public void setRtData(String rt) {
        check();
        Pdu.dp.set(keyPrefix + ".rtData", rt);
    }

    public void setQuestionData(String data) {
        check();
        Pdu.dp.set(keyPrefix + ".questionsData", data);
    }

    /**
     * Resets only rtData, leaves questionsData untouched, and does not run check() first.
     */
    public void clear() {
        Pdu.dp.set(keyPrefix + ".rtData", "");
    }

    public void check() {
        localJsonObj = Pdu.dp.getJsonObject("l");
        if (JsonUtil.getJsonData(localJsonObj,"exer").equals("")) {
            Map<String, Object> map = new HashMap<>();
            map.put("rtData", "");
            map.put("questionsData", "");
            Pdu.dp.set(keyPrefix, new JSONObject(map));
        }
    }

}
