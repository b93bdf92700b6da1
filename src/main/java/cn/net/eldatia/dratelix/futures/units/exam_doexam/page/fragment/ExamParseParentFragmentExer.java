package cn.net.eldatia.dratelix.futures.units.exam_doexam.page.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerQuestionsBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.NoteBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.BigImagePreviewActivity;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.ErrorCorrectionActivity;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.WriteNoteActivity;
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
 * 试题详情父Fragment
 */
public class ExamParseParentFragmentExer extends ExamParseBaseFragment {
    /**
     * Bundle key under which newInstance stores the page JSON string and onCreate copies it back
     * into mParam1, so the JSON survives the fragment being recreated from its arguments.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Raw JSON for this parent page. initData parses it twice, once for the "uiList" array and
     * once for the optional "qdInfo" array, so it has to be present in the arguments before
     * startBindData reaches initData.
     */
    private String mParam1;
    private View mView;
    /**
     * Pager holding one view per child question. It is public, and setCurrent also moves it, so
     * code outside this class can change the visible child.
     */
    public ExerChildViewPager vpChildContent;
    private FrameLayout flContainer;
    private FrameLayout flLoading;
    private LinearLayout llPageContent;
    /**
     * Drag handle for the material panel. initView attaches a StackViewTouchListener to it, and
     * every drag on it changes the height of fl_material_container.
     */
    private LinearLayout buttom_tuodong;
    private TabLayout material_tablayout;
    private WrapHeightViewPager material_viewpager;
    /**
     * Material panel whose height is managed in code. The first layout caps it at
     * screenHeightPercent4, and later drags clamp it between 100 px and screenHeightPercent6.
     * initData sets it to GONE when the page has no qdInfo.
     */
    private FrameLayout fl_material_container;
    private View tablayout_underline;
    private FrameLayout tablayout_container;

    /**
     * Text sizes copied from the activity in initView. initChildView applies them to every child
     * page, so initView must run before the first genChildView call; initData is only ever called
     * after initView.
     */
    private int sp24;
    private int sp28;
    private int sp30;
    private int sp32;

    /**
     * Icon URLs copied from the activity in initView. refreshFavoriteImg chooses between the two
     * favorite URLs, and initChildData tints the question and write-note icons from the other two.
     */
    private String favoriteActiveUrl;
    private String favoriteUrl;
    private String questionUrl;
    private String writenoteUrl;

    private ExerciseChildPagerAdapter childPagerAdapter;
    /**
     * Option icons for questions whose t is not "multiple", in a fixed slot order that every
     * image_* array below shares: keys "A" to "G" use slots 0 to 6, key "t" uses slot 7 and key
     * "f" uses slot 8. initAnswerOptUI sets these before any marking.
     */
    private int[] image_default = new int[]{R.drawable.answer_a, R.drawable.answer_b, R.drawable.answer_c, R.drawable.answer_d, R.drawable.answer_e,
        R.drawable.answer_f, R.drawable.answer_g, R.drawable.npd_1, R.drawable.npd_2};

    /**
     * Icons that showParse puts on the option named by the question's a.a when the question is not
     * "multiple"; same slot order as image_default.
     */
    private int[] image_true = new int[]{R.drawable.r_1, R.drawable.r_2, R.drawable.r_3, R.drawable.r_4, R.drawable.r_5,
        R.drawable.r_6, R.drawable.r_7, R.drawable.rpd_1, R.drawable.rpd_2};

    /**
     * Icons showParse puts on the user's chosen option of a non-"multiple" question when the
     * result code is 0, drawn over the default icon of that option.
     */
    private int[] image_false = new int[]{R.drawable.w_1, R.drawable.w_2, R.drawable.w_3, R.drawable.w_4, R.drawable.w_5, R.drawable.w_6,
        R.drawable.w_7, R.drawable.wpd_1, R.drawable.wpd_2};

    /**
     * Icons for options of a "multiple" question that the user chose but that are not among the
     * comma-separated keys in a.a; applied only when the result code is 0. There are seven
     * entries, one per key from A to G.
     */
    private int[] image_duoxuan_false = new int[]{R.drawable.dc_1, R.drawable.dc_2, R.drawable.dc_3, R.drawable.dc_4, R.drawable.dc_5, R.drawable.dc_6,
        R.drawable.dc_7};

    /**
     * Icons for options of a "multiple" question that the user chose and that are also in a.a;
     * used only on a result code of 0 so that correct picks inside a wrong answer stand out.
     */
    private int[] image_duoxuan_tAndf = new int[]{R.drawable.ddc_1, R.drawable.ddc_2, R.drawable.ddc_3, R.drawable.ddc_4, R.drawable.ddc_5, R.drawable.ddc_6,
        R.drawable.ddc_7};

    /**
     * Icons showParse sets on every key listed in a.a for a "multiple" question before the user's
     * picks are laid over them.
     */
    private int[] image_duoxuan_true = new int[]{R.drawable.dr_1, R.drawable.dr_2, R.drawable.dr_3, R.drawable.dr_4, R.drawable.dr_5, R.drawable.dr_6,
        R.drawable.dr_7};

    /**
     * Starting icons for "multiple" questions, chosen by initAnswerOptUI instead of image_default
     * whenever the question's t equals "multiple".
     */
    private int[] image_duoxuan_default = new int[]{R.drawable.dn_1, R.drawable.dn_2, R.drawable.dn_3, R.drawable.dn_4, R.drawable.dn_5, R.drawable.dn_6,
        R.drawable.dn_7};

    /**
     * Child page views built so far, in page order. Its size is the index of the next page to
     * build, and loadNextPage compares that size with listChildData.size() to decide whether
     * anything remains to build.
     */
    private List<View> listChildView = new ArrayList<>();
    /**
     * Number of uiList entries on this page, set once in initData. curChildPagerPos just below is
     * updated in onPageSelected and read when refreshParentBottomButton runs.
     */
    public int curChildPagerTotal = 0;
    public int curChildPagerPos = 0;
    /**
     * lastChildPagePos records the page that was selected before the current one. tempChildPagePos
     * records the last page that triggered loadNextPage, so that returning to idle on the same
     * page does not load again.
     */
    private int lastChildPagePos = 0;
    private int tempChildPagePos = 0;

    /**
     * One JSON string per uiList entry, re-serialised from the parsed array; the index here equals
     * the child page index passed to genChildView.
     */
    private List<String> listChildData;
    /**
     * These lists grow in the order the child pages are created: genChildView adds each holder,
     * initChildData adds each note adapter, and initData adds each material text view.
     */
    private List<ChildViewHolder> childViewHolderList = new ArrayList<>();
    private List<DraweeTextView> tvMaterialContentList = new ArrayList<>();
    private List<TextView> textViewList;
    private List<ExerNoteAdapter> noteAdapterList = new ArrayList<>();

    /**
     * Height limits for the material panel and the usable image width, all computed in initView.
     * For example, a screenHeight of 2000 gives 1200 and 800, and screentWidthNoPadding is the
     * screen width minus 24 dp converted to pixels.
     */
    private int screenHeightPercent6;
    private int screenHeightPercent4;
    private int screentWidthNoPadding;
    private int flMaterialContainerInitHeight;
    private JSONArray uiList;

