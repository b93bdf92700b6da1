/*
 * Shows one class of a user's saved items for the current subject: a top bar with the subject
 * name, an optional chapter-practice header with its point list, and an expandable list of
 * question sets and their volumes. onActivityCreated calls initView to style the bound views, then
 * initData. initData loads the subject, the question-set list and the chapter bean on an IO thread
 * through RxJava, then builds the header, empty view and adapter on the main thread. Taps on the
 * count area, a point, a group or a child each open UserNoteListActivity for result. The extras
 * are the same each time; only type and which key is filled change. Labels and extras come from
 * fields of the host UserNoteActivity.
 */
package cn.net.eldatia.dratelix.futures.units.user_note.page;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Both adapters report their right-icon taps here; initData registers this fragment as the
 * listener on each adapter it creates.
 */
public class UserNoteFragment extends Fragment implements UserNoteExpandListAdapter.RightIconItemOnClicklistener, UserNoteChapterAdapter.ErvRightOnItemClickListener{
    /**
     * Key under which newInstance stores the note class and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Selects which data CommonUtil returns and which count the chapter header shows. The handled
     * values are "mynote", "updnote", "favorited" and "wrong"; any other value leaves the count
     * text as inflated.
     */
    private String noteClass;
    /**
     * Text for the empty view, read from activity.listarea under the key noteClass plus ".noitem",
     * so "mynote" reads "mynote.noitem".
     */
    private String noitem;

