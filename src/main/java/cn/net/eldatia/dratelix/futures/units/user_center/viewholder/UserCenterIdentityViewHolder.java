/*
 * Shows one identity entry as a card with a name, an image loaded by Glide from the item's image
 * address, and a subtitle line. The constructor styles the card once. setData picks the subtitle
 * from the time value when it is non-empty and from the plain subtitle otherwise.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.viewholder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_center.model.UserIdentityBean;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserCenterIdentityViewHolder extends BaseViewHolder<UserIdentityBean> {

    TextView title;
    ImageView ivPic;
    TextView time;
    LinearLayout llItemUserCourseCenter;

    public UserCenterIdentityViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_usercenter_identtity);
        title = $(R.id.item_identity_title);
        ivPic = $(R.id.item_identity_icon);
        time = $(R.id.item_identity_subtitle);
        llItemUserCourseCenter = $(R.id.item_identity_linear);
        // The card background is a drawable generated from white1 and 15. It is set once because
        // it does not vary per item.
        Drawable drawable = DrawableUtil.generateDrawable(Style.white1, 15);
        llItemUserCourseCenter.setBackground(drawable);
        title.setTextColor(Style.themeA1);
        title.setTextSize(SkbApp.style.fontsize(30, false));
        time.setTextColor(Style.gray1);
        time.setTextSize(SkbApp.style.fontsize(24, false));
    }

    @Override
    public void setData(UserIdentityBean data) {
        super.setData(data);
        title.setText(data.getName());
        Glide.with(SkbApp.getmContext()).load(data.getImg()).into(ivPic);
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls through to
        // getSubtitle().
        if(!TextUtils.isEmpty(data.getTime())) {
            // String.replace swaps every "-" in the time for the label; for example, time "a-b"
            // with label " to " gives "a to b".
            time.setText(data.getTime().replace("-", data.getSubtimelabel()));
        }
        else{
            time.setText(data.getSubtitle());
        }
    }
}
