/*
 * Wraps a ViewPager in the pull-to-refresh library's base class with horizontal pulling. A pull
 * from the start is allowed only when the outer pager is on page 0 and, for exercise pages, the
 * nested child pager is also on its first page. A pull from the end needs the outer pager on its
 * last page and the child pager, if one with an adapter exists, on its last page. With no adapter
 * set, neither direction is ready.
 */
package cn.net.eldatia.dratelix.futures.widgets;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter.ExercisePagerAdapter;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.page.ExerDoexerciseParentFragmentExer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉到底 / 上拉到头的 ViewPager
 * <p/>
 * 参考源码 cn.net.eldatia.dratelix.futures.widgets.PullToRefreshViewPager
 */
public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {


    public PullToRefreshViewPager(Context context) {
        super(context);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Horizontal, so the library reads left and right swipes past the first or last page as
        // pulls.
        return Orientation.HORIZONTAL;
    }

    @Override
    protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {

        // Passing attrs lets attributes declared on this widget in XML reach the inner pager.
        ViewPager viewPager = new ViewPager(context, attrs);

        // Android saves view state only for views with an id, so the inner pager needs one to keep
        // its position across recreation.
        viewPager.setId(R.id.viewpager);
        return viewPager;
    }

    @Override
    protected boolean isReadyForPullStart() {
        boolean ready;
        ViewPager refreshableView = getRefreshableView();

        PagerAdapter adapter = refreshableView.getAdapter();


        if (adapter != null) {
            // Stays 0 unless the current page is an exercise parent fragment, so for other pages
            // only the outer index decides.
            int childPagerCurIndex = 0;

            if (adapter instanceof ExercisePagerAdapter) {
                ExercisePagerAdapter exercisePagerAdapter = (ExercisePagerAdapter) adapter;
                Fragment item = exercisePagerAdapter.getItem(refreshableView.getCurrentItem());
                if (item != null && item instanceof ExerDoexerciseParentFragmentExer) {
                    ExerDoexerciseParentFragmentExer childItem = (ExerDoexerciseParentFragmentExer) item;
                    childPagerCurIndex = childItem.curChildPagerPos;
                }
            }
            // Example: outer page 0 with child page 2 is not ready; outer page 0 with child page 0
            // is.
            ready = refreshableView.getCurrentItem() == 0 && childPagerCurIndex == 0;
        } else {
            ready = false;
        }
        return ready;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        boolean ready;
        ViewPager refreshableView = getRefreshableView();

        PagerAdapter adapter = refreshableView.getAdapter();

        // 最后一个页卡时，子ViewPager没有页或者到最后一个子页卡
        if (adapter != null) {
            // Starts true so pages with no child pager, or a child pager without an adapter, count
            // as already at their end.
            boolean atEnd = true;

            int childPagerCurIndex = 0;
            if (adapter instanceof ExercisePagerAdapter) {
                ExercisePagerAdapter exercisePagerAdapter = (ExercisePagerAdapter) adapter;

                Fragment item = exercisePagerAdapter.getItem(refreshableView.getCurrentItem());
                if (item != null && item instanceof ExerDoexerciseParentFragmentExer) {
                    ExerDoexerciseParentFragmentExer childItem = (ExerDoexerciseParentFragmentExer) item;
                    childPagerCurIndex = childItem.curChildPagerPos;
                    ExerChildViewPager vpChildContent = childItem.vpChildContent;

                    if (vpChildContent != null) {
                        PagerAdapter exerciseChildPagerAdapter = vpChildContent.getAdapter();
                        if (exerciseChildPagerAdapter != null) {
                            // Example: a child adapter with 5 pages is at its end only at position
                            // 4; with 0 pages the target is -1, so the end is never reached.
                            atEnd = childPagerCurIndex == exerciseChildPagerAdapter.getCount() - 1;
                        }
                    }
                }


            }


            // Example: with 10 outer pages, only current item 9 plus a child at its end allows
            // pulling from the end.
            ready = refreshableView.getCurrentItem() == adapter.getCount() - 1 && atEnd;
        } else {
            ready = false;
        }
        return ready;
    }

}
