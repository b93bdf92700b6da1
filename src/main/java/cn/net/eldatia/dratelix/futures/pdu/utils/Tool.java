/*
 * Builds the path from the root of the stored area tree "p.area" down to the user's selected area
 * "p.user.setting.area". getCurAreaGroup parses the tree, and setAreaGroup walks it depth first,
 * keeping the groups above the current node on a shared stack list.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tool {

    /**
     * Returns an empty list when the area data does not parse or its "area" array is empty.
     */
    public static List<AreaGroup> getCurAreaGroup() {
        List<AreaGroup> list_result = new ArrayList<>();
        String areaKey = Pdu.dp.get("p.user.setting.area");
        String area_data = Pdu.dp.get("p.area");
        Map<String, Object> map = JsonUtil.toJSONObject(area_data, Map.class);
        if (map != null) {
            JSONArray jsonArray = (JSONArray) map.get("area");
            int lv = 0;
            if (jsonArray.size() > 0) {
                setAreaGroup(jsonArray, list_result, areaKey, new ArrayList<AreaGroup>(), lv);
            }
        }
        return list_result;
    }


    /**
     * At level 0 the stack is reset to the fixed root group "0" for each top-level entry. A
     * non-matching entry with children is pushed, searched and popped; one without children is
     * skipped. On a match, the stack and the match are appended and that level stops. For a tree a
     * → b with selected key "b", the result is [0, a, b]. areaKey must be non-null, since equals
     * is called on it.
     */
    private static void setAreaGroup(JSONArray jsonArray, List<AreaGroup> listResult, String areaKey, List<AreaGroup> areaGroups, int lv) {
        for (int i = 0; i < jsonArray.size(); i++) {
            if (lv == 0) {
                areaGroups.clear();
                AreaGroup firstAreaGroup = new AreaGroup("0", "全国");
                areaGroups.add(firstAreaGroup);
            }
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String key = jsonObject.getString("key");
            String label = jsonObject.getString("label");
            if (!areaKey.equals(key)) {
                JSONArray child = jsonObject.getJSONArray("child");
                if (child.size() > 0) {
                    areaGroups.add(new AreaGroup(key, label));
                    setAreaGroup(child, listResult, areaKey, areaGroups, lv + 1);
                    areaGroups.remove(areaGroups.size() - 1);
                }
            } else {
                if (areaGroups.size() > 0) {
                    for (AreaGroup str : areaGroups) {
                        listResult.add(str);
                    }
                }
                listResult.add(new AreaGroup(key, label));
                break;
            }
        }
    }

    /**
     * One node on the area path, holding its key and display label.
     */
    public static class AreaGroup {
        private String key;
        private String label;

        public AreaGroup(String key, String label) {
            this.key = key;
            this.label = label;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
