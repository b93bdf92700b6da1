/*
 * Feeds a horizontal RecyclerView with menu tags, each drawn as a themed icon above a grey label,
 * all of one fixed width. The constructor sets the item width from the screen width.
 * onBindViewHolder sizes each row, sets the text and loads the icon through Picasso into a Target
 * that tints the bitmap with the theme colour. A click on a row is passed with its position to the
 * listener given to setOnItemClickLitener, and setShowItems swaps the whole list and redraws.
 */
package cn.net.eldatia.dratelix.futures.units.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.home.model.HomeMenuBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.ScreenUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

/**
 * 水平的tag
 */
public class HorizontalTagAdapter extends RecyclerView.Adapter<HorizontalTagAdapter.ViewHolder> {
    private static final String TAG = "HorizontalTagAdapter";
    private ArrayList<HomeMenuBean.MenusBean> items;
    private final int itemWidth;
    private OnItemClickLitener mOnItemClickLitener;
    private int clickTemp = -1;
    private LayoutInflater mInflater;
    private Activity activity;

    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * @param isOver 是否超出一行
     */
    public HorizontalTagAdapter(Context context, ArrayList<HomeMenuBean.MenusBean> items, boolean isOver) {
        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // later handed to Picasso for each image load.
        this.activity = (Activity) context;
        this.items = items;
        this.mInflater = LayoutInflater.from(context);
        int w = ScreenUtils.getScreenWidth();
        // When the tags overflow one row, each width is the screen width divided by 4.5, so part
        // of the next item shows. On a 1080 px screen that is 240 px instead of 270 px.
        this.itemWidth = isOver ? (int) (w / 4.5f) : w / 4 ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_grid_menu, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        HomeMenuBean.MenusBean menusBean = items.get(i);
        // The width is forced to the precomputed itemWidth on every bind, while the height wraps
        // its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = itemWidth;
        viewHolder.ll_container.setLayoutParams(layoutParams);

        String title = menusBean.name;
        String icon = menusBean.icon;
        // The raw icon value from the bean is run through the app style before loading, and
        // finalIcon keeps the converted string for use inside the anonymous Target.
        icon = SkbApp.style.iconStr(icon);
        viewHolder.mTextView.setText(title);
        viewHolder.mTextView.setTextColor(Style.gray2);
        viewHolder.mTextView.setTextSize(SkbApp.style.fontsize(28, false));
        final String finalIcon = icon;
        Picasso.with(activity).load(icon).into(new Target() {

            // When the bitmap arrives it is turned into a Drawable and tinted with the theme
            // colour, replacing what onPrepareLoad had put in the view.
            @Override
            public void onBitmapLoaded(Bitmap bmp, Picasso.LoadedFrom from) {
                //Bitmap 转 Drawable
                Drawable drawable = DrawableUtil.bitmap2drawable(bmp);

                //染色 Drawable
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable,Style.themeA1 );
                viewHolder.img_item.setImageDrawable(tint_drawable);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // Before the bitmap is delivered, the image view is filled through CommonUtil with
                // the same icon string and theme colour.
                CommonUtil.bindImgWithColor(finalIcon,Style.themeA1,viewHolder.img_item);
            }

        });

        viewHolder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the index the row had when it was bound, taken from
                // the final parameter i.
                mOnItemClickLitener.onItemClick(v, i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy and refreshes every row; getItems returns
     * that same list.
     */
    public void setShowItems(ArrayList<HomeMenuBean.MenusBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    public ArrayList<HomeMenuBean.MenusBean> getItems() {
        return items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView img_item;
        public LinearLayout ll_container;

        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.text_item);
            img_item = (ImageView) view.findViewById(R.id.img_item);
            ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        }

    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
