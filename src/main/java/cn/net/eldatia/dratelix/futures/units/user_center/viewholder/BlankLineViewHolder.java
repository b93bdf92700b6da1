/*
 * Builds a fixed divider row from three stacked views: the two outer lines are colored gray4 and
 * the middle band gray6. It never overrides setData, so the String item it is bound to is not
 * read.
 */
package cn.net.eldatia.dratelix.futures.units.user_center.viewholder;

import android.view.View;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class BlankLineViewHolder extends BaseViewHolder<String> {

    /**
     * Field initializers run after super() returns, so $() already sees the inflated layout here.
     */
    private final View blank_line_topline = $(R.id.blank_line_topline);
    private final View blank_line = $(R.id.blank_line);
    private final View blank_line_underline = $(R.id.blank_line_underline);

    public BlankLineViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_blank_line);

        blank_line_topline.setBackgroundColor(Style.gray4);
        blank_line.setBackgroundColor(Style.gray6);
        blank_line_underline.setBackgroundColor(Style.gray4);
    }
}
