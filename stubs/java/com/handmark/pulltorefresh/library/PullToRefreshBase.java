/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served): a layout around a
 * refreshable view; dragging on past its start or end (where the subclass says it is ready) asks the
 * listener to refresh, until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Orientation { VERTICAL, HORIZONTAL }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float downX, downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null && !refreshing) {
            float delta = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? ev.getX() - downX : ev.getY() - downY;
            float slop = getResources().getDisplayMetrics().density * 48;
            // No pull indicator is drawn and the inner view still scrolls during the drag, unlike
            // the library, which shows a loading header; here refresh fires only on release after
            // 48dp.
            if ((delta > slop && isReadyForPullStart()) || (delta < -slop && isReadyForPullEnd())) {
                refreshing = true;
                listener.onRefresh(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
