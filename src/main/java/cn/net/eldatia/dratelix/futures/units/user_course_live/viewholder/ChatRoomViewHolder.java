/*
 * Shows one chat-room message row. The constructor inflates the row layout, looks up its views and
 * applies fixed colours and font sizes once. setData then fills those same views for each
 * ChatRoomBean, loading the sender's avatar through Glide cropped to a circle.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_live.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.adapter.GlideCircleTransform;
import cn.net.eldatia.dratelix.futures.units.user_course_live.model.ChatRoomBean;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ChatRoomViewHolder extends BaseViewHolder<ChatRoomBean> {
    private final ImageView ivAvatar;
    private final TextView tvSender;
    private final TextView tvMsg;
    private final LinearLayout llContainer;

    public ChatRoomViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_chat_content);

        // Colours and sizes are set here rather than in setData because they do not change from
        // one message to the next.
        llContainer = $(R.id.ll_container);
        llContainer.setBackgroundColor(Style.gray5);

        ivAvatar = $(R.id.iv_avatar);

        tvSender = $(R.id.tv_sender);
        tvSender.setTextSize(SkbApp.style.fontsize(24,false));
        tvSender.setTextColor(Style.gray2);
        tvMsg = $(R.id.tv_msg);
        tvMsg.setTextColor(Style.gray1);
        tvMsg.setTextSize(SkbApp.style.fontsize(28,false));
    }

    @Override
    public void setData(ChatRoomBean data) {
        super.setData(data);

        // Holders are reused across rows, so this load runs on every bind and targets the same
        // ImageView each time.
        Glide.with(getContext())
                .load(data.icHeader)
                .transform(new GlideCircleTransform(getContext()))
                .into(ivAvatar);
        tvSender.setText(data.userNickName);
        tvMsg.setText(data.userMessage);
    }
}
