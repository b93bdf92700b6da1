/*
 * Stand-in for EasyRecyclerView (com.jude.easyrecyclerview, not served): a RecyclerView adapter over a
 * list, with header views, item clicks and a footer that asks for more when it comes into view.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;
    private static final int MORE = 1, NO_MORE = 2, PAUSED = 3;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    protected final Context context;
    private final List<T> objects;
    private final List<ItemView> headers = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    private int moreLayout, noMoreLayout;
    private int status = MORE;
    private boolean loading;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        this.context = context;
        this.objects = objects;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public void add(T object) {
        objects.add(object);
        dataAdded(1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) objects.addAll(collection);
        dataAdded(collection == null ? 0 : collection.size());
    }

    /**
     * Each add redraws the whole list through notifyDataSetChanged, where the library's add and
     * addAll report only the inserted range with notifyItemInserted or notifyItemRangeInserted.
     */
    private void dataAdded(int count) {
        loading = false;
        if (loadMoreListener != null || noMoreLayout != 0) status = count == 0 ? NO_MORE : MORE;
        notifyDataSetChanged();
    }

    public void insert(T object, int index) {
        objects.add(index, object);
        notifyDataSetChanged();
    }

    /**
     * Removal here also redraws every row, where the library reports only the removed row with
     * notifyItemRemoved.
     */
    public void remove(T object) {
        objects.remove(object);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        objects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        loading = false;
        status = MORE;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(objects);
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public int getPosition(T item) {
        return objects.indexOf(item);
    }

    public int getCount() {
        return objects.size();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void removeAllHeader() {
        headers.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreLayout = layoutRes;
        loadMoreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        noMoreLayout = layoutRes;
    }

    /** Stops asking for more until data is added again. */
    public void pauseMore() {
        loading = false;
        status = PAUSED;
        notifyDataSetChanged();
    }

    /** There is no more: shows the no-more footer. */
    public void stopMore() {
        loading = false;
        status = NO_MORE;
        notifyDataSetChanged();
    }

    private int footerLayout() {
        if (objects.isEmpty()) return 0;
        if (status == MORE && loadMoreListener != null) return moreLayout;
        if (status == NO_MORE) return noMoreLayout;
        return 0;
    }

    @Override
    public final int getItemCount() {
        return headers.size() + objects.size() + (footerLayout() != 0 ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < headers.size()) return TYPE_HEADER - position;
        int data = position - headers.size();
        if (data >= objects.size()) return TYPE_FOOTER - footerLayout();
        return getViewType(data);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= TYPE_FOOTER) {
            View footer = LayoutInflater.from(parent.getContext()).inflate(TYPE_FOOTER - viewType, parent, false);
            return new StateViewHolder(footer);
        }
        if (viewType <= TYPE_HEADER) {
            ItemView header = headers.get(TYPE_HEADER - viewType);
            StateViewHolder holder = new StateViewHolder(new FrameLayout(parent.getContext()));
            ((FrameLayout) holder.itemView).addView(header.onCreateView(parent));
            return holder;
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(((FrameLayout) holder.itemView).getChildAt(0));
            return;
        }
        final int data = position - headers.size();
        if (data >= objects.size()) {
            if (status == MORE && loadMoreListener != null && !loading) {
                loading = true;
                loadMoreListener.onLoadMore();
            }
            return;
        }
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.getAdapterPosition() - headers.size());
                }
            });
        }
        holder.owner = this;
        holder.setData(objects.get(data));
    }

    static class StateViewHolder extends BaseViewHolder<Object> {
        StateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
