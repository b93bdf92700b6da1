/*
 * Runs the registration screen: a form with nickname, mobile, auth code and password fields. Its
 * title, hints, button labels and back command come from the unit's JSON data in
 * onConstructUnitData. The resend button posts the mobile number as the unit's "submit_1" call
 * and, when "rt.s" is true, starts a one-second Handler countdown shown on that button. The loging
 * button posts all four fields as "submit_2" and, on success, runs the cmd_next command from the
 * response. A TextWatcher on every field shows each clear button only while its field has text and
 * enables the submit buttons only when their inputs allow it. The countdown and the watcher share
 * timeCount's effect on the button label and the btn_submit_1 text.
 */
package cn.net.eldatia.dratelix.futures.units.user_reg.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;
import cn.net.eldatia.dratelix.futures.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserRegActivity extends BaseActivity {
    @BindView(R.id.authcode_clear)
    Button authcodeClear;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.loging)
    StateButton loging;
    @BindView(R.id.nick_clear)
    Button nickClear;
    @BindView(R.id.password_clear)
    Button passwordClear;
    @BindView(R.id.phone_clear)
    Button phoneClear;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    MaterialEditText etPhone;
    @BindView(R.id.btn_resend)
    StateButton btnResend;
    @BindView(R.id.et_nick)
    MaterialEditText etNick;
    @BindView(R.id.et_authcode)
    MaterialEditText etAuthcode;
    @BindView(R.id.et_password)
    MaterialEditText etPassword;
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
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    private InputMethodManager manager;

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_reg;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Every @BindView field stays null until this bind call, so it must come before any view
        // is touched.
        ButterKnife.bind(this, view);
        tvTopbarTitle.setVisibility(View.INVISIBLE);
        llTopbarRight.setVisibility(View.INVISIBLE);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each field gets its own watcher instance so the watcher can tell which field changed.
        // Only the phone watcher's identity matters, for the resend button.
        etNick.addTextChangedListener(new MyWatcher(etNick));
        etPhone.addTextChangedListener(new MyWatcher(etPhone));
        etPassword.addTextChangedListener(new MyWatcher(etPassword));
        etAuthcode.addTextChangedListener(new MyWatcher(etAuthcode));
        // The register button starts disabled; only MyWatcher re-enables it, once all four fields
        // hold text.
        loging.setEnabled(false);
        etNick.requestFocus();
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    /**
     * Command type and parameter for the top-bar back button, read from unit data. Both the
     * left-button click and onBackPressed use them, and they are null until onConstructUnitData
     * has run.
     */
    private String btn_left_cmdType;
    private String btn_left_param;

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Each value is read by a dotted path into curUnitData; for example
        // "data.form.btn_submit_1.text" walks data, then form, then btn_submit_1, then text.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");

        String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.title");
        String input_authcode = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_authcode.placeholder");
        String input_nickname = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_nickname.placeholder");
        String input_mobile = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_mobile.placeholder");
        String input_password = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.input_password.placeholder");
        // Kept in a field, unlike the other labels, because the countdown restores this text when
        // it ends. MyWatcher also compares the button's current text with it to tell whether a
        // countdown is running.
        btn_submit_1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_1.text");
        String btn_submit_2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.form.btn_submit_2.text");


        tvTitle.setText(title);
        tvTitle.setTextSize(SkbApp.style.fontsize(70, false));
        tvTitle.setTextColor(Style.black1);

        etNick.setHint(input_nickname);
        etNick.setTextSize(SkbApp.style.fontsize(32, false));
        etNick.setHintTextColor(Style.gray3);
        etNick.setTextColor(Style.black1);
        etNick.setPrimaryColor(Style.themeA1);
        etNick.setUnderlineColor(Style.gray3);

        etPhone.setHint(input_mobile);
        etPhone.setTextSize(SkbApp.style.fontsize(32, false));
        etPhone.setHintTextColor(Style.gray3);
        etPhone.setTextColor(Style.black1);
        etPhone.setPrimaryColor(Style.themeA1);
        etPhone.setUnderlineColor(Style.gray3);

        etAuthcode.setHint(input_authcode);
        etAuthcode.setTextSize(SkbApp.style.fontsize(32, false));
        etAuthcode.setHintTextColor(Style.gray3);
        etAuthcode.setTextColor(Style.black1);
        etAuthcode.setPrimaryColor(Style.themeA1);
        etAuthcode.setUnderlineColor(Style.gray3);
        btnResend.setText(btn_submit_1);

        etPassword.setHint(input_password);
        etPassword.setTextSize(SkbApp.style.fontsize(32, false));
        etPassword.setHintTextColor(Style.gray3);
        etPassword.setTextColor(Style.black1);
        etPassword.setPrimaryColor(Style.themeA1);
        etPassword.setUnderlineColor(Style.gray3);

        loging.setText(btn_submit_2);
        loging.setTextSize(SkbApp.style.fontsize(36, false));
        loging.setStateBackgroundColor(Style.themeA1,Style.themeA2,Style.themeA2);
        loging.setStateTextColor(Style.white1,Style.themeA3,Style.themeA3);

        btnResend.setTextSize(SkbApp.style.fontsize(28, false));
        btnResend.setStateStrokeColor(Style.themeA1,Style.gray3, Style.gray3);
        btnResend.setStateTextColor(Style.themeA1,Style.gray3, Style.gray3);
        // Resend stays disabled until the phone watcher sees exactly 11 characters.
        btnResend.setEnabled(false);
        //左边图片

        String back_url = SkbApp.style.icon("back");
        CommonUtil.bindImgWithColor(back_url,Style.gray2,ivTopbarLeft);

    }

    @Override
    public void reload(String options) {

    }

    /**
     * One method handles all seven click targets, branching on the clicked view's id.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.nick_clear, R.id.loging, R.id.phone_clear, R.id.password_clear, R.id.btn_resend, R.id.authcode_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.nick_clear:
                etNick.setText("");
                break;
            case R.id.loging:
                // Values are trimmed before sending, so surrounding spaces are dropped.
                // MyWatcher's enable check counts untrimmed length, so a field holding only spaces
                // still enables the button and is sent as an empty string.
                String nick = etNick.getText().toString().trim();
                String mobile2 = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                String authcode = etAuthcode.getText().toString().trim();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile2);
                jsonObject.put("password", password);
                jsonObject.put("nickname", nick);
                jsonObject.put("authcode", authcode);
                // The request carries the unit's key, the action name "submit_2" and the four
                // trimmed fields as a JSON string. It is sent by api.request() below.
                Api api = new Api(unit.unitKey, "submit_2"
                        , jsonObject.toString()
                        , new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        // Both callbacks finish the loading indicator first, so it closes whether
                        // the server answers or the call fails.
                        loading.finish();
                        LogUtil.e("success_result="+success_result);
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                        // Success means the string "true" at rt.s. Any other value, including a
                        // missing one, counts as failure and shows rt.d.msg.
                        if (String.valueOf(true).equals(status)) {
                            String cmdType = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.cmdType");
                            String param = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.param");
                            Pdu.cmd.run(UserRegActivity.this, cmdType, param);

                        } else {
                            String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
                            Alert.open(msg);
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        LogUtil.e("failed_result="+failed_result);
                    }
                });
                // Loading starts before request() so the indicator covers the whole call.
                loading.start();
                api.request();
                break;
            case R.id.phone_clear:
                etPhone.setText("");
                break;
            case R.id.password_clear:
                etPassword.setText("");
                break;
            case R.id.btn_resend:
                String mobile = etPhone.getText().toString().toString();
                // An empty number shows an alert and returns before any loading or request starts.
                // Unlike the register path, the number is not trimmed here.
                if (TextUtils.isEmpty(mobile)) {
                    Alert.open("手机号不能为空");
                    return;
                }
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("mobile", mobile);
                loading.start();
                Api api2 = new Api(unit.unitKey, "submit_1"
                        , jsonObject2.toString()
                        , new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();
                        LogUtil.e("success_result="+success_result);
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                        if (String.valueOf(true).equals(status)) {

                            // Disabling the button and posting message 1 after 1000 ms starts the
                            // countdown. The label keeps btn_submit_1 until the first tick.
                            btnResend.setEnabled(false);
                            Message msg = handler.obtainMessage(1);
                            handler.sendMessageDelayed(msg, 1000);

                        }
                        // rt.d.msg is shown for both success and failure responses, since it sits
                        // outside the status check.
                        String msg = JsonUtil.getJsonData(jsonObject, "rt.d.msg");
                        Alert.open(msg);
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                        LogUtil.e("failed_result="+failed_result);
                    }
                });
                api2.request();
                break;
            case R.id.authcode_clear:
                etAuthcode.setText("");
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The back key runs the same command as the top-left button instead of the default finish.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    /**
     * Seconds left in the resend countdown. Each tick of message 1 lowers it by one.
     */
    private int timeCount = 60;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {

                case 1:
                    // Example: the first tick, 1 s after a successful submit_1, turns 60 into 59
                    // and shows "59s". After 60 ticks the count reaches 0, and the "0s" label is
                    // at once replaced below.
                    timeCount--;
                    btnResend.setText(timeCount + "s");
                    if (timeCount > 0) {
                        Message msg = handler.obtainMessage(1);
                        handler.sendMessageDelayed(msg, 1000);
                    } else {
                        // Resetting to 60 lets the next successful submit_1 start a full
                        // countdown. Restoring btn_submit_1 as the label also makes MyWatcher's
                        // text comparison match again.
                        timeCount = 60;
                        btnResend.setText(btn_submit_1);
                        btnResend.setEnabled(true);
                    }
                    break;
                 default:
                     break;
            }

            return false;
        }
    });
    /**
     * Empty until onConstructUnitData fills it. While it is empty, MyWatcher's label comparison
     * matches only a button whose text is also empty.
     */
    private String btn_submit_1="";
    public class MyWatcher implements TextWatcher {
        private EditText editText;

        public MyWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // Any change in any field recomputes all four clear buttons. Each is visible only
            // while its own field is non-empty.
            phoneClear.setVisibility(etPhone.getText().length() == 0 ? View.GONE : View.VISIBLE);
            nickClear.setVisibility(etNick.getText().length() == 0 ? View.GONE : View.VISIBLE);
            passwordClear.setVisibility(etPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);
            authcodeClear.setVisibility(etAuthcode.getText().length() == 0 ? View.GONE : View.VISIBLE);
            // Resend enablement changes only on phone edits, and only while the button shows its
            // normal label. During a countdown the text is like "42s", so the comparison fails and
            // typing cannot re-enable it early.
            if (editText == etPhone && btn_submit_1.equals(btnResend.getText().toString().trim())) {
                // Exactly 11 characters enables resend; 10 or 12 disable it.
                if (etPhone.getText().length() == 11) {
                    btnResend.setEnabled(true);
                } else {
                    btnResend.setEnabled(false);
                }
            }
            // Register is enabled only while all four fields are non-empty; emptying any one
            // disables it again.
            if (etPhone.getText().length() > 0 && etPassword.getText().length() > 0
                    && etNick.getText().length() > 0 && etAuthcode.getText().length() > 0) {
                loging.setEnabled(true);
            } else {
                loging.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }


    }
}
