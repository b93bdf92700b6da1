/*
 * Footer row of the note list that opens the full note page. The question id and empty-note text
 * given at construction are kept for the holder's life. setData ignores its argument and only
 * restyles the divider, label and arrow. A tap anywhere on the footer starts ExerMoreNoteActivity
 * with the current unit, question id and that text.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.viewholder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitActivity;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.ExerMoreNoteActivity;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 笔记的页脚
 */
public class ExerNoteFooterViewHolder extends BaseViewHolder<Object> implements View.OnClickListener{
    private final TextView tv_more_btn;
    private final ImageView iv_arrow_r;
    private BaseUnitActivity activity;
    private final View underline;
    private final RelativeLayout view_note_footer;
    private String qId;
    private String notearea_text_noselfnote;

    public ExerNoteFooterViewHolder(ViewGroup parent, String qId, String notearea_text_noselfnote) {
        super(parent, R.layout.view_note_footer);
        this.qId = qId;
        this.notearea_text_noselfnote = notearea_text_noselfnote;
        // The hosting context must be a BaseUnitActivity, or this cast throws; its unit field is
        // read on each click.
        this.activity = (BaseUnitActivity) getContext();

        view_note_footer = $(R.id.view_note_footer);
        underline = $(R.id.underline);
        tv_more_btn = $(R.id.tv_more_btn);
        iv_arrow_r = $(R.id.iv_arrow_r);

        view_note_footer.setOnClickListener(this);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        underline.setBackgroundColor(Style.gray4);
        tv_more_btn.setTextColor(Style.gray1);

        // The arrow's current drawable is tinted and set back on every bind.
        Drawable drawable = iv_arrow_r.getDrawable();
        Drawable drawable1 = DrawableUtil.tintDrawable(drawable, Style.gray2);
        iv_arrow_r.setImageDrawable(drawable1);
    }

    @Override
    public void onClick(View v) {
        //跳转到“更多笔记”页面
        Intent intent = new Intent(activity, ExerMoreNoteActivity.class);
        intent.putExtra("unit", activity.unit);
        intent.putExtra("qId", qId);
        intent.putExtra("notearea_text_noselfnote", notearea_text_noselfnote);
        // Request code 9 lets the host activity tell this page's result apart in onActivityResult.
        activity.startActivityForResult(intent, 9);
    }
}
