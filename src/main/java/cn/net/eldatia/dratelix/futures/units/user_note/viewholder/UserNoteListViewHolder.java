/*
 * Binds one user note row in a list: the constructor looks up the row's views and applies the
 * app's colors and font sizes once, and setData fills them from a UserNoteListBean each time the
 * row is bound. Colors and sizes are set only at construction, so they stay the same whenever the
 * holder is reused for another note. setData fills the question, nickname, time, content and
 * thumbs-up count, loads the avatar through Glide, and draws the thumbs-up icon tinted gray.
 */
package cn.net.eldatia.dratelix.futures.units.user_note.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.adapter.GlideCircleTransform;
import cn.net.eldatia.dratelix.futures.units.user_note.model.UserNoteListBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserNoteListViewHolder extends BaseViewHolder<UserNoteListBean> {
    //问题内容
    private final TextView tv_question_content;
    //单条列表
    private final LinearLayout ll_item_user_note_list;
    //发表内容布局
    private LinearLayout ll_note;
    private ImageView iv_user_head;
    private TextView tv_user_nick_name;
    private LinearLayout ll_thumbsup_container;
    private ImageView iv_thumbsup;
    private TextView tv_thumbsup_sum;
    private TextView tv_note_time;
    private TextView tv_note_content;
    //上半部分分割线
    private View tv_question_underline_top;
    //问题分割线
    private View tv_question_underline;
    //下半部分分割线
    private View tv_question_underline_bottom;

    /**
     * Each view comes from R.layout.item_user_note_list through the base holder's $ lookup. The
     * dividers, backgrounds, colors and text sizes below do not depend on any note, so they are
     * set here once rather than on every bind.
     */
    public UserNoteListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_note_list);
        tv_question_content = $(R.id.tv_question_content);
        ll_item_user_note_list = $(R.id.ll_item_user_note_list);
        ll_note = $(R.id.ll_note);
        iv_user_head = $(R.id.iv_user_head);
        tv_user_nick_name = $(R.id.tv_user_nick_name);
        ll_thumbsup_container = $(R.id.ll_thumbsup_container);
        iv_thumbsup = $(R.id.iv_thumbsup);
        tv_thumbsup_sum = $(R.id.tv_thumbsup_sum);
        tv_note_time = $(R.id.tv_note_time);
        tv_note_content = $(R.id.tv_note_content);

        tv_question_underline_top = $(R.id.tv_question_underline_top);
        tv_question_underline = $(R.id.tv_question_underline);
        tv_question_underline_bottom = $(R.id.tv_question_underline_bottom);
        tv_question_underline_top.setBackgroundColor(Style.gray4);
        tv_question_underline.setBackgroundColor(Style.gray4);
        tv_question_underline_bottom.setBackgroundColor(Style.gray4);
        ll_item_user_note_list.setBackgroundColor(Style.white1);
        ll_note.setBackgroundColor(Style.white1);

        tv_note_content.setTextColor(Style.gray1);
        tv_user_nick_name.setTextColor(Style.black1);
        tv_note_time.setTextColor(Style.gray3);

        // Sizes come from the app style's fontsize helper with the false flag, so the question
        // text, the time and the count share one size (24), and the note body (30) is the largest.
        tv_user_nick_name.setTextSize(SkbApp.style.fontsize(28, false));
        tv_note_time.setTextSize(SkbApp.style.fontsize(24, false));
        tv_thumbsup_sum.setTextSize(SkbApp.style.fontsize(24, false));
        tv_note_content.setTextSize(SkbApp.style.fontsize(30, false));
        tv_question_content.setTextSize(SkbApp.style.fontsize(24, false));
        tv_question_content.setTextColor(Style.gray3);
    }

    @Override
    public void setData(UserNoteListBean data) {
        // The top divider is hidden only when this holder is bound at adapter position 0, the
        // first row of the list.
        if (getAdapterPosition() == 0) tv_question_underline_top.setVisibility(View.GONE);
        tv_question_content.setText(data.qc);
        tv_user_nick_name.setText(data.n);
        // Concatenating with "" turns the count into a String, so setText takes it as text and not
        // as an int resource id.
        tv_thumbsup_sum.setText("" + data.up);
        tv_note_time.setText(data.d);
        tv_note_content.setText(data.nc);

        String headUrl = data.p;
        // The avatar URL in data.p is loaded with the application context and passed through
        // GlideCircleTransform before it is shown in iv_user_head.
        Glide.with(SkbApp.getmContext()).load(headUrl)
                .transform(new GlideCircleTransform(iv_user_head.getContext()))
                .into(iv_user_head);

        // The thumbs-up container and the time are made visible on every bind, whatever state the
        // layout or an earlier bind left them in.
        ll_thumbsup_container.setVisibility(View.VISIBLE);
        //内容
        tv_note_time.setVisibility(View.VISIBLE);
        tv_note_time.setText(data.d);
        tv_note_content.setText(data.nc);
        tv_thumbsup_sum.setText("" + data.up);
        tv_thumbsup_sum.setTextColor(Style.gray2);
        // The icon URL is resolved from the style by the key "thumbsup", and
        // CommonUtil.bindImgWithColor shows it in iv_thumbsup tinted Style.gray2, the same color
        // as the count.
        String thumbsup_url = SkbApp.style.icon("thumbsup");
        CommonUtil.bindImgWithColor(thumbsup_url, Style.gray2, iv_thumbsup);

    }
}
