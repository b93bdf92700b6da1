/*
 * Shows a section heading string in a note list. The row is styled once in the constructor, and
 * each bind sets the title and spacing.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ExerMoreNoteTitleViewHolder extends BaseViewHolder<String> {
    private LinearLayout ll_note_title;
    private TextView tv_note_title;
    private View underline;

    public ExerMoreNoteTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_note_title);

        ll_note_title = $(R.id.ll_note_title);
        tv_note_title = $(R.id.tv_note_title);
        underline = $(R.id.underline);

        // Colors and text size are applied once at creation, since they do not depend on the bound
        // string.
        ll_note_title.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);
        tv_note_title.setTextSize(SkbApp.style.fontsize(32, false));
    }

    @Override
    public void setData(String data) {
        tv_note_title.setText(data);

        // Rows after the first get a 20-pixel top margin to separate sections; the row at layout
        // position 0 keeps the layout's own params.
        if (getLayoutPosition() > 0) {
            //不是第一个分块,添加上边距
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 20;
            ll_note_title.setLayoutParams(params);
        }
    }
}
