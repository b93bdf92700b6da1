/*
 * Wraps fastjson parsing and path-based reads and removals on JSON objects. Each parse helper
 * catches any exception, prints its stack trace and returns null, so callers check for null rather
 * than catch. Dotted paths such as a.b.c are split on '.' and walked one object per segment.
 * getJsonData reads the last segment as a string and removeNode deletes it, both using the same
 * last-index test.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JsonUtil {

    /**
     * 将字符串转换成JSONObject
     *
     * @param str
     * @return
     */
    public static JSONObject toJSONObject(String str) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 将字符串转换成bean对象
     *
     * @param str
     * @param classes
     * @return
     */
    public static <T> T toJSONObject(String str, Class<T> classes) {
        T json = null;
        try {
            json = JSON.parseObject(str, classes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 将JSONObject对象转换成bean对象
     *
     * @param jsonData
     * @param classes
     * @return
     */
    public static <T> T toJSONObject(JSONObject jsonData, Class<T> classes) {
        T json = null;
        try {
            // A null jsonData throws inside the try, so the result is null as well.
            json = jsonData.toJavaObject(classes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 将字符串转换成JSONArray对象
     *
     * @param str
     * @return
     */
    public static JSONArray toJSONArray(String str) {
        JSONArray json = null;
        try {
            json = JSON.parseArray(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 将字符串转换成List<T>集合
     *
     * @param str
     * @param classes
     * @return
     */
    public static <T> List<T> toJSONArray(String str, Class<T> classes) {
        List<T> json = null;
        try {
            json = JSON.parseArray(str, classes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * 根据节点路径，获取json对象值<p>
     * 例：customer_info.name 获取到==>张大神<p>
     * 节点路径只支持点格式
     *
     * @param jdata
     * @param node
     * @return
     */
    public static String getJsonData(JSONObject jdata, String node) {
        String msg = "";
        if (jdata != null) {
            // Example: path shoppingcart.goods splits into two segments. The first step descends
            // into shoppingcart and the second reads goods as a string, so an array comes back as
            // its JSON text.
            String[] nodes = node.split("\\.");
            try {
                for (int i = 0; i < nodes.length; i++) {
                    // t is the index of the last segment; only that segment is read, and every
                    // earlier one replaces jdata with its child object.
                    int t = nodes.length == 0 ? 0 : nodes.length - 1;
                    if (i == t) {
                        msg = jdata.getString(nodes[i]);
                    } else {
                        // Reassigns the local parameter only, so the caller's object is unchanged.
                        // A missing child gives null here, the next step throws, and the catch
                        // leaves msg empty.
                        jdata = jdata.getJSONObject(nodes[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing final key, any failure or a null jdata all yield the empty string, so
            // callers test for "" rather than null.
            if (msg == null) {
                msg = "";
            }
        }
        return msg;
    }

    /**
     * 获取jsonobject,防止某个数组空时报异常
     *
     * @param json
     * @param node
     * @return
     */
    public static JSONObject getJSONObject(JSONObject json, String node) {
        // Guards only a null container; a non-null container goes straight to fastjson's
        // getJSONObject.
        JSONObject j = null;
        if (json != null) {
            j = json.getJSONObject(node);
        }
        return j;
    }

    /**
     * 获取jsonobject,防止某个数组空时报异常
     *
     * @param json
     * @param node
     * @return
     */
    public static JSONObject getJSONObject(JSONArray json, int node) {
        JSONObject j = null;
        if (json != null) {
            j = json.getJSONObject(node);
        }
        return j;
    }

    /**
     * 移除节点数据<br>
     * 例:data:{cust_info:{name:哈哈,sex:男}}<br>
     * 可以移除name，即"cust_info.name"
     *
     * @param json_str
     * @param node
     * @return
     */
    public static String removeNode(String json_str, String node) {
        // node is split before json_str is checked, so node must not be null even when json_str is
        // empty.
        String[] nodes = node.split("\\.");
        String resultStr = "";
        // Empty or null input, or text that fails to parse, returns the empty string.
        if (!TextUtils.isEmpty(json_str)) {
            try {
                JSONObject json = JSON.parseObject(json_str);
                removeNodeGo(json, nodes, 0);
                resultStr = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultStr;
    }

    /**
     * Recursive step: i is the segment being processed, starting at 0. Each call descends one
     * level and removes the key at the last segment. A missing intermediate object makes the next
     * call throw on null, which is caught, so nothing is removed and removeNode still returns the
     * re-serialised text.
     */
    public static void removeNodeGo(JSONObject json, String[] nodes, int i) {
        try {
            int t = nodes.length == 0 ? 0 : nodes.length - 1;
            if (i == t) {
                json.remove(nodes[i]);
            } else {
                removeNodeGo(json.getJSONObject(nodes[i]), nodes, i + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
