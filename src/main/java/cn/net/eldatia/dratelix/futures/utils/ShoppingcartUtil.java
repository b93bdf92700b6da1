/*
 * Keeps a shopping cart as a JSON array of {no, count} entries at shoppingcart.goods inside the
 * object returned by Pdu.dp.getJsonObject("l"), and writes it back through Pdu.dp.set under
 * l.shoppingcart. The lazily created singleton holds no cart data of its own, and every method
 * re-reads the "l" object. check runs at construction and at the start of every public method
 * except clear, creating an empty goods array when the cart or its array is missing.
 */
package cn.net.eldatia.dratelix.futures.utils;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ShoppingcartUtil {
    public static String TAG = "ShoppingcartUtil";
    private static ShoppingcartUtil shoppingcart = null;
    private JSONObject lJsonObj;
    private String shoppingcartEue = "l.shoppingcart";
    private String local_pool="";

    private ShoppingcartUtil() {
        check();
    }

    /**
     * Created on the first call; the class lock guards creation.
     */
    public static ShoppingcartUtil getInstance() {
        if (shoppingcart == null)
            synchronized (ShoppingcartUtil.class) {
                if (shoppingcart == null)
                    shoppingcart = new ShoppingcartUtil();
            }
        return shoppingcart;
    }

    private JSONObject getLocalObj() {
        lJsonObj = Pdu.dp.getJsonObject("l");
        return lJsonObj;
    }

    /**
     * Appends a new entry with count 1 without looking for an existing entry with the same no, so
     * adding one item twice gives two entries. The whole goods array is then written back under
     * l.shoppingcart.
     */
    public int add(final String no) {
        check();
        lJsonObj = getLocalObj();
        JSONArray ja = (JSONArray) lJsonObj.getJSONObject("shoppingcart").getJSONArray("goods");
        JSONObject ja1 = new JSONObject();
        ja1.put("no", no);
        ja1.put("count", 1);
        ja.add(ja1);
        Map<String, Object> items = new HashMap<>();
        items.put("goods", ja);
        Pdu.dp.set(shoppingcartEue, new JSONObject(items));
        // Returns the number of entries, not the sum of their counts: entries with counts 3 and 1
        // give 2.
        return gettotalcount();
    }


    /**
     * Removes every entry whose no matches, writes the remaining array back as JSON text at
     * l.shoppingcart.goods and returns the new entry count.
     */
    public int delete(final String no) {
        check();
        lJsonObj = Pdu.dp.getJsonObject("l");
        // Reads the array as JSON text and parses a separate copy, so edits here reach the store
        // only through the later set.
        String goodsStr = JsonUtil.getJsonData(lJsonObj, "shoppingcart.goods");
        JSONArray ja = JsonUtil.toJSONArray(goodsStr);
        for (int i = 0; i < ja.size(); i++) {
            if (ja.getJSONObject(i).getString("no").equals(no)) {
                ja.remove(i);
                // stay on this index, the next entry has moved into it
                i--;
            }
        }

        Pdu.dp.set(shoppingcartEue + ".goods", ja.toJSONString());

        return gettotalcount();
    }

    /**
     * Returns the count of the first matching entry, or 0 when none matches or the goods text
     * cannot be parsed.
     */
    public int getitemcount(final String no) {
        check();
        int iitemcount = 0;
        lJsonObj = Pdu.dp.getJsonObject("l");
        String goodsStr = JsonUtil.getJsonData(lJsonObj, "shoppingcart.goods");
        JSONArray ja = JsonUtil.toJSONArray(goodsStr);
        if (ja != null)
            for (int i = 0; i < ja.size(); i++) {
                if (ja.getJSONObject(i).getString("no").equals(no)) {
                    iitemcount = ja.getJSONObject(i).getIntValue("count");
                    break;
                }
            }
        return iitemcount;
    }

    public int gettotalcount() {
        check();
        lJsonObj = Pdu.dp.getJsonObject("l");
        String goodsStr = JsonUtil.getJsonData(lJsonObj, "shoppingcart.goods");
        JSONArray ja = JsonUtil.toJSONArray(goodsStr);
        // A null parse result counts as an empty cart.
        return ja == null ? 0 : ja.size();
    }

    public JSONArray getitems() {
        check();
        lJsonObj = Pdu.dp.getJsonObject("l");
        String goodsStr = JsonUtil.getJsonData(lJsonObj, "shoppingcart.goods");

        // An empty path result becomes an empty array rather than null.
        JSONArray ja = goodsStr.equals("") ? JsonUtil.toJSONArray("[]") : JsonUtil.toJSONArray(goodsStr);
        return ja;
    }

    /**
     * Changes only the first matching entry and writes back only when one is found; an unknown no
     * leaves the cart as it was.
     */
    public void setcount(final String no, final int count) {
        check();
        lJsonObj = getLocalObj();
        JSONArray ja = (JSONArray) lJsonObj.getJSONObject("shoppingcart").getJSONArray("goods");
        for (int i=0;i<ja.size();i++) {
            if (ja.getJSONObject(i).getString("no").equals(no)) {
                ja.getJSONObject(i).put("count", count);
                Map<String, Object> items = new HashMap<>();
                items.put("goods", ja);
                Pdu.dp.set(shoppingcartEue, new JSONObject(items));
                break;
            }
        }
    }

    public void clear() {
        // Skips check and writes an empty array straight to the goods path.
        Pdu.dp.set(shoppingcartEue + ".goods", "[]");
    }

    /**
     * Both branches write the same empty goods array: the first when the shoppingcart object is
     * missing, the second when it exists but has no goods. getJsonData returns "" in both cases,
     * and also when the "l" object itself is null.
     */
    public void check() {
        lJsonObj = Pdu.dp.getJsonObject("l");
        if (JsonUtil.getJsonData(lJsonObj, "shoppingcart").equals("")) {
            Map<String, Object> items = new HashMap<>();
            items.put("goods", new JSONArray());
            Pdu.dp.set(shoppingcartEue, new JSONObject(items));
        } else if (JsonUtil.getJsonData(lJsonObj, "shoppingcart.goods").equals("")) {
            Map<String, Object> items = new HashMap<>();
            items.put("goods", new JSONArray());
            Pdu.dp.set(shoppingcartEue, new JSONObject(items));
        }
    }
}