    @BindView(R.id.chapter_label)
    TextView chapterLabel;
    @BindView(R.id.chapter_sublabel)
    TextView chapterSublabel;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.expand_list_view)
    ExpandableListView expandListView;
    @BindView(R.id.blank_line_topline)
    View spaceBlockTopline;
    @BindView(R.id.blank_line)
    View spaceBlock;
    @BindView(R.id.blank_line_underline)
    View spaceBlockUnderline;
    @BindView(R.id.fl_user_note_container)
    FrameLayout flUserNoteContainer;

    /**
     * Assigned in onActivityCreated by a cast, so a host of any other activity type throws
     * ClassCastException there.
     */
    private UserNoteActivity activity;
    /**
     * Created on the first delivery of question-set data and kept; later loads only swap its data.
     */
    private UserNoteExpandListAdapter adapter;

    /**
     * Held so a later load can remove the header it added before inflating and adding a new one.
     */
    private View headerView;
    private UserNoteChapterAdapter userNoteChapterAdapter;
    /**
     * Written on the IO thread before onNext and read in the main-thread subscriber; null means no
     * chapter header is built.
     */
    private NoteChapterBean noteChapterBean;

    /**
     * Stores the note class in the arguments bundle so it survives fragment re-creation.
     */
    public static UserNoteFragment newInstance(String noteClass) {
        UserNoteFragment fragment = new UserNoteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, noteClass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            noteClass = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so layout params on the layout's root are not applied from a
        // container.
        View view = inflater.inflate(R.layout.fragment_user_note, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreateView because the activity's fields are needed by both
        // init methods.
        activity = (UserNoteActivity) getActivity();
        // Styling comes before loading so the labels have their sizes and colours when text
        // arrives.
        initView();
        initData();
    }

    /**
     * Created lazily once and reused on every empty load, so the same instance can be added and
     * removed.
     */
    private View emptyView;
    private void initData() {
        noitem = JsonUtil.getJsonData(JsonUtil.toJSONObject(activity.listarea), noteClass+".noitem");
        chapterLabel.setText(activity.subjectswitchbar_label);
        // Loads the subject off the main thread and shows its name as the sublabel.
        Observable.create(new Observable.OnSubscribe<SubjectBean>() {
            @Override
            public void call(Subscriber<? super SubjectBean> subscriber) {
                SubjectBean SubjectBean = CommonUtil.getSubject();
                subscriber.onNext(SubjectBean);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SubjectBean>() {
            @Override
            public void call(SubjectBean subjectBean) {
                chapterSublabel.setText(subjectBean.name);
            }
        });
        // Loads both the question-set list and the chapter bean on the IO thread; the bean is
        // stored in the field rather than emitted.
        Observable.create(new Observable.OnSubscribe<List<QuestionSetBean>>() {
            @Override
            public void call(Subscriber<? super List<QuestionSetBean>> subscriber) {
                List<QuestionSetBean> nwFdata = CommonUtil.get_NWFdata(noteClass);
                noteChapterBean = CommonUtil.getNoteChapterBean(noteClass);
                subscriber.onNext(nwFdata);
            }
        }).subscribeOn(Schedulers.io()). observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<QuestionSetBean>>() {
            @Override
            public void call(List<QuestionSetBean> nwFdata) {
                boolean flag = false;
                // flag marks that a chapter header was built, so the empty view is not shown even
                // when the question-set list is empty.
                if(noteChapterBean!=null){ // 章节练习
                    flag=true;
                    // On a reload an earlier header is still attached; removing it first keeps
                    // only one header in the list.
                    int headerViewsCount = expandListView.getHeaderViewsCount();
                    if(headerViewsCount>0){
                        expandListView.removeHeaderView(headerView);
                    }
                    headerView = View.inflate(activity, R.layout.view_chapter_head_note_favorite, null);
                    LinearLayout llChapterLv0 = (LinearLayout) headerView.findViewById(R.id.ll_chapter_lv0);
                    final EasyRecyclerView ervChapterLv1 = (EasyRecyclerView) headerView.findViewById(R.id.erv_chapter_lv1);
                    TextView title = (TextView) headerView.findViewById(R.id.title);
                    ImageView ivDot = (ImageView) headerView.findViewById(R.id.iv_dot);
                    final View bottomLine = headerView.findViewById(R.id.bottom_line);
                    LinearLayout llContainer = (LinearLayout) headerView.findViewById(R.id.ll_container);
                    TextView tvCount = (TextView) headerView.findViewById(R.id.tv_count);
                    View topLine = headerView.findViewById(R.id.top_line);
                    ImageView ivIcon = (ImageView) headerView.findViewById(R.id.iv_icon);
                    LinearLayout llNoteCountArea = (LinearLayout) headerView.findViewById(R.id.ll_note_count_area);
                    final View underline = headerView.findViewById(R.id.underline);
                    LinearLayout llChapterHead = (LinearLayout) headerView.findViewById(R.id.ll_chapter_head);

                    // The layout manager is set here and again below before the adapter; the
                    // second call replaces the first.
                    llContainer.setBackgroundColor(Style.white1);
                    ervChapterLv1.setLayoutManager(new LinearLayoutManager(activity));
                    title.setTextSize(SkbApp.style.fontsize(30,false));
                    title.setTextColor(Style.gray1);
                    tvCount.setTextColor(Style.themeA1);
                    tvCount.setTextSize(SkbApp.style.fontsize(24,false));
                    underline.setBackgroundColor(Style.gray4);
                    String url = SkbApp.style.icon("showlist");
                    CommonUtil.bindImgWithColor(url,Style.themeA1,ivIcon);
                    llChapterHead.setVisibility(View.VISIBLE);
                    title.setText("章节练习");
                    // Opens the list for the whole chapter: type "chapter" with every key empty.
                    llNoteCountArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, UserNoteListActivity.class);
                            intent.putExtra("unit", activity.unit);
                            intent.putExtra("type", "chapter");
                            intent.putExtra("class", noteClass);
                            intent.putExtra("point_key", "");
                            intent.putExtra("qs_key", "");
                            intent.putExtra("qv_key", "");
                            intent.putExtra("last_id", "");
                            intent.putExtra("notelist", activity.notelist);
                            activity.startActivityForResult(intent, 1);
                        }
                    });
                    // Picks the count field matching the note class, e.g. "favorited" shows
                    // noteChapterBean.favorited.
                    switch (noteClass){
                        case "mynote": // 我的笔记
                            tvCount.setText(""+noteChapterBean.noted);
                            break;
                        case "updnote":
                            tvCount.setText(""+noteChapterBean.updnoted);
                            break;
                        case "favorited": // 我的收藏
                            tvCount.setText(""+noteChapterBean.favorited);
                            break;
                        case "wrong":
                            tvCount.setText(""+noteChapterBean.wrong);
                            break;
                    }

                    // Toggles the point list: hiding it shows the tinted round_add icon and hides
                    // bottomLine; showing it uses round_sub and shows bottomLine.
                    llChapterLv0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ervChapterLv1.isShown()){
                                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                                ivDot.setImageDrawable(tint_drawable);
                                bottomLine.setVisibility(View.INVISIBLE);
                                ervChapterLv1.setVisibility(View.GONE);
                            }else{
                                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                                ivDot.setImageDrawable(tint_drawable);
                                bottomLine.setVisibility(View.VISIBLE);
                                ervChapterLv1.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    ervChapterLv1.setLayoutManager(new LinearLayoutManager(activity));
                    userNoteChapterAdapter = new UserNoteChapterAdapter(activity,noteClass);
                    userNoteChapterAdapter.setErvRightOnItemClickListener(UserNoteFragment.this);
                    ervChapterLv1.setAdapter(userNoteChapterAdapter);
                    // Clearing before addAll makes the adapter hold exactly this load's points.
                    userNoteChapterAdapter.clear();
                    userNoteChapterAdapter.addAll(noteChapterBean.point);
                    // With points, the row is clickable and the icon and lines follow whether the
                    // list is currently shown; underline is hidden only when it is.
                    if(noteChapterBean.point!=null&&noteChapterBean.point.size()!=0){
                        llChapterLv0.setClickable(true);
                        if(ervChapterLv1.isShown()){
                            Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                            ivDot.setImageDrawable(tint_drawable);
                            bottomLine.setVisibility(View.VISIBLE);
                            underline.setVisibility(View.GONE);
                        }else {
                            Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                            ivDot.setImageDrawable(tint_drawable);
                            bottomLine.setVisibility(View.INVISIBLE);
                            underline.setVisibility(View.VISIBLE);
                        }
                    }else {
                        llChapterLv0.setClickable(false);
                        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0F));
                        ivDot.setImageDrawable(drawable);
                        bottomLine.setVisibility(View.INVISIBLE);
                        underline.setVisibility(View.VISIBLE);
                    }
                    expandListView.addHeaderView(headerView);
                }
                // Empty view only when there is no chapter header and no question sets; e.g. a
                // null chapter bean and an empty list shows noitem.
                if(!flag&&nwFdata.size()==0){
                    int headerViewsCount = expandListView.getHeaderViewsCount();
                    if(headerViewsCount>0){
                        expandListView.removeHeaderView(headerView);
                    }
                    if(emptyView==null){
                        emptyView = CommonUtil.getEmptyView(noitem);
                    }

                    // A child count of one means only the list is in the container, so the empty
                    // view is added at most once.
                    if(elvContainer.getChildCount()==1){
                        elvContainer.addView(emptyView);
                    }
                }else {
                    // Any load with a header or data removes the empty view again.
                    elvContainer.removeView(emptyView);
                }
                // First load creates the adapter and registers this fragment; later loads reuse it
                // and refresh with the new list.
                if(adapter==null){
                    adapter = new UserNoteExpandListAdapter(activity, nwFdata, noteClass);
                    adapter.setRightIconItemOnClicklistener(UserNoteFragment.this);
                    expandListView.setAdapter(adapter);
                }else{
                    adapter.setNwFdata(nwFdata);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }



    /**
     * Applies the shared Style colours and font sizes to the views bound from the layout.
     */
    private void initView() {
        flUserNoteContainer.setBackgroundColor(Style.white1);
        llHeaderContainer.setBackgroundColor(Style.white1);

        chapterLabel.setTextSize(SkbApp.style.fontsize(30,false));
        chapterLabel.setTextColor(Style.gray2);
        chapterSublabel.setTextSize(SkbApp.style.fontsize(28,false));
        chapterSublabel.setTextColor(Style.gray1);
        spaceBlockTopline.setBackgroundColor(Style.gray4);
        spaceBlock.setBackgroundColor(Style.gray5);
        spaceBlockUnderline.setBackgroundColor(Style.gray4);

    }

    /**
     * Bound by the generated binding class through a debouncing click listener.
     */
    @OnClick({R.id.ll_header_container})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_header_container: // 顶部跳转到subjectswitchbar
                // Runs the subject-switch command whose type and parameter the host activity
                // supplies.
                Pdu.cmd.run(activity,activity.subjectswitchbar_cmdType,activity.subjectswitchbar_param);
                break;
        }
    }

    /**
     * Bound together with the other fields in the generated binding constructor; it wraps the list
     * and the empty view.
     */
    @BindView(R.id.elv_container)
    FrameLayout elvContainer;
    /**
     * Group tap: type "qs" with qs_key set to the tapped question set's no.
     */
    @Override
    public void rightIconItemGroupOnClick(View v, int groupPosition) {
        QuestionSetBean questionSetBean = adapter.getGroup(groupPosition);
        Intent intent = new Intent(activity, UserNoteListActivity.class);
        intent.putExtra("unit", activity.unit);
        intent.putExtra("type", "qs");
        intent.putExtra("class", noteClass);
        intent.putExtra("point_key", "");
        intent.putExtra("qs_key", questionSetBean.no);
        intent.putExtra("qv_key", "");
        intent.putExtra("last_id", "");
        intent.putExtra("notelist", activity.notelist);
        activity.startActivityForResult(intent,1);
    }
    /**
     * Child tap: type stays "qs", but qv_key carries the volume's no and qs_key is empty.
     */
    @Override
    public void rightIconItemChildOnClick(View v, int groupPosition, int childPosition) {
        QuestionVolumeBean questionVolumeBean = adapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(activity, UserNoteListActivity.class);
        intent.putExtra("unit", activity.unit);
        intent.putExtra("type", "qs");
        intent.putExtra("class", noteClass);
        intent.putExtra("point_key", "");
        intent.putExtra("qs_key", "");
        intent.putExtra("qv_key", questionVolumeBean.no);
        intent.putExtra("last_id", "");
        intent.putExtra("notelist", activity.notelist);
        activity.startActivityForResult(intent,1);
    }

    /**
     * Point tap: type "chapter" with point_key set to the tapped point's key.
     */
    @Override
    public void rightIconItemERVOnClick(View v, int position) {
        PointBean pointBean = userNoteChapterAdapter.getItem(position);
        Intent intent = new Intent(activity, UserNoteListActivity.class);
        intent.putExtra("unit", activity.unit);
        intent.putExtra("type", "chapter");
        intent.putExtra("class", noteClass);
        intent.putExtra("point_key", pointBean.key);
        intent.putExtra("qs_key", "");
        intent.putExtra("qv_key", "");
        intent.putExtra("last_id", "");
        intent.putExtra("notelist", activity.notelist);
        activity.startActivityForResult(intent,1);
    }
}
