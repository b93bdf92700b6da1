/*
 * Hosts a five-tab bottom navigation screen. A JSON array from the start bundle sets each tab's
 * label, its two icon URLs and its visibility, and five fragments kept in a fixed-order list are
 * shown and hidden inside one container. Icons load asynchronously through Glide, are tinted
 * (theme colour when active, gray when inactive) and cached in drawable fields that tab switching
 * applies later. Tab taps and push payloads do not switch tabs directly: both build a command type
 * and a JSON parameter for Pdu.cmd.run, while changeFragment maps a unit key to a list index and
 * switchFragment performs the transaction. currentTabIndex is shared by onResume, switchFragment
 * and onActivityResult, so a tab must be selected during initView before those run.
 */
package cn.net.eldatia.dratelix.futures.container;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.AtyManager;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitFragment;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseMainActivity;
import cn.net.eldatia.dratelix.futures.units.home.page.HomeFragment;
import cn.net.eldatia.dratelix.futures.units.shop_productlist.page.ShopProductFragment;
import cn.net.eldatia.dratelix.futures.units.user_center.page.UserCenterFragment;
import cn.net.eldatia.dratelix.futures.units.user_course_center.page.UserCourseCenterFragment;
import cn.net.eldatia.dratelix.futures.units.user_news.page.UserNewsFragment;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.util.Util;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * initView uses container_config, which initData stores, so initData must run before initView;
 * initView then builds the tab list and selects the first tab, and onResume reloads whichever tab
 * is current.
 */
public class MainPage extends BaseMainActivity {


    /**
     * Parent of the five tab layouts; setListener attaches the shared click listener to each of
     * its direct children.
     */
    @BindView(R.id.main_bottome_switcher_container)
    LinearLayout mainBottomeSwitcherContainer;


    /**
     * Each tab has an image, a text and a wrapping layout. Suffixes 1 to 5 match fragment indexes
     * 0 to 4 and the keys home, user_course_center, user_news, shop_productlist and user_center.
     */
    @BindView(R.id.home_buttom_image1)
    ImageView homeButtomImage1;
    @BindView(R.id.home_buttom_text1)
    TextView homeButtomText1;
    @BindView(R.id.home_buttom_linear1)
    LinearLayout homeButtomLinear1;
    @BindView(R.id.home_buttom_image2)
    ImageView homeButtomImage2;
    @BindView(R.id.home_buttom_text2)
    TextView homeButtomText2;
    @BindView(R.id.home_buttom_linear2)
    LinearLayout homeButtomLinear2;
    @BindView(R.id.home_buttom_image3)
    ImageView homeButtomImage3;
    @BindView(R.id.home_buttom_text3)
    TextView homeButtomText3;
    @BindView(R.id.home_buttom_linear3)
    LinearLayout homeButtomLinear3;
    @BindView(R.id.home_buttom_image4)
    ImageView homeButtomImage4;
    @BindView(R.id.home_buttom_text4)
    TextView homeButtomText4;
    @BindView(R.id.home_buttom_linear4)
    LinearLayout homeButtomLinear4;
    @BindView(R.id.home_buttom_image5)
    ImageView homeButtomImage5;
    @BindView(R.id.home_buttom_text5)
    TextView homeButtomText5;
    @BindView(R.id.home_buttom_linear5)
    LinearLayout homeButtomLinear5;

