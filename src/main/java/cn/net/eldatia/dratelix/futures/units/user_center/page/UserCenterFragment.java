/*
 * Builds the user-center page: a header with avatar, nickname and mobile, a row of menu items, and
 * a grouped list of buttons, all driven by one unit JSON document. onCreateView binds and styles
 * the views. onActivityCreated and reload both call the base fragment's constructUnitData.
 * onConstructUnitData reads the JSON: the header and sub-page strings are extracted on an IO
 * thread and written to views on the main thread, while the menu and button list are rebuilt
 * synchronously. Clicks run commands through Pdu.cmd, call the logout API, or open other
 * activities, passing along the sub-page strings that the background task stored in fields.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.adapter.GlideCircleTransform;
import cn.net.eldatia.dratelix.futures.ui.base.BaseMainFragment;
import cn.net.eldatia.dratelix.futures.units.user_center.adapter.UserCenterBtnAdapter;
import cn.net.eldatia.dratelix.futures.units.user_center.model.UserCenterBtnBean;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own item-click listener for the button list, so onItemClick can look up the
 * clicked entry in btnAdapter by position.
 */
public class UserCenterFragment extends BaseMainFragment implements RecyclerArrayAdapter.OnItemClickListener {

    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_user_nick_name)
    TextView tvUserNickName;
    @BindView(R.id.tv_user_mobile)
    TextView tvUserMobile;
    @BindView(R.id.iv_arrow_r)
    ImageView ivArrowR;
    @BindView(R.id.ll_user_intro)
    LinearLayout llUserIntro;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.erv_btn)
    EasyRecyclerView ervBtn;
    @BindView(R.id.ll_user_center)
    LinearLayout llUserCenter;
    @BindView(R.id.blank_line_topline)
    View blankLineTopline;
    @BindView(R.id.blank_line)
    View blankLine;
    @BindView(R.id.blank_line_underline)
    View blankLineUnderline;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;

    /**
     * Created in initView. It holds a mixed list of UserCenterBtnBean rows and empty-string
     * entries that separate button groups, so getItem can return either kind.
     */
    private UserCenterBtnAdapter btnAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, null);
        // Binding must happen before initView, which dereferences every bound field. Binding also
        // wires llUserIntro taps to onClick.
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        // INVISIBLE rather than GONE, so the side slots still take up their space in the bar.
        llTopbarLeft.setVisibility(View.INVISIBLE);
        llTopbarRight.setVisibility(View.INVISIBLE);
        topbarUnderline.setVisibility(View.VISIBLE);
        llUserIntro.setBackgroundColor(Style.white1);
        llMenu.setBackgroundColor(Style.white1);
        blankLineTopline.setBackgroundColor(Style.gray4);
        blankLine.setBackgroundColor(Style.gray6);
        blankLineUnderline.setBackgroundColor(Style.gray4);
        llUserCenter.setBackgroundColor(Style.gray5);
        tvUserNickName.setTextColor(Style.black1);
        tvUserNickName.setTextSize(SkbApp.style.fontsize(50, false));
        tvUserMobile.setTextColor(Style.gray2);
        tvUserMobile.setTextSize(SkbApp.style.fontsize(24, false));
        // The layout manager refuses vertical scrolling, so the button list never scrolls by
        // itself.
        ervBtn.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        btnAdapter = new UserCenterBtnAdapter(getContext());
        ervBtn.setAdapter(btnAdapter);
        btnAdapter.setOnItemClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only after onCreateView has bound the views and built btnAdapter, both of which
        // onConstructUnitData writes into.
        constructUnitData();
    }

    /**
     * Raw JSON strings for sub-pages. They are filled on the IO thread in onConstructUnitData and
     * later passed as extras to the info and setting activities. Each is null until that task has
     * run.
     */
    private String pages_userinfo;
    private String pages_userinfo_nickname;
    private String pages_userinfo_mobile;
    private String pages_userinfo_password;
    private String pages_setting;

    /**
     * Header values are written on the IO thread and read in the main-thread subscriber. The write
     * happens before the onNext emission, so the subscriber sees it.
     */
    private String portrait_url;
    private String nickname;
    private String mobile;

    private String topbarTitle;

    /**
     * Start time in milliseconds, used by the elapsed-time log lines.
     */
    private long time = 0;

    @Override
    public void onConstructUnitData(String pb_unitData, boolean isServer, String result) {
        time = System.currentTimeMillis();
        // Parsed once and declared final so the anonymous Observable body can capture it.
        final JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);

        // The empty string emitted below carries no data. It only signals the main-thread
        // subscriber to copy the fields that the IO-thread body has just set.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                pages_userinfo = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.userinfo");
                pages_userinfo_nickname = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.userinfo_nickname");
                pages_userinfo_mobile = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.userinfo_mobile");
                pages_userinfo_password = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.userinfo_password");
                pages_setting = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.setting");

                // The topbar is read out as a string and parsed again before its title is taken,
                // because getJsonData returns text rather than an object.
                String topData = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.topbar");
                JSONObject topObj = JsonUtil.toJSONObject(topData);
                topbarTitle = JsonUtil.getJsonData(topObj, "title");

                portrait_url = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.userinfo.portrait");  //用户头像
                // Each header value passes through Pdu.dp.str before it is shown.
                portrait_url = Pdu.dp.str(portrait_url);

                nickname = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.userinfo.nickname");
                nickname = Pdu.dp.str(nickname);

                mobile = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.userinfo.mobile");
                mobile = Pdu.dp.str(mobile);

                subscriber.onNext("");

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        tvTopbarTitle.setText(topbarTitle);
                        // Glide is given the application context from SkbApp, and
                        // GlideCircleTransform crops the avatar to a circle.
                        Glide.with(SkbApp.getmContext())
                                .load(portrait_url)
                                .transform(new GlideCircleTransform(ivUserHead.getContext()))
                                .into(ivUserHead);
                        tvUserNickName.setText(nickname);
                        tvUserMobile.setText(mobile);
                        Log.e("TAG", "xxxxy: " + (System.currentTimeMillis() - time));
                    }
                });
        // Logged right after subscribing, so it measures only the time to schedule the work, not
        // the header work itself.
        Log.e("TAG", "xxxx: " +( System.currentTimeMillis() - time));



        //菜单
        JSONArray menuJsonArray = JsonUtil.toJSONArray(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.menu"));
        // Clearing first means a repeated call, such as from reload, replaces the menu rows
        // instead of appending to them.
        llMenu.removeAllViews();
        // The button list is rebuilt only inside this branch, so when the menu array is null the
        // button list keeps its old contents.
        if (menuJsonArray != null) {
            for (int i = 0; i < menuJsonArray.size(); i++) {
                View view = View.inflate(getActivity(), R.layout.view_user_center_menu_item, null);
                LinearLayout ll_menu_item = (LinearLayout) view.findViewById(R.id.ll_menu_item);
                //图标
                ImageView iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
                TextView tv_menu = (TextView) view.findViewById(R.id.tv_menu);
                tv_menu.setTextColor(Style.gray2);
                tv_menu.setTextSize(SkbApp.style.fontsize(28, false));
                JSONObject menuJsonObj = menuJsonArray.getJSONObject(i);
                String icon_url = menuJsonObj.getString("icon");
                // The icon value goes through SkbApp.style.iconStr before Glide loads it.
                icon_url = SkbApp.style.iconStr(icon_url);
                Glide.with(SkbApp.getmContext()).load(icon_url).into(iv_menu);
                String label = menuJsonObj.getString("label");
                tv_menu.setText(label);
                JSONObject cmdClickJsonObj = menuJsonObj.getJSONObject("cmd_click");
                // These default to empty strings when cmd_click is absent. A listener is still
                // attached and then runs with an empty command type.
                String cmdType = "";
                String param = "";
                if (cmdClickJsonObj != null) {
                    cmdType = cmdClickJsonObj.getString("cmdType");
                    // param is read as a JSON object and serialized back to a string for
                    // Pdu.cmd.run.
                    param = cmdClickJsonObj.getJSONObject("param").toJSONString();
                }
                ll_menu_item.setOnClickListener(new MenuItemOnClick(cmdType, param));
                llMenu.addView(view);
                // A spacer goes between items but not after the last one, so 4 items get 3
                // spacers. With width 0 and weight 1, each spacer takes an equal share of the free
                // space along a horizontal row.
                if (i < menuJsonArray.size() - 1) {
                    View spaceView = new View(getContext());
                    LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, 1, 1);
                    spaceView.setLayoutParams(spaceParams);
                    llMenu.addView(spaceView);
                }
            }

            Log.e("TAG", "xxxx: " +( System.currentTimeMillis() - time));

            //按钮列表
            JSONArray btnlistJsonArray = JsonUtil.toJSONArray(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.btnlist"));
            ArrayList<Object> arrAll = new ArrayList<>();

            // The groups are flattened into one list, with an empty-string divider between them.
            // For example, [[A,B],[C]] becomes [A, B, "", C], with only C marked isEnd.
            for (int i = 0; i < btnlistJsonArray.size(); i++) {
                JSONArray btnlistChildJsonArray = btnlistJsonArray.getJSONArray(i);
                for (int j = 0; j < btnlistChildJsonArray.size(); j++) {
                    String btnJsonStr = btnlistChildJsonArray.getJSONObject(j).toJSONString();
                    //解析带有 model 的bean 的时候 需要传递类的类型
                    UserCenterBtnBean userCenterBtnBean = JsonUtil.toJSONObject(btnJsonStr, UserCenterBtnBean.class);
                    // isEnd is set only on the last button of the last group.
                    if (i == btnlistJsonArray.size() - 1 && j == btnlistChildJsonArray.size() - 1) {
                        userCenterBtnBean.isEnd = true;
                    }
                    arrAll.add(userCenterBtnBean);
                }
                if (i < btnlistJsonArray.size() - 1) arrAll.add("");
            }
            // Clearing before addAll replaces the whole list rather than extending it.
            btnAdapter.clear();
            btnAdapter.addAll(arrAll);
            Log.e("TAG", "xxxx: " +( System.currentTimeMillis() - time));
        }


    }


    @Override
    public void reload(String options) {
        // options is ignored. The page is always rebuilt from LOCAL data.
        constructUnitData(LOCAL);
    }

    @Override
    public void onItemClick(int position) {
        // The item may be an empty-string divider. The instanceof check skips those.
        Object item = btnAdapter.getItem(position);
        if (item instanceof UserCenterBtnBean) {
            UserCenterBtnBean userCenterBtnBean = (UserCenterBtnBean) item;
            switch (userCenterBtnBean.type) {
                // "normal" and "subject" act alike: each runs cmd_click through Pdu.cmd.run and
                // does nothing when cmd_click is null. A null param becomes an empty string, and
                // any other param becomes its toString.
                case "normal":
                    if (userCenterBtnBean.cmd_click != null) {
                        String cmdType = userCenterBtnBean.cmd_click.cmdType;
                        String param = "";
                        if (userCenterBtnBean.cmd_click.param != null) {
                            param = userCenterBtnBean.cmd_click.param.toString();
                        }
                        Pdu.cmd.run(activity, cmdType, param);
                    }
                    break;
                // Opens the setting activity with the unit and the stored pages_setting string,
                // using request code 1 like the other launches.
                case "user_setting": {
                    Intent intent = new Intent(activity, UserCenterSettingActivity.class);
                    intent.putExtra("unit", activity.baseUnit);
                    intent.putExtra("pages_setting", pages_setting);
                    activity.startActivityForResult(intent, 1);
                    break;
                }
                case "logout": {
                    // Calls the unit's "logout" API with an empty parameter. On success it reads
                    // rt.s, and only when that is true does it run the command in rt.d.cmd_next.
                    // On error it shows the failure text in an Alert.
                    Api logoutApi = new Api(baseUnit.unitKey, "logout", "", new ApiCallBack() {
                        @Override
                        public void onResponse(String success_result, boolean dp_isupdated) {
                            JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
                            boolean s = rt.getBooleanValue("s");
                            if (s) {
                                JSONObject cmd_next = rt.getJSONObject("d").getJSONObject("cmd_next");
                                String cmdType = cmd_next.getString("cmdType");
                                String param = cmd_next.getJSONObject("param").toJSONString();
                                Pdu.cmd.run(activity, cmdType, param);
                            }
                        }

                        @Override
                        public void onError(String failed_result) {
                            Alert.open(failed_result);
                        }
                    });
                    logoutApi.request();
                    break;
                }


                case "myidentity":
                    // Opens the identity activity with only the unit attached.
                    activity.startActivityForResult(new Intent(activity, UserCenterIdentityActivity.class).putExtra("unit", activity.baseUnit), 1);
                    break;
                case "subject":
                    if (userCenterBtnBean.cmd_click != null) {
                        String cmdType = userCenterBtnBean.cmd_click.cmdType;
                        String param = "";
                        if (userCenterBtnBean.cmd_click.param != null) {
                            param = userCenterBtnBean.cmd_click.param.toString();
                        }
                        Pdu.cmd.run(activity, cmdType, param);
                    }
                    break;
                // Any other button type does nothing.
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.ll_user_intro)
    public void onClick() {
        // Opens the info activity with the unit and the four userinfo page strings. These are
        // still null if the unit data has not been loaded yet.
        Intent intent = new Intent(activity, UserCenterInfoActivity.class);
        intent.putExtra("unit", activity.baseUnit);
        intent.putExtra("pages_userinfo", pages_userinfo);
        intent.putExtra("pages_userinfo_mobile", pages_userinfo_mobile);
        intent.putExtra("pages_userinfo_nickname", pages_userinfo_nickname);
        intent.putExtra("pages_userinfo_password", pages_userinfo_password);
        activity.startActivityForResult(intent, 1);
    }


    /**
     * Each menu row gets its own instance, which captures that row's cmdType and param when the
     * row is built. It runs them against getActivity() rather than the activity field.
     */
    private class MenuItemOnClick implements View.OnClickListener {
        private String cmdType;
        private String param;

        public MenuItemOnClick(String cmdType, String param) {
            this.cmdType = cmdType;
            this.param = param;
        }

        @Override
        public void onClick(View v) {
            Pdu.cmd.run(getActivity(), cmdType, param);
        }
    }
}
