/*
 * Shows one parent exam page. Its JSON, passed as the fragment argument, holds a uiList of
 * questions and an optional qdInfo of shared material. Each question becomes a child page in a
 * horizontal pager, and the material sits above it in a tabbed pager whose height the user can
 * drag. Child pages are built lazily: two in initData, then one more each time the pager settles
 * on a new page. Answer taps go through ChildPagerClick into setAnswer or setMultipleAnswer, which
 * redraw option images, move the pagers and hand the choice to saveAnswer. Much state is shared
 * with the host activity: uiData, curPagePos, questionsData, btnNext, nextType and vpContent.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExerMaterialPagerAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExerciseChildPagerAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerGroupBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.BigImagePreviewActivity;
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

public class ExamDoParentFragmentExer extends ExamBaseFragment{

    /**
     * Bundle key under which newInstance stores the page JSON and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Raw JSON for this parent page; initData reads a uiList array from it and, when present, a
     * qdInfo array.
     */
    private String mParam1;

    private View       mView;
    private FrameLayout flLoading;
    private LinearLayout    llPageContent;
    private FrameLayout            flContainer;
    private ExerciseChildPagerAdapter childPagerAdapter;
    public  ExerChildViewPager        vpChildContent;

    /**
     * Text sizes copied from the host activity in initView, so they stay zero until initView runs;
     * initChildView and the material views use them, which is why startBindData calls initView
     * before initData.
     */
    private int sp24;
    private int sp28;
    private int sp30;
    private int sp32;
    private String favoriteActiveUrl;//收藏选中图标地址
    private String favoriteUrl;//收藏未选中图标地址

    /**
     * Drag handle under the material area; StackViewTouchListener turns vertical drags on it into
     * height changes of fl_material_container.
     */
    private LinearLayout       buttom_tuodong;
    private FrameLayout        fl_material_container;
    /**
     * Height of the material container after its first layout, used once to decide whether to cap
     * it at 40% of the screen.
     */
    private int                flMaterialContainerInitHeight;
    /**
     * Sixty and forty percent of the activity's screen height, computed in initView: the first
     * caps dragging, the second caps the initial height. Example: a screen height of 2000 gives
     * 1200 and 800.
     */
    private int                screenHeightPercent6;
    private int                screenHeightPercent4;
    private TabLayout          material_tablayout;
    private WrapHeightViewPager material_viewpager;
    private FrameLayout        tablayout_container;
    private View               tablayout_underline;
    /**
     * One custom tab label per material tab, in tab order, recoloured by the tab selection
     * listener.
     */
    private List<TextView> textViewList;
    /**
     * The uiList array parsed from mParam1; its size becomes curChildPagerTotal.
     */
    private JSONArray uiList;
    /**
     * Single-choice option images in the unselected state: indexes 0 to 6 are A to G, 7 and 8 are
     * the true and false options. This matches the order of childImageViewList, so
     * setSelectImageResource uses one index for both.
     */
    private          int[]         image_default                   = {
            R.drawable.answer_a,
            R.drawable.answer_b,
            R.drawable.answer_c,
            R.drawable.answer_d,
            R.drawable.answer_e,
            R.drawable.answer_f,
            R.drawable.answer_g,
            R.drawable.npd_1,
            R.drawable.npd_2
    };
    /**
     * Selected counterparts of image_default, with the same index layout.
     */
    private          int[]         image_true                      = {
            R.drawable.r_1,
            R.drawable.r_2,
            R.drawable.r_3,
            R.drawable.r_4,
            R.drawable.r_5,
            R.drawable.r_6,
            R.drawable.r_7,
            R.drawable.rpd_1,
            R.drawable.rpd_2
    };
    /**
     * Multiple-choice option images for A to G, unselected; the imgIndex passed to
     * setMultipleAnswer and the indexes used in initAnswerOptUI address this array.
     */
    private          int[]         image_duoxuan_default           = {
            R.drawable.dn_1,
            R.drawable.dn_2,
            R.drawable.dn_3,
            R.drawable.dn_4,
            R.drawable.dn_5,
            R.drawable.dn_6,
            R.drawable.dn_7
    };
    /**
     * Selected counterparts of image_duoxuan_default, indexed A=0 to G=6.
     */
    private          int[]         image_duoxuan_true              = {
            R.drawable.dr_1,
            R.drawable.dr_2,
            R.drawable.dr_3,
            R.drawable.dr_4,
            R.drawable.dr_5,
            R.drawable.dr_6,
            R.drawable.dr_7
    };
    /**
     * Child page views built so far, in page order. It starts with up to two entries and grows by
     * one per loadNextPage call until every uiList entry has a view; the child adapter shows
     * exactly this list.
     */
    private          List<View>    listChildView                   = new ArrayList<>();
    /**
     * uiList entries as JSON strings, one per child page, filled in initData. Unlike the
     * activity's uiData, these copies never receive staged userAnswer values.
     */
    private          List<String>  listChildData;
    /**
     * Number of child pages of this parent page; setAnswer compares it with curChildPagerPos to
     * tell whether the last child page is showing.
     */
    public           int           curChildPagerTotal              = 0;
    /**
     * 当前二级页面的索引
     */
    public           int           curChildPagerPos                = 0;
    /**
     * Page that was current before the latest onPageSelected; the idle handler checks it for
     * staged multiple-choice picks the user swiped away from.
     */
    private          int           lastChildPagePos                = 0;
    /**
     * Last page the idle handler acted on, so repeated idle events on one page neither build
     * another page nor resubmit picks.
     */
    private          int           tempChildPagePos                = 0;
    /**
     * Material text views, one per qdInfo tab, in tab order.
     */
    private          List<DraweeTextView> tvMaterialContentList    = new ArrayList<>();
    /**
     * Holders in the order genChildView creates them; choose2complete indexes it with
     * curChildPagerPos, which works because pages are built in ascending index order.
     */
    private          List<ChildViewHolder> childViewHolderList     = new ArrayList<>();
    /**
     * An entry is appended by each ChildPagerClick constructor, so position i holds the staged
     * picks of the i-th page built.
     */
    private          List<List<String>> multipleAnswerListOfList= new ArrayList<>();//多选题的时候,这个表示每个子页面选择的答案.

    //用于统计子页面数据初始化的耗时
    private long startTime;
    private long endTime;
    /**
     * Screen width minus 24dp of padding; builderText caps image widths at this value.
     */
    private int screentWidthNoPadding;

    public ExamDoParentFragmentExer() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with the page JSON as its only argument; using arguments with the empty
     * constructor lets Android recreate the fragment with the same data.
     */
    public static ExamDoParentFragmentExer newInstance(String param1) {
        ExamDoParentFragmentExer fragment = new ExamDoParentFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mParam1 stays null when the fragment was created without arguments.
        if(getArguments() != null){
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Left empty: the page content arrives through the argument and is bound in startBindData.
     */
    @Override
    public void fetchData() {

    }

    @Override
    protected View getSuccessView() {
        // Inflates the parent layout and caches its views; colours come from the shared Style
        // values rather than the layout.
        mView = View.inflate(activity,R.layout.fragment_exer_doexercise_parent,null);
        flContainer = (FrameLayout) mView.findViewById(R.id.fl_container);
        llPageContent = (LinearLayout) mView.findViewById(R.id.ll_page_content);
        flLoading = (FrameLayout) mView.findViewById(R.id.fl_loading);
        buttom_tuodong = (LinearLayout) mView.findViewById(R.id.buttom_tuodong);
        vpChildContent = (ExerChildViewPager) mView.findViewById(R.id.vp_child_content);
        material_tablayout = (TabLayout) mView.findViewById(R.id.material_tablayout);
        material_viewpager = (WrapHeightViewPager) mView.findViewById(R.id.material_viewpager);
        fl_material_container = (FrameLayout) mView.findViewById(R.id.fl_material_container);
        tablayout_underline = mView.findViewById(R.id.tablayout_underline);
        tablayout_container = (FrameLayout) mView.findViewById(R.id.tablayout_container);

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
        // Binds only once, only after the view exists, binding was requested and the fragment is
        // attached; isDataInitiated then blocks repeats. The loading overlay is shown and hidden
        // around initView and initData, which run synchronously on this thread.
        if(isViewInitiated && isStartBindData && !isDataInitiated && isAdded()){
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
     * Copies shared sizes and icon URLs from the activity, wires the child pager listener, sizes
     * the material area from the screen height and links the material tabs to their pager. It must
     * run before initData, since genChildView uses the sizes and builderText uses
     * screentWidthNoPadding.
     */
    private void initView() {
        sp24 = activity.sp24;
        sp28 = activity.sp28;
        sp30 = activity.sp30;
        sp32 = activity.sp32;
        favoriteActiveUrl = activity.favoriteActiveUrl;
        favoriteUrl = activity.favoriteUrl;
        // Page changes drive three things: the next-button label, lazy page building and
        // submission of picks left on the page just exited.
        vpChildContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Saves the previous page before overwriting it, so the idle handler can find the
                // page the user just left.
                lastChildPagePos = curChildPagerPos;
                curChildPagerPos = position;
                // The label is worked out for the newly selected child page.
                refreshParentBottomButton();
            }

            @Override
            public void onPageScrollStateChanged(int status) {
                switch (status) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        LogUtil.i("viewpager空闲状态");
                        // The idle state can also arrive without a page change; comparing with
                        // tempChildPagePos makes the load and the check below happen once per
                        // newly reached page.
                        if(tempChildPagePos != curChildPagerPos){
                            tempChildPagePos = curChildPagerPos;
                            // Builds one more child page, keeping a page ahead of the one just
                            // reached ready.
                            loadNextPage();
                            //判断如果是多选题的时候,如果用户已经选择了答案,但是没有点又一页,在滑动的时候也应加载解析
                            String data = activity.uiData.get(activity.curPagePos);
                            JSONObject questionObj = JsonUtil.toJSONObject(data).getJSONArray("uiList").getJSONObject(lastChildPagePos).getJSONObject("data").getJSONObject("question");
                            if(questionObj != null){
                                String userAnswer = questionObj.getString("userAnswer");
                                // A non-empty userAnswer means multiple-choice picks were staged
                                // but not confirmed; showParse2ChildPage submits them and clears
                                // the field, so this branch runs once for that page.
                                if(!TextUtils.isEmpty(userAnswer)){
                                    showParse2ChildPage(activity.curPagePos,lastChildPagePos);
                                }
                            }
                        }
                        break;
                    //拖动状态
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // 界面切换中
                        LogUtil.i("viewpager拖动状态");
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        LogUtil.i("viewpager沉降状态");
                        break;
                }
            }
        });
        // Example: a screen height of 2000 gives 1200 and 800.
        screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
        screenHeightPercent4 = (int) (activity.screenHeight * 0.4);
        // Example: on a 1080 px wide screen where 24dp is 72 px this gives 1008.
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);
        // 9 is the slop in pixels: a touch that moves less than this from its down point counts as
        // a click.
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong,9));
        //下面是设置TabLayout和ViewPager无缝链接结合
        material_tablayout.setupWithViewPager(material_viewpager);

        // Scrollable mode lets any number of material tabs fit in one row.
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    /**
     * 滑动二级页面的时候，刷新页面的按钮
     */
    private void refreshParentBottomButton() {
        // Works out the next-button label on a new thread from uiData and sets it on btnNext on
        // the main thread. Only pages whose first uiList entry has type 3 emit a label; for any
        // other type nothing is emitted and the button keeps its text.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Both positions are read once at the start so the rest of the calculation uses
                // one consistent pair.
                int curPagePos = activity.curPagePos;
                int curChildPagerPos1 = curChildPagerPos;
                String parentCurPagerData = activity.uiData.get(curPagePos);
                int nextDataType = 0;
                // nextDataType stays 0 when this is the last parent page or the next page's JSON
                // does not parse; 0 then selects the finishing label below.
                if(curPagePos < activity.uiData.size() - 1){
                    String nextDataStr = activity.uiData.get(curPagePos + 1);
                    JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
                    if(jsonObject != null){
                        nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
                    }
                }

                // The first child's type stands for the whole parent page.
                JSONArray uiList = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList");
                int type = uiList.getJSONObject(0).getIntValue("type");
                /*
                 * 获取当前页面的userAnswer看答案有没有,如果有代表已选择了答案
                 * 判断当前展示的二级页面是单选还是多选
                 * 如果是单选直接按是否当前页的全部题做完则显示“完成练习”，否则显示“下一题”
                 * 如果是多选,判断当前答案有没有选择,没有则和单选一样处理,有则显示完成按钮
                 */
                if(type == 3){
                    // The question index and group size are read as strings and handed to
                    // nextType2Or3 with the full uiList.
                    JSONObject childCurPagerDataJsonObj = uiList.getJSONObject(curChildPagerPos1);
                    String childDataIndex = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.cur_question_index");
                    String childDataSize = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.max_size");
                    JSONObject questionJsonObj = childCurPagerDataJsonObj.getJSONObject("data").getJSONObject("question");


                    //如果是最后一页,显示结束
                    String btnText;
                    // Last parent page: nextType becomes 3 and the label comes from
                    // lastQ2CalBtnText for this question's id.
                    if(nextDataType == 0){
                        String questionId = questionJsonObj.getString("id");
                        activity.nextType = 3;
                        btnText = activity.lastQ2CalBtnText(questionId,nextDataType);
                    }else {
                        // Only the exact value "multiple" marks a multiple-choice question; any
                        // other value takes the single-choice path.
                        String t = questionJsonObj.getString("t");//用来判断是不是多选t的值会是multiple(多选)
                        //多选
                        if("multiple".equals(t)){
                            String userAnswer = questionJsonObj.getString("userAnswer");
                            // Staged picks exist, so the label offers to confirm them and nextType
                            // becomes 1, the same state setMultipleAnswer sets when a pick is
                            // toggled.
                            if(!TextUtils.isEmpty(userAnswer)){
                                //已选择了答案,显示选择完成
                                activity.nextType = 1;
                                btnText = "选择完成";
                            }else {
                                // No staged picks yet: the label is chosen the same way as for a
                                // single-choice question.
                                btnText = activity.nextType2Or3(nextDataType,curChildPagerPos1,uiList,childDataIndex,childDataSize);
                            }
                        }else {//单选
                            btnText = activity.nextType2Or3(nextDataType,curChildPagerPos1,uiList,childDataIndex,childDataSize);
                        }
                    }
                    // The label is emitted once; the subscriber below sets it on the main thread.
                    subscriber.onNext(btnText);
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        activity.btnNext.setText(s+"");
                    }
                });
    }

    /**
     * 如果数据条目较少滑动的时候需要装填下次的页面
     */
    private void loadNextPage() {
        // Builds at most one missing child page per call, the first index not yet built. Example:
        // 5 data entries and 2 views builds index 2, leaving 3 views; once every entry has a view
        // nothing happens.
        int listChildViewCount = listChildView.size();
        int listChildDataCount = listChildData.size();
        if(listChildViewCount < listChildDataCount){
            int loadCount = 1;
            // loadCount limits the loop to one new page even though it scans every index.
            for (int i = 0; i < listChildDataCount; i++) {
                if(i >= listChildViewCount && loadCount > 0){
                    loadCount --;
                    View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i),i);
                    listChildView.add(child_view_item);
                }
            }
            // The adapter gets the whole list again and is refreshed so the pager sees the new
            // page.
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Parses the page JSON into listChildData, builds the material tabs when qdInfo exists, builds
     * the first two child pages, then attaches or refreshes the child adapter. The remaining pages
     * come from loadNextPage as the user swipes.
     */
    private void initData() {
        listChildData = new ArrayList<>();
        // mParam1 is parsed twice, once for uiList and once for qdInfo.
        uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");
        curChildPagerTotal = uiList.size();
        JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");
        // Each entry is stored as its own JSON string so genChildView can parse one page at a
        // time.
        for (int i = 0; i < uiList.size(); i++) {
            String s = uiList.getJSONObject(i).toJSONString();
            listChildData.add(s);
        }

        // Without qdInfo the whole material area is hidden and no tabs are built.
        if(qdInfo != null){
            fl_material_container.setVisibility(View.VISIBLE);
            String[] tabTitles = new String[qdInfo.size()];
            String[] listData = new String[qdInfo.size()];
            for (int i = 0; i < qdInfo.size(); i++) {
                JSONObject jsonObject = qdInfo.getJSONObject(i);
                // label becomes the tab title and text the material body at the same index.
                tabTitles[i] = jsonObject.getString("label");
                listData[i] = jsonObject.getString("text");
            }

            List<View> listMaterialView = new ArrayList<>();
            for (int i = 0; i < listData.length; i++) {
                // One page view per material entry; its text is built by builderText so embedded
                // image tags render as images.
                View view = View.inflate(activity, R.layout.fragment_exer_material, null);
                DraweeTextView tvMaterialContent = (DraweeTextView) view.findViewById(R.id.tv_material_content);
                tvMaterialContentList.add(tvMaterialContent);
                SpannableStringBuilder spannableStringBuilder = builderText(listData[i]);
                tvMaterialContent.setContent(spannableStringBuilder);
                // Tapping an image in the material opens the full-screen preview with that image's
                // URL.
                tvMaterialContent.setOnImageClickListener(new DraweeTextView.ImageClickListener() {
                    @Override
                    public void onImageClick(View widget, String imageUrl, String[] imageUrls, int imageIndex) {
                        Intent intent = new Intent(activity, BigImagePreviewActivity.class);
                        intent.putExtra("imageUrl",imageUrl);
                        startActivity(intent);
                    }
                });
                tvMaterialContent.setTextSize(sp30);
                listMaterialView.add(view);
            }
            // Tab titles come from the same adapter, so tab i shows label i.
            ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView,tabTitles);
            material_viewpager.setAdapter(materialAdapter);
            // Measured with an unspecified size (a spec of 0) before it is laid out.
            material_viewpager.measure(0,0);
            // After the first layout the container's natural height is read once; the listener
            // removes itself first so later layouts do not trigger it. Heights above 40% of the
            // screen are capped there. Example: with a screen height of 2000 a 950 px container
            // becomes 800.
            fl_material_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    fl_material_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    flMaterialContainerInitHeight = fl_material_container.getHeight();
                    if(flMaterialContainerInitHeight > screenHeightPercent4){
                        ViewGroup.LayoutParams layoutParams1 = fl_material_container.getLayoutParams();
                        layoutParams1.height = screenHeightPercent4;
                        fl_material_container.setLayoutParams(layoutParams1);
                    }
                }
            });


            //设置TabLayout上面的自定义View
            textViewList = new ArrayList<>();
            // Each tab gets a centred TextView so its colour can be controlled directly.
            for (int i = 0; i < materialAdapter.getCount(); i++) {
                TextView textView = new TextView(activity);
                textView.setText(materialAdapter.getPageTitle(i));
                textView.setTextSize(SkbApp.style.fontsize(32,false));
                textView.setGravity(Gravity.CENTER);
                // The first tab starts in themeA1 and the rest in black1; after any selection the
                // listener below paints the unselected ones gray1.
                if(i == 0){
                    textView.setTextColor(Style.themeA1);
                }else {
                    textView.setTextColor(Style.black1);
                }
                textViewList.add(textView);
                material_tablayout.getTabAt(i).setCustomView(textView);
            }
            // Recolours every label on selection so only the selected tab shows themeA1.
            material_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    for (int i = 0; i < textViewList.size(); i++) {
                        if(i == position){
                            textViewList.get(i).setTextColor(Style.themeA1);
                        }else {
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

        }else {
            fl_material_container.setVisibility(View.GONE);
        }

        //先只初始化前两个二级页面,其余的在滑动时加载
        for (int i = 0; i < listChildData.size(); i++) {
            // Example: with 5 entries only indexes 0 and 1 are built here.
            if(i < 2){
                View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i),i);
                listChildView.add(child_view_item);
            }
        }

        // The adapter is created once; later calls reuse it and only replace its list.
        if(childPagerAdapter == null){
            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
            vpChildContent.setAdapter(childPagerAdapter);
        }else {
            //外层Fragment暂停的时候，清空了viewpager的数据，如果再次显示的时候需要将数据恢复
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Jumps to a child page without animation; the adapter may hold fewer pages than uiList has
     * entries, since pages are built lazily.
     */
    public void setCurrent(int qdposition) {
        vpChildContent.setCurrentItem(qdposition,false);
    }

    /**
     * @param childViewHolder 全新的一个childViewHolder
     * @param childViewData            外部的数据
     * @return
     */
    private View genChildView(ChildViewHolder childViewHolder, String childViewData,int pagerIndex) {
        /*
         * 每次初始化的时候判断是否存在这样的分组,如果存在,如果存在数据且未提交,则从本地读取answerSelect填入答案
         * 如果存在数据且已提交,因为需要展示UI,所以从本地读取questionsIofo,并设置answerselec和answserStatusCode填入数据
         * 如果不存在这样的分组,UI从json里面读(外层传过来),answerSelect===null
         *
         */
        childViewHolderList.add(childViewHolder);
        // The holder is recorded before its view is built, so childViewHolderList grows in the
        // same order as listChildView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_exam_doexam, null);
        childViewHolder.fragmentEoExercise = (FrameLayout) view.findViewById(R.id.fragment_do_exercise);//最大的容器
        childViewHolder.llTitleContainer = (LinearLayout) view.findViewById(R.id.ll_title_container);//占整个页面上半部分
        childViewHolder.llQvContainer = (LinearLayout) view.findViewById(R.id.ll_qv_container);//占整个页面下半部分
        childViewHolder.tvGroup = (TextView) view.findViewById(R.id.tv_group);//显示的是第几组
        childViewHolder.tvCurrentPos = (TextView) view.findViewById(R.id.tv_current_pos);//显示的是当前组的当前第几题
        childViewHolder.tvSumPos = (TextView) view.findViewById(R.id.tv_sum_pos);//显示的是当前组的当前一共几题
        childViewHolder.tvQuestionContent = (DraweeTextView) view.findViewById(R.id.tv_question_content);//题目的内容(可能含有图片)
        childViewHolder.llOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        childViewHolder.tvQuestionType = (TextView) view.findViewById(R.id.tv_question_type);
        childViewHolder.flFavorite = (FrameLayout) view.findViewById(R.id.fl_favorite);
        childViewHolder.underline = view.findViewById(R.id.underline);
        //收藏按钮
        childViewHolder.ivFavorite  = (ImageView) view.findViewById(R.id.iv_favorite);
        //选择题部分单选或者多选
        childViewHolder.answerA = (ImageView) view.findViewById(R.id.answer_a);//A的背景图片
        childViewHolder.answerTextA = (TextView) view.findViewById(R.id.answer_text_a);//A的内容
        childViewHolder.linearAnswerA = (LinearLayout) view.findViewById(R.id.linear_answer_a);//容器A

        childViewHolder.answerB = (ImageView) view.findViewById(R.id.answer_b);//B的背景图片
        childViewHolder.answerTextB = (TextView) view.findViewById(R.id.answer_text_b);//B的内容
        childViewHolder.linearAnswerB = (LinearLayout) view.findViewById(R.id.linear_answer_b);//容器B

        childViewHolder.answerC = (ImageView) view.findViewById(R.id.answer_c);//C的背景图片
        childViewHolder.answerTextC = (TextView) view.findViewById(R.id.answer_text_c);//C的内容
        childViewHolder.linearAnswerC = (LinearLayout) view.findViewById(R.id.linear_answer_c);//容器C

        childViewHolder.answerD = (ImageView) view.findViewById(R.id.answer_d);//D的背景图片
        childViewHolder.answerTextD = (TextView) view.findViewById(R.id.answer_text_d);//D的内容
        childViewHolder.linearAnswerD = (LinearLayout) view.findViewById(R.id.linear_answer_d);//容器D

        childViewHolder.answerE = (ImageView) view.findViewById(R.id.answer_e);//E的背景图片
        childViewHolder.answerTextE = (TextView) view.findViewById(R.id.answer_text_e);//E的内容
        childViewHolder.linearAnswerE = (LinearLayout) view.findViewById(R.id.linear_answer_e);//容器E

        childViewHolder.answerF = (ImageView) view.findViewById(R.id.answer_f);//F的背景图片
        childViewHolder.answerTextF = (TextView) view.findViewById(R.id.answer_text_f);//F的内容
        childViewHolder.linearAnswerF = (LinearLayout) view.findViewById(R.id.linear_answer_f);//容器F

        childViewHolder.answerG = (ImageView) view.findViewById(R.id.answer_g);//G的背景图片
        childViewHolder.answerTextG = (TextView) view.findViewById(R.id.answer_text_g);//G的内容
        childViewHolder.linearAnswerG = (LinearLayout) view.findViewById(R.id.linear_answer_g);//容器G

        //判断题部分,√-t,×-f
        childViewHolder.answerTrue = (ImageView) view.findViewById(R.id.answer_true);//判断
        childViewHolder.answerTextTrue = (TextView) view.findViewById(R.id.answer_text_true);//判断
        childViewHolder.linearAnswerTrue = (LinearLayout) view.findViewById(R.id.linear_answer_true);//判断

        childViewHolder.answerFalse = (ImageView) view.findViewById(R.id.answer_false);//判断
        childViewHolder.answerTextFalse = (TextView) view.findViewById(R.id.answer_text_false);//判断
        childViewHolder.linearAnswerFalse = (LinearLayout) view.findViewById(R.id.linear_answer_false);//判断

        //未知题型
        childViewHolder.answerTextNo = (TextView) view.findViewById(R.id.answer_text_no);//未知
        childViewHolder.linearAnswerNo = (LinearLayout) view.findViewById(R.id.linear_answer_no);//未知

        childViewHolder.linearChoiceQuestion = (LinearLayout) view.findViewById(R.id.linear_choice_question);//选择题外层
        childViewHolder.trueOrFalseQuestions = (LinearLayout) view.findViewById(R.id.true_or_false_questions);//判断题外层
        childViewHolder.scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        //把选择和判断的图片存放到这个集合里面,等下进解析进去,就可以直接setImageResource()
        childViewHolder.childImageViewList = new ArrayList<>();

        //给选项设置字体大小颜色,背景,容器等
        initChildView(childViewHolder);
        // Times only initChildData and logs the milliseconds.
        startTime = System.currentTimeMillis();
        //将数据设置到UI控件上
        initChildData(childViewHolder,childViewData,pagerIndex);
        endTime = System.currentTimeMillis();
        LogUtil.e("3="+(endTime - startTime));
        return view;
    }

    /**
     * Applies sizes, colours and pressed-state backgrounds, and fills childImageViewList in the
     * order A to G, true, false. It runs before initChildData, which depends on that list.
     */
    private void initChildView(ChildViewHolder childViewHolder) {
        childViewHolder.tvGroup.setTextSize(sp28);
        childViewHolder.tvCurrentPos.setTextSize(sp28);
        childViewHolder.tvSumPos.setTextSize(sp28);
        childViewHolder.tvQuestionType.setTextSize(sp28);

        //选择和判断部分文字大小
        childViewHolder.answerTextA.setTextSize(sp28);
        childViewHolder.answerTextB.setTextSize(sp28);
        childViewHolder.answerTextC.setTextSize(sp28);
        childViewHolder.answerTextD.setTextSize(sp28);
        childViewHolder.answerTextE.setTextSize(sp28);
        childViewHolder.answerTextF.setTextSize(sp28);
        childViewHolder.answerTextG.setTextSize(sp28);
        childViewHolder.answerTextTrue.setTextSize(sp28);
        childViewHolder.answerTextFalse.setTextSize(sp28);
        // The unknown-type row is hidden on every page.
        childViewHolder.linearAnswerNo.setVisibility(View.GONE);
        childViewHolder.answerTextNo.setTextSize(sp28);

        childViewHolder.tvQuestionContent.setTextSize(sp30);

        childViewHolder.tvGroup.setTextColor(Style.gray1);
        childViewHolder.tvCurrentPos.setTextColor(Style.green1);
        childViewHolder.tvSumPos.setTextColor(Style.gray1);
        childViewHolder.tvQuestionType.setTextColor(Style.gray1);
        childViewHolder.tvQuestionContent.setTextColor(Style.gray1);
        childViewHolder.underline.setBackgroundColor(Style.gray4);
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

        childViewHolder.fragmentEoExercise.setBackgroundColor(Style.white1);
        childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
        childViewHolder.llQvContainer.setBackgroundColor(Style.white1);
        childViewHolder.linearChoiceQuestion.setBackgroundColor(Style.white1);
        // Each option row gets a selector that shows gray5 while pressed and white1 otherwise.
        Drawable normal_img = DrawableUtil.generateDrawable(Style.white1, 1);
        Drawable pressed_img = DrawableUtil.generateDrawable(Style.gray5, 1);
        childViewHolder.linearAnswerA.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerB.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerC.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerD.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerE.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerF.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerG.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerTrue.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
        childViewHolder.linearAnswerFalse.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));

        // The order here must stay A to G, true, false, because setSelectImageResource uses
        // position i both for this list and for image_default and image_true.
        childViewHolder.childImageViewList.add(childViewHolder.answerA);
        childViewHolder.childImageViewList.add(childViewHolder.answerB);
        childViewHolder.childImageViewList.add(childViewHolder.answerC);
        childViewHolder.childImageViewList.add(childViewHolder.answerD);
        childViewHolder.childImageViewList.add(childViewHolder.answerE);
        childViewHolder.childImageViewList.add(childViewHolder.answerF);
        childViewHolder.childImageViewList.add(childViewHolder.answerG);
        childViewHolder.childImageViewList.add(childViewHolder.answerTrue);
        childViewHolder.childImageViewList.add(childViewHolder.answerFalse);

    }

    /**
     * Binds one question to its page: header texts, favourite icon, content with images, options
     * and any saved answer from the activity's submit data.
     */
    private void initChildData(final ChildViewHolder childViewHolder,
                               String childViewData,
                               final int pagerIndex){

        // Group index, question index and question object come from the page's data object; the
        // question is also mapped to ExerQuestionsBean for the click handler.
        JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");
        final int cur_group_index = childViewDataJsonObj.getIntValue("cur_group_index");
        final int cur_question_index = childViewDataJsonObj.getIntValue("cur_question_index");
        final JSONObject questionJsonObj = childViewDataJsonObj.getJSONObject("question");
        String groupTitle = childViewDataJsonObj.getString("group_title");
        String question_type = childViewDataJsonObj.getString("question_type");
        final ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj, ExerQuestionsBean.class);
        // The stored record for this question supplies the favourite flag and, when present, an
        // earlier answer.
        final String submitData = activity.getSubmitData(exerQuestionsBean.id);//对应答案
        final JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
        final boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");

        // One listener per page serves every option row and the favourite button, telling them
        // apart by view id. Creating it also appends this page's staged list, which the
        // saved-answer branch below reads by pagerIndex, so it must be created first.
        final ChildPagerClick childPagerClick = new ChildPagerClick(childViewHolder, isFavorite, exerQuestionsBean,cur_group_index,cur_question_index,pagerIndex);
        childViewHolder.flFavorite.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerA.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerB.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerC.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerD.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerE.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerF.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerG.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerTrue.setOnClickListener(childPagerClick);
        childViewHolder.linearAnswerFalse.setOnClickListener(childPagerClick);

        childViewHolder.tvGroup.setText(groupTitle);
        // Indexes are zero-based. Example: cur_question_index 0 in a group of 10 questions shows
        // "1" and "/10".
        childViewHolder.tvCurrentPos.setText(""+(cur_question_index +1));
        childViewHolder.tvSumPos.setText("/"+
                activity.questionsData.get(cur_group_index).questionList.size());
        childViewHolder.tvQuestionType.setText(question_type);
        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);

        //设置题目内容,包含图片表情符号等
        SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c);
        childViewHolder.tvQuestionContent.setContent(builder);
        childViewHolder.tvQuestionContent.setOnImageClickListener(new DraweeTextView.ImageClickListener() {
            @Override
            public void onImageClick(View widget, String imageUrl, String[] imageUrls, int imageIndex) {
                Intent intent = new Intent(activity, BigImagePreviewActivity.class);
                intent.putExtra("imageUrl",imageUrl);
                startActivity(intent);
            }
        });

        //设置选择题ABCDEFG和判断题的选项图片和文字,只显示存在的选项
        initAnswerOptUI(exerQuestionsBean, childViewHolder);
        // A stored answer means the question was answered before: its images are redrawn, and the
        // choice goes back into the group's questionListInfo for single-choice questions or into
        // this page's staged list for multiple-choice ones. Example: a stored "A,C" adds "A" and
        // "C".
        JSONObject answerJsonObj = submitDataJsonObj.getJSONObject("answer");
        if(answerJsonObj != null){
            String answer_a = answerJsonObj.getString("a");//题目对应答案ABCDEFG..
            showParse(answer_a, childViewHolder, exerQuestionsBean);
            if(! "multiple".equals(exerQuestionsBean.t)){//不是多选
                final List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;
                // setAnswer later compares taps against this value to detect a second tap on the
                // same option.
                questionListInfo.get(cur_question_index).answerSelect = answer_a;
            }else {
                String[] split = answer_a.split(",");
                for (int i = 0; i < split.length; i++) {
                    multipleAnswerListOfList.get(pagerIndex).add(split[i]);
                }
            }
        }
    }

    /**
     * 设置选项的图片和文字,并显示对应的选项
     *
     * @param exerQuestionsBean
     * @param childViewHolder
     */
    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, ChildViewHolder childViewHolder) {
        // Only options listed in opt are filled and made visible; a key outside A to G, t and f
        // matches no case and is ignored. Multiple-choice questions use the multiple-choice image
        // set.
        for (int i = 0; i < exerQuestionsBean.a.opt.size(); i++) {
            ExerQuestionsBean.ABean.OptBean optBean = exerQuestionsBean.a.opt.get(i);
            switch (optBean.k) {
                case "A":
                    if("multiple".equals(exerQuestionsBean.t)){
                        childViewHolder.answerA.setImageResource(image_duoxuan_default[0]);
                    }else {
                        childViewHolder.answerA.setImageResource(image_default[0]);
                    }
                    childViewHolder.answerTextA.setText(optBean.c);
                    childViewHolder.linearAnswerA.setVisibility(View.VISIBLE);
                    break;
                case "B":
                    if("multiple".equals(exerQuestionsBean.t)){
                        childViewHolder.answerB.setImageResource(image_duoxuan_default[1]);
                    }else {
                        childViewHolder.answerB.setImageResource(image_default[1]);
                    }
                    childViewHolder.answerTextB.setText(optBean.c);
                    childViewHolder.linearAnswerB.setVisibility(View.VISIBLE);
                    break;
                case "C":
                    if("multiple".equals(exerQuestionsBean.t)){
                        childViewHolder.answerC.setImageResource(image_duoxuan_default[2]);
                    }else {
                        childViewHolder.answerC.setImageResource(image_default[2]);
                    }
                    childViewHolder.answerTextC.setText(optBean.c);
                    childViewHolder.linearAnswerC.setVisibility(View.VISIBLE);
                    break;

                case "D":
                    if("multiple".equals(exerQuestionsBean.t)){
                        childViewHolder.answerD.setImageResource(image_duoxuan_default[3]);
                    }else {
                        childViewHolder.answerD.setImageResource(image_default[3]);
                    }
                    childViewHolder.answerTextD.setText(optBean.c);
                    childViewHolder.linearAnswerD.setVisibility(View.VISIBLE);
                    break;
                case "E":
                    if("multiple".equals(exerQuestionsBean.t)){
                        childViewHolder.answerE.setImageResource(image_duoxuan_default[4]);
                    }else {
                        childViewHolder.answerE.setImageResource(image_default[4]);
                    }
                    childViewHolder.answerTextE.setText(optBean.c);
                    childViewHolder.linearAnswerE.setVisibility(View.VISIBLE);
                    break;
                case "F":
                    if("multiple".equals(exerQuestionsBean.t)){
                        childViewHolder.answerF.setImageResource(image_duoxuan_default[5]);
                    }else {
                        childViewHolder.answerF.setImageResource(image_default[5]);
                    }
                    childViewHolder.answerTextF.setText(optBean.c);
                    childViewHolder.linearAnswerF.setVisibility(View.VISIBLE);
                    break;
                case "G":
                    if("multiple".equals(exerQuestionsBean.t)){
                        childViewHolder.answerG.setImageResource(image_duoxuan_default[6]);
                    }else {
                        childViewHolder.answerG.setImageResource(image_default[6]);
                    }
                    childViewHolder.answerTextG.setText(optBean.c);
                    childViewHolder.linearAnswerG.setVisibility(View.VISIBLE);
                    break;

                //下面是判断题的样式
                case "t":
                    if("multiple".equals(exerQuestionsBean.t)){
                        childViewHolder.answerTrue.setImageResource(image_duoxuan_default[7]);
                    }else {
                        childViewHolder.answerTrue.setImageResource(image_default[7]);
                    }
                    childViewHolder.answerTextTrue.setText(optBean.c);
                    childViewHolder.linearAnswerTrue.setVisibility(View.VISIBLE);
                    break;
                case "f":
                    if("multiple".equals(exerQuestionsBean.t)){
                        childViewHolder.answerFalse.setImageResource(image_duoxuan_default[8]);
                    }else {
                        childViewHolder.answerFalse.setImageResource(image_default[8]);
                    }
                    childViewHolder.answerTextFalse.setText(optBean.c);
                    childViewHolder.linearAnswerFalse.setVisibility(View.VISIBLE);
                    break;

            }
        }
    }

    /**
     * Records only the favourite flag on a new thread: the answer argument is null.
     */
    private void changeFavoriteIcon(final boolean isFavorite,final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.setSubmitData(id,null,isFavorite,0);
            }
        }).start();
    }

    /**
     * 根据收藏状态刷新收藏图标
     */
    private void refreshFavoriteImg(final boolean isFavorite, final ImageView ivFavorite) {
        // Chooses the active or plain icon URL, loads it as a bitmap with the application context,
        // then tints it yellow1 when favourited and gray2 otherwise.
        String icon_url = "";
        if(isFavorite){
            icon_url = favoriteActiveUrl;
        }else {
            icon_url = favoriteUrl;
        }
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

    /**
     * 设置多选题的答案,点击其中一个就显示被选中，再次点击就取消选中，此时尚未点完成
     * @param opt 选项 A, B, C ...
     * @param imgIndex 并不是 opt(A ~ G)表示的索引,而是普通选项图片加选中图片的位置索引(0 ~ 6)，判断题就不用考虑了
     * @param imageView 被点击选项的图片
     * @param pagerIndex 二级页面的索引
     */
    private void setMultipleAnswer(final String opt, final int imgIndex, final ImageView imageView, final int pagerIndex) {
        // Toggles the option in this page's staged list: if present it is removed and shown
        // unselected, otherwise added and shown selected. Example: taps on C, A, C leave ["A"].
        final List<String> multipleAnswerList = multipleAnswerListOfList.get(pagerIndex);//索引相当于pagerIndex
        if(multipleAnswerList.contains(opt)){//如果list包含此选项,则从list里面删除,并设为未选中状态
            multipleAnswerList.remove(opt);
            imageView.setImageResource(image_duoxuan_default[imgIndex]);
        }else {
            multipleAnswerList.add(opt);
            imageView.setImageResource(image_duoxuan_true[imgIndex]);
        }
        //设置"完成选择"按钮
        activity.btnNext.setText("选择完成");
        activity.nextType = 1;//可以"选择完成"
        //将选中的答案保存到Activity的uiData里
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The staged list is joined in tap order and stored under question.userAnswer in
                // this parent page's uiData; sorting happens when the picks are confirmed.
                // Example: picks C then A store "C,A".
                String s = activity.uiData.get(activity.curPagePos);
                JSONObject jsonObject = JsonUtil.toJSONObject(s);
                JSONObject curDataJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(pagerIndex);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < multipleAnswerList.size(); i++) {
                    String answerOpt = multipleAnswerList.get(i);
                    if(i == multipleAnswerList.size() - 1){
                        sb.append(answerOpt);
                    }else {
                        sb.append(answerOpt).append(",");
                    }
                }
                // The parsed uiData entry is updated and written back as a whole string.
                curDataJsonObj.getJSONObject("data").getJSONObject("question").put("userAnswer", sb.toString());
                activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());
            }
        }).start();
    }

    /**
     * 设置答案
     * @param userSelectOpt 用户选择的选项
     * @param exerQuestionsBean 正确答案信息以及解析,科目信息,详情
     * @param isFavorite 是否收藏
     * @param childViewHolder 当前二级页面的ViewHolder
     */
    private void setAnswer(final String userSelectOpt, final ExerQuestionsBean exerQuestionsBean, boolean isFavorite,
                           final ChildViewHolder childViewHolder, final int cur_group_index, final int cur_question_index) {

        // Multiple-choice answers arrive here already confirmed and sorted, so they are saved and
        // the pager moves on without a redraw. For single choice, tapping the option already
        // stored clears it; any other option first moves the pager, then redraws and saves.
        final List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;

        //如果选的答案是多选题答案，那就不用解析,自动跳到下一题
        if("multiple".equals(exerQuestionsBean.t)){
            saveAnswer(userSelectOpt,exerQuestionsBean,isFavorite,cur_group_index,cur_question_index);
            // Moves to the next child page, or from the last child page to the next parent page in
            // the activity's pager. Example: with 5 child pages, position 4 moves the parent pager
            // instead.
            if (curChildPagerTotal - 1 > curChildPagerPos) {
                vpChildContent.setCurrentItem(curChildPagerPos + 1);
            } else {//如果已经是最后一个二级页面
                int currentItem = activity.vpContent.getCurrentItem();
                activity.vpContent.setCurrentItem(currentItem + 1);
            }
        }else {
            //看是否是第二次点击
            if (questionListInfo.get(cur_question_index).answerSelect.equals(userSelectOpt)) {
                // An empty option clears every highlight through showParse's default case and
                // makes saveAnswer delete the stored record.
                showParse("", childViewHolder, exerQuestionsBean);
                saveAnswer("",exerQuestionsBean,isFavorite,cur_group_index,cur_question_index);
            } else {
                if (curChildPagerTotal - 1 > curChildPagerPos) {
                    vpChildContent.setCurrentItem(curChildPagerPos + 1);
                } else {//如果已经是最后一个二级页面
                    int currentItem = activity.vpContent.getCurrentItem();
                    activity.vpContent.setCurrentItem(currentItem + 1);
                }
                // The page just left is redrawn after the pager starts moving, so its highlight is
                // in place if the user swipes back.
                showParse(userSelectOpt, childViewHolder, exerQuestionsBean);
                saveAnswer(userSelectOpt,exerQuestionsBean,isFavorite,cur_group_index,cur_question_index);
            }
        }

    }

    /**
     *
     * @param userSelectOpt 用户选择的选项,ABCD..或者t,f
     * @param exerQuestionsBean 每一个小的question
     * @param isFavorite 是否收藏
     * @param cur_group_index 题组的索引
     * @param cur_question_index 题目在组内的索引
     */
    private void saveAnswer(final String userSelectOpt,final ExerQuestionsBean exerQuestionsBean,boolean isFavorite,
                            final int cur_group_index,final int cur_question_index){
        // The group's list is looked up on the calling thread; the writes below happen on a new
        // thread.
        final List<ExerGroupBean.QuestionBean> questionListInfo = activity.questionsData.get(cur_group_index).questionListInfo;

        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                // Result codes: 1 when the choice equals the correct answer a.a, 2 for any other
                // non-empty choice, -1 for an empty one. Only a correct answer records the score
                // a.s. Example: correct answer "A,C" with choice "A,C" gives 1, "A" gives 2, ""
                // gives -1.
                if (exerQuestionsBean.a.a.equals(userSelectOpt)) {
                    result = 1;//回答正确
                    questionListInfo.get(cur_question_index).answerSelect = userSelectOpt;
                    questionListInfo.get(cur_question_index).answerStatusCode = 1;
                    questionListInfo.get(cur_question_index).answerScore = exerQuestionsBean.a.s;//答对加分
                } else if (! userSelectOpt.equals("")) {//userSelectOpt.equals("")就说明再次点击了已选答案将选择取消了
                    result = 2;//回答错误
                    questionListInfo.get(cur_question_index).answerSelect = userSelectOpt;
                    questionListInfo.get(cur_question_index).answerStatusCode = 2;
                } else {//再次取消
                    result = -1;
                    questionListInfo.get(cur_question_index).answerSelect = "";
                    questionListInfo.get(cur_question_index).answerStatusCode = 0;
                }

                // A non-empty choice is submitted as a map with keys a (choice), r (result), g
                // (group index) and s (score, 0 unless correct); an empty one removes the
                // question's record.
                if(result != -1){
                    Map<String, Object> mapV = new HashMap<>();
                    mapV.put("a", userSelectOpt);
                    mapV.put("r", result);
                    mapV.put("g", cur_group_index);
                    mapV.put("s", result == 1 ? exerQuestionsBean.a.s : 0.0f);
                    //提交答案，前面为题目id ，后面为答案数据
                    activity.setSubmitData(exerQuestionsBean.id,new JSONObject(mapV), isFavorite, 0);
                }else {
                    activity.deleteSubmitDataById(exerQuestionsBean.id);
                }
            }
        }).start();
    }

    /**
     * 多选题的时候点击完成
     *
     */
    public void choose2complete() {
        // Reads the staged picks of the current child page on an io thread, sorts them, clears
        // userAnswer in uiData, then on the main thread rebuilds the question from listChildData
        // and passes the sorted string to setAnswer. Clearing keeps the idle handler from
        // submitting the same picks again.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String s = activity.uiData.get(activity.curPagePos);
                JSONObject jsonObject = JsonUtil.toJSONObject(s);
                JSONObject questionJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(curChildPagerPos).getJSONObject("data").getJSONObject("question");
                String userAnswer = questionJsonObj.getString("userAnswer");
                // Arrays.sort orders strings lexicographically, so single letters end in A-to-G
                // order. Example: "C,A" becomes "A,C".
                String[] split = userAnswer.split(",");
                Arrays.sort(split);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    if(i == split.length - 1){
                        sb.append(split[i]);
                    }else {
                        sb.append(split[i]).append(",");
                    }
                }
                questionJsonObj.put("userAnswer","");
                activity.uiData.set(activity.curPagePos, jsonObject.toJSONString());
                subscriber.onNext(sb.toString());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        ChildViewHolder curChildViewHolder = childViewHolderList.get(curChildPagerPos);
                        String childPagerCurData = listChildData.get(curChildPagerPos);
                        JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
                        // The favourite flag is re-read from the submit data for this question's
                        // id.
                        boolean isFavorite = JsonUtil.toJSONObject(activity.getSubmitData(questionDataJsonObj.getJSONObject("question").getString("id"))).getBooleanValue("favorite");
                        int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
                        int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
                        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);
                        setAnswer(s,exerQuestionsBean,isFavorite,curChildViewHolder,cur_group_index,cur_question_index);
                    }
                });
    }

    /**
     * 根据用户选择的选项刷新选项图片
     */
    public void showParse(String userSelectOpt, ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean) {
        // For multiple-choice questions each comma-separated option gets its selected image, and
        // options not named keep their current image. For any other type, setSelectImageResource
        // highlights the one option and resets the rest.
        if("multiple".equals(exerQuestionsBean.t)){
            //多选的时候传入的是逗号分隔的多个选项
            String[] split = userSelectOpt.split(",");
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
        }else {
            switch (userSelectOpt) {
                case "A":
                    setSelectImageResource(0,childViewHolder.childImageViewList);
                    break;
                case "B":
                    setSelectImageResource(1,childViewHolder.childImageViewList);
                    break;
                case "C":
                    setSelectImageResource(2,childViewHolder.childImageViewList);
                    break;
                case "D":
                    setSelectImageResource(3,childViewHolder.childImageViewList);
                    break;
                case "E":
                    setSelectImageResource(4,childViewHolder.childImageViewList);
                    break;
                case "F":
                    setSelectImageResource(5,childViewHolder.childImageViewList);
                    break;
                case "G":
                    setSelectImageResource(6,childViewHolder.childImageViewList);
                    break;
                case "t":
                    setSelectImageResource(7,childViewHolder.childImageViewList);
                    break;
                case "f":
                    setSelectImageResource(8,childViewHolder.childImageViewList);
                    break;
                // Any other value, including an empty string, uses an index no image has, so every
                // option shows its unselected image.
                default:
                    setSelectImageResource(100,childViewHolder.childImageViewList);
                    break;
            }
        }
    }

    /**
     * Gives position index its selected image and every other position its unselected one; the
     * list order must match image_default and image_true. Example: index 2 highlights C only.
     */
    public void setSelectImageResource(int index, List<ImageView> childImageViewList) {
        for (int i = 0; i < childImageViewList.size(); i++) {
            if(i == index){
                childImageViewList.get(i).setImageResource(image_true[i]);
            }else {
                childImageViewList.get(i).setImageResource(image_default[i]);
            }
        }
    }

    /**
     * Performs the same sort-and-clear as choose2complete for a given parent and child page but
     * ends in saveAnswer alone, with no redraw and no page move. The idle handler uses it for
     * picks left on a page the user swiped away from.
     */
    public void showParse2ChildPage(int parentPagerPos,int childPagerPos) {
        LogUtil.e(getClass().getSimpleName());
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String s = activity.uiData.get(parentPagerPos);
                JSONObject jsonObject = JsonUtil.toJSONObject(s);
                JSONObject questionJsonObj = jsonObject.getJSONArray("uiList").getJSONObject(childPagerPos).getJSONObject("data").getJSONObject("question");
                String userAnswer = questionJsonObj.getString("userAnswer");
                String[] split = userAnswer.split(",");
                Arrays.sort(split);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    if(i == split.length - 1){
                        sb.append(split[i]);
                    }else {
                        sb.append(split[i]).append(",");
                    }
                }
                questionJsonObj.put("userAnswer","");
                activity.uiData.set(parentPagerPos, jsonObject.toJSONString());
                subscriber.onNext(sb.toString());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // listChildData supplies the group and question indexes for the same child
                        // page.
                        String childPagerCurData = listChildData.get(childPagerPos);
                        JSONObject questionDataJsonObj = JsonUtil.toJSONObject(childPagerCurData).getJSONObject("data");
                        int cur_group_index = questionDataJsonObj.getIntValue("cur_group_index");
                        int cur_question_index = questionDataJsonObj.getIntValue("cur_question_index");
                        boolean isFavorite = JsonUtil.toJSONObject(activity.getSubmitData(questionDataJsonObj.getJSONObject("question").getString("id"))).getBooleanValue("favorite");
                        ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionDataJsonObj.getJSONObject("question"), ExerQuestionsBean.class);
                        // The sorted picks are graded and stored without touching the page's
                        // images.
                        saveAnswer(s,exerQuestionsBean,isFavorite,cur_group_index,cur_question_index);
                    }
                });
    }

    /**
     * Views of one child page; one holder exists per built page, kept in childViewHolderList.
     */
    class ChildViewHolder {
        FrameLayout fragmentEoExercise;
        LinearLayout llTitleContainer;
        LinearLayout llQvContainer;
        TextView     tvGroup;
        TextView     tvCurrentPos;
        TextView     tvSumPos;
        DraweeTextView tvQuestionContent;
        LinearLayout llOrder;
        TextView tvQuestionType;
        FrameLayout flFavorite;
        View underline;
        ImageView ivFavorite;
        ImageView answerA;
        TextView  answerTextA;
        LinearLayout linearAnswerA;
        ImageView answerB;
        TextView  answerTextB;
        LinearLayout linearAnswerB;
        ImageView answerC;
        TextView  answerTextC;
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
        TextView  answerTextG;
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
        ScrollView   scroll_view;
        /**
         * Option images in the order A to G, true, false, filled by initChildView.
         */
        List<ImageView>     childImageViewList;


    }

    /**
     * Click handler for one child page. It keeps its own favourite flag, toggled on each favourite
     * tap and passed with later answers. Rows A to G go to setMultipleAnswer for multiple-choice
     * questions and to setAnswer otherwise; true and false always go to setAnswer.
     */
    public class ChildPagerClick implements View.OnClickListener {

        private ChildViewHolder     childViewHolder;
        private boolean             isFavorite;
        private ExerQuestionsBean   exerQuestionsBean;
        private int cur_group_index;
        private int cur_question_index;
        private int pagerIndex;

        public ChildPagerClick(ChildViewHolder childViewHolder,boolean isFavorite,ExerQuestionsBean exerQuestionsBean,int cur_group_index,int cur_question_index,int pagerIndex){
            this.childViewHolder = childViewHolder;
            this.isFavorite = isFavorite;
            this.exerQuestionsBean = exerQuestionsBean;
            this.cur_group_index = cur_group_index;
            this.cur_question_index = cur_question_index;
            this.pagerIndex = pagerIndex;
            // Appends this page's staged list; its position equals pagerIndex as long as pages are
            // built in ascending order, as initData and loadNextPage do.
            List<String> multipleAnswerList = new ArrayList<>();
            multipleAnswerListOfList.add(multipleAnswerList);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.fl_favorite:
                    // The icon updates at once while the flag is stored on a background thread.
                    isFavorite = !isFavorite;
                    refreshFavoriteImg(isFavorite,childViewHolder.ivFavorite);
                    changeFavoriteIcon(isFavorite,exerQuestionsBean.id);
                    break;
                case R.id.linear_answer_a:
                    if("multiple".equals(exerQuestionsBean.t)){
                        // imgIndex 0 selects the A images in the multiple-choice arrays; B to G
                        // use 1 to 6.
                        setMultipleAnswer("A",0,childViewHolder.answerA,pagerIndex);
                    }else {
                        setAnswer("A", exerQuestionsBean, isFavorite, childViewHolder,cur_group_index,cur_question_index);
                    }
                    break;
                case R.id.linear_answer_b:
                    if("multiple".equals(exerQuestionsBean.t)){
                        setMultipleAnswer("B",1,childViewHolder.answerB,pagerIndex);
                    }else {
                        setAnswer("B", exerQuestionsBean, isFavorite, childViewHolder,cur_group_index,cur_question_index);
                    }
                    break;
                case R.id.linear_answer_c:
                    if("multiple".equals(exerQuestionsBean.t)){
                        setMultipleAnswer("C",2,childViewHolder.answerC,pagerIndex);
                    }else {
                        setAnswer("C", exerQuestionsBean, isFavorite, childViewHolder,cur_group_index,cur_question_index);
                    }
                    break;
                case R.id.linear_answer_d:
                    if("multiple".equals(exerQuestionsBean.t)){
                        setMultipleAnswer("D",3,childViewHolder.answerD,pagerIndex);
                    }else {
                        setAnswer("D", exerQuestionsBean, isFavorite, childViewHolder,cur_group_index,cur_question_index);
                    }
                    break;
                case R.id.linear_answer_e:
                    if("multiple".equals(exerQuestionsBean.t)){
                        setMultipleAnswer("E",4,childViewHolder.answerE,pagerIndex);
                    }else {
                        setAnswer("E", exerQuestionsBean, isFavorite, childViewHolder,cur_group_index,cur_question_index);
                    }
                    break;
                case R.id.linear_answer_f:
                    if("multiple".equals(exerQuestionsBean.t)){
                        setMultipleAnswer("F",5,childViewHolder.answerF,pagerIndex);
                    }else {
                        setAnswer("F", exerQuestionsBean, isFavorite, childViewHolder,cur_group_index,cur_question_index);
                    }
                    break;
                case R.id.linear_answer_g:
                    if("multiple".equals(exerQuestionsBean.t)){
                        setMultipleAnswer("G",6,childViewHolder.answerG,pagerIndex);
                    }else {
                        setAnswer("G", exerQuestionsBean, isFavorite, childViewHolder,cur_group_index,cur_question_index);
                    }
                    break;

                case R.id.linear_answer_true:
                    setAnswer("t", exerQuestionsBean, isFavorite, childViewHolder,cur_group_index,cur_question_index);
                    break;
                case R.id.linear_answer_false:
                    setAnswer("f", exerQuestionsBean, isFavorite, childViewHolder,cur_group_index,cur_question_index);
                    break;
            }
        }
    }
    /**
     * Resizes the material container by dragging the handle. Movement within clickLimitValue
     * pixels of the down point is treated as a click, and performClick runs on release; once
     * beyond that, the gesture stays a drag until the next down.
     */
    private class StackViewTouchListener implements View.OnTouchListener {

        private float dY = 0;
        private float downY = 0;
        private View stackView;
        private int clickLimitValue;
        private int lastY = 0;
        private boolean isClickState;

        StackViewTouchListener(View stackView,int clickLimitValue) {
            this.stackView = stackView;
            this.clickLimitValue = clickLimitValue;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = false;
            float rawYf = event.getRawY();
            int rawY = (int)event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClickState = true;
                    downY = rawYf;
                    //记录手指按下时与控件位置的偏移
                    dY = stackView.getY() - event.getRawY();
                    lastY = rawY;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if(isClickState){
                        stackView.performClick();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int offsetY = rawY - lastY;
                    // Once isClickState turns false it stays false for the gesture, because this
                    // branch also requires it to be true.
                    if (Math.abs(rawYf - downY) < clickLimitValue && isClickState) {
                        isClickState = true;
                    } else {
                        isClickState = false;
                        // The height changes by the finger's movement since the last event,
                        // clamped to at least 100 px and at most 60% of the screen. Example:
                        // height 500 and a 30 px move down gives 530; a result of 1300 with a 1200
                        // cap gives 1200.
                        ViewGroup.LayoutParams layoutParams2 = fl_material_container.getLayoutParams();
                        int ll_material_container_height = fl_material_container.getHeight();
                        ll_material_container_height += offsetY;
                        if(ll_material_container_height < 100){
                            layoutParams2.height = 100;
                        }else if(ll_material_container_height > screenHeightPercent6){
                            layoutParams2.height = screenHeightPercent6;
                        }else {
                            layoutParams2.height = ll_material_container_height;
                        }
                        fl_material_container.setLayoutParams(layoutParams2);
                    }
                    // lastY advances on every move, so offsets are per event rather than from the
                    // down point.
                    lastY = rawY;
                    break;
                // Other actions return false so they are not consumed.
                default:
                    return handled;
            }
            // Returning true keeps the rest of the gesture coming to this listener.
            return true;
        }

    }

    /**
     * 获取整个标题的内容
     *
     * @param content 整个文档
     * @return
     */
    @NonNull
    private SpannableStringBuilder builderText(String content) {
        // Splits the content into text and image-tag pieces and appends text as is; each image tag
        // becomes a "[img]" placeholder covered by a DraweeSpan sized from the size in the tag.
        List<String> list = trimTextContent(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int topMargin = DensityUtil.dp2px(activity,0);
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if(str.startsWith("[img")){
                int start = builder.length();
                builder.append("[img]");
                // Drops the leading "[img=" (five characters) and the trailing "]".
                String imgUrl = str.substring(5, str.length() - 1);
                Pattern imgPattern = Pattern.compile("\\(\\d+,\\d+\\)");
                Matcher imgMatcher = imgPattern.matcher(imgUrl);
                // A tag without a "(w,h)" size uses 100 by 100.
                String width_height = "(100,100)";
                if(imgMatcher.find()){
                    width_height = imgMatcher.group();
                }
                // The size part is removed, leaving the URL alone.
                imgUrl = imgUrl.replace(width_height,"");
                String[] w_h = width_height.substring(1, width_height.length() - 1).split(",");
                int width = Integer.parseInt(w_h[0]);
                int height = Integer.parseInt(w_h[1]);
                float ratio =  width * 1.0f / height;
                int layoutWidth;
                // Images are laid out at twice their stated width, capped at the padded screen
                // width, and the height follows the aspect ratio. Example: "(300,200)" with a 1008
                // px limit gives ratio 1.5, width 600, height 400; "(800,400)" gives width 1008,
                // height 504.
                if(width * 2 < screentWidthNoPadding){
                    layoutWidth = width * 2;
                }else {
                    layoutWidth = screentWidthNoPadding;
                }
                int newHeight = (int) (layoutWidth / ratio);
                DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl,true)
                        .setLayout(layoutWidth, newHeight)
                        .setMargin(0,topMargin,0)
                        .build();
                // The span covers exactly the five placeholder characters just appended.
                builder.setSpan(imageSpan,start,builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                builder.append(str);
            }
        }
        return builder;
    }

    /**
     * Splits content around image tags and returns the pieces in order: text segment i, then tag
     * i. Text next to a tag gets a newline on the side facing the tag if it lacks one, so images
     * sit on their own lines. Example: "ab[img=u]cd" gives "ab\n", "[img=u]", "\ncd".
     */
    private List<String> trimTextContent(String content) {
        List<String> resultList = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        // Matches "[img=", at least one character, then the shortest run up to the first "]".
        String regex = "\\[img=..*?\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()){
            picList.add(matcher.group());
        }
        // Limit -1 keeps empty leading and trailing segments, so there is one more segment than
        // tags and tag i can follow segment i. Example: "[img=u]" alone splits into "" and "",
        // giving "", "[img=u]", "".
        String[] split = content.split(regex, -1);
        for (int i = 0; i < split.length; i++) {
            String text = split[i];
            // Empty segments are still added, as empty strings, to keep the segment and tag order.
            if(!TextUtils.isEmpty(text)){
                int startChar = text.charAt(0);
                //不是第一段且开头没有换行时,在前面补一个\n
                if(i > 0 && startChar != 10){
                    text = '\n' + text;
                }
                //不是最后一段且末尾没有换行时,在后面补一个\n
                int endChar = text.charAt(text.length() - 1);
                if(i < split.length - 1 && endChar != 10){
                    text = text + '\n';
                }
            }
            resultList.add(text);
            // The final segment has no tag after it, so this adds nothing on the last pass.
            if(picList.size() > 0 && picList.size() > i){
                resultList.add(picList.get(i));
            }
        }
        /*
         * 内容只有图片时,直接加入所有图片
         */
        if(picList.size() > 0 && split.length == 0){
            for (int i = 0; i < picList.size(); i++) {
                resultList.add(picList.get(i));
            }
        }
        return resultList;
    }

}
