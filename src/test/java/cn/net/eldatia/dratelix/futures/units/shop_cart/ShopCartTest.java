/*
 * Tests the cart reached from the shop tab's top-bar button. The cart is filled through
 * ShoppingcartUtil before the page opens, and the test reads back both the shown texts and the
 * JSON list stored under "l.shoppingcart.goods". It covers count changes on a row, delete after a
 * left swipe, the running total and the checkout count, and the command that checkout opens. The
 * row helper and swipeLeft act on the live RecyclerView, so their steps depend on rows already
 * being laid out.
 */
package cn.net.eldatia.dratelix.futures.units.shop_cart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnit;
import cn.net.eldatia.dratelix.futures.utils.ShoppingcartUtil;

@RunWith(LicensedRunner.class)
public class ShopCartTest {
    @Rule public final App app = new App();

    /** The shop tab's cart: counts up and down (not under one), a swiped row's delete, the total, checkout with the cart's products. */
    @Test public void changesCountsDeletesASwipedRowAndChecksOut() throws Exception {
        MainPage main = app.main("u1");
        ShoppingcartUtil.getInstance().add("p1");
        ShoppingcartUtil.getInstance().add("p3");
        // p3 at count 2 makes the totals mix counts: 199.00×1 + 58.50×2 = 316.00, and 结算(3) counts
        // 1 + 2 items.
        ShoppingcartUtil.getInstance().setcount("p3", 2);
        App.tab(main, R.id.home_buttom_linear4);
        App.click(App.tabView(main).findViewById(R.id.ll_topbar_right));
        Activity cart = app.next(main);
        App.settle();
        View page = cart.getWindow().getDecorView();
        assertEquals("购物车 | 行测精讲班 | ￥199.00 | 1 | 删除 | 行测题库（纸质版） | ￥58.50 | 2 | 删除 | 合计： | ￥316.00 | 结算(3) |", App.texts(page));
        RecyclerView rows = ((EasyRecyclerView) cart.findViewById(R.id.recyclerView)).getRecyclerView();

        // Adding on row 0 raises p1 to 2: 199.00×2 + 117.00 = 515.00, and 结算(4).
        App.click(row(rows, 0).findViewById(R.id.fl_add));
        assertEquals("合计： | ￥515.00 | 结算(4) |", App.texts((View) cart.findViewById(R.id.tv_buy).getParent()));
        // Starting from 2, the first decrease gives 1 and the second is held at 1, because counts
        // do not go under one. The stored list confirms p1 at count 1.
        App.click(row(rows, 0).findViewById(R.id.fl_redece));
        App.click(row(rows, 0).findViewById(R.id.fl_redece));
        assertEquals("[{\"no\":\"p1\",\"count\":1},{\"no\":\"p3\",\"count\":2}]", Pdu.dp.get("l.shoppingcart.goods"));

        View swiped = row(rows, 1);
        swipeLeft(rows, swiped);
        // The swipe leaves the row scrolled left by exactly the delete button's width, which
        // uncovers it.
        assertEquals(swiped.findViewById(R.id.ll_delete).getWidth(), swiped.getScrollX());
        App.click(swiped.findViewById(R.id.ll_delete));
        assertEquals("购物车 | 行测精讲班 | ￥199.00 | 1 | 删除 | 合计： | ￥199.00 | 结算(1) |", App.texts(page));
        assertEquals("[{\"no\":\"p1\",\"count\":1}]", Pdu.dp.get("l.shoppingcart.goods"));

        App.click(cart.findViewById(R.id.tv_buy));
        BaseUnit checkout = App.opened(cart);
        // The checkout param carries an empty action and only the products still in the cart.
        assertEquals("user_transaction {\"action\":\"\",\"products\":[{\"no\":\"p1\",\"count\":1}]}", checkout.unitKey + " " + checkout.constructParam);

        // Row 0 is now the remaining p1 row. Deleting it empties the cart, so the page shows ￥0.00
        // and 结算(0).
        App.click(row(rows, 0).findViewById(R.id.ll_delete));
        assertEquals("购物车 | 购物车还是空的 | 合计： | ￥0.00 | 结算(0) |", App.texts(page));
    }

    /**
     * Idles first so the adapter has bound its views. findViewHolderForAdapterPosition returns
     * null for a row that is not laid out, which would throw here.
     */
    private static View row(RecyclerView rows, int position) {
        App.idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drags the row to the left, across the list. */
    private static void swipeLeft(RecyclerView rows, View row) {
        // Every event uses the same downTime. The moves share eventTime now+10 and the up uses
        // now+20.
        long now = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rows.getWidth() - 20, y, 0));
        // The steps are 40 px apart. For a width of 1080 the down is at 1060, the moves go 1020,
        // 980, … down to 60, and the up is at 40.
        for (int x = rows.getWidth() - 60; x > 40; x -= 40) {
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 40, y, 0));
        App.idle();
    }
}
