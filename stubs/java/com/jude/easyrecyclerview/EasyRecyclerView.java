/*
 * Stand-in for EasyRecyclerView (com.jude.easyrecyclerview, not served): a RecyclerView under a
 * SwipeRefreshLayout, with an empty view shown while its RecyclerArrayAdapter holds no data.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private final FrameLayout empty;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        swipe.setEnabled(false);
        recycler = new RecyclerView(context);
        swipe.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        empty = new FrameLayout(context);
        empty.setVisibility(GONE);
        addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Takes the list's own height where the layout leaves it open (a list inside a scrolling page). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            recycler.measure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(recycler.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RecyclerView getRecyclerView() {
        return recycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        recycler.addOnItemTouchListener(listener);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recycler.setItemAnimator(animator);
    }

    public void setAdapter(final RecyclerView.Adapter adapter) {
        recycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Only a whole-data change stops refreshing and updates the empty view here; the
            // library also reacts to item range inserts, removals and moves.
            @Override
            public void onChanged() {
                setRefreshing(false);
                if (adapter instanceof RecyclerArrayAdapter && ((RecyclerArrayAdapter) adapter).getCount() == 0
                        && ((RecyclerArrayAdapter) adapter).getHeaderCount() == 0) {
                    showEmpty();
                } else {
                    showRecycler();
                }
            }
        });
    }

    /** Sets the adapter; the list shows once its data arrives. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        // Unlike the library, no progress view is shown while waiting for the data.
        setAdapter(adapter);
    }

    public void scrollToPosition(int position) {
        recycler.scrollToPosition(position);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setEnabled(true);
        swipe.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
    }

    public boolean isRefreshing() {
        return swipe.isRefreshing();
    }

    public void setEmptyView(View view) {
        empty.removeAllViews();
        if (view != null) empty.addView(view);
    }

    public void showEmpty() {
        empty.setVisibility(empty.getChildCount() > 0 ? VISIBLE : GONE);
        swipe.setVisibility(empty.getChildCount() > 0 ? GONE : VISIBLE);
    }

    public void showRecycler() {
        empty.setVisibility(GONE);
        swipe.setVisibility(VISIBLE);
    }
}
