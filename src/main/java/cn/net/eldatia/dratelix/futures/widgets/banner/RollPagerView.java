/*
 * A banner that hosts its own ViewPager, fed by a LoopPagerAdapter. A self-reposting Runnable
 * advances it one page every INTERVAL milliseconds. An optional HintView is kept in step by
 * mapping the pager position to a real index with position % realCount. Page clicks come back from
 * the adapter through itemClicked and go on to the listener. setAdapter must run before
 * dataChanged, which recentres the pager and restarts playback.
 */
package cn.net.eldatia.dratelix.futures.widgets.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.net.eldatia.dratelix.futures.widgets.banner.adapter.LoopPagerAdapter;

/**
 * 轮播图：循环翻页、自动播放、页码指示器与点击回调
 */
public class RollPagerView extends RelativeLayout {
    private static final long INTERVAL = 3000;

    private final ViewPager viewPager;
    private LoopPagerAdapter adapter;
    private HintView hintView;
    private OnItemClickListener onItemClickListener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            // Reposting keeps one post turning pages until pause, resume or detaching removes it.
            postDelayed(this, INTERVAL);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null && adapter != null && adapter.getRealCount() > 0) {
                    hintView.setCurrent(position % adapter.getRealCount());
                }
            }
        });
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        dataChanged();
    }

    /** 数据变化后回到首页并重新开始播放 */
    public void dataChanged() {
        int real = adapter.getRealCount();
        // Starts mid-range so the pager can move either way: 4 images give 4000 virtual pages, the
        // start is 2000, and 2000 % 4 = 0 shows the first image.
        viewPager.setCurrentItem(real > 1 ? real * 500 : 0, false);
        initHint();
        resume();
    }

    public void setHintView(HintView hintView) {
        // Only a HintView that is also a View is added to or removed from the layout; other
        // implementations still get initView and setCurrent calls.
        if (this.hintView instanceof View) removeView((View) this.hintView);
        this.hintView = hintView;
        if (hintView instanceof View) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            ((View) hintView).setLayoutParams(params);
            addView((View) hintView);
        }
        initHint();
    }

    private void initHint() {
        if (hintView != null && adapter != null) {
            int real = adapter.getRealCount();
            // Zero pages is guarded so the modulo never divides by zero.
            hintView.initView(real, real == 0 ? 0 : viewPager.getCurrentItem() % real);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** 由适配器的页面点击转来 */
    public void itemClicked(int index) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(index);
    }

    public void pause() {
        removeCallbacks(turn);
    }

    public void resume() {
        // Removing first keeps at most one pending turn, so repeated resume calls don't speed up
        // playback. With one page or none, nothing is posted.
        removeCallbacks(turn);
        if (adapter != null && adapter.getRealCount() > 1) postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the reposting Runnable would keep firing after the view has left the
        // window.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
