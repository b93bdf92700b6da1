/*
 * Binds one QuestionSetBean to a row of the user's question-set list. The constructor inflates
 * item_user_qs_list, looks up its views once and applies fixed colours and font sizes from Style.
 * Each later setData call then changes only text, images and visibility. Coupon and express tags
 * can appear only for beans whose status is 1.
 */
package cn.net.eldatia.dratelix.futures.units.user_question_set_list.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.QuestionSetBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserQSListViewHolder extends BaseViewHolder<QuestionSetBean> {

    View iconLine;
    TextView title;
    TextView tvIntro;
    TextView tvPrice;
    ImageView ivCoupon;
    TextView tvCoupon;
    ImageView ivExpress;
    TextView tvExpress;
    LinearLayout llItemUserCourseCenter;

    LinearLayout llTags;

    public UserQSListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_qs_list);
        iconLine = $(R.id.icon_line);
        title = (TextView) $(R.id.title);
        tvIntro = (TextView) $(R.id.tv_intro);
        tvPrice = (TextView) $(R.id.tv_price);
        ivCoupon = (ImageView) $(R.id.iv_coupon);
        tvCoupon = (TextView) $(R.id.tv_coupon);
        ivExpress = (ImageView) $(R.id.iv_express);
        tvExpress = (TextView) $(R.id.tv_express);
        llItemUserCourseCenter = (LinearLayout) $(R.id.ll_item_user_course_center);
        llTags=(LinearLayout)$(R.id.ll_tags);

        // The card background is a white drawable built by DrawableUtil with 20 as its second
        // argument. It is set once here because it does not depend on the bound data.
        Drawable drawable = DrawableUtil.generateDrawable(Style.white1, 20);
        llItemUserCourseCenter.setBackground(drawable);
        iconLine.setBackgroundColor(Style.themeA1);
        title.setTextColor(Style.black1);
        // Each size passes a design value through SkbApp.style.fontsize with the flag false, so
        // all text scales the same way: 30 for title and price, 24 for the intro and 22 for both
        // tag labels.
        title.setTextSize(SkbApp.style.fontsize(30, false));
        tvIntro.setTextColor(Style.gray1);
        tvIntro.setTextSize(SkbApp.style.fontsize(24, false));
        tvPrice.setTextColor(Style.green1);
        tvPrice.setTextSize(SkbApp.style.fontsize(30, false));
        tvCoupon.setTextColor(Style.gray2);
        tvCoupon.setTextSize(SkbApp.style.fontsize(22, false));
        tvExpress.setTextColor(Style.gray2);
        tvExpress.setTextSize(SkbApp.style.fontsize(22, false));
    }

    @Override
    public void setData(QuestionSetBean data) {
        super.setData(data);
        title.setText(data.name);
        tvIntro.setText(data.summary);
        tvPrice.setText(data.statusText);
        // Only status 1 shows the tag row. Any other value hides it as INVISIBLE rather than GONE,
        // so the row keeps its height and list items stay the same size.
        if(data.status==1){
            llTags.setVisibility(View.VISIBLE);
            // Both branches set icon and label visibility explicitly because holders are recycled.
            // A row that last showed a coupon must hide it again when it is bound to a bean
            // without one.
            if (data.coupon) {
                ivCoupon.setVisibility(View.VISIBLE);
                tvCoupon.setVisibility(View.VISIBLE);
                // Glide loads couponIcon asynchronously with the application context, so the icon
                // may appear after the label text.
                Glide.with(SkbApp.getmContext()).load(data.couponIcon).into(ivCoupon);
                tvCoupon.setText(data.couponLabel);
            } else {
                ivCoupon.setVisibility(View.GONE);
                tvCoupon.setVisibility(View.GONE);
            }

            if (data.express) {
                ivExpress.setVisibility(View.VISIBLE);
                tvExpress.setVisibility(View.VISIBLE);
                Glide.with(SkbApp.getmContext()).load(data.expressIcon).into(ivExpress);
                tvExpress.setText(data.expressLabel);
            } else {
                ivExpress.setVisibility(View.GONE);
                tvExpress.setVisibility(View.GONE);
            }
        }else{
            // The coupon and express views keep whatever visibility an earlier bind left. That
            // does not show while their parent row is invisible.
            llTags.setVisibility(View.INVISIBLE);
        }

    }
}
