/* Stand-in for EasyRecyclerView (com.jude.easyrecyclerview, not served): a row of a RecyclerArrayAdapter. */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {
    /** The adapter that binds this row, set by it before setData. */
    RecyclerArrayAdapter owner;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /** The adapter that binds this row. */
    protected RecyclerArrayAdapter getOwnerAdapter() {
        return owner;
    }

    /** The position in the adapter's data, headers left out. */
    protected int getDataPosition() {
        return getAdapterPosition() - (owner == null ? 0 : owner.getHeaderCount());
    }
}
