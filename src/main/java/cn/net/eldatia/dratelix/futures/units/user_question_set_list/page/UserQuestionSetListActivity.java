/*
 * Shows the user's question sets for the current subject, optionally narrowed to one tag, and
 * sends taps to configured commands. initData reads font sizes and the optional tag from the
 * unit's construct parameters, and initView binds and styles the views and attaches the adapter.
 * doBusiness and reload call constructUnitData. onConstructUnitData takes the unit JSON, stores
 * the command type and param pairs used by onClick, onItemClick and onBackPressed, and fills the
 * header. It then builds the list on an io thread from Pdu.dp entries and hands it to the adapter
 * on the main thread.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set_list.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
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
import cn.net.eldatia.dratelix.futures.model.QuestionSetBean;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_question_set_list.adapter.UserQSListAdapter;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 试卷列表 activity
 * /用户试卷列表 Activity
 */

public class UserQuestionSetListActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {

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
    @BindView(R.id.chapter_label)
    TextView chapterLabel;
    @BindView(R.id.chapter_sublabel)
    TextView chapterSublabel;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.erv_qs)
    EasyRecyclerView ervQs;
    @BindView(R.id.activity_user_question_set_list)
    LinearLayout activityUserQuestionSetList;
    @BindView(R.id.underline)
    View underline;
    /**
     * The four top-bar and subject-bar command fields are null until onConstructUnitData assigns
     * them, and onClick and onBackPressed pass them to Pdu.cmd.run as they are at tap time.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    private String subjectswitchbar_cmdType;
    private String subjectswitchbar_param;
    private String cmdListclickCmdType;
    /**
     * Holds the list-click param as JSON text. onItemClick overwrites it with the result of
     * Pdu.dp.updateNode, so after a tap it carries the last tapped set's no.
     */
    private String cmdListclickParam;
    private UserQSListAdapter adapter;
    /**
     * Optional tag from the construct param. When set, it replaces the top bar title and keeps
     * only sets whose tag equals it. When null, no tag filter applies.
     */
    private String tag;
    /**
     * Text sizes from SkbApp.style.fontsize for base values 28, 30 and 36. initView applies them,
     * so initData must have run first; otherwise they are still 0.
     */
    private int sp28;
    private int sp30;
    private int sp36;

    @Override
    public void initData(Bundle savedInstanceState) {
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp36 = SkbApp.style.fontsize(36, false);
        // When toJSONObject yields null, tag stays null and the list is not filtered by tag.
        JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
        if (constructParamJsonObj != null) {
            tag = constructParamJsonObj.getString("tag");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_question_set_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come before the styling below, because the view fields are null until
        // bound.
        ButterKnife.bind(this, contentView);
        activityUserQuestionSetList.setBackgroundColor(Style.gray5);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        llHeaderContainer.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);
        chapterLabel.setTextSize(sp30);
        chapterLabel.setTextColor(Style.gray2);
        chapterSublabel.setTextSize(sp28);
        chapterSublabel.setTextColor(Style.gray1);
        tvTopbarTitle.setTextSize(sp36);
        ervQs.setLayoutManager(new LinearLayoutManager(this));
        // Puts a gap of 12 dp, converted to pixels for this screen, between list items.
        ervQs.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(this, 12.0F)));
        // An existing adapter is kept and only refreshed, so its rows survive a repeated initView.
        // The item click listener is attached in both cases.
        if (adapter == null) {
            adapter = new UserQSListAdapter(this);
            ervQs.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        // The dotted paths walk nested objects of the unit JSON. These four values are kept for
        // the header click, the top-left click and the back key.
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        subjectswitchbar_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_subject.cmd_click.cmdType");
        subjectswitchbar_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_subject.cmd_click.param");

        //title
        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        // The icon name goes through SkbApp.style.iconStr before being bound and tinted with
        // gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        // A non-empty tag wins over the configured topbar title.
        if (TextUtils.isEmpty(tag)) {
            tvTopbarTitle.setText(topbar_title);
        } else {
            tvTopbarTitle.setText(tag);
        }

        //area_subject
        String label = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_subject.label");
        chapterLabel.setText(label);

        // CommonUtil.getSubject runs on an io thread and the name is applied on the main thread. A
        // null subject leaves the sublabel text as it was.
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
                        if (subjectBean != null) {
                            chapterSublabel.setText(subjectBean.name);
                        }
                    }
                });

        //list
        String area_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_list");
        final JSONObject areaListJsonObj = JsonUtil.toJSONObject(area_list);
        // Without an area_list object nothing below runs: no empty view is set, the list-click
        // command is not updated, and the adapter keeps whatever rows it already had.
        if (areaListJsonObj != null) {
            // The noitem config is serialized back to JSON text for CommonUtil.getEmptyView, which
            // builds the view the recycler shows when it has no items.
            String noitem = areaListJsonObj.getJSONObject("noitem").toJSONString();
            View emptyView = CommonUtil.getEmptyView(noitem);
            ervQs.setEmptyView(emptyView);
            JSONObject cmd_listclick = areaListJsonObj.getJSONObject("cmd_listclick");
            cmdListclickCmdType = cmd_listclick.getString("cmdType");
            JSONObject param = cmd_listclick.getJSONObject("param");
            // param is optional. Without it, cmdListclickParam keeps its previous value, which is
            // null on the first load.
            if (param != null) {
                cmdListclickParam = param.toJSONString();
            }

            // The list is assembled off the main thread because every set is read through Pdu.dp
            // and checked through CommonUtil. areaListJsonObj is final so this inner class can
            // read it.
            Observable
                    .create(new Observable.OnSubscribe<List<QuestionSetBean>>() {
                        @Override
                        public void call(Subscriber<? super List<QuestionSetBean>> subscriber) {
                            // text1 labels free sets not yet owned, text2 labels owned sets of any
                            // kind, and text3 is appended to identity_name for identity-only sets.
                            JSONObject status_text = areaListJsonObj.getJSONObject("status_text");
                            String text1 = status_text.getString("text1");
                            String text2 = status_text.getString("text2");
                            String text3 = status_text.getString("text3");

                            // The coupon and express icons and labels come from area_list and are
                            // copied unchanged onto every accepted set.
                            JSONObject tags = areaListJsonObj.getJSONObject("tags");
                            String couponIcon = tags.getJSONObject("coupon").getString("icon");
                            couponIcon = SkbApp.style.iconStr(couponIcon);
                            String couponLabel = tags.getJSONObject("coupon").getString("label");

                            String expressIcon = tags.getJSONObject("express").getString("icon");
                            expressIcon = SkbApp.style.iconStr(expressIcon);
                            String expressLabel = tags.getJSONObject("express").getString("label");

                            // subjectKey is the user's current subject setting, and
                            // question_set_order lists set keys. Each key is looked up as
                            // p.question_set.<key>, so the rows follow that order.
                            String subjectKey = Pdu.dp.get("p.user.setting.subject");
                            String question_set_order = Pdu.dp.get("p.question_set_order");
                            JSONArray questionSetOrderJsonArr = JsonUtil.toJSONArray(question_set_order);
                            List<QuestionSetBean> list = new ArrayList<>();
                            for (int i = 0; i < questionSetOrderJsonArr.size(); i++) {
                                String questionSetOrderKey = questionSetOrderJsonArr.getString(i);
                                String questionSetOrderValue = Pdu.dp.get("p.question_set." + questionSetOrderKey);
                                QuestionSetBean questionSetBean = JsonUtil.toJSONObject(questionSetOrderValue, QuestionSetBean.class);
                                // A set is accepted only if it passes the tag filter and its
                                // subject_key contains the current subject key.
                                if (tag == null || tag.equals(questionSetBean.tag)) {
                                    boolean flag = questionSetBean.subject_key.contains(subjectKey);
                                    if (flag) {
                                        questionSetBean.couponIcon = couponIcon;
                                        questionSetBean.couponLabel = couponLabel;
                                        questionSetBean.expressIcon = expressIcon;
                                        questionSetBean.expressLabel = expressLabel;

                                        // A usability value that matches no case falls through to
                                        // list.add with whatever status fields the bean already
                                        // had.
                                        switch (questionSetBean.usability) {
                                            case "free"://免费
                                                // For free sets: if the set is found as virtual
                                                // goods, status is 4 with text2; otherwise status is
                                                // 2 with text1.
                                                boolean hasVirtualGoods1 = CommonUtil.checkVirtualGoods("question_set", questionSetBean.no);
                                                if (hasVirtualGoods1) {
                                                    questionSetBean.status = 4;
                                                    questionSetBean.statusText = text2;
                                                } else {
                                                    questionSetBean.status = 2;
                                                    questionSetBean.statusText = text1;
                                                }
                                                break;
                                            case "product"://有价
                                                // For product sets: with a qualification, status is
                                                // 4 with text2. Without one, status is 1 and the
                                                // label is the price of the first case marked
                                                // defaultX. For example, amount 30 gives "￥30". If
                                                // no case is marked, statusText stays as parsed.
                                                boolean hasQualification = CommonUtil.checkQualification("question_set", questionSetBean.no);
                                                if (hasQualification) {
                                                    questionSetBean.status = 4;
                                                    questionSetBean.statusText = text2;
                                                } else {
                                                    questionSetBean.status = 1;
                                                    for (int j = 0; j < questionSetBean.case_list.size(); j++) {
                                                        QuestionSetBean.CaseListBean caseListBean = questionSetBean.case_list.get(j);
                                                        if (caseListBean.defaultX) {
                                                            questionSetBean.statusText = "￥" + caseListBean.amount;
                                                            break;
                                                        }
                                                    }
                                                }
                                                break;
                                            case "identity"://身份专享
                                                // For identity sets, status 4 needs both a
                                                // qualification and virtual goods. Every other
                                                // combination gives status 3 with identity_name
                                                // followed by text3.
                                                boolean hasQualification2 = CommonUtil.checkQualification("question_set", questionSetBean.no);
                                                if (hasQualification2) {
                                                    boolean hasVirtualGoods2 = CommonUtil.checkVirtualGoods("question_set", questionSetBean.no);
                                                    if (hasVirtualGoods2) {
                                                        questionSetBean.status = 4;
                                                        questionSetBean.statusText = text2;
                                                    } else {
                                                        questionSetBean.status = 3;
                                                        questionSetBean.statusText = questionSetBean.identity_name + text3;
                                                    }
                                                } else {
                                                    questionSetBean.status = 3;
                                                    questionSetBean.statusText = questionSetBean.identity_name + text3;
                                                }
                                                break;
                                            case "course"://课程类不在此列表中显示
                                                // continue inside the switch applies to the outer
                                                // for loop, so course sets skip list.add and the
                                                // next key is processed.
                                                continue;
                                        }
                                        list.add(questionSetBean);
                                    }
                                }
                            }
                            // The finished list is emitted once, even when it is empty.
                            subscriber.onNext(list);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<QuestionSetBean>>() {
                        @Override
                        public void call(List<QuestionSetBean> questionSetBeanList) {
                            // clear before addAll replaces the rows, so a reload does not append
                            // duplicates of earlier rows.
                            adapter.clear();
                            adapter.addAll(questionSetBeanList);
                        }
                    });
        }
    }

    @Override
    public void reload(String options) {
        // Rebuilds from LOCAL data; the options argument is not used.
        constructUnitData(LOCAL);
    }

    @OnClick({R.id.ll_header_container, R.id.ll_topbar_Left})
    public void onClick(View view) {
        // The header area runs the subject-switch command and the top-left area runs the back
        // command, each with the values last stored by onConstructUnitData.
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
    public void onItemClick(int position) {
        // position indexes the adapter's current items, which are the list last passed to addAll.
        QuestionSetBean item = adapter.getItem(position);
        // Writes the tapped set's no into options.constructParam.no before running the list-click
        // command.
        cmdListclickParam = Pdu.dp.updateNode(cmdListclickParam, "options.constructParam.no", item.no);
        Pdu.cmd.run(this, cmdListclickCmdType, cmdListclickParam);
    }

    @Override
    public void onBackPressed() {
        // Back runs the same command as the top-left button. super.onBackPressed is not called, so
        // the default back handling does not run here.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }
}
