/*
 * Shows the current subject's knowledge points as an expandable tree with per-point practice
 * counts, and lets the user start exercises or reset progress for one point. The Android lifecycle
 * runs initData, then initView, then doBusiness. initView builds the options popup and its
 * adapter, which onConstructUnitData later fills from the unit JSON. onConstructUnitData also
 * reads the topbar, confirm dialog and exercise button settings, then builds the tree on an IO
 * thread: trimData loads the subject's points, keeps those for the current area and merges stored
 * progress. A tap on a leaf point stores its key in pointKey and doexerParam, and the popup's
 * items then act on that stored point.
 */
package cn.net.eldatia.dratelix.futures.units.exer_chapter.page;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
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
import cn.net.eldatia.dratelix.futures.model.KonwledgeModel;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.model.PopOptionsBtnBean;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitActivity;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.utils.Tool;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.pdu.widget.Confirm;
import cn.net.eldatia.dratelix.futures.ui.adapter.PopOptionsAdapter;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.exer_chapter.adapter.ExerChapterExpandListAdapter;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.ScreenUtils;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the listener for group clicks, child clicks and popup item clicks, so one
 * instance holds the selected-point state used by all three.
 */
public class ExerChapterActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, RecyclerArrayAdapter.OnItemClickListener {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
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
    @BindView(R.id.expand_list_view)
    ExpandableListView expandListView;
    @BindView(R.id.chapter_label)
    TextView chapterLabel;
    @BindView(R.id.chapter_sublabel)
    TextView chapterSublabel;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.blank_line_topline)
    View spaceBlockTopline;
    @BindView(R.id.blank_line)
    View spaceBlock;
    @BindView(R.id.blank_line_underline)
    View spaceBlockUnderline;

    @BindView(R.id.exer_chapter_container)
    LinearLayout exerChapterContainer;

    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;

    /**
     * Created once in initView and reused; showPopWin toggles it, and each point tap only retitles
     * it.
     */
    private PopupWindow popupWindow;
    private TextView tvPopTitle;
    /**
     * Created in initView, so initView must run before onConstructUnitData, which clears and
     * refills it.
     */
    private PopOptionsAdapter popOptionsAdapter;
    private ExerChapterExpandListAdapter mExpandAdapter;
    /**
     * Set in initData before initView reads it; a value of 0 there would give the popup button
     * list zero height.
     */
    private int screenHeight;
    /**
     * Title and JSON array text of buttons for the reset confirmation, both passed to Confirm.open
     * when "reset_data" is picked.
     */
    private String confirmTitle;
    private String confirmBtns;
    private String subjectswitchbar_cmdType;
    private String subjectswitchbar_param;
    /**
     * Command for the popup's "doexercise" item. Its JSON parameter text is rewritten on every
     * point tap so that it names the tapped point.
     */
    private String doexerCmdType;
    private String doexerParam;
    /**
     * Key of the last tapped point; postRestData sends it as the point to reset.
     */
    private String pointKey;
    /**
     * Command for the left topbar button; onBackPressed runs the same one.
     */
    private String btn_left_cmdType;
    private String btn_left_param;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read here, ahead of initView, which sizes the popup button list from it.
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_chapter;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Views must be bound before any styling below touches them.
        ButterKnife.bind(this, contentView);
        exerChapterContainer.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        llHeaderContainer.setBackgroundColor(Style.white1);

        chapterLabel.setTextSize(SkbApp.style.fontsize(30, false));
        chapterLabel.setTextColor(Style.gray2);

        chapterSublabel.setTextSize(SkbApp.style.fontsize(28, false));
        chapterSublabel.setTextColor(Style.gray1);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        spaceBlockTopline.setBackgroundColor(Style.gray4);
        spaceBlock.setBackgroundColor(Style.gray5);
        spaceBlockUnderline.setBackgroundColor(Style.gray4);
        expandListView.setOnGroupClickListener(this);
        expandListView.setOnChildClickListener(this);

        // The popup content is inflated without a parent and belongs only to popupWindow.
        View viewPopExerOptions = View.inflate(this, R.layout.view_pop_exer_options, null);
        LinearLayout llTitleContainer = (LinearLayout) viewPopExerOptions.findViewById(R.id.ll_title_container);
        tvPopTitle = (TextView) viewPopExerOptions.findViewById(R.id.tv_pop_title);
        EasyRecyclerView ervBtn = (EasyRecyclerView) viewPopExerOptions.findViewById(R.id.erv_btn);
        llTitleContainer.setBackgroundColor(Style.white1);
        tvPopTitle.setTextColor(Style.gray2);
        tvPopTitle.setTextSize(SkbApp.style.fontsize(28, false));
        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        // The button list takes 15% of the screen height, e.g. a 1920 px screen gives int(1920 *
        // 0.15) = 288 px.
        ervBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.15f)));
        // Adds a 1 px gray4 divider between buttons, inset 44 dp on the left.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, 1, DensityUtil.dp2px(this, 44.0f), 0);
        ervBtn.addItemDecoration(itemDecoration);
        // On a first initView the adapter is null and is created and attached here; otherwise the
        // existing one is only refreshed.
        if (popOptionsAdapter == null) {
            popOptionsAdapter = new PopOptionsAdapter(this);
            ervBtn.setAdapter(popOptionsAdapter);
        } else {
            popOptionsAdapter.notifyDataSetChanged();
        }
        popOptionsAdapter.setOnItemClickListener(this);
        // The popup spans the full width and wraps its content height. Focusable plus
        // outside-touchable lets a tap outside or the back key close it.
        popupWindow = new PopupWindow(viewPopExerOptions, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);
        // Undoes the 0.5 dim that showPopWin applies, however the popup was closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void doBusiness() {
        // Starts building the unit data; onConstructUnitData below is the override that receives
        // it.
        constructUnitData();//构建单元数据
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Only the confirm block depends on this null check. The getJsonData lookups below still
        // receive the parsed object, whether or not it is null.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);//data数据解析
        if (pbUnitDataJsonObj != null) {
            JSONObject confirmJsonObj = pbUnitDataJsonObj.getJSONObject("data").getJSONObject("confirm");
            confirmTitle = confirmJsonObj.getString("title");
            confirmBtns = confirmJsonObj.getJSONArray("btns").toJSONString();
        }
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        subjectswitchbar_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.cmd_click.cmdType");
        subjectswitchbar_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.cmd_click.param");
        // Kept as raw JSON text, because the expandable list adapter also receives it unchanged.
        String btn_doexercise = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pointlist.btn_doexercise");
        JSONObject btnDoexerciseJsonObj = JsonUtil.toJSONObject(btn_doexercise);
        if (btnDoexerciseJsonObj != null) {
            JSONObject cmd_click = btnDoexerciseJsonObj.getJSONObject("cmd_click");
            doexerCmdType = cmd_click.getString("cmdType");
            JSONObject param = cmd_click.getJSONObject("param");
            // doexerParam is replaced only when a param object exists; otherwise it keeps its
            // earlier value.
            if (param != null) {
                doexerParam = param.toJSONString();
            }
        }
        String btn_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pointlist.btn_list");
        List<PopOptionsBtnBean> btnBeanList = JsonUtil.toJSONArray(btn_list, PopOptionsBtnBean.class);
        // Clearing first makes a reload replace the popup buttons rather than append duplicates.
        popOptionsAdapter.clear();
        popOptionsAdapter.addAll(btnBeanList);


        //===================顶部topbar数据===================
        String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");//动态更改topbar上标题
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        // Converts the configured icon name into the icon string that bindImgWithColor draws,
        // tinted gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);//转成图标
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);//直接拿style的样式来用
        tvTopbarTitle.setText(title);//绑定数据到view

        //左上角title，副标题显示当前科目名
        String label = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.label");
        chapterLabel.setText(label);
        // Reads the current subject off the main thread, then sets its name as the sublabel on the
        // main thread.
        Observable.create(new Observable.OnSubscribe<SubjectBean>() {
            @Override
            public void call(Subscriber<? super SubjectBean> subscriber) {
                SubjectBean currentSubject = CommonUtil.getSubject();
                subscriber.onNext(currentSubject);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SubjectBean>() {
                    @Override
                    public void call(SubjectBean subjectBean) {
                        chapterSublabel.setText(subjectBean.name);
                    }
                });

        //==============(知识点+做题进度（dp.get））构建expandable数据==============
        Observable.create(new Observable.OnSubscribe<KonwledgeModel>() {

            // trimData reads stored point data and progress, so it runs on the IO thread.
            @Override
            public void call(Subscriber<? super KonwledgeModel> subscriber) {
                KonwledgeModel konwledgeModel = trimData();
                subscriber.onNext(konwledgeModel);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<KonwledgeModel>() {
                    @Override
                    public void call(KonwledgeModel konwledgeModel) {
                        // The first result creates and attaches the adapter. Later results from
                        // reload or a reset feed new data into the same adapter, so the list keeps
                        // its listeners.
                        if (mExpandAdapter == null) {
                            mExpandAdapter = new ExerChapterExpandListAdapter(ExerChapterActivity.this, konwledgeModel, btn_doexercise);
                            expandListView.setAdapter(mExpandAdapter);
                        } else {
                            mExpandAdapter.setNewData(konwledgeModel);
                            mExpandAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * Order matters: the area filter runs before statistics, so only the kept top-level points
     * receive progress counts. The progress JSON maps point keys to objects holding consolidate,
     * done and wrong counts.
     */
    private KonwledgeModel trimData() {
        SubjectBean currentSubject = CommonUtil.getSubject();
        KonwledgeModel konwledges = getKonwledges(currentSubject.key);
        screenKonwledges(konwledges);
        String process_point = Pdu.dp.get("p.user.process.exercise.chapter.point");
        KonwledgeModel konwledgeModel = statisticalKonwledges(konwledges, process_point);//统计数据
        return konwledgeModel;
    }

    /**
     * "p.point" holds one entry per subject key. Only the current subject's entry is wrapped as
     * {"point": value} and re-serialized, so that fastjson maps it onto KonwledgeModel.point.
     */
    private KonwledgeModel getKonwledges(String subjectKey) {
        String point = Pdu.dp.get("p.point");
        //先转map
        Map<String, Object> subject_map = JsonUtil.toJSONObject(point, Map.class);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("point", subject_map.get(subjectKey));

        JSONObject jsonObject1 = new JSONObject(map);
        String s = jsonObject1.toJSONString();
        KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(s, KonwledgeModel.class);
        return konwledgeModel;
    }

    // 只保留属于当前地区的知识点
    private void screenKonwledges(KonwledgeModel konwledgeModel) {
        // Only top-level points are tested; their children are kept or dropped with them.
        List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
        // If there are no area groups, or no points, the list is left untouched. Otherwise a point
        // stays only if its non-empty area equals some group's key. For example, groups [A, B] and
        // points with areas A, C and "" keep just the A point, in its original order.
        if (currentAreaGroup.size() > 0 && konwledgeModel.point != null && konwledgeModel.point.size() > 0) {
            List<PointBean> newList = new ArrayList<>();
            for (int i = 0; i < konwledgeModel.point.size(); i++) {
                PointBean pointBean = konwledgeModel.point.get(i);
                for (Tool.AreaGroup areaKey : currentAreaGroup) {
                    if (!TextUtils.isEmpty(pointBean.area) && areaKey.getKey().equals(pointBean.area)) {
                        newList.add(pointBean);
                        break;
                    }
                }
            }
            // The list is cleared and refilled in place, so the model keeps the same list object.
            konwledgeModel.point.clear();
            konwledgeModel.point.addAll(newList);
        }
    }

    private KonwledgeModel statisticalKonwledges(KonwledgeModel konwledgeModel, String processPointData) {
        // Three cases: with no points the model is returned as is; with stored progress the counts
        // are merged; without progress every point is zeroed.
        if (konwledgeModel.point == null || konwledgeModel.point.size() == 0) {
            return konwledgeModel;
        } else if (!TextUtils.isEmpty(processPointData)) {
            Map<String, Object> process_map = JsonUtil.toJSONObject(processPointData, Map.class);
            konwledgeModel.point = setKonwledgeData(konwledgeModel.point, process_map);
        } else {
            setKonwledgeInitData(konwledgeModel.point);
        }
        return konwledgeModel;
    }

    /**
     * Walks the tree recursively. Each point copies its own counts from process_map; getIntValue
     * gives 0 for any missing field. Then, if the point has no comprehensive totals yet, they are
     * built as its own counts plus the children's totals. For example, a parent with done 2 and
     * children whose allDone are 3 and 5 gets allDone 10. A point whose comprehensive is already
     * set keeps it, and its children are not visited.
     */
    private List<PointBean> setKonwledgeData(List<PointBean> child, Map<String, Object> process_map) {
        for (PointBean pointBean : child) {
            Object tempObj = process_map.get(pointBean.key);
            if (tempObj != null) {
                // Nested values of a fastjson-parsed Map come back as JSONObject, which is what
                // makes this cast hold.
                JSONObject entityData = (JSONObject) tempObj;
                pointBean.consolidate = entityData.getIntValue("consolidate");
                pointBean.done = entityData.getIntValue("done");
                pointBean.wrong = entityData.getIntValue("wrong");
            }
            if (pointBean.comprehensive == null) {//如果有统计数据，直接不走这里
                if (pointBean.child != null) {
                    PointBean.Comprehensive comprehensive = new PointBean.Comprehensive();
                    // Recursing first ensures every child has a non-null comprehensive before the
                    // sum below reads it.
                    List<PointBean> subChild = setKonwledgeData(pointBean.child, process_map);
                    for (PointBean lastPointBean : subChild) {
                        comprehensive.allConsolidate += lastPointBean.comprehensive.allConsolidate;
                        comprehensive.allDone += lastPointBean.comprehensive.allDone;
                        comprehensive.allWrong += lastPointBean.comprehensive.allWrong;
                    }
                    pointBean.comprehensive = new PointBean.Comprehensive();
                    pointBean.comprehensive.allConsolidate = comprehensive.allConsolidate + pointBean.consolidate;
                    pointBean.comprehensive.allDone = comprehensive.allDone + pointBean.done;
                    pointBean.comprehensive.allWrong = comprehensive.allWrong + pointBean.wrong;
                } else {
                    pointBean.comprehensive = new PointBean.Comprehensive();
                    pointBean.comprehensive.allConsolidate = pointBean.consolidate;
                    pointBean.comprehensive.allDone = pointBean.done;
                    pointBean.comprehensive.allWrong = pointBean.wrong;
                }
            }
        }
        return child;
    }

    /**
     * Zeroes each point's own counts and gives it a new Comprehensive. It descends into children
     * only for points that had none, matching the skip rule in setKonwledgeData.
     */
    private void setKonwledgeInitData(List<PointBean> child) {
        for (PointBean pointBean : child) {
            pointBean.consolidate = 0;
            pointBean.done = 0;
            pointBean.wrong = 0;
            if (pointBean.comprehensive == null) {
                pointBean.comprehensive = new PointBean.Comprehensive();
                if (pointBean.child != null) {
                    setKonwledgeInitData(pointBean.child);
                }
            }
        }
    }

    @Override
    public void reload(String options) {
        // Rebuilds from local data, without a server round trip.
        constructUnitData(LOCAL);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_header_container})
    public void onClick(View view) {
        // Tapping the header runs the subject-switch command, and the left topbar button runs the
        // back command, each with the parameters read from unit data.
        switch (view.getId()) {
            case R.id.ll_header_container:
                Pdu.cmd.run(this, subjectswitchbar_cmdType, subjectswitchbar_param);
                break;
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the left-button command instead of calling super, so the screen closes only if that
        // command closes it.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group with children returns false so the list expands or collapses it itself. A
        // childless group is treated as a selectable point and consumed by returning true, even
        // when its bean is null.
        final int childrenCount = mExpandAdapter.getChildrenCount(groupPosition);
        if (childrenCount > 0) {
            // 有子项时返回false，由列表自己展开/收起
            return false;
        } else {
            // 没有子项时返回true，点击自己处理，弹出选项
            PointBean pointBean = mExpandAdapter.getGroup(groupPosition);
            if (pointBean != null) {
                pointKey = pointBean.key;
                tvPopTitle.setText(pointBean.name);
                showPopWin();
                // Writes the tapped key into options.constructParam.point of the exercise
                // parameters, so a later "doexercise" tap targets this point.
                doexerParam = Pdu.dp.updateNode(doexerParam,"options.constructParam.point",pointBean.key);
            }
            return true;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Children are always selectable points; each tap records the point and opens the options
        // popup in the same way as a childless group.
        PointBean pointBean = mExpandAdapter.getChild(groupPosition, childPosition);
        if (pointBean != null) {
            pointKey = pointBean.key;
            tvPopTitle.setText(pointBean.name);
            showPopWin();
            doexerParam = Pdu.dp.updateNode(doexerParam,"options.constructParam.point",pointBean.key);
        }
        return true;
    }

    /**
     * 显示或关闭练习选项弹窗
     */
    private void showPopWin() {
        // Toggles the popup. When it opens, the window is dimmed to 0.5 after 300 ms, and only if
        // the popup is still showing, so a quick dismiss does not leave the screen dimmed.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(exerChapterContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (popupWindow.isShowing()) {
                                WindowManager.LayoutParams params = getWindow().getAttributes();
                                params.alpha = 0.5f;
                                getWindow().setAttributes(params);
                            }
                        }
                    });

        }
    }

    @Override
    public void onItemClick(int position) {
        // Item types other than "doexercise" and "reset_data" do nothing. For "reset_data" the
        // popup stays open behind the confirm dialog.
        PopOptionsBtnBean item = popOptionsAdapter.getItem(position);
        switch (item.type) {
            case "doexercise":
                Pdu.cmd.run(this, doexerCmdType, doexerParam);
                popupWindow.dismiss();
                break;
            case "reset_data":
                Confirm.open(this, confirmTitle, "", confirmBtns);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup window from outliving the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Casts the given activity to this class and runs its reset, so it must be called with an
     * ExerChapterActivity, or it throws ClassCastException.
     */
    public void reset_data(Activity activity) {
        ExerChapterActivity exerChapterActivity = (ExerChapterActivity) activity;
        exerChapterActivity.postRestData();
    }

    /**
     * Closes the popup and posts {"point": pointKey} to this unit's "reset_data" API, e.g.
     * {"point":"p1"}. The loading indicator runs until either callback fires.
     */
    private void postRestData() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("point", pointKey);
        loading.start();
        Api api = new Api(unit.unitKey, "reset_data", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                loading.finish();
                // On a parsed reply, rt.d.msg is shown in either case, and the tree is rebuilt
                // from local data only when rt.s is true. An unparsable reply shows a fixed
                // "server busy" message.
                JSONObject resultJsonObj = JsonUtil.toJSONObject(success_result);
                if (resultJsonObj != null) {
                    JSONObject rt = resultJsonObj.getJSONObject("rt");
                    String msg = rt.getJSONObject("d").getString("msg");
                    boolean s = rt.getBooleanValue("s");
                    Alert.open(msg);
                    if (s) {
                        constructUnitData(BaseUnitActivity.LOCAL);
                    }
                } else {
                    Alert.open("服务器忙");
                }
            }

            @Override
            public void onError(String failed_result) {
                // Failures show the raw error text and leave the tree unchanged.
                loading.finish();
                Alert.open(failed_result);
            }
        });
        api.request();
    }
}
