/*
 * Adapts a list of PointBean items for an EasyRecyclerView list, building each row's
 * UserNoteChapterViewHolder from the context and note type given at construction. The adapter
 * registers itself as every holder's right-icon listener and passes those clicks, with the row
 * position, on to an optional outside listener.
 */
package cn.net.eldatia.dratelix.futures.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.ui.viewholder.UserNoteChapterViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UserNoteChapterAdapter extends RecyclerArrayAdapter<PointBean> implements UserNoteChapterViewHolder.ERVRightOnItemClickListener {
    private ErvRightOnItemClickListener ervRightOnItemClickListener;
    private Context context;
    private String noteType;

    public UserNoteChapterAdapter(Context context, String noteType) {
        super(context);
        this.context = context;
        this.noteType = noteType;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        UserNoteChapterViewHolder userNoteChapterViewHolder = new UserNoteChapterViewHolder(parent, context, noteType);
        // Holders report to the adapter rather than to the outside listener directly, so a
        // listener set after rows already exist still receives their clicks.
        userNoteChapterViewHolder.setErvRightOnItemClickListener(this);
        return userNoteChapterViewHolder;
    }

    @Override
    public void rightIconItemERVOnClick(View view, int position) {
        // Clicks that arrive while no listener is set are dropped.
        if (ervRightOnItemClickListener != null) {
            ervRightOnItemClickListener.rightIconItemERVOnClick(view, position);
        }
    }

    public void setErvRightOnItemClickListener(ErvRightOnItemClickListener ervRightOnItemClickListener) {
        this.ervRightOnItemClickListener = ervRightOnItemClickListener;
    }

    public interface ErvRightOnItemClickListener {
        void rightIconItemERVOnClick(View view, int position);
    }
}
