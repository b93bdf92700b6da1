/*
 * Shows the shop's second-level page: a top bar, a scrollable tab strip and a ViewPager with one
 * page per entry in the store's "tags" array. onAttach keeps the hosting MainPage, and
 * onActivityCreated reads the preselected tag name from that page's constructParam before calling
 * constructUnitData. onConstructUnitData receives the unit data JSON. It loads the store object
 * off the main thread, builds the pager adapter once and selects the tab whose name matches the
 * tag, then fills the top bar title, icons, right-button command and cart badge. Child list pages
 * update tvCarNum directly, and onHiddenChanged reselects the tab from the current constructParam
 * when the page is shown again.
 */
package cn.net.eldatia.dratelix.futures.units.shop_productlist.page;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseMainFragment;
import cn.net.eldatia.dratelix.futures.units.shop_productlist.adapter.ShopProductPageAdapter;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.ShoppingcartUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 商城二级页面
 */
public class ShopProductFragment extends BaseMainFragment {


    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.stl_label)
    TabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Tag name taken from the host's constructParam "tag" value and compared with each tag's
     * "name" to decide which tab starts selected.
     */
    private String TAG = "";
    /**
     * Created only on the first store load, so a non-null adapter also means tagsArray has been
     * assigned, which onHiddenChanged relies on.
     */
    ShopProductPageAdapter pagerAdapter;
    JSONArray tagsArray;

    /**
     * Set in onAttach and read for its baseUnit.constructParam, so it must be attached before
     * onActivityCreated or onHiddenChanged run.
     */
    private MainPage activity;

    private String topbarTitle;//topbar 标题
    private String btnRightIcon;//购物车
    private String btnLeftIcon;//搜索
    /**
     * Command type and parameter for the right top-bar button, read from unit data and passed
     * unchanged to Pdu.cmd.run on click.
     */
    private String btnRightCmdType;
    private String btnRightParam;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_shop_productlist, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Tab text uses the theme colour when selected and gray1 otherwise, matching the indicator
        // colour set below.
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        // Scrollable mode lets many tags run off screen instead of being squeezed to fit.
        stlLabel.setTabMode(TabLayout.MODE_SCROLLABLE);
        stlLabel.setSelectedTabIndicatorColor(Style.themeA1);
        stlLabel.setTabTextColors(colorStateListSelected);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Skips the work until the first store load has built the adapter. Otherwise tagsArray
        // would still be null.
        if (!hidden && pagerAdapter != null) {
            //再次进入页面实时定位到显示受用户点击影响的tag位置
            TAG = JsonUtil.getJsonData(JsonUtil.toJSONObject(activity.baseUnit.constructParam), "tag");
            // The loop does not stop at the first match, so if two tags share a name the later one
            // wins. For example, with names A, B, A and tag A, index 2 ends up selected.
            for (int i = 0; i < tagsArray.size(); i++) {
                if (tagsArray.getJSONObject(i).getString("name").equals(TAG)) {
                    stlLabel.getTabAt(i).select();
                    vpContent.setCurrentItem(i);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before constructUnitData so the tag is ready when the store callback runs its
        // selection loop.
        TAG = JsonUtil.getJsonData(JsonUtil.toJSONObject(activity.baseUnit.constructParam), "tag");
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String pb_unitData, boolean isServer, String result) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
        // Emits a single store object read on an IO thread. The result is handled on the main
        // thread because it touches views.
        Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> subscriber) {
                JSONObject storeObj = Pdu.dp.getJsonObject("p.store");
                subscriber.onNext(storeObj);
            }
        }).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject storeObj) {
                        // With no store object, the pager stays empty and no tab is selected.
                        if (storeObj != null) {
                            tagsArray = storeObj.getJSONArray("tags");
                            if (pagerAdapter == null) {
                                // The unit data given here stays with this adapter. Later calls
                                // reuse it and only refresh the tab setup and selection.
                                pagerAdapter = new ShopProductPageAdapter(getChildFragmentManager(), tagsArray,
                                        pb_unitData);
                                vpContent.setAdapter(pagerAdapter);
                            }
                            // Bound after the adapter is set so the tab strip builds its tabs from
                            // the adapter's pages.
                            stlLabel.setupWithViewPager(vpContent);
                            // Keeps up to five pages on each side of the current one alive, so
                            // switching tabs does not rebuild nearby lists.
                            vpContent.setOffscreenPageLimit(5);
                            // The strip is hidden when there are zero tags or one tag, since there
                            // is nothing to switch between.
                            if (tagsArray.size() <= 1) {
                                stlLabel.setVisibility(View.GONE);
                            } else {
                                stlLabel.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < tagsArray.size(); i++) {
                                if (tagsArray.getJSONObject(i).getString("name").equals(TAG)) {
                                    stlLabel.getTabAt(i).select();
                                    vpContent.setCurrentItem(i);
                                }
                            }
                        }
                    }
                });

        // Top bar config comes from the synchronous part of the unit data, so it is bound right
        // away, before the store callback.
        String topbarData = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.topbar");
        JSONObject jsonObject = JsonUtil.toJSONObject(topbarData);
        // 右边按钮事件
        btnRightCmdType = JsonUtil.getJsonData(jsonObject, "btn_right.cmd_click.cmdType");
        btnRightParam = JsonUtil.getJsonData(jsonObject, "btn_right.cmd_click.param");
        // 左边按钮图标
        btnLeftIcon = JsonUtil.getJsonData(jsonObject, "btn_left.icon");
        btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);
        // topbar标题
        topbarTitle = JsonUtil.getJsonData(jsonObject, "title");
        // 右边按钮图标
        btnRightIcon = JsonUtil.getJsonData(jsonObject, "btn_right.icon");
        btnRightIcon = SkbApp.style.iconStr(btnRightIcon);
        // Title size comes from the app style's font scale for a base size of 36.
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setText(topbarTitle);
        CommonUtil.bindImgWithColor(btnLeftIcon, Style.gray2, ivTopbarLeft);
        CommonUtil.bindImgWithColor(btnRightIcon, Style.gray2, ivTopbarRight);
        // The badge starts from the shopping cart total and is hidden when the total is zero.
        int carNum = ShoppingcartUtil.getInstance().gettotalcount();
        tvCarNum.setText(String.valueOf(carNum));
        if (carNum == 0) {
            tvCarNum.setVisibility(View.GONE);
        } else {
            tvCarNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reload(String options) {

    }

    /**
     * The left button opens product search with this fragment's unit and a fade transition. The
     * right button runs whatever command the unit data configures.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Intent intent = new Intent(getActivity(), ProductSearchActivity.class);
                intent.putExtra("unit", baseUnit);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.ll_topbar_right:
                Pdu.cmd.run(getActivity(), btnRightCmdType, btnRightParam);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MainPage. Any other activity throws
        // ClassCastException here.
        activity = (MainPage) context;
    }

}
