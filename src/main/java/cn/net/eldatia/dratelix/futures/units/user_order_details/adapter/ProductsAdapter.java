/*
 * Lists the products of an order with image, name, price and count, and shows an express label
 * only for products that need it. The currency sign and the two labels are read once from a JSON
 * text in the constructor. The adapter has no click handling.
 */
package cn.net.eldatia.dratelix.futures.units.user_order_details.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_order_details.model.ProductsBean;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 订单里的商品：图片、名称、单价与数量，需快递的标出
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductHolder> {
    private final Context context;
    private final List<ProductsBean> list;
    private final String currency;
    private final String textCount;
    private final String textExpress;

    /**
     * areaProducts is parsed only once, so the three texts stay fixed for the life of the adapter.
     */
    public ProductsAdapter(Context context, List<ProductsBean> list, String areaProducts) {
        this.context = context;
        this.list = list;
        JSONObject area = JsonUtil.toJSONObject(areaProducts);
        currency = JsonUtil.getJsonData(area, "currency");
        textCount = JsonUtil.getJsonData(area, "text_count");
        textExpress = JsonUtil.getJsonData(area, "text_express");
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.item_order_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        ProductsBean bean = list.get(position);
        Glide.with(context).load(bean.img).into(holder.img);
        holder.name.setText(bean.name);
        holder.name.setTextColor(Style.gray1);
        // The currency goes in front of the amount with no space: currency ¥ and amount 12.00 give
        // ¥12.00.
        holder.amount.setText(currency + bean.amount);
        holder.amount.setTextColor(Style.themeA1);
        // The count label and value are also joined directly, so any separator must be part of
        // text_count itself.
        holder.count.setText(textCount + bean.count);
        holder.express.setText(textExpress);
        // Both branches are set on every bind, because a recycled holder keeps the last row's
        // visibility. Only the exact string 1 shows the label, and calling equals on the literal
        // also handles a null field.
        holder.express.setVisibility("1".equals(bean.express) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView name;
        final TextView amount;
        final TextView count;
        final TextView express;

        ProductHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_img);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
            count = (TextView) itemView.findViewById(R.id.tv_count);
            express = (TextView) itemView.findViewById(R.id.tv_express);
        }
    }
}
