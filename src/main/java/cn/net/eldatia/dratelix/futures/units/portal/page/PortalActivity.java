/*
 * Full-screen portal page that shows a logo, two buttons and an optional text link, all described
 * by unit data. doBusiness and the retry button both call constructUnitData. onConstructUnitData
 * reads labels and click commands from the JSON, and failInfo swaps the content for the retry
 * panel. Taps on the buttons and the link replay the stored command type and parameter through
 * Pdu.cmd.run. tourist_reg posts a tourist registration request and, on success, runs the next
 * command the server returns.
 */
package cn.net.eldatia.dratelix.futures.units.portal.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;

public class PortalActivity extends BaseActivity{
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.btn_login)
    StateButton btnLogin;
    @BindView(R.id.btn_register)
    StateButton btnRegister;
    @BindView(R.id.tv_user_try)
    TextView tvUserTry;
    @BindView(R.id.shuaxin_linear)
    LinearLayout shuaxinLinear;
    @BindView(R.id.shuaxin_button)
    Button shuaxinButton;
    @BindView(R.id.shuaxin_text)
    TextView shuaxinText;
    /**
     * Command types and parameters for the two buttons and the link. onConstructUnitData fills
     * them and onClick reads them; they stay null until unit data has been applied.
     */
    private String btn1cmdType, btn1param, btn2cmdType, btn2param, link1cmdType, link1param;

    @Override
    public void initData(Bundle bundle) {
        //全屏，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_portal;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        //view默认显示
        linearlayout.setVisibility(View.VISIBLE);
        shuaxinLinear.setVisibility(View.GONE);
        //按钮配置
        int normal = Style.themeA1;
        int pressed = Style.gray3;
        int unable = Style.gray3;
        btnLogin.setTextSize(SkbApp.style.fontsize(32,false));
        btnLogin.setStateStrokeColor(normal, pressed, unable);
        btnLogin.setStateTextColor(normal, pressed, unable);
        btnRegister.setTextSize(SkbApp.style.fontsize(32,false));
        btnRegister.setStateStrokeColor(normal, pressed, unable);
        btnRegister.setStateTextColor(normal, pressed, unable);
        tvUserTry.setTextSize(SkbApp.style.fontsize(28,false));
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    protected void setStatusBar() {
        //状态栏透明
        StatusBarUtil.setTranslucent(this, 0);
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        //初始化数据
        linearlayout.setVisibility(View.VISIBLE);
        shuaxinLinear.setVisibility(View.GONE);
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        // Each value is read by a dotted path into the JSON. btnN.text gives a label, and
        // btnN.cmd_click gives the command that the matching click sends.
        String imgurl = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.logo");
        String btn2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn2.text");
        String btn1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn1.text");
        String link1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.link1.text");
        btn1cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn1.cmd_click.cmdType");
        btn1param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn1.cmd_click.param");
        btn2cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn2.cmd_click.cmdType");
        btn2param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.btn2.cmd_click.param");
        link1cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.link1.cmd_click.cmdType");
        link1param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.layout.link1.cmd_click.param");
        String relImgUrl = Pdu.dp.str(imgurl);
        Glide.with(SkbApp.getmContext()).load(relImgUrl).into(image);
        // Labels are cross-mapped: btnLogin shows btn2 and btnRegister shows btn1. onClick
        // likewise sends btn2's command for btnLogin and btn1's for btnRegister, so the two places
        // must change together.
        btnLogin.setText(btn2);
        btnRegister.setText(btn1);
        // TextUtils.isEmpty covers both null and empty text. INVISIBLE keeps the link's space in
        // the layout, so the buttons do not shift.
        if (TextUtils.isEmpty(link1)) {
            tvUserTry.setVisibility(View.INVISIBLE);
        } else {
            tvUserTry.setVisibility(View.VISIBLE);
            tvUserTry.setText(link1);

        }
    }

    @Override
    public void failInfo(String failInfo) {
        // Hides the content and shows the retry panel, whose button calls constructUnitData again.
        linearlayout.setVisibility(View.GONE);
        shuaxinLinear.setVisibility(View.VISIBLE);
    }

    @Override
    public void reload(String options) {

    }

    @OnClick({R.id.btn_login, R.id.btn_register, R.id.tv_user_try, R.id.shuaxin_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                Pdu.cmd.run(this, btn2cmdType, btn2param);
                break;
            case R.id.btn_register:
                Pdu.cmd.run(this, btn1cmdType, btn1param);
                break;
            case R.id.tv_user_try:
                Pdu.cmd.run(this, link1cmdType, link1param);
                break;
            case R.id.shuaxin_button:
                constructUnitData();
                break;
        }
    }
    // 游客注册
    public void tourist_reg(Activity activity){
        PortalActivity portalActivity = (PortalActivity)activity;
        portalActivity.postTouristReg();
    }
    private void postTouristReg() {
        // Calls this unit's tourist_reg endpoint with empty parameters. If the reply's rt.s is
        // true, its d.cmd_next command type and param object are run next; param is sent as its
        // JSON text, or as an empty string when absent. If rt.s is false, d.msg is shown in an
        // Alert. When JsonUtil returns null, the reply is ignored.
        Api header = new Api(unit.unitKey, "tourist_reg", "", new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject != null) {
                    JSONObject rtJsonObj = jsonObject.getJSONObject("rt");
                    boolean s = rtJsonObj.getBooleanValue("s");
                    JSONObject dJsonObj = rtJsonObj.getJSONObject("d");
                    if (s) {
                        JSONObject cmd_next = dJsonObj.getJSONObject("cmd_next");
                        String cmdType = cmd_next.getString("cmdType");
                        JSONObject paramJsonObj = cmd_next.getJSONObject("param");
                        String param = "";
                        if (paramJsonObj != null) {
                            param = paramJsonObj.toJSONString();
                        }
                        Pdu.cmd.run(PortalActivity.this, cmdType, param);
                    } else {
                        Alert.open(dJsonObj.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
            }
        });
        // Nothing is sent until request is called; the callback above handles the reply.
        header.request();
    }
}
