/*
 * Shows products in a RecyclerArrayAdapter list, with each row built by ProductListHolder from a
 * ProductListBean. A row shows the price with its currency, the name, the summary, a Glide image
 * with a fallback drawable, an optional recommendation badge and a cart icon. The holder reads the
 * cart count from ShoppingcartUtil to pick the icon. A tap on the cart area flips the icon and
 * reports the row position, and whether it was an add or a remove, to the OnItemCartListener set
 * on the adapter. setData replaces the fallback drawable used by rows bound afterwards.
 */
package cn.net.eldatia.dratelix.futures.units.shop_productlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.shop_productlist.model.ProductListBean;
import cn.net.eldatia.dratelix.futures.utils.ShoppingcartUtil;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

//商品列表适配器
public class ProductListAdapter extends RecyclerArrayAdapter<ProductListBean> {
    /**
     * Shown by Glide in place of a product image that fails to load.
     */
    Drawable drawable;
    public ProductListAdapter(Context context, Drawable NoImgDrawable) {
        super(context);
        this.drawable = NoImgDrawable;

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductListHolder(parent);
    }

    //内容部分

    class ProductListHolder extends BaseViewHolder<ProductListBean> {

        View view;
        ImageView iv,iv_car;
        TextView tv_desc,tv_tuijian,tv_price,tv_title;
        FrameLayout fl_car;
        GradientDrawable gd;
        /**
         * Whether this row's product is shown as in the cart. It is set from the cart count on
         * each bind and flipped on each tap, so it follows the icon and not a fresh cart lookup.
         */
        boolean isClick=false;
        /**
         * Pixel values for the badge outline width and corner radius.
         */
        int strokeWidth=2,roundRadius=60;
        int strokeColor= Color.parseColor("#dd4e40");
        int fillColor=Color.parseColor("#ffffff");
        int sp24=SkbApp.style.fontsize(24,false);

        public ProductListHolder(ViewGroup parent) {
            super(parent, R.layout.item_product_list);


            view = $(R.id.view);
            tv_desc = $(R.id.tv_desc);
            tv_tuijian = $(R.id.tv_tuijian);
            tv_price = $(R.id.tv_price);
            tv_title = $(R.id.tv_title);
            iv = $(R.id.iv);
            iv_car = $(R.id.iv_car);
            fl_car = $(R.id.fl_car);
            // One rounded, white-filled badge background, with the same red stroke as the badge
            // text, is built per holder and reused for every product that holder binds.
            gd = new GradientDrawable();
            gd.setColor(fillColor);//内部填充色
            gd.setCornerRadius(roundRadius);//弧度
            gd.setStroke(strokeWidth,strokeColor);//描边

            tv_tuijian.setTextColor(strokeColor);
            tv_tuijian.setTextSize(sp24);
            tv_tuijian.setBackground(gd);

            tv_price.setTextColor(Style.themeA1);

        }

        @Override
        public void setData(final ProductListBean data) {
            super.setData(data);

            view.setBackgroundColor(Style.gray5);

            tv_price.setText(data.currency+data.getAmount());
            tv_title.setText(data.getName());
            Glide.with(SkbApp.getmContext()).load(data.getImg())
                    .error(drawable)
                    .into(iv);
            tv_desc.setText(data.getSummary());
            // An empty teacher hides the badge with INVISIBLE rather than GONE, so the badge still
            // takes its space and the row layout does not shift.
            if (data.teacher.equals("")){
                tv_tuijian.setVisibility(View.INVISIBLE);
            }else {
                tv_tuijian.setText(data.teacher+data.teacher_text);
                tv_tuijian.setVisibility(View.VISIBLE);
            }
            // The icon and isClick are reset from the cart on every bind, because a recycled
            // holder still carries the state of the product it showed before. A count of 0 means
            // the product is not in the cart.
            if (ShoppingcartUtil.getInstance().getitemcount(data.getNo()) ==0){
                Glide.with(SkbApp.getmContext()).load(data.add_shoppingcart)
                        .into(iv_car);
                isClick=false;
            }else {
                Glide.with(SkbApp.getmContext()).load(data.added_shoppingcart)
                        .into(iv_car);
                isClick=true;
            }


            //点击切换加入/移出购物车状态,并通知监听者
            fl_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon changes and the listener is told before isClick flips, so isAdd is
                    // true when the row was showing not-in-cart.
                    if (!isClick){
                        Glide.with(SkbApp.getmContext()).load(data.added_shoppingcart)
                                .into(iv_car);
                        mItemCartListener.onItemCart(v,getDataPosition(),true);
                    }else {
                        Glide.with(SkbApp.getmContext()).load(data.add_shoppingcart)
                                .into(iv_car);
                        mItemCartListener.onItemCart(v,getDataPosition(),false);
                    }
                    isClick=!isClick;

                }
            });
        }
    }

    //监听接口
    public interface OnItemCartListener {
        void onItemCart(View view, int position,boolean isAdd);
    }
    private OnItemCartListener mItemCartListener;
    public void setOnItemCartListener(OnItemCartListener listener) {
        this.mItemCartListener = listener;
    }
    /**
     * Only rows bound after this call use the new fallback. Rows already on screen keep the
     * drawable from their last bind until they are rebound.
     */
    public void setData(Drawable newDrawable){
        this.drawable=newDrawable;
    }
}