    /**
     * Tells a tap apart from a drag on the handle. While the finger stays less than
     * clickLimitValue raw pixels from where it went down, the gesture counts as a tap, and
     * performClick fires on up or cancel. Once the finger goes past that distance the gesture is a
     * drag for the rest of its events, and each move adds the finger's travel since the previous
     * event to the panel height.
     */
    private class StackViewTouchListener implements View.OnTouchListener {
        private View stackView;
        private float dY = 0;
        private float downY = 0;
        private int lastY = 0;
        private boolean isClickState;
        private int clickLimitValue;

        StackViewTouchListener(View stackView, int clickLimitValue) {
            this.stackView = stackView;
            this.clickLimitValue = clickLimitValue;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Both values come from getRawY, which is screen-relative, so moving the panel does
            // not change the readings. The float Y is compared with downY for the tap threshold;
            // the int rawY is compared with lastY for the per-event offset.
            float Y = event.getRawY();
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isClickState = true;
                    downY = Y;
                    dY = stackView.getY() - event.getRawY();
                    lastY = rawY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The offset is measured from the previous event, not from the down point, so
                    // the height follows the finger step by step. For example, a height of 500 and
                    // a move of 30 px downward gives 530.
                    int offsetY = rawY - lastY;//Y轴偏移量
                    // Once isClickState is false this test fails for the rest of the gesture, so a
                    // drag stays a drag even if the finger comes back inside the threshold, and no
                    // click fires on release.
                    if (Math.abs(Y - downY) < clickLimitValue && isClickState) {
                        isClickState = true;
                    } else {
                        isClickState = false;
                        ViewGroup.LayoutParams layoutParams2 = fl_material_container.getLayoutParams();
                        int ll_material_container_height = fl_material_container.getHeight() + offsetY;//计算偏移后的高度
                        // Clamps the new height to the range 100 px to screenHeightPercent6. With
                        // a screenHeight of 2000, a computed 1250 becomes 1200 and a computed 80
                        // becomes 100.
                        if (ll_material_container_height < 100) {
                            layoutParams2.height = 100;
                        } else if (ll_material_container_height > screenHeightPercent6) {
                            layoutParams2.height = screenHeightPercent6;
                        } else {
                            layoutParams2.height = ll_material_container_height;
                        }
                        fl_material_container.setLayoutParams(layoutParams2);
                    }
                    // lastY is updated in both branches. When the threshold is first crossed, the
                    // first resize therefore uses only the travel since the previous event, not
                    // the whole distance from the down point.
                    lastY = rawY;
                    break;

                // A cancelled gesture is handled like a release, so a tap that the parent cancels
                // still produces a click.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (isClickState) {
                        stackView.performClick();
                    }
                    break;
                // Actions other than down, move, up and cancel are left unconsumed. Returning true
                // for ACTION_DOWN is what keeps the later move and up events coming to this
                // handle.
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * Standard fragment factory. The JSON goes into the arguments Bundle rather than a field, so
     * onCreate can read it again after the system recreates the fragment.
     */
    public static ExamParseParentFragmentExer newInstance(String param1) {
        ExamParseParentFragmentExer fragment = new ExamParseParentFragmentExer();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Left empty; all loading for this page happens synchronously inside startBindData.
     */
    @Override
    public void fetchData() {

    }

    @Override
    protected View getSuccessView() {
        // Only inflates the layout, binds the container views and applies theme colours. The pager
        // listener, the material tabs and the child pages are set up later in startBindData.
        mView = View.inflate(activity, R.layout.fragment_exer_doexercise_parent, null);
        llPageContent = mView.findViewById(R.id.ll_page_content);
        flContainer = mView.findViewById(R.id.fl_container);
        flLoading = mView.findViewById(R.id.fl_loading);
        buttom_tuodong = mView.findViewById(R.id.buttom_tuodong);
        vpChildContent = mView.findViewById(R.id.vp_child_content);
        material_tablayout = mView.findViewById(R.id.material_tablayout);
        material_viewpager = mView.findViewById(R.id.material_viewpager);
        fl_material_container = mView.findViewById(R.id.fl_material_container);
        tablayout_underline = mView.findViewById(R.id.tablayout_underline);
        tablayout_container = mView.findViewById(R.id.tablayout_container);

        flLoading.setBackgroundColor(Style.white1);

        flContainer.setBackgroundColor(Style.white1);
        material_tablayout.setBackgroundColor(Style.white1);
        material_tablayout.setTabTextColors(Style.gray1, Style.themeA1);
        material_tablayout.setSelectedTabIndicatorColor(Style.themeA1);
        tablayout_container.setBackgroundColor(Style.white1);
        tablayout_underline.setBackgroundColor(Style.gray4);
        fl_material_container.setBackgroundColor(Style.gray5);
        return mView;
    }

    @Override
    public void startBindData() {
        // Runs the setup only when the base class reports that the view exists and binding was
        // requested, and only until isDataInitiated is set. isAdded() guards the activity reads in
        // initView and initData.
        if (isViewInitiated && isStartBindData && !isDataInitiated) {
            if (isAdded()) {
                llPageContent.setVisibility(View.INVISIBLE);
                flLoading.setVisibility(View.VISIBLE);
                initView();
                initData();
                flLoading.setVisibility(View.INVISIBLE);
                llPageContent.setVisibility(View.VISIBLE);
                isDataInitiated = true;
            }
        }
    }

    /**
     * Copies the shared sizes and URLs from the activity before anything else, because
     * initChildView and initChildData read them when initData builds the first pages.
     */
    private void initView() {
        sp24 = activity.sp24;
        sp28 = activity.sp28;
        sp30 = activity.sp30;
        sp32 = activity.sp32;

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
                // Positions are updated before the button refresh starts so that the background
                // task sees the new child index when it copies curChildPagerPos.
                lastChildPagePos = curChildPagerPos;
                curChildPagerPos = position;
                refreshParentBottomButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        LogUtil.i("viewpager空闲状态");
                        // Loads at most one page for each change of settled position. For example,
                        // settling on page 1 after page 0 loads one page and sets tempChildPagePos
                        // to 1; settling on page 1 again loads nothing.
                        if (tempChildPagePos != curChildPagerPos) {
                            tempChildPagePos = curChildPagerPos;
                            loadNextPage();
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

        // With a screenHeight of 2000 these give 1200 and 800. The truncating casts keep the
        // limits at or below the exact fractions.
        screenHeightPercent6 = (int) (activity.screenHeight * 0.6);
        screenHeightPercent4 = (int) (activity.screenHeight * 0.4);
        screentWidthNoPadding = activity.screentWidth - DensityUtil.dp2px(activity, 24);

        // Movement of less than 9 raw pixels counts as a tap on the handle; anything beyond that
        // resizes the material panel.
        buttom_tuodong.setOnTouchListener(new StackViewTouchListener(buttom_tuodong, 9));

        // The tab layout is linked to the material pager before initData sets that pager's
        // adapter. initData then calls getTabAt(i) for every adapter page and relies on those tabs
        // already existing.
        material_tablayout.setupWithViewPager(material_viewpager);
        material_tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * 在后台计算父页面“下一题”按钮的文本并更新
     */
    private void refreshParentBottomButton() {
        // The button text is worked out on a new thread from the activity's uiData. nextDataType
        // is the type of the first uiList entry on the next parent page; it stays 0 when this is
        // the last parent page or the next page does not parse. A value is emitted only when this
        // page's first entry has type 3, so other pages leave btnNext unchanged.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                int curPagePos = activity.curPagePos;
                // Copies the child index once at the start so that every lookup in this run uses
                // the same page, even if the user swipes while the task runs.
                int curChildPagerPos = ExamParseParentFragmentExer.this.curChildPagerPos;
                String parentCurPagerData = activity.uiData.get(curPagePos);
                int nextDataType = 0;
                if (curPagePos < activity.uiData.size() - 1) {
                    String nextDataStr = activity.uiData.get(curPagePos + 1);
                    JSONObject jsonObject = JsonUtil.toJSONObject(nextDataStr);
                    if (jsonObject != null) {
                        nextDataType = jsonObject.getJSONArray("uiList").getJSONObject(0).getIntValue("type");
                    }
                }
                JSONArray uiList = JsonUtil.toJSONObject(parentCurPagerData).getJSONArray("uiList");
                int type = uiList.getJSONObject(0).getIntValue("type");
                // Three outcomes are possible. With no next page of known type, nextType is set to
                // 3 and lastQ2CalBtnText supplies the text. A "multiple" question that already has
                // a userAnswer sets nextType to 1 with a fixed label. Every other case defers to
                // nextType2Or3. nextType is written on the worker thread; only the text is posted
                // to the main thread.
                if (type == 3) {
                    String btnText = null;
                    JSONObject childCurPagerDataJsonObj = uiList.getJSONObject(curChildPagerPos);
                    String childDataIndex = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.cur_question_index");
                    String childDataSize = JsonUtil.getJsonData(childCurPagerDataJsonObj, "data.max_size");
                    JSONObject questionJsonObj = childCurPagerDataJsonObj.getJSONObject("data").getJSONObject("question");
                    //最后一题
                    if (nextDataType == 0) {
                        String questionId = questionJsonObj.getString("id");
                        activity.nextType = 3;
                        btnText = activity.lastQ2CalBtnText(questionId, nextDataType);
                    } else {
                        String t = questionJsonObj.getString("t");
                        if ("multiple".equals(t)) {
                            String userAnswer = questionJsonObj.getString("userAnswer");
                            if (!TextUtils.isEmpty(userAnswer)) {
                                activity.nextType = 1;
                                btnText = "选择完成";
                            } else {
                                btnText = activity.nextType2Or3(nextDataType, curChildPagerPos, uiList, childDataIndex, childDataSize);
                            }
                        } else {
                            btnText = activity.nextType2Or3(nextDataType, curChildPagerPos, uiList, childDataIndex, childDataSize);
                        }
                    }
                    subscriber.onNext(btnText);
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The subscriber runs on the main thread because of observeOn, which is required
                // before it touches btnNext.
                activity.btnNext.setText("" + s);
            }
        });
    }

    /**
     * Appends only the first unbuilt page, at index listChildView.size(), because loadCount starts
     * at 1. For example, with 5 data entries and 2 built views, index 2 is built and 3 views are
     * handed to the adapter. When every entry is already built, the adapter is not touched.
     */
    private void loadNextPage() {
        int listChildViewCount = listChildView.size();
        int listChildDataCount = listChildData.size();
        if (listChildViewCount < listChildDataCount) {
            int loadCount = 1;//本次加载的页数
            for (int i = 0; i < listChildDataCount; i++) {
                if (i >= listChildViewCount && loadCount > 0) {
                    loadCount--;
                    View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
                    listChildView.add(child_view_item);
                }
            }
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Target child index that setCurrent stores. initData uses it to decide how many pages to
     * build before jumping to it, so a value set before initData runs still takes effect.
     */
    int qdposition = 0;

    /**
     * Must run after initView, because genChildView needs the sizes and URLs and the tab layout
     * must already be linked to the material pager. The steps run in order: child strings,
     * material tabs, the initial child pages, then the adapter and the jump to qdposition.
     */
    private void initData() {
        listChildData = new ArrayList<>();
        uiList = JsonUtil.toJSONObject(mParam1).getJSONArray("uiList");
        curChildPagerTotal = uiList.size();
        JSONArray qdInfo = JsonUtil.toJSONObject(mParam1).getJSONArray("qdInfo");
        int i = 0;
        //子试题数据填充
        for (i = 0; i < uiList.size(); i++) {
            String s = uiList.getJSONObject(i).toJSONString();
            listChildData.add(s);
        }
        //填充材料信息
        if (qdInfo != null) {
            fl_material_container.setVisibility(View.VISIBLE);
            String[] tabTitles = new String[qdInfo.size()];
            String[] listData = new String[qdInfo.size()];
            for (i = 0; i < qdInfo.size(); i++) {
                JSONObject jsonObject = qdInfo.getJSONObject(i);
                tabTitles[i] = jsonObject.getString("label");
                listData[i] = jsonObject.getString("text");
            }
            List<View> listMaterialView = new ArrayList<>();
            for (i = 0; i < listData.length; i++) {
                View view = View.inflate(activity, R.layout.fragment_exer_material, null);
                DraweeTextView tvMaterialContent = (DraweeTextView) view.findViewById(R.id.tv_material_content);
                tvMaterialContentList.add(tvMaterialContent);
                SpannableStringBuilder spannableStringBuilder = builderText(listData[i]);
                tvMaterialContent.setContent(spannableStringBuilder);
                tvMaterialContent.setOnImageClickListener(new ImageClickListener());
                tvMaterialContent.setTextSize(SkbApp.style.fontsize(30, false));
                listMaterialView.add(view);
            }

            ExerMaterialPagerAdapter materialAdapter = new ExerMaterialPagerAdapter(listMaterialView, tabTitles);
            material_viewpager.setAdapter(materialAdapter);

            //自适应高度
            material_viewpager.measure(0, 0);
            // The listener removes itself on the first call, so the cap is applied only once and
            // later drags are not undone. For example, with a screenHeight of 2000 a measured
            // height of 950 becomes 800, while 600 is left as it is.
            fl_material_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    fl_material_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    flMaterialContainerInitHeight = fl_material_container.getHeight();
                    //初始高度最多为屏幕高度0.4倍
                    if (flMaterialContainerInitHeight > screenHeightPercent4) {
                        ViewGroup.LayoutParams layoutParams = fl_material_container.getLayoutParams();
                        layoutParams.height = screenHeightPercent4;
                        fl_material_container.setLayoutParams(layoutParams);
                    }
                }
            });

            // Before any tab change, tab 0 uses themeA1 and the other tabs use black1. After the
            // first selection change, the listener below gives unselected tabs gray1 instead.
            textViewList = new ArrayList<>();
            for (i = 0; i < materialAdapter.getCount(); i++) {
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
                // Assumes the tab layout already has one tab per adapter page, which the earlier
                // setupWithViewPager link provides once the adapter is set.
                material_tablayout.getTabAt(i).setCustomView(textView);
            }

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

        // Builds pages 0 and 1 plus every page up to qdposition + 1, so the target page and the
        // next one exist before the jump. For example, a qdposition of 4 builds pages 0 to 5 if
        // there is enough data. The loop stops at the first index beyond that, and loadNextPage
        // builds the rest.
        for (i = 0; i < listChildData.size(); i++) {
            if (i < 2 || i <= qdposition + 1) {
                View child_view_item = genChildView(new ChildViewHolder(), listChildData.get(i), i);
                listChildView.add(child_view_item);
            } else {
                break;
            }
        }
        // The adapter is created once and reused afterwards, so building pages again refreshes the
        // same adapter instead of setting a second one on the pager.
        if (childPagerAdapter == null) {
            childPagerAdapter = new ExerciseChildPagerAdapter(listChildView);
            vpChildContent.setAdapter(childPagerAdapter);
        } else {
            childPagerAdapter.setData(listChildView);
            childPagerAdapter.notifyDataSetChanged();
        }

        // Jumps without animation so that the pager does not scroll through the intermediate
        // pages. A qdposition of 0 needs no call because the pager already starts there.
        if (qdposition > 0) {
            vpChildContent.setCurrentItem(qdposition, false);
        }
    }

    /**
     * Records the index before touching the pager. If vpChildContent has not been bound yet, the
     * NullPointerException is caught and the stored qdposition is applied later by initData.
     */
    public void setCurrent(int qdposition) {
        this.qdposition = qdposition;
        try {
            vpChildContent.setCurrentItem(qdposition,false);
        } catch (NullPointerException e) {
            this.qdposition = qdposition;
        }
    }

    /**
     * Holds the views of one child page, bound in genChildView. One instance exists per built
     * page, and the click handler and showParse reach that page's views through it.
     */
    class ChildViewHolder {
        TextView tvCurrentPos;//当前题号
        FrameLayout fragmentEoExercise;//滑动文本背景颜色
        LinearLayout llQvContainer;//题目解析Title背景颜色
        TextView tvGroup;//题型名称
        TextView tvSumPos;
        DraweeTextView tvQuestionContent;//描述
        LinearLayout llOrder;
        TextView tvQuestionType; //难度等级
        TextView tvConsolidate;//加固按钮
        FrameLayout flConsolidate;//加固按钮背景
        FrameLayout flFavorite;//收藏
        View underline;//收藏背景下划线
        ImageView ivFavorite;//收藏img
        ImageView answerA;//选项
        TextView answerTextA;//选项内容
        LinearLayout linearAnswerA;//选项容器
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
        LinearLayout linearChoiceQuestion;//选项
        LinearLayout trueOrFalseQuestions;//对错
        View underline2;
        View underline3;
        View underline4;
        View underline5;
        View underline6;
        View underline7;
        View answerLine; //选项之间间距背景
        View middleWhiteSpace; //题目区与答案区之间间距背景
        View bottomWhiteSpace; //答案区与笔记区之间间距背景
        TextView tvCorrectAnswerTitle;//正确答案title
        TextView tvCorrectAnswer;//正确答案选项
        TextView tvYourAnswerTitle;
        TextView tvYourAnswer;
        TextView tvParsemanTitle;//专家解析
        TextView tvParsemanName;//专家姓名
        DraweeTextView tvParsemanContent;//专家内容解析
        TextView tvNoteTitle;
        LinearLayout llParseAnswerBg;
        LinearLayout llBottomParse;
        ImageView ivParsemanHead;
        ImageView ivQuestion;//纠错
        ImageView ivWriteNote;//笔记
        TagFlowLayout tflPointLabel;
        LinearLayout llBottomNote;
        EasyRecyclerView ervNote;
        LinearLayout llShoppingLink;
        LinearLayout llTitleContainer;
        TextView tvShoppingText;
        TextView tvShoppingButton;
        ScrollView scroll_view;
    }

    /**
     * Applies only sizes and colours; no data is set here. It depends on initView having copied
     * sp24 to sp32 and must run before initChildData, which sets the title background according to
     * the answer state.
     */
    private void initChildView(ChildViewHolder childViewHolder) {
        childViewHolder.tvParsemanTitle.setTextSize(sp24);
        childViewHolder.tvConsolidate.setTextSize(sp24);

        childViewHolder.tvGroup.setTextSize(sp28);
        childViewHolder.tvCurrentPos.setTextSize(sp28);
        childViewHolder.tvSumPos.setTextSize(sp28);
        childViewHolder.tvQuestionType.setTextSize(sp28);
        childViewHolder.tvCorrectAnswerTitle.setTextSize(sp28);
        childViewHolder.tvYourAnswerTitle.setTextSize(sp28);
        childViewHolder.tvParsemanName.setTextSize(sp28);
        childViewHolder.answerTextA.setTextSize(sp28);
        childViewHolder.answerTextB.setTextSize(sp28);
        childViewHolder.answerTextC.setTextSize(sp28);
        childViewHolder.answerTextD.setTextSize(sp28);
        childViewHolder.answerTextE.setTextSize(sp28);
        childViewHolder.answerTextF.setTextSize(sp28);
        childViewHolder.answerTextG.setTextSize(sp28);
        childViewHolder.answerTextTrue.setTextSize(sp28);
        childViewHolder.answerTextFalse.setTextSize(sp28);
        childViewHolder.answerTextNo.setTextSize(sp28);

        childViewHolder.tvQuestionContent.setTextSize(sp30);
        childViewHolder.tvParsemanContent.setTextSize(sp30);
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

        // Paint.setFlags replaces every paint flag with the underline flag, so antialiasing has to
        // be switched on again on the next line.
        childViewHolder.tvShoppingButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        childViewHolder.tvShoppingButton.getPaint().setAntiAlias(true);// 抗锯齿

        childViewHolder.underline.setBackgroundColor(Style.gray4);
        childViewHolder.underline2.setBackgroundColor(Style.gray4);
        childViewHolder.underline3.setBackgroundColor(Style.gray4);
        childViewHolder.underline4.setBackgroundColor(Style.gray4);
        childViewHolder.underline5.setBackgroundColor(Style.gray4);
        childViewHolder.underline6.setBackgroundColor(Style.gray4);
        childViewHolder.underline7.setBackgroundColor(Style.gray4);

        //设置选项题目解析背景色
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
        //笔记列表不自行竖向滚动，由外层滚动
        childViewHolder.ervNote.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    /**
     * One instance is created per child page and carries that page's question and favorite state.
     * The constructor also adds an empty list to multipleAnswerListOfList, so that list grows by
     * one entry per page built. The handler is attached to many views, but only the favorite,
     * correction and write-note ids do anything; taps on other views fall through the switch.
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
            List<String> multipleAnswerList = new ArrayList<>();
            multipleAnswerListOfList.add(multipleAnswerList);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_favorite:
                    // The local flag is flipped first and is the only state used for the next tap,
                    // so repeated taps alternate. The icon is repainted at once and the value is
                    // saved on a background thread.
                    isFavorite = !isFavorite;
                    refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);
                    changeFavoriteIcon(isFavorite, exerQuestionsBean.id);
                    break;
                case R.id.iv_question://纠错
                    openErrorCorrectionActivity(exerQuestionsBean.id);
                    break;
                case R.id.iv_write_note://写笔记
                    openWriteNoteActivity(exerQuestionsBean.id, noteContent);
                    break;
            }
        }
    }

    /**
     * Turns text with tokens of the form [img=url(w,h)] into a spannable in which each token is
     * replaced by a "[img]" placeholder carrying a DraweeSpan. For example, with a
     * screentWidthNoPadding of 1000, [img=pic.png(300,150)] gives a ratio of 2.0, a width of 600
     * and a height of 300. A (600,300) token would double to 1200, so it is limited to 1000 by
     * 500.
     */
    @NonNull
    private SpannableStringBuilder builderText(String content) {
        List<String> list = trimTextContent(content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //图片格式：[img=图片地址(宽,高)]
        int topMargin = DensityUtil.dp2px(activity,0);
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if (str.startsWith("[img")) {
                int start = builder.length();
                builder.append("[img]");
                //截取url参数,切割尺寸！
                String imgUrl = str.substring(5, str.length() - 1);
                Pattern p2 = Pattern.compile("\\(\\d+,\\d+\\)");
                Matcher m2 = p2.matcher(imgUrl);
                // A token with no size suffix is treated as (100,100). The replace call on the
                // next line then finds nothing to remove and the URL stays as it is.
                String width_height = "(100,100)";//默认100宽高比
                if (m2.find()) {
                    width_height = m2.group();
                }
                imgUrl = imgUrl.replace(width_height, "");
                String[] w_h = width_height.substring(1, width_height.length() - 1).split(",");
                int width = Integer.parseInt(w_h[0]);
                int height = Integer.parseInt(w_h[1]);
                float ratio = (float) ((width * 1.0) / (height * 1.0));
                int i1 ;
                //图片宽度放大2倍，但不超过屏幕宽度
                if ((width) * 2 < screentWidthNoPadding) {
                    i1 = (width) * 2;
                } else {
                    i1 = screentWidthNoPadding;
                }
                int newHeight = (int) ((i1 / ratio));
                DraweeSpan imageSpan = new DraweeSpan.Builder(imgUrl, true).setLayout(i1, newHeight).setMargin(0, topMargin, 0).build();
                builder.setSpan(imageSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(str);
            }
        }
        return builder;
    }

    /**
     * Splits the content into a list that alternates text segments and image tokens: segment 0,
     * picture 0, segment 1, picture 1, and so on. The split uses a limit of -1, so trailing empty
     * segments are kept and n pictures give n+1 segments. A non-empty segment gets a newline added
     * before it if it is not the first and after it if it is not the last. For example,
     * "ab[img=x(1,1)]cd" becomes "ab\n", "[img=x(1,1)]", "\ncd".
     */
    private List<String> trimTextContent(String content) {
        List<String> resultList = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        // The lazy quantifier ends each match at the first "]", and "..*" requires at least one
        // character after "=", so an empty "[img=]" is not treated as an image.
        String regex = "\\[img=..*?\\]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        while (m.find()) {
            picList.add(m.group());
        }
        String[] split = content.split(regex, -1);
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            if(!TextUtils.isEmpty(s)){
                // The first and last characters are compared with 10, the code of '\n', so
                // segments that already start or end on a line break are not given a second one.
                int start = s.charAt(0);
                if (i > 0 && start != 10) {//不是第一项且开头不是\n，前面补换行
                    s = '\n' + s;
                }
                int endChar = s.charAt(s.length() - 1);
                if (i < split.length - 1 && endChar != 10) {//不是最后一项且结尾不是\n，后面补换行
                    s = s + String.valueOf('\n');
                }
            }
            resultList.add(s);
            if (picList.size() > 0) {
                if (picList.size() > i) {
                    resultList.add(picList.get(i));
                }
            }
        }
        if (picList.size() > 0) {
            if (split.length == 0) {//只有图片
                for (int i = 0; i < picList.size(); i++) {
                    resultList.add(picList.get(i));
                }
            }
        }
        return resultList;
    }

    /**
     * Fills one child page from its uiList JSON. The page data comes from the "data" object, the
     * favorite and wstatus from the activity's submit data for this question id, and the stored
     * answer from activity.getParseAnswer. Knowledge-point names are worked out on an io thread.
     * The notes list puts the user's own note first. pagerIndex is passed in but not read here.
     */
    private void initChildData(final ChildViewHolder childViewHolder, String childViewData, final int pagerIndex) {
        JSONObject childViewDataJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data");
        int cur_question_index = childViewDataJsonObj.getIntValue("cur_question_index");//当前题型中的位置
        int group_size = childViewDataJsonObj.getInteger("group_size");//当前题型中数量
        int answerStatusCode = childViewDataJsonObj.getIntValue("answerStatusCode");//控制选项显示状态
        JSONObject questionJsonObj = childViewDataJsonObj.getJSONObject("question");
        String groupTitle = childViewDataJsonObj.getString("group_title");//题型名称
        String question_type = childViewDataJsonObj.getString("question_type");//难度等级
        final ExerQuestionsBean exerQuestionsBean = JsonUtil.toJSONObject(questionJsonObj, ExerQuestionsBean.class);//题目
        String noteAreaTextNoSelfNote = childViewDataJsonObj.getJSONObject("doexam").getJSONObject("notearea").getString("text_noselfnote");//无笔记时的提示文字

        //剥离note
        JSONObject selfJsonObj = childViewDataJsonObj.getJSONObject("note").getJSONObject("self");
        NoteBean noteSelfBean = JsonUtil.toJSONObject(selfJsonObj, NoteBean.class);

        // Submit data is looked up by question id, so the favorite state shown here reflects the
        // latest value saved through setSubmitData rather than the page JSON.
        String submitData = activity.getSubmitData(exerQuestionsBean.id);
        JSONObject submitDataJsonObj = JsonUtil.toJSONObject(submitData);
        int wstatus = submitDataJsonObj.getIntValue("wstatus");//加固状态
        boolean isFavorite = submitDataJsonObj.getBooleanValue("favorite");//是否收藏状态

        //按作答状态设置标题背景
        switch (answerStatusCode) {
            case 0://0:作答前
                childViewHolder.llTitleContainer.setBackgroundColor(Style.white1);
                break;
            case 1://1:选项正确
                childViewHolder.llTitleContainer.setBackgroundColor(Style.green2);
                break;
            case 2://2:选项错误
                childViewHolder.llTitleContainer.setBackgroundColor(Style.red2);
                break;

        }
        // The self note's text is captured now, so the write-note screen opens with the note as it
        // was when this page was built.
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

        //组名
        childViewHolder.tvGroup.setText(groupTitle);
        //当前组中第几个
        childViewHolder.tvCurrentPos.setText("" + (cur_question_index + 1));
        // For example, a cur_question_index of 0 and a group_size of 10 show "1" and "/10".
        childViewHolder.tvSumPos.setText("/" + group_size);//总共多少个
        childViewHolder.tvQuestionType.setText(question_type);
        refreshFavoriteImg(isFavorite, childViewHolder.ivFavorite);

        CommonUtil.bindImgWithColor(questionUrl, Style.gray2, childViewHolder.ivQuestion);
        CommonUtil.bindImgWithColor(writenoteUrl, Style.green1, childViewHolder.ivWriteNote);
        //题干内容
        SpannableStringBuilder builder = builderText(exerQuestionsBean.c.c);
        childViewHolder.tvQuestionContent.setContent(builder);
        childViewHolder.tvQuestionContent.setOnImageClickListener(new ImageClickListener());
        //配置选项与内容
        initAnswerOptUI(exerQuestionsBean, childViewHolder);

        //恢复答案和选项色彩
        JSONObject answerJsonObj = activity.getParseAnswer(exerQuestionsBean.id);
        if (answerJsonObj != null) {
            String answer_a = answerJsonObj.getString("a");//用户答案
            String answer_r = answerJsonObj.getString("r");//是否正确
            showParse(answer_a, Integer.parseInt(answer_r), childViewHolder, exerQuestionsBean, answerStatusCode);
        } else {
            //无作答记录时按未作答显示
            showParse("?", 0, childViewHolder, exerQuestionsBean, answerStatusCode);
        }

        //答案区
        JSONObject answerareaJsonObj = childViewDataJsonObj.getJSONObject("doexam").getJSONObject("answerarea");
        //正确答案
        String answerarea_text1 = answerareaJsonObj.getString("text1");
        //我的答案
        String answerarea_text2 = answerareaJsonObj.getString("text2");
        childViewHolder.tvCorrectAnswerTitle.setText(answerarea_text1);
        childViewHolder.tvYourAnswerTitle.setText(answerarea_text2);
        //正确答案文本
        String result;
        // Converts a.a into the text shown as the correct answer. "t" takes the text of the first
        // option in opt, "?" and "f" map to fixed words, and "multiple" answers have their commas
        // replaced, for example "A,C" becomes "A、C". Any other key is shown unchanged.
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

        //配置专业解析
        JSONObject parsemanJsonObj = childViewDataJsonObj.getJSONObject("parseman");
        String parseman_icon = parsemanJsonObj.getString("portrait");
        Glide.with(SkbApp.getmContext()).load(parseman_icon).into(childViewHolder.ivParsemanHead);
        String parseman_name = parsemanJsonObj.getString("name");
        childViewHolder.tvParsemanName.setText(parseman_name);
        String parseman_title = parsemanJsonObj.getString("title");
        childViewHolder.tvParsemanTitle.setText(parseman_title);
        childViewHolder.tvParsemanContent.setText(exerQuestionsBean.p.c);

        SpannableStringBuilder spannableStringBuilder = builderText(exerQuestionsBean.p.c);
        childViewHolder.tvParsemanContent.setContent(spannableStringBuilder);
        childViewHolder.tvParsemanContent.setOnImageClickListener(new ImageClickListener());

        // Exactly one of the two areas is shown: the explanation when the activity grants parse
        // permission, the shopping link otherwise.
        if (activity.isParsePermissions) {
            childViewHolder.llShoppingLink.setVisibility(View.GONE);
            childViewHolder.tvParsemanContent.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.llShoppingLink.setVisibility(View.VISIBLE);
            childViewHolder.tvParsemanContent.setVisibility(View.GONE);
        }
        // Runs on an io thread and reads the JSON stored under "p", the subject key from
        // user.setting.subject, and the point array for that subject. The array is wrapped as
        // {"point": [...]} so that it maps onto KonwledgeModel. Names are collected in po order:
        // keys with no match are dropped and repeated keys give repeated tags.
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                String pb_pool = Pdu.dp.get("p");
                JSONObject pJsonObj = JsonUtil.toJSONObject(pb_pool);
                String subjectKey = pJsonObj.getJSONObject("user").getJSONObject("setting").getString("subject");

                //知识点
                JSONArray pointJsonArr = pJsonObj.getJSONObject("point").getJSONArray(subjectKey);
                Map<String, Object> map = new HashMap<>();
                map.put("point", pointJsonArr);
                JSONObject jsonObject1 = new JSONObject(map);
                String s1 = jsonObject1.toJSONString();
                KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(s1, KonwledgeModel.class);
                List<String> list = new ArrayList<>();
                for (String pointKey : exerQuestionsBean.po) {
                    for (PointBean pointBean: konwledgeModel.point) {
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
                // The tag adapter is set on the main thread; until the background lookup finishes,
                // the tag area keeps whatever the layout shows by default.
                childViewHolder.tflPointLabel.setAdapter(new PointLabelAdapter(list));
            }
        });

        //填充笔记区
        String notearea_title = childViewDataJsonObj.getJSONObject("doexam").getJSONObject("notearea").getString("title");
        childViewHolder.tvNoteTitle.setText(notearea_title);

        // Each note adapter is kept in noteAdapterList in page-creation order, next to
        // childViewHolderList.
        final ExerNoteAdapter exerNoteAdapter = new ExerNoteAdapter(activity, exerQuestionsBean.id, noteAreaTextNoSelfNote);
        noteAdapterList.add(exerNoteAdapter);
        childViewHolder.ervNote.setAdapter(exerNoteAdapter);
        JSONObject noteJsonObj = JsonUtil.toJSONObject(childViewData).getJSONObject("data").getJSONObject("note");
        List<NoteBean> otherNoteBeanList = noteJsonObj.getJSONArray("other").toJavaList(NoteBean.class);
        noteSelfBean.isSelf = true;
        // The self note is inserted at index 0 and flagged isSelf, so the user's own note is
        // listed first; only the last element gets isEnd. For example, with two other notes the
        // order is self, o1, o2 (isEnd), followed by an empty-string item when "more" is true.
        otherNoteBeanList.add(0, noteSelfBean);

        ArrayList<Object> arrAll = new ArrayList<>();
        for (int i = 0; i < otherNoteBeanList.size(); i++) {
            NoteBean noteBean = otherNoteBeanList.get(i);
            if (i == otherNoteBeanList.size() - 1) {
                noteBean.isEnd = true;
            }
            arrAll.add(noteBean);
        }
        boolean more = noteJsonObj.getBooleanValue("more");
        if (more) {
            // A plain empty string is added after the notes as an extra item, so the adapter
            // receives a list that mixes NoteBean objects with a string.
            arrAll.add("");
        }
        exerNoteAdapter.addAll(arrAll);
    }

