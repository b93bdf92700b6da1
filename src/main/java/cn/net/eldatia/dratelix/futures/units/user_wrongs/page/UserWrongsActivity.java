/*
 * Shows the user's wrong-answer records for the current subject. Unit JSON arrives in
 * onConstructUnitData, which sets the top bar and stores command type/param pairs in fields. It
 * then loads the subject name, the question-set list and a chapter summary on the io scheduler,
 * and builds the header and expandable list on the main thread. Top bar, header buttons, list rows
 * and chapter points each call Pdu.cmd.run with one of those stored pairs, so onConstructUnitData
 * must run before any click handler. Item clicks parse a fresh copy of the stored param, add the
 * clicked item's id and send that copy.
 */
package cn.net.eldatia.dratelix.futures.units.user_wrongs.page;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.NoteChapterBean;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.model.QuestionSetBean;
import cn.net.eldatia.dratelix.futures.model.QuestionVolumeBean;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_wrongs.adapter.UserWrongsChapterAdapter;
import cn.net.eldatia.dratelix.futures.units.user_wrongs.adapter.UserWrongsExpandListAdapter;
import cn.net.eldatia.dratelix.futures.units.user_wrongs.viewholder.UserWrongsChapterViewHolder;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.NumberProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements both listener interfaces so that the expandable list adapter and the chapter view
 * holders send their left and right clicks back to this activity. Left means consolidated and
 * right means pending throughout.
 */
