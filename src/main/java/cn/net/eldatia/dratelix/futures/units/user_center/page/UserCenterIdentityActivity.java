/*
 * Shows a list of membership identities, marks the ones the current user holds, and runs a
 * configured command when a row or the top-bar left button is tapped. initView binds the views and
 * sets up a non-scrolling list with its adapter and row click handler. doBusiness and reload both
 * call constructUnitData, and onConstructUnitData reads the page settings under
 * data.pages.myidentity and passes them to setPageData. setPageData fills the top bar, rebuilds
 * one bean per identity from the values Pdu.dp returns for p.identity and p.user.qualification,
 * and replaces the adapter contents.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_center.adapter.UserCenterIdentityAdapter;
import cn.net.eldatia.dratelix.futures.units.user_center.model.UserIdentityBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * 描述：会员身份界面
 */
public class UserCenterIdentityActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.identity_course)
    EasyRecyclerView ervCourse;
    private UserCenterIdentityAdapter adapter;
    private String btnLeftCmdType;
    private String btnLeftParam;
    /**
     * Identity numbers the user holds, as strings; rebuilt on every setPageData call.
     */
    private List<String> myident;
    /**
     * Rows shown in the list, one per key of p.identity, in the order of the parsed object's keys.
     */
    private List<UserIdentityBean> idsbean;


    @Override
    public int bindLayout() {
        return R.layout.activity_usercenter_identity;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        ervCourse.setBackgroundColor(Style.gray5);
        //列表自身不纵向滚动
        ervCourse.setLayoutManager(new LinearLayoutManager(UserCenterIdentityActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Puts 15dp of space around the items.
        ervCourse.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(this, 15)));
        adapter = new UserCenterIdentityAdapter(this);
        ervCourse.setAdapter(adapter);
        // Each row's param comes from the shared area_list.cmd_click.param set in setPageData, so
        // this handler adds the row's own number before running the command.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Skips a position of -1, for which there is no item to fetch.
                if (position != -1) {
                    UserIdentityBean item = adapter.getItem(position);
                    String cmdType = item.getCmdType();
                    JSONObject jsonObject = JsonUtil.toJSONObject(item.getParam());
                    if (jsonObject != null) {
                        //执行路由跳转
                        //将身份编号放入constructParam
                        JSONObject opcon = jsonObject.getJSONObject("options");

                        JSONObject opcon_construct = opcon.getJSONObject("constructParam");
                        // An empty or null number is stored as null, so "" becomes null and "A1"
                        // stays "A1"; this changes only the copy parsed here, not the bean's param
                        // string.
                        opcon_construct.put("no", TextUtils.isEmpty(item.getNo()) ? null : item.getNo());
                        String param = jsonObject.toJSONString();
                        LogUtil.e(" param " + param);
                        LogUtil.e(" cmdType " + cmdType);


                        Pdu.cmd.run(UserCenterIdentityActivity.this, cmdType, param);

                    }
                }
            }

        });


    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // curUnitData is read as JSON and only the data.pages.myidentity part is used as this
        // page's settings.
        String pages_setting = JsonUtil.getJsonData(JsonUtil.toJSONObject(curUnitData), "data.pages.myidentity");
        setPageData(pages_setting);
        // This replaces any click listener already set on the left area, so later taps call
        // onClick directly.
        llTopbarLeft.setOnClickListener(this);

    }

    /**
     * Needs initView to have run first, because it uses the bound views and the adapter.
     */
    private void setPageData(String pageData) {
        JSONObject pageDataJsonObj = JsonUtil.toJSONObject(pageData);
        btnLeftCmdType = JsonUtil.getJsonData(pageDataJsonObj,
                "topbar.btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(pageDataJsonObj,
                "topbar.btn_left.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(pageDataJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);
        String btn_left_icon = JsonUtil.getJsonData(pageDataJsonObj, "topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        String identicon = JsonUtil.getJsonData(pageDataJsonObj, "area_list.icon");

        //未认证
        String notident = JsonUtil.getJsonData(pageDataJsonObj, "area_list.status_text.text2");
        String identtime = JsonUtil.getJsonData(pageDataJsonObj, "area_list.status_text.text1");
        String itemunitkey = JsonUtil.getJsonData(pageDataJsonObj, "area_list.cmd_click.param.unitKey");
        String itemcmdType = JsonUtil.getJsonData(pageDataJsonObj, "area_list.cmd_click.cmdType");
        String itemparam = JsonUtil.getJsonData(pageDataJsonObj, "area_list.cmd_click.param");
        // Both lists are recreated so that a reload does not keep rows from an earlier call.
        myident = new ArrayList<>();
        idsbean = new ArrayList<>();

        JSONObject identdata = JsonUtil.toJSONObject(Pdu.dp.get("p.user.qualification"));
        String iddata = JsonUtil.getJsonData(identdata, "identity");
        String timedata = JsonUtil.getJsonData(identdata, "identity_expiry");
        JSONArray courseOrderJsonArr = JsonUtil.toJSONArray(iddata);
        // Collects each held identity number as a string for the match below.
        if (courseOrderJsonArr.size() > 0) {
            for (int i = 0; i < courseOrderJsonArr.size(); i++) {
                myident.add(courseOrderJsonArr.get(i).toString());
            }
        }
        String allident = Pdu.dp.get("p.identity");
        try {
            org.json.JSONObject productsObJ = new org.json.JSONObject(allident);
            Iterator<String> sIterator = productsObJ.keys();
            List<UserIdentityBean> ids = new ArrayList<>();
            // Every bean starts as not held: empty time, text2 subtitle, and the shared icon and
            // command taken from area_list.
            while (sIterator.hasNext()) {
                // 获得key
                String key = sIterator.next();
                String value = productsObJ.getString(key);
                UserIdentityBean bean = JsonUtil.toJSONObject(value, UserIdentityBean.class);
                bean.setImg(SkbApp.style.iconStr(identicon));
                bean.setTime("");
                bean.setSubtitle(notident);
                bean.setUnitKey(itemunitkey);
                bean.setCmdType(itemcmdType);
                bean.setParam(itemparam);

                // If the bean's number is held, it gets text1 as its time and its expiry from
                // identity_expiry under the same number. For example, with myident ["2"], bean "2"
                // gets expiry["2"] and bean "3" keeps an empty time.
                for (int i = 0; i < myident.size(); i++) {
                    if (myident.get(i).equals(bean.getNo())) {
                        bean.setTime(identtime);
                        bean.setSubtimelabel(JsonUtil.toJSONObject(timedata).getString(bean.getNo()));
                    }
                }
                idsbean.add(bean);
            }


        } catch (JSONException e) {
            LogUtil.e(" 我的身份错误 ");
            e.printStackTrace();
        }
        // Clearing first makes the list show exactly this call's beans.
        adapter.clear();
        adapter.addAll(idsbean);
    }


    @Override
    public void reload(String options) {
        // Rebuilds the page the same way doBusiness does; options are not used.
        constructUnitData();
    }


    @Override
    @OnClick({R.id.ll_topbar_Left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_Left:

                // Runs the command read from topbar.btn_left.cmd_click; before setPageData has
                // run, both values are still null.
                Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
                break;
        }
    }
}