    /**
     * Adds the holder to childViewHolderList, inflates a fresh page layout and binds every view.
     * The consolidate button, the "no" option and the correction icon are hidden at this point.
     * The page is then styled with initChildView and filled with initChildData, in that order, and
     * the view is returned for the caller to add to listChildView.
     */
    private View genChildView(ChildViewHolder childViewHolder, String childViewData, int pagerIndex) {
        childViewHolderList.add(childViewHolder);
        //绑定控件
        View view = View.inflate(activity, R.layout.fragment_exer_doexercise, null);
        childViewHolder.fragmentEoExercise = view.findViewById(R.id.fragment_do_exercise);//滑动文本背景颜色
        childViewHolder.llQvContainer = view.findViewById(R.id.ll_qv_container);//题目解析Title背景颜色
        childViewHolder.tvGroup = view.findViewById(R.id.tv_group);//题型名称
        childViewHolder.tvCurrentPos = view.findViewById(R.id.tv_current_pos);//当前题号
        childViewHolder.tvSumPos = view.findViewById(R.id.tv_sum_pos);
        childViewHolder.tvQuestionContent = view.findViewById(R.id.tv_question_content);//描述
        childViewHolder.llOrder = view.findViewById(R.id.ll_order);
        childViewHolder.tvQuestionType = view.findViewById(R.id.tv_question_type); //难度等级
        childViewHolder.tvConsolidate = view.findViewById(R.id.tv_consolidate);//加固按钮
        childViewHolder.flConsolidate = view.findViewById(R.id.fl_consolidate);//加固按钮背景
        childViewHolder.flConsolidate.setVisibility(View.GONE);//隐藏加固
        childViewHolder.flFavorite = view.findViewById(R.id.fl_favorite);//收藏
        childViewHolder.underline = view.findViewById(R.id.underline);//收藏背景下划线

        childViewHolder.ivFavorite = view.findViewById(R.id.iv_favorite);//收藏img

        childViewHolder.answerA = view.findViewById(R.id.answer_a);//选项
        childViewHolder.answerTextA = view.findViewById(R.id.answer_text_a);//选项内容
        childViewHolder.linearAnswerA = view.findViewById(R.id.linear_answer_a);//选项容器

        childViewHolder.answerB = view.findViewById(R.id.answer_b);
        childViewHolder.answerTextB = view.findViewById(R.id.answer_text_b);
        childViewHolder.linearAnswerB = view.findViewById(R.id.linear_answer_b);

        childViewHolder.answerC = view.findViewById(R.id.answer_c);
        childViewHolder.answerTextC = view.findViewById(R.id.answer_text_c);
        childViewHolder.linearAnswerC = view.findViewById(R.id.linear_answer_c);

        childViewHolder.answerD = view.findViewById(R.id.answer_d);
        childViewHolder.answerTextD = view.findViewById(R.id.answer_text_d);
        childViewHolder.linearAnswerD = view.findViewById(R.id.linear_answer_d);

        childViewHolder.answerE = view.findViewById(R.id.answer_e);
        childViewHolder.answerTextE = view.findViewById(R.id.answer_text_e);
        childViewHolder.linearAnswerE = view.findViewById(R.id.linear_answer_e);

        childViewHolder.answerF = view.findViewById(R.id.answer_f);
        childViewHolder.answerTextF = view.findViewById(R.id.answer_text_f);
        childViewHolder.linearAnswerF = view.findViewById(R.id.linear_answer_f);

        childViewHolder.answerG = view.findViewById(R.id.answer_g);
        childViewHolder.answerTextG = view.findViewById(R.id.answer_text_g);
        childViewHolder.linearAnswerG = view.findViewById(R.id.linear_answer_g);

        childViewHolder.answerTrue = view.findViewById(R.id.answer_true);
        childViewHolder.answerTextTrue = view.findViewById(R.id.answer_text_true);
        childViewHolder.linearAnswerTrue = view.findViewById(R.id.linear_answer_true);

        childViewHolder.answerFalse = view.findViewById(R.id.answer_false);
        childViewHolder.answerTextFalse = view.findViewById(R.id.answer_text_false);
        childViewHolder.linearAnswerFalse = view.findViewById(R.id.linear_answer_false);

        childViewHolder.answerTextNo = view.findViewById(R.id.answer_text_no);
        childViewHolder.linearAnswerNo = view.findViewById(R.id.linear_answer_no);
        childViewHolder.linearAnswerNo.setVisibility(View.GONE);

        childViewHolder.linearChoiceQuestion = view.findViewById(R.id.linear_choice_question);//选项
        childViewHolder.trueOrFalseQuestions = view.findViewById(R.id.true_or_false_questions);//对错

        childViewHolder.underline2 = view.findViewById(R.id.underline2);
        childViewHolder.underline3 = view.findViewById(R.id.underline3);
        childViewHolder.underline4 = view.findViewById(R.id.underline4);
        childViewHolder.underline5 = view.findViewById(R.id.underline5);
        childViewHolder.underline6 = view.findViewById(R.id.underline6);
        childViewHolder.underline7 = view.findViewById(R.id.underline7);

        childViewHolder.answerLine = view.findViewById(R.id.answer_line);//选项之间间距背景
        childViewHolder.middleWhiteSpace = view.findViewById(R.id.middle_white_space);//题目区与答案区之间间距背景
        childViewHolder.bottomWhiteSpace = view.findViewById(R.id.bottom_white_space);//答案区与笔记区之间间距背景
        //答案区
        childViewHolder.tvCorrectAnswerTitle = view.findViewById(R.id.tv_correct_answer_title);//正确答案title
        childViewHolder.tvCorrectAnswer = view.findViewById(R.id.tv_correct_answer);//正确答案选项
        childViewHolder.tvYourAnswerTitle = view.findViewById(R.id.tv_your_answer_title);
        childViewHolder.tvYourAnswer = view.findViewById(R.id.tv_your_answer);
        childViewHolder.tvParsemanTitle = view.findViewById(R.id.tv_parseman_title);//专家解析
        childViewHolder.tvParsemanName = view.findViewById(R.id.tv_parseman_name);//专家姓名
        childViewHolder.tvParsemanContent = view.findViewById(R.id.tv_parseman_content);//专家内容解析文字
        childViewHolder.tvNoteTitle = view.findViewById(R.id.tv_note_title);
        //答案区
        childViewHolder.llParseAnswerBg = view.findViewById(R.id.ll_parse_answer_bg); //选项题目解析背景
        childViewHolder.llBottomParse = view.findViewById(R.id.ll_bottom_parse);
        childViewHolder.ivParsemanHead = view.findViewById(R.id.iv_parseman_head);//专家头像
        childViewHolder.ivQuestion = view.findViewById(R.id.iv_question);
        childViewHolder.ivQuestion.setVisibility(View.GONE);//隐藏纠错
        childViewHolder.ivWriteNote = view.findViewById(R.id.iv_write_note);
        childViewHolder.tflPointLabel = view.findViewById(R.id.tfl_point_label);
        childViewHolder.llBottomNote = view.findViewById(R.id.ll_bottom_note);
        //笔记区
        childViewHolder.ervNote = view.findViewById(R.id.erv_note);
        //购物链接区
        childViewHolder.llShoppingLink = view.findViewById(R.id.ll_shopping_link);

        childViewHolder.llTitleContainer = view.findViewById(R.id.ll_title_container);//题目Title背景颜色
        childViewHolder.tvShoppingText = view.findViewById(R.id.tv_shopping_text);//购物链接文句
        childViewHolder.tvShoppingButton = view.findViewById(R.id.tv_shopping_button);//购物链接按钮
        childViewHolder.scroll_view = view.findViewById(R.id.scroll_view);

        initChildView(childViewHolder);
        initChildData(childViewHolder, childViewData, pagerIndex);

        return view;
    }

