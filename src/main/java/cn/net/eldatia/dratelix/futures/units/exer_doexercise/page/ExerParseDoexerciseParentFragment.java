/*
 * Shows a group of answered exercise questions in review mode. The JSON argument yields one pager
 * page per "uiList" entry and, when "qdInfo" is present, reading-material tabs above the pager.
 * Pages are built lazily: two at first, then one more each time the pager settles on a new page,
 * or as many as needed to reach the requested start page. Each page marks correct and wrong
 * options and shows the stored answer, the explanation, knowledge-point tags and notes. It also
 * toggles favorite and consolidate state, which is saved through the host activity on a background
 * thread. Binding runs onCreate, then getSuccessView, then startBindData, which calls initView
 * before initData.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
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
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExerMaterialPagerAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExerNoteAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerCommonBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.NoteBean;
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
 * Depends on the inherited activity field for sizes, icon URLs, stored answers and permissions. It
 * also depends on the base-class flags isViewInitiated, isStartBindData and isDataInitiated, which
 * gate startBindData.
 */
public class ExerParseDoexerciseParentFragment extends ExerParseBaseFragment {
    /**
     * Bundle keys under which newInstance stores the page JSON and the start position; onCreate
     * reads them back with the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Icon URLs copied from the host activity in initView. refreshFavoriteImg picks
     * favoriteActiveUrl or favoriteUrl, and initChildData tints questionUrl and writenoteUrl.
     */
    private String favoriteUrl;
    private String favoriteActiveUrl;
    private String questionUrl;
    private String writenoteUrl;
    /**
     * Consolidate button labels, read once from the first page built and shared by every later
     * page; refreshConsolidateText shows text1 for wstatus 1 and text2 for wstatus 3.
     */
    private String btn_consolidate_text1;
    private String btn_consolidate_text2;
    /**
     * Fixed text sizes copied from the activity in initView; unlike the dynamic sizes,
     * refreshFontSize does not update them.
     */
    private int sp28;
    private int sp32;
    private View mView;
    private String mParam1;
    /**
     * Index of the page to open first, taken from ARG_PARAM2 with a default of 0; initData uses it
     * only when the activity's qd_position is zero or more.
     */
    private int id_position;
    private LinearLayout llPageContent;
    private FrameLayout flContainer;
    private FrameLayout flLoading;
    /**
     * Drag handle whose StackViewTouchListener resizes fl_material_container.
     */
    private LinearLayout buttom_tuodong;
    public ExerChildViewPager vpChildContent;
    private FrameLayout fl_material_container;

    private TabLayout material_tablayout;
    private WrapHeightViewPager material_viewpager;
    /**
     * Custom tab views, one per material tab in the same order, so the tab listener can recolor
     * them by index.
     */
    private List<TextView> textViewList;
    /**
     * One JSON string per "uiList" entry. Its size is the total page count, while listChildView
     * holds only the pages built so far.
     */
    private List<String> listChildData;
    private JSONArray uiList;
    private FrameLayout tablayout_container;
    private View tablayout_underline;

    /**
     * Nine icons each: indices 0 to 6 match options "A" to "G", index 7 the "t" option and index 8
     * the "f" option; image_true and image_false use the same index layout.
     */
    private int[] image_default = {R.drawable.answer_a, R.drawable.answer_b,
            R.drawable.answer_c, R.drawable.answer_d, R.drawable.answer_e,
            R.drawable.answer_f, R.drawable.answer_g, R.drawable.npd_1, R.drawable.npd_2};
    private int[] image_true = {R.drawable.r_1, R.drawable.r_2,
            R.drawable.r_3, R.drawable.r_4, R.drawable.r_5,
            R.drawable.r_6, R.drawable.r_7, R.drawable.rpd_1, R.drawable.rpd_2};
    private int[] image_false = {R.drawable.w_1, R.drawable.w_2,
            R.drawable.w_3, R.drawable.w_4, R.drawable.w_5,
            R.drawable.w_6, R.drawable.w_7, R.drawable.wpd_1, R.drawable.wpd_2};
    /**
     * Multiple-choice icon sets with seven entries each, one per option "A" to "G" in order.
     */
    private int[] image_duoxuan_false = {R.drawable.dc_1, R.drawable.dc_2,
            R.drawable.dc_3, R.drawable.dc_4, R.drawable.dc_5,
            R.drawable.dc_6, R.drawable.dc_7};
    private int[] image_duoxuan_tAndf = {R.drawable.ddc_1, R.drawable.ddc_2,
            R.drawable.ddc_3, R.drawable.ddc_4, R.drawable.ddc_5,
            R.drawable.ddc_6, R.drawable.ddc_7};
    private int[] image_duoxuan_true = {R.drawable.dr_1, R.drawable.dr_2,
            R.drawable.dr_3, R.drawable.dr_4, R.drawable.dr_5,
            R.drawable.dr_6, R.drawable.dr_7};
    private int[] image_duoxuan_default = {R.drawable.dn_1, R.drawable.dn_2,
            R.drawable.dn_3, R.drawable.dn_4, R.drawable.dn_5,
            R.drawable.dn_6, R.drawable.dn_7};
    /**
     * Built page views in pager order. Pages are only ever appended in index order, so entry i
     * always belongs to listChildData entry i.
     */
    private List<View> listChildView = new ArrayList<>();
    /**
     * Set in initView from the activity's screen size; the 60% value is the drag maximum, and the
     * 40% value caps the material area's first height.
     */
    private int screenHeightPercent6;
    private int screenHeightPercent4;
    private int screentWidthNoPadding;
    private ExerciseChildPagerAdapter childPagerAdapter;
    /**
     * Updated by onPageSelected; lastChildPagePos keeps the previous position.
     */
    public int curChildPagerPos = 0;
    private int lastChildPagePos = 0;
    /**
     * Position for which idle handling last ran, so an idle event without a page change does not
     * build another page.
     */
    private int tempChildPagePos = 0;
    /**
     * Recorded once, in the first global layout pass, before any cap is applied.
     */
    private int flMaterialContainerInitHeight;//下方材料区域原始高度
    /**
     * Holders of every built page, registered in genChildView before binding; refreshFontSize
     * walks this list.
     */
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();
    /**
     * Material text views, resized by refreshFontSize together with the page texts.
     */
    private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();
    /**
     * One note adapter per built page, appended in initChildData in build order.
     */
    private List<ExerNoteAdapter> noteAdapterList = new ArrayList<>();
    protected boolean isCreate = false;
    /**
     * Each ChildPagerClick adds one empty list here when it is constructed, so this list grows by
     * one per built page.
     */
    private List<List<String>> multipleAnswerListOfList = new ArrayList<>();
    private int sp30;
    private int sp24;
    /**
     * Adjustable body text sizes; refreshFontSize rereads them from the activity and applies them
     * to every built page.
     */
    private int sp30dynamic;
    private int sp28dynamic;

    /**
     * Public no-argument constructor that the framework uses when it recreates the fragment;
     * arguments arrive through the Bundle set in newInstance instead.
     */
    public ExerParseDoexerciseParentFragment() {

    }
    /**
     * Left empty: content comes from the argument JSON and is bound in startBindData.
     */
    @Override
    public void fetchData() {

    }