    @BindView(R.id.main_fragment_container)
    FrameLayout flMainContainer;
    @BindView(R.id.activity_main)
    LinearLayout activityMain;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.buttom_msg_text)
    TextView buttomMsgText;

    /**
     * Raw JSON array text from the start bundle, parsed once by bindData2Activity.
     */
    private String container_config;
    ClipboardManager myClipboard;
    /**
     * Order matters: index i here must agree with changeFragment's key-to-index switch and with
     * case i in setMainBottomImg.
     */
    ArrayList<BaseUnitFragment> fragments = new ArrayList<>();
    /**
     * Tinted icons filled in by initBottomImg callbacks; each stays null until its load finishes,
     * which setMainBottomImg checks for the selected tab.
     */
    private Drawable bnav1, bnav1_active, bnav2, bnav2_active, bnav3, bnav3_active, bnav4, bnav4_active, bnav5, bnav5_active;
    /**
     * Icon URLs after SkbApp.style.iconStr. initBottomImg's callback compares its url against
     * these to pick a drawable field, so each must be assigned before its load starts.
     */
    private String nav1, nav1_active, nav2, nav2_active, nav3, nav3_active, nav4, nav4_active, nav5, nav5_active;

    @Override
    public void initData(Bundle bundle) {
        // Only stored here; it is parsed later in initView through bindData2Activity.
        container_config = bundle.getString("container_config");
        // The launch intent gets the same push-payload handling as intents delivered later through
        // onNewIntent.
        setPushActivity(getIntent());
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ButterKnife.bind(this, contentView);
        // Registers for push at every view setup; the callback only logs the outcome.
        initXG();


        activityMain.setBackgroundColor(Style.white1);
        bottomLine.setBackgroundColor(Style.gray3);
        mainBottomeSwitcherContainer.setBackgroundColor(Style.gray6);
        // Added in the order the index mapping expects: 0 home, 1 course center, 2 news, 3 shop, 4
        // user center.
        fragments.add(new HomeFragment());
        fragments.add(new UserCourseCenterFragment());
        fragments.add(new UserNewsFragment());
        fragments.add(new ShopProductFragment());
        fragments.add(new UserCenterFragment());
        // bindData2Activity ends in changeFragment, which selects the first tab, so the fragment
        // list must be full before this call.
        bindData2Activity(container_config);
        setListener();
    }

    @Override
    public void doBusiness() {

    }

    private void initXG() {
        // Neither callback changes state; success logs the token and flag, failure logs the error
        // code and message.
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.w("TPush", "+++ register push sucess. token:" + data + "flag" + flag);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.w("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on switchFragment having set currentTabIndex during initView; with the initial
        // -1, get would throw IndexOutOfBoundsException.
        fragments.get(currentTabIndex).reload("");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so any later getIntent call sees this newer one, not the
        // launch intent.
        setIntent(intent);
        setPushActivity(intent);
    }

    /**
     * Runs a command carried in a push extra. For example, customContent
     * {"cmd_click":{"cmdType":"openUnit","param":{"a":1}}} leads to Pdu.cmd.run(this, "openUnit",
     * "{\"a\":1}"). A missing extra, unparsable JSON or a missing cmd_click object does nothing.
     */
    private void setPushActivity(Intent intent) {
        String content = intent.getStringExtra("customContent");
        LogUtil.e( " onNewIntent " + content);
        if (!TextUtils.isEmpty(content)) {
            JSONObject obj = JsonUtil.toJSONObject(content);
            if (obj != null) {
                JSONObject cmdClickJsonObj = obj.getJSONObject("cmd_click");
                if (cmdClickJsonObj != null) {
                    String cmdType = cmdClickJsonObj.getString("cmdType");
                    JSONObject paramJsonObj = cmdClickJsonObj.getJSONObject("param");
                    // A missing param object becomes an empty string instead of null before it
                    // reaches the command runner.
                    String cmdParam = paramJsonObj != null ? paramJsonObj.toJSONString() : "";
                    LogUtil.e( " cmdParam " + cmdParam);
                    LogUtil.e( " cmdType " + cmdType);
                    Pdu.cmd.run(this, cmdType, cmdParam);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the push SDK, paired with the registration made in initView.
        XGPushManager.onActivityStoped(this);
    }

    /**
     * Reads the tab config and fills the URL fields, starts the icon loads, sets labels, text
     * sizes and visibility for each known key, then selects the initial tab. A null array from
     * JsonUtil skips all tab setup but still reaches changeFragment.
     */
    private void bindData2Activity(String container_config) {
        JSONArray containerJsonArr = JsonUtil.toJSONArray(container_config);
        if (containerJsonArr != null) {
            for (int i = 0; i < containerJsonArr.size(); i++) {
                JSONObject navJsonObj = containerJsonArr.getJSONObject(i);
                // One array element may carry several keys. Each entry is handled on its own, and
                // entries whose value is not a JSON object are skipped.
                Set<Map.Entry<String, Object>> entries = navJsonObj.entrySet();
                Iterator<Map.Entry<String, Object>> navIterator = entries.iterator();
                while (navIterator.hasNext()) {
                    Map.Entry<String, Object> next = navIterator.next();
                    String key = next.getKey();
                    Object value = next.getValue();
                    if (value instanceof JSONObject) {
                        JSONObject itemJsonObj = (JSONObject) value;
                        String label = itemJsonObj.getString("label");
                        String icon1 = itemJsonObj.getString("icon1");
                        String icon2 = itemJsonObj.getString("icon2");
                        boolean display = itemJsonObj.getBoolean("display");
                        icon1 = SkbApp.style.iconStr(icon1);
                        icon2 = SkbApp.style.iconStr(icon2);
                        // Keys map to fixed tab slots; unknown keys fall to default and are
                        // ignored. A tab whose key never appears keeps the label, icon and
                        // visibility from the layout.
                        switch (key) {
                            case "home":
                                // The URL fields are set before the two loads start, because the
                                // load callback identifies its target field by comparing against
                                // them.
                                nav1 = icon1;
                                nav1_active = icon2;
                                // Two loads per tab: the active icon is tinted with the theme
                                // colour, the inactive one gray. Both finish later, in any order.
                                initBottomImg(Style.themeA1, nav1_active);
                                initBottomImg(Style.gray3, nav1);
                                homeButtomText1.setText(label);
                                homeButtomText1.setTextSize(SkbApp.style.fontsize(22, false));
                                // Only hides the tab; display true leaves the layout's visibility
                                // as it was.
                                if (!display) {
                                    homeButtomLinear1.setVisibility(View.GONE);
                                }
                                break;
                            case "user_course_center":
                                nav2 = icon1;
                                nav2_active = icon2;
                                initBottomImg(Style.themeA1, nav2_active);
                                initBottomImg(Style.gray3, nav2);
                                homeButtomText2.setText(label);
                                homeButtomText2.setTextSize(SkbApp.style.fontsize(22, false));
                                if (!display) {
                                    homeButtomLinear2.setVisibility(View.GONE);
                                }
                                break;
                            case "user_news":
                                nav3 = icon1;
                                nav3_active = icon2;
                                initBottomImg(Style.themeA1, nav3_active);
                                initBottomImg(Style.gray3, nav3);
                                homeButtomText3.setText(label);
                                homeButtomText3.setTextSize(SkbApp.style.fontsize(22, false));
                                if (!display) {
                                    homeButtomLinear3.setVisibility(View.GONE);
                                }
                                break;
                            case "shop_productlist":
                                nav4 = icon1;
                                nav4_active = icon2;
                                initBottomImg(Style.themeA1, nav4_active);
                                initBottomImg(Style.gray3, nav4);
                                homeButtomText4.setText(label);
                                homeButtomText4.setTextSize(SkbApp.style.fontsize(22, false));
                                if (!display) {
                                    homeButtomLinear4.setVisibility(View.GONE);
                                }
                                break;
                            case "user_center":
                                nav5 = icon1;
                                nav5_active = icon2;
                                initBottomImg(Style.themeA1, nav5_active);
                                initBottomImg(Style.gray3, nav5);
                                homeButtomText5.setText(label);
                                homeButtomText5.setTextSize(SkbApp.style.fontsize(22, false));
                                if (!display) {
                                    homeButtomLinear5.setVisibility(View.GONE);
                                }
                                break;
                            default:

                                break;
                        }

                    }
                }

            }
        }
        // changeFragment reads baseUnit.unitKey, so the inherited baseUnit must already hold a
        // unit by now. This call also makes the first setMainBottomImg call.
        changeFragment(baseUnit);
    }


    /**
     * Colours the selected tab's icon and text with the theme colour and the other four gray. An
     * index outside 0 to 4 changes nothing.
     */
    private void setMainBottomImg(int index) {
        switch (index) {
            case 0:
                // When the selected tab's active drawable has not loaded yet, all five images are
                // bound from their URLs through CommonUtil with the matching colours.
                if (bnav1_active == null) {
                    CommonUtil.bindImgWithColor(nav1_active, Style.themeA1, homeButtomImage1);
                    CommonUtil.bindImgWithColor(nav2, Style.gray3, homeButtomImage2);
                    CommonUtil.bindImgWithColor(nav3, Style.gray3, homeButtomImage3);
                    CommonUtil.bindImgWithColor(nav4, Style.gray3, homeButtomImage4);
                    CommonUtil.bindImgWithColor(nav5, Style.gray3, homeButtomImage5);
                }
                // Cached drawables are applied in every case, including right after the URL
                // fallback above.
                homeButtomImage1.setImageDrawable(bnav1_active);
                homeButtomImage2.setImageDrawable(bnav2);
                homeButtomImage3.setImageDrawable(bnav3);
                homeButtomImage4.setImageDrawable(bnav4);
                homeButtomImage5.setImageDrawable(bnav5);
                homeButtomText1.setTextColor(Style.themeA1);
                homeButtomText2.setTextColor(Style.gray3);
                homeButtomText3.setTextColor(Style.gray3);
                homeButtomText4.setTextColor(Style.gray3);
                homeButtomText5.setTextColor(Style.gray3);
                break;
            case 1:
                if (bnav2_active == null) {
                    CommonUtil.bindImgWithColor(nav1, Style.gray3, homeButtomImage1);
                    CommonUtil.bindImgWithColor(nav2_active, Style.themeA1, homeButtomImage2);
                    CommonUtil.bindImgWithColor(nav3, Style.gray3, homeButtomImage3);
                    CommonUtil.bindImgWithColor(nav4, Style.gray3, homeButtomImage4);
                    CommonUtil.bindImgWithColor(nav5, Style.gray3, homeButtomImage5);
                }
                homeButtomImage1.setImageDrawable(bnav1);
                homeButtomImage2.setImageDrawable(bnav2_active);
                homeButtomImage3.setImageDrawable(bnav3);
                homeButtomImage4.setImageDrawable(bnav4);
                homeButtomImage5.setImageDrawable(bnav5);
                homeButtomText1.setTextColor(Style.gray3);
                homeButtomText2.setTextColor(Style.themeA1);
                homeButtomText3.setTextColor(Style.gray3);
                homeButtomText4.setTextColor(Style.gray3);
                homeButtomText5.setTextColor(Style.gray3);
                break;
            case 2:
                if (bnav3_active == null) {
                    CommonUtil.bindImgWithColor(nav1, Style.gray3, homeButtomImage1);
                    CommonUtil.bindImgWithColor(nav2, Style.gray3, homeButtomImage2);
                    CommonUtil.bindImgWithColor(nav3_active, Style.themeA1, homeButtomImage3);
                    CommonUtil.bindImgWithColor(nav4, Style.gray3, homeButtomImage4);
                    CommonUtil.bindImgWithColor(nav5, Style.gray3, homeButtomImage5);
                }
                homeButtomImage1.setImageDrawable(bnav1);
                homeButtomImage2.setImageDrawable(bnav2);
                homeButtomImage3.setImageDrawable(bnav3_active);
                homeButtomImage4.setImageDrawable(bnav4);
                homeButtomImage5.setImageDrawable(bnav5);
                homeButtomText1.setTextColor(Style.gray3);
                homeButtomText2.setTextColor(Style.gray3);
                homeButtomText3.setTextColor(Style.themeA1);
                homeButtomText4.setTextColor(Style.gray3);
                homeButtomText5.setTextColor(Style.gray3);
                break;
            case 3:
                if (bnav4_active == null) {
                    CommonUtil.bindImgWithColor(nav1, Style.gray3, homeButtomImage1);
                    CommonUtil.bindImgWithColor(nav2, Style.gray3, homeButtomImage2);
                    CommonUtil.bindImgWithColor(nav3, Style.gray3, homeButtomImage3);
                    CommonUtil.bindImgWithColor(nav4_active, Style.themeA1, homeButtomImage4);
                    CommonUtil.bindImgWithColor(nav5, Style.gray3, homeButtomImage5);
                }
                homeButtomImage1.setImageDrawable(bnav1);
                homeButtomImage2.setImageDrawable(bnav2);
                homeButtomImage3.setImageDrawable(bnav3);
                homeButtomImage4.setImageDrawable(bnav4_active);
                homeButtomImage5.setImageDrawable(bnav5);
                homeButtomText1.setTextColor(Style.gray3);
                homeButtomText2.setTextColor(Style.gray3);
                homeButtomText3.setTextColor(Style.gray3);
                homeButtomText4.setTextColor(Style.themeA1);
                homeButtomText5.setTextColor(Style.gray3);
                break;
            case 4:
                if (bnav5_active == null) {
                    CommonUtil.bindImgWithColor(nav1, Style.gray3, homeButtomImage1);
                    CommonUtil.bindImgWithColor(nav2, Style.gray3, homeButtomImage2);
                    CommonUtil.bindImgWithColor(nav3, Style.gray3, homeButtomImage3);
                    CommonUtil.bindImgWithColor(nav4, Style.gray3, homeButtomImage4);
                    CommonUtil.bindImgWithColor(nav5_active, Style.themeA1, homeButtomImage5);
                }
                homeButtomImage1.setImageDrawable(bnav1);
                homeButtomImage2.setImageDrawable(bnav2);
                homeButtomImage3.setImageDrawable(bnav3);
                homeButtomImage4.setImageDrawable(bnav4);
                homeButtomImage5.setImageDrawable(bnav5_active);
                homeButtomText1.setTextColor(Style.gray3);
                homeButtomText2.setTextColor(Style.gray3);
                homeButtomText3.setTextColor(Style.gray3);
                homeButtomText4.setTextColor(Style.gray3);
                homeButtomText5.setTextColor(Style.themeA1);
                break;
        }
    }


    @Override
    public void reload(String options) {
    }

    /**
     * One listener serves all five tabs. The command type is fixed to openUnit, and param is a
     * field reused and overwritten on each tap.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        private String param = "";
        private String cmdType = "openUnit";

        @Override
        public void onClick(View view) {
            // For example, tapping the third tab builds click-event JSON for user_news and runs
            // openUnit with it. This listener never calls changeFragment itself.
            switch (view.getId()) {
                case R.id.home_buttom_linear1:
                    param = CommonUtil.genClickEventJson("home", null, "");
                    Pdu.cmd.run(MainPage.this, cmdType, param);
                    break;
                case R.id.home_buttom_linear2:
                    param = CommonUtil.genClickEventJson("user_course_center", null, "");
                    Pdu.cmd.run(MainPage.this, cmdType, param);
                    break;
                case R.id.home_buttom_linear3:
                    param = CommonUtil.genClickEventJson("user_news", null, "");
                    Pdu.cmd.run(MainPage.this, cmdType, param);
                    break;
                case R.id.home_buttom_linear4:
                    param = CommonUtil.genClickEventJson("shop_productlist", null, "");
                    Pdu.cmd.run(MainPage.this, cmdType, param);
                    break;
                case R.id.home_buttom_linear5:
                    param = CommonUtil.genClickEventJson("user_center", null, "");
                    Pdu.cmd.run(MainPage.this, cmdType, param);
                    break;
            }
        }
    };


    /**
     * Maps a unit key to a fragment index; unknown keys fall back to 0, the home tab. For example,
     * unitKey shop_productlist gives index 3: that fragment receives the unit, then
     * switchFragment(3) runs.
     */
    @Override
    public void changeFragment(BaseUnit baseUnit) {
        this.baseUnit = baseUnit;
        int fragment_index = 0;
        switch (baseUnit.unitKey) {
            case "home":
                fragment_index = 0;
                break;
            case "user_course_center":
                fragment_index = 1;
                break;
            case "user_news":
                fragment_index = 2;
                break;
            case "shop_productlist":
                fragment_index = 3;
                break;
            case "user_center":
                fragment_index = 4;
                break;
            default:
                fragment_index = 0;
                break;
        }
        // The unit is handed over before switching. Re-selecting the current tab still updates the
        // fragment's unit, even though switchFragment then returns early.
        fragments.get(fragment_index).setBaseUnit(baseUnit);
        switchFragment(fragment_index);
    }

    private void setListener() {
        // Every direct child of the bar is cast to LinearLayout, so any other view type added
        // there would throw ClassCastException.
        int childCount = mainBottomeSwitcherContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout childAt = (LinearLayout) mainBottomeSwitcherContainer.getChildAt(i);
            childAt.setOnClickListener(onClickListener);
        }
    }

    /**
     * -1 means no tab has been shown yet. startTime holds the time of the last back press that
     * showed the exit prompt.
     */
    int currentTabIndex = -1;
    /**
     * Starting at 0 means the first back press always shows the prompt, since the current time is
     * far more than 2000 ms past it.
     */
    long startTime = 0;

    private void switchFragment(int index) {
        // Re-selecting the visible tab skips the icon update, the transaction and the setData
        // call.
        if (index == currentTabIndex) {
            return;
        }
        setMainBottomImg(index);
        //获得Fragment管理器
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        // Nothing is hidden on the very first switch, when no fragment has been shown yet.
        if (currentTabIndex != -1) {
            trx.hide(fragments.get(currentTabIndex));
        }
        // Each fragment is added once and then toggled with hide and show, so its view and state
        // survive tab switches.
        if (!fragments.get(index).isAdded()) {
            trx.add(R.id.main_fragment_container, fragments.get(index));
        }
        // commit schedules the transaction rather than running it at once, and currentTabIndex
        // changes right after the call.
        trx.show(fragments.get(index)).commit();
        currentTabIndex = index;
        // Every real switch resets the fragment's data with empty strings; only onActivityResult
        // passes real values.
        fragments.get(currentTabIndex).setData("", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide.with is only called on the main thread here, and any exception during teardown is
        // logged instead of propagated.
        if (Util.isOnMainThread()) {
            try {
                Glide.with(this).pauseRequests();
            } catch (Exception e) {
                LogUtil.e("main glide error");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a first press at t shows the prompt and
        // sets startTime to t. A second at t+1500 exits, while one at t+2500 resets startTime and
        // prompts again.
        long endTime = System.currentTimeMillis();
        if (endTime - startTime < 2000) {
            // Exits by finishing every activity tracked by AtyManager, not only this one.
            AtyManager.getInstance().finishAllActivity();
        } else {
            startTime = System.currentTimeMillis();
            // Shows a short prompt asking the user to press back once more to exit.
            Alert.open("再按一次退出");
        }

    }

    /**
     * Loads url as a bitmap, tints it with the given colour and stores it in the bnav field whose
     * nav URL equals url. Checks run in a fixed order and the first match wins, so a URL shared by
     * two slots fills only the earlier field.
     */
    public void initBottomImg(final int Color, final String url) {
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Runs when the bitmap is ready; the tint happens here, once per load, before the
                // drawable is cached.
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                drawable = DrawableUtil.tintDrawable(drawable, Color);
                if (url.equals(nav1_active)) {
                    bnav1_active = drawable;
                } else if (url.equals(nav1)) {
                    bnav1 = drawable;
                } else if (url.equals(nav2_active)) {
                    bnav2_active = drawable;
                } else if (url.equals(nav2)) {
                    bnav2 = drawable;
                } else if (url.equals(nav3_active)) {
                    bnav3_active = drawable;
                } else if (url.equals(nav3)) {
                    bnav3 = drawable;
                } else if (url.equals(nav4_active)) {
                    bnav4_active = drawable;
                } else if (url.equals(nav4)) {
                    bnav4 = drawable;
                } else if (url.equals(nav5_active)) {
                    bnav5_active = drawable;
                } else if (url.equals(nav5)) {
                    bnav5 = drawable;
                }
            }
        });

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 60 is handled, and only while tab index 1 is
        // showing. Its name and keys extras go to that fragment's setData; all other results are
        // ignored.
        if (requestCode == 1) {
            switch (resultCode) {
                case 60:
                    if (currentTabIndex == 1) {
                        fragments.get(currentTabIndex).setData(data.getStringExtra("name"), data.getStringExtra("keys"));
                    }
                    break;
            }
        }
    }


}
