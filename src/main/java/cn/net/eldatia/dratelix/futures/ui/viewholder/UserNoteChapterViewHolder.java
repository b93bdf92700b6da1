/*
 * Shows one chapter row of a note list; the noteType given at construction fixes the list's mode.
 * The constructor picks the row's action icon for that mode and wires the count area to the
 * listener. setData chooses which counter of the chapter's comprehensive stats to show, reapplies
 * styling and hides the separator lines on the last row. Clicks go to whichever
 * ERVRightOnItemClickListener is set at click time, along with the holder's adapter position.
 */
package cn.net.eldatia.dratelix.futures.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitActivity;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserNoteChapterViewHolder extends BaseViewHolder<PointBean> {
    private BaseUnitActivity activity;
    private final TextView title;
    private final LinearLayout ll_container;
    private final ImageView iv_dot;
    private final View underline;
    private final ImageView iv_icon;
    private final TextView tv_count;
    private final LinearLayout ll_note_count_area;
    private final View bottom_line;

    private String noteType;


    private String showlist_url;
    private PointBean data;

    public UserNoteChapterViewHolder(ViewGroup parent,
                                     Context context, final String noteType) {
        super(parent, R.layout.item_qv_lv1);
        // The context must be a BaseUnitActivity, or the cast throws ClassCastException.
        activity = (BaseUnitActivity) context;
        this.noteType = noteType;
        tv_count = $(R.id.tv_count);
        title = $(R.id.title);
        bottom_line = $(R.id.bottom_line);
        ll_container = $(R.id.ll_container);
        iv_dot = $(R.id.iv_dot);
        underline = $(R.id.underline);
        iv_icon = $(R.id.iv_icon);
        ll_note_count_area = $(R.id.ll_note_count_area);
        ll_note_count_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so it can be set after
                // construction. With none set, the click does nothing.
                if (ervRightOnItemClickListener != null) {
                    ervRightOnItemClickListener.rightIconItemERVOnClick(v, getAdapterPosition());
                }
            }
        });


        // noteType must not be null, because a switch on a null String throws
        // NullPointerException. For "wrong" or any unlisted type, showlist_url stays null.
        switch (noteType) {
            case "mynote":
                showlist_url = SkbApp.style.icon("showlist");
                break;
            case "favorited":
                showlist_url = SkbApp.style.icon("doexercise");
                break;
            case "wrong":
                break;
            case "updnote":
                showlist_url = SkbApp.style.icon("showlist");
                break;
        }
    }

    @Override
    public void setData(PointBean data) {
        // The bean is kept in a field here instead of being passed to super.setData.
        this.data = data;
        title.setText(data.name);
        switch (noteType) {
            case "mynote":
                // Appending "" turns the count into a String before it reaches setText.
                tv_count.setText(data.comprehensive.allNoted + "");
                break;
            case "favorited":
                tv_count.setText(data.comprehensive.allFavorited + "");
                break;
            case "wrong":
                tv_count.setText(data.comprehensive.allWrong + "");
                break;
            case "updnote":
                tv_count.setText(data.comprehensive.allUpdnoted + "");
                break;
        }

        // The dot is a round drawable in the theme colour, 3dp converted to pixels for the current
        // density.
        Drawable drawable1 = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
        iv_dot.setImageDrawable(drawable1);
        ll_container.setBackgroundColor(Style.gray6);

        title.setTextSize(SkbApp.style.fontsize(30, false));
        title.setTextColor(Style.gray1);
        tv_count.setTextColor(Style.themeA1);
        tv_count.setTextSize(SkbApp.style.fontsize(24, false));
        underline.setBackgroundColor(Style.gray4);
        // The icon address chosen in the constructor is loaded and tinted with the theme colour on
        // each bind.
        CommonUtil.bindImgWithColor(showlist_url, Style.themeA1, iv_icon);

        if (data.isEnd) {
            // INVISIBLE rather than GONE keeps both lines' space in the layout for the last
            // chapter.
            bottom_line.setVisibility(View.INVISIBLE);
            underline.setVisibility(View.INVISIBLE);
        } else {
            bottom_line.setVisibility(View.VISIBLE);
            underline.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This stays null until setErvRightOnItemClickListener is called.
     */
    private ERVRightOnItemClickListener ervRightOnItemClickListener;

    public void setErvRightOnItemClickListener(ERVRightOnItemClickListener ervRightOnItemClickListener) {
        this.ervRightOnItemClickListener = ervRightOnItemClickListener;
    }

    /**
     * 计数区域的点击回调
     */
    public interface ERVRightOnItemClickListener {
        /**
         * Receives the clicked count-area view and the adapter position of its row.
         */
        void rightIconItemERVOnClick(View v, int adapterPosition);
    }

}
