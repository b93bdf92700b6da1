/*
 * Shows one store product: photos in a pager, name and prices, an optional recommending teacher,
 * an optional package whose item prices are summed, an HTML introduction, and add-to-cart and buy
 * buttons. initData reads the product number from the unit's construct parameter; initView binds
 * and styles the views; onConstructUnitData keeps the page config in pbUnitDataJsonObj and fills
 * the screen from p.store and p.teacher. onViewClicked takes its commands and labels from that
 * same config. The cart badge is refreshed after an add and on resume.
 */
package cn.net.eldatia.dratelix.futures.units.shop_product.page;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.utils.URLActionWebView;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.shop_product.adapter.ComboListAdapter;
import cn.net.eldatia.dratelix.futures.units.shop_product.adapter.MyViewPagerAdapter;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

//商品详情页：图片、价格、推荐老师、套餐、介绍，加入购物车、立即购买
public class ShopProductActivity extends BaseActivity {

    /**
     * The view fields are package-private and used from initView onward, so they must be set by
     * the ButterKnife.bind call at its start.
     */
    RelativeLayout llGoodDetail;
    ViewPager ivPhoto;
    MyScrollView scrollView;
    ImageView ivTopbarLeft;
    ImageView ivTopbarRight;
    TextView tv_title;
    View topbarUnderline;
    TextView tvGoodsName;
    TextView tvIntro;
    TextView tvPrice;
    TextView tvOldPrice;
    ImageView ivCoupon;
    TextView tvCoupon;
    View vRecommend;
    ImageView ivCommend;
    ImageView ivTuijian;
    TextView tvTeacherName;
    TextView tvTeacherJob;
    TextView tvTeacherCommend;
    RelativeLayout rlCommend;
    TextView tvCombo;
    RecyclerView rvCombo;
    TextView tvComboPriceLabel;
    TextView tvComboOldPrice;
    TextView tvComboPrice;
    LinearLayout llCombo;
    TextView tvIntroduction;
    URLActionWebView webView;
    LinearLayout llIntroduction;
    TextView tvGoodsRecommend;
    RecyclerView rvCommend;
    LinearLayout llGoodsRecommend;
    TextView tvJoinCart;
    TextView tvBuy;
    LinearLayout llView;
    TextView tvCarNum;
    ImageView tranPhoto;
    TextView tvIndex;
    ImageView ivMarkLeft;
    ImageView ivMarkRight;
    ImageView ivPrompt;
    TextView tvPrompt;
    LinearLayout llPromptBg;
    LinearLayout llPrompt;
    View vCombo;
    View vIntroduction;
    View vGoodsRecommend;

    /**
     * Page config from onConstructUnitData; null until then, which onResume checks before
     * refreshing the badge.
     */
    private JSONObject pbUnitDataJsonObj;
    /**
     * Product number, used both as the key under p.store products and as the cart item key.
     */
    private String no;
    /**
     * Message shown by Alert after each add to cart, read from data.btn_cart.text_added.
     */
    private String textAdded;

