/*
 * Shows the product images of one order in a RecyclerView and reports taps on them to an optional
 * listener.
 */
package cn.net.eldatia.dratelix.futures.units.user_order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.user_order.model.UserOrderListBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 多件商品的订单：商品图片横向排开
 */
public class OrderGalleryAdapter extends RecyclerView.Adapter<OrderGalleryAdapter.ImageHolder> {
    private final Context context;
    private final List<UserOrderListBean.ProductsBean> products;
    /**
     * This listener may stay null, and taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public OrderGalleryAdapter(Context context, List<UserOrderListBean.ProductsBean> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_order_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        Glide.with(context).load(products.get(position).getImg()).into(holder.image);
        // A new listener is attached on every bind and replaces the one that a recycled holder
        // carried.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read with getAdapterPosition at tap time, not taken from the
                // bind, so it follows later inserts and removals. It is -1 (NO_POSITION) while the
                // item is being removed.
                if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows nothing instead of failing.
        return products == null ? 0 : products.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            // The image view is looked up once per holder and reused on every bind.
            image = (ImageView) itemView.findViewById(R.id.iv_goods);
        }
    }
}
