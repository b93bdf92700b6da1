/*
 * Screen for writing or editing a note on one question. It reads the question id and any earlier
 * note text from its start bundle, styles the top bar and a single text box, and on Save sends the
 * trimmed text through Api as a submit_note request. The activity itself is the request callback:
 * onResponse either hands the returned note data back to the caller through the launching intent
 * and closes, or shows a failure alert and stays open, while onError shows the failure text. The
 * left top-bar button and the back key both close without sending anything.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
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

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

//编写笔记
public class WriteNoteActivity extends BaseActivity implements ApiCallBack {

    /**
     * These fields are filled from the layout ids shown and stay null until ButterKnife.bind runs
     * in initView.
     */
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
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
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.activity_write_note)
    LinearLayout activityWriteNote;

    /**
     * qId is sent as q_id with every save, noteContent only seeds the text box, and back_url is
     * the back icon resolved once in initData and drawn in initView. Bundle.getString returns null
     * for a missing key, so a caller that omits qId leaves it null.
     */
    private String qId;
    private String back_url;
    private String noteContent;

    @Override
    public void initData(Bundle bn) {
        qId = bn.getString("qId");
        noteContent = bn.getString("noteContent");
        back_url = SkbApp.style.icon("back");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_write_note;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Must run before any bound field below is touched, since all of them are null until then.
        ButterKnife.bind(this, view);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityWriteNote.setBackgroundColor(Style.gray5);
        barLayout.setBackgroundColor(Style.white1);
        etNote.setBackgroundColor(Style.white1);
        etNote.setTextColor(Style.gray1);
        etNote.setHintTextColor(Style.gray2);
        ivTopbarRight.setVisibility(View.GONE);
        tvTopbarRight.setVisibility(View.VISIBLE);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarRight.setTextSize(SkbApp.style.fontsize(32, false));
        // The Save label gets a color state list rather than a single color, so its color can
        // follow the view's state.
        ColorStateList c = DrawableUtil.createColorStateList(Style.themeA1, Style.gray3, Style.gray3);
        tvTopbarRight.setTextColor(c);
        tvTopbarTitle.setTextColor(Style.gray1);
        // Focus goes to the text box and the earlier note, if any, is placed in it, so an edit
        // starts from the saved text.
        etNote.requestFocus();
        etNote.setText(noteContent);
        etNote.setHint("请添加您的笔记");
        CommonUtil.bindImgWithColor(back_url, Style.gray2, ivTopbarLeft);
        tvTopbarTitle.setText("编写笔记");
        tvTopbarRight.setText("保存");
    }

    @Override
    public void doBusiness() {

    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_Left:
                finish();
                break;
            case R.id.ll_topbar_right:
                // The text is trimmed before sending, so "  good  " is saved as "good" and a box
                // holding only spaces is sent as an empty string.
                String etNoteText = etNote.getText().toString().trim();
                //网络请求
                Map<String, Object> k = new HashMap<>();
                k.put("q_id", qId);
                k.put("content", etNoteText);
                // The request body is a JSON object holding the two entries q_id and content,
                // built from the map above.
                String param = new com.alibaba.fastjson.JSONObject(k).toJSONString();
                Api api = new Api(unit.unitKey, "submit_note", param, this);
                // The loading indicator starts before the request and is stopped in onResponse or
                // onError, whichever the Api calls back.
                loading.start();
                api.request();
                break;
        }
    }

    @Override
    public void onResponse(String success_result, boolean dp_isupdated) {
        if (loading != null) {
            loading.finish();
        }
        LogUtil.i("提交笔记success_result=" + success_result);
        // Success is read from rt.s in the reply, not from which callback ran, so a reply such as
        // {"rt":{"s":false}} arrives here and still shows the failure alert.
        JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
        boolean s = rt.getBooleanValue("s");
        if (s) {
            Intent intent = getIntent();
            // The note data under rt.d.self is passed back as a JSON string extra named self on
            // the launching intent, with result code 8 for the caller to match.
            intent.putExtra("self", rt.getJSONObject("d").getJSONObject("self").toJSONString());
            setResult(8, intent);
            finish();
        }else{
            Alert.open("提交失败");
        }
    }

    @Override
    public void onError(String failed_result) {
        loading.finish();
        LogUtil.i("提交笔记failed_result=" + failed_result);
        // The failure text from the callback is shown to the user unchanged.
        Alert.open(failed_result);
    }

    @Override
    public void onBackPressed() {
        // Closes without calling setResult, so the caller gets the default cancelled result and
        // any typed text is dropped.
        finish();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {

    }
}