    @Override
    public int bindLayout() {
        return R.layout.activity_shop_product;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // constructParam is parsed and its "no" value kept as a string.
        no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first, because every styling line below dereferences the bound fields.
        ButterKnife.bind(this, contentView);
        llGoodDetail.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tv_title.setTextSize(SkbApp.style.fontsize(36, false));
        tvGoodsName.setTextSize(SkbApp.style.fontsize(32, false));
        tvGoodsName.setTextColor(Style.black1);
        tvIntro.setTextColor(Style.gray2);
        tvPrice.setTextSize(SkbApp.style.fontsize(36, false));
        tvPrice.setTextColor(Style.themeA1);
        tvOldPrice.setTextColor(Style.gray2);
        // setFlags replaces the whole flag set, so this paint keeps only the strike-through flag;
        // the same applies to tvComboOldPrice.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvComboOldPrice.setTextColor(Style.gray2);
        tvComboOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvComboPrice.setTextColor(Style.themeA1);
        vRecommend.setBackgroundColor(Style.gray5);
        vCombo.setBackgroundColor(Style.gray5);
        vIntroduction.setBackgroundColor(Style.gray5);
        tvJoinCart.setBackgroundColor(Style.themeA2);
        tvBuy.setBackgroundColor(Style.themeA1);
        tvCarNum.setBackground(DrawableUtil.generateDrawable(Style.red1, 20));
        // The coupon and goods-recommend areas are hidden here, and nothing in this class makes
        // them visible again.
        ivCoupon.setVisibility(View.GONE);
        tvCoupon.setVisibility(View.GONE);
        vGoodsRecommend.setVisibility(View.GONE);
        llGoodsRecommend.setVisibility(View.GONE);
        // rvCombo gets its layout manager here, before bindCombo sets its adapter and items.
        rvCombo.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    /**
     * options is ignored; this page never refreshes through this path.
     */
    @Override
    public void reload(String options) {
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Stored first, because the badge refresh, every label below and all click handling read
        // from it.
        pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        tv_title.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_right.icon")), Style.gray2, ivTopbarRight);
        tvJoinCart.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.btn_cart.label"));
        textAdded = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.btn_cart.text_added");
        tvBuy.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.btn_buy.label"));
        // The badge is filled before the product lookup, so it shows even when the product is
        // missing.
        showCartCount();

        // Looks up path "products." + no in p.store, e.g. "products.12" for no "12". If nothing is
        // found, the method returns with the top bar and buttons set but the product area left
        // empty.
        JSONObject product = JsonUtil.toJSONObject(JsonUtil.getJsonData(Pdu.dp.getJsonObject("p.store"), "products." + no));
        if (product == null) {
            return;
        }
        // currency is prefixed to every price as stored, with no formatting: currency "¥" and
        // amount "99.00" give "¥99.00".
        final String currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.currency");
        tvGoodsName.setText(product.getString("name"));
        tvIntro.setText(product.getString("summary"));
        tvPrice.setText(currency + product.getString("amount"));
        String oldAmount = product.getString("old_amount");
        // Hidden when old_amount is empty or absent; the text is still set, so a missing value
        // only ends up in a hidden view.
        tvOldPrice.setVisibility(TextUtils.isEmpty(oldAmount) ? View.GONE : View.VISIBLE);
        tvOldPrice.setText(currency + oldAmount);
        bindPhotos(product);
        bindTeacher(product.getString("referral_teacher"));
        bindCombo(product, currency);
        String introduction = product.getString("introduction");
        // The divider and the block are shown or hidden together from the same emptiness test.
        vIntroduction.setVisibility(TextUtils.isEmpty(introduction) ? View.GONE : View.VISIBLE);
        llIntroduction.setVisibility(TextUtils.isEmpty(introduction) ? View.GONE : View.VISIBLE);
        tvIntroduction.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_introduction.label"));
        // The HTML is loaded even when the introduction area is hidden.
        webView.loadDataWithBaseURL(null, introduction, "text/html", "utf-8", null);
    }

    private void bindPhotos(JSONObject product) {
        final List<String> imgs = new ArrayList<>();
        // A non-null imgs array wins; the single img field is used only when imgs is absent. An
        // empty imgs array leaves the list empty.
        JSONArray imgArr = product.getJSONArray("imgs");
        if (imgArr != null) {
            for (int i = 0; i < imgArr.size(); i++) {
                imgs.add(imgArr.getString(i));
            }
        } else if (!TextUtils.isEmpty(product.getString("img"))) {
            imgs.add(product.getString("img"));
        }
        // Math.max shows "1/1" rather than "1/0" when there are no images; with three images it
        // starts at "1/3".
        tvIndex.setText("1/" + Math.max(1, imgs.size()));
        ivPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so swiping to position 2 of three images shows "3/3".
                tvIndex.setText((position + 1) + "/" + imgs.size());
            }
        });
        String noimg = SkbApp.style.iconStr(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.noimg"));
        // The pager gets its adapter only in onResourceReady, so it stays empty until the noimg
        // image has loaded; that bitmap is passed to MyViewPagerAdapter as a drawable.
        Glide.with(this).load(noimg).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ivPhoto.setAdapter(new MyViewPagerAdapter(ShopProductActivity.this, imgs, DrawableUtil.bitmap2drawable(resource)));
            }
        });
    }

    private void bindTeacher(String teacherId) {
        // An empty id skips the lookup; otherwise the teacher is read from p.teacher under that
        // id. A null result hides both the divider and the block.
        JSONObject teacher = TextUtils.isEmpty(teacherId) ? null : JsonUtil.toJSONObject(JsonUtil.getJsonData(Pdu.dp.getJsonObject("p.teacher"), teacherId));
        vRecommend.setVisibility(teacher == null ? View.GONE : View.VISIBLE);
        rlCommend.setVisibility(teacher == null ? View.GONE : View.VISIBLE);
        if (teacher != null) {
            // The name is prefixed by the data.text_teacher label and a full-width colon, e.g.
            // label + "：" + name.
            tvTeacherName.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.text_teacher") + "：" + teacher.getString("name"));
            tvTeacherJob.setText(teacher.getString("job"));
            tvTeacherCommend.setText(teacher.getString("commend"));
            Glide.with(this).load(teacher.getString("portrait")).into(ivCommend);
        }
    }

    private void bindCombo(JSONObject product, String currency) {
        JSONArray contents = product.getJSONArray("package_content");
        // A missing or empty package_content hides the divider and the block and returns before
        // any list work.
        boolean hasCombo = contents != null && contents.size() > 0;
        vCombo.setVisibility(hasCombo ? View.VISIBLE : View.GONE);
        llCombo.setVisibility(hasCombo ? View.VISIBLE : View.GONE);
        if (!hasCombo) {
            return;
        }
        // The JSON array is converted to beans by serializing it and parsing the text back as
        // PackageContentBean items.
        List<ProductListBean.PackageContentBean> list = JsonUtil.toJSONArray(contents.toJSONString(), ProductListBean.PackageContentBean.class);
        BigDecimal sum = BigDecimal.ZERO;
        for (ProductListBean.PackageContentBean content : list) {
            // Item amounts are summed as BigDecimal, so decimal prices add exactly, e.g. 19.90 +
            // 30.10 = 50.00.
            sum = sum.add(new BigDecimal(content.getAmount()));
        }
        ComboListAdapter comboListAdapter = new ComboListAdapter(this, currency);
        rvCombo.setAdapter(comboListAdapter);
        comboListAdapter.addAll(list);
        tvCombo.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_combo.label"));
        tvComboPriceLabel.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_combo.price_label"));
        // setScale(2) pads to two decimals, e.g. 50.1 becomes "50.10"; a sum with more decimal
        // places would need rounding and throws ArithmeticException, since no rounding mode is
        // given. The struck-through price is this sum, while the package price below is the
        // product amount.
        tvComboOldPrice.setText(currency + sum.setScale(2).toPlainString());
        tvComboPrice.setText(currency + product.getString("amount"));
    }

    private void showCartCount() {
        // Uses the total across all cart items, not just this product; the badge is hidden when
        // the total is zero.
        int count = ShoppingcartUtil.getInstance().gettotalcount();
        tvCarNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvCarNum.setText(String.valueOf(count));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first open onResume runs before any data arrives, so the badge is refreshed here only
        // once the config exists.
        if (pbUnitDataJsonObj != null) {
            showCartCount();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_join_cart:
                // Adds one unit: an existing entry goes from count to count + 1 (e.g. 2 to 3);
                // otherwise add creates the entry.
                int count = ShoppingcartUtil.getInstance().getitemcount(no);
                if (count > 0) {
                    ShoppingcartUtil.getInstance().setcount(no, count + 1);
                } else {
                    ShoppingcartUtil.getInstance().add(no);
                }
                showCartCount();
                Alert.open(textAdded);
                break;
            case R.id.tv_buy:
                JSONObject options = JsonUtil.toJSONObject(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.btn_buy.cmd_click.param.options"));
                JSONObject item = new JSONObject();
                item.put("no", no);
                item.put("count", 1);
                options.getJSONObject("constructParam").getJSONArray("products").add(item);
                // The click event is built from the configured unitKey, the modified options and
                // the action, then run with the configured cmdType.
                String param = CommonUtil.genClickEventJson(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.btn_buy.cmd_click.param.unitKey"),
                        options, JsonUtil.getJsonData(pbUnitDataJsonObj, "data.btn_buy.cmd_click.param.action"));
                Pdu.cmd.run(this, JsonUtil.getJsonData(pbUnitDataJsonObj, "data.btn_buy.cmd_click.cmdType"), param);
                break;
            // The top-bar buttons pass their configured cmdType and param to Pdu.cmd.run as they
            // are, with nothing added.
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType"),
                        JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param"));
                break;
            case R.id.ll_topbar_right:
                Pdu.cmd.run(this, JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_right.cmd_click.cmdType"),
                        JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_right.cmd_click.param"));
                break;
        }
    }
}
