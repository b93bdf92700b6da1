/*
 * Runs a login screen. It fills its title, hints, button text and back-button command from unit
 * JSON in onConstructUnitData, and enables the submit button only while both fields hold text. On
 * submit it posts the trimmed mobile and password to the unit's "submit" API. A response whose
 * "rt.s" is "true" runs the next command carried in the response; any other response shows its
 * "rt.d.msg". The stored back command is shared by the top-left tap and the system back press. The
 * forgot-password link opens another unit, prefilled with whatever mobile is typed.
 */
package cn.net.eldatia.dratelix.futures.units.user_login.page;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

import java.util.HashMap;
import java.util.Map;

public class UserLoginActivity extends BaseActivity implements TextWatcher {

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
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    MaterialEditText etPhone;
    @BindView(R.id.phone_clear)
    Button phoneClear;
    @BindView(R.id.et_password)
    MaterialEditText etPassword;
    @BindView(R.id.password_clear)
    Button passwordClear;
    @BindView(R.id.ll_pager1)
    LinearLayout llPager1;
    @BindView(R.id.loging)
    StateButton loging;
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    /**
     * Icon reference looked up in initData and drawn, tinted gray, into the top-left image in
     * initView.
     */
    private String back_url;
    private InputMethodManager manager;

    /**
     * Command that leaves this screen, read from unit data. It stays null until
     * onConstructUnitData has run, and both onClick and onBackPressed pass it to Pdu.cmd.run.
     */
    private String btn_left_cmdType;
    private String btn_left_param;

    @Override
    public void initData(Bundle bundle) {
        back_url = SkbApp.style.icon("back");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_login;
    }

    @Override
    public void initView(Bundle savedInstanceState,View v) {
        // Must run before anything below, because every @BindView field is null until the binding
        // fills it.
        ButterKnife.bind(this,v);
        tvTopbarTitle.setVisibility(View.INVISIBLE);
        llTopbarRight.setVisibility(View.INVISIBLE);
        manager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Both fields report to the same watcher, so onTextChanged re-checks both fields whichever
        // one changed.
        etPhone.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);

       etPhone.requestFocus();


