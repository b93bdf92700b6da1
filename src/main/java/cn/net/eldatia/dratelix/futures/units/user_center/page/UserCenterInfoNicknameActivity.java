/*
 * Lets the user edit a nickname on a screen whose texts, icon and top-bar command all come from a
 * JSON string passed in the launch bundle under "pages_userinfo_nickname". initData reads that
 * string into fields before initView styles the views and fills them from the same JSON. A text
 * watcher keeps the clear button and the submit button in step with the field contents. Submitting
 * sends the trimmed nickname through an Api request with this activity as callback, and onResponse
 * or onError stop the loading indicator and either run the server's next command or show the
 * failure text. The top-bar left button and the system back key run the same configured command.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.page;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

public class UserCenterInfoNicknameActivity extends BaseActivity implements ApiCallBack {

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
    @BindView(R.id.met_nickname)
    MaterialEditText metNickname;
    @BindView(R.id.btn_complete)
    StateButton btnComplete;
    @BindView(R.id.activity_user_center_info_nickname)
    LinearLayout activityUserCenterInfoNickname;
    @BindView(R.id.nickname_clear)
    Button nicknameClear;

    /**
     * Font sizes from SkbApp.style.fontsize, set in initData; sp36 is used for the title and sp32
     * for the nickname field.
     */
    private int sp32;
    private int sp36;

    /**
     * Raw page JSON, kept so initView can parse it again for the form texts that initData does not
     * read.
     */
    private String pages_userinfo_nickname;

    /**
     * Command type and parameter run both by the top-bar left button and by onBackPressed.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;

    private String topbar_title;
    private String btn_left_icon;

    @Override
    public void initData(Bundle bundle) {
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);
        pages_userinfo_nickname = bundle.getString("pages_userinfo_nickname");
        JSONObject pagesUserinfoNicknameJsonObj = JsonUtil.toJSONObject(pages_userinfo_nickname);
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj,"topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj,"topbar.btn_left.cmd_click.param");
        topbar_title = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj,"topbar.title");
        btn_left_icon = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj, "topbar.btn_left.icon");
        // The configured icon value is passed through SkbApp.style.iconStr here, and the result is
        // what initView binds to the left image.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_info_nickname;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding has to come first, because every view field used below stays null until it is
        // assigned.
        ButterKnife.bind(this, contentView);

        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserCenterInfoNickname.setBackgroundColor(Style.white1);

        metNickname.setTextSize(sp32);
        metNickname.setHintTextColor(Style.gray3);
        metNickname.setTextColor(Style.black1);
        metNickname.setPrimaryColor(Style.themeA1);
        metNickname.setUnderlineColor(Style.gray3);
        metNickname.addTextChangedListener(new MyWatcher(metNickname));
        metNickname.requestFocus();//获得焦点

        btnComplete.setStateBackgroundColor(Style.themeA1,Style.themeA2,Style.themeA2);
        btnComplete.setStateTextColor(Style.white1,Style.themeA3,Style.themeA3);
        // Submit starts disabled because the field starts empty; only the text watcher enables it,
        // once the field has at least one character.
        btnComplete.setEnabled(false);

        tvTopbarTitle.setText(topbar_title);

        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

        // The page JSON is parsed a second time here instead of being kept as an object from
        // initData.
        JSONObject pagesUserinfoNicknameJsonObj = JsonUtil.toJSONObject(pages_userinfo_nickname);
        String input_nickname_placeholder = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj,"form.input_nickname.placeholder");
        String input_nickname_value = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj,"form.input_nickname.value");
        // With no current nickname the placeholder becomes the hint; otherwise the current
        // nickname itself is the hint. Either way the field text stays empty, so submit stays
        // disabled until the user types. Example: a value of "Tom" shows a grey "Tom" while the
        // text length is 0.
        input_nickname_value = Pdu.dp.str(input_nickname_value);
        if (TextUtils.isEmpty(input_nickname_value)){
            metNickname.setHint(input_nickname_placeholder);
        } else {
            metNickname.setHint(input_nickname_value);
        }


        String btn_submit_1_text = JsonUtil.getJsonData(pagesUserinfoNicknameJsonObj,"form.btn_submit_1.text");
        btnComplete.setText(btn_submit_1_text);

    }

    /**
     * doBusiness, onConstructUnitData and reload are base-class hooks with empty bodies on this
     * screen.
     */
    @Override
    public void doBusiness() {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {

    }

    @OnClick({R.id.ll_topbar_Left, R.id.btn_complete, R.id.nickname_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.btn_complete:
                // Builds the request body from nested maps; typing "  Tom " gives
                // {"data":{"nickname":{"v":"Tom"}}}.
                String nicknameText = metNickname.getText().toString().trim();
                Map<String, Object> map = new HashMap<>();
                Map<String, Object> map2 = new HashMap<>();
                Map<String, Object> map3 = new HashMap<>();
                map3.put("v", nicknameText);
                map2.put("nickname", new JSONObject(map3));
                map.put("data", new JSONObject(map2));
                String param = new JSONObject(map).toJSONString();

                // unit.unitKey comes from the base class. The reply arrives in onResponse or
                // onError, and each of them finishes the loading indicator started here.
                Api api = new Api(unit.unitKey, "submit_userinfo", param, this);
                loading.start();
                api.request();
                break;
            case R.id.nickname_clear:
                // Setting empty text fires the watcher, which hides this clear button and disables
                // submit.
                metNickname.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(String success_result, boolean dp_isupdated) {
        // The indicator is stopped before any parsing, so it ends whatever the reply contains.
        loading.finish();
        JSONObject success_json = JsonUtil.toJSONObject(success_result);
        JSONObject rt = success_json.getJSONObject("rt");
        boolean s = rt.getBooleanValue("s");
        // Only a true "s" inside "rt" leads to any action; with false the loading simply ends and
        // nothing is shown.
        if (s) {
            JSONObject d = rt.getJSONObject("d");
            String msg = d.getString("msg");
            Alert.open(msg);
            String cmdType = d.getJSONObject("cmd_next").getString("cmdType");
            JSONObject jsonObject = d.getJSONObject("cmd_next").getJSONObject("param");
            // The next command's parameter is an empty string when cmd_next has no "param" object;
            // otherwise it is that object serialised back to JSON text.
            String param = "";
            if (jsonObject != null) param = jsonObject.toJSONString();

            Pdu.cmd.run(this, cmdType,param);
        }
    }

    @Override
    public void onError(String failed_result) {
        loading.finish();
        // The failure string is shown to the user unchanged.
        Alert.open(failed_result);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not run; the configured
        // left-button command runs instead.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    /**
     * Watches the nickname field, but reads metNickname directly rather than the stored editText
     * or the callback's charSequence.
     */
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
            // The length counts untrimmed text, so a lone space already shows the clear button and
            // enables submit, while the submitted value is trimmed.
            nicknameClear.setVisibility(metNickname.getText().length() == 0 ? View.GONE : View.VISIBLE);
            if (metNickname.getText().length() > 0) {
                btnComplete.setEnabled(true);
            } else {
                btnComplete.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

}
