/*
 * Shows one contact entry in the feedback list, with an icon, a label, a value and an action
 * button, and runs that entry's action when the button is tapped. setData stores the bound item in
 * a field, and the single click listener created in the constructor reads that field, so a tap
 * acts on the item bound most recently. Colors and font sizes are set once per holder, while the
 * icon, texts and button visibility change with each item. The type string decides both whether
 * the button shows and what a tap does: open a chat link, open the dialer, or join a group by key.
 */
package cn.net.eldatia.dratelix.futures.units.user_feedback.viewholder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.widget.Alert;
import cn.net.eldatia.dratelix.futures.units.user_feedback.model.FeedbackBtnBean;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.widgets.StateButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserFeedbackViewHolder extends BaseViewHolder<FeedbackBtnBean> {
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private StateButton btn;
    private LinearLayout itemFeedbackBtn;
    /**
     * Item from the latest setData. The button listener reads it, so it stays null until the first
     * bind.
     */
    private FeedbackBtnBean data;

    public UserFeedbackViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_feedback_btn);
        ivIcon = $(R.id.iv_icon);
        tvTitle = $(R.id.tv_title);
        tvSubtitle = $(R.id.tv_subtitle);
        btn = $(R.id.btn);
        itemFeedbackBtn = $(R.id.item_feedback_btn);

        itemFeedbackBtn.setBackgroundColor(Style.white1);
        tvTitle.setTextColor(Style.gray2);
        tvSubtitle.setTextColor(Style.gray1);
        // Sizes come from the app style's fontsize using base values: 28 for the title, and 30 for
        // the subtitle and the button.
        tvTitle.setTextSize(SkbApp.style.fontsize(28, false));
        tvSubtitle.setTextSize(SkbApp.style.fontsize(30, false));

        btn.setTextSize(SkbApp.style.fontsize(30, false));
        btn.setStateStrokeColor(Style.gray2, Style.gray2, Style.gray2);
        btn.setStateTextColor(Style.gray2, Style.gray2, Style.gray2);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "qq", "tel" and "qq_group" trigger an action. Any other type, including
                // "weixin" and "mail" (whose button setData hides), does nothing on tap.
                switch (data.type) {
                    case "qq":
                        // The item's value is appended as the chat target, so a value of 12345
                        // gives a URL ending in uin=12345. The catch turns any failure of
                        // startActivity into an alert instead of a crash.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + data.value;//uin是发送过去的qq号码
                        try {
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            // 未安装手Q或安装的版本不支持
                            Alert.open("未安装手Q或安装的版本不支持");
                        }
                        break;
                    case "tel":
                        callPhone(data.value);
                        break;
                    case "qq_group":
                        // Group joins use the key from the nested data's androidkey, not value.
                        // value is only shown as the subtitle.
                        joinQQGroup(data.data.androidkey);
                        break;
                }

            }
        });
    }

    @Override
    public void setData(FeedbackBtnBean data) {
        super.setData(data);
        this.data = data;
        // The style maps the icon name to a URL. The bitmap loads asynchronously and is tinted
        // gray2 before it replaces the image drawable.
        String iconUrl = SkbApp.style.iconStr(data.icon);
        Glide.with(ivIcon.getContext())
                .load(iconUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivIcon.setImageDrawable(tint_drawable);
                    }
                });
        tvTitle.setText(data.label);
        tvSubtitle.setText(data.value);
        // Actionable types show the button with the item's label. "weixin" and "mail" set it
        // INVISIBLE, which keeps its layout space. Any other type leaves the visibility and text
        // as they were for the item this holder showed before.
        switch (data.type) {
            case "qq":
                btn.setVisibility(View.VISIBLE);
                btn.setText(data.btn);
                break;
            case "weixin":
                btn.setVisibility(View.INVISIBLE);
                break;
            case "qq_group":
                btn.setVisibility(View.VISIBLE);
                btn.setText(data.btn);
                break;
            case "mail":
                btn.setVisibility(View.INVISIBLE);
                break;
            case "tel":
                btn.setVisibility(View.VISIBLE);
                btn.setText(data.btn);
                break;
        }
    }


    /**
     * 通过Q群的key加入QQ群
     *
     * @param key
     * @return true if 成功.
     */
    public boolean joinQQGroup(String key) {
        // The intent has no action, only data: a fixed deep-link prefix with the group key
        // appended. If no activity handles it, the alert is shown.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Alert.open("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    public void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. For
        // example, 12345 becomes tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        getContext().startActivity(intent);

    }
}
