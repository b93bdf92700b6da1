/*
 * Binds shopping-cart products to list rows, each showing name, price with currency, quantity and
 * image, plus add, reduce and delete controls. The adapter does no cart arithmetic itself. Each
 * tap goes to one of four listener interfaces with the row's current data position and, for add
 * and reduce, the quantity the row was bound with. The listening screen then updates the data and
 * asks for a rebind. The add and reduce icon URLs are read from the first item of the adapter's
 * data.
 */
package cn.net.eldatia.dratelix.futures.units.shop_cart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.shop_productlist.model.ProductListBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class ShopCartAdapter extends RecyclerArrayAdapter<ProductListBean> {
    private OnItemAddListener mItemAddListener;
    private OnItemRedeceListener mItemRedeceListener;
    private OnItemDeleteListener mItemDeleteListener;
    private OnClickListener mClickListener;
    /**
     * Placeholder drawable built from noImgUrl; it is reassigned on every bind once that image
     * loads, and it serves as the error image for product pictures.
     */
    private Drawable NoImgDrawable;
    String noImgUrl;

    public ShopCartAdapter(Context context,String noimg) {
        super(context);
        // Keeps the resolved icon URL for the given no-image name, not the raw name.
        noImgUrl= SkbApp.style.iconStr(noimg);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductAddHolder(parent);
    }

    /**
     * 中间加减按钮
     */
    class ProductAddHolder extends BaseViewHolder<ProductListBean> {
        TextView tv_num;
        TextView tv_name;
        TextView tv_price;
        ImageView iv_add;
        ImageView iv_redece;
        ImageView iv;
        LinearLayout ll_delete;
        RelativeLayout rl_view;
        FrameLayout fl_add;
       FrameLayout fl_redece;

        public ProductAddHolder(ViewGroup parent) {
            super(parent, R.layout.item_product_cart);
            this.tv_num = $(R.id.tv_num);
            this.tv_name = $(R.id.tv_name);
            this.tv_price = $(R.id.tv_price);
            this.iv_add = $(R.id.iv_add);
            this.iv_redece = $(R.id.iv_redece);
            this.iv = $(R.id.iv);
            this.ll_delete = $(R.id.ll_delete);
            this.rl_view = $(R.id.rl_view);
            this.fl_add=$(R.id.fl_add);
            this.fl_redece=$(R.id.fl_redece);

            // The adapter must already hold at least one item when a holder is created, because
            // the add icon URL comes from its first element; all rows share the first item's
            // icons.
            List<ProductListBean> list = getAllData();
            CommonUtil.bindImgWithColor(list.get(0).addNum, Style.black1, iv_add);
            tv_price.setTextColor(Style.themeA1);
            float topbar_title_font = SkbApp.style.fontsize(32, false);
            tv_price.setTextSize(topbar_title_font);
            float topbar_title_font2 = SkbApp.style.fontsize(30, false);
            tv_num.setTextSize(topbar_title_font2);
            tv_num.setTextColor(Style.black1);

        }

        @Override
        public void setData(ProductListBean data) {
            super.setData(data);
            tv_name.setText(data.getName());
            // Price text is the bean's currency string followed directly by its amount, so
            // currency "$" and amount "12.50" give "$12.50".
            tv_price.setText(data.currency+data.getAmount());
          tv_num.setText(String.valueOf(data.count));
            // Loads in two stages: the no-image icon is fetched first as a bitmap, and only when
            // it is ready does the product image load into iv, with that icon as its error
            // fallback.
            Glide.with(getContext())
                    .load(noImgUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            NoImgDrawable= DrawableUtil.bitmap2drawable(resource);
                            Glide.with(SkbApp.getmContext())
                                    .load(data.getImg())
                                    .error(NoImgDrawable)
                                    .into(iv);
                        }
                    });


            // A quantity of 1 grays the reduce icon to show it can go no lower; the activity's
            // reduce handler also ignores taps at 1.
            if (data.count==1) {
                CommonUtil.bindImgWithColor(getAllData().get(0).redeceNum, Style.gray2,iv_redece);
            } else {
                CommonUtil.bindImgWithColor(getAllData().get(0).redeceNum, Style.black1,iv_redece);
            }

            // Positions come from getDataPosition at tap time, so they stay right after earlier
            // rows are removed. count is the value captured at this bind and stays current because
            // the activity calls notifyDataSetChanged after each change. Each handler calls its
            // listener directly, so all four setters must be called before the user can tap.
            fl_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemAddListener.onItemAdd(v,getDataPosition(), data.count);
                }
            });
            fl_redece.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemRedeceListener.onItemRedece(v,getDataPosition(), data.count);
                }
            });
            ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemDeleteListener.onItemDelete(v,getDataPosition());
                }
            });
            rl_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onClick(v,getDataPosition());
                }
            });
        }
    }
    public void setOnItemAddListener(OnItemAddListener itemAddListener) {
        this.mItemAddListener = itemAddListener;
    }
    public interface OnItemAddListener {
        void onItemAdd(View view, int position, int count);
    }
    public void setOnItemRedeceListener(OnItemRedeceListener itemRedeceListener) {
        this.mItemRedeceListener = itemRedeceListener;
    }
    public interface OnItemRedeceListener {
        void onItemRedece(View view,int position, int count);

    }
    public void setOnItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        this.mItemDeleteListener = itemDeleteListener;
    }
    public interface OnItemDeleteListener {
        void onItemDelete(View view,int position);

    }


    public void setOnClickListener(OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }
    public interface OnClickListener {
        void onClick(View view,int position);

    }


}
