/*
 * Shows one parent page of an exercise. At the top are optional material tabs, built from the
 * "qdInfo" array. Below them is a pager of question pages, one per "uiList" entry of the JSON
 * passed in as param1. Question pages are built lazily: two at first, then one more each time
 * paging settles. Each page's widgets live in a ChildViewHolder. Taps go to a per-page
 * ChildPagerClick, which calls setAnswer or setMultipleAnswer; these save results through the host
 * activity on background threads and reveal the parse through showParse. Several lists are indexed
 * by child page position and must stay aligned: listChildData, listChildView, childViewHolderList
 * and multipleAnswerListOfList. The host's uiData, curPagePos, btnNext and nextType are read and
 * written from here.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.KonwledgeModel;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.adapter.GlideCircleTransform;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExerMaterialPagerAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExerNoteAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerCommonBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.NoteBean;
import cn.net.eldatia.dratelix.futures.units.user_feedback.model.FeedbackBtnBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.widgets.DraweeSpan;
import cn.net.eldatia.dratelix.futures.widgets.DraweeTextView;
import cn.net.eldatia.dratelix.futures.widgets.ExerChildViewPager;
import cn.net.eldatia.dratelix.futures.widgets.WrapHeightViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Work starts in startBindData, which calls initView and then initData. Both rely on activity
 * fields that the base class provides and that must already be set when the view is bound.
 */
public class ExerDoexerciseParentFragmentExer extends ExerBaseFragment {
    /**
     * Text sizes copied from the activity in initView. Only the two dynamic sizes are re-read
     * later, by refreshFontSize, so changing the others needs a rebuilt page.
     */
    private int sp24, sp28, sp30, sp32, sp30dynamic, sp28dynamic;
    /**
     * Set to 60% of screen height in initView and used as the upper clamp when the drag handle
     * resizes the material container. For example, with screenHeight 2000 this is 1200.
     */
    private int screenHeightPercent6;
    /**
     * Set to 40% of screen height and used only once, to cap the material container's first
     * laid-out height. With screenHeight 2000 this is 800.
     */
    private int screenHeightPercent4;
    private String favoriteActiveUrl;
    private String favoriteUrl;
    private String questionUrl;
    private String writenoteUrl;
    /**
     * Every material text view is collected here so that refreshFontSize can apply a new dynamic
     * size to all material tabs, not only the visible one.
     */
    private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();
    /**
     * startTime and endTime only bracket initChildData in genChildView so that its duration can be
     * logged; nothing else reads them.
     */
    private long startTime;
    private long endTime;

