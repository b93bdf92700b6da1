/*
 * Provides a product search screen that filters a locally stored product catalog by a typed or
 * tapped query and keeps a short search history. initView styles the views and makes sure a
 * history entry exists in the Pdu data store. doBusiness creates the two product lists before the
 * unit data is handled, and onConstructUnitData then reads labels, icons, hot tags and history
 * from the configuration and loads every product into list_products. Each search, whether from the
 * keyboard or a tag, goes through getResult, which saves the query to history, collects matches
 * into list_products_result and shows the result list in place of the hot and history panel.
 */
package cn.net.eldatia.dratelix.futures.units.shop_productlist.page;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.shop_productlist.adapter.ProductListAdapter;
import cn.net.eldatia.dratelix.futures.units.shop_productlist.adapter.TagsAdapter;
import cn.net.eldatia.dratelix.futures.units.shop_productlist.model.ProductListBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.ShoppingcartUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

//商品搜索页
public class ProductSearchActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnTouchListener {

    /**
     * Corner radius in pixels for the rounded grey background drawn behind the search bar in
     * initView.
     */
    int roundRadius = 60;

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_search_lable)
    TextView tvSearchLable;
    @BindView(R.id.flow_hot)
    TagFlowLayout flowHot;
    @BindView(R.id.tv_history_lable)
    TextView tvHistoryLable;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.flow_history)
    TagFlowLayout flowHistory;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.view)
    View bgView;
    /**
     * Config value for the placeholder image; getResult resolves it and loads it as a bitmap each
     * time a search has matches.
     */
    private String noimg;
    /**
     * Placeholder drawable passed to the adapter. It is null until the first Glide load in
     * getResult succeeds, so the adapter built in initRecyclerView starts without one.
     */
    Drawable NoImgDrawable;
    private ProductListAdapter listAdapter;
    /**
     * Full catalog, filled once by initProductData and never filtered in place.
     */
    private List<ProductListBean> list_products;
    /**
     * Current matches, cleared and refilled on each search; the cart and click callbacks read
     * their positions from this list.
     */
    private List<ProductListBean> list_products_result;
    private JSONArray hotArray;
    /**
     * Backing list for the history tags. getHistoryDp and the clear button change it in place and
     * then notify historyAdapter, and the tag click listener reads positions from its current
     * contents.
     */
    private List<String> list_history;

    private TagsAdapter historyAdapter;
    private String noitem;
    private String productUniteKey;
    private String productCmdType;
    private String currency;
    private String add_shoppingcart;
    private String added_shoppingcart;
    private ProductListBean bean;
    private String text_added;
    private String text_delete;
    private String hintStr;
    private TagsAdapter hotAdapter;
    private int sp24;
    private int sp28;
    /**
     * Config path prefix shared by the top bar lookups in onConstructUnitData.
     */
    private String topbarStr = "data.pages.search.topbar";

    @Override
    public void reload(String options) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_product_search;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first because every view styled below is a ButterKnife field that
        // stays null until bound.
        ButterKnife.bind(this, contentView);
        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);
        tvSearchLable.setTextSize(sp28);
        tvSearchLable.setTextColor(Style.black1);
        tvHistoryLable.setTextSize(sp28);
        tvHistoryLable.setTextColor(Style.black1);
        etSearch.setTextSize(sp24);
        etSearch.setTextColor(Style.gray1);
        etSearch.setHintTextColor(Style.gray2);
        bgView.setBackgroundColor(Style.gray4);
        // Results stay hidden until a search runs, and the hot and history panel is shown instead.
        recyclerView.setVisibility(View.GONE);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(Style.gray4);
        gd.setCornerRadius(roundRadius);
        llSearch.setBackground(gd);
        etSearch.setOnEditorActionListener(this);
        etSearch.setOnTouchListener(this);
        // Runs before any search can write history, so getHistoryArr and getHistoryDp find a label
        // array at the path they expect.
        creatHistorySearchLocal();
    }

    /**
     * Reads list settings from the unit config and wires up the adapter. The click command and the
     * placeholder come from the main page's product list section, while the empty-state text comes
     * from the search page's section.
     */
    private void initRecyclerView(JSONObject pbUnitDataJsonObj) {
        noimg = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.noimg");
        productCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.pages.main.area_products_list.cmd_product_click.cmdType");
        productUniteKey = JsonUtil.getJsonData(pbUnitDataJsonObj,
                "data.pages.main.area_products_list.cmd_product_click.param.unitKey");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ProductListAdapter(this, NoImgDrawable);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemCartListener(new ProductListAdapter.OnItemCartListener() {
            @Override
            public void onItemCart(View view, int position, boolean isCheck) {
                if (isCheck) {
                    // The position indexes list_products_result, which matches the adapter rows
                    // because getResult adds that list to the adapter in the same order. Checking
                    // or unchecking adds or removes the product's number in the shared cart and
                    // shows the configured message.
                    ShoppingcartUtil.getInstance().add(list_products_result.get(position).getNo());
                    Alert.open(text_added);
                } else {
                    ShoppingcartUtil.getInstance().delete(list_products_result.get(position).getNo());
                    Alert.open(text_delete);
                }
            }
        });
        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // For example, a product numbered A12 yields {"constructParam":{"no":"A12"}}. This
                // is wrapped with the configured unit key and run as the configured command.
                JSONObject options = genParam(list_products_result.get(position).getNo());
                String param = CommonUtil.genClickEventJson(productUniteKey, options, "");
                Pdu.cmd.run(ProductSearchActivity.this, productCmdType, param);
            }
        });
        noitem = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.search.area_products_list.noitem");
        text_added = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.text_added");
        text_delete = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.text_delete");
        // The EasyRecyclerView shows this view when getResult calls showEmpty for a search with no
        // matches.
        View emptyView = CommonUtil.getEmptyView(noitem);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness() {
        // Both lists must exist before the unit data is handled, because initProductData appends
        // to list_products and getResult clears list_products_result.
        list_products = new ArrayList<>();
        list_products_result = new ArrayList<>();
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        // The adapter is set up first, so listAdapter is ready for the searches that follow.
        initRecyclerView(pbUnitDataJsonObj);             //RecyclerView
        String icon_back = JsonUtil.getJsonData(pbUnitDataJsonObj, topbarStr + ".btn_left.icon");
        icon_back = SkbApp.style.iconStr(icon_back);
        String icon_search = JsonUtil.getJsonData(pbUnitDataJsonObj, topbarStr + ".input_search.icon_search");
        icon_search = SkbApp.style.iconStr(icon_search);
        String icon_delete = JsonUtil.getJsonData(pbUnitDataJsonObj, topbarStr + ".input_search.icon_reset");
        icon_delete = SkbApp.style.iconStr(icon_delete);
        CommonUtil.bindImgWithColor(icon_back, Style.gray2, ivBack);
        CommonUtil.bindImgWithColor(icon_search, Style.gray2, ivTopbarLeft);
        CommonUtil.bindImgWithColor(icon_delete, Style.gray2, ivDelete);
        hintStr = JsonUtil.getJsonData(pbUnitDataJsonObj, topbarStr + ".input_search.placeholder");
        etSearch.setHint(hintStr);             //左侧的返回，放大镜图标上色以及顶部的图标设置

        // The config must contain data.pages.search.area_host with label and key_list; the chained
        // lookups have no fallback if any level is missing.
        JSONObject hotObj = pbUnitDataJsonObj.getJSONObject("data").getJSONObject("pages").getJSONObject("search").getJSONObject("area_host");
        String hotLable = hotObj.getString("label");
        tvSearchLable.setText(hotLable);
        hotArray = hotObj.getJSONArray("key_list");
        initHotAdapter(hotArray);         //热门搜索的标题和标签

        JSONObject historyObj = pbUnitDataJsonObj.getJSONObject("data").getJSONObject("pages").getJSONObject("search").getJSONObject("area_history");
        String historyLable = historyObj.getString("label");
        String clearIcon = historyObj.getJSONObject("btn_right").getString("icon");
        clearIcon = SkbApp.style.iconStr(clearIcon);
        CommonUtil.bindImgWithColor(clearIcon, Style.gray2, ivClear);
        tvHistoryLable.setText(historyLable);      //搜索历史记录的标题以及清空图标初始化

        // The history adapter must exist before any search, because getHistoryDp changes
        // list_history and notifies historyAdapter.
        initHistoryAdapter();      //默认展示搜索历史那里显示搜索过东西。
        initProductData(pbUnitDataJsonObj);    //加载商品数据

    }

    /**
     * Copies the stored history array into list_history so tag positions match the stored order,
     * newest first.
     */
    private void initHistoryAdapter() {
        JSONArray array = getHistoryArr();
        list_history = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list_history.add(array.getString(i));
        }
        historyAdapter = new TagsAdapter(list_history, this);
        flowHistory.setAdapter(historyAdapter);
        flowHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Filling the field first means getResult searches exactly the tag text, and the
                // query stays visible in the search bar.
                etSearch.setText(list_history.get(position));
                getResult(etSearch.getText().toString());
                return true;
            }
        });
    }

    private void initHotAdapter(JSONArray array) {
        // This final local list is captured by the click listener, and the hot tags do not change
        // after setup.
        final List<String> list_hot = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list_hot.add(array.getString(i));
        }
        hotAdapter = new TagsAdapter(list_hot, this);
        flowHot.setAdapter(hotAdapter);
        flowHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                etSearch.setText(list_hot.get(position));
                getResult(etSearch.getText().toString());
                return true;
            }
        });
    }

    //读取全部商品数据
    private void initProductData(JSONObject pbUnitDataJsonObj) {
        // Every product bean gets the same currency and the same add and added icons from the
        // search config.
        currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.search.area_products_list.currency");
        add_shoppingcart = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.search.area_products_list.btn.icon_add");
        add_shoppingcart = SkbApp.style.iconStr(add_shoppingcart);
        added_shoppingcart = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.search.area_products_list.btn.icon_added");
        added_shoppingcart = SkbApp.style.iconStr(added_shoppingcart);
        // Products are read from the "p" store as one JSON object. Its keys are only iterated, and
        // each value is parsed into a bean.
        String products = JsonUtil.getJsonData(Pdu.dp.getJsonObject("p"), "store.products");
        org.json.JSONObject productsObJ = null;
        try {
            productsObJ = new org.json.JSONObject(products);
            Iterator<String> sIterator = productsObJ.keys();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                String value = productsObJ.getString(key);
                bean = JsonUtil.toJSONObject(value, ProductListBean.class);
                bean.add_shoppingcart = add_shoppingcart;
                bean.added_shoppingcart = added_shoppingcart;
                bean.currency = currency;
                list_products.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A product matches when its name contains the query; otherwise its keywords are checked, so
     * each product is added at most once. For example, with the query tea, a product named Green
     * tea matches by name, while a product named Coffee matches only if its keywords contain tea.
     */
    private void getResult(String keys) {
        etSearch.setCursorVisible(false);
        // History is saved before filtering, so a query with no matches is still remembered.
        getHistoryDp(keys);
        list_products_result.clear();
        for (int i = 0; i < list_products.size(); i++) {
            //名字
            if (list_products.get(i).getName().contains(keys)) {
                list_products_result.add(list_products.get(i));
            } else if (list_products.get(i).getKeywords().contains(keys)) {   //关键词
                list_products_result.add(list_products.get(i));
            }
        }
        // With matches, the adapter is refilled only inside the Glide callbacks, after the
        // placeholder loads or fails, so rows appear asynchronously. On failure setData is not
        // called, and the adapter keeps whatever placeholder it held before, possibly null.
        if (list_products_result.size() > 0) {
            String noImgUrl = SkbApp.style.iconStr(noimg);
            Glide.with(this)
                    .load(noImgUrl)
                    .asBitmap() //必须
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            NoImgDrawable = DrawableUtil.bitmap2drawable(resource);
                            listAdapter.clear();
                            listAdapter.setData(NoImgDrawable);
                            listAdapter.addAll(list_products_result);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            listAdapter.clear();
                            listAdapter.addAll(list_products_result);
                        }
                    });
        } else {
            // With no matches the adapter is not cleared, and showEmpty switches the view to the
            // empty view set in initRecyclerView.
            recyclerView.showEmpty();
        }
        // This runs in both branches, so the result area replaces the hot and history panel even
        // before Glide finishes.
        recyclerView.setVisibility(View.VISIBLE);
        llView.setVisibility(View.GONE);
    }

    /**
     * Stores the query at the front of history and keeps at most nine entries. For example, with
     * nine entries stored, a new query becomes index 0 and the loop copies indexes 0 to 8,
     * dropping the oldest. A query already in history leaves both the order and list_history
     * unchanged, and the array is written back as it was.
     */
    private void getHistoryDp(String keys) {
        JSONArray labelArray = getHistoryArr();
        JSONArray setDpArray = new JSONArray();
        if (!labelArray.contains(keys)) {
            labelArray.add(0, keys);
            list_history.clear();
            //最多保留9条搜索记录
            for (int i = 0; i < (labelArray.size() < 9 ? labelArray.size() : 9); i++) {
                setDpArray.add(labelArray.get(i));
                list_history.add(labelArray.getString(i));
            }
            historyAdapter.notifyDataChanged();
        } else {
            setDpArray = labelArray;
        }
        String setDpJson = setDpArray.toJSONString();
        // This key matches the path read by getHistoryArr and the one reset by the clear button,
        // so all three must change together.
        Pdu.dp.set("l." + unit.unitKey + ".history.label", setDpJson);
    }

    private JSONArray getHistoryArr() {
        JSONArray labelArray = Pdu.dp.getJsonArray("l." + unit.unitKey + ".history.label");
        return labelArray;
    }

    @OnClick({R.id.ll_topbar_Left, R.id.iv_delete, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                finish();
                // Uses the same fade transition as onBackPressed, so leaving by the top bar and
                // leaving by the back key look alike.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.iv_delete:
                // Clearing the field restores the placeholder text and brings back the hot and
                // history panel; the last results stay in the adapter but are hidden.
                etSearch.setText("");
                etSearch.setHint(hintStr);
                etSearch.setCursorVisible(false);
                recyclerView.setVisibility(View.GONE);
                llView.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_clear:
                // Writing an empty JSON array keeps the label path present, so later reads still
                // find an array.
                Pdu.dp.set("l." + unit.unitKey + ".history.label", "[]");
                list_history.clear();
                historyAdapter.notifyDataChanged();
                break;
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's search action is handled; any other action returns false and is left
        // to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //搜索按钮动作
            String input = etSearch.getText().toString();
            // Blank input is consumed without searching and without touching history.
            if (!TextUtils.isEmpty(input)) {
                getResult(input);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Makes sure the unit's local history holds a label array. If the lookup of the history node
     * or of its label yields an empty string, a new local queue is created and set to {"label":
     * []}. Both branches do the same work.
     */
    private void creatHistorySearchLocal() {
        JSONObject lJsonObj = Pdu.dp.getJsonObject("l");
        if (JsonUtil.getJsonData(lJsonObj, unit.unitKey + ".history").equals("")) {
            String historyeue = Pdu.dp.newLocalQueue(unit.unitKey, "history");
            Map<String, Object> map = new HashMap<>();
            map.put("label", new JSONArray());
            Pdu.dp.set(historyeue, new JSONObject(map));
        } else if (JsonUtil.getJsonData(lJsonObj, unit.unitKey + ".history.label").equals("")) {
            String historyeue = Pdu.dp.newLocalQueue(unit.unitKey, "history");
            Map<String, Object> map = new HashMap<>();
            map.put("label", new JSONArray());
            Pdu.dp.set(historyeue, new JSONObject(map));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cursor is hidden after each search and shown again when the field is touched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            etSearch.setCursorVisible(true);
        }
        // Returning false leaves the event unconsumed, so the EditText still handles focus and the
        // keyboard itself.
        return false;
    }

    /**
     * Builds the command options for a product click, nesting the product number under
     * constructParam.
     */
    private JSONObject genParam(String no) {
        Map<String, Object> map = new HashMap<>();
        map.put("no", no);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam", new JSONObject(map));
        return jsonObject;
    }
}
