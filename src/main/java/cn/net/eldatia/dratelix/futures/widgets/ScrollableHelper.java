/*
 * Holds the container that ScrollableLayout asks about the visible scrolling content, and answers
 * whether that content is at its top.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.view.View;

/**
 * ScrollableLayout 的当前可滚动内容
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        currentScrollableContainer = scrollableContainer;
    }

    /** 内容已在顶部（或没有内容）时，下拉应先展开头部 */
    boolean isTop() {
        View view = currentScrollableContainer == null ? null : currentScrollableContainer.getScrollableView();
        // canScrollVertically(-1) is false when the view can scroll up no further, so a missing
        // container or view also counts as top.
        return view == null || !view.canScrollVertically(-1);
    }
}
