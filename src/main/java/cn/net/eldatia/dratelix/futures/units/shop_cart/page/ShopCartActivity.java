/*
 * Shows the shopping cart and lets the user change quantities, delete products, open a product or
 * start a purchase. initData takes a snapshot of the stored cart entries. onConstructUnitData then
 * reads the unit's configuration JSON for texts, icons and commands, and initRecyclerView joins
 * each entry to its product in the store data to build list_product and fill ShopCartAdapter.
 * Quantity and delete callbacks update ShoppingcartUtil, list_product and the adapter together,
 * then recompute the price and count shown in the buy bar. Navigation goes through Pdu.cmd.run,
 * with command types and JSON parameters taken from the configuration.
 */
package cn.net.eldatia.dratelix.futures.units.shop_cart.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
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
import cn.net.eldatia.dratelix.futures.model.CartBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.shop_cart.adapter.ShopCartAdapter;
import cn.net.eldatia.dratelix.futures.units.shop_productlist.model.ProductListBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.ShoppingcartUtil;
import cn.net.eldatia.dratelix.futures.widgets.SwipeItemLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartActivity extends BaseActivity {

    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @BindView(R.id.tv_price_label)
    TextView tvPriceLabel;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    /**
     * Built from the configured noitem text; it is shown whenever list_product is empty, both at
     * first load and after the last delete.
     */
    private View emptyView;
    private String area_right_label;
    private String currency;
    private String closeCmdType;
    private String closeAction;
    private String unitKey;
    private  JSONObject pbUnitDataJsonObj;
    private JSONObject options;
    private String buyCmdType;
    private String action;
    private String productCmdType;
    private String productUniteKey;
    private String iconAddUrl;
    private String iconReduceUrl;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    private ProductListBean bean;
    /**
     * Built from list in the same order, so at first a row position indexes both the adapter and
     * this list; later edits go to list_product and ShoppingcartUtil, not to list.
     */
    private List<ProductListBean>list_product;
    /**
     * Cart entries as read from ShoppingcartUtil; each carries a product no and a count.
     */
    private List<CartBean>list=new ArrayList<>();

    @Override
    public void initData(Bundle bundle) {
        // Snapshot of the stored cart, converted to CartBean objects through its JSON text; later
        // changes are written back through ShoppingcartUtil, not through this list.
        JSONArray arr= ShoppingcartUtil.getInstance().getitems();
        list= JsonUtil.toJSONArray(arr.toJSONString(),CartBean.class);
        list_product=new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_shop_cart;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        barLayout.setBackgroundColor(Style.white1);
        llView.setBackgroundColor(Style.gray5);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36,false));
        tvBuy.setTextSize(SkbApp.style.fontsize(28,false));
        tvPrice.setTextSize(SkbApp.style.fontsize(28,false));
        tvPriceLabel.setTextSize(SkbApp.style.fontsize(28,false));
        tvPriceLabel.setTextColor(Style.gray1);
        tvPrice.setTextColor(Style.themeA1);
        tvBuy.setBackgroundColor(Style.themeA1);
    }

    @Override
    public void reload(String options) {

    }

    @Override
    public void doBusiness() {
  constructUnitData();
    }
    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Reads the configuration by dotted JSON paths: the topbar's close command and icon, the
        // title, and the buy area's text, currency and button label.
        pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        closeCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.topbar.btn_right.cmd_click.cmdType");
        closeAction = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_right.cmd_click.param.action");
        String rightIcon= JsonUtil.getJsonData(pbUnitDataJsonObj,"data.topbar.btn_right.icon");
        String rightIconUrl= SkbApp.style.iconStr(rightIcon);
        CommonUtil.bindImgWithColor(rightIconUrl, Style.gray2,ivTopbarRight);
       String title= JsonUtil.getJsonData(pbUnitDataJsonObj,"data.topbar.title");
        tvTopbarTitle.setText(title);
        String area_left_text= JsonUtil.getJsonData(pbUnitDataJsonObj,"data.area_buy.area_left.text");
        currency= JsonUtil.getJsonData(pbUnitDataJsonObj,"data.area_buy.area_left.currency");
        area_right_label= JsonUtil.getJsonData(pbUnitDataJsonObj,"data.area_buy.area_right.label");
        tvPriceLabel.setText(area_left_text+"：");
        // currency must be set before this call, because initProductData copies it into each bean
        // and the price text uses it.
        initRecyclerView(pbUnitDataJsonObj);
        buyCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_buy.area_right.cmd_click.cmdType");
        unitKey = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_buy.area_right.cmd_click.param.unitKey");
        // Target, command type and action for the buy button; they are read here and used later by
        // buy().
        action = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_buy.area_right.cmd_click.param.options.constructParam.action");

    }

    private void initRecyclerView(JSONObject pbUnitDataJsonObj) {
        // Each path below is relative to this prefix.
        String listJson = "data.area_products_list.";
         productCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, listJson + "cmd_product_click.cmdType");
        productUniteKey = JsonUtil.getJsonData(pbUnitDataJsonObj, listJson + "cmd_product_click.param.unitKey");
        String iconAdd = JsonUtil.getJsonData(pbUnitDataJsonObj, listJson + "icon_add");
        iconAddUrl = SkbApp.style.iconStr(iconAdd);
        String iconRedece = JsonUtil.getJsonData(pbUnitDataJsonObj, listJson + "icon_reduce");
        // iconAddUrl and iconReduceUrl must be resolved before initProductData, which copies them
        // into every bean; the adapter then reads them from its first item.
        iconReduceUrl = SkbApp.style.iconStr(iconRedece);
        String noitem=JsonUtil.getJsonData(pbUnitDataJsonObj, listJson + "noitem");
        String noimg=JsonUtil.getJsonData(pbUnitDataJsonObj, listJson + "noimg");
         emptyView = CommonUtil.getEmptyView(noitem);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Puts a gray gap 10dp high between rows; the swipe touch listener lets rows respond to
        // swipe gestures.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray5, DensityUtil.dp2px(this, 10.0F), 0, 0);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initProductData();
      final ShopCartAdapter adapter=new ShopCartAdapter(this,noimg);
    recyclerView.setAdapter(adapter);
     // Items are added only when there are some, so no holder is created without a first item to
     // read icons from.
     if(list_product.size()>0){
      adapter.addAll(list_product);
     }else{
         recyclerView.setEmptyView(emptyView);
         recyclerView.showEmpty();
     }
        tvPrice.setText(currency+getTotalPrice());
        tvBuy.setText(area_right_label+"("+getTotalCount()+")");
         adapter.setOnItemAddListener(new ShopCartAdapter.OnItemAddListener() {
           @Override
           public void onItemAdd(View view, int position, int count) {
               // Writes the new quantity to the stored cart by product no, then mirrors it in the
               // bean, and rebinds so every row sees fresh counts. For example, count 2 becomes 3
               // in both places, and the totals are recomputed from list_product.
               ShoppingcartUtil.getInstance().setcount(list_product.get(position).getNo(),(count+1));
               list_product.get(position).count=count+1;
               adapter.notifyDataSetChanged();
               tvPrice.setText(currency+getTotalPrice());
               tvBuy.setText(area_right_label+"("+getTotalCount()+")");

           }
       });


        adapter.setOnItemRedeceListener(new ShopCartAdapter.OnItemRedeceListener() {

            @Override
            public void onItemRedece(View view,int position, int count) {
                // Only counts of 2 or more are reduced, so a product never drops below 1 here and
                // removing it takes the delete action; at count 1 nothing changes.
                if (count != 1 && count > 0) {
                    ShoppingcartUtil.getInstance().setcount(list_product.get(position).getNo(),(count-1));
                    list_product.get(position).count=count-1;
                    adapter.notifyDataSetChanged();
                    tvPrice.setText(currency+getTotalPrice());
                    tvBuy.setText(area_right_label+"("+getTotalCount()+")");
                }
            }
        });

        adapter.setOnItemDeleteListener(new ShopCartAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(View view,int position) {
                // Removes the entry from storage, from list_product and from the adapter at the
                // same position, so later positions still point at the same bean in both lists.
                ShoppingcartUtil.getInstance().delete( list_product.get(position).getNo());
                list_product.remove(position);
              adapter.remove(position);
                tvPrice.setText(currency+getTotalPrice());
                tvBuy.setText(area_right_label+"("+getTotalCount()+")");
                if(list_product.size()==0){
                    recyclerView.setEmptyView(emptyView);
                    recyclerView.showEmpty();
                }
            }
        });
       adapter.setOnClickListener(new ShopCartAdapter.OnClickListener() {
           @Override
           public void onClick(View view, int position) {
               // Opens the product unit with options of the form {"constructParam":{"no":<product
               // no>}}, built by genParam.
               JSONObject options=genParam(list_product.get(position).getNo());
               String param = CommonUtil.genClickEventJson(productUniteKey, options,"");
               Pdu.cmd.run(ShopCartActivity.this, productCmdType, param);
           }
       });
    }
    private  void initProductData(){
        // Joins each cart entry to its product in p.store's products object, keyed by product no.
        // If the store object is absent, list_product stays empty and the empty view appears.
        JSONObject storeJsonObj = Pdu.dp.getJsonObject("p.store");
        if (storeJsonObj != null) {
            JSONObject productsObj = storeJsonObj.getJSONObject("products");
            for (int i = 0; i < list.size(); i++) {
                     bean=new ProductListBean();
                    JSONObject content = productsObj.getJSONObject(list.get(i).no);
                    // The bean converted from the store entry replaces the one just created; the
                    // cart count and the configured icons and currency are then copied onto it.
                    bean = JsonUtil.toJSONObject(content, ProductListBean.class);
                    bean.addNum = iconAddUrl;
                    bean.redeceNum = iconReduceUrl;
                 bean.count=list.get(i).count;
                bean.currency=currency;
                    list_product.add(bean);
            }
                }

    }

    /**
     * Sends the same close command as the topbar button, reading unit key, action and command type
     * from the given activity, which must be a ShopCartActivity.
     */
    public void payment_success(Activity activity) {
        ShopCartActivity mListActivity = (ShopCartActivity) activity;
        String param = CommonUtil.genClickEventJson(mListActivity.unit.unitKey,null,mListActivity.closeAction);
        Pdu.cmd.run(activity, mListActivity.closeCmdType, param);
    }

    @OnClick({R.id.tv_buy,R.id.ll_topbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_buy:
                // A purchase starts only when the cart holds at least one item in total.
                if(getTotalCount()>0){
                    buy();
                }
                break;
            case R.id.ll_topbar_right:
                // On close, the command runs first, then the page slides out downward.
                String param = CommonUtil.genClickEventJson(unit.unitKey, null, closeAction);
                Pdu.cmd.run(this, closeCmdType, param);
                ShopCartActivity.this.overridePendingTransition(0, R.anim.slide_out_bottom);
                break;
        }
    }

    private void buy() {
        // The options are rebuilt from the configuration text on each buy. Each current cart
        // entry, re-read from ShoppingcartUtil rather than taken from list_product, is then
        // appended to constructParam.products.
        String op = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_buy.area_right.cmd_click.param.options");
         options = JsonUtil.toJSONObject(op);
        JSONArray optinsArr= options.getJSONObject("constructParam").getJSONArray("products");
        JSONArray arr= ShoppingcartUtil.getInstance().getitems();
        List<CartBean>list_temp= JsonUtil.toJSONArray(arr.toJSONString(),CartBean.class);
        for(int i=0;i<list_temp.size();i++){
            optinsArr.add(list_temp.get(i));
        }
        options.getJSONObject("constructParam").put("products",optinsArr);
        String param = CommonUtil.genClickEventJson(unitKey, options, action);
        Pdu.cmd.run(this, buyCmdType, param);
    }


    /**
     * Sums amount times count over list_product and formats the result with two decimals. For
     * example, amount "12.5" with count 2 plus amount "3" with count 1 gives 28.0, shown as
     * "28.00"; an empty cart gives "0.00". Each amount must parse as a float.
     */
    private String getTotalPrice() {
        float Total=0.0f;
        for (int i=0;i<list_product.size();i++) {
            float price=Float.parseFloat(list_product.get(i).getAmount());
            Total+= Float.parseFloat(String.valueOf(list_product.get(i).count))*price;
        }
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
       String p=decimalFormat.format(Total);
        return p;

    }
    /**
     * Total quantity across products, not the number of rows; counts 2 and 1 give 3, shown on the
     * buy button as label(3).
     */
    private int getTotalCount(){
        int count=0;
        for (int i=0;i<list_product.size();i++) {
    count+=list_product.get(i).count;
        }
        return count;
}
    /**
     * super is not called, so back does not take its default path; instead the close command is
     * sent with no unit key, and the page then slides out downward.
     */
    @Override
    public void onBackPressed(){
        String param = CommonUtil.genClickEventJson(null, null, closeAction);
        Pdu.cmd.run(this, closeCmdType, param);
        ShopCartActivity.this.overridePendingTransition(0, R.anim.slide_out_bottom);
    }
    /**
     * Wraps the product no as {"constructParam":{"no":no}}, the options shape the product click
     * command receives.
     */
    private  JSONObject genParam(String no) {
        Map<String, Object> map = new HashMap<>();
        map.put("no", no);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam", new JSONObject(map));
        return jsonObject;
    }

}
