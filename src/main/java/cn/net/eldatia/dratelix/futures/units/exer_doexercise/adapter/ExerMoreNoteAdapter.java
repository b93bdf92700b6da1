/*
 * Lists notes under section titles. Items are plain Objects: a String becomes a title row and a
 * NoteBean becomes a note row. Every note holder gets the question id, the no-own-note text and
 * this adapter itself.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.NoteBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.viewholder.ExerMoreNoteTitleViewHolder;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.viewholder.ExerNoteViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class ExerMoreNoteAdapter extends RecyclerArrayAdapter<Object> {

    public static final int TYPE_INVALID = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_NOTE = 2;


    private  String qId;
    private  String notearea_text_noselfnote;
    public ExerMoreNoteAdapter(Context context ,String qId,String notearea_text_noselfnote) {
        super(context);
        this.qId = qId;
        this.notearea_text_noselfnote =notearea_text_noselfnote;

    }

    /**
     * The row type is chosen by the item's class, String first; for items ["Title", note] it gives
     * TYPE_TITLE then TYPE_NOTE, and a null item or any other class gives TYPE_INVALID.
     */
    @Override
    public int getViewType(int position) {
        return getItem(position) instanceof String ? TYPE_TITLE :
                getItem(position) instanceof NoteBean ? TYPE_NOTE :
                        TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_TITLE:
                return new ExerMoreNoteTitleViewHolder(parent);
            case TYPE_NOTE:
                return new ExerNoteViewHolder(parent,qId,this,notearea_text_noselfnote);
                // TYPE_INVALID ends up here, so an item that is neither a String nor a NoteBean
                // makes row creation throw InvalidParameterException.
                default:
                throw new InvalidParameterException();
        }
    }

}
