/*
 * Shows the user's wallet page. initView styles the bound widgets, doBusiness asks for unit data,
 * and onConstructUnitData parses that JSON to fill the balance areas, the recharge and coupon
 * controls and the topbar. The command types and params read there are kept in fields that onClick
 * and onBackPressed later hand to Pdu.cmd.run, so those handlers depend on the data having been
 * built first. The topbar's right button opens UserWalletDetailActivity with the unit and the raw
 * detail page JSON.
 */
package cn.net.eldatia.dratelix.futures.units.user_wallet.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.adapter.RotateTransformation;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class UserWalletActivity extends BaseActivity {

    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.tv_money2)
    TextView tvMoney2;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.tv_label3)
    TextView tvLabel3;
    @BindView(R.id.tv_money3)
    TextView tvMoney3;
    @BindView(R.id.btn_balance)
    StateButton btnBalance;
    @BindView(R.id.iv_arrow_r)
    ImageView ivArrowR;
    @BindView(R.id.tv_coupon_label)
    TextView tvCouponLabel;
    @BindView(R.id.activity_user_wallet)
    LinearLayout activityMyWallet;

    /**
     * These command types and params are taken from the unit data in onConstructUnitData. Each
     * stays null until that runs, and each is passed to Pdu.cmd.run on the matching click.
     */
    private String coupon_cmdType;
    private String coupon_param;
    private String recharge_cmdType;
    private String recharge_param;
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Raw JSON string of data.pages.detail, passed unchanged to the detail page as an extra.
     */
    private String page_detail;

    @Override
    public int bindLayout() {
        return R.layout.activity_user_wallet;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first, because every @BindView field is null until ButterKnife fills
        // it from contentView.
        ButterKnife.bind(this, contentView);

        //tvTopbar
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityMyWallet.setBackgroundColor(Style.white1);

        //btn_right
        ivTopbarRight.setVisibility(View.GONE);
        tvTopbarRight.setVisibility(View.VISIBLE);
        tvTopbarRight.setTextSize(SkbApp.style.fontsize(32, false));
        // Three colors for the right text's states. The first is the theme color and the other two
        // are both gray3.
        ColorStateList colorStateList = DrawableUtil.createColorStateList(Style.themeA1, Style.gray3,Style.gray3);
        tvTopbarRight.setTextColor(colorStateList);

        tvLabel.setTextColor(Style.gray2);
        tvLabel.setTextSize(SkbApp.style.fontsize(28, false));

        tvCurrency.setTextColor(Style.themeA1);
        tvCurrency.setTextSize(SkbApp.style.fontsize(28, false));

        tvMoney.setTextColor(Style.themeA1);
        // The balance uses the largest size on the page, 90, while the other labels and amounts
        // use 28.
        tvMoney.setTextSize(SkbApp.style.fontsize(90, false));

        tvLabel2.setTextColor(Style.gray2);
        tvLabel2.setTextSize(SkbApp.style.fontsize(28, false));

        tvMoney2.setTextColor(Style.black1);
        tvMoney2.setTextSize(SkbApp.style.fontsize(28, false));

        tvLabel3.setTextColor(Style.gray2);
        tvLabel3.setTextSize(SkbApp.style.fontsize(28, false));

        tvMoney3.setTextColor(Style.black1);
        tvMoney3.setTextSize(SkbApp.style.fontsize(28, false));

        // The recharge button's background and text each take three state colors, and in both the
        // last two are the same.
        btnBalance.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnBalance.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        tvCouponLabel.setTextColor(Style.themeA1);
        tvCouponLabel.setTextSize(SkbApp.style.fontsize(28, false));
    }

    /**
     * Nothing is prepared here, because all page content comes from unit data in
     * onConstructUnitData.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {
        //构造页面数据
        constructUnitData();//默认由server构造
    }

    /**
     * Builds the page from curUnitData alone. isServer and serverResData are not read, so server
     * construction and local construction through reload take the same path.
     */
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

        final JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        //双层堆栈跳转页面的数据
        page_detail = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail");


        //pages.main
        String page_mian = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main");
        final JSONObject pageMianJsonObj = JsonUtil.toJSONObject(page_mian);

        //topbar
        //1.topbar_cmdtype
        this.topbar_btn_left_cmdType = JsonUtil.getJsonData(pageMianJsonObj, "topbar.btn_left.cmd_click.cmdType");
        this.topbar_btn_left_param = JsonUtil.getJsonData(pageMianJsonObj, "topbar.btn_left.cmd_click.param");
        //2.title
        String topbar_title = JsonUtil.getJsonData(pageMianJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);
        //3.btn_left_icon
        String btn_left_icon = JsonUtil.getJsonData(pageMianJsonObj, "topbar.btn_left.icon");
        // The icon value converted by the style is used twice: it is bound here with gray2, and
        // Glide loads it again below for the right arrow.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        //4.btn_right_txt
        String btn_right_text = JsonUtil.getJsonData(pageMianJsonObj, "topbar.btn_right.text");
        tvTopbarRight.setText(btn_right_text);

        String currency = JsonUtil.getJsonData(pageMianJsonObj, "area1.currency");
        String label = JsonUtil.getJsonData(pageMianJsonObj, "area1.label");
        String money = JsonUtil.getJsonData(pageMianJsonObj, "area1.money");
        // The money text goes through Pdu.dp.str before display, and the two area2 amounts do the
        // same.
        money = Pdu.dp.str(money);
        tvLabel.setText(label);
        tvCurrency.setText(currency);
        tvMoney.setText(money);

        String area2 = JsonUtil.getJsonData(pageMianJsonObj, "area2");
        JSONArray area2JsonArray = JsonUtil.toJSONArray(area2);
        // area2 is an array read by position, so it needs at least two entries. Entry 0 fills the
        // second row and entry 1 fills the third. In both rows the currency is joined to the
        // converted money with no separator.
        JSONObject area2JsonObj = area2JsonArray.getJSONObject(0);
        String currency2 = area2JsonObj.getString("currency");
        String label2 = area2JsonObj.getString("label");
        String money2 = area2JsonObj.getString("money");
        money2 = Pdu.dp.str(money2);
        tvLabel2.setText(label2);
        tvMoney2.setText(currency2 + money2);

        //area2
        JSONObject area2JsonObj2 = area2JsonArray.getJSONObject(1);
        String currency3 = area2JsonObj2.getString("currency");
        String label3 = area2JsonObj2.getString("label");
        String money3 = area2JsonObj2.getString("money");
        money3 = Pdu.dp.str(money3);
        tvLabel3.setText(label3);
        tvMoney3.setText(currency3 + money3);

        //btn_balance
        String btnlist = JsonUtil.getJsonData(pageMianJsonObj, "btnlist");
        // btnlist holds a recharge entry and a coupon entry. Each gives a click command, with its
        // type and param, and a label.
        JSONObject btnlistJsonObj = JsonUtil.toJSONObject(btnlist);
        //1.coupon_cmdType
        this.coupon_cmdType = JsonUtil.getJsonData(btnlistJsonObj, "coupon.cmd_click.cmdType");
        this.coupon_param = JsonUtil.getJsonData(btnlistJsonObj, "coupon.cmd_click.param");
        //2.recharge_cmdType
        this.recharge_cmdType = JsonUtil.getJsonData(btnlistJsonObj, "recharge.cmd_click.cmdType");
        this.recharge_param = JsonUtil.getJsonData(btnlistJsonObj, "recharge.cmd_click.param");

        //recharge_label
        String recharge_label = JsonUtil.getJsonData(btnlistJsonObj, "recharge.label");
        btnBalance.setText(recharge_label);

        String coupon_label = JsonUtil.getJsonData(btnlistJsonObj, "coupon.label");
        tvCouponLabel.setText(coupon_label);


        // Right arrow: the left icon rotated by 180 degrees and tinted with the theme color
        Glide.with(SkbApp.getmContext()).load(btn_left_icon).asBitmap()
                .transform(new RotateTransformation(UserWalletActivity.this, 180.0F))
                .into(new SimpleTarget<Bitmap>() {
                    // Glide calls this after the bitmap has loaded asynchronously, so the arrow
                    // can appear after the rest of the page is filled. The bitmap arriving here is
                    // already rotated and only needs tinting.
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                        ivArrowR.setImageDrawable(tint_drawable);
                    }
                });
    }

    /**
     * Rebuilding from local data runs onConstructUnitData again, which refreshes every text and
     * every stored command.
     */
    @Override
    public void reload(String options) {
        //has local unitdata ,so call this metod
        constructUnitData(LOCAL);
    }

    /**
     * One handler serves four click targets, and ll_area_coupon is wired by id only, with no bound
     * field. The three command cases run whatever onConstructUnitData stored, and those values are
     * null before the data arrives.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.btn_balance, R.id.ll_area_coupon, R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, this.topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.btn_balance:
                Pdu.cmd.run(this, this.recharge_cmdType, recharge_param);
                break;
            case R.id.ll_area_coupon:
                Pdu.cmd.run(this, this.coupon_cmdType, coupon_param);
                break;
            case R.id.ll_topbar_right:
                // The detail page is opened directly, not through a command, with the unit and
                // page_detail passed as extras.
                Intent intent = new Intent(this, UserWalletDetailActivity.class);
                intent.putExtra("unit", unit);
                intent.putExtra("page_detail", page_detail);
                startActivity(intent);
                break;
        }
    }

    /**
     * Back runs the same command as the topbar left button instead of the default finish. What
     * back does therefore depends on that command, and before data arrives it is passed null
     * values.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
