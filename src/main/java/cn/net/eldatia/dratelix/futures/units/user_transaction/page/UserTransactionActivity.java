/*
 * Renders a purchase or recharge screen whose texts, icons, sections and button commands all come
 * from a JSON unit description sent by the server, then runs the order and payment flow.
 * onConstructUnitData reads the page, stores each button's command type and param, and passes the
 * "areas" array to setAreasUIData, which shows and fills only the sections listed. Button taps
 * check the address and amount, then run the stored commands. prepared_pay creates an order,
 * starts a WeChat or Alipay payment, and polls check_pay_result every five seconds using the
 * shared order number. The polling, the WeChat broadcast and the Alipay callback all end in
 * payResultHandle, whose flag lets only the first result open a dialog.
 */
package cn.net.eldatia.dratelix.futures.units.user_transaction.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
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
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.AddressBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.ui.adapter.RotateTransformation;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_transaction.adapter.UserTransactionAdapter;
import cn.net.eldatia.dratelix.futures.units.user_transaction.model.AlipayResult;
import cn.net.eldatia.dratelix.futures.units.user_transaction.model.UserTransactionAreaBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;
import cn.net.eldatia.dratelix.futures.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Screen for one transaction unit. Most fields are filled from server JSON in onConstructUnitData
 * and setAreasUIData, and are read later by the click handlers and payment callbacks, so those
 * handlers depend on the unit data having loaded first.
 */
