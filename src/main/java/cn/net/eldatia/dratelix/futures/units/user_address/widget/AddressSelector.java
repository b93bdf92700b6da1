/*
 * Builds a view for choosing an address level by level from the area tree stored under p.area.
 * Tabs show the labels chosen so far plus a prompt, and the list shows the choices of the current
 * level. Tapping a row appends its label and redraws the view. When the row has no children, or
 * four labels are chosen, the listener gets all four and the choice restarts at the top. Tapping a
 * tab cuts the choice back to that level. showLevel must run before anything is listed.
 */
package cn.net.eldatia.dratelix.futures.units.user_address.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

//地区选择：逐级（省、市、区县、街道）选择 p.area 中的地区，选到没有下级时回调
public class AddressSelector {

    /**
     * Lets a host learn that the chooser was closed; BottomDialog calls it when the dialog is
     * cancelled.
     */
    public interface OnDialogCloseListener {
        void dialogclose();
    }

    private final Context context;
    private final LinearLayout view;
    private final LinearLayout tabs;
    private final View indicator;
    private final ListView listView;
    /**
     * Labels chosen so far, one per level from the top; it holds at most four entries.
     */
    private final List<String> selected = new ArrayList<>();
    /**
     * Options of the current level, replaced by each showLevel and indexed by list position when a
     * row is tapped.
     */
    private JSONArray levelData;
    private OnAddressSelectedListener listener;
    private float textSize = 14;
    private int selectedColor = Color.BLACK;
    private int unSelectedColor = Color.GRAY;

    public AddressSelector(Context context) {
        this.context = context;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        tabs = new LinearLayout(context);
        view.addView(tabs);
        indicator = new View(context);
        view.addView(indicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        listView = new ListView(context);
        view.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                selected.add(levelData.getJSONObject(position).getString("label"));
                JSONArray child = levelData.getJSONObject(position).getJSONArray("child");
                // Pads the missing levels with empty strings; for example, a two-level pick
                // ["A","B"] is reported as "A","B","","".
                if (child == null || child.isEmpty() || selected.size() == 4) {
                    while (selected.size() < 4) {
                        selected.add("");
                    }
                    if (listener != null) {
                        listener.onAddressSelected(selected.get(0), selected.get(1), selected.get(2), selected.get(3));
                    }
                    // Clearing here makes the following showLevel start again at the top level.
                    selected.clear();
                }
                showLevel();
            }
        });
    }

    public View getView() {
        return view;
    }

    //显示已选的各级和当前一级的可选地区
    void showLevel() {
        JSONArray data = Pdu.dp.getJsonObject("p.area").getJSONArray("area");
        // Walks down from the root by label; if a label is not found at a level, data stays at
        // that level.
        for (String label : selected) {
            for (int i = 0; i < data.size(); i++) {
                if (data.getJSONObject(i).getString("label").equals(label)) {
                    data = data.getJSONObject(i).getJSONArray("child");
                    break;
                }
            }
        }
        levelData = data;
        tabs.removeAllViews();
        // Makes one tab per chosen label plus a final prompt tab, so two chosen labels give three
        // tabs.
        for (int i = 0; i <= selected.size(); i++) {
            final int level = i;
            TextView tab = new TextView(context);
            tab.setText(i < selected.size() ? selected.get(i) : "请选择");
            tab.setTextSize(textSize);
            tab.setTextColor(i < selected.size() ? selectedColor : unSelectedColor);
            tab.setPadding(24, 24, 24, 24);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops the tapped level and every level below it, so that level's options are
                    // listed again.
                    selected.subList(level, selected.size()).clear();
                    showLevel();
                }
            });
            tabs.addView(tab);
        }
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < levelData.size(); i++) {
            labels.add(levelData.getJSONObject(i).getString("label"));
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Text size and colors take effect at the next showLevel, when the tabs are rebuilt; the
     * indicator color applies at once.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setIndicatorBackgroundColor(int color) {
        indicator.setBackgroundColor(color);
    }

    public void setTextSelectedColor(int color) {
        selectedColor = color;
    }

    public void setTextUnSelectedColor(int color) {
        unSelectedColor = color;
    }
}
