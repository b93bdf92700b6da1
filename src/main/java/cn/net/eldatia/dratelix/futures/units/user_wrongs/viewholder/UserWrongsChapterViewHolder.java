/*
 * Binds one knowledge point row: its title, the consolidated count on the left, the remaining
 * count on the right, and a bar for the consolidated share. Counts come from data.comprehensive.
 * Each side is hidden when the truncated percentage leaves it nothing to show. Taps on either side
 * go to a listener with the position read at tap time.
 */
package cn.net.eldatia.dratelix.futures.units.user_wrongs.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.widgets.NumberProgressBar;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 错题本章节头里的一个知识点：已巩固（左）与待巩固（右）的题数和巩固进度
 */
public class UserWrongsChapterViewHolder extends BaseViewHolder<PointBean> {
    private final LinearLayout llContainer;
    private final ImageView ivDot;
    private final TextView title;
    private final TextView tvLeftConsolidateCount;
    private final TextView tvRightConsolidateCount;
    private final LinearLayout llWrongLeftConsolidate;
    private final LinearLayout llWrongRightConsolidate;
    private final NumberProgressBar npbConsolidate;
    private final View bottomLine;
    private ErvOnItemClickListener ervOnItemClickListener;

    public UserWrongsChapterViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_wrong_lv1);
        llContainer = $(R.id.ll_container);
        ivDot = $(R.id.iv_dot);
        title = $(R.id.title);
        tvLeftConsolidateCount = $(R.id.tv_left_consolidate_count);
        tvRightConsolidateCount = $(R.id.tv_right_consolidate_count);
        llWrongLeftConsolidate = $(R.id.ll_wrong_left_consolidate);
        llWrongRightConsolidate = $(R.id.ll_wrong_right_consolidate);
        npbConsolidate = $(R.id.npb_consolidate);
        bottomLine = $(R.id.bottom_line);
        // getAdapterPosition is read when tapped, so it stays right after rows move; it is
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        llWrongLeftConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ervOnItemClickListener != null) ervOnItemClickListener.leftItemERVOnClick(v, getAdapterPosition());
            }
        });
        llWrongRightConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ervOnItemClickListener != null) ervOnItemClickListener.rightItemERVOnClick(v, getAdapterPosition());
            }
        });
    }

    @Override
    public void setData(PointBean data) {
        // Colours are read from Style on each bind, not once in the constructor.
        llContainer.setBackgroundColor(Style.gray6);
        ivDot.setImageDrawable(DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0f)));
        title.setText(data.name);
        title.setTextColor(Style.gray1);
        int consolidate = data.comprehensive.allConsolidate;
        int wrong = data.comprehensive.allWrong;
        tvLeftConsolidateCount.setText(consolidate + "");
        tvLeftConsolidateCount.setTextColor(Style.green1);
        // The right count is what is left to consolidate: with 12 wrong and 5 consolidated it
        // shows 7.
        tvRightConsolidateCount.setText((wrong - consolidate) + "");
        tvRightConsolidateCount.setTextColor(Style.red1);
        npbConsolidate.setUnreachedBarColor(Style.red1);
        npbConsolidate.setReachedBarColor(Style.green3);
        // The cast truncates: 5 of 12 is 41.66, shown as 41. With wrong at 0 the float division
        // does not throw; 0 of 0 gives NaN, which casts to 0.
        int progress = (int) (consolidate * 100.0f / wrong);
        npbConsolidate.setProgress(progress);
        // Because of truncation, 1 of 200 gives 0 and hides the left area, while 199 of 200 gives
        // 99 and keeps the right area.
        llWrongLeftConsolidate.setVisibility(progress == 0 ? View.GONE : View.VISIBLE);
        llWrongRightConsolidate.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
        // The last row hides its divider but keeps its space.
        bottomLine.setVisibility(data.isEnd ? View.INVISIBLE : View.VISIBLE);
    }

    public void setErvOnItemClickListener(ErvOnItemClickListener ervOnItemClickListener) {
        this.ervOnItemClickListener = ervOnItemClickListener;
    }

    /**
     * 已巩固（左）与待巩固（右）区域的点击回调
     */
    public interface ErvOnItemClickListener {
        void leftItemERVOnClick(View v, int position);

        void rightItemERVOnClick(View v, int position);
    }
}
