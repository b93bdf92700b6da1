/*
 * Lets the user report a problem with one question by ticking correction types, writing free text,
 * or both, then posts it through the "submit_correction" API. initData takes the question id and a
 * JSON description of the screen from the bundle, and initView builds the top bar, option list and
 * hint from that JSON. The right top-bar button stays disabled until a box is ticked or the text
 * is non-empty, a rule that both the checkbox listener and the text listener recompute. A loading
 * indicator runs during the request, and only a successful reply closes the screen.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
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
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.CorrectionAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.CorrectionBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.viewholder.CorrectionViewHolder;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own API callback, checkbox listener and text watcher, so all three kinds of event
 * come into the methods below.
 */
public class ErrorCorrectionActivity extends BaseActivity implements ApiCallBack, CorrectionViewHolder.CheckedChangedListener, TextWatcher {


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
    @BindView(R.id.activity_error_correction)
    LinearLayout activityErrorCorrection;
    @BindView(R.id.erv_checkbox)
    EasyRecyclerView ervCheckbox;
    /**
     * Created once in initView; the isChecked flags of its items hold the selection read at submit
     * time and by hasCheckedItem.
     */
    private CorrectionAdapter correctionAdapter;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    /**
     * Raw JSON string from the bundle, parsed in initView to build the title, buttons, options and
     * hint.
     */
    private String correctionData;
    private String qId;

