/*
 * Row holder for a blank separator line. It inflates the blank-line layout and paints its single
 * view with the shared gray4 style color. It does not override setData, so the bound String is not
 * shown.
 */
package cn.net.eldatia.dratelix.futures.units.user_transaction.viewholder;

import android.view.View;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class BlankLine2ViewHolder extends BaseViewHolder<String> {

    private final View       blank_line;

    public BlankLine2ViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_blank_line2);

        blank_line = $(R.id.blank_line);
        blank_line.setBackgroundColor(Style.gray4);
    }
}
