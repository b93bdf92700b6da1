/*
 * Lists the knowledge points under a wrong-question chapter. It makes one
 * UserWrongsChapterViewHolder per row and registers itself as that holder's click listener. Taps
 * on a row's left or right area are passed on, with the row's adapter position, to the one
 * listener set on the adapter. Until that listener is set, taps are dropped.
 */
package cn.net.eldatia.dratelix.futures.units.user_wrongs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.units.user_wrongs.viewholder.UserWrongsChapterViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 错题本章节头里的知识点列表
 */
public class UserWrongsChapterAdapter extends RecyclerArrayAdapter<PointBean> implements UserWrongsChapterViewHolder.ErvOnItemClickListener {
    private UserWrongsChapterViewHolder.ErvOnItemClickListener ervOnItemClickListener;

    public UserWrongsChapterAdapter(Context context, String wrongKind) {
        super(context);
    }

    /**
     * Every view type gets the same holder. The holder is wired to this adapter rather than to the
     * outer listener, so the outer listener can be swapped later without rebinding rows.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        UserWrongsChapterViewHolder holder = new UserWrongsChapterViewHolder(parent);
        holder.setErvOnItemClickListener(this);
        return holder;
    }

    @Override
    public void leftItemERVOnClick(View v, int position) {
        if (ervOnItemClickListener != null) ervOnItemClickListener.leftItemERVOnClick(v, position);
    }

    @Override
    public void rightItemERVOnClick(View v, int position) {
        if (ervOnItemClickListener != null) ervOnItemClickListener.rightItemERVOnClick(v, position);
    }

    public void setErvOnItemClickListener(UserWrongsChapterViewHolder.ErvOnItemClickListener ervOnItemClickListener) {
        this.ervOnItemClickListener = ervOnItemClickListener;
    }
}
