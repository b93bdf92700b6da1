/*
 * Checks the news tab of the main page for user u1: the first page holds 10 items of three
 * different view types. Scrolling to the footer loads the items that come after the last id, 23
 * items in all. A refresh goes back to a first page of 10 starting at n1.
 */
package cn.net.eldatia.dratelix.futures.units.user_news;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashSet;
import java.util.Set;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.units.user_news.adapter.UserNewsAdapter;
import cn.net.eldatia.dratelix.futures.units.user_news.page.UserNewsFragment;
import com.jude.easyrecyclerview.EasyRecyclerView;

@RunWith(LicensedRunner.class)
public class NewsTest {
    @Rule public final App app = new App();



    @Test public void pagesTheNewsByLastIdAndRefreshesFromTheTop() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear3);
        EasyRecyclerView list = (EasyRecyclerView) main.findViewById(R.id.erv_news);
        RecyclerView recycler = list.getRecyclerView();
        UserNewsAdapter adapter = (UserNewsAdapter) recycler.getAdapter();
        assertEquals(10, adapter.getCount());
        Set<Integer> kinds = new HashSet<>();
        // The first three items each use a different view type.
        for (int i = 0; i < 3; i++) kinds.add(adapter.getItemViewType(i));
        assertEquals(3, kinds.size());

        // scrolling to the footer asks for the pages after the last item, until none is left
        for (int i = 0; i < 3; i++) {
            recycler.scrollToPosition(adapter.getItemCount() - 1);
            App.settle();
        }
        assertEquals(23, adapter.getCount());
        assertEquals("n23", adapter.getItem(22).id);

        // Item 10 is n11, so the second page follows the first with no gap and no repeat.
        assertEquals("n11", adapter.getItem(10).id);

        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserNewsFragment) ((UserNewsFragment) f).onRefresh(); // the pull down
        }
        App.settle();
        // Refreshing replaces the list with the first page again rather than adding to it: 10
        // items, n1 first.
        assertEquals(10, adapter.getCount());
        assertEquals("n1", adapter.getItem(0).id);
    }
}
