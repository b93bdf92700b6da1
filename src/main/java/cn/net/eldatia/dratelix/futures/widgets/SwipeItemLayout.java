/*
 * A row that places its second child, the menu, just past its right edge and reveals it by
 * scrolling the row sideways by up to the menu's width. The nested OnSwipeItemTouchListener,
 * attached to a RecyclerView, picks the row under ACTION_DOWN and closes any row left open by an
 * earlier gesture. It claims the gesture once a horizontal drag passes the touch slop, follows the
 * finger while it moves, and on release snaps the row open or closed at the halfway point. It
 * keeps at most one opened row at a time across gestures.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

//列表行：第一个子view是内容，第二个是右侧菜单，左滑露出菜单
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int menuWidth() {
        // This is the row's scroll range; without a menu it is 0, so open() leaves the row closed.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        // The content is forced to the full row width. The first child must exist, because it is
        // read here without a count check.
        measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = content.getMeasuredHeight();
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu may be at most as wide as the row, and its height is forced to the
            // content's height so the two line up.
            measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        if (getChildCount() > 1) {
            // The menu starts at x = width, outside the visible bounds, so it shows only while
            // scrollX is positive.
            getChildAt(1).layout(width, 0, width + menuWidth(), b - t);
        }
    }

    public void open() {
        scrollTo(menuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    //把RecyclerView里横向的拖动交给被按住的那一行
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout touched;
        private SwipeItemLayout opened;
        private float downX;
        private float downY;
        private int downScroll;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // Touching another row, or empty space, closes the row that is open first.
                    if (opened != null && opened != touched) {
                        opened.close();
                        opened = null;
                    }
                    downX = e.getX();
                    downY = e.getY();
                    // Remembers the row's starting offset, so dragging an already open row
                    // continues from where it is.
                    downScroll = touched == null ? 0 : touched.getScrollX();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(e.getX() - downX);
                    // The gesture is claimed only when horizontal travel passes the slop and also
                    // exceeds vertical travel, so vertical list scrolling stays with the
                    // RecyclerView. The parent is told not to intercept once dragging starts.
                    if (touched != null && dx > touchSlop && dx > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return dragging;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            // Runs only after onInterceptTouchEvent returned true, which needs a non-null touched
            // row. Dragging left raises scroll: from 0, a finger moving from x 300 to 220 gives
            // 80, clamped to 0..menu width.
            int scroll = (int) (downScroll + downX - e.getX());
            scroll = Math.max(0, Math.min(touched.menuWidth(), scroll));
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                touched.scrollTo(scroll, 0);
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // A release past half the menu width snaps the row open: with a 160px menu, 90 >
                // 80 opens it, while exactly 80 closes it.
                if (scroll > touched.menuWidth() / 2) {
                    touched.open();
                    opened = touched;
                } else {
                    touched.close();
                }
                dragging = false;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
