/*
 * Displays one order's details, using two JSON payloads: page configuration text (reqParam)
 * supplies titles, labels, colors, commands and adapter settings, and order data (unitData)
 * supplies the values. The lifecycle hooks run in a set order. initData creates the progress
 * dialog and lists, and initView binds the views, styles them and shows the dialog. doBusiness
 * starts constructUnitData, and onConstructUnitData then fills the page. Order data is applied
 * after the configuration, because setData reads the currency, address label and area settings
 * that bindLocalData stores. The configured left-button command is kept in cmdtype and shared by
 * the topbar icon and the back key.
 */
package cn.net.eldatia.dratelix.futures.units.user_order_details.page;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import cn.net.eldatia.dratelix.futures.pdu.widget.Paste;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_order_details.adapter.DeliveryAdapter;
import cn.net.eldatia.dratelix.futures.units.user_order_details.adapter.ProductsAdapter;
import cn.net.eldatia.dratelix.futures.units.user_order_details.adapter.PromptAdapter;
import cn.net.eldatia.dratelix.futures.units.user_order_details.model.DeliveryBean;
import cn.net.eldatia.dratelix.futures.units.user_order_details.model.ProductsBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UserOrderDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    @BindView(R.id.ll_express_info)
    LinearLayout llExpressInfo;
    @BindView(R.id.v_order_info)
    View vOrderInfo;
    @BindView(R.id.tv_order_info)
    TextView tvOrderInfo;
    @BindView(R.id.tv_order_money_label)
    TextView tvOrderMoneyLabel;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.tv_order_no_label)
    TextView tvOrderNoLabel;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_order_time_label)
    TextView tvOrderTimeLabel;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.ll_order_info)
    LinearLayout llOrderInfo;
    @BindView(R.id.v_products_info)
    View vProductsInfo;
    @BindView(R.id.tv_products_info)
    TextView tvProductsInfo;
    @BindView(R.id.rv_products)
    RecyclerView rvProducts;
    @BindView(R.id.ll_products)
    LinearLayout llProducts;
    @BindView(R.id.tv_prompt_label)
    TextView tvPromptLabel;
    @BindView(R.id.v_prompt)
    View vPrompt;
    @BindView(R.id.rv_prompt)
    RecyclerView rvPrompt;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.rv_express)
    RecyclerView rvExpress;
    @BindView(R.id.v_user_info)
    View vUserInfo;
    @BindView(R.id.tv_express_info)
    TextView tvExpressInfo;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    /**
     * Command type read from the topbar left-button configuration; null until bindLocalData runs,
     * and passed to Pdu.cmd.run by both onViewClicked and onBackPressed.
     */
    private String cmdtype;
    /**
     * Prefix placed directly before the order amount in setData.
     */
    private String currency;
    private ProgressDialog progressDialog;
    /**
     * Raw JSON text of the configuration's area_products section, handed unparsed to
     * ProductsAdapter.
     */
    private String area_products;
    /**
     * Raw JSON text of the area_express section, handed unparsed to DeliveryAdapter.
     */
    private String area_express;
    /**
     * Label shown before the consignee address, joined with a full-width colon.
     */
    private String text_address;
    /**
     * Replaced in setData by the parsed delivery list; the item-click listener reads this field
     * when clicked, so it indexes the list the adapter was built with.
     */
    private List<DeliveryBean> list_delivery;
    private Paste paste;
    private List<ProductsBean> list_prodicts;

    @Override
    public void initData(Bundle intentData) {
        // Not cancelable by back key or outside touch, so it stays up until onConstructUnitData or
        // setData dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        list_delivery = new ArrayList<>();
        list_prodicts = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_order_detail;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        // Must run before init or any data binding, since every @BindView field is null until
        // bound.
        ButterKnife.bind(this, view);
        paste = new Paste(this);
        // Shown before data arrives; dismissed after the order is rendered or when the data is
        // unusable.
        progressDialog.show();
        init();
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    /**
     * Only offline data (isOfflineData true) is handled; for any other call nothing is bound and
     * the dialog stays shown.
     */
    @Override
    public void onConstructUnitData(String reqParam, boolean isOfflineData, String unitData) {
        if (isOfflineData) {
            JSONObject pbObj = JsonUtil.toJSONObject(reqParam);
            // Configuration is bound first because setData depends on the currency, text_address
            // and area fields set here.
            bindLocalData(pbObj);

            JSONObject offlineDataJsonObj = JsonUtil.toJSONObject(unitData);
            if (offlineDataJsonObj != null) {
                // Expects order data shaped as {"rt": {"s": true, "d": {...}}}; only when s is
                // true is d rendered.
                JSONObject rt = offlineDataJsonObj.getJSONObject("rt");
                // fastjson's getBooleanValue yields false for a missing key, so an absent flag
                // takes the dismiss branch.
                boolean s = rt.getBooleanValue("s");
                if (s) {
                    JSONObject d = rt.getJSONObject("d");
                    setData(d);
                } else {
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void reload(String s) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.iv_topbar_left)
    public void onViewClicked() {
        // Runs the configured left-button command with no extra parameter.
        Pdu.cmd.run(this, cmdtype, null);
    }

    /**
     * Fills the order summary, then the express section only when d has an "express" object, then
     * the product list, and finally hides the progress dialog.
     */
    private void setData(JSONObject d) {
        tvOrderNo.setText(d.getString("no"));
        tvOrderTime.setText(d.getString("time"));
        tvStatus.setText(d.getString("status"));
        // Plain concatenation, e.g. currency "¥" and amount "12.50" give "¥12.50".
        tvOrderMoney.setText(currency + d.getString("amount"));
        if (d.getJSONObject("express") != null) {
            // The express block is made visible only here, when express data exists.
            llExpressInfo.setVisibility(View.VISIBLE);
            tvUserName.setText(JsonUtil.getJsonData(d, "express.consignee"));
            tvUserPhone.setText(JsonUtil.getJsonData(d, "express.phone"));
            // E.g. text_address "Address" and address "Main St 1" give "Address：Main St 1".
            tvUserAddress.setText(text_address + "：" + JsonUtil.getJsonData(d, "express.address"));
            // express.delivery is read as JSON text and parsed into DeliveryBean objects.
            list_delivery = JsonUtil.toJSONArray(JsonUtil.getJsonData(d, "express.delivery"), DeliveryBean.class);
            rvExpress.setLayoutManager(new LinearLayoutManager(this));
            DeliveryAdapter adapter = new DeliveryAdapter(this, list_delivery, area_express);
            rvExpress.setAdapter(adapter);
            // Clicking row i passes that entry's logistics_order to Paste.
            adapter.setOnItemClickListener(new DeliveryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    paste.open(list_delivery.get(i).logistics_order);
                }
            });
        }
        // Products are parsed and shown whether or not an express section exists.
        list_prodicts = JsonUtil.toJSONArray(JsonUtil.getJsonData(d, "products"), ProductsBean.class);
        rvProducts.setLayoutManager(new LinearLayoutManager(this));
        ProductsAdapter adapter = new ProductsAdapter(this, list_prodicts, area_products);
        rvProducts.setAdapter(adapter);
        // Dismissed only after both lists have adapters, so the page is complete when the dialog
        // closes.
        progressDialog.dismiss();
    }

    /**
     * Reads the page configuration by dot-separated paths under "data" and applies the topbar,
     * section labels and prompt list, then stores the values setData needs.
     */
    private void bindLocalData(JSONObject pbObj) {
        tvTopbarTitle.setText(JsonUtil.getJsonData(pbObj, "data.topbar.title"));
        String leftIcon = JsonUtil.getJsonData(pbObj, "data.topbar.btn_left.icon");

        // The icon name is resolved to an image URL by the app style, then loaded tinted with
        // Style.gray2.
        String leftUrl = SkbApp.style.iconStr(leftIcon);
        CommonUtil.bindImgWithColor(leftUrl, Style.gray2, ivTopbarLeft);
        cmdtype = JsonUtil.getJsonData(pbObj, "data.topbar.btn_left.cmd_click.cmdType");

        tvOrderInfo.setText(JsonUtil.getJsonData(pbObj, "data.area_info.label"));
        // Each order-info label gets a full-width colon appended, e.g. "Amount" becomes "Amount：".
        tvOrderMoneyLabel.setText(JsonUtil.getJsonData(pbObj, "data.area_info.text_amount") + "：");
        tvOrderNoLabel.setText(JsonUtil.getJsonData(pbObj, "data.area_info.text_no") + "：");
        tvOrderTimeLabel.setText(JsonUtil.getJsonData(pbObj, "data.area_info.text_time") + "：");
        tvExpressInfo.setText(JsonUtil.getJsonData(pbObj, "data.area_express.label"));
        tvProductsInfo.setText(JsonUtil.getJsonData(pbObj, "data.area_products.label"));
        tvPromptLabel.setText(JsonUtil.getJsonData(pbObj, "data.area_prompt.label"));
        String str = JsonUtil.getJsonData(pbObj, "data.area_prompt.text");
        // The prompt text is itself a JSON array string, parsed and rendered one entry per row by
        // PromptAdapter.
        JSONArray js = JsonUtil.toJSONArray(str);
        rvPrompt.setLayoutManager(new LinearLayoutManager(this));
        PromptAdapter adapter = new PromptAdapter(this, js);
        rvPrompt.setAdapter(adapter);
        currency = JsonUtil.getJsonData(pbObj, "data.area_products.currency");
        // Kept as JSON text, not parsed, because the adapters take the section as a string.
        area_express = JsonUtil.getJsonData(pbObj, "data.area_express");
        text_address = JsonUtil.getJsonData(pbObj, "data.area_express.text_address");
        area_products = JsonUtil.getJsonData(pbObj, "data.area_products");

    }

    /**
     * Applies the Style palette and font sizes to the bound views; it is called from initView
     * right after binding, since earlier the views are null.
     */
    private void init() {
        llView.setBackgroundColor(Style.gray5);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray5);
        tvTopbarTitle.setTextColor(Style.black1);
        tvExpressInfo.setTextColor(Style.black1);
        tvProductsInfo.setTextColor(Style.black1);
        tvPromptLabel.setTextColor(Style.black1);
        tvUserName.setTextColor(Style.black1);
        tvUserPhone.setTextColor(Style.black1);
        tvOrderTime.setTextColor(Style.gray1);
        tvOrderNo.setTextColor(Style.gray1);
        tvOrderTimeLabel.setTextColor(Style.gray2);
        tvOrderNoLabel.setTextColor(Style.gray2);
        tvOrderMoneyLabel.setTextColor(Style.gray2);
        tvUserAddress.setTextColor(Style.gray2);
        tvStatus.setTextColor(Style.themeA1);
        tvOrderMoney.setTextColor(Style.themeA1);
        vOrderInfo.setBackgroundColor(Style.themeA1);
        vProductsInfo.setBackgroundColor(Style.themeA1);
        vPrompt.setBackgroundColor(Style.themeA1);
        // Sizes come from SkbApp.style.fontsize, 32 for the title and 30 for the section labels
        // and user name.
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(32, false));
        tvOrderInfo.setTextSize(SkbApp.style.fontsize(30, false));
        tvExpressInfo.setTextSize(SkbApp.style.fontsize(30, false));
        tvProductsInfo.setTextSize(SkbApp.style.fontsize(30, false));
        tvPromptLabel.setTextSize(SkbApp.style.fontsize(30, false));
        tvUserName.setTextSize(SkbApp.style.fontsize(30, false));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back runs the configured command instead of the
        // default finish.
        Pdu.cmd.run(this, cmdtype, null);
    }


}
