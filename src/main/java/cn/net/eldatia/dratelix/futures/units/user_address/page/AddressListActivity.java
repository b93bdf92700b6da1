/*
 * Shows the user's saved addresses and marks the one that equals the address passed in the unit's
 * construct parameters. In "select" mode it also returns the tapped address to the caller.
 * BaseActivity drives these steps: bindLayout, initData reads the action, initView binds and
 * styles the views, and doBusiness calls constructUnitData. onConstructUnitData reads the page
 * configuration, builds the adapter once, and fills the list. The list always comes from the
 * shared pool key p.user.address. It is re-read when the add screen returns RESULT_OK, and again
 * on reload. The top-left button and the back key both run the command that was configured for the
 * left button.
 */
package cn.net.eldatia.dratelix.futures.units.user_address.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.AddressBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.AtyManager;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_address.adapter.AddressAdapter;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

public class AddressListActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener{


    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.erv_address)
    EasyRecyclerView ervAddress;
    @BindView(R.id.btn_add)
    StateButton btnAdd;
    @BindView(R.id.activity_address_list)
    LinearLayout activityAddressList;

    //请求参数
    private String action;
    //顶部左侧按钮点击命令类型
    private String topbarBtnLeftCmdType;
    //顶部左侧按钮点击命令参数
    private String topbarBtnLeftParam;
    /**
     * 编辑主页面数据
     */
    private String editData;
    /**
     * Created only on the first onConstructUnitData call and reused after that. bindListData calls
     * clear and addAll on it, so it must not be null by then.
     */
    private AddressAdapter addressAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initData(Bundle bundle) {
        // fastjson's getString returns null for a missing key. If "action" is absent, select mode
        // stays off and item taps do nothing.
        JSONObject constructJsonObj = JsonUtil.toJSONObject(unit.constructParam);
        action = constructJsonObj.getString("action");

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first. Every @BindView field is null until this call fills it.
        ButterKnife.bind(this, contentView);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setTextColor(Style.gray1);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityAddressList.setBackgroundColor(Style.gray5);
        btnAdd.setTextSize(SkbApp.style.fontsize(36, false));
        btnAdd.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnAdd.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        ervAddress.setLayoutManager(new LinearLayoutManager(this));
        // Draws a divider of thickness 1 in gray4 between address rows.
        ervAddress.addItemDecoration(new DividerDecoration(Style.gray4, 1));


    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // The unit data must contain data.pages.address_list and data.pages.address_edit.
        // getJSONObject returns null for a missing key, so the next call in the chain would then
        // fail.
        JSONObject pbUnitData = JsonUtil.toJSONObject(curUnitData);
        JSONObject listJsonObj = pbUnitData.getJSONObject("data").getJSONObject("pages").getJSONObject("address_list");
        // The edit page configuration is kept as a JSON string. The adapter uses it, and the add
        // button passes it on as the "editData" extra.
        editData = pbUnitData.getJSONObject("data").getJSONObject("pages").getJSONObject("address_edit").toJSONString();
        // The command for the left button is cached here for onClick and onBackPressed. Both stay
        // null until this method has run.
        topbarBtnLeftCmdType = JsonUtil.getJsonData(listJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbarBtnLeftParam = JsonUtil.getJsonData(listJsonObj, "topbar.btn_left.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(listJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);
        String btn_left_icon = JsonUtil.getJsonData(listJsonObj, "topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);


        String ervIconData = listJsonObj.getJSONObject("list").getJSONObject("icon").toJSONString();
        // A later call only notifies the existing adapter. The icon data and edit data given at
        // first creation are not replaced.
        if (addressAdapter ==null){
            addressAdapter = new AddressAdapter(this,ervIconData,editData);
            ervAddress.setAdapter(addressAdapter);
            addressAdapter.setOnItemClickListener(this);
        }else {
            addressAdapter.notifyDataSetChanged();
        }
        // This must run after the adapter exists, because bindListData fills it directly.
        bindListData();


        // The view built from the list.noitem configuration is what EasyRecyclerView shows when
        // the adapter holds no rows.
        String ervNoitemData = listJsonObj.getJSONObject("list").getJSONObject("noitem").toJSONString();
        View emptyView = CommonUtil.getEmptyView(ervNoitemData);
        ervAddress.setEmptyView(emptyView);


        String btnAddLabel = listJsonObj.getJSONObject("btn_create").getString("label");
        // The label is shown with a plus sign and two spaces in front. For example, "Add" becomes
        // "+  Add".
        btnAdd.setText("+  "+btnAddLabel);
    }

    //绑定列表数据 并设置选中项
    private void bindListData() {
        // The four fields of each address are compared with consignee, phone, text and address
        // from the construct parameters. Only the first exact match gets select = true, and the
        // loop then stops, so a duplicate address further down stays unmarked. If a parameter is
        // missing, equals(null) is false and no row is selected.
        String publicPool = Pdu.dp.get("p.user.address");
        List<AddressBean> addressBeen = JsonUtil.toJSONArray(publicPool, AddressBean.class);
        JSONObject constructJsonObj = JsonUtil.toJSONObject(unit.constructParam);
        String consignee = constructJsonObj.getString("consignee");
        String phone = constructJsonObj.getString("phone");
        String text = constructJsonObj.getString("text");
        String address = constructJsonObj.getString("address");
        for (int i =0;i < addressBeen.size();i++){
            AddressBean addressBean = addressBeen.get(i);
            if (addressBean.consignee.equals(consignee)
                    &&addressBean.phone.equals(phone)
                    &&addressBean.text.equals(text)
                    &&addressBean.address.equals(address)){
                addressBean.select = true;
                break;
            }
        }
        // clear followed by addAll replaces the list contents, rather than adding to them.
        addressAdapter.clear();
        addressAdapter.addAll(addressBeen);

    }

    @OnClick({R.id.btn_add,R.id.ll_topbar_Left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // The top-left button runs the configured command with its parameter, the same
                // action as onBackPressed.
                Pdu.cmd.run(this, topbarBtnLeftCmdType, topbarBtnLeftParam);
                break;
            case R.id.btn_add:
                // The extra type 1 and the page configuration in editData go to the edit screen.
                // Request code 15 is what onActivityResult checks for.
                Intent intent = new Intent(this,AddressEditActivity.class);
                intent.putExtra("unit",unit);
                intent.putExtra("type",1);
                intent.putExtra("editData",editData);
                startActivityForResult(intent,15);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        AddressBean item = addressAdapter.getItem(position);
        // Only in "select" mode: the activity's own intent is given action=reload and the tapped
        // address as JSON. It is then passed to AtyManager with this unit's key.
        if ("select".equals(action)) {
            Intent intent = getIntent();
            intent.putExtra("action", "reload");
            intent.putExtra("options", JSON.toJSONString(item));
            AtyManager.getInstance().removeUnitActivity(unit.unitKey, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is re-read from the pool only when request 15 returns RESULT_OK. Any other
        // result leaves it as it was.
        if (requestCode == 15 && resultCode == RESULT_OK) {
            bindListData();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not run. The configured
        // left-button command decides what happens.
        Pdu.cmd.run(this, topbarBtnLeftCmdType, topbarBtnLeftParam);
    }

    @Override
    public void reload(String options) {
        bindListData();
    }
}