public class UserTransactionActivity extends BaseActivity {

    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.tv_transaction_title)
    TextView tvTransactionTitle;
    @BindView(R.id.tv_payment_title)
    TextView tvPaymentTitle;
    @BindView(R.id.tv_amount_unit)
    TextView tvAmountUnit;
    @BindView(R.id.tv_amount_default)
    TextView tvAmountDefault;
    @BindView(R.id.met_amount_default)
    MaterialEditText etAmountDefault;
    @BindView(R.id.erv_transaction)
    EasyRecyclerView ervTransaction;
    @BindView(R.id.ll_area_transaction)
    LinearLayout llAreaTransaction;
    @BindView(R.id.ll_area_address)
    LinearLayout llAreaAddress;
    @BindView(R.id.ll_area_payment_oap)
    LinearLayout llAreaPaymentOap;
    @BindView(R.id.ll_area_explain)
    LinearLayout llAreaExplain;
    @BindView(R.id.ll_area_btn)
    LinearLayout llAreaBtn;
    @BindView(R.id.tv_areatitle)
    TextView tvAreatitle;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.tv_user_name_phone)
    TextView tvUserNamePhone;
    @BindView(R.id.iv_address_back)
    ImageView ivAddressBack;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.iv_alipay_left)
    ImageView ivAlipayLeft;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.iv_alipay_right)
    ImageView ivAlipayRight;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.iv_wx_left)
    ImageView ivWxLeft;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.iv_wx_right)
    ImageView ivWxRight;
    @BindView(R.id.tv_explain_title)
    TextView tvExplainTitle;
    @BindView(R.id.tv_explain_content)
    TextView tvExplainContent;
    @BindView(R.id.btn_buy)
    StateButton btnBuy;
    @BindView(R.id.btn_pay)
    StateButton btnPay;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    @BindView(R.id.tv_payment_title2)
    TextView tvPaymentTitle2;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.underline2)
    View underline2;
    @BindView(R.id.underline3)
    View underline3;
    @BindView(R.id.underline4)
    View underline4;
    /**
     * Root layout of the screen; initView gives it the white background.
     */
    @BindView(R.id.activity_user_transcation)
    LinearLayout activityUserTranscation;

    /**
     * Receives a mixed list from genTransactionAreaList: UserTransactionAreaBean items with one
     * empty-string entry between the two groups.
     */
    private UserTransactionAdapter adapter;


    /**
     * Dialog titles and button definitions for success and failure, read from the pay_result
     * object; payResultHandle passes one pair to Confirm.open.
     */
    private String success_title;
    private String success_btns;
    private String failed_title;
    private String failed_btns;

    /**
     * Raw "parameter" JSON string from the unit data. prepared_pay and buy each parse a fresh
     * object from it and add fields, so the stored string itself is left unchanged between
     * attempts.
     */
    private String parameter;

    /**
     * Command for the top-left button; onBackPressed runs the same command, so the back key and
     * this button behave alike.
     */
    private String topbar_btn_left_param;

    private String topbar_btn_left_cmdType;

    /**
     * Command run by the pay button; the param is the cmd_click.param object serialized back to a
     * JSON string.
     */
    private String btn_pay_cmdType;
    private String btn_pay_param;


    /**
     * Param for the address-area command. It is rewritten several times: action set to select,
     * type set to 1 or 2, and the chosen address fields copied in by bindAddressData.
     */
    private String addressParam;
    private String addressCmdType;
    private String btn_buy_cmdType;
    private String btn_buy_param;
    /**
     * Key of the selected payment method ("alipay" or "weixin" when picked in the UI). It starts
     * empty, takes the server default in setAreasUIData, is sent by prepared_pay and chooses which
     * SDK branch its response takes.
     */
    private String paymentMethodDefault = "";

    /**
     * Icon URLs resolved in initData and used for the check marks and the rotated back arrow.
     */
    private String xuanzhong;
    private String no_xuanzhong;
    private String icBackUrl;
    /**
     * JSON of the bound address. It stays null until bindAddressData runs, and it is sent as
     * address_data by buy and by prepared_pay for the transaction reason.
     */
    private String addressData;
    /**
     * Set only after the pay click parses the amount successfully; prepared_pay sends it as the
     * amount for the recharge reason.
     */
    private float inputAmount = 0.0f;
    /**
     * Lower bound for the pay amount. It stays 0 unless the server sends amount_mini.
     */
    private float amount_min = 0.0f;
    /**
     * Order number from the prepared_pay response. checkPayResult sends it, so it must be set
     * before polling starts.
     */
    private String no;
    private IWXAPI msgApi;
    /**
     * Stored addresses parsed in the area_address case; the first with defaultX equal to 1 is
     * bound.
     */
    List<AddressBean> addressBeen;
    /**
     * Current polling subscription. createIntervalTask replaces it, and it is unsubscribed on a
     * final result, on a cancel, or in onDestroy.
     */
    private Subscriber<Long> subscriber;
    PayBroadCastRecevier mPayBroadCastRecevier;
    /**
     * Reset to false before each buy or pay attempt so that attempt's first result can open a
     * dialog.
     */
    private boolean isAlreadyShowPayResult = false;

    /**
     * Resolves the three icon names through the style before any view is bound or any unit data
     * arrives.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        xuanzhong = SkbApp.style.icon("xuanzhong");
        no_xuanzhong = SkbApp.style.icon("no_xuanzhong");
        icBackUrl = SkbApp.style.icon("back");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_transaction;
    }

    /**
     * Binds the views first, because every later line here and in the data callbacks uses the
     * bound fields; the rest applies the style's sizes and colours.
     */
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);

        activityUserTranscation.setBackgroundColor(Style.white1);
        tvTransactionTitle.setTextColor(Style.black1);
        tvTransactionTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvAreatitle.setTextColor(Style.black1);
        tvAreatitle.setTextSize(SkbApp.style.fontsize(36, false));


        tvPaymentTitle.setTextColor(Style.black1);
        tvPaymentTitle.setTextSize(SkbApp.style.fontsize(36, false));

        tvPaymentTitle2.setTextColor(Style.black1);
        tvPaymentTitle2.setTextSize(SkbApp.style.fontsize(36, false));

        tvAmountUnit.setTextSize(SkbApp.style.fontsize(30, false));
        tvAmountUnit.setTextColor(Style.gray1);

        etAmountDefault.setTextSize(SkbApp.style.fontsize(60, false));
        etAmountDefault.setTextColor(Style.black1);

        tvAmountDefault.setTextSize(SkbApp.style.fontsize(60, false));
        tvAmountDefault.setTextColor(Style.black1);
        tvExplainTitle.setTextSize(SkbApp.style.fontsize(28, false));
        tvExplainTitle.setTextColor(Style.black1);

        tvExplainContent.setTextSize(SkbApp.style.fontsize(24, false));
        tvExplainContent.setTextColor(Style.gray2);

        tvUserNamePhone.setTextSize(SkbApp.style.fontsize(28, false));
        tvUserNamePhone.setTextColor(Style.gray1);
        tvUserAddress.setTextSize(SkbApp.style.fontsize(24, false));
        tvUserAddress.setTextColor(Style.gray2);

        underline.setBackgroundColor(Style.gray4);
        underline2.setBackgroundColor(Style.gray4);
        underline3.setBackgroundColor(Style.gray4);
        underline4.setBackgroundColor(Style.gray4);

        // Vertical scrolling is turned off for the list, so the list does not scroll on its own.
        ervTransaction.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new UserTransactionAdapter(this);
        ervTransaction.setAdapter(adapter);
        // Each call takes three colours, one per button state; both buttons use the same theme
        // scheme.
        btnPay.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnPay.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        btnBuy.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnBuy.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        // The WeChat API is created and registered here, before prepared_pay can send a PayReq
        // through msgApi.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        msgApi.registerApp("YOUR_WX_APP_ID");
        // Registered once per activity; onDestroy unregisters it.
        registorPayBroadCast();
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }


    /**
     * Acts only when isServer is true; other calls do nothing. A response that does not parse
     * shows an alert and closes the screen. So does an rt.s of false, which shows the server's
     * d.msg. On success the page, parameter and pay_result parts are read and stored.
     */
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        LogUtil.e(" curUnitData  :" + serverResData);
        if (isServer) {
            JSONObject jsonObject = JsonUtil.toJSONObject(serverResData);
            if (jsonObject == null) {
                Alert.open("服务器忙");
                finish();
            } else {
                // Expects an rt object in any parseable response; its boolean s decides success.
                JSONObject rt = jsonObject.getJSONObject("rt");
                boolean s = rt.getBooleanValue("s");
                if (s) {
                    JSONObject rt_unit_data = rt.getJSONObject("d");
                    String page = JsonUtil.getJsonData(rt_unit_data, "page");
                    JSONObject pageJsonObj = JsonUtil.toJSONObject(page);
                    parameter = JsonUtil.getJsonData(rt_unit_data, "parameter");
                    String pay_result = JsonUtil.getJsonData(rt_unit_data, "pay_result");
                    JSONObject payResultJsonObj = JsonUtil.toJSONObject(pay_result);

                    // Keys are given as dotted paths into the pay_result object, which is expected
                    // to hold failed and success sub-objects.
                    failed_title = JsonUtil.getJsonData(payResultJsonObj, "failed.title");
                    failed_btns = JsonUtil.getJsonData(payResultJsonObj, "failed.btns");
                    success_title = JsonUtil.getJsonData(payResultJsonObj, "success.title");
                    success_btns = JsonUtil.getJsonData(payResultJsonObj, "success.btns");

                    // The left-button command is stored apart from the click, so both onClick and
                    // onBackPressed can run it later.
                    topbar_btn_left_cmdType = JsonUtil.getJsonData(pageJsonObj, "topbar.btn_left.cmd_click.cmdType");
                    topbar_btn_left_param = JsonUtil.getJsonData(pageJsonObj, "topbar.btn_left.cmd_click.param");
                    String topbar_title = JsonUtil.getJsonData(pageJsonObj, "topbar.title");
                    tvTopbarTitle.setText(topbar_title);
                    String btn_left_icon = JsonUtil.getJsonData(pageJsonObj, "topbar.btn_left.icon");
                    // The raw icon name is mapped through the style to a usable image string
                    // before it is bound with the gray2 tint.
                    btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
                    CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

                    String areas = JsonUtil.getJsonData(pageJsonObj, "areas");
                    setAreasUIData(areas);
                } else {
                    Alert.open(JsonUtil.getJsonData(rt.getJSONObject("d"), "msg"));
                    finish();
                }
            }
        }
    }

    /**
     * Walks the areas array in order. Each known key makes its section visible and fills it, and
     * unknown keys are skipped. Sections not listed keep the visibility set in the layout. Fields
     * such as addressParam, paymentMethodDefault and the button commands are set here, so the
     * click handlers depend on this having run.
     */
    private void setAreasUIData(String areas) {
        JSONArray jsonArray = JsonUtil.toJSONArray(areas);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject pageDataJsonObj = jsonArray.getJSONObject(i);
            String pageKey = pageDataJsonObj.getString("key");
            // Each area must carry a "key": a switch on a null String throws a
            // NullPointerException.
            switch (pageKey) {
                case "area_transaction":
                    llAreaTransaction.setVisibility(View.VISIBLE);
                    final String transaction_areatitle = pageDataJsonObj.getString("areatitle");
                    tvTransactionTitle.setText(transaction_areatitle);
                    final JSONArray area1 = pageDataJsonObj.getJSONArray("area1");
                    final JSONArray area2 = pageDataJsonObj.getJSONArray("area2");
                    // Turning the two JSON arrays into beans runs on the io scheduler, and the
                    // adapter is updated on the main thread. The clear before addAll means a
                    // repeated load replaces the rows instead of appending them.
                    Observable.create(new Observable.OnSubscribe<List<Object>>() {
                        @Override
                        public void call(Subscriber<? super List<Object>> subscriber) {
                            List<Object> list = genTransactionAreaList(area1, area2);
                            subscriber.onNext(list);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Object>>() {
                        @Override
                        public void call(List<Object> objects) {
                            adapter.clear();
                            adapter.addAll(objects);
                        }
                    });
                    break;
                case "area_address":
                    llAreaAddress.setVisibility(View.VISIBLE);
                    JSONObject areaAddressJsonObj = pageDataJsonObj.getJSONObject("area_address");
                    String areatitle = areaAddressJsonObj.getString("areatitle");
                    tvAreatitle.setText(areatitle);
                    addressCmdType = JsonUtil.getJsonData(areaAddressJsonObj, "cmd_click.cmdType");
                    addressParam = JsonUtil.getJsonData(areaAddressJsonObj, "cmd_click.param");
                    // The shared back icon is loaded as a bitmap, turned 180 degrees and tinted
                    // gray2. It is set asynchronously when Glide delivers it.
                    Glide.with(this).load(icBackUrl).asBitmap().transform(new RotateTransformation(this, 180))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                                    ivAddressBack.setImageDrawable(tint_drawable);
                                }
                            });
                    // Stored addresses are parsed into beans; the list decides whether the address
                    // command is opened in select mode with type 2 (addresses exist) or type 1
                    // (none).
                    String publicPool = Pdu.dp.get("p.user.address");
                    addressBeen = JsonUtil.toJSONArray(publicPool, AddressBean.class);
                    // The action is set to select on every pass through this case, before the type
                    // is chosen.
                    addressParam = Pdu.dp.updateNode(addressParam, "options.constructParam.action", "select");
                    if (addressBeen.size() > 0) {
                        addressParam = Pdu.dp.updateNode(addressParam, "options.constructParam.type", 2);
                        boolean flag = false;
                        // Binds only the first address whose defaultX is 1 and then stops. For
                        // example, with three addresses where the second and third are defaults,
                        // only the second is shown.
                        for (int j = 0; j < addressBeen.size(); j++) {
                            AddressBean addressBean = addressBeen.get(j);
                            if (addressBean.defaultX == 1) {
                                flag = true;
                                bindAddressData(addressBean);
                                break;
                            }
                        }
                        // No default among existing addresses: the server placeholder texts text1
                        // and text2 are shown, and the type stays 2.
                        if (!flag) {
                            String text1 = areaAddressJsonObj.getString("text1");
                            // The name/phone line is hidden when text1 is empty, but its text is
                            // still set so the emptiness check in onClick sees it.
                            if (TextUtils.isEmpty(text1)) {
                                tvUserNamePhone.setVisibility(View.GONE);
                            } else {
                                tvUserNamePhone.setVisibility(View.VISIBLE);
                            }
                            tvUserNamePhone.setText(text1);
                            String text2 = areaAddressJsonObj.getString("text2");
                            tvUserAddress.setText(text2);
                        }
                    } else {
                        String text1 = areaAddressJsonObj.getString("text1");
                        if (TextUtils.isEmpty(text1)) {
                            tvUserNamePhone.setVisibility(View.GONE);
                        } else {
                            tvUserNamePhone.setVisibility(View.VISIBLE);
                        }
                        tvUserNamePhone.setText(text1);
                        String text2 = areaAddressJsonObj.getString("text2");
                        tvUserAddress.setText(text2);
                        // With no stored addresses the type becomes 1, unlike the branch above.
                        addressParam = Pdu.dp.updateNode(addressParam, "options.constructParam.type", 1);
                    }

                    // Icon tinted gray2 like the other address-area images.
                    String addressIcon = areaAddressJsonObj.getString("icon");
                    addressIcon = SkbApp.style.iconStr(addressIcon);
                    CommonUtil.bindImgWithColor(addressIcon, Style.gray2, ivAddress);
                    break;
                case "area_payment_oap": {
                    llAreaPaymentOap.setVisibility(View.VISIBLE);
                    // The amount settings come from the area_amount sub-object, and the method
                    // list and button come from siblings in the same area.
                    JSONObject areaAmountJsonObj = pageDataJsonObj.getJSONObject("area_amount");
                    String amountAreatitle = areaAmountJsonObj.getString("areatitle");
                    String amount_default = areaAmountJsonObj.getString("amount_default");
                    String amount_mini = areaAmountJsonObj.getString("amount_mini");
                    // amount_mini is optional. When present it is parsed as a float, for example
                    // "10" gives 10.0f; otherwise amount_min stays 0.
                    if (!TextUtils.isEmpty(amount_mini))
                        amount_min = Float.parseFloat(amount_mini);
                    String currency = areaAmountJsonObj.getString("currency");
                    boolean changeable = areaAmountJsonObj.getBooleanValue("changeable");

                    tvPaymentTitle.setText(amountAreatitle);
                    tvAmountUnit.setText(currency);
                    // The edit text gets the default even when the amount is fixed, because the
                    // pay click reads the amount only from the edit text. INVISIBLE keeps layout
                    // space, so the two views swap in place.
                    etAmountDefault.setText(amount_default);
                    if (changeable) {
                        etAmountDefault.setVisibility(View.VISIBLE);
                        tvAmountDefault.setVisibility(View.INVISIBLE);
                    } else {
                        tvAmountDefault.setText(amount_default);
                        etAmountDefault.setVisibility(View.INVISIBLE);
                        tvAmountDefault.setVisibility(View.VISIBLE);
                    }
                    JSONObject areaPaymentmethodJsonObj = pageDataJsonObj.getJSONObject("area_paymentmethod");
                    String areatitle2 = areaPaymentmethodJsonObj.getString("areatitle");
                    paymentMethodDefault = areaPaymentmethodJsonObj.getString("default");
                    JSONObject listJsonObj = areaPaymentmethodJsonObj.getJSONObject("list");
                    JSONObject alipayJsonObj = listJsonObj.getJSONObject("alipay");
                    // A method row is shown only when its entry exists under list; a missing entry
                    // hides the row.
                    if (alipayJsonObj != null) {
                        llAlipay.setVisibility(View.VISIBLE);
                        String alipay_icon = alipayJsonObj.getString("icon");
                        alipay_icon = SkbApp.style.iconStr(alipay_icon);
                        String alipay_label = alipayJsonObj.getString("label");
                        Glide.with(SkbApp.getmContext()).load(alipay_icon).into(ivAlipayLeft);
                        tvAlipay.setText(alipay_label);
                    } else {
                        llAlipay.setVisibility(View.GONE);
                    }

                    JSONObject weixinJsonObj = listJsonObj.getJSONObject("weixin");
                    if (weixinJsonObj != null) {
                        llWx.setVisibility(View.VISIBLE);
                        String wechat_icon = weixinJsonObj.getString("icon");
                        wechat_icon = SkbApp.style.iconStr(wechat_icon);
                        String wechat_label = weixinJsonObj.getString("label");
                        Glide.with(SkbApp.getmContext()).load(wechat_icon).into(ivWxLeft);
                        tvWx.setText(wechat_label);
                    } else {
                        llWx.setVisibility(View.GONE);
                    }
                    tvPaymentTitle2.setText(areatitle2);
                    // Marks the server's default method. A value other than alipay or weixin is
                    // still stored but leaves both marks as they were.
                    selectPayWay(paymentMethodDefault);

                    JSONObject btnJsonObj = pageDataJsonObj.getJSONObject("btn");
                    String btn_pay_label = btnJsonObj.getString("label");
                    // The param is kept as a serialized JSON string because the command runner
                    // takes the param as a string.
                    btn_pay_cmdType = btnJsonObj.getJSONObject("cmd_click").getString("cmdType");
                    btn_pay_param = btnJsonObj.getJSONObject("cmd_click").getJSONObject("param").toJSONString();
                    btnPay.setText(btn_pay_label);
                    break;
                }
                case "area_buy":
                    // The buy area holds only a button; its command type and serialized param are
                    // stored for the btn_buy click.
                    llAreaBtn.setVisibility(View.VISIBLE);
                    JSONObject areaBuyBtnJsonObj = pageDataJsonObj.getJSONObject("btn");
                    String btn_buy_label = areaBuyBtnJsonObj.getString("label");
                    btn_buy_cmdType = areaBuyBtnJsonObj.getJSONObject("cmd_click").getString("cmdType");
                    btn_buy_param = areaBuyBtnJsonObj.getJSONObject("cmd_click").getJSONObject("param").toJSONString();
                    btnBuy.setText(btn_buy_label);
                    break;
                // The content lines are joined with a newline between them and none after the
                // last. For example ["a","b","c"] becomes "a\nb\nc".
                case "area_explain":
                    llAreaExplain.setVisibility(View.VISIBLE);
                    String explainTitle = pageDataJsonObj.getString("title");
                    tvExplainTitle.setText(explainTitle);
                    JSONArray explainJsonArr = pageDataJsonObj.getJSONArray("content");
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < explainJsonArr.size(); j++) {
                        String str = explainJsonArr.getString(j);
                        sb.append(str);
                        if (j < explainJsonArr.size() - 1) {
                            sb.append('\n');
                        }
                    }
                    tvExplainContent.setText(sb.toString());
                    break;
            }
        }
    }

    /**
     * Shows one address and records it in two places. addressData holds its JSON for the buy and
     * pay requests. Its consignee, phone, text and address are copied into options.constructParam
     * of addressParam, so the next tap on the address area carries them. It sets type 2 first
     * because an address is now selected.
     */
    private void bindAddressData(AddressBean addressBean) {
        addressParam = Pdu.dp.updateNode(addressParam, "options.constructParam.type", 2);
        addressData = JSON.toJSONString(addressBean);
        tvUserNamePhone.setVisibility(View.VISIBLE);
        tvUserNamePhone.setText(addressBean.consignee + "  " + addressBean.phone);
        // Commas are removed from text before the street address is appended. For example text
        // "A,B" and address "C" display as "ABC".
        tvUserAddress.setText(addressBean.text.replace(",", "") + addressBean.address);
        // Parses addressParam again after updateNode, so it relies on options.constructParam being
        // present in that string.
        JSONObject addressParamJsonObj = JsonUtil.toJSONObject(addressParam);
        JSONObject jsonObject = addressParamJsonObj.getJSONObject("options")
                .getJSONObject("constructParam");
        jsonObject.put("consignee", addressBean.consignee);
        jsonObject.put("phone", addressBean.phone);
        jsonObject.put("text", addressBean.text);
        jsonObject.put("address", addressBean.address);
        addressParam = addressParamJsonObj.toJSONString();
    }

    /**
     * Stores the method and swaps the two check icons: the chosen row gets the selected icon in
     * themeA1, and the other gets the unselected icon in gray2.
     */
    private void selectPayWay(String payWay) {
        paymentMethodDefault = payWay;
        switch (payWay) {
            case "alipay":
                CommonUtil.bindImgWithColor(xuanzhong, Style.themeA1, ivAlipayRight);
                CommonUtil.bindImgWithColor(no_xuanzhong, Style.gray2, ivWxRight);
                break;
            case "weixin":
                CommonUtil.bindImgWithColor(xuanzhong, Style.themeA1, ivWxRight);
                CommonUtil.bindImgWithColor(no_xuanzhong, Style.gray2, ivAlipayRight);
                break;
        }
    }

    /**
     * Builds the adapter rows: one bean for each area1 entry, then a single empty-string entry,
     * then one bean for each area2 entry. For example, 2 and 3 entries give 6 rows with "" at
     * index 2. It runs on the io thread from setAreasUIData.
     */
    private List<Object> genTransactionAreaList(JSONArray area1JsonArr, JSONArray area2JsonArr) {
        List<Object> allData = new ArrayList<>();
        int i;
        for (i = 0; i < area1JsonArr.size(); i++) {
            String data = area1JsonArr.getJSONObject(i).toJSONString();
            UserTransactionAreaBean bean = JsonUtil.toJSONObject(data, UserTransactionAreaBean.class);
            allData.add(bean);
        }
        allData.add("");
        for (i = 0; i < area2JsonArr.size(); i++) {
            String data = area2JsonArr.getJSONObject(i).toJSONString();
            UserTransactionAreaBean bean = JsonUtil.toJSONObject(data, UserTransactionAreaBean.class);
            allData.add(bean);
        }
        return allData;
    }

    /**
     * 业务单元重新加载时调用, 解析传回的地址并绑定到界面.
     *
     * @param options 交互反馈的数据
     */
    @Override
    public void reload(String options) {
        AddressBean addressBean = JsonUtil.toJSONObject(options, AddressBean.class);
        // A null parse result leaves the current address and addressParam unchanged.
        if (addressBean != null) {
            bindAddressData(addressBean);
        }
    }

    /**
     * One handler for all six clickable views, dispatched on the view id.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.btn_buy, R.id.ll_area_address, R.id.ll_wx, R.id.ll_alipay, R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_alipay:
                selectPayWay("alipay");
                break;
            case R.id.ll_wx:
                selectPayWay("weixin");
                break;
            // Runs the address command with the addressParam as it stands, including any fields
            // copied in by bindAddressData.
            case R.id.ll_area_address:
                Pdu.cmd.run(this, addressCmdType, addressParam);
                break;
            case R.id.btn_buy:
                // The address check applies only while the address section is visible. An empty
                // name/phone line or an empty address line blocks the purchase.
                if (llAreaAddress.getVisibility() == View.VISIBLE &&
                        (tvUserAddress.getText().toString().equals("") || tvUserNamePhone.getText().toString().equals(""))) {
                    Alert.open("请填写收货地址");
                    return;
                }
                // Loading starts and the result flag is reset before the command runs, so the
                // coming result can close the loading and open its dialog.
                this.loading.start();
                isAlreadyShowPayResult = false;
                Pdu.cmd.run(this, btn_buy_cmdType, btn_buy_param);

                break;
            case R.id.btn_pay:
                if (llAreaAddress.getVisibility() == View.VISIBLE &&
                        (tvUserAddress.getText().toString().equals("") || tvUserNamePhone.getText().toString().equals(""))) {
                    Alert.open("请填写收货地址");
                    return;
                }
                // The amount is read from the edit text even when the read-only label is shown,
                // which is why setAreasUIData fills both.
                String tempAmountText = etAmountDefault.getText().toString().trim();
                if (TextUtils.isEmpty(tempAmountText)) {
                    Alert.open("金额不能为空");
                    return;
                }
                try {
                    inputAmount = Float.parseFloat(tempAmountText);
                } catch (NumberFormatException e) {
                    Alert.open("金额格式不正确");
                    return;
                }
                // The minimum is inclusive. With amount_min 10, an input of 10 is accepted and
                // 9.99 is rejected.
                if (amount_min <= inputAmount) {
                    this.loading.start();
                    isAlreadyShowPayResult = false;
                    Pdu.cmd.run(this, btn_pay_cmdType, btn_pay_param);
                } else {
                    // The minimum is concatenated as a float, so 10 appears as "10.0".
                    Alert.open("充值金额不能低于" + amount_min + "元");
                }
                break;
        }
    }

    /**
     * Works through the activity passed in, cast to this class, so the argument must be this
     * activity. It copies the stored parameter and adds fields by reason. Recharge adds amount and
     * method; transaction adds method and address data; any other reason sends the copy unchanged.
     * It then calls the prepared_pay API, and the reply starts the SDK payment and polling. The
     * parameter must contain a reason, because a switch on a null String throws.
     */
    public void prepared_pay(Activity activity) {
        final UserTransactionActivity mActivity = (UserTransactionActivity) activity;
        final JSONObject parameterJsonObj = JsonUtil.toJSONObject(mActivity.parameter);
        String reason = parameterJsonObj.getString("reason");
        switch (reason) {
            case "recharge":
                parameterJsonObj.put("amount", mActivity.inputAmount);
                parameterJsonObj.put("paymentmethod", mActivity.paymentMethodDefault);
                break;
            case "transaction":
                parameterJsonObj.put("paymentmethod", mActivity.paymentMethodDefault);
                parameterJsonObj.put("address_data", mActivity.addressData);
                break;
        }
        String param = parameterJsonObj.toJSONString();
        Api api = new Api(mActivity.unit.unitKey, "prepared_pay", param,
                new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        LogUtil.e("success_result=" + success_result);
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        // Loading is closed as soon as any reply arrives, before the SDK is
                        // launched.
                        mActivity.loading.finish();
                        if (jsonObject == null) {
                            Alert.open("创建订单失败");
                        } else {
                            JSONObject rt = jsonObject.getJSONObject("rt");
                            boolean s = rt.getBooleanValue("s");
                            if (s) {
                                // The branch follows the method chosen when the reply arrives; any
                                // other value ends the flow here.
                                switch (mActivity.paymentMethodDefault) {
                                    case "weixin":
                                        JSONObject d = rt.getJSONObject("d");
                                        JSONObject create_data = d.getJSONObject("create_data");
                                        // The order number is saved before polling starts, because
                                        // every checkPayResult call sends it.
                                        mActivity.no = d.getString("no");
                                        mActivity.createIntervalTask();
                                        PayReq req = new PayReq();
                                        // Each PayReq field is copied from the matching lower-case
                                        // key of create_data.
                                        req.appId = create_data.getString("appid");
                                        req.partnerId = create_data.getString("partnerid");
                                        req.prepayId = create_data.getString("prepayid");
                                        req.nonceStr = create_data.getString("noncestr");
                                        req.timeStamp = create_data.getString("timestamp");
                                        req.packageValue = create_data.getString("package");
                                        req.sign = create_data.getString("paysign");
                                        Alert.open("正在调起支付，请稍后...");
                                        mActivity.msgApi.sendReq(req);
                                        break;
                                    case "alipay":
                                        JSONObject d2 = rt.getJSONObject("d");
                                        // For Alipay, create_data is read as a plain order string
                                        // rather than an object.
                                        final String orderInfo = d2.getString("create_data");
                                        mActivity.no = d2.getString("no");
                                        mActivity.createIntervalTask();
                                        // payV2 blocks until the Alipay flow returns, so it runs
                                        // on the io scheduler, and its result is delivered on the
                                        // main thread.
                                        Observable.create(new Observable.OnSubscribe<AlipayResult>() {
                                            @Override
                                            public void call(Subscriber<? super AlipayResult> subscriber) {
                                                PayTask alipay = new PayTask(mActivity);
                                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                                subscriber.onNext(new AlipayResult(result));
                                            }
                                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                                                subscribe(new Action1<AlipayResult>() {
                                                    @Override
                                                    public void call(AlipayResult alipayResult) {
                                                        alipayResult.getResult();
                                                        // Status 6001 stops the polling and the loading. Any
                                                        // other status triggers an immediate check, while
                                                        // polling goes on until a final status arrives.
                                                        if (TextUtils.equals(alipayResult.getResultStatus(), "6001")) {
                                                            Alert.open("用户取消");
                                                            mActivity.subscriber.unsubscribe();
                                                            mActivity.loading.finish();
                                                        } else {
                                                            mActivity.checkPayResult();
                                                        }
                                                    }
                                                });
                                        break;
                                }
                            } else {
                                // A failed order creation shows the server's d.msg and ends
                                // loading; no polling was started on this path.
                                Alert.open(JsonUtil.getJsonData(rt.getJSONObject("d"), "msg"));
                                mActivity.loading.finish();
                            }
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        Alert.open(failed_result);
                        mActivity.loading.finish();
                    }
                });
        api.request();
    }


    /**
     * Calls the buy API with the stored parameter plus address_data, which is null if no address
     * was bound. A parseable reply goes to payResultHandle with rt.s as the result. An unparseable
     * reply or an error only closes loading and shows an alert. Like prepared_pay, it works
     * through the passed activity cast to this class.
     */
    public void buy(final Activity activity) {
        final UserTransactionActivity mActivity = (UserTransactionActivity) activity;
        final JSONObject parameterJsonObj = JsonUtil.toJSONObject(mActivity.parameter);
        parameterJsonObj.put("address_data", mActivity.addressData);
        Api api = new Api(mActivity.unit.unitKey, "buy", parameterJsonObj.toJSONString(),
                new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        Log.e("TAG", "onResponse: " + success_result);
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        if (jsonObject == null) {
                            mActivity.loading.finish();
                            Alert.open("服务器忙");
                        } else {
                            boolean s = jsonObject.getJSONObject("rt").getBooleanValue("s");
                            if (s) {
                                mActivity.payResultHandle(true);
                            } else {
                                mActivity.payResultHandle(false);
                            }
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        mActivity.loading.finish();
                        Alert.open(failed_result);
                    }
                });
        // Loading is started again here even though the buy click already started it.
        mActivity.loading.start();
        api.request();
    }

    // 定时轮询支付结果
    private void createIntervalTask() {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        Observable<Long> observable = interval();
        subscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                LogUtil.d("onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("onError:" + e.getMessage());
            }

            @Override
            public void onNext(Long aLong) {
                LogUtil.d("interval:" + aLong);
                checkPayResult();
            }
        };
        observable.subscribe(subscriber);
    }

    /**
     * The null check keeps the receiver from being registered twice.
     */
    private void registorPayBroadCast() {
        if (mPayBroadCastRecevier == null) {
            mPayBroadCastRecevier = new PayBroadCastRecevier();
            IntentFilter intentFilter = new IntentFilter("WXPayCallBack");
            registerReceiver(mPayBroadCastRecevier, intentFilter);
        }
    }

    /**
     * Listens for the WeChat result broadcast. Codes 0 and -1 trigger a result check, and -1 is
     * also the value used when the extra is missing. Code -2 stops polling and shows a cancel
     * alert. Any other code is ignored.
     */
    class PayBroadCastRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", -1);
            switch (code) {
                case 0:
                    checkPayResult();
                    break;
                case -1:
                    checkPayResult();
                    break;
                case -2:
                    loading.finish();
                    if (subscriber != null && !subscriber.isUnsubscribed()) {
                        subscriber.unsubscribe();
                    }
                    Alert.open("取消支付");
                    break;
            }
        }
    }

    /**
     * Asks the server for the status of order number no. Status 1 stops polling and shows success,
     * and status 3 stops polling and shows failure. Any other status leaves polling running for
     * the next tick. An rt.s of false stops polling and shows failure. An unparseable reply stops
     * polling and ends loading.
     */
    private void checkPayResult() {
        Map<String, Object> map = new HashMap<>();
        map.put("no", no);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "check_pay_result", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                LogUtil.d("success_result:" + success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject == null) {
                    if (subscriber != null && !subscriber.isUnsubscribed()) {
                        subscriber.unsubscribe();
                    }
                    loading.finish();
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        int status = rt.getJSONObject("d").getIntValue("status");
                        switch (status) {
                            case 1:
                                if (subscriber != null && !subscriber.isUnsubscribed()) {
                                    subscriber.unsubscribe();
                                }
                                payResultHandle(true);
                                break;
                            case 3:
                                if (subscriber != null && !subscriber.isUnsubscribed()) {
                                    subscriber.unsubscribe();
                                }
                                payResultHandle(false);
                                break;
                        }
                    } else {
                        if (subscriber != null && !subscriber.isUnsubscribed()) {
                            subscriber.unsubscribe();
                        }
                        payResultHandle(false);
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
                // A transport error only shows an alert; polling, if active, keeps running and
                // loading stays open.
                Alert.open(failed_result);
            }
        });
        api.request();
    }

    /**
     * The receiver is unregistered and polling stopped before super.onDestroy, so no callback
     * reaches the closing activity through them.
     */
    @Override
    protected void onDestroy() {
        if (mPayBroadCastRecevier != null) {
            unregisterReceiver(mPayBroadCastRecevier);
        }
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Emits 0, 1, 2 and so on every five seconds, the first after five seconds, with each value
     * observed on the main thread.
     */
    private Observable<Long> interval() {
        return Observable.interval(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the first call after a reset shows a dialog. For example, if a poll tick and the WeChat
     * broadcast both get status 1, the second call finds the flag set and does nothing. The method
     * is synchronized, so two callers cannot both see the flag unset.
     */
    synchronized private void payResultHandle(boolean result) {
        if (!isAlreadyShowPayResult) {
            isAlreadyShowPayResult = true;
            this.loading.finish();
            if (result) {
                Confirm.open(this, success_title, "", success_btns);
            } else {
                Confirm.open(this, failed_title, "", failed_btns);
            }
        }
    }

    /**
     * Runs the top-left command instead of the default back behaviour; super is not called, so the
     * activity closes only if that command closes it.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
