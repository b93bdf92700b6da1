/*
 * Shows the user's favorited questions: a topbar, a subject bar, an optional chapter-practice
 * header and an expandable list of question sets. doBusiness and reload both call
 * constructUnitData. onConstructUnitData reads labels and three command type/param pairs from the
 * unit-data JSON into fields. Two io-thread jobs then load the current subject name and the
 * favorited question sets with their chapter summary, and update views on the main thread. Every
 * click on the topbar, subject bar, header or list rows ends in Pdu.cmd.run with one of the stored
 * command pairs; list-row clicks first add an id to the parsed list param.
 */
package cn.net.eldatia.dratelix.futures.units.user_favorite.page;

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
import cn.net.eldatia.dratelix.futures.ui.adapter.UserNoteChapterAdapter;
import cn.net.eldatia.dratelix.futures.ui.adapter.UserNoteExpandListAdapter;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserFavoriteActivity extends BaseActivity implements UserNoteExpandListAdapter.RightIconItemOnClicklistener, UserNoteChapterAdapter.ErvRightOnItemClickListener {

    /**
     * noteMode is never reassigned in this class, so every query and adapter here runs in
     * "favorited" mode.
     */
    private String noteMode = "favorited";
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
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
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.chapter_label)
    TextView chapterLabel;
    @BindView(R.id.chapter_sublabel)
    TextView chapterSublabel;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.activity_user_favorite)
    LinearLayout activityUserFavorite;
    @BindView(R.id.expand_list_view)
    ExpandableListView expandListView;

    /**
     * Written on the io thread by the list loader and read in its main-thread callback. Null means
     * there is no chapter summary, so no header is built.
     */
    private NoteChapterBean noteChapterBean;
    /**
     * Kept so that a later rebuild can remove the previous header before it adds a new one.
     */
    private View headerView;

    @BindView(R.id.blank_line_topline)
    View spaceBlockTopline;
    @BindView(R.id.blank_line)
    View spaceBlock;
    @BindView(R.id.blank_line_underline)
    View spaceBlockUnderline;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    private UserNoteChapterAdapter userNoteChapterAdapter;
    /**
     * Scaled font sizes filled in initData and read by initView. They must be set before initView
     * runs, or the text sizes it applies are 0.
     */
    private int sp28;
    private int sp30;
    private int sp36;
    /**
     * Command pairs read from unit data in onConstructUnitData, and null until then. Each click
     * handler passes its pair to Pdu.cmd.run unchanged, except favoritelist_param, which list-row
     * clicks parse and extend first.
     */
    private String btn_left_cmdType;
    private String btn_left_param;
    private String subjectswitchbar_cmdType;
    private String subjectswitchbar_param;
    private String favoritelist_cmdType;
    private String favoritelist_param;
    /**
     * noitem is the text handed to CommonUtil.getEmptyView. emptyView is built once, when first
     * needed, and reused across rebuilds.
     */
    private String noitem;
    private View emptyView;
    @BindView(R.id.elv_container)
    FrameLayout elvContainer;
    /**
     * Created on the first list load. Later loads swap the data in and notify, so the
     * ExpandableListView keeps the same adapter instance.
     */
    private UserNoteExpandListAdapter adapter;

    @Override
    public void initData(Bundle bundle) {

        // Each size comes from SkbApp.style.fontsize, called with the design size 28, 30 or 36 and
        // false.
        sp28 = SkbApp.style.fontsize(28, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp36 = SkbApp.style.fontsize(36, false);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_favorite;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {

        // Binding must come first, because every @BindView field stays null until ButterKnife.bind
        // fills it from the inflated view.
        ButterKnife.bind(this, view);
        activityUserFavorite.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        llHeaderContainer.setBackgroundColor(Style.white1);
        chapterLabel.setTextSize(sp30);
        chapterLabel.setTextColor(Style.gray2);
        chapterSublabel.setTextSize(sp28);
        chapterSublabel.setTextColor(Style.gray1);
        tvTopbarTitle.setTextSize(sp36);

        spaceBlockTopline.setBackgroundColor(Style.gray4);
        spaceBlock.setBackgroundColor(Style.gray5);
        spaceBlockUnderline.setBackgroundColor(Style.gray4);

    }

    @Override
    public void doBusiness() {


        // Views that depend on content are filled in onConstructUnitData, not here.
        constructUnitData();
    }


    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

        // Only curUnitData is read; isServer and serverResData are ignored. A dotted path such as
        // "data.topbar.btn_left.cmd_click.cmdType" names nested keys for JsonUtil.getJsonData.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");

        subjectswitchbar_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.cmd_click.cmdType");
        subjectswitchbar_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.cmd_click.param");

        favoritelist_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.favoritelist.cmd_listclick.cmdType");
        favoritelist_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.favoritelist.cmd_listclick.param");


        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");

        // The raw icon value is resolved through SkbApp.style.iconStr before CommonUtil binds it,
        // tinted gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);


        tvTopbarTitle.setText(topbar_title);


        String label = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.label");

        chapterLabel.setText(label);
        // The subject lookup runs on an io thread and the name is set on the main thread, since
        // views may only be touched there.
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


        //默认收藏

        noitem = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.noitem");
        // Loads the favorited question sets and the chapter summary together on an io thread.
        // noteChapterBean is assigned before onNext, so the main-thread callback sees the new
        // value.
        Observable.create(new Observable.OnSubscribe<List<QuestionSetBean>>() {
            @Override
            public void call(Subscriber<? super List<QuestionSetBean>> subscriber) {
                List<QuestionSetBean> nWFdata = CommonUtil.get_NWFdata(noteMode);
                noteChapterBean = CommonUtil.getNoteChapterBean(noteMode);
                subscriber.onNext(nWFdata);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<QuestionSetBean>>() {
                    @Override
                    public void call(List<QuestionSetBean> nwFdata) {

                        // flag records whether a chapter header was built. The empty view appears
                        // only when flag is false and the list is empty.
                        boolean flag = false;

                        //绑定head
                        if (noteChapterBean != null) {

                            flag = true;

                            // On a reload the old header is still attached, so it is removed first
                            // to avoid stacking two headers.
                            int headerViewsCount = expandListView.getHeaderViewsCount();
                            if (headerViewsCount > 0) {
                                expandListView.removeHeaderView(headerView);
                            }

                            headerView = View.inflate(UserFavoriteActivity.this, R.layout.view_chapter_head_note_favorite, null);
                            LinearLayout llChapterLv0 = (LinearLayout) headerView.findViewById(R.id.ll_chapter_lv0);
                            final EasyRecyclerView ervChapterLv1 = (EasyRecyclerView) headerView.findViewById(R.id.erv_chapter_lv1);
                            TextView title = (TextView) headerView.findViewById(R.id.title);
                            final ImageView ivDot = (ImageView) headerView.findViewById(R.id.iv_dot);
                            final View bottomLine = headerView.findViewById(R.id.bottom_line);
                            LinearLayout llContainer = (LinearLayout) headerView.findViewById(R.id.ll_container);
                            TextView tvCount = (TextView) headerView.findViewById(R.id.tv_count);
                            View topLine = headerView.findViewById(R.id.top_line);
                            ImageView ivIcon = (ImageView) headerView.findViewById(R.id.iv_icon);
                            LinearLayout llNoteCountArea = (LinearLayout) headerView.findViewById(R.id.ll_note_count_area);
                            final View underline = headerView.findViewById(R.id.underline);
                            LinearLayout llChapterHead = (LinearLayout) headerView.findViewById(R.id.ll_chapter_head);

                            llContainer.setBackgroundColor(Style.white1);
                            ervChapterLv1.setLayoutManager(new LinearLayoutManager(UserFavoriteActivity.this));
                            title.setTextSize(SkbApp.style.fontsize(30, false));
                            title.setTextColor(Style.gray1);
                            tvCount.setTextColor(Style.themeA1);
                            tvCount.setTextSize(SkbApp.style.fontsize(24, false));
                            underline.setBackgroundColor(Style.gray4);

                            // The practice icon is the style's "doexercise" icon, tinted themeA1.
                            String showlist_url = SkbApp.style.icon("doexercise");

                            CommonUtil.bindImgWithColor(showlist_url, Style.themeA1, ivIcon);
                            llChapterHead.setVisibility(View.VISIBLE);


                            //数据绑定
                            title.setText("章节练习");
                            llNoteCountArea.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Pdu.cmd.run(UserFavoriteActivity.this, favoritelist_cmdType, favoritelist_param);
                                }


                            });


                            //分别解析
                            switch (noteMode) {
                                case "mynote":
                                    tvCount.setText(noteChapterBean.noted + "");
                                    break;
                                case "updnote":
                                    tvCount.setText(noteChapterBean.updnoted + "");
                                    break;
                                case "favorited":
                                    tvCount.setText(noteChapterBean.favorited + "");
                                    break;
                                case "wrong":
                                    tvCount.setText(noteChapterBean.wrong + "");
                                    break;
                            }


                            // Toggles the level-1 chapter list. Expanded shows the round_sub icon
                            // and the bottom line; collapsed shows round_add and hides the line.
                            // underline is not touched here.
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


                            ervChapterLv1.setLayoutManager(new LinearLayoutManager(UserFavoriteActivity.this));
                            userNoteChapterAdapter = new UserNoteChapterAdapter(UserFavoriteActivity.this, noteMode);
                            userNoteChapterAdapter.setErvRightOnItemClickListener(UserFavoriteActivity.this);
                            ervChapterLv1.setAdapter(userNoteChapterAdapter);

                            userNoteChapterAdapter.clear();
                            // On each rebuild the adapter is cleared and then refilled with the
                            // summary's points.
                            userNoteChapterAdapter.addAll(noteChapterBean.point);


                            // With no points the row is not clickable, and the dot becomes a plain
                            // round themeA1 drawable built from 3 dp instead of an add/sub icon.
                            if (noteChapterBean.point == null || noteChapterBean.point.size() == 0) {
                                llChapterLv0.setClickable(false);
                                Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
                                ivDot.setImageDrawable(drawable);
                                bottomLine.setVisibility(View.INVISIBLE);
                                underline.setVisibility(View.VISIBLE);
                            } else {
                                llChapterLv0.setClickable(true);
                                // The header is not yet attached to the list here, so isShown()
                                // returns false. The collapsed round_add state is therefore what
                                // first appears.
                                if (ervChapterLv1.isShown()) {


                                    Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                                    ivDot.setImageDrawable(tint_drawable);

                                    bottomLine.setVisibility(View.VISIBLE);
                                    underline.setVisibility(View.GONE);
                                } else {
                                    Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                                    ivDot.setImageDrawable(tint_drawable);

                                    bottomLine.setVisibility(View.INVISIBLE);
                                    underline.setVisibility(View.VISIBLE);

                                }
                            }


                            // Added only after all binding is done, once per rebuild.
                            expandListView.addHeaderView(headerView);

                        }


                        //判断是否添加空View
                        if (flag == false && nwFdata.size() == 0) {

                            // Removes a header left over from an earlier load in which the summary
                            // was non-null.
                            int headerViewsCount = expandListView.getHeaderViewsCount();
                            if (headerViewsCount > 0) {
                                expandListView.removeHeaderView(headerView);
                            }

                            if (emptyView == null) {
                                emptyView = CommonUtil.getEmptyView(noitem);
                            }

                            // elvContainer has one child when it holds only the list. This check
                            // keeps repeated reloads from adding the empty view twice.
                            if (elvContainer.getChildCount() == 1) {
                                elvContainer.addView(emptyView);
                            }

                        } else {
                            elvContainer.removeView(emptyView);
                        }

                        if (adapter == null) {
                            adapter = new UserNoteExpandListAdapter(UserFavoriteActivity.this, nwFdata, noteMode);
                            adapter.setRightIconItemOnClicklistener(UserFavoriteActivity.this);
                            expandListView.setAdapter(adapter);
                        } else {
                            // Reuses the existing adapter: the new list replaces its data, then
                            // notifyDataSetChanged redraws the groups.
                            adapter.setNwFdata(nwFdata);
                            adapter.notifyDataSetChanged();
                        }


                    }
                });
    }


    @Override
    public void reload(String options) {
        // Re-runs the whole unit-data load, which rebuilds the header, the empty view and the
        // list.
        constructUnitData();
    }


    /**
     * The subject bar runs the subjectswitchbar command; the topbar-left area runs the btn_left
     * command.
     */
    @OnClick({R.id.ll_header_container, R.id.ll_topbar_Left})
    public void onClick(View view) {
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
    public void rightIconItemGroupOnClick(View v, int groupPosition) {

        // Parses favoritelist_param and puts the set's no under options.constructParam.qsid.
        // Example: {"options":{"constructParam":{}}} becomes
        // {"options":{"constructParam":{"qsid":no}}}, which is run with favoritelist_cmdType. The
        // param must contain both nested objects. The stored string never changes, so each click
        // starts from the same template.
        QuestionSetBean questionSetBean = adapter.getGroup(groupPosition);
        JSONObject jsonObject = JsonUtil.toJSONObject(favoritelist_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("qsid", questionSetBean.no);

        Pdu.cmd.run(this, favoritelist_cmdType, jsonObject.toJSONString());
    }

    @Override
    public void rightIconItemChildOnClick(View v, int groupPosition, int childPosition) {
        // Same flow as the group click, but it puts the volume's no under "qvid".
        QuestionVolumeBean questionVolumeBean = adapter.getChild(groupPosition, childPosition);

        JSONObject jsonObject = JsonUtil.toJSONObject(favoritelist_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("qvid", questionVolumeBean.no);
        Pdu.cmd.run(this, favoritelist_cmdType, jsonObject.toJSONString());

    }

    @Override
    public void rightIconItemERVOnClick(View v, int position) {
        // Same flow for chapter point rows, putting the point's key under "point".
        PointBean item = userNoteChapterAdapter.getItem(position);

        JSONObject jsonObject = JsonUtil.toJSONObject(favoritelist_param);
        JSONObject constructParamJsonObj = jsonObject.getJSONObject("options").getJSONObject("constructParam");
        constructParamJsonObj.put("point", item.key);

        Pdu.cmd.run(this, favoritelist_cmdType, jsonObject.toJSONString());
    }


    @Override
    public void onBackPressed() {
        // Back runs the same command as the topbar-left button. super.onBackPressed is not called,
        // so the default back action does not run here.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

}
