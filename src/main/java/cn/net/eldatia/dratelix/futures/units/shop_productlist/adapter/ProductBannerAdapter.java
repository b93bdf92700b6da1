/*
 * Feeds a looping banner pager with one full-size, center-cropped image per ADBannerBean, loading
 * each bean's img with Picasso. LoopPagerAdapter asks getRealCount for the real number of banners.
 * setNewDatas swaps the list and tells the pager to redraw.
 */
package cn.net.eldatia.dratelix.futures.units.shop_productlist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.net.eldatia.dratelix.futures.model.ADBannerBean;

import cn.net.eldatia.dratelix.futures.widgets.banner.RollPagerView;
import cn.net.eldatia.dratelix.futures.widgets.banner.adapter.LoopPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductBannerAdapter extends LoopPagerAdapter {
    private List<ADBannerBean> bannerDatas;
    private Activity activity;

    public ProductBannerAdapter(RollPagerView viewPager, List<ADBannerBean> bannerDatas, Activity activity) {
        super(viewPager);
        this.bannerDatas = bannerDatas;
        this.activity = activity;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //给ImageView设置资源
        Picasso.with(activity).load(bannerDatas.get(position).img).into(view);

        return view;
    }

    @Override
    public int getRealCount() {
        return bannerDatas.size();
    }

    /**
     * Empties the current list object before pointing at newDatas, so a caller still holding the
     * old list sees it emptied. notifyDataSetChanged then makes the pager rebuild its pages.
     */
    public void setNewDatas(List<ADBannerBean> newDatas){
        bannerDatas.clear();
        bannerDatas=newDatas;
        notifyDataSetChanged();
    }
}
