/*
 * Drives a screen where the user enters a verification code and a new password for the mobile
 * number given in the page's JSON config. initData must run before initView. It pulls the top-bar
 * command, icon and title out of that JSON and computes font sizes, which initView uses after
 * binding the views to style the fields and fill in placeholders and button labels. One
 * text-watcher class, attached to both fields, enables the resend button once the password has six
 * characters, and the complete button once a code is also present. Resend posts the mobile number
 * to the submit_2 action and on success starts a one-second handler countdown on the button.
 * Complete posts the password and code to submit_userinfo and on success runs the cmd_next command
 * from the response.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import cn.net.eldatia.dratelix.futures.widgets.StateButton;
import cn.net.eldatia.dratelix.futures.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 类功能说明：手机验证码找回密码页编辑器
 */
public class UserCenterInfoPasswordActivity extends BaseActivity {


    /*************************************************
     * 私有变量定义区
     *************************************************/
    @BindView(R.id.iv_topbar_left)
    ImageView   ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView     tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView    ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout  flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView    ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView     tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View         topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.met_authcode)
    MaterialEditText metAuthcode;
    @BindView(R.id.authcode_clear)
    Button           authcodeClear;
    @BindView(R.id.btn_resend)
    StateButton      btnResend;
    @BindView(R.id.met_password)
    MaterialEditText metPassword;
    @BindView(R.id.password_clear)
    Button           passwordClear;
    @BindView(R.id.btn_complete)
    StateButton      btnComplete;
    @BindView(R.id.activity_user_center_info_password)
    LinearLayout     activityUserCenterInfoPassword;

    //pdu private
    private String pages_userinfo_password;
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    private String topbar_title;
    private String btn_left_icon;
    /**
     * Text sizes computed once in initData and applied to views in initView.
     */
    private int sp36, sp32, sp28;
    /**
     * Mobile number taken from the form JSON; sent as the only field of the resend request.
     */
    private String input_mobile_value;
    /**
     * Idle label of the resend button. The watcher compares the button text to it to tell idle
     * from countdown, and the countdown restores it when done.
     */
    private String btn_submit_1_text = ""; //获取验证码
    /**
     * Seconds left in the resend countdown; the handler lowers it once per tick and sets it back
     * to 60 when it reaches zero.
     */
    private int timeCount = 60;

    /**
     * 绑定业务单元数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Must be set here because initView reads these sizes right away.
        sp28 = SkbApp.style.fontsize(28, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);

        // Later lookups read dotted paths into this JSON; a missing path just leaves the matching
        // label or command unset here.
        pages_userinfo_password = savedInstanceState.getString("pages_userinfo_password");
        JSONObject pagesUserinfoPasswordJsonObj = JsonUtil.toJSONObject(pages_userinfo_password);

        // The back key and the top-bar left button both run this command type and param.
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "topbar.btn_left.cmd_click.param");

        btn_left_icon = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "topbar.btn_left.icon");
        // The icon name from JSON is mapped through the style before initView binds it, tinted, to
        // the left image.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);

         topbar_title = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "topbar.title");
    }

    /**
     * 绑定布局文件
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_info_password;
    }

    /**
     * 初始化显示View
     */
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Must come before any view access below, since the annotated fields are null until bound.
        ButterKnife.bind(this, contentView);

        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserCenterInfoPassword.setBackgroundColor(Style.white1);

        metPassword.setTextSize(sp32);
        metPassword.setHintTextColor(Style.gray3);
        metPassword.setTextColor(Style.black1);
        metPassword.setPrimaryColor(Style.themeA1);
        metPassword.setUnderlineColor(Style.gray3);
        metPassword.addTextChangedListener(new MyWatcher(metPassword));
        metPassword.requestFocus();

        metAuthcode.setTextSize(sp32);
        metAuthcode.setHintTextColor(Style.gray3);
        metAuthcode.setTextColor(Style.black1);
        metAuthcode.setPrimaryColor(Style.themeA1);
        metAuthcode.setUnderlineColor(Style.gray3);
        metAuthcode.addTextChangedListener(new MyWatcher(metAuthcode));

        btnResend.setTextSize(sp28);
        btnResend.setStateStrokeColor(Style.themeA1, Style.gray3, Style.gray3);
        btnResend.setStateTextColor(Style.themeA1, Style.gray3, Style.gray3);
        // Both buttons start disabled; only the text watcher turns them on.
        btnResend.setEnabled(false);

        btnComplete.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnComplete.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        btnComplete.setEnabled(false);

        tvTopbarTitle.setText(topbar_title);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        ////////////////////////////////////////////////
        JSONObject pagesUserinfoPasswordJsonObj = JsonUtil.toJSONObject(pages_userinfo_password);
        String input_password_placeholder = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.input_password.placeholder");
        input_mobile_value = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.input_mobile.value");
        input_mobile_value = Pdu.dp.str(input_mobile_value);
        metPassword.setHint(input_password_placeholder);

        String input_code_placeholder = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.input_code.placeholder");
        metAuthcode.setHint(input_code_placeholder);

        // Kept in a field, not a local, because the watcher and the countdown handler both need it
        // later.
        btn_submit_1_text = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.btn_submit_1.text");
        btnResend.setText(btn_submit_1_text);

        String btn_submit_2_text = JsonUtil.getJsonData(pagesUserinfoPasswordJsonObj, "form.btn_submit_2.text");
        btnComplete.setText(btn_submit_2_text);

        ////////////////////////////////////////////////

    }

    /**
     * 单元的数据及视图处理
     */
    @Override
    public void doBusiness() {

    }


    @OnClick({R.id.ll_topbar_Left, R.id.authcode_clear, R.id.btn_resend, R.id.password_clear, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(UserCenterInfoPasswordActivity.this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.authcode_clear:
                metAuthcode.setText("");
                break;
            case R.id.btn_resend:
                //提交请求
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", input_mobile_value);
                String param = new JSONObject(map).toJSONString();

                // The response's rt.d.msg is shown in an alert whether rt.s is true or false; only
                // success starts the countdown.
                Api api = new Api(unit.unitKey, "submit_2", param, new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();

                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        JSONObject rt = jsonObject.getJSONObject("rt");
                        boolean s = rt.getBooleanValue("s");
                        JSONObject d = rt.getJSONObject("d");
                        String msgText = d.getString("msg");
                        Alert.open(msgText);

                        if (s) { //true 成功
                            // Disabling first keeps the user from resending during the wait; the
                            // first tick fires after 1000 ms.
                            btnResend.setEnabled(false);
                            Message msg = handler.obtainMessage(1);
                            handler.sendMessageDelayed(msg, 1000);
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        // On error only the loading indicator is stopped, so the button stays
                        // enabled and the user can try again.
                        loading.finish();
                    }
                });
                // Started before the request and finished in both callbacks, so every request
                // closes the indicator it opened.
                loading.start();
                api.request();
                break;
            case R.id.btn_complete:
                // Both values are trimmed, so leading or trailing spaces typed in the fields are
                // not sent.
                String passwordText = metPassword.getText().toString().trim();
                String authCodeText = metAuthcode.getText().toString().trim();

                Map<String, Object> userInfoMap = new HashMap<>();
                Map<String, Object> dataMap = new HashMap<>();
                Map<String, Object> passwordMap = new HashMap<>();
                passwordMap.put("v", passwordText);
                passwordMap.put("vc", authCodeText);
                // With password "abc123" and code "4821" the body becomes
                // {"data":{"password":{"v":"abc123","vc":"4821"}}}.
                dataMap.put("password", new JSONObject(passwordMap));
                userInfoMap.put("data", new JSONObject(dataMap));
                String userInfoParam = new JSONObject(userInfoMap).toJSONString();

                Api userInfoApi = new Api(unit.unitKey, "submit_userinfo", userInfoParam, new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();

                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        JSONObject rt = jsonObject.getJSONObject("rt");
                        boolean s = rt.getBooleanValue("s");
                        JSONObject d = rt.getJSONObject("d");
                        String msgText = d.getString("msg");
                        Alert.open(msgText);
                        if (s) {
                            // On success the server chooses the next step through cmd_next. If its
                            // param object is absent, an empty string is passed as the param.
                            String cmdType = d.getJSONObject("cmd_next").getString("cmdType");
                            JSONObject jsonObject1 = d.getJSONObject("cmd_next").getJSONObject("param");
                            String param = "";
                            if (jsonObject1 != null) {
                                param = jsonObject1.toJSONString();
                            }
                            Pdu.cmd.run(UserCenterInfoPasswordActivity.this, cmdType, param);
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                    }
                });
                loading.start();
                userInfoApi.request();
                break;
            case R.id.password_clear:
                metPassword.setText("");
                break;
        }

    }


    /**
     * 文本输入框的监听
     */
    public class MyWatcher implements TextWatcher {

        private EditText editText;

        public MyWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke in either field recomputes both clear buttons, so each one shows only
            // while its field is non-empty.
            passwordClear.setVisibility(metPassword.getText().length() == 0 ? View.GONE : View.VISIBLE);
            authcodeClear.setVisibility(metAuthcode.getText().length() == 0 ? View.GONE : View.VISIBLE);

            // The resend button is toggled only from the password field and only while idle.
            // During a countdown its text reads like "42s", which differs from the idle label, so
            // password edits can't enable it early.
            if ((editText == metPassword) && (btn_submit_1_text.equals(btnResend.getText().toString().trim()))) {
                if (metPassword.getText().length() >= 6) {
                    btnResend.setEnabled(true);
                } else {
                    btnResend.setEnabled(false);
                }
            }

            // For example, password "12345" (5 chars) keeps complete disabled; "123456" plus a
            // one-digit code enables it.
            if (metPassword.getText().length() >= 6 && metAuthcode.getText().length() > 0) {
                btnComplete.setEnabled(true);
            } else {
                btnComplete.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Countdown driver for the resend button. Each message with what 1 is one tick and schedules
     * the next until the count runs out.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace: 60 becomes 59 and shows "59s", and so on. On the tick from 1 to 0 the
                    // else branch resets the count to 60 and restores the label at once, so "0s"
                    // is replaced in the same tick.
                    timeCount--;
                    btnResend.setText(timeCount + "s");
                    if (timeCount > 0) {
                        Message msg1 = handler.obtainMessage(1);
                        handler.sendMessageDelayed(msg1, 1000);
                    } else {
                        timeCount = 60;
                        btnResend.setText(btn_submit_1_text);
                        btnResend.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; this anonymous
            // Handler doesn't override it, so nothing more happens.
            return false;
        }
    });





    /*************************************************
     * pdu方法重写区
     *************************************************/

    /**
     * 构造单元数据
     *
     * @param serverResData
     */
    @Override
    public void onConstructUnitData(String currPageData, boolean isReload, String serverResData) {
    }

    /**
     * 单元刷新
     */
    @Override
    public void reload(String param) {
    }

    /**
     * back被执行
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does only what the configured
        // left-button command does.
        Pdu.cmd.run(UserCenterInfoPasswordActivity.this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

}
