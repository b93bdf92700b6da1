/*
 * Shows a form for adding or editing a delivery address and saves it through the unit's "save"
 * API. The page text (title, labels, placeholders, button label and back command) comes either
 * from an editData JSON passed in the bundle or from the unit data's data.pages.address_edit
 * object, and bindData applies it. When curData is present, it is an AddressBean JSON that
 * prefills the form and supplies the id that is sent with the save. The region field is filled
 * only from curData or from the bottom address dialog. After a successful save, an action of
 * "select" hands the address back through AtyManager; any other action shows the server message
 * and finishes with RESULT_OK.
 */
package cn.net.eldatia.dratelix.futures.units.user_address.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import cn.net.eldatia.dratelix.futures.pdu.utils.AtyManager;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_address.widget.AddressSelector;
import cn.net.eldatia.dratelix.futures.units.user_address.widget.BottomDialog;
import cn.net.eldatia.dratelix.futures.units.user_address.widget.OnAddressSelectedListener;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;
import cn.net.eldatia.dratelix.futures.widgets.switchbutton.SwitchButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * The activity implements both dialog callbacks itself, so the address dialog reports a selection
 * and a close request straight back here.
 */
public class AddressEditActivity extends BaseActivity implements AddressSelector.OnDialogCloseListener, OnAddressSelectedListener {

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
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.activity_address_edit)
    LinearLayout activityAddressEdit;
    @BindView(R.id.tv_consignee_des)
    TextView tvConsigneeDes;
    @BindView(R.id.et_consignee)
    EditText etConsignee;
    @BindView(R.id.tv_phone_des)
    TextView tvPhoneDes;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_region_des)
    TextView tvRegionDes;
    @BindView(R.id.et_region)
    TextView etRegion;
    @BindView(R.id.tv_address_des)
    TextView tvAddressDes;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_default_des)
    TextView tvDefaultDes;
    @BindView(R.id.switch_default_address)
    SwitchButton switchDefaultAddress;
    @BindView(R.id.btn_save)
    StateButton btnSave;
    @BindView(R.id.ll_consignee)
    LinearLayout llConsignee;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_region)
    LinearLayout llRegion;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.underline2)
    View underline2;
    @BindView(R.id.underline3)
    View underline3;
    @BindView(R.id.underline4)
    View underline4;
    @BindView(R.id.underline5)
    View underline5;
    private String topbarBtnLeftCmdType;
    private String topbarBtnLeftParam;
    /**
     * Comes from the construct param's "action"; only "select" changes what happens after a
     * successful save.
     */
    private String action;
    /**
     * Set only from curData in bindData; it stays null when the form is opened without an existing
     * address.
     */
    private String id;
    /**
     * Taken from the construct param's "type" unless the bundle carries its own "type", and sent
     * unchanged as "type" in the save request.
     */
    private int submitType;
    /**
     * These four hold the trimmed form values captured at save time, and the response callback
     * builds its AddressBean from them rather than from the views.
     */
    private String consignee;
    private String phone;
    private String region;
    private String address;
    /**
     * Created on the first region tap and reused after that, so later taps show the same dialog
     * instance.
     */
    private BottomDialog addressDialog;
    /**
     * JSON page config passed by the caller; when it is non-empty, the unit data is not consulted.
     */
    private String editData;
    /**
     * AddressBean JSON of the address being edited; when it is empty, the form starts blank.
     */
    private String curData;

    /**
     * Rebuilds the page from the unit data and ignores options.
     */
    @Override
    public void reload(String options) {
        constructUnitData();
    }

    @Override
    public void initData(Bundle bundle) {
        // Example: with a construct param type of 2, a bundle without "type" (read as -1) keeps 2,
        // while a bundle type of 1 replaces it; -1 works as the "not given" marker, so a caller
        // cannot pass -1 itself.
        JSONObject jsonObject = JsonUtil.toJSONObject(unit.constructParam);
        action = jsonObject.getString("action");
        submitType = jsonObject.getIntValue("type");

        int type = bundle.getInt("type", -1);
        if (type != -1) {
            submitType = type;
        }

        editData = bundle.getString("editData");
        curData = bundle.getString("curData");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first, because every line below touches a bound view.
        ButterKnife.bind(this, contentView);
        // Sizes come from SkbApp.style.fontsize using design units (36 for titles and the button,
        // 32 for fields and labels), and colours come from Style.
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setTextColor(Style.gray1);

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);

        activityAddressEdit.setBackgroundColor(Style.gray5);

        etConsignee.setTextSize(SkbApp.style.fontsize(32, false));
        etConsignee.setHintTextColor(Style.gray3);
        etConsignee.setTextColor(Style.black1);

        etPhone.setTextSize(SkbApp.style.fontsize(32, false));
        etPhone.setHintTextColor(Style.gray3);
        etPhone.setTextColor(Style.black1);

        etRegion.setTextSize(SkbApp.style.fontsize(32, false));
        etRegion.setTextColor(Style.black1);

        etAddress.setTextSize(SkbApp.style.fontsize(32, false));
        etAddress.setHintTextColor(Style.gray3);
        etAddress.setTextColor(Style.black1);

        llConsignee.setBackgroundColor(Style.white1);
        llPhone.setBackgroundColor(Style.white1);
        llRegion.setBackgroundColor(Style.white1);
        llAddress.setBackgroundColor(Style.white1);
        llDefault.setBackgroundColor(Style.white1);

        underline.setBackgroundColor(Style.gray4);
        underline2.setBackgroundColor(Style.gray4);
        underline3.setBackgroundColor(Style.gray4);
        underline4.setBackgroundColor(Style.gray4);
        underline5.setBackgroundColor(Style.gray4);

        tvDefaultDes.setTextSize(SkbApp.style.fontsize(32, false));
        tvAddressDes.setTextSize(SkbApp.style.fontsize(32, false));
        tvConsigneeDes.setTextSize(SkbApp.style.fontsize(32, false));
        tvRegionDes.setTextSize(SkbApp.style.fontsize(32, false));
        tvPhoneDes.setTextSize(SkbApp.style.fontsize(32, false));

        switchDefaultAddress.setTintColor(Style.themeA1);

        btnSave.setTextSize(SkbApp.style.fontsize(36, false));
        // The three state colours use themeA1 for the first state and themeA2 for the other two,
        // and the text colours follow the same pattern.
        btnSave.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnSave.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
    }

    @Override
    public void doBusiness() {
        // An empty or null editData falls back to the unit data; otherwise editData must have the
        // same shape as data.pages.address_edit, because both go through bindData.
        if (TextUtils.isEmpty(editData)) {
            constructUnitData();
        } else {
            JSONObject editJsonObj = JsonUtil.toJSONObject(editData);
            bindData(editJsonObj);
        }
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Walks data.pages.address_edit inside the unit data; the other two arguments are not
        // used.
        JSONObject editJsonObj = JsonUtil.toJSONObject(curUnitData).getJSONObject("data").getJSONObject("pages").getJSONObject("address_edit");
        bindData(editJsonObj);
    }

    /**
     * Expects topbar, form_fields with consignee, phone, region, address and default entries, and
     * btn_submit; each label is shown with a colon appended, so a label of "Phone" appears as
     * "Phone:".
     */
    private void bindData(JSONObject editJsonObj) {
        // The left-button command is stored because both the topbar tap and the back key run it.
        topbarBtnLeftCmdType = JsonUtil.getJsonData(editJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbarBtnLeftParam = JsonUtil.getJsonData(editJsonObj, "topbar.btn_left.cmd_click.param");

        String topbar_title = JsonUtil.getJsonData(editJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);

        String btn_left_icon = JsonUtil.getJsonData(editJsonObj, "topbar.btn_left.icon");
        // The icon name is mapped through iconStr before it is drawn tinted gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        JSONObject formFieldsJsonObj = editJsonObj.getJSONObject("form_fields");

        JSONObject consigneeJsonObj = formFieldsJsonObj.getJSONObject("consignee");
        String consigneeLabel = consigneeJsonObj.getString("label");
        String consigneePlaceholder = consigneeJsonObj.getString("placeholder");
        tvConsigneeDes.setText(consigneeLabel + ":");
        etConsignee.setHint(consigneePlaceholder);

        JSONObject phoneJsonObj = formFieldsJsonObj.getJSONObject("phone");
        String phoneLabel = phoneJsonObj.getString("label");
        String phonePlaceholder = phoneJsonObj.getString("placeholder");
        tvPhoneDes.setText(phoneLabel + ":");
        etPhone.setHint(phonePlaceholder);

        JSONObject regionJsonObj = formFieldsJsonObj.getJSONObject("region");
        String regionLabel = regionJsonObj.getString("label");
        String regionPlaceholder = regionJsonObj.getString("placeholder");

        tvRegionDes.setText(regionLabel + ":");
        etRegion.setHint(regionPlaceholder);

        JSONObject addressJsonObj = formFieldsJsonObj.getJSONObject("address");
        String addressLabel = addressJsonObj.getString("label");
        String addressPlaceholder = addressJsonObj.getString("placeholder");

        tvAddressDes.setText(addressLabel + ":");
        etAddress.setHint(addressPlaceholder);

        JSONObject defaultJsonObj = formFieldsJsonObj.getJSONObject("default");
        String defaultLabel = defaultJsonObj.getString("label");

        tvDefaultDes.setText(defaultLabel + ":");

        JSONObject btnSubmitJsonObj = editJsonObj.getJSONObject("btn_submit");
        String btnSubmitLabel = btnSubmitJsonObj.getString("label");
        btnSave.setText(btnSubmitLabel);

        // Prefilling happens after the labels are set, so it fills a page that is already laid
        // out.
        if (!TextUtils.isEmpty(curData)) {
            AddressBean addressBean = JsonUtil.toJSONObject(curData, AddressBean.class);
            id = addressBean.id;
            etConsignee.setText(addressBean.consignee);
            etPhone.setText(addressBean.phone);
            // Commas are dropped so the stored text matches how onAddressSelected joins names with
            // no separator; for example, "A,B,C" becomes "ABC".
            etRegion.setText(addressBean.text.replace(",", ""));
            etAddress.setText(addressBean.address);
            switchDefaultAddress.setChecked(addressBean.defaultX == 1);
            int defaultX = addressBean.defaultX;
            // For the current default address, the default row is hidden, so the switch stays
            // checked as set just above and a save sends default 1.
            if (defaultX == 1) {
                llDefault.setVisibility(View.GONE);
            }
        }
    }


    /**
     * ButterKnife routes taps here only from the views whose ids appear in this list, and the
     * switch below compares against R.id constants, so a case only runs if its view's id is listed
     * here.
     */
    @OnClick({2131689760, 2131689679, 2131689687, 2131689691, 2131689681})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_default:
                boolean checked = switchDefaultAddress.isChecked();
                // Tapping anywhere on the default row flips the switch.
                switchDefaultAddress.setChecked(checked?false:true);
                break;
            case R.id.btn_save:
                // The fields are checked in form order, and the first empty one shows its own
                // "cannot be empty" alert and stops; for example, a filled consignee with a blank
                // phone alerts about the phone, and no request is made.
                consignee = etConsignee.getText().toString().trim();
                if (TextUtils.isEmpty(consignee)) {
                    Alert.open("收货人不能填写为空");
                    return;
                }

                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Alert.open("联系电话不能填写为空");
                    return;
                }

                // The region field can only have been filled from curData or the dialog, since it
                // is a TextView the user cannot type into.
                region = etRegion.getText().toString().trim();
                if (TextUtils.isEmpty(region)) {
                    Alert.open("所在地区不能填写为空");
                    return;
                }

                address = etAddress.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    Alert.open("详细地址不能填写为空");
                    return;
                }
                JSONObject paramJsonObj = new JSONObject();
                paramJsonObj.put("id", id);
                paramJsonObj.put("type", submitType);
                paramJsonObj.put("consignee", consignee);
                paramJsonObj.put("phone", phone);
                // No region code is sent; the dialog callback gives only names, so the region goes
                // out as the joined "text".
                paramJsonObj.put("code", null);
                paramJsonObj.put("text", region);
                paramJsonObj.put("address", address);
                // The switch state is sent as 1 for checked and 0 for unchecked, the same encoding
                // bindData reads from defaultX.
                paramJsonObj.put("default", switchDefaultAddress.isChecked() ? 1 : 0);

                Api api = new Api(unit.unitKey, "save", paramJsonObj.toJSONString(), new ApiCallBack() {
                    @Override
                    public void onResponse(String response, boolean success) {
                        // The loading indicator is finished first in both callbacks, so it closes
                        // whether the request succeeds, fails or returns unreadable data.
                        loading.finish();
                        JSONObject jsonObject = JsonUtil.toJSONObject(response);
                        // A response that does not parse as JSON shows a "server busy" alert.
                        if (jsonObject == null) {
                            Alert.open("服务器忙");
                            return;
                        }
                        JSONObject rtJsonObj = jsonObject.getJSONObject("rt");
                        // Success is read from rt.s; when it is false, the message comes from
                        // rt.d.msg.
                        boolean status = rtJsonObj.getBooleanValue("s");
                        if (status) {
                            // For "select", the saved values are rebuilt as an AddressBean and
                            // serialised into "options", with "reload" as the action, and put on
                            // this activity's own intent before it is handed to AtyManager with
                            // the unit key.
                            if ("select".equals(action)) {
                                AddressBean addressBean = new AddressBean();
                                addressBean.address = address;
                                addressBean.consignee = consignee;
                                addressBean.phone = phone;
                                addressBean.text = region;
                                addressBean.id = id;
                                // This reads the switch again when the response arrives instead of
                                // using the value that was sent.
                                addressBean.defaultX = switchDefaultAddress.isChecked() ? 1 : 0;
                                String options = JSON.toJSONString(addressBean);
                                Intent data = getIntent();
                                data.putExtra("action", "reload");
                                data.putExtra("options", options);
                                AtyManager.getInstance().removeUnitActivity(unit.unitKey, data);
                            } else {
                                // Here the "d" object and its message are optional; the message is
                                // shown only when present, and the activity then reports RESULT_OK
                                // and finishes.
                                JSONObject dJsonObj = rtJsonObj.getJSONObject("d");
                                String msg = dJsonObj == null ? null : dJsonObj.getString("msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    Alert.open(msg);
                                }
                                setResult(RESULT_OK);
                                finish();
                            }

                        } else {
                            String msg = rtJsonObj.getJSONObject("d").getString("msg");
                            Alert.open(msg);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        loading.finish();
                        Alert.open(message);
                    }
                });
                // The indicator starts before the request is sent, so either callback finishes an
                // indicator that is already running.
                loading.start();
                api.request();
                break;
            case R.id.ll_topbar_Left:
                // The left topbar button runs the command from the page config rather than simply
                // finishing.
                Pdu.cmd.run(this, topbarBtnLeftCmdType, topbarBtnLeftParam);
                break;
            case R.id.et_region:
                // Tapping the region field is the only way to open the address selector.
                openAddressDialog();
                break;
        }
    }

    /**
     * Back does not call super; it runs the same configured command as the topbar left button, so
     * the back key does only what that command does.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, topbarBtnLeftCmdType, topbarBtnLeftParam);
    }


    private void openAddressDialog() {
        if (addressDialog != null) {
            addressDialog.show();
        } else {
            // Both listeners point at this activity, which then receives onAddressSelected and
            // dialogclose.
            addressDialog = new BottomDialog(this);
            //设置选中回调
            addressDialog.setOnAddressSelectedListener(this);
            //设置弹窗关闭监听
            addressDialog.setDialogDismisListener(this);
            //设置默认字体大小
            addressDialog.setTextSize(14.0f);
            //设置指示器颜色
            addressDialog.setIndicatorBackgroundColor(Style.themeA1);
            //设置文字选中颜色
            addressDialog.setTextSelectedColor(Style.gray1);
            //设置文字未选中颜色
            addressDialog.setTextUnSelectedColor(Style.themeA1);
            //显示弹窗！
            addressDialog.show();
        }
    }

    /**
     * Called both by the dialog's close listener and after a selection; the null check covers the
     * case where the dialog was never created.
     */
    @Override
    public void dialogclose() {
        if (addressDialog != null) {
            addressDialog.dismiss();
        }
    }

    @Override
    public void onAddressSelected(String province, String city, String county, String street) {
        // The four names are joined with no separator; for example, "A", "B", "C" and "D" give
        // "ABCD", which is also what bindData produces from a comma-separated curData text.
        etRegion.setText(province + city + county + street);
        dialogclose();
    }
}
