/*
 * Drives a filter screen where the user picks a subject group, narrows its subjects by up to five
 * extension dimensions, and returns the chosen subject to the caller. The unit data JSON and
 * several stored settings values are parsed in onConstructUnitData into a group model, an
 * extension model and a subject model, and the two hierarchical adapters are built from them. A
 * popup list switches the group and then rebuilds both lists. A filter click rebuilds both lists
 * through refreshSub, and a subject click finishes with a result. The shared state is
 * subjectgroupKey, the subExKeys/subExSubtitle arrays and subjectKey, which every generate* pass
 * reads to set selection flags.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.page;

import android.content.Intent;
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
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.utils.Tool;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_course_center.page.UserCourseCenterFragment;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.ScreeningAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.SubjectGroupAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.adapter.SubjectScreeningAdapter;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendLevel0Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendLevel1Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendModel;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectGroupModel;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectLevel0Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectLevel1Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectModel;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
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

public class UserScreeningActivity extends BaseActivity {
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.activity_user_screening)
    LinearLayout activityUserSubject;
    @BindView(R.id.tv_screening_null)
    TextView tvDataNull;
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
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.rv_screening)
    RecyclerView rvSubject;
    @BindView(R.id.rv_screening_extand)
    RecyclerView rvSubjectExtand;

    /**
     * Command type and parameter for a click on the area box. They are read from the unit data but
     * not used by this screen's own click handlers.
     */
    private String area_box_cmdType;
    private String area_box_param;
    private String btn_left_cmdType;
    private String btn_left_param;
    private String nextaction;
    private PopupWindow popupWindow;
    private EasyRecyclerView rvSubjectGroup;
    private SubjectGroupAdapter subjectGroupAdapter;
    private ScreeningAdapter subjectAdapter;
    private SubjectScreeningAdapter subjectExtendAdapter;
    private SubjectGroupModel subjectGroupModel;
    /**
     * Index of the currently highlighted row in the group popup. The popup click handler uses it
     * to clear the old row before it marks the new one.
     */
    private int sujectGroupPosition = 0;
    /**
     * Index of the level-0 subject that contains the selected child, or -1. It is recomputed by
     * each generateSubjectData call and then used to auto-expand that parent.
     */
    private int subGroupExpandPos = 0;
    private SubjectModel subjectModel;
    private String subject_extend;
    private SubjectExtendModel subjectExtendModel;
    private String subject;
    /**
     * Group currently shown; starts as the stored setting and changes on each popup selection. It
     * picks the group's slice out of the raw subject and subject_extend JSON.
     */
    private String subjectgroupKey;
    private String lable_no_extend;
    /**
     * Group key stored in settings when the screen opened. Only for this group are the saved
     * extension filters restored after the user switches groups.
     */
    private String subjectgroupKey_orgin;
    /**
     * Area setting captured in initData. The left button compares it with the current value to
     * decide whether the caller must reload.
     */
    private String tempAreaKey;
    private String setting;
    private String subjectKey;
    private String subjectName;

    /**
     * Becomes true at the end of onConstructUnitData. onWindowFocusChanged checks it so the popup
     * is never auto-opened before its adapter holds data.
     */
    private boolean dataIsBinded = false;
    /**
     * Selected option key per extension dimension, indexed by the dimension's position in
     * subject_extend (and by fieldorder in refreshSub). An empty string means that dimension does
     * not filter.
     */
    private String[] subExKeys = new String[5];
    /**
     * Label shown under each dimension header. It parallels subExKeys and defaults to
     * lable_no_extend when no option matches.
     */
    private String[] subExSubtitle = new String[subExKeys.length];
    /**
     * Map from subject key to a JSON object holding a "done" count. It stays null when the stored
     * progress string is empty, and then every subject shows 0 progress.
     */
    private Map<String, Object> subject_process_map;


    @Override
    public void initData(Bundle bundle) {
        // Snapshot of the area setting at creation. A later change by another screen makes the
        // left button send a reload.
        tempAreaKey = Pdu.dp.get("p.user.setting.area");
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_user_screening;
    }


    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // Binding must happen before any @BindView field below is touched.
        ButterKnife.bind(this, rootView);
        dataIsBinded = false;
        ivTopbarMiddle.setVisibility(View.VISIBLE);
        barLayout.setBackgroundColor(Style.white1);
        activityUserSubject.setBackgroundColor(Style.gray5);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));


        //初始化popupWindow
        View subjectView = View.inflate(this, R.layout.popupwindow_subject, null);
        rvSubjectGroup = (EasyRecyclerView) subjectView.findViewById(R.id.rv_subject_group);
        rvSubjectGroup.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created only once per instance. The group data itself is added later in
        // onConstructUnitData with clear()/addAll().
        if (subjectGroupAdapter == null) {
            subjectGroupAdapter = new SubjectGroupAdapter(this);
            rvSubjectGroup.setAdapter(subjectGroupAdapter);
        } else {
            subjectGroupAdapter.notifyDataSetChanged();
        }
        // Group selection in the popup. It relies on subjectExtendAdapter and subjectAdapter,
        // which only exist after onConstructUnitData has run.
        subjectGroupAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.i("subjectGroup当前位置是：" + position);
                popupWindow.dismiss();
                ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_b));
                // The middle toggle may have been disabled by the forced popup in
                // onWindowFocusChanged; a choice re-enables it.
                if (!flTopbarMiddle.isEnabled())
                    flTopbarMiddle.setEnabled(true);
                List<SubjectGroupModel.SubjectgroupBean> allData = subjectGroupAdapter.getAllData();
                tvTopbarTitle.setText(allData.get(position).name);
                allData.get(sujectGroupPosition).isSelected = false;
                subjectGroupAdapter.notifyItemChanged(sujectGroupPosition);
                allData.get(position).isSelected = true;
                sujectGroupPosition = position;
                subjectGroupAdapter.notifyItemChanged(sujectGroupPosition);
                subjectgroupKey = allData.get(position).key;

                // Switching group resets all five filters, because option keys belong to the
                // previous group's dimensions.
                for (int i = 0; i < subExKeys.length; i++) {
                    subExKeys[i] = "";
                    subExSubtitle[i] = lable_no_extend;
                }
                // Returning to the stored group restores the saved filter keys and their labels
                // instead of leaving them cleared.
                if (subjectgroupKey_orgin.equals(subjectgroupKey)) {
                    initSubExKeys();
                    setSubExSubtitle();
                }

                // Order matters here. refreshSubExAndSub rebuilds both models for the new key
                // before the adapters get fresh item lists, and generateSubjectData must run
                // before subGroupExpandPos is read.
                refreshSubExAndSub();
                ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
                subjectExtendAdapter.setNewData(subjectExtandList);
                subjectExtendAdapter.notifyDataSetChanged();

                ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                subjectAdapter.setNewData(subjectList);
                subjectAdapter.notifyDataSetChanged();
                if (subGroupExpandPos != -1) {
                    subjectAdapter.expand(subGroupExpandPos);
                }
            }
        });
        popupWindow = new PopupWindow(subjectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Integer.MIN_VALUE as an ARGB colour is 0x80000000, a half-transparent black behind the
        // full-screen popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Integer.MIN_VALUE));


        rvSubjectExtand.setLayoutManager(new LinearLayoutManager(this));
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
        LogUtil.e("curUnitData:" + curUnitData);
        // Every later getJsonData lookup uses a dotted path into this object.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        area_box_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_box.cmd_click.cmdType");
        area_box_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_box.cmd_click.param");

        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.mycourse.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.mycourse.topbar.btn_left.cmd_click.param");

        nextaction = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.nextaction");
        lable_no_extend = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.text.lable_no_extend");
        // Labels start as the "no extension" text, so dimensions with no matching saved key show
        // it.
        for (int i = 0; i < subExSubtitle.length; i++) {
            subExSubtitle[i] = lable_no_extend;
        }
        String subjectgroup = Pdu.dp.get("p.subjectgroup");
        subject_extend = Pdu.dp.get("p.subject_extend");
        // This local shadows the subject field; the field is assigned separately from p.subject
        // below.
        String subject = Pdu.dp.get("p.user.process.exercise.chapter.subject");
        if (!TextUtils.isEmpty(subject)) {
            subject_process_map = JsonUtil.toJSONObject(subject, Map.class);
        }
        setting = Pdu.dp.get("p.user.setting");
        // Loads saved filter keys before the extension model exists; setSubExSubtitle inside
        // refreshSubExAndSub later turns them into labels.
        initSubExKeys();

        // "sall" matches the synthetic entry that initAreaSub puts first, so that entry starts out
        // selected.
        subjectKey = "sall";
        this.subject = Pdu.dp.get("p.subject");
        subjectgroupKey_orgin = Pdu.dp.get("p.user.setting.subjectgroup");
        subjectgroupKey = subjectgroupKey_orgin;
        subjectGroupModel = JsonUtil.toJSONObject(subjectgroup, SubjectGroupModel.class);
        if (subjectGroupModel != null && subjectGroupModel.subjectgroup != null) {
            // With exactly one group it is chosen automatically, whatever the stored setting says.
            if (subjectGroupModel.subjectgroup.size() == 1) {
                subjectgroupKey = subjectGroupModel.subjectgroup.get(0).key;
            }
            // Marks exactly the row whose key equals subjectgroupKey and remembers its index for
            // the popup handler. If no row matches, sujectGroupPosition keeps its previous value.
            for (int i = 0; i < subjectGroupModel.subjectgroup.size(); i++) {
                SubjectGroupModel.SubjectgroupBean subjectgroupBean = subjectGroupModel.subjectgroup.get(i);
                if (subjectgroupKey.equals(subjectgroupBean.key)) {
                    subjectgroupBean.isSelected = true;
                    sujectGroupPosition = i;
                } else {
                    subjectgroupBean.isSelected = false;
                }
            }
        }

        // No group chosen: a placeholder title is shown, and lists are built only when there is at
        // most one group. With several groups, onWindowFocusChanged opens the picker instead.
        if (TextUtils.isEmpty(subjectgroupKey)) {
            String title_no_subjectgroup = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.text.title_no_subjectgroup");
            tvTopbarTitle.setText(title_no_subjectgroup);
            if (subjectGroupModel != null && subjectGroupModel.subjectgroup != null && subjectGroupModel.subjectgroup.size() <= 1) {
                refreshSubExAndSub();
            }
        } else {
            if (subjectGroupModel != null) {
                for (SubjectGroupModel.SubjectgroupBean subjectgroupBean : subjectGroupModel.subjectgroup) {
                    if (subjectgroupKey.equals(subjectgroupBean.key)) {
                        tvTopbarTitle.setText(subjectgroupBean.name);
                    }
                }
            }
            refreshSubExAndSub();
        }
        //左按钮
        String btn_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.mycourse.topbar.btn_left");
        if (TextUtils.isEmpty(btn_left)) {
            llTopbarLeft.setVisibility(View.INVISIBLE);
        } else {
            llTopbarLeft.setVisibility(View.VISIBLE);
            String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.mycourse.topbar.btn_left.icon");
            btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
            // The icon is loaded as a bitmap so it can be tinted gray before display. The
            // application context is used for the load.
            Glide.with(SkbApp.getmContext()).load(btn_left_icon).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                    ivTopbarLeft.setImageDrawable(tint_drawable);
                }
            });
        }

        ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_b));

        // Replaces rather than appends, because reload() calls back into this method.
        subjectGroupAdapter.clear();
        if (subjectGroupModel != null) {
            subjectGroupAdapter.addAll(subjectGroupModel.subjectgroup);
        }

        ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
        subjectExtendAdapter = new SubjectScreeningAdapter(subjectExtandList);
        subjectExtendAdapter.setActivity(this);
        // Option click within a dimension. It stores the option key at the dimension index kept in
        // optionsBean.parentPosition, then rebuilds labels, the filter list and the filtered
        // subject list.
        subjectExtendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                SubjectExtendLevel1Item item = (SubjectExtendLevel1Item) adapter.getItem(position);
                int parentPosition = item.optionsBean.parentPosition;
                String key = item.optionsBean.key;
                LogUtil.d("parentPosition=" + parentPosition + ",position=" + position + ",key=" + key);
                subExKeys[parentPosition] = key;
                setSubExSubtitle();
                ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
                subjectExtendAdapter.setNewData(subjectExtandList);
                subjectExtendAdapter.notifyDataSetChanged();

                // refreshSub regenerates subjectModel from the raw JSON, so earlier filter
                // removals are not carried over.
                refreshSub(subExKeys);
                ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                subjectAdapter.setNewData(subjectList);
                subjectAdapter.notifyDataSetChanged();
            }
        });
        rvSubjectExtand.setAdapter(subjectExtendAdapter);

        ArrayList<MultiItemEntity> subjectList = generateSubjectData();
        subjectAdapter = new ScreeningAdapter( subjectList);
        subjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int itemViewType = adapter.getItemViewType(position);
                LogUtil.e("点击父item,itemViewType=" + itemViewType);
                // View type 0 is a parent subject row and 1 is a child row, matching the
                // SubjectLevel0Item/SubjectLevel1Item items built in generateSubjectData.
                switch (itemViewType) {
                    case 0:
                        SubjectLevel0Item item0 = (SubjectLevel0Item) adapter.getItem(position);
                        int pos = adapter.getParentPosition(item0);
                        // A parent with children only toggles its expansion. A parent without
                        // children is itself selectable and ends the screen.
                        if (item0.getSubItems() != null && item0.getSubItems().size() > 0) {
                            if (item0.isExpanded()) {
                                adapter.collapse(pos, false);
                            } else {
                                adapter.expand(pos, false);
                            }
                        } else {
                            subjectKey = item0.subjectBean.key;
                            subjectName = item0.subjectBean.name;
                            LogUtil.d("pos=" + pos + ",position=" + position + ",subjectKey=" + subjectKey);
                            // Rebuilds the list so the selection flags follow the new subjectKey
                            // before finishing.
                            ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                            subjectAdapter.setNewData(subjectList);
                            subjectAdapter.notifyDataSetChanged();
                            OnclickBack();
                        }
                        break;
                    case 1:
                        SubjectLevel1Item item1 = (SubjectLevel1Item) adapter.getItem(position);
                        int parentPosition = item1.childSubjectBean.parentPosition;
                        subjectKey = item1.childSubjectBean.key;
                        subjectName = item1.childSubjectBean.name;
                        LogUtil.d("parentPosition=" + parentPosition + ",position=" + position + ",subjectKey=" + subjectKey);
                        OnclickBack();
                        break;
                }

            }
        });
        // Expands the parent that contains the preselected child, if any; -1 means no child
        // matched subjectKey.
        if (subGroupExpandPos != -1) {
            subjectAdapter.expand(subGroupExpandPos);
        }

        rvSubject.setAdapter(subjectAdapter);
        // Drops the first entry of the list returned by Tool.getCurAreaGroup() after the lists
        // have been built.
        List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
        if (currentAreaGroup.size() > 0) {
            currentAreaGroup.remove(0);
        }
        dataIsBinded = true;
    }

    /**
     * Returns the chosen subject key and name as "keys" and "name" extras with result code 60,
     * then closes. subjectName stays null if nothing was tapped.
     */
    private void OnclickBack() {
        Intent it = new Intent(UserScreeningActivity.this, UserCourseCenterFragment.class);
        it.putExtra("keys", subjectKey);
        it.putExtra("name", subjectName);
        this.setResult(60, it);
        finish();
    }

    /**
     * Copies at most five saved keys from settings.subject_extend into subExKeys. Slots beyond the
     * saved array keep their current values, so callers reset the array first when that matters.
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
     * For each dimension i, finds the option whose key equals subExKeys[i] and uses its label. If
     * nothing matches, the previous label is kept. An empty key only matches an option whose key
     * is empty or null.
     */
    private void setSubExSubtitle() {
        if (subjectExtendModel != null && subjectExtendModel.subject_extend != null) {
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
     * Rebuilds subjectModel.subject in place. A synthetic "sall" entry comes first, followed by
     * subjects whose area equals any current area key, in their original order. Nothing changes
     * when there are no area groups or no subjects.
     */
    private void initAreaSub(SubjectModel subjectModel) {
        List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
        if (currentAreaGroup.size() > 0 && subjectModel.subject != null && subjectModel.subject.size() > 0) {
            List<SubjectBean> newList = new ArrayList<>();
            SubjectBean sb = new SubjectBean();
            sb.name = "全部";
            sb.short_name = "全部";
            // has_course "1" and an empty child list keep this synthetic entry through the pruning
            // pass below.
            sb.has_course = "1";
            sb.area = "0";
            sb.key = "sall";
            List<SubjectBean> ssb = new ArrayList<>();
            sb.child = ssb;
            List<String> slist = new ArrayList<>();
            sb.extend = slist;
            newList.add(sb);
            for (int i = 0; i < subjectModel.subject.size(); i++) {
                // The inner break stops after the first matching area, so each subject is added at
                // most once.
                for (Tool.AreaGroup areaKey : currentAreaGroup) {
                    SubjectBean subjectBean = subjectModel.subject.get(i);
                    if (subjectBean.area != null && !TextUtils.isEmpty(subjectBean.area) && areaKey.getKey().equals(subjectBean.area)) {
                        newList.add(subjectBean);
                        break;
                    }
                }
            }
            //去掉没有课程的科目
            for (int i = 0; i < newList.size(); i++) {
                String childdata = newList.get(i).child.toString();
                if (!TextUtils.isEmpty(childdata)) {
                    if (newList.get(i).child.size() > 0) {
                        for (int k = 0; k < newList.get(i).child.size(); k++) {
                            if (!TextUtils.isEmpty(newList.get(i).child.get(k).has_course) && newList.get(i).child.get(k).has_course.equals("0")) {
                                newList.get(i).child.remove(k--);
                            }
                        }
                        if (newList.get(i).child.isEmpty()) {
                            newList.remove(i--);
                        }
                    } else {
                        if (!newList.get(i).has_course.equals("1")) {
                            newList.remove(i--);
                        }
                    }
                } else {
                    if (!newList.get(i).has_course.equals("1")) {
                        newList.remove(i--);
                    }
                }
            }

            if (newList != null) {
                subjectModel.subject.clear();
                subjectModel.subject.addAll(newList);
            }
        }
    }


    /**
     * Wraps this group's slice of the subject_extend JSON as {"subject_extend": ...} so it parses
     * into SubjectExtendModel, then refreshes labels and the filtered subjects. With no stored
     * extension data the model has no dimensions.
     */
    private void refreshSubExAndSub() {
        Map<String, Object> subject_extend_map = JsonUtil.toJSONObject(subject_extend, Map.class);
        Map<String, Object> map = new HashMap<>();
        if (subject_extend_map != null) {
            map.put("subject_extend", subject_extend_map.get(subjectgroupKey));
        }
        JSONObject jsonObject = new JSONObject(map);
        String s = jsonObject.toJSONString();
        subjectExtendModel = JsonUtil.toJSONObject(s, SubjectExtendModel.class);
        setSubExSubtitle();
        refreshSub(subExKeys);
    }

    /**
     * Parses this group's slice of the raw subject JSON into a fresh SubjectModel and applies the
     * area filter. A new model is produced on every call, so filtering always starts from the full
     * list.
     */
    private SubjectModel genSubjectModel() {
        Map<String, Object> subject_map = JsonUtil.toJSONObject(subject, Map.class);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("subject", subject_map.get(subjectgroupKey));
        JSONObject jsonObject1 = new JSONObject(map1);
        String s1 = jsonObject1.toJSONString();
        LogUtil.e("  科目列表数据： " + s1);
        SubjectModel subjectModel = JsonUtil.toJSONObject(s1, SubjectModel.class);
        initAreaSub(subjectModel);
        return subjectModel;
    }

    /**
     * Filters subjects by each dimension, using the dimension's fieldorder to index both key and
     * each subject's extend list. Example with key[1]="a": a subject with extend ["x","a"] is
     * kept, ["x","b"] is removed, and ["x"] is kept because it has no value at index 1. A kept
     * parent also loses children whose extend[1] is not "a".
     */
    private void refreshSub(String[] key) {
        subjectModel = genSubjectModel();
        if (subjectExtendModel != null && subjectExtendModel.subject_extend != null) {
            for (int i = 0; i < subjectExtendModel.subject_extend.size(); i++) {
                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
                int fieldorder = subjectExtendBean.fieldorder;
                for (int j = 0; j < subjectModel.subject.size(); j++) {
                    // An empty key means the dimension is unfiltered, so every subject passes it.
                    if (TextUtils.isEmpty(key[fieldorder])) {
                        continue;
                    }
                    SubjectBean subjectBean = subjectModel.subject.get(j);
                    if (fieldorder < subjectBean.extend.size() && !TextUtils.isEmpty(subjectBean.extend.get(fieldorder))) {
                        if (!key[fieldorder].equals(subjectBean.extend.get(fieldorder))) {
                            subjectModel.subject.remove(j--);
                            continue;
                        } else {
                            if (subjectBean.child != null) {
                                for (int k = 0; k < subjectBean.child.size(); k++) {
                                    SubjectBean childSubjectBean = subjectBean.child.get(k);
                                    if (!key[fieldorder].equals(childSubjectBean.extend.get(fieldorder))) {
                                        subjectBean.child.remove(k--);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The empty-data hint is updated only when an extension model exists.
            if (subjectModel.subject.size() > 0) {
                tvDataNull.setVisibility(View.GONE);
            } else {
                tvDataNull.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Turns subjectModel into two-level adapter items, setting selection flags, progress,
     * parentPosition and isLastIndex on the beans themselves. It returns null instead of a list
     * when a subject has a null child list.
     */
    private ArrayList<MultiItemEntity> generateSubjectData() {

        subGroupExpandPos = -1;
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if (subjectModel == null || subjectModel.subject == null) {
            return res;
        }
        int lv0Count = subjectModel.subject.size();
        LogUtil.e("subjectModel.subject        " + subjectModel.subject.toString());
        for (int i = 0; i < lv0Count; i++) {
            SubjectBean subjectBean = subjectModel.subject.get(i);
            if (subjectKey.equals(subjectBean.key)) {
                subjectBean.isSelected = true;
            } else {
                subjectBean.isSelected = false;
            }
            if (subject_process_map != null) {
                JSONObject subject_process_value = (JSONObject) subject_process_map.get(subjectBean.key);
                if (subject_process_value != null) {
                    int done = subject_process_value.getIntValue("done");
                    // Progress is done / questiontotal as a rounded percentage. For example,
                    // done=7 and total=20 give 35.0+0.5, truncated to 35, while 2 of 3 gives
                    // 66.67+0.5, which becomes 67.
                    subjectBean.process = (int) (done * 1.0f / subjectBean.questiontotal * 100 + 0.5f);
                } else {
                    subjectBean.process = 0;
                }
            } else {
                subjectBean.process = 0;
            }
            SubjectLevel0Item lv0 = new SubjectLevel0Item(subjectBean);
            if (subjectBean.child == null) {
                return null;
            }
            for (int j = 0; j < subjectBean.child.size(); j++) {
                SubjectBean childSubjectBean = subjectBean.child.get(j);
                childSubjectBean.parentPosition = i;
                if (j == subjectBean.child.size() - 1) {
                    childSubjectBean.isLastIndex = true;
                } else {
                    childSubjectBean.isLastIndex = false;
                }
                if (subjectKey.equals(childSubjectBean.key)) {
                    childSubjectBean.isSelected = true;
                    // Remembers the parent index so the caller can expand it to show the selected
                    // child.
                    subGroupExpandPos = i;
                } else {
                    childSubjectBean.isSelected = false;
                }
                if (subject_process_map != null) {
                    JSONObject subject_process_child_value = (JSONObject) subject_process_map.get(childSubjectBean.key);
                    if (subject_process_child_value != null) {
                        int done = subject_process_child_value.getIntValue("done");
                        childSubjectBean.process = (int) (done * 1.0f / childSubjectBean.questiontotal * 100 + 0.5f);
                    } else {
                        childSubjectBean.process = 0;
                    }
                } else {
                    childSubjectBean.process = 0;
                }
                final SubjectLevel1Item lv1 = new SubjectLevel1Item(childSubjectBean);
                lv0.addSubItem(lv1);
            }
            res.add(lv0);
        }
        return res;
    }


    /**
     * Builds the filter list: one header per dimension with its current label, and one selectable
     * row per option. Dimensions with no options are skipped.
     */
    private ArrayList<MultiItemEntity> generateSubjectExtandData() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if (subjectExtendModel == null || subjectExtendModel.subject_extend == null) {
            return res;
        }
        int lv0Count = subjectExtendModel.subject_extend.size();
        for (int i = 0; i < lv0Count; i++) {
            SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
            if (subjectExtendBean.options.size() > 0) {
                subjectExtendBean.subTitle = subExSubtitle[i];
                SubjectExtendLevel0Item lv0 = new SubjectExtendLevel0Item(subjectExtendBean);
                for (int j = 0; j < subjectExtendBean.options.size(); j++) {
                    SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean = subjectExtendBean.options.get(j);
                    // parentPosition is the index in subject_extend, not the adapter row. Skipped
                    // empty dimensions therefore do not shift it, and it stays aligned with
                    // subExKeys.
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
        return res;
    }

    @OnClick({R.id.ll_topbar_Left, R.id.fl_topbar_middle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // If the area setting changed while this screen was open, the left button sends a
                // generated "reload" parameter instead of the configured one.
                String currentAreaKey = Pdu.dp.get("p.user.setting.area");
                if (tempAreaKey.equals(currentAreaKey)) {
                    LogUtil.e("相同");
                    Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                } else {
                    LogUtil.e("不相同");
                    String param = CommonUtil.genClickEventJson("", null, "reload");
                    Pdu.cmd.run(this, btn_left_cmdType, param);
                }
                break;

            case R.id.fl_topbar_middle:
                // The middle button toggles the group popup, and the arrow icon follows its state.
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
        // Dismisses a popup that is still showing, since it is attached to this activity's window.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forces the group picker open when no group is chosen and there are several, after data
        // is bound. The middle toggle is disabled so the popup can only be closed by picking a
        // group, which re-enables it.
        if (hasFocus && TextUtils.isEmpty(subjectgroupKey) && dataIsBinded && subjectGroupModel != null && subjectGroupModel.subjectgroup.size() > 1 && !popupWindow.isShowing()) {
            flTopbarMiddle.setEnabled(false);
            popupWindow.showAsDropDown(barLayout, 0, 1);
            ivTopbarMiddle.setImageDrawable(getResources().getDrawable(R.drawable.arrow_t));
        }
    }

    @Override
    public void reload(String options) {
        LogUtil.e("当前是" + getClass().getName());
        // Reruns the whole construction; onConstructUnitData replaces the adapters and group list
        // rather than appending to them.
        constructUnitData();
    }

    @Override
    public void onBackPressed() {
        // Back runs the configured left-button command instead of calling super, so closing the
        // screen is up to that command. Unlike the left button, it never switches to the reload
        // parameter.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

}