    /**
     * Shows and labels only the options named in opt, matching on the key: "A" to "G", "t" and
     * "f". Options that are not listed keep the visibility from the layout, and unknown keys are
     * ignored. Every visible option gets a white background that turns gray5 while pressed.
     */
    private void initAnswerOptUI(ExerQuestionsBean exerQuestionsBean, ChildViewHolder childViewHolder) {
        Drawable normal_img = DrawableUtil.generateDrawable(Style.white1, 1);
        Drawable pressed_img = DrawableUtil.generateDrawable(Style.gray5, 1);
        childViewHolder.linearAnswerNo.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));

        // The icon set depends on the question type: image_duoxuan_default when t is "multiple",
        // image_default otherwise. The slot comes from the key, not from the loop index.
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
                    childViewHolder.linearAnswerA.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "B":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerB.setImageResource(image_duoxuan_default[1]);
                    } else {
                        childViewHolder.answerB.setImageResource(image_default[1]);
                    }
                    childViewHolder.answerTextB.setText(optBean.c);
                    childViewHolder.linearAnswerB.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerB.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "C":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerC.setImageResource(image_duoxuan_default[2]);
                    } else {
                        childViewHolder.answerC.setImageResource(image_default[2]);
                    }
                    childViewHolder.answerTextC.setText(optBean.c);
                    childViewHolder.linearAnswerC.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerC.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "D":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerD.setImageResource(image_duoxuan_default[3]);
                    } else {
                        childViewHolder.answerD.setImageResource(image_default[3]);
                    }
                    childViewHolder.answerTextD.setText(optBean.c);
                    childViewHolder.linearAnswerD.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerD.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "E":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerE.setImageResource(image_duoxuan_default[4]);
                    } else {
                        childViewHolder.answerE.setImageResource(image_default[4]);
                    }
                    childViewHolder.answerTextE.setText(optBean.c);
                    childViewHolder.linearAnswerE.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerE.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "F":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerF.setImageResource(image_duoxuan_default[5]);
                    } else {
                        childViewHolder.answerF.setImageResource(image_default[5]);
                    }
                    childViewHolder.answerTextF.setText(optBean.c);
                    childViewHolder.linearAnswerF.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerF.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "G":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerG.setImageResource(image_duoxuan_default[6]);
                    } else {
                        childViewHolder.answerG.setImageResource(image_default[6]);
                    }
                    childViewHolder.answerTextG.setText(optBean.c);
                    childViewHolder.linearAnswerG.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerG.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "t":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerTrue.setImageResource(image_duoxuan_default[7]);
                    } else {
                        childViewHolder.answerTrue.setImageResource(image_default[7]);
                    }
                    childViewHolder.answerTextTrue.setText(optBean.c);
                    childViewHolder.linearAnswerTrue.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerTrue.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
                case "f":
                    if ("multiple".equals(exerQuestionsBean.t)) {
                        childViewHolder.answerFalse.setImageResource(image_duoxuan_default[8]);
                    } else {
                        childViewHolder.answerFalse.setImageResource(image_default[8]);
                    }
                    childViewHolder.answerTextFalse.setText(optBean.c);
                    childViewHolder.linearAnswerFalse.setVisibility(View.VISIBLE);
                    childViewHolder.linearAnswerFalse.setBackground(DrawableUtil.newSelector(normal_img, pressed_img));
                    break;
            }
        }
    }

    private void openErrorCorrectionActivity(String qId) {
        Intent writeNoteIntent = new Intent(activity, ErrorCorrectionActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("correction", activity.correctionData);
        activity.startActivity(writeNoteIntent);
    }

    /**
     * The activity, not the fragment, starts the note screen with request code 7, so the result
     * reaches the host activity's onActivityResult.
     */
    private void openWriteNoteActivity(String qId, String noteContent) {
        Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        activity.startActivityForResult(writeNoteIntent, 7);
    }

    //每个子页面的多选作答记录
    private List<List<String>> multipleAnswerListOfList = new ArrayList<>();

    /**
     * Saves the favorite on a new thread with a wstatus of 0; each tap starts its own thread.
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
     * The icon is fetched as a bitmap through Glide's application context, so the load is not
     * bound to this fragment's lifecycle. It is tinted yellow1 when the question is a favorite and
     * gray2 otherwise.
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
     * Same pattern as changeFavoriteIcon, but it passes the given wstatus to setSubmitData instead
     * of 0.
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
     * 设置“你的答案”的显示文本
     */
    public void setYourAnswerText(String userSelectOpt, TextView tvYourAnswer, ExerQuestionsBean exerQuestionsBean, int answerStatusCode) {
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
                tvYourAnswer.setText("未作答");
            }
        } else {
            tvYourAnswer.setText(userSelectOpt.replace(",", "、"));
        }
    }

    /**
     * Locks every option container, shows the explanation and note areas, and marks the correct
     * options from a.a. When the result is 0 it then draws the user's picks on top. For example, a
     * "multiple" key of "A,C" with the pick "A,B" leaves C marked correct, marks A as
     * picked-and-correct and B as wrong. A pick of "?" matches no case, so only the correct
     * options are marked.
     */
    public void showParse(String userSelectOpt, int result, ChildViewHolder childViewHolder, ExerQuestionsBean exerQuestionsBean, int answerStatusCode) {

        setYourAnswerText(userSelectOpt, childViewHolder.tvYourAnswer, exerQuestionsBean, answerStatusCode);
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
        childViewHolder.llBottomParse.setVisibility(View.VISIBLE);
        childViewHolder.llBottomNote.setVisibility(View.VISIBLE);

        if(exerQuestionsBean != null) {
            if ("multiple".equals(exerQuestionsBean.t)) {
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
                String answerKey = exerQuestionsBean.a.a;
                switch (answerKey) {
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
            // Picks are overlaid only for a result of 0; any other result leaves the
            // correct-answer marks as they are.
            if (result == 0) {
                if ("multiple".equals(exerQuestionsBean.t)) {
                    String[] split = exerQuestionsBean.a.a.split(",");
                    // The user's string is split on commas, and each pick is checked against every
                    // key in a.a; a pick matching any key gets the picked-and-correct icon instead
                    // of the wrong icon.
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
     * Opens the full-screen preview with only the tapped image's URL; the list of all URLs and the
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
     * Each knowledge-point name becomes a new TextView with the tag background, a gray1 colour and
     * a size from SkbApp.style for 24.
     */
    public class PointLabelAdapter extends TagAdapter<String> {

        public PointLabelAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView tv = new TextView(activity);
            tv.setTextSize(SkbApp.style.fontsize(24, false));
            tv.setTextColor(Style.gray1);
            tv.setBackgroundResource(R.drawable.tag_bg);
            tv.setText(s);
            return tv;
        }
    }
}
