/*
 * Renders one course card in a list. The constructor looks up the views and applies colours and
 * font sizes once. setData then fills them from a CourseBean: a title with an optional tag badge
 * in front, a one-line summary, a price or status text, a combined seats, participants and sales
 * line with the sales number highlighted, a teacher grid and a live badge. getSpannableString
 * supplies the highlight and expects the sales number to sit just before the last character of the
 * text.
 */
package cn.net.eldatia.dratelix.futures.ui.viewholder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.CourseBean;
import cn.net.eldatia.dratelix.futures.model.LiveCourseBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_course_center.adapter.UserCourseCenterGridAdapter;
import cn.net.eldatia.dratelix.futures.units.user_course_center.bean.UserCourseCenterTeacherBean;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;
import cn.net.eldatia.dratelix.futures.widgets.MyGridView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserCourseCenterViewHolder extends BaseViewHolder<CourseBean> {

    ImageView ivPic;
    View iconLine;
    TextView title;
    TextView titlemark;
    TextView tvIntro;
    ImageView ivExpress;
    TextView tvExpress;
    ImageView ivCoupon;
    TextView tvCoupon;
    TextView tvPrice;
    LinearLayout llTags;
    // 购买人数
    TextView tvBuys;
    TextView tvLiveStatus;
    View v1;
    MyGridView mygrid;
    LinearLayout llItemUserCourseCenter;
    LinearLayout vlltags;
    List<LiveCourseBean> list;
    List<UserCourseCenterTeacherBean> strlist = new ArrayList<UserCourseCenterTeacherBean>();

    /**
     * The list passed here is only stored; the other constructor leaves it null.
     */
    public UserCourseCenterViewHolder(ViewGroup parent, List<LiveCourseBean> list) {
        super(parent, R.layout.item_user_course_center_test);
        this.list = list;
        bindViewtest();
    }
    public UserCourseCenterViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_course_center_test);
        bindViewtest();
    }

    private void bindViewtest() {
        iconLine = $(R.id.icon_line);
        title =   $(R.id.title);
        titlemark =   $(R.id.title_mark);
        tvLiveStatus =   $(R.id.tv_live_status);
        tvIntro =   $(R.id.tv_intro);
        tvPrice =   $(R.id.tv_price);
        mygrid =   $(R.id.tv_grid);
        tvBuys =   $(R.id.tv_buys);
        llItemUserCourseCenter =   $(R.id.ll_item_user_course_center);
        vlltags =   $(R.id.vll_tags);

        // A corner radius of 0 gives a plain rectangular white background.
        llItemUserCourseCenter.setBackground(DrawableUtil.generateDrawable(Style.white1, 0));
        iconLine.setBackgroundColor(Style.themeA1);
        title.setTextColor(Style.black1);
        title.setTextSize(SkbApp.style.fontsize(32, false));
        titlemark.setTextColor(Style.white1);
        titlemark.setTextSize(SkbApp.style.fontsize(24, false));
        tvLiveStatus.setTextColor(Style.red1);
        tvLiveStatus.setTextSize(SkbApp.style.fontsize(26, false));
        tvIntro.setTextColor(Style.gray1);
        tvIntro.setTextSize(SkbApp.style.fontsize(26, false));
        tvPrice.setTextColor(Style.themeA1);
        tvPrice.setTextSize(SkbApp.style.fontsize(32, false));
        tvBuys.setTextColor(Style.gray2);
        tvBuys.setTextSize(SkbApp.style.fontsize(26, false));
    }

    @Override
    public void setData(CourseBean data) {
        super.setData(data);

        String notes = data.tags;
        // Without tags the badge is removed from the layout and the title is the bare course name.
        if (TextUtils.isEmpty(notes)) {
            titlemark.setVisibility(View.GONE);

            StringBuilder sb = new StringBuilder();
            sb.append(data.name);
            title.setText(sb);
        } else {
            titlemark.setVisibility(View.VISIBLE);

            int roundRadius = 7;
            int fillColor = Style.themeA1;
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(fillColor);
            // The radius of 7 and the padding of 10 and 5 are raw pixel values, not dp.
            gd.setCornerRadius(roundRadius);
            titlemark.setBackground(gd);
            titlemark.setPadding(10, 5, 10, 5);
            titlemark.setText(notes);

            // 在标题前留出标签所占的空白
            int nolenght = notes.length();
            StringBuilder sb = new StringBuilder();
            // Two tabs per tag character make the blank grow with the tag. For example, a
            // 2-character tag gives four tabs plus two spaces before the name.
            for (int i = 0; i < nolenght; i++) {
                sb.append("\t\t");
            }
            sb.append("  " + data.name);
            title.setText(sb);
        }
        if (!TextUtils.isEmpty(data.summary)) {
            // Line breaks become three spaces so the summary reads as one run of text.
            if (data.summary.contains("\n")) {
                tvIntro.setText(data.summary.replace("\n", "   "));
            } else {
                tvIntro.setText(data.summary);
            }

        } else {
            tvIntro.setText("");
        }

        // Visibility is decided from the text actually set, so a null or empty summary hides the
        // intro line.
        if (tvIntro.getText().toString().equals("")) {
            tvIntro.setVisibility(View.GONE);
        } else {
            tvIntro.setVisibility(View.VISIBLE);
        }
        tvPrice.setText(data.statusText);
        String busdata = null;
        // The seat count wins when it is present and not "0". Otherwise the participant count is
        // used if there is one, and busdata stays null when neither applies. Each label's "-" is
        // replaced by the number, so seatsNum "5" puts "5" where the dash was.
        if (data.seatsNum == null) {
            if (data.particNum != null) {
                busdata = data.participantsLabel.replace("-", data.particNum);
            }
        } else {
            if (!data.seatsNum.equals("0")) {
                busdata = data.seatsLabel.replace("-", data.seatsNum);
            } else {
                if (data.particNum != null) {
                    busdata = data.participantsLabel.replace("-", data.particNum);
                }
            }
        }
        // Sales appear only for a non-null count other than "0". They follow the earlier text
        // after two tabs, or stand alone when nothing came before.
        if (data.halt_salesNum == null||data.halt_salesNum.equals("0")) {

        } else {
            if (TextUtils.isEmpty(busdata)) {
                busdata = data.halt_salesLabel.replace("-", data.halt_salesNum);
            } else {
                busdata = busdata +"\t\t"+data.halt_salesLabel.replace("-", data.halt_salesNum);
            }
        }
        tvBuys.setText(busdata);
        // This uses the same condition as above, so the highlight runs only when busdata ends with
        // the sales label.
        if (data.halt_salesNum != null && !data.halt_salesNum.equals("0")) {
            try {
                SpannableStringBuilder ssb = getSpannableString(busdata,data.halt_salesNum);
                tvBuys.setText(ssb);
            } catch (Exception e) {
                LogUtil.e(" e " + e);
            }
        }
        // For status 4 the participant text replaces everything built above, including the sales
        // part.
        if (data.status == 4 && data.particNum != null) {
            tvBuys.setText(data.participantsLabel.replace("-", data.particNum));
        }
        // A new adapter is built on each bind, so the grid shows the current course's teachers.
        UserCourseCenterGridAdapter adapter = new UserCourseCenterGridAdapter(SkbApp.getmContext(), data.referral_teachers, data.teacherinfo);
        mygrid.setAdapter(adapter);
        if (data.isLive) {
            tvLiveStatus.setVisibility(View.VISIBLE);
            tvLiveStatus.setText(data.liveLabel);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space reserved in the layout.
            tvLiveStatus.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Colours the s2.length() characters that end one character before the end of s1. With s1 of
     * length 10 and s2 "12", the span is [7, 9), covering indices 7 and 8. s1 must be at least
     * s2.length()+1 long, or the start index goes negative.
     */
    private SpannableStringBuilder getSpannableString(String s1,String s2) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(s1);
        int start = ssb.length();
        int end = s2.length();
        ssb.setSpan(new ForegroundColorSpan(Style.themeA1), start - end-1,start-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
