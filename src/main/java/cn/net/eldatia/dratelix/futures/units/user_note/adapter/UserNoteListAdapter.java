/*
 * An array-backed RecyclerView adapter for UserNoteListBean items. Every row is built as a
 * UserNoteListViewHolder.
 */
package cn.net.eldatia.dratelix.futures.units.user_note.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.units.user_note.model.UserNoteListBean;
import cn.net.eldatia.dratelix.futures.units.user_note.viewholder.UserNoteListViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserNoteListAdapter extends RecyclerArrayAdapter<UserNoteListBean>{

    public UserNoteListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item uses the same holder and layout.
        return new UserNoteListViewHolder(parent);
    }
}
