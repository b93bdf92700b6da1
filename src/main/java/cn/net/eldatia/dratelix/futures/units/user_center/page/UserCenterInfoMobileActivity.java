/*
 * Shows a two-field form for changing the user's mobile number. Page texts, input hints and the
 * back command come from a JSON string passed in the launch extras. initData stores that string
 * and the top-bar values, and initView applies them, so initView relies on initData having run
 * first. One TextWatcher class keeps the clear buttons, the resend button and the confirm button
 * in step with the typed text. Resend posts the number as submit_1 and, on success, starts a
 * Handler countdown once per second that relabels the resend button until it is usable again.
 * Confirm posts the number and code as submit_userinfo and runs the next command the server
 * returns.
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

public class UserCenterInfoMobileActivity extends BaseActivity {
    /******************************************title布局****************************/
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
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    /******************************************内容布局****************************/
    @BindView(R.id.met_mobile)
    MaterialEditText metMobile;
    @BindView(R.id.mobile_clear)
    Button mobileClear;
    @BindView(R.id.met_authcode)
    MaterialEditText metAuthcode;
    @BindView(R.id.authcode_clear)
    Button authcodeClear;
    @BindView(R.id.btn_resend)
    StateButton btnResend;
    @BindView(R.id.btn_complete)
    StateButton btnComplete;
    @BindView(R.id.activity_user_center_info_mobile)
    LinearLayout activityUserCenterInfoMobile;

    /**
     * Text sizes fetched once in initData and applied to the title, the two inputs and the resend
     * button in initView.
     */
    private int sp28;
    private int sp32;
    private int sp36;
    /**
     * Raw page JSON from the launch extras, kept as a string so initView can parse it again for
     * the form texts.
     */
    private String pages_userinfo_mobile;
    /**
     * Command type and parameter that both the top-left button and the system back key run.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    private String topbar_title;
    private String btn_left_icon;
    /**
     * Idle label of the resend button. The watcher compares the button's current text with it to
     * tell whether a countdown is running, and the countdown restores it when it ends.
     */
    private String btn_submit_1_text = "";
    /**
     * Seconds left in the resend countdown: 60 while idle, and reset to 60 when a countdown
     * finishes.
     */
    private int timeCount = 60;

    /**
     * Countdown driver, bound to the looper of the thread that creates the activity; each message
     * with what == 1 is one tick. Example: after a successful submit_1, the first tick arrives one
     * second later and shows "59s". Each tick schedules the next, until the tick that shows "0s",
     * where timeCount has reached 0.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    timeCount--;
                    btnResend.setText(timeCount + "s");
                    // While time remains, the next tick is queued one second ahead. At 0, the "0s"
                    // label is replaced at once by the idle label, and the button is re-enabled.
                    // Its text then equals btn_submit_1_text again, so the watcher takes back
                    // control of its enabled state.
                    if (timeCount > 0) {
                        Message handlerMsg = handler.obtainMessage(1);
                        handler.sendMessageDelayed(handlerMsg, 1000);
                    } else {
                        timeCount = 60;
                        btnResend.setText(btn_submit_1_text);
                        btnResend.setEnabled(true);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void initData(Bundle extras) {
        sp28 = SkbApp.style.fontsize(28, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);
        // Precondition: extras must be non-null and hold the page JSON under this key, otherwise
        // this line throws a NullPointerException.
        pages_userinfo_mobile = extras.getString("pages_userinfo_mobile");
        JSONObject pagesUserinfoMobileJsonObj = JsonUtil.toJSONObject(pages_userinfo_mobile);
        // The two joined literals form the single lookup path topbar.btn_left.cmd_click.cmdType.
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.btn_left" +
                ".cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.btn_left.cmd_click.param");
        topbar_title = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.title");
        btn_left_icon = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj, "topbar.btn_left.icon");
        // The raw icon value from the config goes through the style helper before initView binds
        // it to the left image.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_info_mobile;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding has to come first, because every later statement in initView uses the bound view
        // fields.
        ButterKnife.bind(this, contentView);
        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserCenterInfoMobile.setBackgroundColor(Style.white1);
        //请输入手机号MTE控件
        metMobile.setTextSize(sp32);
        metMobile.setHintTextColor(Style.gray3);
        metMobile.setTextColor(Style.black1);
        metMobile.setPrimaryColor(Style.themeA1);
        metMobile.setUnderlineColor(Style.gray3);
        // Each input gets its own watcher instance, so the callback knows which field changed.
        metMobile.addTextChangedListener(new MyWatcher(metMobile));
        //当前默认为此页的焦点输入框
        metMobile.requestFocus();

        //验证码输入框MTE控件
        metAuthcode.setTextSize(sp32);
        metAuthcode.setHintTextColor(Style.gray3);
        metAuthcode.setTextColor(Style.black1);
        metAuthcode.setPrimaryColor(Style.themeA1);
        metAuthcode.setUnderlineColor(Style.gray3);
        metAuthcode.addTextChangedListener(new MyWatcher(metAuthcode));

        //倒计时按钮
        btnResend.setTextSize(sp28);
        btnResend.setStateStrokeColor(Style.themeA1, Style.gray3, Style.gray3);
        btnResend.setStateTextColor(Style.themeA1, Style.gray3, Style.gray3);
        // Both buttons start disabled. Only the watcher enables the confirm button, and only the
        // watcher or the end of a countdown enables resend.
        btnResend.setEnabled(false);

        //确定按钮
        btnComplete.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnComplete.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        btnComplete.setEnabled(false);

        tvTopbarTitle.setText(topbar_title);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        /**********************内容控件绑定数据***************************************/
        JSONObject pagesUserinfoMobileJsonObj1 = JsonUtil.toJSONObject(pages_userinfo_mobile);
        String input_mobile_placeholder = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj1, "form.input_mobile" +
                ".placeholder");
        metMobile.setHint(input_mobile_placeholder);
        String input_code_placeholder = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj1, "form.input_code" +
                ".placeholder");
        metAuthcode.setHint(input_code_placeholder);
        // Also stored in the field, so the countdown can restore this label and the watcher can
        // recognise the idle state.
        btn_submit_1_text = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj1, "form.btn_submit_1.text");
        btnResend.setText(btn_submit_1_text);
        String btn_submit_2_text = JsonUtil.getJsonData(pagesUserinfoMobileJsonObj1, "form.btn_submit_2.text");
        btnComplete.setText(btn_submit_2_text);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {

    }

    //文本输入框
    public class MyWatcher implements TextWatcher {

        /**
         * The input this watcher is attached to. It is compared by identity with metMobile to
         * decide whether the resend rule applies.
         */
        private EditText editText;

        public MyWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs on every edit of either input and recomputes all dependent controls from the
         * current texts of both fields, not just the edited one. So clearing a field through
         * setText("") updates the buttons the same way as typing does.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            //手机号
            mobileClear.setVisibility(metMobile.getText().length() == 0 ? View.GONE : View.VISIBLE);
            //验证码
            authcodeClear.setVisibility(metAuthcode.getText().length() == 0 ? View.GONE : View.VISIBLE);

            // The resend rule applies only to mobile edits, and only while idle. During a
            // countdown the label reads like "42s", which never equals the idle label, so typing
            // cannot re-enable the button mid-countdown.
            if (editText == metMobile) {
                String curBtnRsendText = btnResend.getText().toString().trim();
                if (btn_submit_1_text.equals(curBtnRsendText)) {
                    // Exactly 11 characters enables resend, while 10 or 12 disable it. Only the
                    // length is checked, not the characters.
                    if (metMobile.getText().length() == 11) {
                        btnResend.setEnabled(true);
                    } else {
                        btnResend.setEnabled(false);
                    }
                }
            }

            // Confirm needs an 11-character number and a non-empty code. Example: 11 digits with
            // an empty code leaves it disabled, and typing one code character enables it.
            if (metMobile.getText().length() == 11 && metAuthcode.getText().length() > 0) {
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
     * One handler for the five click targets; the binding class routes each of them here by view
     * id.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.mobile_clear, R.id.authcode_clear, R.id.btn_resend, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            //电话清空
            case R.id.mobile_clear:
                // Setting empty text fires the watcher, which hides this clear button and disables
                // confirm, and also disables resend if no countdown is running.
                metMobile.setText("");
                break;
            //验证码清空
            case R.id.authcode_clear:
                // Clearing the code fires the watcher too, which hides this clear button and
                // disables confirm.
                metAuthcode.setText("");
                break;
            //倒计时
            case R.id.btn_resend:
                //请求网络
                String mobileText = metMobile.getText().toString().trim();
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobileText);
                String param = new JSONObject(map).toJSONString();
                Api api = new Api(unit.unitKey, "submit_1", param, new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        // The loading indicator started below is closed on both the response path
                        // and the error path.
                        loading.finish();
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        // Reads the boolean rt.s and the text rt.d.msg from the reply. The message
                        // is shown whether s is true or false.
                        JSONObject rt = jsonObject.getJSONObject("rt");
                        boolean s = rt.getBooleanValue("s");
                        String msgText = rt.getJSONObject("d").getString("msg");
                        Alert.open(msgText);
                        if (s) {
                            // Disabled before the first tick, so it cannot be tapped again while
                            // the countdown runs.
                            btnResend.setEnabled(false);
                            Message msg = handler.obtainMessage(1);
                            handler.sendMessageDelayed(msg, 1000);
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        // On failure only the loading indicator is closed; the resend button stays
                        // enabled for another try.
                        loading.finish();
                    }
                });
                // Started before request(), so a callback, even one delivered during request(),
                // finishes an indicator that is already showing.
                loading.start();
                api.request();
                break;
            //确定响应
            case R.id.btn_complete:
                //请求数据
                String phoneNumberText = metMobile.getText().toString().trim();
                String authCodeText = metAuthcode.getText().toString().trim();
                Map<String, Object> mobileMap = new HashMap<>();
                Map<String, Object> map2 = new HashMap<>();
                Map<String, Object> map3 = new HashMap<>();
                map3.put("v", phoneNumberText);
                map3.put("vc", authCodeText);
                map2.put("mobile", new JSONObject(map3));
                mobileMap.put("data", new JSONObject(map2));
                String mobileParam = new JSONObject(mobileMap).toJSONString();
                Api mobileApi = new Api(unit.unitKey, "submit_userinfo", mobileParam, new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        JSONObject rt = jsonObject.getJSONObject("rt");
                        boolean s = rt.getBooleanValue("s");
                        JSONObject d = rt.getJSONObject("d");
                        String msgText = d.getString("msg");
                        Alert.open(msgText);
                        // On success, d.cmd_next supplies the next command. Its param object is
                        // serialised again to a string, or an empty string is sent if it is
                        // absent.
                        if (s) {
                            //跳转下一页面
                            String cmdType = d.getJSONObject("cmd_next").getString("cmdType");
                            JSONObject jsonObject1 = d.getJSONObject("cmd_next").getJSONObject("param");
                            String param = "";
                            if (jsonObject1 != null) {
                                param = jsonObject1.toJSONString();
                            }
                            Pdu.cmd.run(UserCenterInfoMobileActivity.this, cmdType, param);
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        loading.finish();
                    }
                });
                loading.start();
                mobileApi.request();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the platform's default back handling does not run; the
        // configured top-left command runs instead.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
