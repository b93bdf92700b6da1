/*
 * Lets the user pick an area in two steps. A left list shows the top-level areas from the unit
 * data's arealist, and an AreaListFragment shows the groups of the highlighted one. The choice
 * lives in public static fields, which initData resets. The top-bar right button sends the choice
 * to the unit's submit API and runs the returned next command. Back and the left top-bar button
 * both run the left command from the unit data.
 */
package cn.net.eldatia.dratelix.futures.units.user_area.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_area.model.AreaListBean;
import cn.net.eldatia.dratelix.futures.units.user_area.viewholder.AreaViewHolder1;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 地区选择：左侧为一级地区，右侧为所选地区的分组地区标签；提交所选地区
 */
public class UserAreaActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {

    /** 选中的地区标签，"-1" 为无 */
    public static String curAreaKey = "-1";
    /**
     * Reset to zero in initData and not otherwise touched in this class.
     */
    public static int selectedNum;
    /** 选中的一级地区，"-1" 为无 */
    public static String cityKey = "-1";

    private TextView tvTopbarTitle;
    private TextView tvTopbarRight;
    private ImageView ivTopbarLeft;
    private RecyclerArrayAdapter<AreaListBean> areaAdapter;
    private String btnLeftCmdType;
    private String btnLeftParam;
    private String nextaction;

    @Override
    public void initData(Bundle bundle) {
        // Starts from the stored area setting, so the current choice can be highlighted on load.
        curAreaKey = Pdu.dp.get("p.user.setting.area");
        cityKey = "-1";
        selectedNum = 0;
        // Also cleared in showGroups each time a new group fragment is made.
        SkbApp.area3_lastPosition = -1;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_area;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        tvTopbarTitle = (TextView) contentView.findViewById(R.id.tv_topbar_title);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        ivTopbarLeft = (ImageView) contentView.findViewById(R.id.iv_topbar_left);
        tvTopbarRight = (TextView) contentView.findViewById(R.id.tv_topbar_right);
        tvTopbarRight.setTextColor(Style.themeA1);
        // Submit stays disabled until a top-level area is tapped.
        tvTopbarRight.setEnabled(false);
        tvTopbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitArea();
            }
        });
        contentView.findViewById(R.id.ll_topbar_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        EasyRecyclerView rvArea1 = (EasyRecyclerView) contentView.findViewById(R.id.rv_area_1);
        rvArea1.setLayoutManager(new LinearLayoutManager(this));
        rvArea1.setAdapter(areaAdapter = new RecyclerArrayAdapter<AreaListBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return new AreaViewHolder1(parent);
            }
        });
        areaAdapter.setOnItemClickListener(this);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // The unit data is JSON whose data object holds the top bar, nextaction and arealist;
        // without it the page stays blank.
        JSONObject data = JsonUtil.toJSONObject(JsonUtil.getJsonData(JsonUtil.toJSONObject(curUnitData), "data"));
        if (data == null) {
            return;
        }
        tvTopbarTitle.setText(JsonUtil.getJsonData(data, "topbar.title"));
        tvTopbarRight.setText(JsonUtil.getJsonData(data, "topbar.btn_right.text"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(data, "topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);
        // Saved for onBackPressed, which runs this command.
        btnLeftCmdType = JsonUtil.getJsonData(data, "topbar.btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(data, "topbar.btn_left.cmd_click.param");
        nextaction = JsonUtil.getJsonData(data, "nextaction");

        List<AreaListBean> areas = JsonUtil.toJSONArray(JsonUtil.getJsonData(data, "arealist"), AreaListBean.class);
        // A missing or empty list leaves the adapter as it was.
        if (areas == null || areas.isEmpty()) {
            return;
        }
        // 打开时选中当前地区所在的一级地区
        int current = 0;
        // Picks the last area whose key equals curAreaKey or whose serialized groups contain it as
        // a quoted string; for example, key 12 matches groups text that holds "12". With no match,
        // the first area is shown.
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).key.equals(curAreaKey) || JSONObject.toJSONString(areas.get(i).groups).contains("\"" + curAreaKey + "\"")) {
                current = i;
            }
        }
        areaAdapter.clear();
        areaAdapter.addAll(areas);
        showGroups(current);
    }

    /** 右侧显示该一级地区的分组标签 */
    private void showGroups(int position) {
        // Clears every flag before setting one, so exactly one row is highlighted.
        for (AreaListBean area : areaAdapter.getAllData()) {
            area.isSelected = false;
        }
        AreaListBean area = areaAdapter.getItem(position);
        area.isSelected = true;
        areaAdapter.notifyDataSetChanged();
        SkbApp.area3_lastPosition = -1;
        // Each time, a new fragment carrying this area's groups replaces the old one in fl_area_2.
        AreaListFragment fragment = new AreaListFragment();
        fragment.setArealistBean(area.groups);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_area_2, fragment).commit();
    }

    @Override
    public void onItemClick(int position) {
        // Picking a top-level area records it and clears curAreaKey, so a submit sends this area
        // unless curAreaKey is set again.
        cityKey = areaAdapter.getItem(position).key;
        curAreaKey = "-1";
        tvTopbarRight.setEnabled(true);
        showGroups(position);
    }

    private void submitArea() {
        JSONObject param = new JSONObject();
        // Sends the group key if one is set, or else the top-level key; for example, curAreaKey
        // "-1" with cityKey "5" sends "5".
        param.put("area", "-1".equals(curAreaKey) ? cityKey : curAreaKey);
        param.put("nextaction", nextaction);
        loading.start();
        // Posts to this unit's submit action. A true rt.s runs the returned cmd_next; any other
        // value shows rt.d.msg.
        new Api(unit.unitKey, "submit", param.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                loading.finish();
                JSONObject result = JsonUtil.toJSONObject(success_result);
                if ("true".equals(JsonUtil.getJsonData(result, "rt.s"))) {
                    Pdu.cmd.run(UserAreaActivity.this, JsonUtil.getJsonData(result, "rt.d.cmd_next.cmdType"),
                            JsonUtil.getJsonData(result, "rt.d.cmd_next.param"));
                } else {
                    Alert.open(JsonUtil.getJsonData(result, "rt.d.msg"));
                }
            }

            @Override
            public void onError(String failed_result) {
                // Loading is finished in both callbacks, so the indicator is cleared on success
                // and on error.
                loading.finish();
                Alert.open(failed_result);
            }
        }).request();
    }

    @Override
    public void reload(String options) {
        // Reloading fetches the unit data again, which rebuilds the list and the group panel.
        constructUnitData();
    }

    @Override
    public void onBackPressed() {
        // Runs the configured left command instead of the default back handling; before the data
        // loads, both values are null.
        Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
    }
}
