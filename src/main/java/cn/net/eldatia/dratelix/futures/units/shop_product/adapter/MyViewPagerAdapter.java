/*
 * Feeds a ViewPager with one image page per URL in imgs. Each page loads its image through Glide
 * into an inflated item_log_viewpager_item layout and uses the given drawable when the load fails.
 * Each page's View is also its key object: instantiateItem adds it to the container and
 * destroyItem removes it.
 */
package cn.net.eldatia.dratelix.futures.units.shop_product.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.net.eldatia.dratelix.futures.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    Context mContext;
    List<String> imgs;
    Drawable drawable;


    public MyViewPagerAdapter(Context context, List<String> imgs,Drawable drawable) {
        this.mContext = context;
        this.imgs = imgs;
        this.drawable=drawable;
    }

    @Override
    public int getCount() {
        // An empty list still yields one page, so the pager shows a page with the error image
        // instead of showing nothing.
        return imgs.size() == 0 ? 1 : imgs.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by their own View, which instantiateItem returns.
        return arg0 == arg1;

    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String imgUrl = "";
        // With no URLs only position 0 is ever requested, and that page is loaded from the empty
        // URL with drawable as its error image.
        if (imgs.size() > 0) {
            imgUrl = imgs.get(position);
        }
        FrameLayout view= (FrameLayout) LayoutInflater.from(mContext).inflate(
                R.layout.item_log_viewpager_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.log_image);
        Glide.with(mContext).load(imgUrl).error(drawable).into(img);
        ((ViewPager) container).addView(view);
        return view;
    }
}
