/*
 * Binds one UserNewsBean to a text-only row inflated from item_user_news_no: title, summary, issue
 * time and view count. The constructor finds each view and styles it once. setData copies the four
 * bean fields into their views and never touches an image, so the bean's img field is ignored for
 * this row type.
 */
package cn.net.eldatia.dratelix.futures.units.user_news.viewholder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_news.model.UserNewsBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserNewsNoPicViewHolder extends BaseViewHolder<UserNewsBean>{

    TextView tvTitle;
    TextView tvSummary;
    TextView tvTimeKey;
    TextView tvTime;
    TextView tvViewCountKey;
    TextView tvViewCount;
    LinearLayout llContainer;

    public UserNewsNoPicViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_news_no);
        // The casts assume the layout has views of these types at these ids. A view of another
        // type fails here with a ClassCastException.
        tvTitle = (TextView) $(R.id.tv_title);
        tvSummary = (TextView) $(R.id.tv_summary);
        tvTimeKey = (TextView) $(R.id.tv_time_key);
        tvTime = (TextView) $(R.id.tv_time);
        tvViewCountKey = (TextView) $(R.id.tv_view_count_key);
        tvViewCount = (TextView) $(R.id.tv_view_count);
        llContainer = (LinearLayout) $(R.id.ll_container);

        // Styling is applied once in the constructor, because recycled rows keep it. Only setData
        // runs again for each item.
        llContainer.setBackgroundColor(Style.white1);
        tvTitle.setTextColor(Style.black1);
        tvTitle.setTextSize(SkbApp.style.fontsize(28, false));
        tvSummary.setTextColor(Style.gray2);
        tvSummary.setTextSize(SkbApp.style.fontsize(24, false));
        // Key labels use gray3 and the values beside them gray2, all sized from 24, while the
        // title uses 28.
        tvTimeKey.setTextColor(Style.gray3);
        tvTimeKey.setTextSize(SkbApp.style.fontsize(24, false));
        tvTime.setTextColor(Style.gray2);
        tvTime.setTextSize(SkbApp.style.fontsize(24, false));
        tvViewCountKey.setTextColor(Style.gray3);
        tvViewCountKey.setTextSize(SkbApp.style.fontsize(24, false));
        tvViewCount.setTextColor(Style.gray2);
        tvViewCount.setTextSize(SkbApp.style.fontsize(24, false));
    }

    @Override
    public void setData(UserNewsBean data) {
        super.setData(data);
        // Text is copied as it comes from the bean, and a null data argument fails on this line.
        tvTitle.setText(data.title);
        tvSummary.setText(data.summary);
        tvTime.setText(data.issue_time);
        tvViewCount.setText(data.view_counts);
    }
}
