/*
 * Tests the shop tab: the tag strip, the product list of the first tag with its banner, opening a
 * product from a row, and the search page. Search is driven through the keyboard action on the
 * input. The test checks the shown results and the keyword history stored under
 * "l.shop_productlist.history.label".
 */
package cn.net.eldatia.dratelix.futures.units.shop_productlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.units.shop_productlist.page.ProductSearchActivity;

@RunWith(LicensedRunner.class)
public class ShopTabTest {
    @Rule public final App app = new App();



    @Test public void listsTheTagsProductsWithBannerAndOpensAProduct() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear4);

        // startsWith leaves room for more tags after the first two.
        assertTrue(App.texts(main.findViewById(R.id.stl_label)).startsWith("课程 | 图书"));
        View page = main.findViewById(R.id.vp_content);
        View list = page.findViewById(R.id.recyclerView);
        String rows = App.texts(list);
        // The message argument prints the whole row text if the prefix check fails.
        assertTrue(rows, rows.startsWith("行测精讲班 | 30课时系统精讲 | 王老师推荐老师： | ￥199.00 | 申论批改班"));
        assertEquals(1, ((BGABanner) page.findViewById(R.id.banner_bgabanner)).getItemCount());

        App.clickRow(list, 1);
        BaseUnit product = App.opened(main);
        // Row 1 is the second product, so the opened unit is shop_product with no "p2".
        assertEquals("shop_product {\"no\":\"p2\"}", product.unitKey + " " + product.constructParam);

        App.click(App.tabView(main).findViewById(R.id.ll_topbar_Left));
        // The top bar's left button starts ProductSearchActivity.
        assertEquals(ProductSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shop tab's search: a keyword finds the store's products by name or keywords and is kept in the history. */
    @Test public void searchFindsProductsAndKeepsTheKeyword() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear4);
        App.click(App.tabView(main).findViewById(R.id.ll_topbar_Left));
        Activity search = app.next(main);
        App.settle();
        assertEquals("热门搜索 | 行测 | 申论 | 真题 | 搜索历史 |", App.texts(search.getWindow().getDecorView()));
        EditText input = (EditText) search.findViewById(R.id.et_search);
        input.setText("申论");
        // onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.settle();
        // The keyword now shows in the input, under 搜索历史, and as the matching product row.
        assertEquals("申论 | 热门搜索 | 行测 | 申论 | 真题 | 搜索历史 | 申论 | 申论批改班 | 名师逐篇批改 | ￥299.00 |", App.texts(search.getWindow().getDecorView()));
        // The history is kept as a JSON array of keywords.
        assertEquals("[\"申论\"]", Pdu.dp.get("l.shop_productlist.history.label"));
    }
}
