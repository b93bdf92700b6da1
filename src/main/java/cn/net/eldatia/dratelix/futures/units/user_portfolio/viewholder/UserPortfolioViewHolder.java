/*
 * Shows one course as a list row. The fields find the row's views once, and the constructor
 * applies fixed colours and text sizes from Style and SkbApp.style. setData then fills the title,
 * image, summary and status text from the CourseBean each time the row is bound.
 */
package cn.net.eldatia.dratelix.futures.units.user_portfolio.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.CourseBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 学员课程viewholder
 */

public class UserPortfolioViewHolder extends BaseViewHolder<CourseBean> {
    /**
     * Field initialisers run after the super constructor has inflated the layout, so $ can already
     * find these IDs.
     */
    View iconLine= $(R.id.icon_line);
    TextView title = ((TextView) $(R.id.title));
    ImageView ivPic = ((ImageView) $(R.id.iv_pic));
    TextView tvIntro = ((TextView) $(R.id.tv_intro));
    TextView tvPrice = ((TextView) $(R.id.tv_price));
    LinearLayout llItemUserCourseCenter=(LinearLayout)$(R.id.ll_item_user_course_center);

    public UserPortfolioViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_portfolio_course);
        llItemUserCourseCenter.setBackgroundColor(Style.white1);
        iconLine.setBackgroundColor(Style.themeA1);
        title.setTextColor(Style.black1);
        title.setTextSize(SkbApp.style.fontsize(30, false));
        tvIntro.setTextColor(Style.gray1);
        tvIntro.setTextSize(SkbApp.style.fontsize(24, false));
        tvPrice.setTextColor(Style.green1);
        tvPrice.setTextSize(SkbApp.style.fontsize(30, false));
    }

    @Override
    public void setData(CourseBean data) {
        // Runs on every rebind of a recycled row; Glide's into replaces any earlier load aimed at
        // ivPic.
        super.setData(data);
        title.setText(data.name);
        Glide.with(SkbApp.getmContext()).load(data.img).into(ivPic);
        tvIntro.setText(data.summary);
        tvPrice.setText(data.statusText);
    }
}