        //style


        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36,false));
        tvTitle.setTextSize(SkbApp.style.fontsize(70,false));
        tvTitle.setTextColor(Style.black1);
        etPhone.setTextSize(SkbApp.style.fontsize(32,false));
        etPhone.setHintTextColor(Style.gray3);
        etPhone.setTextColor(Style.black1);
        etPhone.setPrimaryColor(Style.themeA1);
        etPhone.setUnderlineColor(Style.gray3);

        etPassword.setTextSize(SkbApp.style.fontsize(32,false));
        etPassword.setHintTextColor(Style.gray3);
        etPassword.setTextColor(Style.black1);
        etPassword.setPrimaryColor(Style.themeA1);
        etPassword.setUnderlineColor(Style.gray3);

        loging.setTextSize(SkbApp.style.fontsize(36,false));
        loging.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        loging.setStateTextColor(Style.white1,Style.themeA3,Style.themeA3);
        // Starts disabled; onTextChanged turns it on once both fields are non-empty.
        loging.setEnabled(false);

        forgetPassword.setTextSize(SkbApp.style.fontsize(28,false));
        forgetPassword.setTextColor(Style.gray2);

        CommonUtil.bindImgWithColor(back_url,Style.gray2,ivTopbarLeft);

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData)  {
        // getJsonData walks a dotted path through nested objects. For example,
        // "data.form.btn_submit.text" reads data → form → btn_submit → text.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.topbar.btn_left.cmd_click.param");
        String title = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.title");
        String input_mobile = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.form.input_mobile.placeholder");
        String input_password = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.form.input_password.placeholder");
        String btn_submit = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.form.btn_submit.text");
        String link_findpassword = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.form.link_findpassword.text");

        tvTitle.setText(title);
        etPhone.setHint(input_mobile);
        etPassword.setHint(input_password);
        loging.setText(btn_submit);
        forgetPassword.setText(link_findpassword);

    }

    @Override
    public void reload(String options) {

    }

    @OnClick({R.id.ll_topbar_Left,R.id.phone_clear,R.id.password_clear, R.id.loging, R.id.forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this,btn_left_cmdType,btn_left_param);
                break;
            case R.id.phone_clear:
                etPhone.setText("");
                break;
            case R.id.password_clear:
                etPassword.setText("");
                break;
            case R.id.loging:
               // Values are trimmed here, but onTextChanged tests untrimmed length. A phone field
               // of "  " enables the button, trims to "", and lands in the alert branch below.
               final String mobile=etPhone.getText().toString().trim();
                final String password=etPassword.getText().toString().trim();
                if (!TextUtils.isEmpty(mobile)&&!TextUtils.isEmpty(password)){
                    Map<String,Object> map=new HashMap<>();
                    map.put("mobile",mobile);
                    map.put("password",password);
                    // Body sent as a JSON string such as {"mobile":"138","password":"x"}, under
                    // this unit's key with the action "submit".
                    JSONObject jsonObject= new JSONObject(map) ;
                    Api api=new Api(unit.unitKey, "submit", jsonObject.toJSONString(), new ApiCallBack() {
                        @Override
                        public void onResponse(String success_result, boolean dp_isupdated) {
                            if (loading!=null)
                              loading.finish();
                            JSONObject jsonObject= JsonUtil.toJSONObject(success_result);
                            // Status is compared as the text "true". A missing or any other value
                            // takes the else branch and alerts with rt.d.msg.
                            String status=JsonUtil.getJsonData(jsonObject,"rt.s");
                               if ("true".equals(status)){
                                   LogUtil.e("登录成功,success_result="+success_result);
                                   String cmdType=JsonUtil.getJsonData(jsonObject,"rt.d.cmd_next.cmdType");
                                   String param=JsonUtil.getJsonData(jsonObject,"rt.d.cmd_next.param");
                                   Pdu.cmd.run(UserLoginActivity.this,cmdType,param);
                               }else {
                                   String msg=JsonUtil.getJsonData(jsonObject,"rt.d.msg");
                                   Alert.open(msg);
                                   LogUtil.e("登录失败,success_result="+success_result);
                               }

                        }

                        @Override
                        public void onError(String failed_result) {
                            loading.finish();
                            LogUtil.e("登录失败,failed_result="+failed_result);
                        }
                    });
                    // The indicator starts before the request so that either callback can finish
                    // it.
                    loading.start();
                    api.request();
                }else
                    Alert.open("用户名或密码不能为空");
                break;
            case R.id.forget_password:
                // Opens the "user_findpassword" unit with options from genParam, so that screen
                // can show the typed mobile.
                String cmdType = "openUnit";
                JSONObject options = genParam();
                String param = CommonUtil.genClickEventJson("user_findpassword",options,"");
                Pdu.cmd.run(this,cmdType,param);
                break;
        }
    }

    /**
     * Builds "Local" construct options with two unitData entries: data.default_mobile set to the
     * trimmed phone text, or "" when blank, and data.nextaction set to "login". For example, " 138
     * " becomes "138".
     */
    private JSONObject genParam() {
        String phonenumber = "";
        String tempNumber = etPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(tempNumber)){
            phonenumber = tempNumber;
        }
        String result = "{\"construct\": \"Local\",\"unitData\": [{\"k\": \"data.default_mobile\",\"v\": \""+ phonenumber +"\"},{\"k\": \"data.nextaction\",\"v\": \"login\"}]}";
        JSONObject jo = JsonUtil.toJSONObject(result, JSONObject.class);
        return jo;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each clear button shows only while its own field has text; an empty field hides it with
        // GONE.
        phoneClear.setVisibility(etPhone.getText().length()==0?View.GONE:View.VISIBLE);
        passwordClear.setVisibility(etPassword.getText().length()==0?View.GONE:View.VISIBLE);
        if (etPhone.getText().length()>0&&etPassword.getText().length()>0)
            loging.setEnabled(true);
        else loging.setEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Replaces the default back behaviour with the top-left command without calling super, so the
     * activity closes only if that command closes it.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this,btn_left_cmdType,btn_left_param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the loading indicator so that it does not outlive the screen while a request is
        // pending.
        loading.finish();
    }
}