    /**
     * param1 must be the JSON string of one parent page. onCreate reads it back from the arguments
     * and initData parses its "uiList" and "qdInfo" keys, so the bundle key and the parsing must
     * agree.
     */
    public static ExerDoexerciseParentFragmentExer newInstance(String param1) {
        ExerDoexerciseParentFragmentExer fragment = new ExerDoexerciseParentFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    private LinearLayout llPageContent;
    private FrameLayout flLoading;
    private LinearLayout buttom_tuodong;
    /**
     * Created on the first initData; a later initData pushes a new list into the same adapter
     * instead of replacing it.
     */
    private ExerciseChildPagerAdapter childPagerAdapter;
    /**
     * Public so the host can reach the inner pager; its page positions are the indexes used by
     * every per-child list in this class.
     */
    public ExerChildViewPager vpChildContent;
    /**
     * One JSON string per "uiList" entry, in order. Its index equals the child page position, and
     * checkParse, choose2complete and showParse2ChildPage re-parse entries from it.
     */
    private List<String> listChildData;
    private View mView;
    private FrameLayout flContainer;
    private TabLayout material_tablayout;
    private WrapHeightViewPager material_viewpager;
    private FrameLayout fl_material_container;
    private View tablayout_underline;
    private FrameLayout tablayout_container;
    /**
     * Both texts are taken from the first child page whose data is built and then reused for every
     * later page. They stay null until then, so refreshConsolidateText must not run before
     * initChildData reads them.
     */
    private String btn_consolidate_text1;//字符串1
    private String btn_consolidate_text2;//字符串2
    private JSONArray uiList;
    /**
     * Widest width an inline image may get in builderText: screen width minus 24dp. For example,
     * 1080 px minus 72 px at density 3 gives 1008.
     */
    private int screentWidthNoPadding;
    /**
     * Holds the material container's height from its first global layout, recorded before the 40%
     * cap is applied.
     */
    private int flMaterialContainerInitHeight;
    /**
     * Opens the preview activity with only the tapped image URL; the full URL array and the
     * position are not passed on.
     */
    private class ImageClickListener implements DraweeTextView.ImageClickListener {

        @Override
        public void onImageClick(View widget, String imageUrl, String[] imageUrls, int position) {
            Intent intent = new Intent(activity, BigImagePreviewActivity.class);
            intent.putExtra("imageUrl", imageUrl);
            startActivity(intent);
        }
    }

    /**
     * Only copies param1; parsing waits until initData, once the views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Left empty because all page data already arrives through the fragment arguments.
     */
    @Override
    public void fetchData() {

    }

    /**
     * Inflates the parent layout and caches its views in fields that initView and initData use
     * later. This must therefore run before startBindData passes its guard. Colors come from the
     * shared Style values.
     */
    @Override
    protected View getSuccessView() {
        mView = View.inflate(activity, R.layout.fragment_exer_doexercise_parent, null);
        flContainer = (FrameLayout) mView.findViewById(R.id.fl_container);
        llPageContent = (LinearLayout) mView.findViewById(R.id.ll_page_content);
        flLoading = (FrameLayout) mView.findViewById(R.id.fl_loading);
        buttom_tuodong = (LinearLayout) mView.findViewById(R.id.buttom_tuodong);
        vpChildContent = (ExerChildViewPager) mView.findViewById(R.id.vp_child_content);
        material_tablayout = (TabLayout) mView.findViewById(R.id.material_tablayout);
        material_viewpager = (WrapHeightViewPager) mView.findViewById(R.id.material_viewpager);
        fl_material_container = (FrameLayout) mView.findViewById(R.id.fl_material_container);
        tablayout_underline = mView.findViewById(R.id.tablayout_underline);
        tablayout_container=(FrameLayout)mView.findViewById(R.id.tablayout_container);

        //初始化样式
        flLoading.setBackgroundColor(Style.white1);
        flContainer.setBackgroundColor(Style.white1);
        material_tablayout.setBackgroundColor(Style.white1);
        material_tablayout.setTabTextColors(Style.gray1,Style.themeA1);
        material_tablayout.setSelectedTabIndicatorColor(Style.themeA1);
        tablayout_container.setBackgroundColor(Style.white1);
        tablayout_underline.setBackgroundColor(Style.gray4);
        fl_material_container.setBackgroundColor(Style.gray5);
        return mView;
    }

    /**
     * Custom tab labels, in tab order, recolored by the tab-selected listener built in initData.
     */
    private List<TextView> textViewList;

    @Override
    public void startBindData() {
        // Builds the content once, only after the inherited flags say the view exists, binding was
        // requested, the data is not yet built and the fragment is attached. Setting
        // isDataInitiated at the end makes later calls return without doing anything.
        if (isViewInitiated && isStartBindData && !isDataInitiated && isAdded()) {

            llPageContent.setVisibility(View.INVISIBLE);
            flLoading.setVisibility(View.VISIBLE);

            initView();
            initData();

            flLoading.setVisibility(View.INVISIBLE);
            llPageContent.setVisibility(View.VISIBLE);

            isDataInitiated = true;
        }
    }

    /**
     * Copies sizes and icon URLs from the activity, hooks the child pager events, derives the
     * screen-based limits and links the material tabs. genChildView and builderText read these
     * values, so this must run before initData.
     */
    private void initView() {
        sp24 = activity.sp24;
        sp28 = activity.sp28;
        sp30 = activity.sp30;
        sp30dynamic = activity.sp30dynamic;
        sp28dynamic = activity.sp28dynamic;
        sp32 = activity.sp32;

        favoriteActiveUrl = activity.favoriteActiveUrl;
        favoriteUrl = activity.favoriteUrl;
        questionUrl = activity.questionUrl;
        writenoteUrl = activity.writenoteUrl;

        // Page selection updates the bottom button at once. Lazy loading and the grading of the
        // page just left wait for the idle scroll state.
        vpChildContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps both the previous and the new position, so that when scrolling ends the
                // idle branch can inspect the page the user left.
                lastChildPagePos = curChildPagerPos;
                curChildPagerPos = position;
                refreshParentBottomButton();
            }

            // Only the idle state does work; the dragging and settling states are just logged.
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: {
                        LogUtil.i("viewpager空闲状态");
                        // tempChildPagePos is the last position that has been handled. A drag that
                        // ends back on the same page reaches idle without a position change, so it
                        // neither loads a page nor grades one.
                        if (tempChildPagePos != curChildPagerPos) {
                            tempChildPagePos = curChildPagerPos;
                            // Builds one more child view ahead and reapplies any font size the
                            // activity changed since the previous page.
                            loadNextPage();
                            refreshFontSize();
                            //拿到上一页数据
                            String data = activity.uiData.get(activity.curPagePos);
                            String userAnswer = JsonUtil.toJSONObject(data).getJSONArray("uiList")
                                    .getJSONObject(lastChildPagePos).getJSONObject("data")
                                    .getJSONObject("question").getString("userAnswer");
                            if (!TextUtils.isEmpty(userAnswer)) {
                                showParse2ChildPage(activity.curPagePos, lastChildPagePos);
                            }
                        }
                    }
                    break;
                    case ViewPager.SCROLL_STATE_DRAGGING: {
                        LogUtil.i("viewpager拖动状态");
                    }
                    break;
                    case ViewPager.SCROLL_STATE_SETTLING: {
                        LogUtil.i("viewpager沉降状态");
                    }
                    break;
                }
            }
        });

        // For example, screenHeight 2000 gives 1200 and 800; casting to int drops any fraction.
        screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
        screenHeightPercent4 = (int) (activity.screenHeight * 0.4);
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);

        // A movement smaller than 9 px counts as a tap; anything larger resizes the material area.
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));

        //设置和关联 TableLayout 和 ViewPager
        material_tablayout.setupWithViewPager(material_viewpager);
        // Scrollable mode lets long or many material labels fit. The tabs themselves come from the
        // material pager adapter through the setupWithViewPager link made just above, which
        // initData relies on when it calls getTabAt.
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Works out the bottom button label on a new thread and sets it on the main thread. A label is
     * emitted only when the parent page's first "uiList" entry has type 3; otherwise the button
     * keeps its previous text. activity.nextType is written from the worker thread, before the
     * label appears.
     */
    private void refreshParentBottomButton() {

        // Positions are copied into locals at the start, so later page changes do not affect this
        // computation.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                int curPagePos = activity.curPagePos;
                int curChildPagerPos = ExerDoexerciseParentFragmentExer.this.curChildPagerPos;
                String parentCurPagerData = activity.uiData.get(curPagePos);
                // Stays 0 when this is the last parent page or when the next page's JSON does not
                // parse. Otherwise it takes the type of the next page's first entry.
                int nextDataType = 0;
                // For example, with 5 parent pages and curPagePos 4 there is no next page, so
                // nextDataType stays 0.
                if (curPagePos < activity.uiData.size() - 1) {
                    String nextDataStr = activity.uiData.get(curPagePos + 1);
                    JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
                    if (jsonObject != null) {
                        nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
                    }
                }
                JSONArray uiList = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList");
                int type = uiList.getJSONObject(0).getIntValue("type");
                // Only this type gets a computed label. For any other type, onNext is never
                // called.
                if (type == 3) {
                    JSONObject childCurPagerDataJsonObj = uiList.getJSONObject(curChildPagerPos);
                    JSONObject questionJsonObj = childCurPagerDataJsonObj.getJSONObject("data").getJSONObject("question");
                    String btnText;
                    // With nextDataType 0 the saved answer decides. If it is empty, nextType
                    // becomes 2 with the fixed label; otherwise nextType becomes 3 and the
                    // activity builds the label.
                    if (nextDataType == 0) {
                        String questionId = questionJsonObj.getString("id");
                        String submitData = activity.getSubmitData(questionId);
                        String lastAnswer = JsonUtil.toJSONObject(submitData).getString("answer");
                        if (TextUtils.isEmpty(lastAnswer)) {
                            activity.nextType = 2;
                            btnText = "查看解析";
                        } else {
                            activity.nextType = 3;
                            //判断链接
                            btnText = activity.lastQ2CalBtnText(questionId, childCurPagerDataJsonObj, nextDataType);
                        }
                    } else {
                        // When a next page exists, a multiple-choice question with pending picks
                        // gets nextType 1 and the "选择完成" label. Every other case lets the activity
                        // pick between its two other states.
                        String t = questionJsonObj.getString("t");
                        if ("multiple".equals(t)) {
                            String userAnswer = questionJsonObj.getString("userAnswer");
                            if (!TextUtils.isEmpty(userAnswer)) {
                                activity.nextType = 1;
                                btnText = "选择完成";
                            } else {
                                btnText = activity.nextType2Or3(childCurPagerDataJsonObj, nextDataType);
                            }
                        } else {
                            btnText = activity.nextType2Or3(childCurPagerDataJsonObj, nextDataType);
                        }
                    }
                    subscriber.onNext(btnText);
                }
            }
        }).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        activity.btnNext.setText(s);
                    }
                });
    }

    /**
     * Appends at most one view: the first data index not yet built. For example, with 5 data
     * entries and 2 views it builds index 2. When everything is built it does nothing and does not
     * notify the adapter.
     */
    private void loadNextPage() {
        int listChildViewCount = listChildView.size();
        int listChildDataCount = listChildData.size();
        if (listChildViewCount < listChildDataCount) {
            // loadCount limits the loop to one new page per call, even though the loop scans every
            // index.
            int loadCount = 1;
            for (int i = 0; i < listChildDataCount; i++) {
                if (i >= listChildViewCount) {
                    if (loadCount > 0) {
                        loadCount--;
                        // genChildView also appends a holder and ChildPagerClick appends an answer
                        // list, so the new view, holder and list all land at index i.
                        View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
                        listChildView.add(child_view_item);
                    }
                }
            }
            // The adapter is given the whole list again and refreshed, so the new page becomes
            // reachable by swiping.
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Built child page views, a prefix of listChildData in the same order; the pager adapter is
     * backed by this list.
     */
    private List<View> listChildView = new ArrayList<>();
    /**
     * Number of question pages from "uiList". setAnswer compares it with curChildPagerPos to
     * decide whether a correct answer moves to the next child page or to the next parent page.
     */
    public int curChildPagerTotal = 0;
    public int curChildPagerPos = 0;
    /**
     * lastChildPagePos is the page left on the latest selection; tempChildPagePos is the last
     * position the idle handler processed.
     */
    private int lastChildPagePos = 0, tempChildPagePos = 0;

    /**
     * Parses param1, fills listChildData, builds the material tabs if "qdInfo" exists, then builds
     * the first two question pages and attaches them to the child pager.
     */
    private void initData() {
        listChildData = new ArrayList<>();
        // param1 must contain "uiList". Its size becomes curChildPagerTotal, which setAnswer later
        // uses to find the last child.
        uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");
        curChildPagerTotal = uiList.size();

        // When "qdInfo" is absent the material area is hidden (GONE), and the drag handle then
        // resizes a container that is not shown.
        JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");

        //数据分发
        for (int i = 0; i < uiList.size(); i++) {
            String s = uiList.getJSONObject(i).toJSONString();
            listChildData.add(s);
        }

        if (qdInfo != null) {
            fl_material_container.setVisibility(View.VISIBLE);
            //素材内容
            String[] tabTitles = new String[qdInfo.size()];//tab标签
            // tabTitles and listData share indexes, so tab i shows the label of entry i and page i
            // shows its text.
            String[] listData = new String[qdInfo.size()];
            for (int i = 0; i < qdInfo.size(); i++) {
                JSONObject jsonObject = qdInfo.getJSONObject(i);
                tabTitles[i] = jsonObject.getString("label");
                listData[i] = jsonObject.getString("text");
            }
            List<View> listMaterialView = new ArrayList<>();
            for (int i = 0; i < listData.length; i++) {
                View view = View.inflate(activity, R.layout.fragment_exer_material, null);
                DraweeTextView tvMaterialContent = (DraweeTextView) view.findViewById(R.id.tv_material_content);
                tvMaterialContentList.add(tvMaterialContent);

                SpannableStringBuilder spannableStringBuilder = builderText(listData[i]);
                tvMaterialContent.setContent(spannableStringBuilder);
                tvMaterialContent.setOnImageClickListener(new ImageClickListener());
                tvMaterialContent.setTextSize(sp30dynamic);
                listMaterialView.add(view);
            }
            // The adapter's page count and titles drive the tabs created by setupWithViewPager.
            ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
            material_viewpager.setAdapter(materialAdapter);
            //手动测量高度
            material_viewpager.measure(0, 0);
            // Runs once, because the listener removes itself on the first layout pass. It records
            // the natural height and caps it at 40% of the screen: with a cap of 800, a measured
            // 1000 becomes 800 and a measured 500 is left as is.
            fl_material_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    fl_material_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    flMaterialContainerInitHeight = fl_material_container.getHeight();
                    if (flMaterialContainerInitHeight > screenHeightPercent4) {
                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                        layoutParams.height = screenHeightPercent4;
                        fl_material_container.setLayoutParams(layoutParams);
                    }
                }
            });
            //设置选中
            textViewList = new ArrayList<>();
            // Replaces each tab's default label with a TextView so its color can be controlled.
            // Tab 0 starts in the theme color because it is selected first.
            for (int i = 0; i < materialAdapter.getCount(); i++) {
                TextView textView = new TextView(activity);
                textView.setText(materialAdapter.getPageTitle(i));
                textView.setTextSize(SkbApp.style.fontsize(32, false));
                textView.setGravity(Gravity.CENTER);
                if (i == 0) {
                    textView.setTextColor(Style.themeA1);
                } else {
                    textView.setTextColor(Style.black1);
                }
                textViewList.add(textView);
                // getTabAt(i) returns a tab only because the tab layout was linked to this pager
                // in initView and the adapter has just been set.
                material_tablayout.getTabAt(i).setCustomView(textView);
            }
            //监听选中
            material_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                // The selected tab gets the theme color and all others gray1; the unselected and
                // reselected callbacks are left empty.
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    for (int i = 0; i < textViewList.size(); i++) {
                        if (i == position) {
                            textViewList.get(i).setTextColor(Style.themeA1);
                        } else {
                            textViewList.get(i).setTextColor(Style.gray1);
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else {
            fl_material_container.setVisibility(View.GONE);
        }

        //题目内容：先加载前两页
        for (int i = 0; i < listChildData.size(); i++) {
            // Only indexes 0 and 1 are built now; loadNextPage adds the rest one at a time. With a
            // single entry, only one page is built.
            if (i < 2) {
                View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
                listChildView.add(child_view_item);
            }
        }
        // The adapter is created once. If initData ever runs again, it receives the list and a
        // refresh instead.
        if (childPagerAdapter == null) {
            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
            vpChildContent.setAdapter(childPagerAdapter);
        } else {
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One holder per built child page, in build order, so index equals child position. checkParse,
     * choose2complete, showParse2ChildPage and refreshFontSize all look holders up by that index.
     */
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();
    /**
     * Note adapters in build order; this class only appends to the list.
     */
    private List<ExerNoteAdapter> noteAdapterList = new ArrayList<>();

    /**
     * The holder is added before it is filled so its index matches pagerIndex. This holds only
     * while pages are built in index order, as initData and loadNextPage do.
     */
    private View genChildView(ChildViewHolder childViewHolder, String childViewData, final int pagerIndex) {
        childViewHolderList.add(childViewHolder);

        //布局填充
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_exer_doexercise, null);
        // Every field of the holder is looked up here, and initChildView and initChildData expect
        // all of them to be non-null.
        childViewHolder.fragmentEoExercise = (FrameLayout) view.findViewById(R.id.fragment_do_exercise);
        childViewHolder.llTitleContainer = (LinearLayout) view.findViewById(R.id.ll_title_container);
        childViewHolder.llQvContainer = (LinearLayout) view.findViewById(R.id.ll_qv_container);
        childViewHolder.tvGroup = (TextView) view.findViewById(R.id.tv_group);
        childViewHolder.tvCurrentPos = (TextView) view.findViewById(R.id.tv_current_pos);
        childViewHolder.tvSumPos = (TextView) view.findViewById(R.id.tv_sum_pos);
        childViewHolder.tvQuestionContent = (DraweeTextView) view.findViewById(R.id.tv_question_content);
        childViewHolder.llOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        childViewHolder.tvQuestionType = (TextView) view.findViewById(R.id.tv_question_type);
        childViewHolder.tvConsolidate = (TextView) view.findViewById(R.id.tv_consolidate);
        childViewHolder.flConsolidate = (FrameLayout) view.findViewById(R.id.fl_consolidate);
        childViewHolder.flFavorite = (FrameLayout) view.findViewById(R.id.fl_favorite);
        childViewHolder.underline = view.findViewById(R.id.underline);
        childViewHolder.ivFavorite = (ImageView) view.findViewById(R.id.iv_favorite);
        childViewHolder.answerA = (ImageView) view.findViewById(R.id.answer_a);
        childViewHolder.answerTextA = (TextView) view.findViewById(R.id.answer_text_a);
        childViewHolder.linearAnswerA = (LinearLayout) view.findViewById(R.id.linear_answer_a);
        childViewHolder.answerB = (ImageView) view.findViewById(R.id.answer_b);
        childViewHolder.answerTextB = (TextView) view.findViewById(R.id.answer_text_b);
        childViewHolder.linearAnswerB = (LinearLayout) view.findViewById(R.id.linear_answer_b);
        childViewHolder.answerC = (ImageView) view.findViewById(R.id.answer_c);
        childViewHolder.answerTextC = (TextView) view.findViewById(R.id.answer_text_c);
        childViewHolder.linearAnswerC = (LinearLayout) view.findViewById(R.id.linear_answer_c);
        childViewHolder.answerD = (ImageView) view.findViewById(R.id.answer_d);
        childViewHolder.answerTextD = (TextView) view.findViewById(R.id.answer_text_d);
        childViewHolder.linearAnswerD = (LinearLayout) view.findViewById(R.id.linear_answer_d);
        childViewHolder.answerE = (ImageView) view.findViewById(R.id.answer_e);
        childViewHolder.answerTextE = (TextView) view.findViewById(R.id.answer_text_e);
        childViewHolder.linearAnswerE = (LinearLayout) view.findViewById(R.id.linear_answer_e);
        childViewHolder.answerF = (ImageView) view.findViewById(R.id.answer_f);
        childViewHolder.answerTextF = (TextView) view.findViewById(R.id.answer_text_f);
        childViewHolder.linearAnswerF = (LinearLayout) view.findViewById(R.id.linear_answer_f);
        childViewHolder.answerG = (ImageView) view.findViewById(R.id.answer_g);
        childViewHolder.answerTextG = (TextView) view.findViewById(R.id.answer_text_g);
        childViewHolder.linearAnswerG = (LinearLayout) view.findViewById(R.id.linear_answer_g);
        childViewHolder.answerTrue = (ImageView) view.findViewById(R.id.answer_true);
        childViewHolder.answerTextTrue = (TextView) view.findViewById(R.id.answer_text_true);
        childViewHolder.linearAnswerTrue = (LinearLayout) view.findViewById(R.id.linear_answer_true);
        childViewHolder.answerFalse = (ImageView) view.findViewById(R.id.answer_false);
        childViewHolder.answerTextFalse = (TextView) view.findViewById(R.id.answer_text_false);
        childViewHolder.linearAnswerFalse = (LinearLayout) view.findViewById(R.id.linear_answer_false);
        childViewHolder.answerTextNo = (TextView) view.findViewById(R.id.answer_text_no);
        childViewHolder.linearAnswerNo = (LinearLayout) view.findViewById(R.id.linear_answer_no);
        childViewHolder.linearChoiceQuestion = (LinearLayout) view.findViewById(R.id.linear_choice_question);
        childViewHolder.trueOrFalseQuestions = (LinearLayout) view.findViewById(R.id.true_or_false_questions);
        childViewHolder.underline2 = view.findViewById(R.id.underline2);
        childViewHolder.underline3 = view.findViewById(R.id.underline3);
        childViewHolder.underline4 = view.findViewById(R.id.underline4);
        childViewHolder.underline5 = view.findViewById(R.id.underline5);
        childViewHolder.underline6 = view.findViewById(R.id.underline6);
        childViewHolder.underline7 = view.findViewById(R.id.underline7);
        childViewHolder.answerLine = view.findViewById(R.id.answer_line);
        childViewHolder.middleWhiteSpace = view.findViewById(R.id.middle_white_space);
        childViewHolder.bottomWhiteSpace = view.findViewById(R.id.bottom_white_space);
        childViewHolder.tvCorrectAnswerTitle = (TextView) view.findViewById(R.id.tv_correct_answer_title);
        childViewHolder.tvCorrectAnswer = (TextView) view.findViewById(R.id.tv_correct_answer);
        childViewHolder.tvYourAnswerTitle = (TextView) view.findViewById(R.id.tv_your_answer_title);
        childViewHolder.tvYourAnswer = (TextView) view.findViewById(R.id.tv_your_answer);
        childViewHolder.tvParsemanTitle = (TextView) view.findViewById(R.id.tv_parseman_title);
        childViewHolder.tvParsemanName = (TextView) view.findViewById(R.id.tv_parseman_name);
        childViewHolder.tvParsemanContent = (DraweeTextView) view.findViewById(R.id.tv_parseman_content);
        childViewHolder.tvNoteTitle = (TextView) view.findViewById(R.id.tv_note_title);
        childViewHolder.llParseAnswerBg = (LinearLayout) view.findViewById(R.id.ll_parse_answer_bg);
        childViewHolder.llBottomParse = (LinearLayout) view.findViewById(R.id.ll_bottom_parse);
        childViewHolder.ivParsemanHead = (ImageView) view.findViewById(R.id.iv_parseman_head);
        childViewHolder.ivQuestion = (ImageView) view.findViewById(R.id.iv_question);
        childViewHolder.ivWriteNote = (ImageView) view.findViewById(R.id.iv_write_note);
        childViewHolder.tflPointLabel = (TagFlowLayout) view.findViewById(R.id.tfl_point_label);
        childViewHolder.llBottomNote = (LinearLayout) view.findViewById(R.id.ll_bottom_note);
        childViewHolder.ervNote = (EasyRecyclerView) view.findViewById(R.id.erv_note);
        childViewHolder.llShoppingLink = (LinearLayout) view.findViewById(R.id.ll_shopping_link);
        childViewHolder.tvShoppingText = (TextView) view.findViewById(R.id.tv_shopping_text);
        childViewHolder.tvShoppingButton = (TextView) view.findViewById(R.id.tv_shopping_button);
        childViewHolder.scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        //初始化视图内容
        initChildView(childViewHolder);

        // Styling is applied before data binding, so text and visibility set by initChildData are
        // not overwritten by the default styling.
        startTime = System.currentTimeMillis();
        //填充数据

        initChildData(childViewHolder, childViewData, pagerIndex);
        endTime = System.currentTimeMillis();
        LogUtil.e("3=" + (endTime - startTime));
        return view;
    }

    private void initChildView(ChildViewHolder childViewHolder) {
        // When the activity has dynamic info, the order row is hidden for every question page.
        if (activity.exerDynamicInfoBean != null) {
            childViewHolder.llOrder.setVisibility(View.GONE);
        }

        //全局字体大小
        childViewHolder.tvParsemanTitle.setTextSize(sp24);
        // Sizes come from the values copied in initView. Only the dynamic ones are refreshed later
        // by refreshFontSize.
        childViewHolder.tvConsolidate.setTextSize(sp24);
        childViewHolder.tvGroup.setTextSize(sp28);
        childViewHolder.tvCurrentPos.setTextSize(sp28);
        childViewHolder.tvSumPos.setTextSize(sp28);
        childViewHolder.tvQuestionType.setTextSize(sp28);
        childViewHolder.tvCorrectAnswerTitle.setTextSize(sp28);
        childViewHolder.tvYourAnswerTitle.setTextSize(sp28);
        childViewHolder.tvParsemanName.setTextSize(sp28);
        childViewHolder.answerTextA.setTextSize(sp28dynamic);
        childViewHolder.answerTextB.setTextSize(sp28dynamic);
        childViewHolder.answerTextC.setTextSize(sp28dynamic);
        childViewHolder.answerTextD.setTextSize(sp28dynamic);
        childViewHolder.answerTextE.setTextSize(sp28dynamic);
        childViewHolder.answerTextF.setTextSize(sp28dynamic);
        childViewHolder.answerTextG.setTextSize(sp28dynamic);
        childViewHolder.answerTextTrue.setTextSize(sp28dynamic);
        childViewHolder.answerTextFalse.setTextSize(sp28dynamic);
        childViewHolder.answerTextNo.setTextSize(sp28dynamic);
        childViewHolder.tvQuestionContent.setTextSize(sp30dynamic);
        childViewHolder.tvParsemanContent.setTextSize(sp30dynamic);
        childViewHolder.tvShoppingText.setTextSize(sp30);
        childViewHolder.tvShoppingButton.setTextSize(sp30);
        childViewHolder.tvNoteTitle.setTextSize(sp32);

        //全局字体颜色
        childViewHolder.tvGroup.setTextColor(Style.gray1);
        // The current position number is drawn in green1, standing out against the gray total next
        // to it.
        childViewHolder.tvCurrentPos.setTextColor(Style.green1);
        childViewHolder.tvSumPos.setTextColor(Style.gray1);
        childViewHolder.tvQuestionType.setTextColor(Style.gray1);
        childViewHolder.tvQuestionContent.setTextColor(Style.gray1);
        childViewHolder.tvCorrectAnswerTitle.setTextColor(Style.gray1);
        childViewHolder.tvYourAnswerTitle.setTextColor(Style.gray1);
        childViewHolder.tvCorrectAnswer.setTextColor(Style.green1);
        childViewHolder.tvYourAnswer.setTextColor(Style.red1);
        childViewHolder.tvParsemanName.setTextColor(Style.gray1);
        childViewHolder.tvParsemanTitle.setTextColor(Style.gray3);
        childViewHolder.tvParsemanContent.setTextColor(Style.gray1);
        childViewHolder.tvShoppingText.setTextColor(Style.gray1);
        childViewHolder.tvShoppingButton.setTextColor(Style.themeA1);
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing is turned
        // back on in the next line.
        childViewHolder.tvShoppingButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        childViewHolder.tvShoppingButton.getPaint().setAntiAlias(true);//抗锯齿

        //全局分割线颜色
        childViewHolder.underline.setBackgroundColor(Style.gray4);
        childViewHolder.underline2.setBackgroundColor(Style.gray4);
        childViewHolder.underline3.setBackgroundColor(Style.gray4);
        childViewHolder.underline4.setBackgroundColor(Style.gray4);
        childViewHolder.underline5.setBackgroundColor(Style.gray4);
        childViewHolder.underline6.setBackgroundColor(Style.gray4);
        childViewHolder.underline7.setBackgroundColor(Style.gray4);
        childViewHolder.llParseAnswerBg.setBackgroundColor(Style.gray6);

        // 答案文字颜色
        childViewHolder.answerTextA.setTextColor(Style.gray2);
        childViewHolder.answerTextB.setTextColor(Style.gray2);
        childViewHolder.answerTextC.setTextColor(Style.gray2);
        childViewHolder.answerTextD.setTextColor(Style.gray2);
        childViewHolder.answerTextE.setTextColor(Style.gray2);
        childViewHolder.answerTextF.setTextColor(Style.gray2);
        childViewHolder.answerTextG.setTextColor(Style.gray2);
        childViewHolder.answerTextTrue.setTextColor(Style.gray2);
        childViewHolder.answerTextFalse.setTextColor(Style.gray2);
        childViewHolder.answerTextNo.setTextColor(Style.gray2);

        //答案分割线
        childViewHolder.answerLine.setBackgroundColor(Style.white1);
        childViewHolder.middleWhiteSpace.setBackgroundColor(Style.gray5);
        childViewHolder.bottomWhiteSpace.setBackgroundColor(Style.gray5);

        //题目tag样式
        childViewHolder.tvConsolidate.setBackgroundResource(R.drawable.btn_consolidate_bg);

        //背景色
        childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
        childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
        childViewHolder.llQvContainer.setBackgroundColor(Style.white1);
        childViewHolder.llBottomNote.setBackgroundColor(Style.white1);
        childViewHolder.linearChoiceQuestion.setBackgroundColor(Style.white1);
        childViewHolder.llBottomParse.setBackgroundColor(Style.white1);
        childViewHolder.llShoppingLink.setBackgroundColor(Style.white1);
        // The same normal and pressed drawables feed every option's selector, but each option gets
        // its own selector object.
        Drawable normal_img = DrawableUtil.generateDrawable(Style.white1, 1);
        Drawable pressed_img = DrawableUtil.generateDrawable(Style.gray5, 1);
        childViewHolder.linearAnswerNo.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerA.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerB.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerC.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerD.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerE.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerF.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerG.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerTrue.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerFalse.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));

        // 笔记列表初始化，列表自身不纵向滚动
        childViewHolder.ervNote.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    private void initChildData(ChildViewHolder childViewHolder, String childViewData, final int pagerIndex) {
        // Reads the "data" object of one "uiList" entry. It must contain "question", "doexercise"
        // (with "notearea", "header" and "answerarea"), "note.self" and "note.other"; a missing
        // object there stops binding.
        JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");
        // 当前group序号：cur_group_index
        int cur_group_index = childViewDataJsonObj.getIntValue("cur_group_index");
        // 当前question序号：cur_question_index
        int cur_question_index = childViewDataJsonObj.getIntValue("cur_question_index");
        // 题目数据：question
        JSONObject questionJsonObj = childViewDataJsonObj.getJSONObject("question");
        // 类型名称：group_title
        String groupTitle = childViewDataJsonObj.getString("group_title");
        // 类型：question_type
        String question_type = childViewDataJsonObj.getString("question_type");
        //解析对象
        final ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj, ExerQuestionsBean.class);
        //笔记数据：notearea--》text_noselfnote
        String noteAreaTextNoSelfNote = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("notearea").getString("text_noselfnote");
        // The user's own note. Its "c" text is handed to ChildPagerClick so the note editor can
        // open with it.
        JSONObject selfJsonObj = childViewDataJsonObj.getJSONObject("note").getJSONObject("self");
        //自己数据：note-->self
        final NoteBean noteSelfBean = JsonUtil.toJSONObject(selfJsonObj, NoteBean.class);

        //读取已保存的答题数据
        String submitData = activity.getSubmitData(exerQuestionsBean.id);
        // Saved state for this question id. getIntValue and getBooleanValue return 0 and false
        // when a key is absent, so an unanswered question starts with consolidation hidden and not
        // favorited.
        JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
        //记忆状态
        final int wstatus = submitDataJsonObj.getIntValue("wstatus");
        //是否已收藏
        final boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");

        // A single listener serves every clickable view on the page and keeps that page's mutable
        // favorite and wstatus values. Its constructor also appends an empty multiple-answer list,
        // which keeps multipleAnswerListOfList aligned with pagerIndex.
        ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder,
                wstatus, isFavorite, exerQuestionsBean, cur_group_index,
                cur_question_index, pagerIndex,noteSelfBean.c);

        childViewHolder.flFavorite.setOnClickListener(childPagerClick);
        childViewHolder.flConsolidate.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerA.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerB.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerC.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerD.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerE.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerF.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerG.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerTrue.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerFalse.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerNo.setOnClickListener(childPagerClick);
        childViewHolder.tvShoppingButton.setOnClickListener(childPagerClick);
        childViewHolder.ivWriteNote.setOnClickListener(childPagerClick);
        childViewHolder.ivQuestion.setOnClickListener(childPagerClick);

        //组内数据
        childViewHolder.tvGroup.setText(groupTitle);
        // Indexes are 0-based, so cur_question_index 4 in a group of 20 questions shows "5" and
        // "/20". The total comes from the activity's questionsData for this group.
        childViewHolder.tvCurrentPos.setText((cur_question_index + 1) + "");
        childViewHolder.tvSumPos.setText("/" + activity.questionsData.get(cur_group_index).questionList.size());
        childViewHolder.tvQuestionType.setText(question_type);

        // Read only while the cached text is empty, so the first built page supplies the text for
        // all pages.
        if (TextUtils.isEmpty(btn_consolidate_text1)) {
            btn_consolidate_text1 = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("header").getJSONObject("btn_consolidate").getString("text1");//字符串1
        }
        if (TextUtils.isEmpty(btn_consolidate_text2)) {
            btn_consolidate_text2 = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("header").getJSONObject("btn_consolidate").getString("text2");//字符串2
        }
        //记忆状态刷新
        refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);
        //收藏状态刷新
        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
        //问题纠错刷新
        CommonUtil.bindImgWithColor(questionUrl, Style.gray2, childViewHolder.ivQuestion);
        //写笔记刷新
        CommonUtil.bindImgWithColor(writenoteUrl, Style.green1, childViewHolder.ivWriteNote);

        //问题内容
        SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c);
        // The content goes through builderText so that image tags become inline image spans.
        childViewHolder.tvQuestionContent.setContent(builder);
        childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener());

        //ABCDEF-true/false
        initAnswerOptUI(exerQuestionsBean, childViewHolder);

        //正确答案、我的答案、答案解析
        // a：用户答案
        // r：正误
        JSONObject answerJsonObj = submitDataJsonObj.getJSONObject("answer");
        // A saved answer restores the answered look at build time. "r" must hold an integer, and
        // it is parsed as the result flag that showParse expects.
        if (answerJsonObj != null) {
            String answer_a = answerJsonObj.getString("a");
            String answer_r = answerJsonObj.getString("r");
            showParse(answer_a, Integer.parseInt(answer_r), childViewHolder, exerQuestionsBean);
        }
        //正确答案解析文字
        JSONObject answerareaJsonObj = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("answerarea");
        String answerarea_text1 = answerareaJsonObj.getString("text1");
        String answerarea_text2 = answerareaJsonObj.getString("text2");
        childViewHolder.tvCorrectAnswerTitle.setText(answerarea_text1);
        childViewHolder.tvYourAnswerTitle.setText(answerarea_text2);
        //填入正确反馈答案
        String result;
        // Picks the correct-answer text. "t" shows the first option's text, "?" and "f" show fixed
        // words, and a multiple-choice key such as "A,C" shows "A、C". Any other key is shown as
        // stored.
        if ("t".equals(exerQuestionsBean.a.a)) {
            result = exerQuestionsBean.a.opt.get(0).c;
        } else if ("?".equals(exerQuestionsBean.a.a)) {
            result = "不会";
        } else if ("f".equals(exerQuestionsBean.a.a)) {
            result = "错";
        } else if ("multiple".equals(exerQuestionsBean.t)) {
            result = exerQuestionsBean.a.a.replace(",", "、");
        } else {
            result = exerQuestionsBean.a.a;
        }

        childViewHolder.tvCorrectAnswer.setText(result);

        JSONObject parsemanJsonObj = childViewDataJsonObj.getJSONObject("parseman");
        // Without "parseman" the author avatar, name, title, parse text and purchase row are left
        // untouched.
        if (parsemanJsonObj != null) {
            //答案解析头像
            String parseman_icon = parsemanJsonObj.getString("portrait");
            // The avatar is loaded with the app context and cropped to a circle.
            Glide.with(SkbApp.getmContext())
                    .load(parseman_icon)
                    .transform(new GlideCircleTransform(getContext()))
                    .into(childViewHolder.ivParsemanHead);
            //答案解析姓名
            String parseman_name = parsemanJsonObj.getString("name");
            childViewHolder.tvParsemanName.setText(parseman_name);
            //答案解析标题
            String parseman_title = parsemanJsonObj.getString("title");
            childViewHolder.tvParsemanTitle.setText(parseman_title);
            //答案解析内容
            childViewHolder.tvParsemanContent.setText(exerQuestionsBean.p.c);
            // The parse text is set again as spans, so any image tags in it render as pictures.
            SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.p.c);
            childViewHolder.tvParsemanContent.setContent(spannableStringBuilder);
            childViewHolder.tvParsemanContent.setOnImageClickListener(new ImageClickListener());
            //去购买按钮：text
            childViewHolder.tvShoppingText.setText(activity.exerCommonBean.parse.shopping_text);
            //去购买按钮：btn
            childViewHolder.tvShoppingButton.setText(activity.exerCommonBean.parse.shopping_btn);
            //是否有解析权限
            if (activity.isParsePermissions) {
                // With parse permission the parse text is shown and the purchase row hidden;
                // without it the opposite holds.
                childViewHolder.llShoppingLink.setVisibility(View.GONE);
                childViewHolder.tvParsemanContent.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.llShoppingLink.setVisibility(View.VISIBLE);
                childViewHolder.tvParsemanContent.setVisibility(View.GONE);
            }
        }

        //底层信息填充
        Observable.create(new Observable.OnSubscribe<List<FeedbackBtnBean>>() {
            // Runs on an io thread and emits exactly one list. First come the names of this
            // question's knowledge points, then an optional group-join entry. The tag layout is
            // filled from it on the main thread.
            @Override
            public void call(Subscriber<? super List<FeedbackBtnBean>> subscriber) {
                /**
                 * 处理 知识点内容
                 * */
                //获取用户的偏好科目
                String pb_pool = Pdu.dp.get("p");
                // The stored "p" JSON must contain user.setting.subject and a "point" object keyed
                // by subject. The subject's array is the pool that point keys are looked up in.
                JSONObject pJsonObj = JsonUtil.toJSONObject(pb_pool);
                String subjectKey = pJsonObj.getJSONObject("user").getJSONObject("setting").getString("subject");
                //获得  该科目下的知识点关键字
                JSONArray pointJsonArr = pJsonObj.getJSONObject("point").getJSONArray(subjectKey);

                // The array is wrapped as {"point": [...]} so that it deserializes straight into
                // KonwledgeModel.
                Map<String, Object> map = new HashMap<>();
                map.put("point", pointJsonArr);
                JSONObject pointJsonObj = new JSONObject(map);

                String pointJsonStr = pointJsonObj.toJSONString();
                KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(pointJsonStr, KonwledgeModel.class);
                //获取已绑定的知识点，遍历已有知识点、从知识点库中找出存储中的知识点名称展示
                List<FeedbackBtnBean> qqbean = new ArrayList<>();

                // Each key in the question's "po" list is matched against the whole pool. Labels
                // follow the order of "po"; a key with no match adds nothing, and a key matching
                // twice adds two labels.
                for (String pointKey : exerQuestionsBean.po) {
                    for (PointBean pointBean : konwledgeModel.point) {
                        if (pointKey.equals(pointBean.key)) {
                            LogUtil.e("pointBean.name   " + pointBean.name);
                            FeedbackBtnBean data = new FeedbackBtnBean();
                            data.type = "label";
                            data.btn = pointBean.name;
                            qqbean.add(data);
                        }
                    }
                }
                //处理qq_group
                String qqqundata = Pdu.dp.get("u.exer_doexercise");
                // The unit config must have "data.config"; the "qq_group" object inside it is
                // optional.
                JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(qqqundata).getJSONObject("data").getJSONObject("config");
                JSONObject qqdata = pbUnitDataJsonObj.getJSONObject("qq_group");
                // Both branches emit the list; the join entry is only added, as the last item,
                // when the config has one.
                if (qqdata != null) {
                    String area_list = qqdata.toJSONString();
                    FeedbackBtnBean btnBeanList = JsonUtil.toJSONObject(area_list, FeedbackBtnBean.class);
                    //加入QQ_group
                    qqbean.add(btnBeanList);
                    subscriber.onNext(qqbean);
                } else {
                    subscriber.onNext(qqbean);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FeedbackBtnBean>>() {
                    @Override
                    public void call(final List<FeedbackBtnBean> list) {
                        // One tag per list entry. PointLabelAdapter styles join entries
                        // differently from knowledge labels.
                        childViewHolder.tflPointLabel.setAdapter(new PointLabelAdapter(list));
                        //qq_group的点击事件：加群
                        childViewHolder.tflPointLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            // Only entries whose type contains "qq" do anything, passing their
                            // data.androidkey to joinQQGroup. Returning false leaves the tag's
                            // selection handling to the tag layout.
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                //知识点标签不响应点击
                                if (list.get(position).type.contains("qq")) {
                                    joinQQGroup(list.get(position).data.androidkey);
                                }
                                return false;
                            }
                        });
                    }
                });
        //笔记标题
        String notearea_title = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("notearea").getString("title");
        childViewHolder.tvNoteTitle.setText(notearea_title);
        //笔记列表
        ExerNoteAdapter exerNoteAdapter = new ExerNoteAdapter(activity, exerQuestionsBean.id, noteAreaTextNoSelfNote);
        // The adapter also knows the question id and the placeholder text for a missing self note.
        noteAdapterList.add(exerNoteAdapter);
        childViewHolder.ervNote.setAdapter(exerNoteAdapter);
        //分发数据
        JSONObject noteJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data").getJSONObject("note");
        // The self note is placed first and flagged isSelf, and the last note is flagged isEnd.
        // For example, two other notes give self, note1, note2 with isEnd on note2. When "more" is
        // true, an empty string is appended after them as an extra row for the adapter.
        List<NoteBean> otherNoteBeanList = noteJsonObj.getJSONArray("other").toJavaList(NoteBean.class);
        noteSelfBean.isSelf = true;
        otherNoteBeanList.add(0, noteSelfBean);
        ArrayList<Object> arrAll = new ArrayList<>();
        for (int i = 0; i < otherNoteBeanList.size(); i++) {
            NoteBean noteBean = otherNoteBeanList.get(i);
            if (i == otherNoteBeanList.size() - 1) {
                noteBean.isEnd = true;
            }
            arrAll.add(noteBean);
        }
        if (noteJsonObj.getBooleanValue("more")) {
            arrAll.add("");
        }
        // Notes and the optional empty-string row go in as one batch of Objects, so the adapter
        // must handle both NoteBean and String items.
        exerNoteAdapter.addAll(arrAll);
    }

    //加群
    public boolean joinQQGroup(String key) {
        // Builds a view intent whose URI ends with the key. When no installed app can handle it,
        // startActivity throws; the user sees an alert and the method returns false.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            Alert.open("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    /**
     * Turns stored text into a spannable. Plain pieces are appended as they are. Each image tag
     * becomes a "[img]" placeholder covered by a DraweeSpan, sized from an optional "(w,h)" inside
     * the URL.
     */
    @NonNull
    private SpannableStringBuilder builderText(String content) {
        // The pieces alternate text and image tags, with newlines already added around each image.
        List<String> list = trimTextContent(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int topMargin = DensityUtil.dp2px(activity, 0);
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            // Only pieces produced from the image pattern start with "[img", so ordinary text that
            // happens to start that way would also be treated as an image.
            if (str.startsWith("[img")) {
                int start = builder.length();
                builder.append("[img]");
                //截取图片链接(100,100)
                String imgUrl = str.substring(5, str.length() - 1);
                // Searches for the first "(digits,digits)" in the URL. Without one, the size
                // defaults to (100,100), and replacing that default text in a URL that lacks it
                // changes nothing.
                Pattern sizePattern = Pattern.compile("\\(\\d+,\\d+\\)");
                Matcher sizeMatcher = sizePattern.matcher(imgUrl);
                String width_height = "(100,100)";//默认宽高
                if (sizeMatcher.find()) {
                    width_height = sizeMatcher.group();//获取宽高
                }
                imgUrl = imgUrl.replace(width_height, "");//除去宽高
                // Strips the brackets and splits: "(300,200)" becomes width 300 and height 200.
                String[] w_h = width_height.substring(1, width_height.length() - 1).split(",");
                int width = Integer.parseInt(w_h[0]);
                int height = Integer.parseInt(w_h[1]);
                // The ratio is taken before scaling so the height can be derived from the new
                // width.
                float ratio = width * 1.0f / height;
                //处理图片宽高，保持比例
                if (width * 2 < screentWidthNoPadding) {
                    // Widths are doubled if that still fits; otherwise they are clamped to the
                    // available width. With a limit of 1008, (300,200) becomes 600 by 400, and
                    // (600,300) becomes 1008 by 504.
                    width = width * 2;
                } else {
                    width = screentWidthNoPadding;
                }
                height = (int) (width / ratio);
                DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true)
                        .setLayout(width, height)
                        .setMargin(0, topMargin, 0)
                        .build();
                // The span covers exactly the placeholder just appended, and the exclusive flags
                // stop it spreading to text added later.
                builder.setSpan(imageSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(str);
            }
        }
        return builder;
    }

    //文本内容截取
    private List<String> trimTextContent(String content) {
        // Splits content around image tags and returns the text and tags in order. Non-empty text
        // next to an image gets a newline on that side if it lacks one. For example, "ab[img=x]cd"
        // gives "ab\n", "[img=x]", "\ncd".
        List<String> resultList = new ArrayList<>();

        List<String> picList = new ArrayList<>();
        // Matches "[img=" with at least one character before the first "]", so back-to-back tags
        // are matched separately.
        String regex = "\\[img=..*?\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            picList.add(matcher.group());
        }
        // The -1 limit keeps trailing empty strings. So "ab[img=x]" splits into "ab" and "", and
        // the image still sits between two text slots.
        String[] split = content.split(regex, -1);
        for (int i = 0; i < split.length; i++) {
            String text = split[i];
            if (!TextUtils.isEmpty(text)) {
                // Empty pieces skip the padding and are added as empty strings, which append
                // nothing in builderText.
                int startChar = text.charAt(0);
                //判断上一个是否有换行符，没有加上
                if (i > 0 && startChar != '\n') {
                    text = '\n' + text;
                }
                //判断下一个是否有换行符，没有加上
                int endChar = text.charAt(text.length() - 1);
                if (i < split.length - 1 && endChar != '\n') {
                    text = text + '\n';
                }
            }
            // Tag i follows text piece i because split leaves exactly one more piece than there
            // are matches.
            resultList.add(text);
            if (picList.size() > 0 && picList.size() > i) {
                resultList.add(picList.get(i));
            }
        }

        if (picList.size() > 0 && split.length == 0) {
            for (int i = 0; i < picList.size(); i++) {
                resultList.add(picList.get(i));
            }
        }
        return resultList;
    }

    //刷新记忆状态
    private void refreshConsolidateText(int wstatus, TextView tvConsolidate, FrameLayout flConsolidate) {
        // Only wstatus 1 and 3 show the button, with text1 in gray or text2 in green. Any other
        // value, including the 0 given to unsaved questions, hides it.
        if (wstatus == 1) {
            //状态1：显示文字1（灰色）
            flConsolidate.setVisibility(View.VISIBLE);
            tvConsolidate.setText(btn_consolidate_text1);
            tvConsolidate.setTextColor(Style.gray2);
        } else if (wstatus == 3) {
            //状态3：显示文字2（绿色）
            flConsolidate.setVisibility(View.VISIBLE);
            tvConsolidate.setText(btn_consolidate_text2);
            tvConsolidate.setTextColor(Style.green1);
        } else {
            //其他状态隐藏
            flConsolidate.setVisibility(View.GONE);
        }
    }

    //ABCDE等UI显示
    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, ChildViewHolder childViewHolder) {
        // Only options listed in the question's "opt" array become visible, so unused rows keep
        // their layout visibility. Keys map to icon slots A..G to 0..6, "t" to 7 and "f" to 8.
        // Multiple-choice questions use the multi-select icon set.
        for (int i = 0; i < exerQuestionsBean.a.opt.size(); i++) {
            ExerQuestionsBean.ABean.OptBean optBean = exerQuestionsBean.a.opt.get(i);
            switch (optBean.k) {
                case "A":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerA.setImageResource(image_duoxuan_default[0]);
                    } else {
                        childViewHolder.answerA.setImageResource(image_default[0]);
                    }
                    childViewHolder.answerTextA.setText(optBean.c);
                    childViewHolder.linearAnswerA.setVisibility(View.VISIBLE);
                    break;
                case "B":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerB.setImageResource(image_duoxuan_default[1]);
                    } else {
                        childViewHolder.answerB.setImageResource(image_default[1]);
                    }
                    childViewHolder.answerTextB.setText(optBean.c);
                    childViewHolder.linearAnswerB.setVisibility(View.VISIBLE);
                    break;
                case "C":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerC.setImageResource(image_duoxuan_default[2]);
                    } else {
                        childViewHolder.answerC.setImageResource(image_default[2]);
                    }
                    childViewHolder.answerTextC.setText(optBean.c);
                    childViewHolder.linearAnswerC.setVisibility(View.VISIBLE);
                    break;
                case "D":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerD.setImageResource(image_duoxuan_default[3]);
                    } else {
                        childViewHolder.answerD.setImageResource(image_default[3]);
                    }
                    childViewHolder.answerTextD.setText(optBean.c);
                    childViewHolder.linearAnswerD.setVisibility(View.VISIBLE);
                    break;
                case "E":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerE.setImageResource(image_duoxuan_default[4]);
                    } else {
                        childViewHolder.answerE.setImageResource(image_default[4]);
                    }
                    childViewHolder.answerTextE.setText(optBean.c);
                    childViewHolder.linearAnswerE.setVisibility(View.VISIBLE);
                    break;
                case "F":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerF.setImageResource(image_duoxuan_default[5]);
                    } else {
                        childViewHolder.answerF.setImageResource(image_default[5]);
                    }
                    childViewHolder.answerTextF.setText(optBean.c);
                    childViewHolder.linearAnswerF.setVisibility(View.VISIBLE);
                    break;
                case "G":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerG.setImageResource(image_duoxuan_default[6]);
                    } else {
                        childViewHolder.answerG.setImageResource(image_default[6]);
                    }
                    childViewHolder.answerTextG.setText(optBean.c);
                    childViewHolder.linearAnswerG.setVisibility(View.VISIBLE);
                    break;
                case "t":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerTrue.setImageResource(image_duoxuan_default[7]);
                    } else {
                        childViewHolder.answerTrue.setImageResource(image_default[7]);
                    }
                    childViewHolder.answerTextTrue.setText(optBean.c);
                    childViewHolder.linearAnswerTrue.setVisibility(View.VISIBLE);
                    break;
                case "f":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerFalse.setImageResource(image_duoxuan_default[8]);
                    } else {
                        childViewHolder.answerFalse.setImageResource(image_default[8]);
                    }
                    childViewHolder.answerTextFalse.setText(optBean.c);
                    childViewHolder.linearAnswerFalse.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    //跳转问题纠错界面
    private void openErrorCorrectionActivity(String qId) {
        // Passes the activity's unit, the question id and its correction data to the correction
        // screen.
        Intent writeNoteIntent = new Intent(activity, ErrorCorrectionActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("correction", activity.correctionData);
        activity.startActivity(writeNoteIntent);
    }

    //跳转笔记界面
    private void openWriteNoteActivity(String qId, String noteContent) {
        // Request code 7 goes to the activity's startActivityForResult, so the activity, not this
        // fragment, receives the note result.
        Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        activity.startActivityForResult(writeNoteIntent, 7);
    }

    //更新外部数据
    private void changeFavoriteIcon(final boolean isFavorite, final String id) {
        // Saves the favorite flag off the main thread, passing a null answer and 0 for the last
        // argument, unlike changeWstatus, which passes its status.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //更新收藏状态到底层
                activity.setSubmitData(id, null, isFavorite, 0);
            }
        }).start();
    }

    //刷新收藏的图标
    private void refreshFavoriteImg(final boolean isFavorite, final ImageView ivFavorite) {
        // Loads the icon as a bitmap and tints it: yellow1 when favorited, gray2 otherwise. The
        // ImageView is only updated when the load succeeds.
        final String icon_url = isFavorite ? favoriteActiveUrl : favoriteUrl;
        Glide.with(SkbApp.getmContext())
                .load(icon_url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, isFavorite ? Style.yellow1 : Style.gray2);
                        ivFavorite.setImageDrawable(tint_drawable);
                    }
                });
    }

    private void changeWstatus(final int wstatus, final String id, final boolean isFavorite) {
        // Saves the new status together with the current favorite flag and a null answer, off the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //更新记忆状态到底层
                activity.setSubmitData(id, null, isFavorite, wstatus);
            }
        }).start();
    }

    /**
     * One selection list per built child page, appended by the ChildPagerClick constructor, so
     * entry i belongs to child page i.
     */
    private List<List<String>> multipleAnswerListOfList = new ArrayList<>();

    //设置多选-选中后的UI
    private void setMultipleAnswer(final String opt, final int imgIndex, final ImageView imageView, final int pagerIndex) {
        // Toggles one option: a second tap removes it and restores the default icon. The bottom
        // button follows the list: empty gives nextType 2 and the parse label, non-empty gives
        // nextType 1 and the completion label.
        final List<String> multipleAnswerList = multipleAnswerListOfList.get(pagerIndex);
        if (multipleAnswerList.contains(opt)) {
            multipleAnswerList.remove(opt);
            imageView.setImageResource(image_duoxuan_default[imgIndex]);
        } else {
            multipleAnswerList.add(opt);
            imageView.setImageResource(image_duoxuan_true[imgIndex]);
        }

        if (multipleAnswerList.size() == 0) {
            activity.btnNext.setText("查看解析");
            activity.nextType = 2;
        } else {
            activity.btnNext.setText("选择完成");
            activity.nextType = 1;
        }
        // The selection is joined with commas in tap order and written into "userAnswer" of this
        // child's entry in the activity's uiData. Picking C then A stores "C,A". The page-leave
        // handler and choose2complete read this value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The current parent page is read when the thread runs and used as the write
                // target.
                String pagerData = activity.uiData.get(activity.curPagePos);
                JSONObject jsonObject = JsonUtil.toJSONObject(pagerData);
                JSONObject curDataJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(pagerIndex);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < multipleAnswerList.size(); i++) {
                    String answerOpt = multipleAnswerList.get(i);
                    if (i == multipleAnswerList.size() - 1) {
                        sb.append(answerOpt);
                    } else {
                        sb.append(answerOpt).append(",");
                    }
                }
                // An empty selection writes an empty string, which the page-leave handler treats
                // as nothing to grade.
                curDataJsonObj.getJSONObject("data").getJSONObject("question").put("userAnswer", sb.toString());
                activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());
            }
        }).start();
    }

    /**
     * Holds one page's question, positions and mutable favorite and wstatus flags, and dispatches
     * clicks by view id. Favorite and consolidation taps update this copy of the state before
     * saving it.
     */
    public class ChildPagerClick implements View.OnClickListener {
        private ChildViewHolder childViewHolder;
        private int wstatus;
        private boolean isFavorite;
        private ExerQuestionsBean exerQuestionsBean;
        private int cur_group_index;
        private int cur_question_index;
        private int pagerIndex;
        private String noteContent;

        /**
         * The empty list appended here is the page's multi-select state; its position in
         * multipleAnswerListOfList relies on pages being built in index order.
         */
        public ChildPagerClick(ChildViewHolder childViewHolder, int wstatus, boolean isFavorite,
                               ExerQuestionsBean exerQuestionsBean, int cur_group_index,
                               int cur_question_index, int pagerIndex,String noteContent) {
            this.childViewHolder = childViewHolder;
            this.wstatus = wstatus;
            this.isFavorite = isFavorite;
            this.exerQuestionsBean = exerQuestionsBean;
            this.cur_group_index = cur_group_index;
            this.cur_question_index = cur_question_index;
            this.pagerIndex = pagerIndex;
            this.noteContent = noteContent;

            List<String> multipleAnswerList = new ArrayList<>();
            multipleAnswerListOfList.add(multipleAnswerList);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_favorite:// 收藏
                    // Flips the flag, retints the icon and saves it. The new flag is also passed
                    // to later setAnswer calls from this page.
                    isFavorite = isFavorite == true ? false : true;//收藏状态取反
                    refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
                    changeFavoriteIcon(isFavorite, exerQuestionsBean.id);
                    break;
                case R.id.fl_consolidate:// 消化
                    // Toggles only between 1 and 3. Any other value is kept, but it is still
                    // redisplayed (hidden) and saved.
                    if (wstatus == 1) {
                        wstatus = 3;
                    } else if (wstatus == 3) {
                        wstatus = 1;
                    }
                    refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);
                    changeWstatus(wstatus, exerQuestionsBean.id, isFavorite);
                    break;
                case R.id.linear_answer_a:
                    //A选项
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        // For multiple-choice questions a tap only toggles the pick; otherwise the
                        // tap is graded at once by setAnswer.
                        setMultipleAnswer("A", 0, childViewHolder.answerA, pagerIndex);
                    } else {
                        setAnswer("A", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                case R.id.linear_answer_b:
                    //B选项
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("B", 1, childViewHolder.answerB, pagerIndex);
                    } else {
                        setAnswer("B", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                case R.id.linear_answer_c:
                    //C选项
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("C", 2, childViewHolder.answerC, pagerIndex);
                    } else {
                        setAnswer("C", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                case R.id.linear_answer_d:
                    //D选项
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("D", 3, childViewHolder.answerD, pagerIndex);
                    } else {
                        setAnswer("D", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                case R.id.linear_answer_e:
                    //E选项
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("E", 4, childViewHolder.answerE, pagerIndex);
                    } else {
                        setAnswer("E", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                case R.id.linear_answer_f:
                    //F选项
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("F", 5, childViewHolder.answerF, pagerIndex);
                    } else {
                        setAnswer("F", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                case R.id.linear_answer_g:
                    //G选项
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        setMultipleAnswer("G", 6, childViewHolder.answerG, pagerIndex);
                    } else {
                        setAnswer("G", childViewHolder, cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                    break;
                // The true, false and "?" rows always grade at once, whatever the question type.
                case R.id.linear_answer_true:
                    //对选项
                    setAnswer("t", childViewHolder, cur_group_index, cur_question_index,
                            exerQuestionsBean, isFavorite);
                    break;
                case R.id.linear_answer_false:
                    //错选项
                    setAnswer("f", childViewHolder, cur_group_index, cur_question_index,
                            exerQuestionsBean, isFavorite);
                    break;
                case R.id.linear_answer_no:
                    //不会选项
                    setAnswer("?", childViewHolder, cur_group_index, cur_question_index,
                            exerQuestionsBean, isFavorite);
                    break;
                case R.id.iv_question:
                    //问题纠错
                    openErrorCorrectionActivity(exerQuestionsBean.id);
                    break;
                case R.id.tv_shopping_button:
                    //去购买
                    ExerCommonBean.ParseBean.CmdClickBean cmd_click = activity.exerCommonBean.parse.cmd_click;
                    // Without a click command the purchase button does nothing. Otherwise its
                    // parameters are packed into one JSON string and run through Pdu.cmd.
                    if (cmd_click != null) {
                        String cmdType = cmd_click.cmdType;
                        String unitKey = cmd_click.param.unitKey;
                        String action = cmd_click.param.action;
                        Object options = cmd_click.param.options;
                        //转为json
                        String param = CommonUtil.genClickEventJson(unitKey, options, action);
                        Pdu.cmd.run(activity, cmdType, param);
                    }
                    break;
                case R.id.iv_write_note:
                    //写笔记
                    openWriteNoteActivity(exerQuestionsBean.id, noteContent);
                    break;
            }
        }
    }

    //知识点及加群标签
    public class PointLabelAdapter extends TagAdapter<FeedbackBtnBean> {
        /**
         * Builds each tag view at display time from FeedbackBtnBean: btn is the label text and
         * type picks the style.
         */
        public PointLabelAdapter(List<FeedbackBtnBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, FeedbackBtnBean s) {
            TextView tv = new TextView(activity);
            tv.setTextSize(SkbApp.style.fontsize(24, false));
            // Join entries get white text on a theme-colored rounded background with a 60 px
            // corner radius and 20/10 px padding. Knowledge labels use gray text on the tag_bg
            // drawable.
            if (s.type.contains("qq")) {
                //加群标签：圆角主题色背景
                tv.setTextColor(Style.white1);
                tv.setPadding(20, 10, 20, 10);
                int roundRadius = 60;
                int fillColor = Style.themeA1;
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(fillColor);
                gd.setCornerRadius(roundRadius);
                tv.setBackground(gd);
            } else {
                tv.setTextColor(Style.gray1);
                tv.setBackgroundResource(R.drawable.tag_bg);
            }
            tv.setText(s.btn);
            return tv;
        }
    }

    /**
     * Widget references of one question page, filled in genChildView from the
     * fragment_exer_doexercise layout and kept in childViewHolderList.
     */
    class ChildViewHolder {

        FrameLayout fragmentEoExercise;
        LinearLayout llTitleContainer;
        LinearLayout llQvContainer;
        TextView tvGroup;
        TextView tvCurrentPos;
        TextView tvSumPos;

        DraweeTextView tvQuestionContent;
        LinearLayout llOrder;
        TextView tvQuestionType;

        FrameLayout flFavorite;
        View underline;
        ImageView ivFavorite;

        ImageView answerA;
        TextView answerTextA;
        LinearLayout linearAnswerA;

        ImageView answerB;
        TextView answerTextB;
        LinearLayout linearAnswerB;

        ImageView answerC;
        TextView answerTextC;
        LinearLayout linearAnswerC;

        ImageView answerD;
        TextView answerTextD;
        LinearLayout linearAnswerD;

        ImageView answerE;
        TextView answerTextE;
        LinearLayout linearAnswerE;

        ImageView answerF;
        TextView answerTextF;
        LinearLayout linearAnswerF;

        ImageView answerG;
        TextView answerTextG;
        LinearLayout linearAnswerG;

        ImageView answerTrue;
        TextView answerTextTrue;
        LinearLayout linearAnswerTrue;

        ImageView answerFalse;
        TextView answerTextFalse;
        LinearLayout linearAnswerFalse;

        TextView answerTextNo;
        LinearLayout linearAnswerNo;

        LinearLayout linearChoiceQuestion;
        LinearLayout trueOrFalseQuestions;

        View underline2;
        View underline3;
        View underline4;
        View underline5;
        View underline6;
        View underline7;
        View answerLine;
        View middleWhiteSpace;
        View bottomWhiteSpace;
        TextView tvCorrectAnswerTitle;
        TextView tvCorrectAnswer;
        TextView tvYourAnswerTitle;
        TextView tvYourAnswer;
        TextView tvParsemanTitle;
        TextView tvParsemanName;
        DraweeTextView tvParsemanContent;
        TextView tvNoteTitle;
        LinearLayout llParseAnswerBg;
        LinearLayout llBottomParse;
        ImageView ivParsemanHead;
        ImageView ivQuestion;
        ImageView ivWriteNote;
        TagFlowLayout tflPointLabel;
        LinearLayout llBottomNote;
        EasyRecyclerView ervNote;
        LinearLayout llShoppingLink;
        TextView tvShoppingText;
        TextView tvShoppingButton;
        FrameLayout flConsolidate;
        TextView tvConsolidate;
        ScrollView scroll_view;
    }

    /**
     * Single-choice icon sets with nine slots: indexes 0..6 for options A to G, 7 for "t" and 8
     * for "f". image_default is the unanswered look, image_true marks the correct option and
     * image_false the user's wrong pick.
     */
    private int[] image_default = new int[]{R.drawable.answer_a, R.drawable.answer_b, R.drawable.answer_c, R.drawable.answer_d, R.drawable.answer_e, R.drawable.answer_f, R.drawable.answer_g, R.drawable.npd_1, R.drawable.npd_2};
    private int[] image_true = new int[]{R.drawable.r_1, R.drawable.r_2, R.drawable.r_3, R.drawable.r_4, R.drawable.r_5, R.drawable.r_6, R.drawable.r_7, R.drawable.rpd_1, R.drawable.rpd_2};
    private int[] image_false = new int[]{R.drawable.w_1, R.drawable.w_2, R.drawable.w_3, R.drawable.w_4, R.drawable.w_5, R.drawable.w_6, R.drawable.w_7, R.drawable.wpd_1, R.drawable.wpd_2};

    //------------------------------------多选项/对错题选项icon------------------------------------
    private int[] image_duoxuan_false = new int[]{R.drawable.dc_1, R.drawable.dc_2, R.drawable.dc_3, R.drawable.dc_4, R.drawable.dc_5, R.drawable.dc_6, R.drawable.dc_7};
    /**
     * Multi-select icon sets with seven slots for options A to G. tAndf marks a pick that is part
     * of the correct answer; the false set marks a pick that is not.
     */
    private int[] image_duoxuan_tAndf = new int[]{R.drawable.ddc_1, R.drawable.ddc_2, R.drawable.ddc_3, R.drawable.ddc_4, R.drawable.ddc_5, R.drawable.ddc_6, R.drawable.ddc_7};
    private int[] image_duoxuan_true = new int[]{R.drawable.dr_1, R.drawable.dr_2, R.drawable.dr_3, R.drawable.dr_4, R.drawable.dr_5, R.drawable.dr_6, R.drawable.dr_7};
    private int[] image_duoxuan_default = new int[]{R.drawable.dn_1, R.drawable.dn_2, R.drawable.dn_3, R.drawable.dn_4, R.drawable.dn_5, R.drawable.dn_6, R.drawable.dn_7};

    /**
     * Grades the current child page as the "?" option, which records a wrong status and reveals
     * the parse. The favorite flag here comes from the child's "data.favorite" key and reads as
     * false when absent.
     */
    public void checkParse() {
        //获取数据
        ChildViewHolder curChildViewHolder = childViewHolderList.get(curChildPagerPos);
        // The holder and data for curChildPagerPos must already exist, that is, the page must have
        // been built.
        String childPagerCurData = listChildData.get(curChildPagerPos);
        JSONObject dataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
        int cur_group_index = dataJsonObj.getIntValue("cur_group_index");
        int cur_question_index = dataJsonObj.getIntValue("cur_question_index");
        boolean isFavorite = dataJsonObj.getBooleanValue("favorite");
        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(dataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);

        setAnswer("?", curChildViewHolder,
                cur_group_index, cur_question_index,
                exerQuestionsBean, isFavorite);
    }

    //多选题-选择完成
    public void choose2complete() {
        // Completes a multi-select on the current child page. An io thread sorts the pending picks
        // and clears them in uiData; the main thread then grades the sorted string through
        // setAnswer, as a single-choice tap would be.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String pagerData = activity.uiData.get(activity.curPagePos);
                JSONObject jsonObject = JsonUtil.toJSONObject(pagerData);
                JSONObject questionJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(curChildPagerPos)
                        .getJSONObject("data").getJSONObject("question");
                String userAnswer = questionJsonObj.getString("userAnswer");
                // Picks are sorted as strings, so "C,A" becomes "A,C". This only equals the stored
                // correct key when that key is written in the same sorted form.
                String[] split = userAnswer.split(",");
                Arrays.sort(split);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    if (i == split.length - 1) {
                        sb.append(split[i]);
                    } else {
                        sb.append(split[i]).append(",");
                    }
                }
                // Clearing "userAnswer" before grading stops the page-leave handler from grading
                // the same picks a second time.
                questionJsonObj.put("userAnswer", "");
                activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());
                subscriber.onNext(sb.toString());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String selectedOpt) {
                        //获取数据
                        ChildViewHolder curChildViewHolder = childViewHolderList.get(curChildPagerPos);
                        // curChildPagerPos is read again on the main thread, so it must still
                        // refer to the page whose picks were just taken.
                        String childPagerCurData = listChildData.get(curChildPagerPos);
                        JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
                        int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
                        int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
                        // The favorite flag comes from the saved submit data for this question id,
                        // not from the page JSON.
                        boolean isFavorite = JsonUtil.toJSONObject(activity.getSubmitData(questionDataJsonObj.getJSONObject("question").getString("id"))).getBooleanValue("favorite");
                        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);

                        setAnswer(selectedOpt, curChildViewHolder,
                                cur_group_index, cur_question_index,
                                exerQuestionsBean, isFavorite);
                    }
                });
    }

    //题目切换结束后，为已选择答案的上一题显示解析
    public void showParse2ChildPage(final int parentPagerPos, final int childPagerPos) {
        // Grades pending multi-select picks for a given parent and child position after the user
        // has paged away. Unlike choose2complete it grades directly through
        // saveAnswerAndShowParse, so no paging happens. For a wrong answer it then marks each pick
        // as correct or wrong.
        LogUtil.e(ExerDoexerciseParentFragmentExer.this.getClass().getSimpleName());
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String pagerData = activity.uiData.get(parentPagerPos);
                JSONObject jsonObject = JsonUtil.toJSONObject(pagerData);
                JSONObject questionJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(childPagerPos)
                        .getJSONObject("data").getJSONObject("question");
                String userAnswer = questionJsonObj.getString("userAnswer");
                String[] split = userAnswer.split(",");
                Arrays.sort(split);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    if (i == split.length - 1) {
                        sb.append(split[i]);
                    } else {
                        sb.append(split[i]).append(",");
                    }
                }
                // Clears the pending picks in that parent page's stored JSON so they are graded
                // only once.
                questionJsonObj.put("userAnswer", "");
                activity.uiData.set(parentPagerPos, jsonObject.toJSONString());
                subscriber.onNext(sb.toString());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String selectedOpt) {
                        //获取数据
                        ChildViewHolder curChildViewHolder = childViewHolderList.get(childPagerPos);
                        // The child position comes from the caller, so its holder must already be
                        // built, as it is for a page the user has just left.
                        String childPagerCurData = listChildData.get(childPagerPos);
                        JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
                        int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
                        int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
                        boolean isFavorite = JsonUtil.toJSONObject(activity.getSubmitData(questionDataJsonObj.getJSONObject("question").getString("id"))).getBooleanValue("favorite");
                        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);

                        // An exact string match of the sorted picks against the stored key decides
                        // the result. For example, "A,C" against "A,C" counts as correct, but a
                        // missing or extra pick counts as wrong.
                        if (selectedOpt.equals(exerQuestionsBean.a.a)) {
                            // 答对了 + 1
                            activity.questionsData.get(cur_group_index).answerCorrectNum++;
                            // Status 1 marks a correct answer, 2 a wrong one; only the correct
                            // path increments the group's correct count.
                            activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 1;
                            saveAnswerAndShowParse(selectedOpt, 1, curChildViewHolder, exerQuestionsBean, isFavorite);
                        } else {
                            // 答错了
                            activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 2;
                            saveAnswerAndShowParse(selectedOpt, 0, curChildViewHolder, exerQuestionsBean, isFavorite);
                            //多选题答错处理
                            String[] split = exerQuestionsBean.a.a.split(",");
                            // The recoloring walks the page's selection list rather than the
                            // sorted string, so it covers the same options in tap order.
                            List<String> multipleAnswerList = multipleAnswerListOfList.get(childPagerPos);
                            for (int i = 0; i < multipleAnswerList.size(); i++) {
                                String userAnswer = multipleAnswerList.get(i);
                                boolean isCorrect = false;
                                for (int j = 0; j < split.length; j++) {
                                    if (userAnswer.equals(split[j])) {
                                        isCorrect = true;
                                    }
                                }
                                switch (userAnswer) {
                                    case "A":
                                        curChildViewHolder.answerA.setImageResource(isCorrect ? image_duoxuan_tAndf[0] : image_duoxuan_false[0]);
                                        break;
                                    case "B":
                                        curChildViewHolder.answerB.setImageResource(isCorrect ? image_duoxuan_tAndf[1] : image_duoxuan_false[1]);
                                        break;
                                    case "C":
                                        curChildViewHolder.answerC.setImageResource(isCorrect ? image_duoxuan_tAndf[2] : image_duoxuan_false[2]);
                                        break;
                                    case "D":
                                        curChildViewHolder.answerD.setImageResource(isCorrect ? image_duoxuan_tAndf[3] : image_duoxuan_false[3]);
                                        break;
                                    case "E":
                                        curChildViewHolder.answerE.setImageResource(isCorrect ? image_duoxuan_tAndf[4] : image_duoxuan_false[4]);
                                        break;
                                    case "F":
                                        curChildViewHolder.answerF.setImageResource(isCorrect ? image_duoxuan_tAndf[5] : image_duoxuan_false[5]);
                                        break;
                                    case "G":
                                        curChildViewHolder.answerG.setImageResource(isCorrect ? image_duoxuan_tAndf[6] : image_duoxuan_false[6]);
                                        break;
                                    case "t":
                                        curChildViewHolder.answerTrue.setImageResource(isCorrect ? image_duoxuan_tAndf[7] : image_duoxuan_false[7]);
                                        break;
                                    case "f":
                                        curChildViewHolder.answerFalse.setImageResource(isCorrect ? image_duoxuan_tAndf[8] : image_duoxuan_false[8]);
                                        break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Applies the activity's current dynamic sizes to every material view and every built question
     * page. Fixed sizes are left alone, and nothing happens before the first page is built.
     */
    public void refreshFontSize() {
        if (activity != null) {
            if (childViewHolderList.size() > 0) {
                sp30dynamic = activity.sp30dynamic;
                sp28dynamic = activity.sp28dynamic;
                for (int i = 0; i < tvMaterialContentList.size(); i++) {
                    tvMaterialContentList.get(i).setTextSize(sp30dynamic);
                }
                for (int i = 0; i < childViewHolderList.size(); i++) {
                    ChildViewHolder childViewHolder = childViewHolderList.get(i);
                    childViewHolder.tvQuestionContent.setTextSize(sp30dynamic);
                    childViewHolder.tvParsemanContent.setTextSize(sp30dynamic);
                    childViewHolder.answerTextA.setTextSize(sp28dynamic);
                    childViewHolder.answerTextB.setTextSize(sp28dynamic);
                    childViewHolder.answerTextC.setTextSize(sp28dynamic);
                    childViewHolder.answerTextD.setTextSize(sp28dynamic);
                    childViewHolder.answerTextE.setTextSize(sp28dynamic);
                    childViewHolder.answerTextF.setTextSize(sp28dynamic);
                    childViewHolder.answerTextG.setTextSize(sp28dynamic);
                    childViewHolder.answerTextTrue.setTextSize(sp28dynamic);
                    childViewHolder.answerTextFalse.setTextSize(sp28dynamic);
                    childViewHolder.answerTextNo.setTextSize(sp28dynamic);
                }
            }
        }
    }

    /**
     * Lets the handle resize the material container by dragging, while still letting it receive
     * clicks. Movement is measured in raw screen coordinates so that resizing does not shift the
     * reference point.
     */
    private class StackViewTouchListener implements View.OnTouchListener {
        private View stackView;
        private float dY;

        private boolean isClickState;
        private float downY = 0;
        private int lastY = 0;
        private int clickLimitValue;

        /**
         * Consumes down, move, up and cancel events; any other action returns false.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float rawYFloat = event.getRawY();
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClickState = true;
                    downY = rawYFloat;
                    dY = stackView.getY() - event.getRawY();
                    lastY = rawY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int offsetY = rawY - lastY;
                    // Until the finger has moved clickLimitValue px from the down point, the
                    // gesture stays a tap. Once that limit is passed, isClickState stays false for
                    // the rest of the gesture, even if the finger moves back.
                    if (Math.abs(rawYFloat - downY) < clickLimitValue && isClickState) {
                        isClickState = true;
                    } else {
                        isClickState = false;
                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                        // The new height is the current height plus the movement since the last
                        // event, clamped to the range 100 px to 60% of the screen. For example,
                        // 500 plus a 30 px move gives 530, and 1190 plus 30 is clamped to 1200
                        // when the cap is 1200.
                        int ll_material_container_height = fl_material_container.getHeight() + offsetY;
                        //判断高度
                        if (ll_material_container_height < 100) {
                            layoutParams.height = 100;
                        } else if (ll_material_container_height > screenHeightPercent6) {
                            layoutParams.height = screenHeightPercent6;
                        } else {
                            layoutParams.height = ll_material_container_height;
                        }
                        fl_material_container.setLayoutParams(layoutParams);
                    }

                    // lastY is updated on every move, so each step adds only its own delta.
                    lastY = rawY;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A tap performs the handle's click on up; a cancel during a tap also triggers
                    // it.
                    if (isClickState) {
                        stackView.performClick();
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }

        StackViewTouchListener(View stackView, int clickLimitValue) {
            this.stackView = stackView;
            this.clickLimitValue = clickLimitValue;
        }
    }

    /**
     * 显示解析
     *
     * @param userSelectOpt   用户选项
     * @param result          正误
     * @param childViewHolder
     * @param exerQuestionsBean
     */
    public void showParse(final String userSelectOpt, int result, final ChildViewHolder childViewHolder,
                          final ExerQuestionsBean exerQuestionsBean) {
        //设置答案
        setYourAnswerText(userSelectOpt, childViewHolder.tvYourAnswer, exerQuestionsBean);

        //禁用选项点击
        childViewHolder.linearAnswerA.setEnabled(false);
        // Option rows stay disabled from here on, so a graded page cannot be answered again;
        // nothing in this class enables them again.
        childViewHolder.linearAnswerB.setEnabled(false);
        childViewHolder.linearAnswerC.setEnabled(false);
        childViewHolder.linearAnswerD.setEnabled(false);
        childViewHolder.linearAnswerE.setEnabled(false);
        childViewHolder.linearAnswerF.setEnabled(false);
        childViewHolder.linearAnswerG.setEnabled(false);
        childViewHolder.linearAnswerNo.setEnabled(false);
        childViewHolder.linearAnswerTrue.setEnabled(false);
        childViewHolder.linearAnswerFalse.setEnabled(false);

        //显示解析
        childViewHolder.llBottomParse.setVisibility(View.VISIBLE);
        childViewHolder.llBottomNote.setVisibility(View.VISIBLE);
        // With a null question only the answer text and the parse and note panels change; no icons
        // are marked.
        if (exerQuestionsBean != null) {

            // Marks every option in the correct key: a comma list for multiple-choice questions, a
            // single key otherwise.
            if ("multiple".equals(exerQuestionsBean.t)) {
                //多选题
                String[] split = exerQuestionsBean.a.a.split(",");
                for (int i = 0; i < split.length; i++) {
                    switch (split[i]) {
                        case "A":
                            childViewHolder.answerA.setImageResource(image_duoxuan_true[0]);
                            break;
                        case "B":
                            childViewHolder.answerB.setImageResource(image_duoxuan_true[1]);
                            break;
                        case "C":
                            childViewHolder.answerC.setImageResource(image_duoxuan_true[2]);
                            break;
                        case "D":
                            childViewHolder.answerD.setImageResource(image_duoxuan_true[3]);
                            break;
                        case "E":
                            childViewHolder.answerE.setImageResource(image_duoxuan_true[4]);
                            break;
                        case "F":
                            childViewHolder.answerF.setImageResource(image_duoxuan_true[5]);
                            break;
                        case "G":
                            childViewHolder.answerG.setImageResource(image_duoxuan_true[6]);
                            break;
                        case "t":
                            childViewHolder.answerTrue.setImageResource(image_duoxuan_true[7]);
                            break;
                        case "f":
                            childViewHolder.answerFalse.setImageResource(image_duoxuan_true[8]);
                            break;
                    }
                }
            } else {
                //单选题
                String correctAnswer = exerQuestionsBean.a.a;
                // A key outside A..G, "t" and "f", such as "?", marks no option.
                switch (correctAnswer) {
                    case "A":
                        childViewHolder.answerA.setImageResource(image_true[0]);
                        break;
                    case "B":
                        childViewHolder.answerB.setImageResource(image_true[1]);
                        break;
                    case "C":
                        childViewHolder.answerC.setImageResource(image_true[2]);
                        break;
                    case "D":
                        childViewHolder.answerD.setImageResource(image_true[3]);
                        break;
                    case "E":
                        childViewHolder.answerE.setImageResource(image_true[4]);
                        break;
                    case "F":
                        childViewHolder.answerF.setImageResource(image_true[5]);
                        break;
                    case "G":
                        childViewHolder.answerG.setImageResource(image_true[6]);
                        break;
                    case "t":
                        childViewHolder.answerTrue.setImageResource(image_true[7]);
                        break;
                    case "f":
                        childViewHolder.answerFalse.setImageResource(image_true[8]);
                        break;
                }
            }

            // A result of 0 also marks the user's own picks. In single choice the picked option
            // gets the wrong icon; "?" matches no case. In multiple choice each pick is marked as
            // part of the answer or not.
            if (result == 0) {
                if ("multiple".equals(exerQuestionsBean.t)) {
                    String[] split = exerQuestionsBean.a.a.split(",");
                    // The user's picks are re-split from the comma string here, since a restored
                    // page has no live selection list.
                    List<String> multipleAnswerList = Arrays.asList(userSelectOpt.split(","));
                    for (int i = 0; i < multipleAnswerList.size(); i++) {
                        String userAnswer = multipleAnswerList.get(i);
                        boolean isCorrect = false;
                        for (int j = 0; j < split.length; j++) {
                            if (userAnswer.equals(split[j])) {
                                isCorrect = true;
                            }
                        }
                        switch (userAnswer) {
                            case "A":
                                childViewHolder.answerA.setImageResource(isCorrect ? image_duoxuan_tAndf[0] : image_duoxuan_false[0]);
                                break;
                            case "B":
                                childViewHolder.answerB.setImageResource(isCorrect ? image_duoxuan_tAndf[1] : image_duoxuan_false[1]);
                                break;
                            case "C":
                                childViewHolder.answerC.setImageResource(isCorrect ? image_duoxuan_tAndf[2] : image_duoxuan_false[2]);
                                break;
                            case "D":
                                childViewHolder.answerD.setImageResource(isCorrect ? image_duoxuan_tAndf[3] : image_duoxuan_false[3]);
                                break;
                            case "E":
                                childViewHolder.answerE.setImageResource(isCorrect ? image_duoxuan_tAndf[4] : image_duoxuan_false[4]);
                                break;
                            case "F":
                                childViewHolder.answerF.setImageResource(isCorrect ? image_duoxuan_tAndf[5] : image_duoxuan_false[5]);
                                break;
                            case "G":
                                childViewHolder.answerG.setImageResource(isCorrect ? image_duoxuan_tAndf[6] : image_duoxuan_false[6]);
                                break;
                            case "t":
                                childViewHolder.answerTrue.setImageResource(isCorrect ? image_duoxuan_tAndf[7] : image_duoxuan_false[7]);
                                break;
                            case "f":
                                childViewHolder.answerFalse.setImageResource(isCorrect ? image_duoxuan_tAndf[8] : image_duoxuan_false[8]);
                                break;
                        }
                    }
                } else {
                    switch (userSelectOpt) {
                        case "A":
                            childViewHolder.answerA.setImageResource(image_false[0]);
                            break;
                        case "B":
                            childViewHolder.answerB.setImageResource(image_false[1]);
                            break;
                        case "C":
                            childViewHolder.answerC.setImageResource(image_false[2]);
                            break;
                        case "D":
                            childViewHolder.answerD.setImageResource(image_false[3]);
                            break;
                        case "E":
                            childViewHolder.answerE.setImageResource(image_false[4]);
                            break;
                        case "F":
                            childViewHolder.answerF.setImageResource(image_false[5]);
                            break;
                        case "G":
                            childViewHolder.answerG.setImageResource(image_false[6]);
                            break;
                        case "t":
                            childViewHolder.answerTrue.setImageResource(image_false[7]);
                            break;
                        case "f":
                            childViewHolder.answerFalse.setImageResource(image_false[8]);
                            break;
                    }
                }
            }

        }
    }

    /**
     * Grades one answer and updates the group statistics, the bottom button and paging. "?" and
     * wrong answers record status 2, reveal the parse and set nextType 3 with a label from the
     * activity. A correct answer advances, then records status 1 and increments the group's
     * correct count.
     */
    private void setAnswer(
            final String userSelectOpt,
            final ChildViewHolder childViewHolder,
            final int cur_group_index,
            final int cur_question_index,
            final ExerQuestionsBean exerQuestionsBean,
            final boolean isFavorite) {
        // "?" is tested before the comparison, so it is never counted as correct, even if the
        // stored key were "?".
        if ("?".equals(userSelectOpt)) {
            //直接显示答案，点击下一题跳转
            activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 2;
            // Grading before reading uiData keeps the button label consistent with the saved
            // answer.
            saveAnswerAndShowParse(userSelectOpt, 0, childViewHolder, exerQuestionsBean, isFavorite);

            // The label needs the current child's entry and the type of the next parent page's
            // first entry, which stays 0 when there is none.
            String data2 = activity.uiData.get(activity.curPagePos);
            JSONObject childCurPagerDataJsonObj = JsonUtil.toJSONObject(data2)
                    .getJSONArray("uiList")
                    .getJSONObject(curChildPagerPos);
            int nextDataType = 0;
            if (activity.curPagePos < activity.uiData.size() - 1) {
                String nextDataStr = activity.uiData.get(activity.curPagePos + 1);
                JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
                if (jsonObject != null) {
                    nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
                }
            }
            String btnText = activity.lastQ2CalBtnText(exerQuestionsBean.id, childCurPagerDataJsonObj, nextDataType);
            activity.btnNext.setText(btnText);
            activity.nextType = 3;
        } else if (userSelectOpt.equals(exerQuestionsBean.a.a)) {
            //判断是否是最后一题，否则滑动到下一题
            if (curChildPagerTotal - 1 > curChildPagerPos) {
                // Any child except the last advances the inner pager, whose selection listener
                // then refreshes the bottom button.
                vpChildContent.setCurrentItem(curChildPagerPos + 1);
            } else {
                // On the last child, the outer pager's position and count decide whether this is
                // the very last page.
                int currentItem = activity.vpContent.getCurrentItem();
                int count = activity.vpContent.getAdapter().getCount();
                // Only with dynamic info and on the last outer page does the bottom-button action
                // run directly; otherwise the outer pager moves on by one.
                if (activity.exerDynamicInfoBean != null && currentItem == count - 1) {
                    //最后一题，直接走底部按钮
                    activity.btnNextEvent(curChildPagerPos);

                    String data2 = activity.uiData.get(activity.curPagePos);
                    JSONObject childCurPagerDataJsonObj = JsonUtil.toJSONObject(data2)
                            .getJSONArray("uiList")
                            .getJSONObject(curChildPagerPos);
                    int nextDataType = 0;
                    if (activity.curPagePos < activity.uiData.size() - 1) {
                        String nextDataStr = activity.uiData.get(activity.curPagePos + 1);
                        JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
                        if (jsonObject != null) {
                            nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
                        }
                    }
                    String btnText = activity.lastQ2CalBtnText(exerQuestionsBean.id, childCurPagerDataJsonObj, nextDataType);
                    activity.btnNext.setText(btnText);
                    activity.nextType = 3;
                } else {
                    //滑动到下一题
                    activity.vpContent.setCurrentItem(currentItem + 1);
                }
            }

            //答对
            activity.questionsData.get(cur_group_index).answerCorrectNum++;
            // Statistics and the saved answer are updated after paging has been requested; the
            // grading still applies to the page passed in.
            activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 1;
            saveAnswerAndShowParse(userSelectOpt, 1, childViewHolder, exerQuestionsBean, isFavorite);
        } else {
            //直接显示答案，点击下一题跳转
            activity.questionsData.get(cur_group_index).questionListInfo.get(cur_question_index).answerStatusCode = 2;
            // Same handling as the "?" branch: status 2, parse shown, label from the activity and
            // nextType 3.
            saveAnswerAndShowParse(userSelectOpt, 0, childViewHolder, exerQuestionsBean, isFavorite);

            String data2 = activity.uiData.get(activity.curPagePos);
            JSONObject childCurPagerDataJsonObj = JsonUtil.toJSONObject(data2)
                    .getJSONArray("uiList")
                    .getJSONObject(curChildPagerPos);
            int nextDataType = 0;
            if (activity.curPagePos < activity.uiData.size() - 1) {
                String nextDataStr = activity.uiData.get(activity.curPagePos + 1);
                JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
                if (jsonObject != null) {
                    nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
                }
            }
            String btnText = activity.lastQ2CalBtnText(exerQuestionsBean.id, childCurPagerDataJsonObj, nextDataType);
            activity.btnNext.setText(btnText);
            activity.nextType = 3;
        }
    }

    //我的答案
    private void setYourAnswerText(String userSelectOpt, TextView tvYourAnswer, ExerQuestionsBean exerQuestionsBean) {
        // Converts the stored answer to display text. "t" shows the text of the option keyed "t",
        // "f" and "?" show fixed words, and anything else has its commas replaced, so "A,C" shows
        // "A、C".
        if ("t".equals(userSelectOpt)) {
            //对
            for (ExerQuestionsBean.ABean.OptBean optBean : exerQuestionsBean.a.opt) {
                if ("t".equals(optBean.k)) {
                    tvYourAnswer.setText(optBean.c);
                }
            }
        } else if ("f".equals(userSelectOpt)) {
            //错
            tvYourAnswer.setText("错");
        } else if ("?".equals(userSelectOpt)) {
            //不会
            tvYourAnswer.setText("不会");
        } else {
            //ABCDEFG
            tvYourAnswer.setText(userSelectOpt.replace(",", "、"));
        }
    }

    /**
     * Reveals the parse at once on the calling thread, then saves {"a": answer, "r": result} for
     * the question on a new thread with the current favorite flag and a 0 last argument.
     */
    private void saveAnswerAndShowParse(final String userSelectOpt, final int result,
                                        final ChildViewHolder childViewHolder, final ExerQuestionsBean exerQuestionsBean, final boolean isFavorite) {
        //显示解析和结果
        showParse(userSelectOpt, result, childViewHolder, exerQuestionsBean);
        //保存答案
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The map is built inside the thread from final copies, so later changes on the
                // page do not affect what is saved.
                Map<String, Object> mapV = new HashMap<>();
                mapV.put("a", userSelectOpt);
                mapV.put("r", result);
                activity.setSubmitData(exerQuestionsBean.id, new JSONObject(mapV), isFavorite, 0);
            }
        }).start();
    }
}
