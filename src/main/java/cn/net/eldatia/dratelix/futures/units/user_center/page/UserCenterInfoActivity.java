/*
 * Shows the personal info page from the JSON passed in the pages_userinfo extra. The top bar is
 * set from it, and btnlist, an array of button groups, is flattened into one list with
 * empty-string separators between groups. Tapping a nickname, mobile or password button opens that
 * editing page with its own page JSON. Any other button runs its cmd_click command. The page is
 * built in doBusiness, and onConstructUnitData does nothing.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_center.adapter.UserCenterInfoBtnAdapter;
import cn.net.eldatia.dratelix.futures.units.user_center.model.UserCenterBtnBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;

/**
 * 个人资料页：头像、昵称、手机、密码等按钮列表（data.pages.userinfo）
 */
public class UserCenterInfoActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {

    private TextView tvTopbarTitle;
    private ImageView ivTopbarLeft;
    private UserCenterInfoBtnAdapter btnAdapter;
    private String pages_userinfo;
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;

    @Override
    public void initData(Bundle bundle) {
        // doBusiness builds the whole page from this string.
        pages_userinfo = bundle.getString("pages_userinfo");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        tvTopbarTitle = (TextView) contentView.findViewById(R.id.tv_topbar_title);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        ivTopbarLeft = (ImageView) contentView.findViewById(R.id.iv_topbar_left);
        // The colors come from the app Style rather than from the layout.
        contentView.findViewById(R.id.bar_layout).setBackgroundColor(Style.white1);
        contentView.findViewById(R.id.topbar_underline).setBackgroundColor(Style.gray4);
        contentView.setBackgroundColor(Style.gray6);
        contentView.findViewById(R.id.ll_topbar_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        EasyRecyclerView ervBtn = (EasyRecyclerView) contentView.findViewById(R.id.erv_btn);
        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        btnAdapter = new UserCenterInfoBtnAdapter(this);
        ervBtn.setAdapter(btnAdapter);
        btnAdapter.setOnItemClickListener(this);
    }

    @Override
    public void doBusiness() {
        JSONObject pageDataJsonObj = JsonUtil.toJSONObject(pages_userinfo);
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.cmd_click.param");
        tvTopbarTitle.setText(JsonUtil.getJsonData(pageDataJsonObj, "topbar.title"));
        String btn_left_icon = SkbApp.style.iconStr(JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.icon"));
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        // btnlist holds groups, each an array of button objects.
        JSONArray btnlistJsonArray = JsonUtil.toJSONArray(JsonUtil.getJsonData(pageDataJsonObj, "btnlist"));
        ArrayList<Object> arrAll = new ArrayList<>();
        // A missing btnlist gives an empty list. For [[a,b],[c]] the result is a, b (isEnd), "", c
        // (isEnd): the last button of each group is marked, and a separator is added between
        // groups but not after the last one.
        for (int i = 0; btnlistJsonArray != null && i < btnlistJsonArray.size(); i++) {
            JSONArray group = btnlistJsonArray.getJSONArray(i);
            for (int j = 0; j < group.size(); j++) {
                UserCenterBtnBean userCenterBtnBean = group.getJSONObject(j).toJavaObject(UserCenterBtnBean.class);
                userCenterBtnBean.isEnd = j == group.size() - 1;
                arrAll.add(userCenterBtnBean);
            }
            if (i < btnlistJsonArray.size() - 1) {
                arrAll.add("");
            }
        }
        btnAdapter.clear();
        btnAdapter.addAll(arrAll);
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
    }

    @Override
    public void reload(String options) {
        // Only redraws the existing rows; the page JSON is not read again.
        btnAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        Object item = btnAdapter.getItem(position);
        // Separator rows are strings, so tapping them does nothing.
        if (!(item instanceof UserCenterBtnBean)) {
            return;
        }
        UserCenterBtnBean btn = (UserCenterBtnBean) item;
        // Maps the button type to its editing page; any other type gives null.
        Class<?> page = "nickname".equals(btn.type) ? UserCenterInfoNicknameActivity.class
                : "mobile".equals(btn.type) ? UserCenterInfoMobileActivity.class
                : "password".equals(btn.type) ? UserCenterInfoPasswordActivity.class : null;
        if (page != null) {
            // 各资料页读取各自的 pages_userinfo_<type>
            Intent intent = new Intent(this, page);
            intent.putExtra("unit", unit);
            // The child page JSON is read from this activity's intent under pages_userinfo_<type>
            // and passed on under the same key; the request code is 1.
            intent.putExtra("pages_userinfo_" + btn.type, getIntent().getStringExtra("pages_userinfo_" + btn.type));
            startActivityForResult(intent, 1);
        } else if (btn.cmd_click != null) {
            // A null param is sent as an empty string, and any other param as its toString text.
            Pdu.cmd.run(this, btn.cmd_click.cmdType, btn.cmd_click.param == null ? "" : btn.cmd_click.param.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back runs the top bar's left command instead of finishing the activity directly.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
