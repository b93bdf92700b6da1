package cn.net.eldatia.dratelix.futures.units.user_feedback.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import cn.net.eldatia.dratelix.futures.units.user_feedback.adapter.UserFeedbackAdapter;
import cn.net.eldatia.dratelix.futures.units.user_feedback.model.FeedbackBtnBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.utils.ScreenUtils;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

/**
 * Feedback form. It watches its own text box so the submit button is enabled only while the box
 * has text.
 */
public class UserFeedbackActivity extends BaseActivity implements TextWatcher {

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
    @BindView(R.id.left_line)
    View leftLine;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.right_line)
    View rightLine;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.erv_btn)
    EasyRecyclerView ervBtn;
    @BindView(R.id.activity_user_feedback)
    LinearLayout activityUserFeedback;
    private String btn_left_cmdType;
    private String btn_left_param;
    private UserFeedbackAdapter userFeedbackAdapter;
    private int screenHeight;

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        LogUtil.e("curUnitData       " + curUnitData);
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        // Values are read by dot-separated paths into curUnitData, for example
        // data.topbar.btn_left.cmd_click.cmdType.
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data." + "topbar." + "btn_left." + "cmd_click." + "cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data." + "topbar." + "btn_left." + "cmd_click." + "param");
        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data." + "topbar." + "title");
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data." + "topbar." + "btn_left." + "icon");
        // The icon name is resolved through the app style before it is bound and tinted gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        tvTopbarTitle.setText(topbar_title);

        String btn_right_text = JsonUtil.getJsonData(pbUnitDataJsonObj, "data." + "topbar." + "btn_right." + "text");
        tvTopbarRight.setText(btn_right_text);

        String areaText1 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data." + "area_text." + "text1");
        String areaText2 = JsonUtil.getJsonData(pbUnitDataJsonObj, "data." + "area_text." + "text2");
        etFeedback.setHint(areaText1);
        tvDescription.setText(areaText2);

        String area_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data." + "area_list");
        LogUtil.e("area_list       " + area_list);
        List<FeedbackBtnBean> btnBeanList = JsonUtil.toJSONArray(area_list, FeedbackBtnBean.class);

        // When area_list does not parse to a list, the adapter keeps whatever items it already
        // had.
        if (btnBeanList != null) {
            for (int i = 0; i < btnBeanList.size(); i++) {
                // Entries of type qq_group2 are left out of the shown buttons.
                if (btnBeanList.get(i).type.equals("qq_group2")) {
                    btnBeanList.remove(i);
                }
            }
            // Clearing before addAll makes repeated construction replace the items rather than
            // append to them.
            userFeedbackAdapter.clear();
            userFeedbackAdapter.addAll(btnBeanList);
        }
    }

    @Override
    public void reload(String msg) {

    }

    @Override
    public void initData(Bundle bundleExtra) {
        // initView sizes the text box from this value, so it must be set before initView runs.
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_feedback;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);

        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserFeedback.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);

        // The submit text color follows the enabled state that onTextChanged toggles.
        ColorStateList colorStateList = DrawableUtil.createColorStateList(Style.themeA1, Style.gray3, Style.gray3);
        tvTopbarRight.setTextColor(colorStateList);
        tvTopbarTitle.setTextColor(Style.gray1);

        ivTopbarRight.setVisibility(View.GONE);
        tvTopbarRight.setVisibility(View.VISIBLE);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarRight.setTextSize(SkbApp.style.fontsize(32, false));
        // Submit starts disabled until the box has text.
        llTopbarRight.setEnabled(false);
        tvTopbarRight.setEnabled(false);
        tvDescription.setTextSize(SkbApp.style.fontsize(28, false));
        tvDescription.setTextColor(Style.gray2);
        leftLine.setBackgroundColor(Style.gray3);
        rightLine.setBackgroundColor(Style.gray3);


        ervBtn.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is created and attached once; later calls only refresh it.
        if (userFeedbackAdapter == null) {
            userFeedbackAdapter = new UserFeedbackAdapter(UserFeedbackActivity.this);
            ervBtn.setAdapter(userFeedbackAdapter);
        } else {
            userFeedbackAdapter.notifyDataSetChanged();
        }

        ViewGroup.LayoutParams layoutParams = etFeedback.getLayoutParams();
        // The box is a quarter of the screen height, for example 480 px on a 1920 px screen.
        layoutParams.height = screenHeight / 4;
        etFeedback.setLayoutParams(layoutParams);
        etFeedback.addTextChangedListener(this);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // The left button, back press and a successful submit all run this same unit
                // command.
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.ll_topbar_right:
                // The text is trimmed, so whitespace-only input enables the button but is rejected
                // here as empty.
                String feedbackContent = etFeedback.getText().toString().trim();
                if (TextUtils.isEmpty(feedbackContent)) {
                    Alert.open("内容不能为空");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("content", feedbackContent);
                    // Sends action "submit" for this unit with a body of {"content": text}.
                    Api api = new Api(this.unit.unitKey, "submit", jsonObject.toString(), new ApiCallBack() {
                        @Override
                        public void onResponse(String success_result, boolean dp_isupdated) {
                            loading.finish();
                            // The response is read as {"rt":{"s":bool,"d":{"msg":...}}}. msg is
                            // shown in either case, and the page leaves only when s is true.
                            JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
                            boolean s = rt.getBooleanValue("s");
                            String msg = rt.getJSONObject("d").getString("msg");
                            Alert.open(msg);
                            if (s) {
                                Pdu.cmd.run(UserFeedbackActivity.this, btn_left_cmdType, btn_left_param);
                            }
                        }

                        @Override
                        public void onError(String failed_result) {
                            loading.finish();
                            Alert.open(failed_result);
                        }
                    });
                    api.request();
                    // Both callbacks finish this loading indicator.
                    loading.start();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back press runs the configured left command instead of the default finish; super is not
        // called.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    /**
     * ---------------------------------------------TextWatcher--------------------------------------------------------------
     */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s; the length includes whitespace.
        if (etFeedback.getText().length() > 0) {
            llTopbarRight.setEnabled(true);
            tvTopbarRight.setEnabled(true);
        } else {
            llTopbarRight.setEnabled(false);
            tvTopbarRight.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
