/*
 * Shows one tab page of the product list. Its arguments are the unit data JSON, a JSON array of
 * product ids in display order, and a tag id. The view first builds an ad banner for that tag.
 * Once the parent ShopProductFragment is known, the page loads a "no image" placeholder with
 * Glide, and only after that load finishes or fails are the adapter and list rows built from
 * "p.store.products". Cart toggles on rows update the shared ShoppingcartUtil and write the count
 * straight into the parent's tvCarNum badge. refreshCarNum resyncs rows and badge when the page
 * becomes visible or resumes, since another tab may have changed the cart.
 */
package cn.net.eldatia.dratelix.futures.units.shop_productlist.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.ADBannerBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseFragment;
import cn.net.eldatia.dratelix.futures.units.shop_productlist.adapter.ProductListAdapter;
import cn.net.eldatia.dratelix.futures.units.shop_productlist.model.ProductListBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.ShoppingcartUtil;
import cn.net.eldatia.dratelix.futures.widgets.MyScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城三级页面 商品列表
 */
public class ShopProductListFragment extends BaseFragment {
    /**
     * The three argument keys hold, in order, the unit data JSON, the product id array and the tag
     * id. onCreate reads them into pb_unitData, p_arrange and tagsId.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private String pb_unitData;
    private String p_arrange;
    private String tagsId;
    private View view;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    private ProductListAdapter listAdapter;
    private Activity activity;
    /**
     * Created in onActivityCreated and filled only by initData. Row positions from the adapter
     * callbacks index into this list.
     */
    private List<ProductListBean> list;
    private ProductListBean bean;
    private String teacher_text;
    private String noitem;
    private String currency;
    private String add_shoppingcart;
    private String added_shoppingcart;
    /**
     * The parent pager fragment, whose tvCarNum badge this page updates directly on cart changes.
     */
    ShopProductFragment fragment;
    private int carNum = 0;
    private String text_added;
    private String text_delete;
    @BindView(R.id.banner_bgabanner)
    BGABanner homebanner;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    private String productCmdType;
    private String productUniteKey;
    @BindView(R.id.banner_view_scroll)
    MyScrollView myscroll;
    private String noImg;
    /**
     * Set to 3 and never reassigned in this class, so the check in onResume always passes.
     */
    private int currIndex = 3;

    /**
     * Arguments must be passed in the order unit data, product id array, tag id.
     */
    public static ShopProductListFragment newInstance(String param1, String param2, String param3) {
        ShopProductListFragment fragment = new ShopProductListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager switches this hint as pages change, so the badge and rows are resynced each
        // time this tab comes into view.
        if (getUserVisibleHint()) {
            refreshCarNum();
        }
    }

