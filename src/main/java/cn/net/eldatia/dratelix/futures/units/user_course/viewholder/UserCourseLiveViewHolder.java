/*
 * Renders one row of a live-session list. The constructor parses the style JSON once, looks up the
 * row's views, and sets fixed line colours and font sizes. setData runs on every bind. It first
 * shows or hides the connector lines above and below the row, based on the row's position in the
 * owning adapter. It then picks the style entry indexed by the row's live_status, resolves its
 * colours and icon, and sets the texts.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_course.model.UserCourseLiveBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserCourseLiveViewHolder extends BaseViewHolder<UserCourseLiveBean>{

    private final View topLine;
    private final View bottomLine;
    private final View underline;
    private final ImageView ivIcon;
    private final TextView tvTime;
    private final TextView tvTitle;
    private final TextView tvStatus;

    /**
     * Overwritten on every bind and read only within the same setData call.
     */
    private String iconColor;

    /**
     * Parsed once per holder and indexed by live_status on every bind, so each status value the
     * data can carry needs an entry at that index.
     */
    private final JSONArray styleJsonArr;

    /**
     * 样式
     * @param parent
     * @param styleArr 按 live_status 索引的样式数组，每项含 text1、text2、color1、color2、color3、icon_color、icon
     */
    public UserCourseLiveViewHolder(ViewGroup parent ,String styleArr ) {
        super(parent, R.layout.item_user_course_live);

        styleJsonArr = JsonUtil.toJSONArray(styleArr);

        ivIcon = $(R.id.iv_icon);
        tvTime = $(R.id.tv_time);
        tvTitle = $(R.id.tv_title);
        tvStatus = $(R.id.tv_status);
        topLine = (View) $(R.id.top_line);
        bottomLine = (View) $(R.id.bottom_line);
        underline = (View) $(R.id.underline);


        // The line colours and font sizes do not depend on the data, so they are applied once here
        // rather than on every bind.
        topLine.setBackgroundColor(Style.gray4);
        bottomLine.setBackgroundColor(Style.gray4);
        underline.setBackgroundColor(Style.gray4);

        tvTime.setTextSize(SkbApp.style.fontsize(24,false));
        tvTitle.setTextSize(SkbApp.style.fontsize(30,false));
        tvStatus.setTextSize(SkbApp.style.fontsize(24,false));

    }

    @Override
    public void setData(UserCourseLiveBean data) {
        super.setData(data);

        // Example with count 3: position 0 hides the top line, position 2 hides the bottom line,
        // and position 1 shows both. With count 1, the else branch hides both, because the
        // position-0 branch would otherwise show a bottom line with nothing below it.
        int pos = getAdapterPosition();
        int count = getOwnerAdapter().getItemCount();
        if (count >= 2) {
            if (pos == 0) {
                topLine.setVisibility(View.INVISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            } else if (pos == count -1) {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            topLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.INVISIBLE);
        }

        // live_status is used directly as an array index, so a value beyond the style array's size
        // fails this lookup.
        JSONObject styleJsonObj = styleJsonArr.getJSONObject(data.live_status);
        String color1 = styleJsonObj.getString("color1");
        // Each colour is resolved through Pdu.dp.str before Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse.
        color1 = Pdu.dp.str(color1);
        String color2 = styleJsonObj.getString("color2");
        color2 = Pdu.dp.str(color2);
        String color3 = styleJsonObj.getString("color3");
        color3 = Pdu.dp.str(color3);

        iconColor = styleJsonObj.getString("icon_color");
        iconColor = Pdu.dp.str(iconColor);

        String icon = styleJsonObj.getString("icon");
        icon  = SkbApp.style.iconStr(icon);
        CommonUtil.bindImgWithColor(icon,Color.parseColor(iconColor),ivIcon);

        tvTime.setTextColor(Color.parseColor(color1));
        tvTitle.setTextColor(Color.parseColor(color2));
        tvStatus.setTextColor(Color.parseColor(color3));

        tvTime.setText(data.time);
        tvTitle.setText(data.title);
        // Status 3 prefixes vod_time to the text. When vod_lastaction is positive, it also adds
        // that value as a percentage: vod_time "10:00", text2 "T" and vod_lastaction 40 give
        // "10:00  T:40%". At 0 or below, the text is "10:00  " followed by text1.
        if (3 == data.live_status) {
            String text1 = styleJsonObj.getString("text1");
            String text2 = styleJsonObj.getString("text2");
            if (data.vod_lastaction > 0) {
                tvStatus.setText(data.vod_time + "  " + text2 + ":" + data.vod_lastaction + "%");
            } else {
                tvStatus.setText(data.vod_time + "  "+text1);
            }
        } else {
            String text1 = styleJsonObj.getString("text1");
            tvStatus.setText(text1);
        }
    }
}
