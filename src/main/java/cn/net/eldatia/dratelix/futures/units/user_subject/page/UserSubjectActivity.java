/*
 * Lets the user pick a subject group from a drop-down popup, narrow that group's subjects with up
 * to five filter conditions, and choose a subject from a two-level expandable list. The choice is
 * then sent to the server, and the command the server returns is run. Inputs come from the unit
 * JSON and from Pdu.dp strings: the saved settings, and per-group maps of conditions and subjects.
 * The lists all read shared state: subjectgroupKey, subjectKey, and the parallel arrays subExKeys
 * and subExSubtitle. refreshSubExAndSub or refreshSub must rebuild subjectExtendModel and
 * subjectModel before generateSubjectExtandData or generateSubjectData turn them into adapter
 * rows. The popup's click listener uses subjectAdapter and subjectExtendAdapter, and those exist
 * only after onConstructUnitData has run.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.page;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.utils.Tool;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.SubjectAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.SubjectExtendAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.SubjectGroupAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendLevel0Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendLevel1Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendModel;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectGroupModel;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectLevel0Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectLevel1Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectModel;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSubjectActivity extends BaseActivity {

    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.rv_subject_extand)
    RecyclerView rvSubjectExtand;
    @BindView(R.id.activity_user_subject)
    LinearLayout activityUserSubject;
    @BindView(R.id.iv_place)
    ImageView ivPlace;
    @BindView(R.id.ll_bottom_area)
    LinearLayout llBottomArea;
    @BindView(R.id.rv_subject)
    RecyclerView rvSubject;
    @BindView(R.id.tv_data_null)
    TextView tvDataNull;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.ll_subject_bottom)
    LinearLayout llSubjectBottom;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;

    /**
     * Belongs to the popup layout inflated in initView, not to the activity layout, so ButterKnife
     * cannot bind it and it is looked up by hand.
     */
    private EasyRecyclerView rvSubjectGroup;
    private PopupWindow popupWindow;
    private SubjectGroupAdapter subjectGroupAdapter;
    private SubjectAdapter subjectAdapter;

    /**
     * Command type and parameter pairs read from the unit JSON and passed to Pdu.cmd.run when the
     * bottom area row or the left top-bar button is clicked.
     */
    private String area_box_cmdType, area_box_param;
    private String btn_left_cmdType, btn_left_param;
    /**
     * Not used on this screen beyond being copied into the submit payload.
     */
    private String nextaction;
    private SubjectGroupModel subjectGroupModel;
    private SubjectModel subjectModel;
    private SubjectExtendModel subjectExtendModel;
    /**
     * subjectgroupKey is the group currently shown and is changed by the popup.
     * subjectgroupKey_orgin keeps the group saved in user settings, so that returning to it
     * restores the saved filter keys.
     */
    private String subjectgroupKey;
    private String subjectgroupKey_orgin;
    private String subjectKey;
    /**
     * Raw JSON strings from Pdu.dp. subject_extend and subject are maps keyed by subject group
     * key, and they are re-parsed on every refresh so each filtering pass starts from the full,
     * unfiltered data.
     */
    private String setting;
    private String subject_extend;
    private String subject;

    /**
     * Row in the group popup that is currently highlighted. It lets a group click clear the old
     * highlight before marking the new row.
     */
    private int sujectGroupPosition = 0;
    /**
     * Placeholder subtitle for a condition with no chosen option. Every reset of subExSubtitle
     * writes this value back.
     */
    private String lable_no_extend; // 该条件下的筛选条件，没有选项
    /**
     * Index of the top-level subject row whose child is the selected subject, or -1 when none is.
     * Only generateSubjectData sets it, and callers read it right after to expand that row.
     */
    private int subGroupExpandPos = 0;
    /**
     * Stays false until onConstructUnitData finishes, so onWindowFocusChanged does not open the
     * popup over an unbound screen.
     */
    private boolean dataIsBinded = false;
    private SubjectExtendAdapter subjectExtendAdapter;
    /**
     * Chosen option key per condition. Empty or null means that condition does not filter.
     * refreshSub indexes this array by each condition's fieldorder, so fieldorder values must stay
     * below the array length of 5.
     */
    private String[] subExKeys = new String[5]; // 根据一级科目获取二级科目,只支持到5个条件
    private String[] subExSubtitle = new String[subExKeys.length]; // 每个二级条件的副标题，默认都是lable_no_extend（没有选项）
    /**
     * Maps a subject key to a JSON object whose "done" count feeds the progress percentage. It
     * stays null when no stored progress exists, and then every progress is 0.
     */
    private Map<String, Object> subject_process_map;
    /**
     * Area key at the time the screen was created, compared with the current area key when the
     * left button is pressed.
     */
    private String tempAreaKey;

    @Override
    public void initData(Bundle bundle) {
        //记录初始area，如果切换了area，返回的时候需要刷新
        tempAreaKey = Pdu.dp.get("p.user.setting.area");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_subject;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        //绑定butterknife
        ButterKnife.bind(this, contentView);

        dataIsBinded = false;
        ivTopbarMiddle.setVisibility(View.VISIBLE);

        barLayout.setBackgroundColor(Style.white1);
        activityUserSubject.setBackgroundColor(Style.gray5);
        llSubjectBottom.setBackgroundColor(Style.gray6);
        topbarUnderline.setBackgroundColor(Style.gray4);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        // The popup content is inflated once per initView, and its RecyclerView gets its own
        // layout manager before the adapter is attached.
        View subjectView = View.inflate(this, R.layout.popupwindow_subject, null);
        rvSubjectGroup = (EasyRecyclerView) subjectView.findViewById(R.id.rv_subject_group);
        rvSubjectGroup.setLayoutManager(new LinearLayoutManager(this));
        if(subjectGroupAdapter == null){
            subjectGroupAdapter = new SubjectGroupAdapter(this);
            rvSubjectGroup.setAdapter(subjectGroupAdapter);
        }else{
            subjectGroupAdapter.notifyDataSetChanged();
        }
        // Group click: closes the popup, moves the highlight, resets the filter conditions for the
        // new group, then rebuilds both lists from the new group's data.
        subjectGroupAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.i("subjectGroup当前位置是：" + position);
                popupWindow.dismiss();
                ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_b));
                // onWindowFocusChanged disables this toggle while it forces the popup open.
                // Picking a group is the way it gets enabled again.
                if(!flTopbarMiddle.isEnabled()){
                    flTopbarMiddle.setEnabled(true);
                }

                List<SubjectGroupModel.SubjectgroupBean> allData = subjectGroupAdapter.getAllData();
                tvTopbarTitle.setText(allData.get(position).name);
                // Old row is cleared before sujectGroupPosition moves; otherwise the previous
                // group would stay highlighted.
                allData.get(sujectGroupPosition).isSelected = false;
                subjectGroupAdapter.notifyItemChanged(sujectGroupPosition);
                allData.get(position).isSelected = true;
                sujectGroupPosition = position;
                subjectGroupAdapter.notifyItemChanged(sujectGroupPosition);
                subjectgroupKey = allData.get(position).key;

                //科目变更后，条件变更，subjectExtendAdapter刷新
                for (int i = 0; i < subExKeys.length; i++) {
                    subExKeys[i] = "";
                    subExSubtitle[i] = lable_no_extend;
                }

                // Only the group saved in settings gets its saved keys back. Any other group
                // starts with every condition empty, so its subject list is unfiltered.
                // refreshSubExAndSub later resolves the labels again against the new group's
                // conditions.
                if(subjectgroupKey_orgin.equals(subjectgroupKey)){
                    //如果科目跟初始的一样，则恢复初始设置
                    initSubExKeys();
                    setSubExSubtitle();
                }

                //科目变更后，科目列表也变更
                refreshSubExAndSub();

                //科目变更后，子条件刷新
                ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
                subjectExtendAdapter.setNewData(subjectExtandList);
                subjectExtendAdapter.notifyDataSetChanged();

                //科目变更后，科目二级列表刷新
                ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                subjectAdapter.setNewData(subjectList);
                subjectAdapter.notifyDataSetChanged();
                if(subGroupExpandPos != -1){
                    subjectAdapter.expand(subGroupExpandPos);
                }
            }
        });
        // Full-screen popup whose half-transparent black background dims the screen under the
        // group list.
        popupWindow = new PopupWindow(subjectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        rvSubjectExtand.setLayoutManager(new LinearLayoutManager(this));
        // Both lists turn off the over-scroll glow.
        rvSubjectExtand.setOverScrollMode(View.OVER_SCROLL_NEVER);

        rvSubject.setLayoutManager(new LinearLayoutManager(this));
        rvSubject.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        LogUtil.e("UserSubjectActivity  curUnitData:" + curUnitData);
        // Every setting below is read from this parsed unit JSON by dotted path.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        area_box_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_box.cmd_click.cmdType");
        area_box_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_box.cmd_click.param");
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        nextaction = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.nextaction");
        lable_no_extend = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.text.lable_no_extend");

        //初始化subExSubtitle
        for (int i = 0; i < subExSubtitle.length; i++) {
            subExSubtitle[i] = lable_no_extend;
        }

        //拿出相关的dp数据
        String subjectgroup = Pdu.dp.get("p.subjectgroup");
        subject_extend = Pdu.dp.get("p.subject_extend");
        String subject = Pdu.dp.get("p.user.process.exercise.chapter.subject");
        // Without stored progress the map stays null, and generateSubjectData then gives every
        // subject 0.
        if(!TextUtils.isEmpty(subject)){
            subject_process_map = JsonUtil.toJSONObject(subject, Map.class);
        }


        setting = Pdu.dp.get("p.user.setting");

        //拿出subExKeys
        initSubExKeys();

        subjectKey = Pdu.dp.get("p.user.setting.subject");
        this.subject = Pdu.dp.get("p.subject");

        subjectgroupKey_orgin = Pdu.dp.get("p.user.setting.subjectgroup");
        // Starts from the saved group. The popup later changes only subjectgroupKey, so the saved
        // key stays available for comparison.
        subjectgroupKey = subjectgroupKey_orgin;

        //比较subjectGroup 在subjectGroup下拉列表中选中这一项
        subjectGroupModel = JsonUtil.toJSONObject(subjectgroup, SubjectGroupModel.class);
        if (subjectGroupModel != null && subjectGroupModel.subjectgroup != null) {
            // A single group is always chosen, whatever was saved. With groups ["k"],
            // subjectgroupKey becomes "k" and the placeholder-title branch below is skipped.
            if(subjectGroupModel.subjectgroup.size() == 1){
                subjectgroupKey = subjectGroupModel.subjectgroup.get(0).key;
            }
            for (int i = 0; i < subjectGroupModel.subjectgroup.size(); i++) {
                SubjectGroupModel.SubjectgroupBean subjectgroupBean = subjectGroupModel.subjectgroup.get(i);
                // Exactly the matching row is marked, and its index is remembered for the popup's
                // highlight handling.
                if (subjectgroupKey.equals(subjectgroupBean.key)) {
                    subjectgroupBean.isSelected = true;
                    sujectGroupPosition = i;
                } else {
                    subjectgroupBean.isSelected = false;
                }
            }
        }

        //设置tvTopbarTitle
        if(TextUtils.isEmpty(subjectgroupKey)){
            String title_no_subjectgroup = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.text.title_no_subjectgroup");
            tvTopbarTitle.setText(title_no_subjectgroup);
            if(subjectGroupModel.subjectgroup != null && subjectGroupModel.subjectgroup.size() <= 1){
                refreshSubExAndSub();
            }
        }else{
            // Title is the name of the group whose key matches the current key.
            if(subjectGroupModel != null) {
                for (SubjectGroupModel.SubjectgroupBean subjectgroupBean : subjectGroupModel.subjectgroup) {
                    if (subjectgroupKey.equals(subjectgroupBean.key)) {
                        tvTopbarTitle.setText(subjectgroupBean.name);
                    }
                }
            }
            refreshSubExAndSub();
        }


        String btn_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left");
        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
        if (TextUtils.isEmpty(btn_left)) {
            llTopbarLeft.setVisibility(View.INVISIBLE);
        } else {
            llTopbarLeft.setVisibility(View.VISIBLE);
            String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
            btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
            // Icon is loaded as a bitmap and tinted gray2 before being shown.
            Glide.with(SkbApp.getmContext())
                    .load(btn_left_icon)
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                            ivTopbarLeft.setImageDrawable(tint_drawable);
                        }
                    });
        }

        ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_b));
        // Clearing before adding keeps a reload from duplicating the group rows.
        subjectGroupAdapter.clear();
        if(subjectGroupModel != null) {
            subjectGroupAdapter.addAll(subjectGroupModel.subjectgroup);
        }

        // 生成第一级数据的子科目内容并绑定adapter
        ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
        subjectExtendAdapter = new SubjectExtendAdapter(subjectExtandList);
        subjectExtendAdapter.setActivity(this);

        // Condition option click: stores the option key under the condition index, updates labels
        // and option highlights, then refilters the subject list.
        subjectExtendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SubjectExtendLevel1Item item = (SubjectExtendLevel1Item) adapter.getItem(position);
                // parentPosition is the condition's index in subject_extend, set in
                // generateSubjectExtandData. refreshSub reads the same array by fieldorder
                // instead.
                int parentPosition = item.optionsBean.parentPosition;
                String key = item.optionsBean.key;
                LogUtil.d("parentPosition=" + parentPosition + ",position=" + position + ",key=" + key);

                subExKeys[parentPosition] = key;
                setSubExSubtitle();
                ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
                subjectExtendAdapter.setNewData(subjectExtandList);
                subjectExtendAdapter.notifyDataSetChanged();

                // refreshSub re-parses the subjects from raw JSON, so switching to another option
                // brings back subjects an earlier option removed.
                refreshSub(subExKeys);
                ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                subjectAdapter.setNewData(subjectList);
                subjectAdapter.notifyDataSetChanged();
            }
        });
        rvSubjectExtand.setAdapter(subjectExtendAdapter);


        // 生成第二级数据
        ArrayList<MultiItemEntity> subjectList = generateSubjectData();
        subjectAdapter = new SubjectAdapter(subjectList);

        // View type 0 is a top-level subject and 1 is a child subject, as the casts below show.
        subjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int itemViewType = adapter.getItemViewType(position);
                LogUtil.e("点击父item,itemViewType=" + itemViewType);
                switch (itemViewType) {
                    case 0:
                        SubjectLevel0Item item0 = (SubjectLevel0Item) adapter.getItem(position);
                        int pos = adapter.getParentPosition(item0);
                        // A parent with children only toggles its expansion. A parent without
                        // children is itself a choosable subject.
                        if(item0.getSubItems() != null && item0.getSubItems().size() > 0){
                            //有子科目
                            if (item0.isExpanded()) {
                                adapter.collapse(pos, false);
                            } else {
                                adapter.expand(pos, false);
                            }
                        }else{
                            //没有子科目
                            subjectKey = item0.subjectBean.key;
                            LogUtil.d("pos=" + pos + ",position=" + position + ",subjectKey=" + subjectKey);

                            // Rebuilt before submitting so the highlight moves to the clicked
                            // subject.
                            ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                            subjectAdapter.setNewData(subjectList);
                            subjectAdapter.notifyDataSetChanged();

                            submitSubject();
                        }
                        break;
                    case 1:
                        // Child click submits directly. The list is not rebuilt, so the highlight
                        // does not change here.
                        SubjectLevel1Item item1 = (SubjectLevel1Item) adapter.getItem(position);
                        int parentPosition = item1.childSubjectBean.parentPosition;
                        subjectKey = item1.childSubjectBean.key;
                        LogUtil.d("parentPosition=" + parentPosition + ",position=" + position + ",subjectKey=" + subjectKey);

                        submitSubject();
                        break;
                }
            }
        });

        //科目展开
        if(subGroupExpandPos != -1){
            subjectAdapter.expand(subGroupExpandPos);
        }

        rvSubject.setAdapter(subjectAdapter);

        underline.setBackgroundColor(Style.gray4);
        //icon处理
        String place_icon_url = SkbApp.style.icon("place");
        Glide.with(SkbApp.getmContext())
                .load(place_icon_url)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                ivPlace.setImageDrawable(tint_drawable);
            }
        });

        //根据area设置底部的路径
        List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
        if (currentAreaGroup.size() > 0) {
            currentAreaGroup.remove(0);
        }
        int len = currentAreaGroup.size();
        // Old labels are removed first so a reload does not append a second breadcrumb.
        llBottomArea.removeAllViews();
        for (int i = 0; i < len; i++) {
            Tool.AreaGroup areaGroup = currentAreaGroup.get(i);
            TextView tv_area_name = new TextView(this);
            tv_area_name.setText(areaGroup.getLabel());
            tv_area_name.setTextSize(SkbApp.style.fontsize(30, false));
            tv_area_name.setTextColor(Style.gray2);
            llBottomArea.addView(tv_area_name);
            // Arrows go only between labels, never after the last. Each is a 16dp square with 5dp
            // margins on both sides.
            if (i != len - 1) {
                //add arrow
                ImageView iv_arrow_space = new ImageView(this);
                int length = DensityUtil.dp2px(this, 16);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
                params.leftMargin = DensityUtil.dp2px(this, 5);
                params.rightMargin = DensityUtil.dp2px(this, 5);
                iv_arrow_space.setLayoutParams(params);
                iv_arrow_space.setImageResource(R.drawable.arrow_r);
                llBottomArea.addView(iv_arrow_space);
            }
        }

        // Set last, so the auto-open in onWindowFocusChanged sees a fully built screen.
        dataIsBinded = true;
    }

    /**
     * Sends the group key, the subject key, the whole five-slot condition array and nextaction to
     * the unit's "submit" API while the loading indicator shows. On success it runs the returned
     * rt.d.cmd_next command.
     */
    private void submitSubject() {
        Map<String, Object> map = new HashMap<>();
        map.put("subjectgroup", subjectgroupKey);
        map.put("subejct", subjectKey);
        map.put("subejct_extend", subExKeys);
        map.put("nextaction", nextaction);
        JSONObject jsonObject = new JSONObject(map);
        loading.start();
        Api api = new Api(unit.unitKey, "submit", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // An exception while closing the loading indicator is caught and logged, so the
                // response is still handled.
                try {
                    if(loading.isShow()){
                        loading.finish();
                    }
                } catch (Exception e) {
                    LogUtil.e("user Subject loading.finish error");
                }
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                // Only the exact string "true" at rt.s counts as success. Anything else is only
                // logged, and the screen stays as it is.
                if ("true".equals(status)) {
                    LogUtil.e("选择科目成功,success_result=" + success_result);
                    String cmdType = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.cmdType");
                    String param = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.param");
                    Pdu.cmd.run(UserSubjectActivity.this, cmdType, param);
                } else {
                    LogUtil.e("选择科目失败,success_result=" + success_result);
                }
            }

            @Override
            public void onError(String failed_result) {
                // Unlike the success path, the indicator is finished here without the isShow
                // check.
                loading.finish();
                LogUtil.e("选择科目失败,failed_result=" + failed_result);
            }
        });
        api.request();
    }


    /**
     * Copies the saved subject_extend keys from settings into subExKeys by position, up to five.
     * With saved ["a","b"], slots 0 and 1 become "a" and "b" and slots 2 to 4 keep their current
     * values. A missing setting or array changes nothing.
     */
    private void initSubExKeys() {
        JSONObject setting_jsonobject = JsonUtil.toJSONObject(setting);
        if (setting_jsonobject != null) {
            JSONArray jsonArray = setting_jsonobject.getJSONArray("subject_extend");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size() && i < subExKeys.length; i++) {
                    subExKeys[i] = jsonArray.getString(i);
                }
            }
        }
    }

    /**
     * For each condition i, copies the label of the option whose key equals subExKeys[i] into
     * subExSubtitle[i]. A condition with no match keeps whatever subtitle it had, so callers reset
     * subtitles to the placeholder first. The condition count must not exceed subExKeys.length.
     */
    private void setSubExSubtitle() {
        if(subjectExtendModel != null && subjectExtendModel.subject_extend != null){
            for (int i = 0; i < subjectExtendModel.subject_extend.size(); i++) {
                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
                for (int j = 0; j < subjectExtendBean.options.size(); j++) {
                    SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean = subjectExtendBean.options.get(j);
                    LogUtil.i("j=" + j + ",subExKeys[i]=" + subExKeys[i] + ",optionsBean.key=" + optionsBean.key);
                    if (TextUtils.equals(subExKeys[i], optionsBean.key)) {
                        subExSubtitle[i] = optionsBean.label;
                    }
                }
            }
        }
    }


    /**
     * 获取根据地区过滤后的数据
     */
    private void initAreaSub(SubjectModel subjectModel){
        //已经排好序的地区集合
        List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();

        if(currentAreaGroup.size()>0){
            if(subjectModel.subject != null && subjectModel.subject.size() > 0){
                List<SubjectBean> newList = new ArrayList<>();
                for (int i = 0; i < subjectModel.subject.size(); i++) {
                    for (Tool.AreaGroup areaKey : currentAreaGroup) {
                        SubjectBean subjectBean = subjectModel.subject.get(i);
                        if (subjectBean.area != null && !TextUtils.isEmpty(subjectBean.area) && areaKey.getKey().equals(subjectBean.area)) {
                            newList.add(subjectBean);
                            break;
                        }
                    }
                }
                subjectModel.subject.clear();
                subjectModel.subject.addAll(newList);
            }
        }
    }

    /**
     * 科目更新后。二级科目的条件也要变
     */
    private void refreshSubExAndSub() {

        Map<String, Object> subject_extend_map = JsonUtil.toJSONObject(subject_extend, Map.class);
        Map<String, Object> map = new HashMap<>();
        if(subject_extend_map != null) {
            map.put("subject_extend", subject_extend_map.get(subjectgroupKey));
        }
        JSONObject jsonObject = new JSONObject(map);
        String s = jsonObject.toJSONString();
        subjectExtendModel = JsonUtil.toJSONObject(s, SubjectExtendModel.class);
        setSubExSubtitle();
        refreshSub(subExKeys);
    }

    /**
     * Wraps the current group's entry from the subject map as {"subject": ...} and parses it. Each
     * call yields a new, unfiltered model, which is then narrowed by area.
     */
    private SubjectModel genSubjectModel() {
        Map<String, Object> subject_map = JsonUtil.toJSONObject(subject, Map.class);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("subject", subject_map.get(subjectgroupKey));
        JSONObject jsonObject1 = new JSONObject(map1);
        String s1 = jsonObject1.toJSONString();
        SubjectModel subjectModel = JsonUtil.toJSONObject(s1, SubjectModel.class);
        //处理地区信息
        initAreaSub(subjectModel);
        return subjectModel;
    }

    //根据subExKeys中记录的key来刷新科目列表的数据（二级科目limit）
    private void refreshSub(String[] key) {
        subjectModel = genSubjectModel();

        if(subjectExtendModel != null && subjectExtendModel.subject_extend != null) {
            for (int i = 0; i < subjectExtendModel.subject_extend.size(); i++) {
                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
                int fieldorder = subjectExtendBean.fieldorder;
                //遍历科目
                for (int j = 0; j < subjectModel.subject.size(); j++) {
                    if(TextUtils.isEmpty(key[fieldorder])){
                        break;
                    }
                    SubjectBean subjectBean = subjectModel.subject.get(j);
                    //判断这个科目的子条件是否包含该条件
                    if (!TextUtils.isEmpty(subjectBean.extend.get(fieldorder))) {
                        if (!key[fieldorder].equals(subjectBean.extend.get(fieldorder))) {
                            //不匹配，删除掉该科目
                            subjectModel.subject.remove(j);
                            --j;
                        } else {
                            //通过了一级科目的筛选（可能同时存在地区的筛选）,判断子科目的子条件是否匹配
                            if (subjectBean.child != null) {
                                for (int k = 0; k < subjectBean.child.size(); k++) {
                                    SubjectBean childSubjectBean = subjectBean.child.get(k);
                                    if (!key[fieldorder].equals(childSubjectBean.extend.get(fieldorder))) {
                                        //不匹配，删除子科目
                                        subjectBean.child.remove(k);
                                        --k;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (subjectModel.subject.size() > 0) {
                tvDataNull.setVisibility(View.GONE);
            } else {
                tvDataNull.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns subjectModel into level-0 and level-1 rows. It marks the row matching subjectKey,
     * fills progress, and records in subGroupExpandPos the parent of a selected child.
     */
    private ArrayList<MultiItemEntity> generateSubjectData() {
        subGroupExpandPos = -1;
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if (subjectModel != null && subjectModel.subject != null) {
            int lv0Count = subjectModel.subject.size();

            for (int i = 0; i < lv0Count; i++) {
                SubjectBean subjectBean = subjectModel.subject.get(i);
                if (subjectKey.equals(subjectBean.key)) {
                    subjectBean.isSelected = true;
                } else {
                    subjectBean.isSelected = false;
                }

                if(subject_process_map != null){
                    JSONObject subject_process_value = (JSONObject) subject_process_map.get(subjectBean.key);
                    if (subject_process_value != null){
                        int done = subject_process_value.getIntValue("done");
                        // Rounded percentage: 3 done of 8 gives 37.5 + 0.5, truncated to 38. With
                        // questiontotal 0, the float division gives infinity, which casts to
                        // Integer.MAX_VALUE, or NaN when done is also 0, which casts to 0.
                        subjectBean.process = (int)((done * 1.0f/ subjectBean.questiontotal) * 100 + 0.5f);
                    }else{
                        subjectBean.process = 0;
                    }
                }else {
                    subjectBean.process = 0;
                }

                SubjectLevel0Item lv0 = new SubjectLevel0Item(subjectBean);

                for (int j = 0; j < subjectBean.child.size(); j++) {
                    SubjectBean childSubjectBean = subjectBean.child.get(j);
                    // Children record the parent row index and whether they are last; the adapter
                    // receives these flags with each row.
                    childSubjectBean.parentPosition = i;
                    if(j == subjectBean.child.size()-1){
                        childSubjectBean.isLastIndex = true;
                    }else{
                        childSubjectBean.isLastIndex = false;
                    }
                    if (subjectKey.equals(childSubjectBean.key)) {
                        childSubjectBean.isSelected = true;
                        // Only a child match sets the expand position. A selected top-level
                        // subject leaves it at -1.
                        subGroupExpandPos = i;
                    } else {
                        childSubjectBean.isSelected = false;
                    }

                    if(subject_process_map != null){
                        JSONObject subject_process_child_value = (JSONObject) subject_process_map.get(childSubjectBean.key);
                        if (subject_process_child_value  != null){
                            int done = subject_process_child_value.getIntValue("done");
                            childSubjectBean.process = (int)((done * 1.0f/ childSubjectBean.questiontotal) * 100 + 0.5f);
                        }else{
                            childSubjectBean.process = 0;
                        }
                    }else{
                        childSubjectBean.process = 0;
                    }

                    SubjectLevel1Item lv1 = new SubjectLevel1Item(childSubjectBean);
                    lv0.addSubItem(lv1);
                }

                res.add(lv0);
            }
        }

        return res;
    }

    /**
     * Builds one header row per condition that has options, with its options as child rows
     * highlighted by subExKeys. Conditions without options are skipped, but parentPosition and the
     * subtitle still use the original index i, which keeps them aligned with subExKeys.
     */
    private ArrayList<MultiItemEntity> generateSubjectExtandData() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if (subjectExtendModel != null && subjectExtendModel.subject_extend != null) {
            int lv0Count = subjectExtendModel.subject_extend.size();
            for (int i = 0; i < lv0Count; i++) {
                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
                if (subjectExtendBean.options.size() > 0) {
                    //这一级有需要选择的fields
                    subjectExtendBean.subTitle = subExSubtitle[i];
                    SubjectExtendLevel0Item lv0 = new SubjectExtendLevel0Item(subjectExtendBean);
                    for (int j = 0; j < subjectExtendBean.options.size(); j++) {
                        SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean = subjectExtendBean.options.get(j);
                        optionsBean.parentPosition = i;
                        if (TextUtils.equals(subExKeys[i], optionsBean.key)) {
                            optionsBean.isSelected = true;
                        } else {
                            optionsBean.isSelected = false;
                        }

                        SubjectExtendLevel1Item lv1 = new SubjectExtendLevel1Item(optionsBean);
                        lv0.addSubItem(lv1);
                    }
                    res.add(lv0);
                }
            }
        }

        return res;
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_subject_bottom, R.id.fl_topbar_middle})
    public void onClick(View view) {
        switch (view.getId()) {
            // Left button: when the area changed since the screen opened, the configured parameter
            // is replaced by a generated "reload" event, presumably so the target refreshes.
            case R.id.ll_topbar_Left:
                //返回的时候是否需要刷新,即用户是否切换了area
                String currentAreaKey = Pdu.dp.get("p.user.setting.area");
                if(tempAreaKey.equals(currentAreaKey)){
                    Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                }else{
                    String param = CommonUtil.genClickEventJson("",null,"reload");
                    Pdu.cmd.run(this, btn_left_cmdType, param);
                }
                break;
            // The bottom area row runs the command configured under data.area_box.
            case R.id.ll_subject_bottom:
                Pdu.cmd.run(this, area_box_cmdType, area_box_param);
                break;
            case R.id.fl_topbar_middle:
                // The middle toggle opens the popup just below the top bar, offset 1 pixel down,
                // and flips the arrow icon. The arrow points up while the popup is open.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_b));
                } else {
                    popupWindow.showAsDropDown(barLayout, 0, 1);
                    ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_t));
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing is dismissed so it is not left attached to a destroyed activity.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // While no group is chosen and more than one exists, each focus gain after binding forces
        // the popup open and disables the toggle. The user must then pick a group, and the group
        // click enables the toggle again.
        if(hasFocus && TextUtils.isEmpty(subjectgroupKey) && dataIsBinded){
            if(subjectGroupModel != null && subjectGroupModel.subjectgroup.size() > 1){
                if(!popupWindow.isShowing()){
                    flTopbarMiddle.setEnabled(false);
                    popupWindow.showAsDropDown(barLayout, 0, 1);
                    ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_t));
                }
            }
        }
    }

    /**
     * 刷新该A类单元，调用这个，类似重新构造这个单元
     */
    @Override
    public void reload(String options) {
        LogUtil.e("当前是" + getClass().getName());
        constructUnitData();
    }

    @Override
    public void onBackPressed() {
        // Back always runs the configured left-button command with its original parameter, without
        // the area-change check done in onClick.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
