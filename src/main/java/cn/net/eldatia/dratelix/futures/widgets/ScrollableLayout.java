/*
 * A vertical LinearLayout that scrolls itself by up to the first child's height to hide or reveal
 * that header. onInterceptTouchEvent claims a move when the finger goes up while the header is not
 * fully hidden, or goes down while it is partly hidden and the helper reports the content at its
 * top. onTouchEvent then applies each move to getScrollY, clamped to 0..header height. A child can
 * stop the claiming for the rest of a gesture through
 * requestScrollableLayoutDisallowInterceptTouchEvent; each ACTION_DOWN clears that flag.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 头部可滚出的纵向布局：第一个子View为头部，其后为内容（如ViewPager）；
 * 上滑先收起头部，内容回到顶部后下滑再展开头部
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();
    private float lastY;
    private boolean disallowIntercept;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void requestScrollableLayoutDisallowInterceptTouchEvent(boolean disallow) {
        disallowIntercept = disallow;
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    private int maxScrollY() {
        // The header's measured height is the scroll range; with no children it is 0, so no
        // scrolling can happen.
        return getChildCount() == 0 ? 0 : getChildAt(0).getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 内容占满整个布局高度，头部收起后内容正好填满
        if (getChildCount() > 1) {
            View content = getChildAt(getChildCount() - 1);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The layout reports only the spec height, not header plus content, so the header's
            // extra height is reached only by scrolling.
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            disallowIntercept = false;
            return false;
        }
        if (ev.getAction() != MotionEvent.ACTION_MOVE || disallowIntercept) return false;
        float dy = ev.getY() - lastY;
        // Example: header 200px at scrollY 150. A finger moving up is claimed because 150 < 200; a
        // finger moving down is claimed only while the content cannot scroll up further.
        return (dy < 0 && getScrollY() < maxScrollY()) || (dy > 0 && getScrollY() > 0 && helper.isTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A finger moving down by 30px lowers scrollY by 30. lastY is updated after every
            // event, so each move applies only its own delta.
            int target = (int) (getScrollY() - (ev.getY() - lastY));
            scrollTo(0, Math.max(0, Math.min(maxScrollY(), target)));
        }
        lastY = ev.getY();
        return true;
    }
}