public class UserWrongsActivity extends BaseActivity implements UserWrongsExpandListAdapter.UserWrongsItemOnClicklistener,
        UserWrongsChapterViewHolder.ErvOnItemClickListener {
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.activity_user_wrongs)
    LinearLayout activityUserWrongs;
    @BindView(R.id.chapter_label)
    TextView chapterLabel;
    @BindView(R.id.chapter_sublabel)
    TextView chapterSublabel;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.expand_list_view)
    ExpandableListView expandListView;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.blank_line_topline)
    View spaceBlockTopline;
    @BindView(R.id.blank_line)
    View spaceBlock;
    @BindView(R.id.blank_line_underline)
    View spaceBlockUnderline;
    @BindView(R.id.elv_container)
    FrameLayout elvContainer;
    private int screenWidth;
    /**
     * Passed to CommonUtil.get_NWFdata, CommonUtil.getNoteChapterBean and the chapter adapter, so
     * all three work on the same kind of record.
     */
    private String wrongKind = "wrong";
    private UserWrongsExpandListAdapter adapter;
    /**
     * sp20, sp30 and sp40 are filled in initData and reused each time the chapter header is
     * rebuilt.
     */
    private int sp40;
    private int sp30;
    private int sp20;
    private UserWrongsChapterAdapter userWrongsChapterAdapter;
    /**
     * Kept between loads so the header added by the previous load can be removed before a new one
     * is inflated.
     */
    private View headerView;
    /**
     * The cmdType/param fields below are filled only by onConstructUnitData and stay null until it
     * runs; every click handler depends on them.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    /**
     * Written on the io thread in the second load and read in its main-thread callback.
     */
    private NoteChapterBean noteChapterBean;
    private String btn_consolidated_cmdType;
    private String btn_consolidated_param;
    private String btn_pengding_cmdType;
    private String btn_pengding_param;
    private String subjectswitchbar_cmdType;
    private String subjectswitchbar_param;
    /**
     * Built on first need and then reused, so repeated empty loads add and remove the same view.
     */
    private View emptyView;
    private String noitem;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Computed once here because the header build runs on every load and needs the same three
        // sizes.
        sp20 = SkbApp.style.fontsize(20, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp40 = SkbApp.style.fontsize(40, false);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_wrongs;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Must run before any @BindView field is touched; every styling call below relies on the
        // injected views.
        ButterKnife.bind(this, contentView);
        activityUserWrongs.setBackgroundColor(Style.white1);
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
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Each value below is read by a dot path into the unit JSON.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        // Top-left command, also reused by onBackPressed.
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        subjectswitchbar_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.cmd_click.cmdType");
        subjectswitchbar_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.cmd_click.param");
        // These two pairs serve both the header's count buttons, which send the param unchanged,
        // and the item handlers, which send an amended copy.
        btn_consolidated_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.wrongslist.btn_consolidated.cmd_listclick.cmdType");
        btn_consolidated_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.wrongslist.btn_consolidated.cmd_listclick.param");
        btn_pengding_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.wrongslist.btn_pengding.cmd_listclick.cmdType");
        btn_pengding_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.wrongslist.btn_pengding.cmd_listclick.param");

        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        // Maps the configured icon name through the style before binding it, tinted gray, to the
        // left image.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);

        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        tvTopbarTitle.setText(topbar_title);

        String label = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.label");
        chapterLabel.setText(label);

        // The subject lookup runs on the io scheduler and the label is set on the main thread,
        // because views may only be changed on the UI thread.
        Observable.create(new Observable.OnSubscribe<SubjectBean>() {
            @Override
            public void call(Subscriber<? super SubjectBean> subscriber) {
                SubjectBean currentSubject = CommonUtil.getSubject();
                subscriber.onNext(currentSubject);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SubjectBean>() {
            @Override
            public void call(SubjectBean subjectBean) {
                chapterSublabel.setText(subjectBean.name);
            }
        });


        noitem = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.noitem");

        // Loads the question-set list and the chapter summary together, so one main-thread
        // callback sees both results from the same load.
        Observable.create(new Observable.OnSubscribe<List<QuestionSetBean>>() {
            @Override
            public void call(Subscriber<? super List<QuestionSetBean>> subscriber) {
                List<QuestionSetBean> nwFdata = CommonUtil.get_NWFdata(wrongKind);
                // Assigned before onNext so that the field holds this load's summary by the time
                // the main-thread callback reads it.
                noteChapterBean = CommonUtil.getNoteChapterBean(wrongKind);
                subscriber.onNext(nwFdata);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<QuestionSetBean>>() {
            @Override
            public void call(List<QuestionSetBean> nwFdata) {
                expandListView.removeAllViewsInLayout();

                // Records whether a chapter header was built; the empty-view decision below uses
                // it, so a header with an empty list still counts as content.
                boolean flag = false;
                if (noteChapterBean != null) {
                    flag = true;
                    // Without this removal, each reload would stack a further header above the
                    // list.
                    int headerViewsCount = expandListView.getHeaderViewsCount();
                    if (headerViewsCount > 0) {
                        expandListView.removeHeaderView(headerView);
                    }
                    // A fresh header is inflated on every load, and all its child views are looked
                    // up from this new instance.
                    headerView = View.inflate(UserWrongsActivity.this, R.layout.view_chapter_head_wrong, null);
                    LinearLayout llChapterLv0 = (LinearLayout) headerView.findViewById(R.id.ll_chapter_lv0);
                    EasyRecyclerView ervChapterLv1 = (EasyRecyclerView) headerView.findViewById(R.id.erv_chapter_lv1);
                    TextView title = (TextView) headerView.findViewById(R.id.title);
                    ImageView ivDot = (ImageView) headerView.findViewById(R.id.iv_dot);
                    View bottomLine = headerView.findViewById(R.id.bottom_line);
                    LinearLayout llContainer = (LinearLayout) headerView.findViewById(R.id.ll_container);
                    TextView tvLeftConsolidate = (TextView) headerView.findViewById(R.id.tv_left_consolidate);
                    TextView tvLeftConsolidateUnit = (TextView) headerView.findViewById(R.id.tv_left_consolidate_unit);
                    TextView tvLeftConsolidateCount = (TextView) headerView.findViewById(R.id.tv_left_consolidate_count);
                    TextView tvRightConsolidate = (TextView) headerView.findViewById(R.id.tv_right_consolidate);
                    TextView tvRightConsolidateUnit = (TextView) headerView.findViewById(R.id.tv_right_consolidate_unit);
                    TextView tvRightConsolidateCount = (TextView) headerView.findViewById(R.id.tv_right_consolidate_count);
                    LinearLayout llWrongLeftConsolidate = (LinearLayout) headerView.findViewById(R.id.ll_wrong_left_consolidate);
                    LinearLayout llWrongRightConsolidate = (LinearLayout) headerView.findViewById(R.id.ll_wrong_right_consolidate);
                    NumberProgressBar npbConsolidate = (NumberProgressBar) headerView.findViewById(R.id.npb_consolidate);

                    llContainer.setBackgroundColor(Style.white1);
                    title.setTextColor(Style.gray1);
                    title.setTextSize(sp30);
                    tvLeftConsolidate.setTextColor(Style.gray2);
                    tvLeftConsolidate.setTextSize(sp20);
                    tvLeftConsolidateUnit.setTextColor(Style.gray2);
                    tvLeftConsolidateUnit.setTextSize(sp20);
                    tvLeftConsolidateCount.setTextColor(Style.themeA1);
                    tvLeftConsolidateCount.setTextSize(sp40);
                    tvRightConsolidate.setTextColor(Style.gray2);
                    tvRightConsolidate.setTextSize(sp20);
                    tvRightConsolidateUnit.setTextColor(Style.gray2);
                    tvRightConsolidateUnit.setTextSize(sp20);
                    tvRightConsolidateCount.setTextColor(Style.red1);
                    tvRightConsolidateCount.setTextSize(sp40);

                    // The left count is the consolidated total and the right count is what
                    // remains: with wrong 10 and consolidate 4, the right shows 6.
                    tvLeftConsolidateCount.setText(noteChapterBean.consolidate + "");
                    int count = noteChapterBean.wrong - noteChapterBean.consolidate;
                    tvRightConsolidateCount.setText(count + "");
                    npbConsolidate.setUnreachedBarColor(Style.red1);
                    npbConsolidate.setReachedBarColor(Style.green3);
                    title.setText("章节练习");
                    llWrongLeftConsolidate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Pdu.cmd.run(UserWrongsActivity.this, btn_consolidated_cmdType, btn_consolidated_param);
                        }
                    });
                    llWrongRightConsolidate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Pdu.cmd.run(UserWrongsActivity.this, btn_pengding_cmdType, btn_pengding_param);
                        }
                    });
                    // Float division, then truncation to int: 4 of 10 gives 40, and 1 of 3 gives
                    // 33.3, stored as 33.
                    int progress = (int) (noteChapterBean.consolidate * 100.0f / noteChapterBean.wrong);
                    npbConsolidate.setProgress(progress);
                    // At 0% only the pending button shows, at 100% only the consolidated button
                    // shows, and anything in between shows both.
                    if (progress == 0) {
                        llWrongLeftConsolidate.setVisibility(View.GONE);
                        llWrongRightConsolidate.setVisibility(View.VISIBLE);
                    } else if (progress == 100) {
                        llWrongLeftConsolidate.setVisibility(View.VISIBLE);
                        llWrongRightConsolidate.setVisibility(View.GONE);
                    } else {
                        llWrongLeftConsolidate.setVisibility(View.VISIBLE);
                        llWrongRightConsolidate.setVisibility(View.VISIBLE);
                    }

                    // Toggles the point list. When it is showing, it is hidden and the dot becomes
                    // a tinted round_add with the underline hidden. Otherwise it is shown with a
                    // tinted round_sub and a visible underline.
                    llChapterLv0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ervChapterLv1.isShown()) {
                                Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                                ivDot.setImageDrawable(tint_drawable);
                                bottomLine.setVisibility(View.INVISIBLE);
                                ervChapterLv1.setVisibility(View.GONE);
                            } else {
                                Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                                ivDot.setImageDrawable(tint_drawable);
                                bottomLine.setVisibility(View.VISIBLE);
                                ervChapterLv1.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // The layout manager is set before the adapter so the RecyclerView can lay out
                    // the items it is given.
                    ervChapterLv1.setLayoutManager(new LinearLayoutManager(UserWrongsActivity.this));
                    // A new chapter adapter is made with each header, so the ERV click handlers
                    // always read points from the latest load.
                    userWrongsChapterAdapter = new UserWrongsChapterAdapter(UserWrongsActivity.this, wrongKind);
                    userWrongsChapterAdapter.setErvOnItemClickListener(UserWrongsActivity.this);
                    ervChapterLv1.setAdapter(userWrongsChapterAdapter);
                    // Clear then addAll leaves the adapter holding exactly this load's points.
                    userWrongsChapterAdapter.clear();
                    userWrongsChapterAdapter.addAll(noteChapterBean.point);
                    // With no points there is nothing to expand, so the row stops taking clicks
                    // and the dot becomes a plain round drawable in the theme color built with
                    // 3dp, with no underline.
                    if (noteChapterBean.point == null || noteChapterBean.point.size() == 0) {
                        llChapterLv0.setClickable(false);
                        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
                        ivDot.setImageDrawable(drawable);
                        bottomLine.setVisibility(View.INVISIBLE);
                    } else {
                        llChapterLv0.setClickable(true);
                        // When points exist, the icon and underline follow the list's current
                        // isShown state, using the same pairing as the toggle above.
                        if (ervChapterLv1.isShown()) {
                            Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                            ivDot.setImageDrawable(tint_drawable);
                            bottomLine.setVisibility(View.VISIBLE);
                        } else {
                            Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                            ivDot.setImageDrawable(tint_drawable);
                            bottomLine.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Added only after all styling and listeners are set, and only when a chapter
                    // summary exists.
                    expandListView.addHeaderView(headerView);

                }

                //无数据时加载 空视图
                if (!flag && nwFdata.size() == 0) {
                    // Nothing to show: any header left from an earlier load is removed before the
                    // empty view is placed.
                    int headerViewsCount = expandListView.getHeaderViewsCount();
                    if (headerViewsCount > 0) {
                        expandListView.removeHeaderView(headerView);
                    }
                    // The empty-view text comes from data.noitem, read before this load started.
                    if (emptyView == null) {
                        emptyView = CommonUtil.getEmptyView(noitem);
                    }
                    // The view is added only when the container holds exactly one child, so
                    // repeated empty loads never add it twice.
                    if (elvContainer.getChildCount() == 1) {
                        elvContainer.addView(emptyView);
                    }
                } else {
                    // Any content, a header or a non-empty list, takes the empty view away.
                    elvContainer.removeView(emptyView);
                }
                // The adapter and its click listener are created once. Later loads reattach the
                // same adapter, give it the new list and notify it.
                if (adapter == null) {
                    adapter = new UserWrongsExpandListAdapter(UserWrongsActivity.this, nwFdata);
                    adapter.setUserWrongsItemOnClicklistener(UserWrongsActivity.this);
                    expandListView.setAdapter(adapter);
                } else {
                    expandListView.setAdapter(adapter);
                    adapter.setNwFdata(nwFdata);
                    adapter.notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    public void reload(String options) {
        // Rebuilds from the LOCAL source; the options argument is not used.
        constructUnitData(LOCAL);
    }

    /**
     * The top-left button and the subject switch bar each send their own stored command pair
     * unchanged.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.ll_header_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
            case R.id.ll_header_container:
                Pdu.cmd.run(this, subjectswitchbar_cmdType, subjectswitchbar_param);
                break;
        }
    }

    /**
     * Copies the consolidated param, sets options.constructParam.qsid to the clicked set's no and
     * sends the result. The param must hold an options.constructParam object; if it does not,
     * fastjson's getJSONObject returns null and the chained call throws.
     */
    @Override
    public void leftItemGroupOnClick(View v, int groupPosition) {
        QuestionSetBean questionSetBean = adapter.getGroup(groupPosition);
        JSONObject jsonObject = JsonUtil.toJSONObject(btn_consolidated_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("qsid", questionSetBean.no);
        Pdu.cmd.run(this, btn_consolidated_cmdType, jsonObject.toJSONString());
    }

    /**
     * Same as the left group click, but it starts from the pending param and command type, so the
     * qsid goes into the pending request.
     */
    @Override
    public void rightItemGroupOnClick(View v, int groupPosition) {
        QuestionSetBean questionSetBean = adapter.getGroup(groupPosition);
        JSONObject jsonObject = JsonUtil.toJSONObject(btn_pengding_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("qsid", questionSetBean.no);
        Pdu.cmd.run(this, btn_pengding_cmdType, jsonObject.toJSONString());
    }


    /**
     * Child rows identify a question volume, so qvid is added instead of qsid; the group position
     * is used only to look up the child.
     */
    @Override
    public void leftItemChildOnClick(View v, int groupPosition, int childPosition) {
        QuestionVolumeBean questionVolumeBean = adapter.getChild(groupPosition, childPosition);
        JSONObject jsonObject = JsonUtil.toJSONObject(btn_consolidated_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("qvid", questionVolumeBean.no);
        Pdu.cmd.run(this, btn_consolidated_cmdType, jsonObject.toJSONString());
    }

    /**
     * Pending counterpart of the child click: the volume's no is written as qvid into a copy of
     * the pending param.
     */
    @Override
    public void rightItemChildOnClick(View v, int groupPosition, int childPosition) {
        QuestionVolumeBean questionVolumeBean = adapter.getChild(groupPosition, childPosition);
        JSONObject jsonObject = JsonUtil.toJSONObject(btn_pengding_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("qvid", questionVolumeBean.no);
        Pdu.cmd.run(this, btn_pengding_cmdType, jsonObject.toJSONString());
    }

    /**
     * Clicks from chapter point rows add the point's key as point, reading the item from the
     * chapter adapter built in the latest header.
     */
    @Override
    public void leftItemERVOnClick(View v, int position) {
        PointBean item = userWrongsChapterAdapter.getItem(position);
        JSONObject jsonObject = JsonUtil.toJSONObject(btn_consolidated_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("point", item.key);
        Pdu.cmd.run(this, btn_consolidated_cmdType, jsonObject.toJSONString());

    }

    /**
     * Pending counterpart of the point click, using the same adapter lookup and the pending
     * command pair.
     */
    @Override
    public void rightItemERVOnClick(View v, int position) {
        PointBean item = userWrongsChapterAdapter.getItem(position);
        JSONObject jsonObject = JsonUtil.toJSONObject(btn_pengding_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("point", item.key);
        Pdu.cmd.run(this, btn_pengding_cmdType, jsonObject.toJSONString());

    }

    /**
     * Back runs the same command as the top-left button instead of the default back handling, so
     * both exits go through one configured command.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
