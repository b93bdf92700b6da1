/*
 * Tests the address pages reached from checkout (user_transaction opened with BOOK) and from
 * address management. withAddresses seeds two addresses for u1 in app.server.users before sign-in.
 * Results from the list or edit page are handed back with receiveResult, because Robolectric does
 * not deliver them on its own. The tests cover picking, editing with default change, a saved edit
 * in management mode, and the field-by-field checks on a new address.
 */
package cn.net.eldatia.dratelix.futures.units.user_address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;

@RunWith(LicensedRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class AddressTest {
    @Rule public final App app = new App();

    /**
     * The construct param for user_transaction, buying product p3.
     */
    private static final String BOOK = "{\"constructParam\":{\"no\":\"p3\"}}";

    /**
     * Two addresses, with a1 as the default. They are written before app.main is called.
     */
    private MainPage withAddresses() throws Exception {
        app.server.users.get("u1").put("address", JSON.parseArray("[{\"id\":\"a1\",\"consignee\":\"小明\",\"phone\":\"13800000001\",\"text\":\"湖北,武汉\","
                + "\"address\":\"珞喻路1号\",\"default\":1},{\"id\":\"a2\",\"consignee\":\"小红\",\"phone\":\"13900000002\",\"text\":\"浙江,杭州\",\"address\":\"文一路8号\",\"default\":0}]"));
        return app.main("u1");
    }

    /** Checkout shows the default address; its row opens the list (the shown one marked) and the row picked is returned. */
    @Test public void checkoutPicksAnAddressFromTheList() throws Exception {
        Activity pay = app.open(withAddresses(), "user_transaction", BOOK);
        // The region text "湖北,武汉" is shown without its comma and joined to the street. Consignee
        // and phone are separated by two spaces.
        assertTrue(App.texts(pay.getWindow().getDecorView()).contains("| 收货地址 | 小明  13800000001 | 湖北武汉珞喻路1号 |"));
        App.click(pay.findViewById(R.id.ll_area_address));
        Activity list = app.next(pay);
        App.settle();
        assertEquals("收货地址 | 小明  13800000001 | 湖北武汉珞喻路1号 | 小红  13900000002 | 浙江杭州文一路8号 | +  新建地址 |", App.texts(list.getWindow().getDecorView()));
        App.clickRow(list.findViewById(R.id.erv_address), 1);
        // The list's result code and intent are passed to checkout by hand.
        shadowOf(pay).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(App.texts(pay.getWindow().getDecorView()).contains("| 收货地址 | 小红  13900000002 | 浙江杭州文一路8号 |"));
    }

    /** A listed address is edited and made the default: the server keeps one default, checkout gets the edited one. */
    @Test public void editsAnAddressAndMakesItTheDefault() throws Exception {
        Activity pay = app.open(withAddresses(), "user_transaction", BOOK);
        App.click(pay.findViewById(R.id.ll_area_address));
        Activity list = app.next(pay);
        App.settle();
        RecyclerView rows = ((EasyRecyclerView) list.findViewById(R.id.erv_address)).getRecyclerView();
        // fl_right on row 1 opens the edit page for a2.
        App.click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_right));
        Activity edit = app.next(list);
        App.settle();
        assertEquals("编辑地址 | 收货人: | 小红 | 联系电话: | 13900000002 | 所在地区: | 浙江杭州 | 详细地址: | 文一路8号 | 设为默认地址: | 保存 |",
                App.texts(edit.getWindow().getDecorView()));
        // ll_default toggles the default flag before saving.
        App.click(edit.findViewById(R.id.ll_default));
        App.type(edit, R.id.et_address, "文一路9号");
        App.click(edit.findViewById(R.id.btn_save));
        App.waitFor(edit::isFinishing);
        // When opened for picking, a save also finishes the list, so the edited address goes
        // straight back to checkout.
        assertTrue(list.isFinishing());
        // On the server a1 lost its default and a2 gained it, leaving one default.
        assertEquals("[0,1]", JSON.toJSONString(JSONPath.eval(app.server.users.get("u1"), "$.address[*].default")));
        shadowOf(pay).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(App.texts(pay.getWindow().getDecorView()).contains("| 收货地址 | 小红  13900000002 | 浙江杭州文一路9号 |"));
    }

    /** Managing the addresses (not picking one): a saved edit goes back to the list, which shows it. */
    @Test public void aSavedEditGoesBackToTheList() throws Exception {
        // An empty action opens the list for managing, not picking.
        Activity list = app.open(withAddresses(), "user_address", "{\"constructParam\":{\"action\":\"\"}}");
        RecyclerView rows = ((EasyRecyclerView) list.findViewById(R.id.erv_address)).getRecyclerView();
        App.click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_right));
        Activity edit = app.next(list);
        App.settle();
        App.type(edit, R.id.et_address, "文一路9号");
        App.click(edit.findViewById(R.id.btn_save));
        App.waitFor(edit::isFinishing);
        // In managing mode the list stays open after a save.
        assertFalse(list.isFinishing());
        shadowOf(list).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        App.settle();
        assertTrue(App.texts(list.getWindow().getDecorView()), App.texts(list.getWindow().getDecorView()).contains("| 小红  13900000002 | 浙江杭州文一路9号 |"));
    }

    /** With no address checkout refuses to pay; the new address asks for each field in turn (the region from the picker) and returns to checkout. */
    @Test public void addsAnAddressAskingForEachField() throws Exception {
        Activity pay = app.open(app.main("u1"), "user_transaction", BOOK);
        App.click(pay.findViewById(R.id.btn_buy));
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        App.click(pay.findViewById(R.id.ll_area_address));
        Activity edit = app.next(pay);
        App.settle();
        // Each save checks one field and toasts the first empty one, in order: consignee, phone,
        // region, detail.
        App.click(edit.findViewById(R.id.btn_save));
        assertEquals("收货人不能填写为空", ShadowToast.getTextOfLatestToast());
        App.type(edit, R.id.et_consignee, "小红");
        App.click(edit.findViewById(R.id.btn_save));
        assertEquals("联系电话不能填写为空", ShadowToast.getTextOfLatestToast());
        App.type(edit, R.id.et_phone, "13900000002");
        App.click(edit.findViewById(R.id.btn_save));
        assertEquals("所在地区不能填写为空", ShadowToast.getTextOfLatestToast());

        App.click(edit.findViewById(R.id.et_region));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's ListView is the third child of the content's first child, so this depends
        // on the dialog's layout.
        ListView regions = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        regions.performItemClick(null, 0, 0);
        // Advancing the main looper by 100 ms lets the picker move to the city level.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("湖北 | 请选择 | 武汉 | 宜昌 |", App.texts(picker.getWindow().getDecorView()));
        regions.performItemClick(null, 0, 0);
        assertEquals("湖北武汉 |", App.texts(edit.findViewById(R.id.et_region)));
        App.click(edit.findViewById(R.id.btn_save));
        assertEquals("详细地址不能填写为空", ShadowToast.getTextOfLatestToast());
        // No save call reaches the server while a field is empty.
        assertEquals(0, app.server.calls.getOrDefault("user_address/save", 0).intValue());

        App.type(edit, R.id.et_address, "珞喻路2号");
        App.click(edit.findViewById(R.id.btn_save));
        App.waitFor(edit::isFinishing);
        shadowOf(pay).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(App.texts(pay.getWindow().getDecorView()).contains("| 收货地址 | 小红  13900000002 | 湖北武汉珞喻路2号 |"));
    }
}