    /**
     * @param param1     json数据
     * @param position 材料题序号
     * @return A new instance of fragment ExerParseDoexerciseParentFragment.
     */
    public static ExerParseDoexerciseParentFragment newInstance(String param1, int position) {
        // Arguments go in a Bundle rather than in fields so they survive the fragment being
        // recreated; param1 is the whole group JSON that initData parses later.
        ExerParseDoexerciseParentFragment fragment = new ExerParseDoexerciseParentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam1 stays null and id_position keeps its default of 0.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            id_position = getArguments().getInt(ARG_PARAM2, 0);
        }
        // Marks that onCreate has run.
        isCreate = true;
    }

    @Override
    protected View getSuccessView() {
        // Only inflates and colors the layout; no data is bound here, because that waits for
        // startBindData.
        mView = View.inflate(activity, R.layout.fragment_exer_doexercise_parent, null);
        llPageContent = (LinearLayout) mView.findViewById(R.id.ll_page_content);
        flContainer = (FrameLayout) mView.findViewById(R.id.fl_container);
        flLoading = (FrameLayout) mView.findViewById(R.id.fl_loading);
        buttom_tuodong = (LinearLayout) mView.findViewById(R.id.buttom_tuodong);
        vpChildContent = (ExerChildViewPager) mView.findViewById(R.id.vp_child_content);

        material_tablayout = (TabLayout) mView.findViewById(R.id.material_tablayout);
        material_viewpager = (WrapHeightViewPager) mView.findViewById(R.id.material_viewpager);

        fl_material_container = (FrameLayout) mView.findViewById(R.id.fl_material_container);
        tablayout_underline = mView.findViewById(R.id.tablayout_underline);
        tablayout_container = (FrameLayout) mView.findViewById(R.id.tablayout_container);

        // Colors come from Style, so the whole page follows the app theme values.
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

    @Override
    public void startBindData() {
        // Guard so binding happens once. The view must exist, binding must have been requested, it
        // must not have run before, and the fragment must be attached; setting isDataInitiated
        // below turns later calls into no-ops.
        if(isViewInitiated && isStartBindData && !isDataInitiated && isAdded()){
            llPageContent.setVisibility(View.INVISIBLE);
            flLoading.setVisibility(View.VISIBLE);
            // initView must run first: builderText in initData reads screentWidthNoPadding, and
            // the styling in genChildView reads the sp fields, all of which initView sets.
            initView();
            initData();

            flLoading.setVisibility(View.INVISIBLE);
            llPageContent.setVisibility(View.VISIBLE);
            isDataInitiated = true;
        }
    }

    private void initView() {
        // Sizes and URLs are copied once here; only the dynamic sizes are refreshed later.
        sp24 = activity.sp24;
        sp28 = activity.sp28;
        sp30 = activity.sp30;
        sp32 = activity.sp32;

        sp30dynamic = activity.sp30dynamic;
        sp28dynamic = activity.sp28dynamic;

        favoriteActiveUrl = activity.favoriteActiveUrl;
        favoriteUrl = activity.favoriteUrl;
        questionUrl = activity.questionUrl;
        writenoteUrl = activity.writenoteUrl;

        vpChildContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // lastChildPagePos takes the old value before curChildPagerPos is replaced.
                lastChildPagePos = curChildPagerPos;
                curChildPagerPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        LogUtil.i("viewpager空闲状态");
                        // Work happens only when a scroll comes to rest on a different page than
                        // last time. Example: swiping from page 0 to 1 sets tempChildPagePos to 1,
                        // builds one more page and refreshes fonts. A swipe that springs back to 0
                        // leaves the positions equal and does nothing.
                        if (tempChildPagePos != curChildPagerPos) {
                            tempChildPagePos = curChildPagerPos;
                            loadNextPage();
                            refreshFontSize();//滑动改变页面,刷新字体大小
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        LogUtil.i("viewpager拖动状态");
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        LogUtil.i("viewpager沉降状态");
                        break;
                }
            }
        });


        // Example: a 2000-pixel screen gives 1200 and 800.
        screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
        screenHeightPercent4 = (int) (activity.screenHeight * 0.4);
        // Widest an inline image may be drawn in builderText: the screen width minus 24dp.
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity,24);
        // Movement under 9 raw pixels from the touch-down point still counts as a tap.
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));

        // Tabs are linked before initData sets the material adapter; the tab loop there calls
        // getTabAt for each page and relies on those tabs existing by then.
        material_tablayout.setupWithViewPager(material_viewpager);
        // Scrollable mode lets any number of material tabs fit in one row.
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }
    /**
     * Builds at most one page, the first index not yet built (index listChildView.size()), and
     * hands the grown list to the adapter. Example: with 5 entries and 2 built, entry 2 is built.
     * With all 5 built, nothing changes and the adapter is not notified.
     */
    private void loadNextPage() {
        int listChildViewCount = listChildView.size();
        int listChildDataCount = listChildData.size();
        if (listChildViewCount < listChildDataCount) {
            // loadCount starts at 1 and the loop skips indices below listChildViewCount. Only the
            // first missing index is built, even though the loop keeps running to the end.
            int loadCount = 1;
            for (int i = 0; i < listChildDataCount; i++) {
                if (i >= listChildViewCount) {
                    if (loadCount > 0) {
                        loadCount--;
                        View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
                        listChildView.add(child_view_item);
                    }
                }
            }
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }

    }



    /**
     * Fills the material tabs and the first pages from mParam1. It expects a "uiList" array and
     * treats a missing "qdInfo" as no material.
     */
    private void initData() {
        listChildData = new ArrayList<>();
        // The argument string is parsed once for each array it reads.
        uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");
        JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");
        // Each entry is kept as its own JSON string and parsed again in initChildData when its
        // page is built.
        for (int i = 0; i < uiList.size(); i++) {
            String s = uiList.getJSONObject(i).toJSONString();
            listChildData.add(s);
        }
        // A missing "qdInfo" array means no material: the container is hidden and no tabs are
        // built.
        if (qdInfo != null) {
            fl_material_container.setVisibility(View.VISIBLE);
            // Titles and bodies are index-aligned: entry i gives tab i its "label" and page i its
            // "text".
            String[] tabTitles = new String[qdInfo.size()];//tablayout标题数组
            String[] listData = new String[qdInfo.size()];//图文数组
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
                // Material text starts at the app style size; refreshFontSize later switches it to
                // sp30dynamic.
                tvMaterialContent.setTextSize(SkbApp.style.fontsize(30, false));
                listMaterialView.add(view);
            }

            final ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
            material_viewpager.setAdapter(materialAdapter);
            // A spec of 0 is MeasureSpec.UNSPECIFIED with no size, so the pager measures to its
            // content's own height.
            material_viewpager.measure(0, 0);// 这个方法可以强制测量
            // Runs once, because the listener removes itself on the first call. It records the
            // container's natural height and caps it at 40% of the screen. Example: on a
            // 2000-pixel screen a 950-pixel container is set to 800, while a 600-pixel one is left
            // alone.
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
            // Custom tab views replace the default tab text so font size and colors can be set;
            // the first tab starts in the theme color and the rest in black1.
            textViewList = new ArrayList<>();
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
                material_tablayout.getTabAt(i).setCustomView(textView);
            }
            // On each selection the chosen tab turns themeA1 and every other tab turns gray1.
            // After the first change, unselected tabs use gray1 rather than the initial black1.
            material_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

        // Only the first two pages are built here; later ones come from loadNextPage. With fewer
        // than two entries, just those entries are built.
        for (int i = 0; i < listChildData.size(); i++) {
            if (i < 2) {
                View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
                listChildView.add(child_view_item);
            }
        }
        // Creates the pager adapter the first time; if one already exists, it is handed the new
        // list and refreshed instead.
        if (childPagerAdapter == null) {
            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
            vpChildContent.setAdapter(childPagerAdapter);
        }else {
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
        // A qd_position of zero or more asks to open at id_position. The do-while always builds at
        // least one more page, then continues until page id_position exists or all pages are
        // built. Example: with 10 entries, 2 built and id_position 4, pages 2, 3 and 4 are built
        // and the loop stops at size 5.
        if (activity.qd_position >= 0) {
            do {
                loadNextPage();
            } while (listChildView.size() <= id_position && listChildView.size() < listChildData.size());
            // Passing false jumps without the swipe animation.
            vpChildContent.setCurrentItem(id_position, false);
        }
    }

    /**
     * Creates one page. It registers the holder first so refreshFontSize covers it, inflates the
     * page layout, binds every view to the holder, then styles and fills it. Each call appends its
     * holder to childViewHolderList, so a holder must not be reused.
     */
    private View genChildView(@NonNull ChildViewHolder childViewHolder, @NonNull String childViewData,int pagerIndex) {
        childViewHolderList.add(childViewHolder);
        View view = View.inflate(activity, R.layout.fragment_exer_doexercise, null);
        childViewHolder.fragmentEoExercise = (FrameLayout) view.findViewById(R.id.fragment_do_exercise);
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

        childViewHolder.llTitleContainer = (LinearLayout) view.findViewById(R.id.ll_title_container);
        childViewHolder.tvShoppingText = (TextView) view.findViewById(R.id.tv_shopping_text);
        childViewHolder.tvShoppingButton = (TextView) view.findViewById(R.id.tv_shopping_button);
        childViewHolder.scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);

        // Styling comes before data so that colors set from the data, such as the title background
        // and the consolidate text color, are the ones left showing.
        initChildView(childViewHolder);
        initChildData(childViewHolder, childViewData,pagerIndex);
        return view;
    }

    /**
     * Applies sizes and colors to one page. The answer texts, question and explanation use the
     * dynamic sizes that refreshFontSize later updates; everything else keeps the fixed sizes.
     */
    private void initChildView(@NonNull ChildViewHolder childViewHolder) {
        childViewHolder.tvParsemanTitle.setTextSize(sp24);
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

        childViewHolder.tvGroup.setTextColor(Style.gray1);
        childViewHolder.tvCurrentPos.setTextColor(Style.green1);
        childViewHolder.tvSumPos.setTextColor(Style.gray1);
        childViewHolder.tvQuestionType.setTextColor(Style.gray1);
        childViewHolder.tvQuestionContent.setTextColor(Style.gray1);
        childViewHolder.tvCorrectAnswerTitle.setTextColor(Style.gray1);
        childViewHolder.tvYourAnswerTitle.setTextColor(Style.gray1);
        childViewHolder.tvCorrectAnswer.setTextColor(Style.green1);
        childViewHolder.tvYourAnswer.setTextColor(Style.red1);

        childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
        childViewHolder.llQvContainer.setBackgroundColor(Style.white1);

        childViewHolder.tvParsemanName.setTextColor(Style.gray1);
        childViewHolder.tvParsemanTitle.setTextColor(Style.gray3);
        childViewHolder.tvParsemanContent.setTextColor(Style.gray1);
        childViewHolder.tvShoppingText.setTextColor(Style.gray1);
        childViewHolder.tvShoppingButton.setTextColor(Style.themeA1);
        // setFlags replaces all paint flags with the underline flag alone, which clears
        // anti-aliasing, so the next line turns it back on.
        childViewHolder.tvShoppingButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        childViewHolder.tvShoppingButton.getPaint().setAntiAlias(true);//抗锯齿


        childViewHolder.underline.setBackgroundColor(Style.gray4);
        childViewHolder.underline2.setBackgroundColor(Style.gray4);
        childViewHolder.underline3.setBackgroundColor(Style.gray4);
        childViewHolder.underline4.setBackgroundColor(Style.gray4);
        childViewHolder.underline5.setBackgroundColor(Style.gray4);
        childViewHolder.underline6.setBackgroundColor(Style.gray4);
        childViewHolder.underline7.setBackgroundColor(Style.gray4);
        childViewHolder.llParseAnswerBg.setBackgroundColor(Style.gray6);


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
        childViewHolder.answerLine.setBackgroundColor(Style.white1);
        childViewHolder.middleWhiteSpace.setBackgroundColor(Style.gray5);
        childViewHolder.bottomWhiteSpace.setBackgroundColor(Style.gray5);
        childViewHolder.tvConsolidate.setBackgroundResource(R.drawable.btn_consolidate_bg);
        childViewHolder.llShoppingLink.setBackgroundColor(Style.white1);

        //禁止childViewHolder.ervNote滑动
        childViewHolder.ervNote.setLayoutManager(new LinearLayoutManager(activity) {
            // Overriding only canScrollVertically leaves the rest of LinearLayoutManager's
            // vertical layout unchanged.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * Fills one page from its uiList JSON. It reads the "data" object for position, status,
     * question, texts, notes and explanation author, and gets this question's stored submit state
     * from the activity. Nested objects such as "doexercise", "note" and "parseman" are
     * dereferenced directly, so each page's JSON must contain them.
     */
    private void initChildData(@NonNull ChildViewHolder childViewHolder, @NonNull String childViewData,int pagerIndex) {

        final JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");
        // cur_question_index is zero-based: 0 with a group_size of 5 shows "1" and "/5".
        int cur_question_index = childViewDataJsonObj.getIntValue("cur_question_index");
        int group_size = childViewDataJsonObj.getIntValue("group_size");
        // Codes 0, 1 and 2 choose a white, green or red title background; any other code leaves
        // the layout's background. The same code later picks the label shown for an unanswered "?"
        // answer.
        int answerStatusCode = childViewDataJsonObj.getIntValue("answerStatusCode");
        JSONObject questionJsonObj = childViewDataJsonObj.getJSONObject("question");
        String groupTitle = childViewDataJsonObj.getString("group_title");
        String question_type = childViewDataJsonObj.getString("question_type");
        final ExerQuestionsBean exerQuestionsBean =
                JsonUtil.toJSONObject(questionJsonObj, ExerQuestionsBean.class);

        JSONObject doexerciseJsonObj =
                childViewDataJsonObj.getJSONObject("doexercise");
        String noteAreaTextNoSelfNote = doexerciseJsonObj.getJSONObject("notearea").getString("text_noselfnote");

        JSONObject noteJsonObj = childViewDataJsonObj.getJSONObject("note");
        JSONObject selfJsonObj = noteJsonObj.getJSONObject("self");
        final NoteBean noteSelfBean = JsonUtil.toJSONObject(selfJsonObj, NoteBean.class);


        // getIntValue and getBooleanValue give 0 and false for missing keys. A question with no
        // stored state therefore has wstatus 0, which hides the consolidate button, and is not a
        // favorite.
        String submitData = activity.getSubmitData(exerQuestionsBean.id);
        JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
        final int wstatus = submitDataJsonObj.getIntValue("wstatus");
        boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");

        switch (answerStatusCode) {
            case 0:
                childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
                break;
            case 1:
                childViewHolder.llTitleContainer.setBackgroundColor(Style.green2);
                break;
            case 2:
                childViewHolder.llTitleContainer.setBackgroundColor(Style.red2);
                break;
        }

        // One listener per page carries its own copies of wstatus and isFavorite; toggling changes
        // these copies, not the JSON read above. noteSelfBean.c is the user's own note text,
        // passed to the note editor.
        ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder, wstatus, isFavorite, exerQuestionsBean, noteSelfBean.c);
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


        childViewHolder.tvGroup.setText(groupTitle);
        childViewHolder.tvCurrentPos.setText("" + (cur_question_index + 1));
        childViewHolder.tvSumPos.setText("/" + group_size);
        childViewHolder.tvQuestionType.setText(question_type);
        // Read only while still empty, so the first page built supplies the labels for all pages.
        if (TextUtils.isEmpty(btn_consolidate_text1)) {
            btn_consolidate_text1 = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("header").getJSONObject("btn_consolidate").getString("text1");
        }
        if (TextUtils.isEmpty(btn_consolidate_text2)) {
            btn_consolidate_text2 = childViewDataJsonObj.getJSONObject("doexercise").getJSONObject("header").getJSONObject("btn_consolidate").getString("text2");
        }
        refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);

        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);

        CommonUtil.bindImgWithColor(questionUrl, Style.gray2, childViewHolder.ivQuestion);
        CommonUtil.bindImgWithColor(writenoteUrl, Style.green1, childViewHolder.ivWriteNote);
        SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c);
        childViewHolder.tvQuestionContent.setContent(builder);
        childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener());
        // Default option icons must be set before showParse, which overwrites some of them with
        // right or wrong icons.
        initAnswerOptUI(exerQuestionsBean, childViewHolder);
        JSONObject answerJsonObj = submitDataJsonObj.getJSONObject("answer");
        // A stored answer gives the user's choice "a" and the result "r". "r" must be a decimal
        // integer string, or parseInt throws. A result of 0 makes showParse also mark the user's
        // choices.
        if (answerJsonObj != null) {
            String answer_a = answerJsonObj.getString("a");
            String answer_r = answerJsonObj.getString("r");
            showParse(answer_a, Integer.parseInt(answer_r), childViewHolder, exerQuestionsBean, answerStatusCode);
        } else {
            // With no stored answer, the user's choice is "?" and the result is 0. "?" matches no
            // option key in showParse, so only the correct options get marked.
            showParse("?", 0, childViewHolder, exerQuestionsBean, answerStatusCode);
        }
        JSONObject answerareaJsonObj = doexerciseJsonObj.getJSONObject("answerarea");
        String answerarea_text1 = answerareaJsonObj.getString("text1");
        String answerarea_text2 = answerareaJsonObj.getString("text2");
        childViewHolder.tvCorrectAnswerTitle.setText(answerarea_text1);
        childViewHolder.tvYourAnswerTitle.setText(answerarea_text2);
        // Text shown as the correct answer. For "t" it is the text of the first option, and for
        // "?" and "f" it is a fixed label. For multiple choice the keys have their commas turned
        // into "、" (so "A,C" shows "A、C"); otherwise the key itself is shown.
        String result = null;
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
        String parseman_icon = parsemanJsonObj.getString("portrait");
        // The portrait loads asynchronously through Glide into the page's head image.
        Glide.with(SkbApp.getmContext()).load(parseman_icon).into(childViewHolder.ivParsemanHead);
        String parseman_name = parsemanJsonObj.getString("name");
        childViewHolder.tvParsemanName.setText(parseman_name);
        String parseman_title = parsemanJsonObj.getString("title");
        childViewHolder.tvParsemanTitle.setText(parseman_title);
        childViewHolder.tvParsemanContent.setText(exerQuestionsBean.p.c);

        // The explanation text set above is replaced by this spannable, which renders any inline
        // image markers.
        SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.p.c);
        childViewHolder.tvParsemanContent.setContent(spannableStringBuilder);
        childViewHolder.tvParsemanContent.setOnImageClickListener(new ImageClickListener());

        //入口
        childViewHolder.tvShoppingText.setText(activity.exerCommonBean.parse.shopping_text);
        childViewHolder.tvShoppingButton.setText(activity.exerCommonBean.parse.shopping_btn);
        // With permission, the explanation text is shown and the shopping link hidden; without it,
        // the reverse.
        if (activity.isParsePermissions) {
            childViewHolder.llShoppingLink.setVisibility(View.GONE);
            childViewHolder.tvParsemanContent.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.llShoppingLink.setVisibility(View.VISIBLE);
            childViewHolder.tvParsemanContent.setVisibility(View.GONE);
        }

        // Looks up knowledge-point names on an IO thread and sets the tag adapter back on the main
        // thread. The pool JSON under "p" gives the user's subject key, whose point array is
        // wrapped as {"point": [...]} so it can be mapped into KonwledgeModel.
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                String pb_pool = Pdu.dp.get("p");
                JSONObject pJsonObj = JsonUtil.toJSONObject(pb_pool);
                String subjectKey = pJsonObj.getJSONObject("user").getJSONObject("setting").getString("subject");
                JSONArray pointJsonArr = pJsonObj.getJSONObject("point").getJSONArray(subjectKey);
                Map<String, Object> map = new HashMap<>();
                map.put("point", pointJsonArr);
                JSONObject jsonObject = new JSONObject(map);
                String s = jsonObject.toJSONString();
                KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(s, KonwledgeModel.class);
                List<String> list = new ArrayList<>();
                // Names follow the order of the question's point keys, and each matching point
                // adds a name. An unknown key adds nothing, and a key matching two points adds
                // two. Example: keys ["k2","k1"] yield k2's name, then k1's.
                for (String pointKey : exerQuestionsBean.po) {
                    for (PointBean pointBean : konwledgeModel.point) {
                        if (pointKey.equals(pointBean.key)) {
                            list.add(pointBean.name);
                        }
                    }
                }
                subscriber.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> list) {
                childViewHolder.tflPointLabel.setAdapter(new PointLabelAdapter(list));
            }
        });
        String notearea_title = doexerciseJsonObj.getJSONObject("notearea").getString("title");
        childViewHolder.tvNoteTitle.setText(notearea_title);
        // One adapter per page, keyed by question id and given the empty-notes text.
        ExerNoteAdapter exerNoteAdapter = new ExerNoteAdapter(activity, exerQuestionsBean.id, noteAreaTextNoSelfNote);
        noteAdapterList.add(exerNoteAdapter);
        childViewHolder.ervNote.setAdapter(exerNoteAdapter);
        // The page JSON is parsed again here to reach the note list.
        JSONObject dataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");
        JSONObject noteObj = dataJsonObj.getJSONObject("note");
        // The user's own note is flagged isSelf and put first, followed by the other notes. Only
        // the last entry gets isEnd; when there are no other notes, that is the self note.
        List<NoteBean> otherNoteBeanList = noteObj.getJSONArray("other").toJavaList(NoteBean.class);
        noteSelfBean.isSelf = true;
        otherNoteBeanList.add(0, noteSelfBean);
        ArrayList<Object> arrAll = new ArrayList<>();
        for (int i= 0; i < otherNoteBeanList.size(); i ++) {
            NoteBean noteBean = otherNoteBeanList.get(i);
            if (i == otherNoteBeanList.size()-1) {
                noteBean.isEnd = true;
            }
            arrAll.add(noteBean);
        }
        //还有更多笔记时追加一个空项
        if (noteObj.getBooleanValue("more")) {
            // The placeholder is a String, not a NoteBean, which is why arrAll holds Object.
            arrAll.add("");
        }
        exerNoteAdapter.addAll(arrAll);
    }

    /**
     * Turns text with inline markers of the form [img=url(w,h)] into spannable text. Plain pieces
     * are appended, and each marker becomes a "[img]" placeholder covered by a DraweeSpan that
     * loads the URL. Width is doubled when the double fits, otherwise set to the available width,
     * and height follows the original ratio. Example with 1000 available: (300,150) gives 600 by
     * 300, and (600,400) gives 1000 by 666.
     */
    @NonNull
    private SpannableStringBuilder builderText(String content) {
        List<String> list = trimTextContent(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int topMargin = DensityUtil.dp2px(activity, 0);
        int width;
        int height;
        for (int i = 0; i < list.size(); i ++) {
            String str = list.get(i);
            if (str.startsWith("[img")) {
                // start marks where the placeholder begins, so the span covers exactly its five
                // characters.
                int start = builder.length();
                builder.append("[img]");
                // Drops the five-character "[img=" prefix and the closing "]": "[img=u(300,150)]"
                // leaves "u(300,150)".
                String imgUrl = str.substring(5, str.length()-1);
                String reg = "\\(\\d+,\\d+\\)";
                Pattern p2 = Pattern.compile(reg);
                Matcher m2 = p2.matcher(imgUrl);
                // Used when the marker carries no "(w,h)" size; the replace below then finds
                // nothing to remove from the URL.
                String width_height = "(100,100)";
                if (m2.find()) {
                    width_height = m2.group();
                }
                // Removes the size from the URL, leaving the bare address passed to DraweeSpan.
                imgUrl = imgUrl.replace(width_height, "");
                String[] w_h = width_height.substring(1,width_height.length()-1).split(",");
                width = Integer.parseInt(w_h[0]);
                height = Integer.parseInt(w_h[1]);

                // The ratio is taken from the original size before the width changes. The 1.0f
                // forces float division, so 300 by 200 gives 1.5, not 1.
                float ratio = width / (height*1.0f);
                if (width * 2 < screentWidthNoPadding) {
                    width = width * 2;
                }else {
                    width = screentWidthNoPadding;
                }
                // The cast to int truncates toward zero.
                height = (int) (width / ratio);

                DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true)
                        .setLayout(width, height)
                        .setMargin(0, topMargin, 0)
                        .build();
                builder.setSpan(imageSpan, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }else {
                builder.append(str);
            }
        }
        return builder;
    }

    /**
     * Splits content around image markers into a list that alternates text piece, marker, text
     * piece. Non-empty text after a marker is made to start with a newline, and text before a
     * marker to end with one, so images sit on their own lines. Example: "ab[img=x]cd" gives
     * "ab\n", "[img=x]", "\ncd".
     */
    private List<String> trimTextContent(String content) {
        List<String> resultList = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        // Matches "[img=" followed by at least one character, taken lazily up to the first "]".
        String regex = "\\[img=..*?\\]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        while (m.find()) {
            picList.add(m.group());
        }
        // A limit of -1 keeps trailing empty strings, so there is one more piece than there are
        // markers, and marker i belongs between piece i and piece i+1.
        String[] split = content.split(regex, -1);
        for (int i = 0; i < split.length; i ++) {
            String text = split[i];
            // Empty pieces, such as the one before a marker at the very start, are added
            // unchanged.
            if (!TextUtils.isEmpty(text)) {
                int startChar = text.charAt(0);
                // The first piece gets no leading newline and the last no trailing one, since
                // nothing precedes or follows them.
                if (i > 0 && startChar != '\n') {
                    text = '\n' + text;
                }

                int endChar = text.charAt(text.length()-1);
                if (i < split.length-1 && endChar != '\n') {
                    text =  text + '\n';
                }
            }
            resultList.add(text);
            // Adds marker i after piece i; the last piece has no marker after it.
            if (picList.size() > 0 && picList.size() > i) {
                resultList.add(picList.get(i));
            }
        }
        if (picList.size() > 0 && split.length == 0) {
            for (int i = 0; i < picList.size(); i ++) {
                resultList.add(picList.get(i));
            }

        }
        return resultList;
    }

    /**
     * wstatus 1 shows text1 in gray2, 3 shows text2 in green1, and any other value hides the
     * button.
     */
    private void refreshConsolidateText(int wstatus, TextView tvConsolidate, FrameLayout flConsolidate) {
        if (wstatus == 1) {
            flConsolidate.setVisibility(View.VISIBLE);
            tvConsolidate.setText(btn_consolidate_text1);
            tvConsolidate.setTextColor(Style.gray2);
        } else if(wstatus == 3){
            flConsolidate.setVisibility(View.VISIBLE);
            tvConsolidate.setText(btn_consolidate_text2);
            tvConsolidate.setTextColor(Style.green1);
        }else {
            flConsolidate.setVisibility(View.GONE);
        }

    }

    /**
     * Shows and fills only the option rows listed in the question's options, matched by key "A" to
     * "G", "t" or "f". Other keys are ignored, and rows not listed keep the layout's visibility.
     * Multiple-choice questions get the multiple-choice default icon and others the single-choice
     * one. Every shown row, plus the "no answer" row, gets a pressed-state background.
     */
    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, @NonNull ChildViewHolder childViewHolder) {

        //正常底色
        Drawable normal_img = DrawableUtil.generateDrawable(Style.white1, 1f);
        //按下时的底色
        Drawable pressed_img = DrawableUtil.generateDrawable(Style.gray5, 1f);
        //不会选项
        childViewHolder.linearAnswerNo.setBackground(DrawableUtil.newSelector(normal_img,pressed_img));
        for (int i = 0; i < exerQuestionsBean.a.opt.size(); i ++) {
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
                    childViewHolder.linearAnswerA.setBackground(DrawableUtil.newSelector(normal_img,pressed_img));
                    break;
                case "B":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerB.setImageResource(image_duoxuan_default[1]);
                    } else {
                        childViewHolder.answerB.setImageResource(image_default[1]);
                    }

                    childViewHolder.answerTextB.setText(optBean.c);
                    childViewHolder.linearAnswerB.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerB.setBackground(DrawableUtil.newSelector(normal_img,pressed_img));
                    break;
                case "C":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerC.setImageResource(image_duoxuan_default[2]);
                    } else {
                        childViewHolder.answerC.setImageResource(image_default[2]);
                    }
                    childViewHolder.answerTextC.setText(optBean.c);
                    childViewHolder.linearAnswerC.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerC.setBackground(DrawableUtil.newSelector(normal_img,pressed_img));
                    break;
                case "D":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerD.setImageResource(image_duoxuan_default[3]);
                    } else {
                        childViewHolder.answerD.setImageResource(image_default[3]);
                    }
                    childViewHolder.answerTextD.setText(optBean.c);
                    childViewHolder.linearAnswerD.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerD.setBackground(DrawableUtil.newSelector(normal_img,pressed_img));
                    break;
                case "E":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerE.setImageResource(image_duoxuan_default[4]);
                    } else {
                        childViewHolder.answerE.setImageResource(image_default[4]);
                    }
                    childViewHolder.answerTextE.setText(optBean.c);
                    childViewHolder.linearAnswerE.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerE.setBackground(DrawableUtil.newSelector(normal_img,pressed_img));
                    break;
                case "F":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerF.setImageResource(image_duoxuan_default[5]);
                    } else {
                        childViewHolder.answerF.setImageResource(image_default[5]);
                    }
                    childViewHolder.answerTextF.setText(optBean.c);
                    childViewHolder.linearAnswerF.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerF.setBackground(DrawableUtil.newSelector(normal_img,pressed_img));
                    break;
                case "G":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerG.setImageResource(image_duoxuan_default[6]);
                    } else {
                        childViewHolder.answerG.setImageResource(image_default[6]);
                    }
                    childViewHolder.answerTextG.setText(optBean.c);
                    childViewHolder.linearAnswerG.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerG.setBackground(DrawableUtil.newSelector(normal_img,pressed_img));
                    break;
                case "t":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerTrue.setImageResource(image_duoxuan_default[7]);
                    } else {
                        childViewHolder.answerTrue.setImageResource(image_default[7]);
                    }
                    childViewHolder.answerTextTrue.setText(optBean.c);
                    childViewHolder.linearAnswerTrue.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerTrue.setBackground(DrawableUtil.newSelector(normal_img,pressed_img));
                    break;
                case "f":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerFalse.setImageResource(image_duoxuan_default[8]);
                    } else {
                        childViewHolder.answerFalse.setImageResource(image_default[8]);
                    }
                    childViewHolder.answerTextFalse.setText(optBean.c);
                    childViewHolder.linearAnswerFalse.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerFalse.setBackground(DrawableUtil.newSelector(normal_img,pressed_img));
                    break;
            }
        }
    }

    /**
     * Opens the correction screen for the question, passing the activity's unit and correction
     * data along with the id.
     */
    private void openErrorCorrectionActivity(String qId) {
        //跳转纠错界面
        Intent writeNoteIntent = new Intent(activity, ErrorCorrectionActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("correction", activity.correctionData);
        activity.startActivity(writeNoteIntent);
    }

    /**
     * Started from the activity with request code 7, so the result is delivered to the activity's
     * onActivityResult, not to this fragment.
     */
    private void openWriteNoteActivity(String qId, String noteContent) {
        //跳转写笔记界面

        Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        activity.startActivityForResult(writeNoteIntent, 7);
    }

    /**
     * Saves the favorite flag on a new thread, passing null and a status of 0 in the other
     * arguments; the caller has already updated the shown icon.
     */
    private void changeFavoriteIcon(final boolean isFavorite, final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.setSubmitData(id, null, isFavorite, 0);
            }
        }).start();
    }

    /**
     * Loads the plain or active icon as a bitmap and tints it yellow1 for a favorite, gray2
     * otherwise. The load is asynchronous, so the image changes only when the bitmap arrives.
     */
    private void refreshFavoriteImg(final boolean isFavorite, final ImageView ivFavorite) {
        String icon_url;
        if (isFavorite) {
            icon_url = favoriteActiveUrl;
        } else {
            icon_url = favoriteUrl;
        }
        Glide.with(SkbApp.getmContext()).load(icon_url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, isFavorite ? Style.yellow1 : Style.gray2);
                ivFavorite.setImageDrawable(tint_drawable);
            }
        });
    }

    /**
     * Saves the consolidate status on a new thread, sending the current favorite flag along with
     * it.
     */
    private void changeWstatus(final int wstatus, final String id, final boolean isFavorite) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.setSubmitData(id, null, isFavorite, wstatus);
            }
        }).start();
    }

    /**
     * Writes the user's answer. "t" shows the text of the option keyed "t", and "f" a fixed label.
     * "?" shows one label when answerStatusCode is 0 and another otherwise. Any other value shows
     * its keys with commas turned into "、", so "B,D" shows "B、D".
     */
    private void setYourAnswerText(String userSelectOpt, TextView tvYourAnswer, ExerQuestionsBean exerQuestionsBean, int answerStatusCode) {
        if ("t".equals(userSelectOpt)) {
            for (ExerQuestionsBean.ABean.OptBean optBean : exerQuestionsBean.a.opt) {
                if ("t".equals(optBean.k)) {
                    tvYourAnswer.setText(optBean.c);
                }
            }
        } else if ("f".equals(userSelectOpt)) {
            tvYourAnswer.setText("错");
        } else if ("?".equals(userSelectOpt)) {
            if (answerStatusCode == 0) {
                tvYourAnswer.setText("未作答");
            } else {
                tvYourAnswer.setText("不会");
            }

        } else {
            tvYourAnswer.setText(userSelectOpt.replace(",", "、"));
        }
    }

    /**
     * Puts a page into review state. It disables every option row so taps do nothing, shows the
     * explanation and note sections, marks the correct options, and, when result is 0, also marks
     * the user's choices. The marking steps are skipped when the question is null.
     */
    public void showParse(final String userSelectOpt, final int result, @NonNull final ChildViewHolder childViewHolder
            , ExerQuestionsBean exerQuestionsBean, int answerStatusCode) {
        setYourAnswerText(userSelectOpt, childViewHolder.tvYourAnswer, exerQuestionsBean, answerStatusCode);

        //设置解析行
        childViewHolder.linearAnswerA.setEnabled(false);
        childViewHolder.linearAnswerB.setEnabled(false);
        childViewHolder.linearAnswerC.setEnabled(false);
        childViewHolder.linearAnswerD.setEnabled(false);
        childViewHolder.linearAnswerE.setEnabled(false);
        childViewHolder.linearAnswerF.setEnabled(false);
        childViewHolder.linearAnswerG.setEnabled(false);
        childViewHolder.linearAnswerNo.setEnabled(false);
        childViewHolder.linearAnswerTrue.setEnabled(false);
        childViewHolder.linearAnswerFalse.setEnabled(false);

        //设置其他行
        childViewHolder.llBottomParse.setVisibility(View.VISIBLE);
        childViewHolder.llBottomNote.setVisibility(View.VISIBLE);

        //设置正确答案为绿色对号
        if (exerQuestionsBean != null) {
            // Multiple-choice answers are comma-separated keys, and each key is marked separately.
            if ("multiple".equals(exerQuestionsBean.t)) {
                String[] split = exerQuestionsBean.a.a.split(",");
                for (int i = 0; i < split.length; i ++) {
                    switch (split[i]) {
                        case "A" :
                            childViewHolder.answerA.setImageResource(image_duoxuan_true[0]);
                            break;
                        case "B" :
                            childViewHolder.answerB.setImageResource(image_duoxuan_true[1]);
                            break;
                        case "C" :
                            childViewHolder.answerC.setImageResource(image_duoxuan_true[2]);
                            break;
                        case "D" :
                            childViewHolder.answerD.setImageResource(image_duoxuan_true[3]);
                            break;
                        case "E" :
                            childViewHolder.answerE.setImageResource(image_duoxuan_true[4]);
                            break;
                        case "F" :
                            childViewHolder.answerF.setImageResource(image_duoxuan_true[5]);
                            break;
                        case "G" :
                            childViewHolder.answerG.setImageResource(image_duoxuan_true[6]);
                            break;
                        case "t" :
                            childViewHolder.answerTrue.setImageResource(image_duoxuan_true[7]);
                            break;
                        case "f" :
                            childViewHolder.answerFalse.setImageResource(image_duoxuan_true[8]);
                            break;
                    }
                }
            } else {
                String a = exerQuestionsBean.a.a;
                switch (a) {
                    case "A" :
                        childViewHolder.answerA.setImageResource(image_true[0]);
                        break;
                    case "B" :
                        childViewHolder.answerB.setImageResource(image_true[1]);
                        break;
                    case "C" :
                        childViewHolder.answerC.setImageResource(image_true[2]);
                        break;
                    case "D" :
                        childViewHolder.answerD.setImageResource(image_true[3]);
                        break;
                    case "E" :
                        childViewHolder.answerE.setImageResource(image_true[4]);
                        break;
                    case "F" :
                        childViewHolder.answerF.setImageResource(image_true[5]);
                        break;
                    case "G" :
                        childViewHolder.answerG.setImageResource(image_true[6]);
                        break;
                    case "t" :
                        childViewHolder.answerTrue.setImageResource(image_true[7]);
                        break;
                    case "f" :
                        childViewHolder.answerFalse.setImageResource(image_true[8]);
                        break;
                }
            }

            // Example for multiple choice: correct "A,C" and user "A,B" with result 0. A gets the
            // tAndf icon over its true icon, B gets the false icon, and C keeps its true icon.
            if (result == 0) {//设置用户的答案是红色错号
                if ("multiple".equals(exerQuestionsBean.t)) {
                    String[] split = exerQuestionsBean.a.a.split(",");
                    // Arrays.asList wraps the split array; the list is only read here.
                    List<String> multipleAnswerList = Arrays.asList(userSelectOpt.split(","));
                    for (int i = 0; i < multipleAnswerList.size(); i ++) {
                        String userAnswer = multipleAnswerList.get(i);
                        boolean isCorrect = false;
                        for (int j=0;j < split.length; j ++) {
                            if (userAnswer.equals(split[j])) {
                                isCorrect = true;
                            }
                        }
                        switch (userAnswer) {
                            case "A" :
                                childViewHolder.answerA.setImageResource(isCorrect ? image_duoxuan_tAndf[0] : image_duoxuan_false[0]);
                                break;
                            case "B" :
                                childViewHolder.answerB.setImageResource(isCorrect ? image_duoxuan_tAndf[1] : image_duoxuan_false[1]);
                                break;
                            case "C" :
                                childViewHolder.answerC.setImageResource(isCorrect ? image_duoxuan_tAndf[2] : image_duoxuan_false[2]);
                                break;
                            case "D" :
                                childViewHolder.answerD.setImageResource(isCorrect ? image_duoxuan_tAndf[3] : image_duoxuan_false[3]);
                                break;
                            case "E" :
                                childViewHolder.answerE.setImageResource(isCorrect ? image_duoxuan_tAndf[4] : image_duoxuan_false[4]);
                                break;
                            case "F" :
                                childViewHolder.answerF.setImageResource(isCorrect ? image_duoxuan_tAndf[5] : image_duoxuan_false[5]);
                                break;
                            case "G" :
                                childViewHolder.answerG.setImageResource(isCorrect ? image_duoxuan_tAndf[6] : image_duoxuan_false[6]);
                                break;
                            case "t" :
                                childViewHolder.answerTrue.setImageResource(isCorrect ? image_duoxuan_tAndf[7] : image_duoxuan_false[7]);
                                break;
                            case "f" :
                                childViewHolder.answerFalse.setImageResource(isCorrect ? image_duoxuan_tAndf[8] : image_duoxuan_false[8]);
                                break;
                        }
                    }
                } else {
                    // For single choice, the user's key gets the wrong icon; "?" matches no case
                    // and leaves the icons as they are.
                    switch (userSelectOpt) {
                        case "A" :
                            childViewHolder.answerA.setImageResource(image_false[0]);
                            break;
                        case "B" :
                            childViewHolder.answerB.setImageResource(image_false[1]);
                            break;
                        case "C" :
                            childViewHolder.answerC.setImageResource(image_false[2]);
                            break;
                        case "D" :
                            childViewHolder.answerD.setImageResource(image_false[3]);
                            break;
                        case "E" :
                            childViewHolder.answerE.setImageResource(image_false[4]);
                            break;
                        case "F" :
                            childViewHolder.answerF.setImageResource(image_false[5]);
                            break;
                        case "G" :
                            childViewHolder.answerG.setImageResource(image_false[6]);
                            break;
                        case "t" :
                            childViewHolder.answerTrue.setImageResource(image_false[7]);
                            break;
                        case "f" :
                            childViewHolder.answerFalse.setImageResource(image_false[8]);
                            break;
                    }
                }

            }
        }
    }

    /**
     * Rereads the dynamic sizes from the activity and applies them to every material text and
     * every built page. Pages not built yet get the new sizes when initChildView runs for them.
     * Does nothing without an activity or before the first page exists.
     */
    public void refreshFontSize() {
        if (activity != null && childViewHolderList.size() > 0) {
            sp30dynamic = activity.sp30dynamic;
            sp28dynamic = activity.sp28dynamic;
            for (int i = 0;i < tvMaterialContentList.size(); i ++) {
                tvMaterialContentList.get(i).setTextSize(sp30dynamic);
            }
            for (int j=0;j < childViewHolderList.size();j ++) {
                ChildViewHolder childViewHolder = childViewHolderList.get(j);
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

    /**
     * Tells a tap from a drag on the handle. While the finger stays within clickLimitValue of the
     * touch-down point the gesture is a tap; otherwise each move resizes fl_material_container by
     * the step since the last event, kept between 100 and 60% of the screen height. A tap calls
     * performClick on release.
     */
    private class StackViewTouchListener implements View.OnTouchListener {

        private View stackView;

        private float dY = 0, downY = 0;
        private int lastY = 0;
        private boolean isClickState;
        private int clickLimitValue;   //点击的最大触发距离


        StackViewTouchListener(View stackView, int clickLimitValue) {
            this.stackView = stackView;
            this.clickLimitValue = clickLimitValue;
        }

        @Override

        public boolean onTouch(View v, MotionEvent event) {

            // Raw screen coordinates are used so that the view moving under the finger does not
            // change the measured distance.
            float Y = event.getRawY();

            int rawY = (int) event.getRawY();

            switch (event.getAction()) {
                //点下
                case MotionEvent.ACTION_DOWN:
                    isClickState = true;
                    downY = Y;
                    dY = stackView.getY() - event.getRawY();
                    lastY = rawY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int offsetY = rawY - lastY;
                    // Once the finger passes the threshold, isClickState stays false for the rest
                    // of the gesture, so coming back near the start does not turn it back into a
                    // tap.
                    if (Math.abs(Y - downY) < clickLimitValue && isClickState) {
                        isClickState = true;
                    } else {
                        isClickState = false;
                        ViewGroup.LayoutParams layoutParams2 = fl_material_container.getLayoutParams();
                        // Adds the step since the previous event to the current height. Example: a
                        // height of 500 and a 30-pixel move down gives 530. A result of 90 is
                        // raised to 100, and anything above screenHeightPercent6 is lowered to it.
                        int ll_material_container_height = fl_material_container.getHeight() + offsetY;
                        if (ll_material_container_height < 100) {
                            layoutParams2.height = 100;
                        } else if (ll_material_container_height > screenHeightPercent6) {
                            layoutParams2.height = screenHeightPercent6;
                        } else {
                            layoutParams2.height = ll_material_container_height;
                        }
                        fl_material_container.setLayoutParams(layoutParams2);
                    }
                    // lastY moves on every event, including those inside the tap threshold, so the
                    // first resizing step applies only the latest movement.
                    lastY = rawY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel is handled like release, so a cancelled gesture that never left the
                    // threshold still performs a click.
                    if (isClickState) {
                        stackView.performClick();
                    }
                    break;
                // Other actions are not consumed.
                default:
                    return false;
            }

            return true;
        }
    }

    /**
     * Plain view references for one page, filled in genChildView and kept in childViewHolderList
     * for the page's lifetime.
     */
    class ChildViewHolder {


        FrameLayout fragmentEoExercise;
        LinearLayout llQvContainer;
        TextView tvGroup;
        TextView tvCurrentPos;
        TextView tvSumPos;
        DraweeTextView tvQuestionContent;
        LinearLayout llOrder;
        TextView tvQuestionType;
        TextView tvConsolidate;
        FrameLayout flConsolidate;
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
        LinearLayout llTitleContainer;
        View middleWhiteSpace;
        View bottomWhiteSpace;
        TextView tvShoppingText;
        TextView tvShoppingButton;
        ScrollView scroll_view;
    }

    /**
     * Click handler shared by all clickable views of one page, dispatching by view id. It keeps
     * mutable copies of the favorite flag and the consolidate status, so repeated taps toggle from
     * the last value. Views whose id has no case here are ignored.
     */
    public class ChildPagerClick implements View.OnClickListener {
        private ChildViewHolder childViewHolder;
        private int wstatus;
        private boolean isFavorite;
        private ExerQuestionsBean exerQuestionsBean;
        private String noteContent;

        public ChildPagerClick(ChildViewHolder childViewHolder, int wstatus, boolean isFavorite, ExerQuestionsBean exerQuestionsBean, String noteContent) {
            this.childViewHolder = childViewHolder;
            this.wstatus = wstatus;
            this.isFavorite = isFavorite;
            this.exerQuestionsBean = exerQuestionsBean;
            this.noteContent = noteContent;
            // Each handler adds one empty list to multipleAnswerListOfList.
            List<String> multipleAnswerList = new ArrayList<>();
            multipleAnswerListOfList.add(multipleAnswerList);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_favorite:
                    // The icon is updated at once, and the new value is saved in the background.
                    isFavorite = !isFavorite;

                    refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);

                    changeFavoriteIcon(isFavorite, exerQuestionsBean.id);
                    break;
                case R.id.fl_consolidate:

                    // Toggles between 1 and 3. Any other status stays the same, and
                    // refreshConsolidateText keeps the button hidden for it.
                    if (wstatus == 1) {
                        wstatus = 3;
                    } else if (wstatus == 3) {
                        wstatus = 1;
                    }

                    refreshConsolidateText(wstatus, childViewHolder.tvConsolidate, childViewHolder.flConsolidate);

                    // The current favorite flag is sent so that saving the status does not change
                    // it.
                    changeWstatus(wstatus, exerQuestionsBean.id, isFavorite);

                    break;
                case R.id.iv_question:
                    openErrorCorrectionActivity(exerQuestionsBean.id);
                    break;
                case R.id.iv_write_note:
                    openWriteNoteActivity(exerQuestionsBean.id, noteContent);
                    break;
                case R.id.tv_shopping_button:
                    // Runs the command configured for the shopping button, with parameters built
                    // into JSON by CommonUtil.genClickEventJson; with no command configured, the
                    // tap does nothing.
                    ExerCommonBean.ParseBean.CmdClickBean cmd_click = activity.exerCommonBean.parse.cmd_click;
                    if (cmd_click != null) {
                        String cmdType = cmd_click.cmdType;
                        String unitKey = cmd_click.param.unitKey;
                        String action = cmd_click.param.action;
                        Object options = cmd_click.param.options;
                        String param = CommonUtil.genClickEventJson(unitKey, options, action);
                        Pdu.cmd.run(activity, cmdType, param);
                    }
                    break;

            }
        }
    }
    /**
     * Builds one styled TextView per knowledge-point name for the page's tag flow layout.
     */
    public class PointLabelAdapter extends TagAdapter<String> {

        public PointLabelAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            // A new view is made for every call; no view is reused.
            TextView tv= new TextView(activity);
            tv.setTextSize(SkbApp.style.fontsize(24, false));
            tv.setTextColor(Style.gray1);
            tv.setBackgroundResource(R.drawable.tag_bg);
            tv.setText(s);
            return tv;
        }
    }
    /**
     * Opens the large-image preview for the tapped image; only its URL is passed, not the other
     * image URLs or the position.
     */
    private class ImageClickListener implements DraweeTextView.ImageClickListener {
        @Override
        public void onImageClick(View widget, String imageUrl, String[] imageUrls, int position) {
            Intent intent = new Intent(activity, BigImagePreviewActivity.class);
            intent.putExtra("imageUrl", imageUrl);
            startActivity(intent);
        }
    }
}
