/*
 * Shows a user's orders in a RecyclerView, one card per UserOrderListBean. The list_info JSON
 * passed to the constructor supplies the label texts, the currency prefix and the time icon. Each
 * holder parses it when it is built and stores the currency and icon URL in fields of the adapter.
 * An order with several products shows a horizontal gallery, and an order with one product shows a
 * single image and name row. Clicks on the card or on any gallery item go to one
 * OnItemClickListener with the order's position.
 */
package cn.net.eldatia.dratelix.futures.units.user_order.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_order.model.UserOrderListBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * @Description: 用户订单列表
 */

public class UserOrderListAdapter extends RecyclerArrayAdapter<UserOrderListBean> {
    /**
     * Receives card and gallery clicks. It must be set through setOnItemClickListener before the
     * user taps a row, because the click handlers call it without a null check.
     */
    private UserOrderListAdapter.OnItemClickListener mItemClickListener;
    private String currency;
    private String timeUrl;
    /**
     * A JSON string with the keys text_time, text_total, currency and icon_time. Each holder
     * parses it again in its constructor.
     */
    private String list_info;

    public UserOrderListAdapter(Context context, String list_info) {
        super(context);
        this.list_info = list_info;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserOrderListHolder(parent);
    }

    /**
     * Non-static inner class, so the holder can read list_info and write the adapter's currency
     * and timeUrl fields. Every holder sets these again, to the same values.
     */
    class UserOrderListHolder extends BaseViewHolder<UserOrderListBean> {

        ImageView iv, ivGoods;
        TextView tvTimeLabel, tvTime, tvStatus, tvGoodsName, tvPriceLabel, tvPrice;
        LinearLayout llGoods, llView;
        FrameLayout flView;
        RecyclerView rvGoods;

        public UserOrderListHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_order);
            iv = $(R.id.iv);
            ivGoods = $(R.id.iv_goods);
            tvTimeLabel = $(R.id.tv_time_label);
            tvTime = $(R.id.tv_time);
            tvStatus = $(R.id.tv_status);
            tvGoodsName = $(R.id.tv_goods_name);
            tvPriceLabel = $(R.id.tv_price_label);
            tvPrice = $(R.id.tv_price);
            llGoods = $(R.id.ll_goods);
            llView = $(R.id.ll_view);
            flView = $(R.id.fl_view);
            rvGoods = $(R.id.rv_goods);
            tvTimeLabel.setTextColor(Style.gray1);
            tvTime.setTextColor(Style.gray1);
            tvPriceLabel.setTextColor(Style.gray1);
            tvStatus.setTextColor(Style.themeA1);
            tvPrice.setTextColor(Style.themeA1);
            tvTimeLabel.setTextSize(SkbApp.style.fontsize(28, false));
            tvTime.setTextSize(SkbApp.style.fontsize(32, false));
            tvStatus.setTextSize(SkbApp.style.fontsize(32, false));
            tvPrice.setTextSize(SkbApp.style.fontsize(36, false));
            JSONObject listObj = JsonUtil.toJSONObject(list_info);
            // The label texts from list_info get a full-width colon appended, so "text_time" and
            // "text_total" should not end with one.
            tvTimeLabel.setText(listObj.getString("text_time") + "：");
            tvPriceLabel.setText(listObj.getString("text_total") + "：");
            currency = listObj.getString("currency");
            timeUrl = SkbApp.style.iconStr(listObj.getString("icon_time"));
            CommonUtil.bindImgWithColor(timeUrl, Style.gray3, iv);
            // A horizontal LinearLayoutManager lets products of a multi-product order scroll
            // sideways inside the card.
            LinearLayoutManager lm = new LinearLayoutManager(getContext());
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvGoods.setLayoutManager(lm);
            rvGoods.setFocusableInTouchMode(false);
            rvGoods.requestFocus();
        }

        @Override
        public void setData(UserOrderListBean data) {
            super.setData(data);
            tvTime.setText(data.getTime());
            tvStatus.setText(data.getStatus());
            // The price is the currency prefix followed by the amount text, so currency "$" and
            // amount "5" show "$5".
            tvPrice.setText(currency + data.getAmount());
            // Two or more products show the gallery, and a new OrderGalleryAdapter is made on
            // every bind. A count of 0 or 1 takes the single-product branch, which reads get(0),
            // so an order needs at least one product.
            if (data.getProducts().size() > 1) {
                llGoods.setVisibility(View.GONE);
                rvGoods.setVisibility(View.VISIBLE);
                OrderGalleryAdapter adapter = new OrderGalleryAdapter(getContext(), data.getProducts());
                rvGoods.setAdapter(adapter);
                adapter.setOnItemClickListener(new OrderGalleryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A gallery click reports the order's adapter position and drops the
                        // product index, so a tap on any product acts like a tap on the card.
                        mItemClickListener.onItemClick(view, getAdapterPosition());
                    }
                });
            } else {
                llGoods.setVisibility(View.VISIBLE);
                rvGoods.setVisibility(View.GONE);
                Glide.with(getContext()).load(data.getProducts().get(0).getImg()).into(ivGoods);
                tvGoodsName.setText(data.getProducts().get(0).getName());
            }
            // The card's ll_view forwards taps with the current adapter position, read when the
            // tap happens.
            llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(UserOrderListAdapter.OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