    private void refreshCarNum() {
        // The list only gains items in initData, which runs after listAdapter is created and after
        // fragment is set. A non-empty list therefore means both are ready, and an empty or null
        // list skips the refresh.
        if (list != null) {
            if (list.size() > 0) {
                // Redraws every row so cart changes made elsewhere are reflected before the badge
                // is updated.
                listAdapter.notifyDataSetChanged();
                carNum = ShoppingcartUtil.getInstance().gettotalcount();
                if (carNum == 0) {
                    fragment.tvCarNum.setVisibility(View.GONE);
                } else {
                    fragment.tvCarNum.setText(String.valueOf(carNum));
                    fragment.tvCarNum.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currIndex == 3) {
            refreshCarNum();
        }
    }

    public ShopProductListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pb_unitData = getArguments().getString(ARG_PARAM1);
            p_arrange = getArguments().getString(ARG_PARAM2);
            tagsId = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_product_list, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        llView.setBackgroundColor(Style.gray5);
        initBanner();
        myscroll.smoothScrollTo(0, 1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        list = new ArrayList<>();
        // Requires this page to be a child of ShopProductFragment, because the cart badge lives
        // there.
        fragment = (ShopProductFragment) getParentFragment();
        initRecyclerView();
    }

    /**
     * Reads "p.advertising.productlist_banner" and sizes the banner to the screen width at the
     * configured aspect ratio. It then shows the entries listed for this page's tag id, or hides
     * the banner when there are none.
     */
    private void initBanner() {
        JSONObject bannerJsonObj = Pdu.dp.getJsonObject("p.advertising.productlist_banner");
        final List<ADBannerBean> bannerDatas = new ArrayList<>();
        if (bannerJsonObj != null) {
            final JSONObject configJsonObj = bannerJsonObj.getJSONObject("config");
            int width = configJsonObj.getIntValue("width");
            int height = configJsonObj.getIntValue("height");
            // Example: config 750 by 300 gives ratio 2.5, so a 1080-pixel-wide screen gets a
            // 432-pixel banner. A height of 0 makes the ratio infinite and the banner height 0.
            final float ratio = width * 1.0f / height;
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            final float bannerHeight = screenWidth / ratio;
            // Called from onCreateView on the UI thread, so runOnUiThread applies the new height
            // immediately.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = homebanner.getLayoutParams();
                    layoutParams.height = (int) bannerHeight;
                    homebanner.setLayoutParams(layoutParams);
                }
            });

            if (!TextUtils.isEmpty(bannerJsonObj.getJSONObject("datas").toString())) {
                // "datas" maps tag ids to arrays of banner entries. A tag with no key yields null
                // and adds no entries.
                JSONArray tagsIdArray = bannerJsonObj.getJSONObject("datas").getJSONArray(tagsId);
                if (tagsIdArray != null) {
                    for (int i = 0; i < tagsIdArray.size(); i++) {
                        ADBannerBean ad = JsonUtil.toJSONObject(tagsIdArray.getJSONObject(i), ADBannerBean.class);
                        bannerDatas.add(ad);
                    }
                }
                if (bannerDatas.size() > 0) {
                    List<String> imagelist = new ArrayList<>();
                    for (int i = 0; i < bannerDatas.size(); i++) {
                        imagelist.add(bannerDatas.get(i).img);
                    }
                    homebanner.setVisibility(View.VISIBLE);
                    homebanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                            Picasso.with(activity)
                                    .load(model)
                                    .into(itemView);
                        }
                    });
                    // Auto-play is turned on only when there is more than one image.
                    homebanner.setAutoPlayAble(imagelist.size() > 1);
                    // Passes three empty tip strings alongside the image URLs.
                    homebanner.setData(imagelist, Arrays.asList("", "", ""));
                    homebanner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                            // bannerDatas and imagelist share the same order, so the clicked
                            // position maps directly to its banner entry.
                            ADBannerBean homeBannerBean = bannerDatas.get(position);
                            if (homeBannerBean.click != null) {

                                String cmdType = homeBannerBean.click.cmdType;
                                String unitKey = homeBannerBean.click.param.unitKey;
                                String action = homeBannerBean.click.param.action;
                                Object options = homeBannerBean.click.param.options;
                                // The click command's unit key, options and action are packed into
                                // the parameter string that Pdu.cmd.run expects.
                                String param = CommonUtil.genClickEventJson(unitKey, options, action);
                                Pdu.cmd.run(activity, cmdType, param);
                            }
                        }
                    });
                } else {
                    homebanner.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reads texts, icons and the product click command from area_products_list in the unit data.
     * It then loads the placeholder image, and the list is only bound once Glide calls back.
     */
    private void initRecyclerView() {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
        noitem = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.noitem");
        teacher_text = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.referral_teacher_text");
        currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.currency");
        text_added = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.text_added");
        text_delete = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.text_delete");
        add_shoppingcart = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.icon_add");
        add_shoppingcart = SkbApp.style.iconStr(add_shoppingcart);
        added_shoppingcart = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.icon_added");
        added_shoppingcart = SkbApp.style.iconStr(added_shoppingcart);
        productCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.cmd_product_click.cmdType");
        productUniteKey = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.cmd_product_click.param.unitKey");
        noImg = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.noimg");
        String noImgUrl = SkbApp.style.iconStr(noImg);
        Glide.with(this).load(noImgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                bindList(DrawableUtil.bitmap2drawable(resource));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // No error drawable is set on this request, so the adapter gets whatever drawable
                // Glide passes here as its placeholder.
                bindList(errorDrawable);
            }
        });

    }

    /** 商品列表：无图商品显示 noImgDrawable */
    private void bindList(Drawable noImgDrawable) {
        // Called exactly once per load, from a Glide callback. It creates a fresh adapter and then
        // fills it.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        listAdapter = new ProductListAdapter(activity, noImgDrawable);
        recyclerView.setAdapter(listAdapter);
        initData();
    }

    /**
     * Builds one bean per id in p_arrange, in that order. Ids missing from "p.store.products" are
     * skipped, so an arrange of p1 and p9 with only p1 stored gives a one-row list. Each bean gets
     * the page-wide icons, currency and teacher label.
     */
    private void initData() {
        JSONObject productsObj = Pdu.dp.getJsonObject("p.store.products");
        JSONObject teacherObj = Pdu.dp.getJsonObject("p.teacher");
        JSONArray arrangeArray = JsonUtil.toJSONArray(p_arrange);
        for (int i = 0; arrangeArray != null && i < arrangeArray.size(); i++) {
            bean = new ProductListBean();
            if (productsObj != null) {
                JSONObject contentObj = productsObj.getJSONObject(arrangeArray.getString(i));
                if (contentObj != null) {
                    bean = JsonUtil.toJSONObject(contentObj, ProductListBean.class);
                    if (teacherObj != null) {
                        // The bean's referral_teacher value is used as a key into "p.teacher". The
                        // name is filled in only when that entry exists.
                        JSONObject referralTeacherObj = teacherObj.getJSONObject(bean.getReferral_teacher());
                        if (referralTeacherObj != null) {
                            bean.teacher = referralTeacherObj.getString("name");
                        }

                    }
                    bean.add_shoppingcart = add_shoppingcart;
                    bean.added_shoppingcart = added_shoppingcart;
                    bean.currency = currency;
                    bean.teacher_text = teacher_text;
                    list.add(bean);
                }

            }
        }
        // Clearing before addAll keeps rows from doubling if the list is rebound.
        listAdapter.clear();
        listAdapter.addAll(list);
        // With no products, the configured noitem text is shown as the empty view.
        if (list.size() == 0) {
            View emptyView = CommonUtil.getEmptyView(noitem);
            recyclerView.setEmptyView(emptyView);
            recyclerView.showEmpty();
        }
        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the product unit with constructParam.no set to the clicked product's id.
                JSONObject options = genParam(list.get(position).getNo());
                String param = CommonUtil.genClickEventJson(productUniteKey, options, "");
                Pdu.cmd.run(activity, productCmdType, param);
            }
        });

        listAdapter.setOnItemCartListener(new ProductListAdapter.OnItemCartListener() {
            @Override
            public void onItemCart(View view, int position, boolean isCheck) {

                // A checked toggle adds the product and an unchecked one removes it. The count
                // returned by ShoppingcartUtil becomes the badge text, and the scale animation
                // runs in both cases.
                if (isCheck) {
                    int num = ShoppingcartUtil.getInstance().add(list.get(position).getNo());
                    if (fragment.tvCarNum.getVisibility() == View.GONE) {
                        fragment.tvCarNum.setVisibility(View.VISIBLE);
                    }
                    fragment.tvCarNum.setText(String.valueOf(num));
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.car_num_scale_in);
                    fragment.tvCarNum.startAnimation(anim);
                    Alert.open(text_added);
                } else {
                    int num = ShoppingcartUtil.getInstance().delete(list.get(position).getNo());
                    // A removal that leaves the cart empty hides the badge instead of showing 0.
                    if (num == 0) {
                        fragment.tvCarNum.setVisibility(View.GONE);
                    } else {
                        fragment.tvCarNum.setText(String.valueOf(num));
                    }
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.car_num_scale_in);
                    fragment.tvCarNum.startAnimation(anim);
                    Alert.open(text_delete);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the banner, adapter, Glide and command calls, all of which run after
        // attachment.
        activity = (Activity) context;
    }

    /**
     * 传参数
     *
     * @param productId 商品id
     */
    private JSONObject genParam(String productId) {
        // For product id p1, this returns {"constructParam":{"no":"p1"}}, the shape the opened
        // unit reads its parameters from.
        Map<String, Object> map = new HashMap<>();
        map.put("no", productId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam", new JSONObject(map));
        return jsonObject;
    }
}