    /**
     * Nothing runs here; all setup happens in initData and initView.
     */
    @Override
    public void doBusiness() {

    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                finish();
                break;
            // This container is enabled only while at least one box is ticked or the feedback text
            // is non-empty.
            case R.id.ll_topbar_right:
                List<CorrectionBean> allData = correctionAdapter.getAllData();
                StringBuilder sb = new StringBuilder();
                // Collects the type of every checked item, in list order.
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < allData.size(); i++) {
                    CorrectionBean correctionBean = allData.get(i);
                    if (correctionBean.isChecked) {
                        list.add(correctionBean.type);
                    }
                }
                // Joins the types with commas, so checked types 3 and 7 give "3,7", while nothing
                // checked leaves the string empty.
                for (int i = 0; i < list.size(); i++) {
                    Integer integer = list.get(i);
                    sb.append(integer).append(",");
                }
                // drop the trailing comma
                if (list.size() > 0) {
                    // The size guard matters: with no checked types the builder is empty, and
                    // deleting at index -1 would throw.
                    sb.deleteCharAt(sb.length() - 1);
                }
                String type = sb.toString();
                // The request body is {"qid", "type", "content"}, with content taken as-is from
                // the feedback box.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("qid", qId);
                jsonObject.put("type", type);
                jsonObject.put("content", etFeedback.getText().toString());
                String param = jsonObject.toJSONString();
                // Passing this routes the reply to onResponse or onError; unit is inherited from
                // the base class.
                Api api = new Api(unit.unitKey, "submit_correction", param, this);
                // Started before the request so that either callback can close it.
                loading.start();
                api.request();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once without asking, and any ticks or text are discarded.
        finish();
    }

    @Override
    public void initData(Bundle bundle) {
        // initView reads correctionData, so this has to run before it.
        qId = bundle.getString("qId");
        correctionData = bundle.getString("correction");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_error_correction;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Binds against the supplied root view; every @BindView field stays null until this runs.
        ButterKnife.bind(this, view);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityErrorCorrection.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);
        ColorStateList colorStateList = DrawableUtil
                .createColorStateList(Style.themeA1, Style.gray3, Style.gray3);//状态选择器
        tvTopbarRight.setTextColor(colorStateList);
        tvTopbarTitle.setTextColor(Style.gray1);

        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(this, 1));
        ervCheckbox.addItemDecoration(itemDecoration);

        ivTopbarRight.setVisibility(View.GONE);
        tvTopbarRight.setVisibility(View.VISIBLE);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarRight.setTextSize(SkbApp.style.fontsize(32, false));

        // Submit starts out disabled, and the listeners wired below enable it.
        llTopbarRight.setEnabled(false);
        tvTopbarRight.setEnabled(false);


        ervCheckbox.setLayoutManager(new LinearLayoutManager(this));
        // The guard keeps a single adapter if initView runs again, and only refreshes the existing
        // one.
        if (correctionAdapter == null) {
            correctionAdapter = new CorrectionAdapter(this);
            ervCheckbox.setAdapter(correctionAdapter);
        } else {
            correctionAdapter.notifyDataSetChanged();
        }
        correctionAdapter.setCheckedChangedListener(this);
        // Expected shape: topbar with title, btn_left.icon and btn_right.text, an area_list array
        // of options, and area_text.text for the hint; a null parse result skips all of it.
        JSONObject correctionJsonObj = JsonUtil.toJSONObject(correctionData);
        if (correctionJsonObj != null) {
            JSONObject topbar = correctionJsonObj.getJSONObject("topbar");

            String title = topbar.getString("title");
            tvTopbarTitle.setText(title);

            String btnLeftIcon = topbar.getJSONObject("btn_left").getString("icon");
            btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);
            CommonUtil.bindImgWithColor(btnLeftIcon, Style.gray2, ivTopbarLeft);

            String btnRightText = topbar.getJSONObject("btn_right").getString("text");
            tvTopbarRight.setText(btnRightText);

            JSONArray area_list = correctionJsonObj.getJSONArray("area_list");
            if (area_list != null) {
                // Each array element becomes a CorrectionBean, and clear before addAll replaces
                // any earlier items instead of appending to them.
                List<CorrectionBean> correctionBeanList = area_list.toJavaList(CorrectionBean.class);
                correctionAdapter.clear();
                correctionAdapter.addAll(correctionBeanList);
            }

            String hintText = correctionJsonObj.getJSONObject("area_text").getString("text");
            etFeedback.setHint(hintText);

        }


        //处理软键盘弹起,遮盖问题
        final int paddingBottom = DensityUtil.dp2px(this, 5);
        // Runs on every layout pass, so the scroll follows the keyboard as it opens and closes.
        activityErrorCorrection.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        //计算出可见屏幕的高度
                        Rect r = new Rect();
                        activityErrorCorrection.getWindowVisibleDisplayFrame(r);
                        int screenHeight = activityErrorCorrection.getRootView().getHeight();
                        //获得键盘高度
                        int softHeight = screenHeight - r.bottom;
                        Log.e("test", "screenHeight:" + screenHeight);
                        Log.e("test", "top:" + r.top);
                        Log.e("test", "bottom:" + r.bottom);
                        Log.e("test", "Size: " + softHeight);
                        // A difference of 100 px or less counts as no keyboard. For example, a
                        // root of 1920 with a visible bottom of 1100 gives 820, so the content
                        // scrolls to 820 plus the padding, while a bottom of 1920 gives 0 and only
                        // the padding. scrollTo sets an absolute offset, so repeated passes do not
                        // add up.
                        if (softHeight > 100) {
                            activityErrorCorrection.scrollTo(0, paddingBottom + softHeight);
                        } else {
                            activityErrorCorrection.scrollTo(0, paddingBottom);
                        }
                    }
                });

        // Text edits re-run the enable rule through onTextChanged.
        etFeedback.addTextChangedListener(this);//文本改变监听
    }


    /**
     * Does nothing when asked to reload.
     */
    @Override
    public void reload(String options) {

    }


    @Override
    public void onConstructUnitData(String cur_unit_data, boolean isUpdate,
                                    String server_dpdatas) {

    }

    /**
     * Expects {"rt":{"s":boolean,"d":{"msg":...}}}. The message is shown either way, and only an s
     * of true closes the screen, so the user can retry after a refusal; getBooleanValue yields
     * false when s is missing.
     */
    @Override
    public void onResponse(String success_result, boolean isUpdate) {
        loading.finish();
        JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
        boolean s = rt.getBooleanValue("s");
        String msg = rt.getJSONObject("d").getString("msg");
        Alert.open(msg);
        if (s) {
            finish();
        }
    }

    /**
     * Shows the raw failure text and keeps the screen open with its input intact.
     */
    @Override
    public void onError(String failed_result) {
        loading.finish();
        Alert.open(failed_result);
    }

    /**
     * Recomputes from the whole list instead of using isChecked, so unticking one box keeps the
     * button enabled while another stays ticked; this assumes the bean already reflects the
     * change.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (hasCheckedItem() || etFeedback.getText().length() > 0) {
            llTopbarRight.setEnabled(true);
            tvTopbarRight.setEnabled(true);
        } else {
            llTopbarRight.setEnabled(false);
            tvTopbarRight.setEnabled(false);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Applies the same rule as onCheckedChanged, and the two must stay in step; getText already
     * holds the new text here.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (etFeedback.getText().length() > 0 || hasCheckedItem()) {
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

    /**
     * Scans in order and returns at the first checked item; an empty list gives false.
     */
    private boolean hasCheckedItem() {
        List<CorrectionBean> allData = correctionAdapter.getAllData();
        for (int i = 0; i < allData.size(); i++) {
            if (allData.get(i).isChecked) {
                return true;
            }
        }
        return false;
    }
}
