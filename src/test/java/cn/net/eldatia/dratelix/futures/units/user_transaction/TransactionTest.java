/*
 * Walks the checkout page through its pay paths against the server held by the App rule. The paths
 * are a cart order left unpaid, a wallet-paid book with delivery, a wallet recharge with amount
 * checks, a WeChat Pay cancel, a repeated pay start and an unknown product. Each test opens the
 * page with a JSON construct parameter and clicks through it. It then waits for the result dialog
 * or toast and checks the server's recorded orders, payments and per-path call counts.
 */
package cn.net.eldatia.dratelix.futures.units.user_transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.widgets.dialog.ConfirmDialog;
import cn.net.eldatia.dratelix.futures.wxapi.WXPayEntryActivity;

@RunWith(LicensedRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TransactionTest {
    @Rule public final App app = new App();

    /**
     * Construct parameter for a cart with an empty action and one product, p1, with count 2.
     */
    private static final String CART = "{\"constructParam\":{\"action\":\"\",\"products\":[{\"no\":\"p1\",\"count\":2}]}}";

    /** Checkout of the cart's products: amounts and pay methods; Alipay (the stand-in takes no money) ends in the unpaid result. */
    @Test public void paysByAlipayAndShowsTheUnpaidResult() throws Exception {
        MainPage main = app.main("u1");
        Activity pay = app.open(main, "user_transaction", CART);
        // The page's texts in screen order: a line total of 398.00 for two items means a unit
        // price of 199.00, and the total and payment amount repeat it.
        assertEquals("确认订单 | 订单信息 | 行测精讲班 | x2 | ￥398.00 | 合计 | ￥398.00 | 支付金额 | ￥ | 398.00 | 支付方式 | 支付宝 | 微信支付 | 立即支付"
                + " | 说明 | 虚拟商品购买后不支持退款\n纸质图书三个工作日内发货 |", App.texts(pay.getWindow().getDecorView()));

        App.click(pay.findViewById(R.id.btn_pay));
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("支付未完成 | 返回 | 知道了 |", App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Takes the order at index 7 of u1's list as the one this checkout created; the server
        // keeps it unpaid with the page's amount.
        JSONObject order = app.server.users.get("u1").getJSONArray("orders").getJSONObject(7);
        assertEquals("unpaid 398.00", order.getString("state") + " " + order.getString("amount"));
        // The payment record is keyed by the order number and stores the amount as a two-decimal
        // string with a paid flag.
        assertEquals("{\"amount\":\"398.00\",\"paid\":false}", app.server.payments.get(order.getString("no")).toJSONString());
    }

    /** A book is sent by express to the default address; the wallet's balance pays it: a done order and the balance less. */
    @Test public void theWalletPaysABookSentToTheDefaultAddress() throws Exception {
        app.server.users.get("u1").put("address", JSON.parseArray("[{\"id\":\"a1\",\"consignee\":\"小明\",\"phone\":\"13800000001\","
                + "\"text\":\"湖北,武汉\",\"address\":\"珞喻路1号\",\"default\":1}]"));
        Activity pay = app.open(app.main("u1"), "user_transaction", "{\"constructParam\":{\"no\":\"p3\"}}");
        // The stored region text "湖北,武汉" is shown without its comma and joined directly to the
        // street line.
        assertTrue(App.texts(pay.getWindow().getDecorView()).contains("| 收货地址 | 小明  13800000001 | 湖北武汉珞喻路1号 |"));

        App.click(pay.findViewById(R.id.btn_buy));
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("支付成功 | 返回 | 查看订单 |", App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        JSONObject u1 = app.server.users.get("u1");
        // For 31.00 to remain after a 58.50 order, the balance before payment must have been
        // 89.50.
        assertEquals("31.00", u1.getJSONObject("wallet").getString("balance"));
        JSONObject order = u1.getJSONArray("orders").getJSONObject(7);
        // The express address saved with the order is the same comma-free text the page showed.
        assertEquals("done 58.50 湖北武汉珞喻路1号", order.getString("state") + " " + order.getString("amount") + " "
                + order.getJSONObject("express").getString("address"));
    }

    /** The wallet's recharge: the amount is typed, refused when empty or under the minimum, then paid by Alipay (unpaid). */
    @Test public void rechargeChecksTheAmount() throws Exception {
        MainPage main = app.main("u1");
        App.menu(main, "我的钱包");
        Activity wallet = app.next(main);
        App.settle();
        App.click(wallet.findViewById(R.id.btn_balance));
        Activity pay = app.next(wallet);
        App.settle();
        assertEquals("充值 | 支付金额 | ￥ | 50 | 支付方式 | 支付宝 | 微信支付 | 立即支付 | 说明 | 虚拟商品购买后不支持退款\n纸质图书三个工作日内发货 |",
                App.texts(pay.getWindow().getDecorView()));
        // An empty amount is refused by toast before any request, and then 0.5 is refused against
        // the 1.0 minimum; only the third value, 100, goes on to payment.
        App.type(pay, R.id.met_amount_default, "");
        App.click(pay.findViewById(R.id.btn_pay));
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        App.type(pay, R.id.met_amount_default, "0.5");
        App.click(pay.findViewById(R.id.btn_pay));
        assertEquals("充值金额不能低于1.0元", ShadowToast.getTextOfLatestToast());
        App.type(pay, R.id.met_amount_default, "100");
        App.click(pay.findViewById(R.id.btn_pay));
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("支付未完成 | 返回 | 知道了 |", App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Since the first two amounts never left the page, the only payment on the server is this
        // one, stored as 100.00.
        assertEquals("100.00", app.server.payments.values().iterator().next().getString("amount"));
    }

    /** WeChat Pay: the WeChat app's answer reaches the page through the pay entry's broadcast; a cancel is shown. */
    @Test public void weChatPayCancelIsShown() throws Exception {
        MainPage main = app.main("u1");
        Activity pay = app.open(main, "user_transaction", CART);
        App.click(pay.findViewById(R.id.ll_wx));
        App.click(pay.findViewById(R.id.btn_pay));
        // This toast marks that the page has asked for WeChat Pay and is waiting for its answer.
        App.waitFor(() -> "正在调起支付，请稍后...".equals(ShadowToast.getTextOfLatestToast()));
        PayResp cancelled = new PayResp();
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // Calls the pay entry's response handler directly with a user-cancel code, as the WeChat
        // app would; idling then lets the broadcast reach the page.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(cancelled);
        App.idle();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    /** WeChat Pay started twice, then the page closed: no poll for the payment's result goes on. */
    @Test public void aSecondPaymentLeavesNoPollRunningAfterClose() throws Exception {
        Activity pay = app.open(app.main("u1"), "user_transaction", CART);
        App.click(pay.findViewById(R.id.ll_wx));
        App.click(pay.findViewById(R.id.btn_pay));
        // The first start must reach prepared_pay before the second click, so that two separate
        // preparations are counted.
        App.waitFor(() -> app.server.calls.containsKey("user_transaction/prepared_pay"));
        App.settle();
        App.click(pay.findViewById(R.id.btn_pay));
        // The count is unboxed for the comparison; the earlier wait guarantees the key exists, so
        // it is never null here.
        App.waitFor(() -> app.server.calls.get("user_transaction/prepared_pay") == 2);
        App.settle();
        App.destroy(pay);
        // Wall-clock wait of over five seconds, so a delayed result poll left by either start
        // would have reached the server before the check.
        Thread.sleep(5500);
        App.settle();
        // A null count means check_pay_result was never called.
        assertEquals(null, app.server.calls.get("user_transaction/check_pay_result"));
    }

    /** A product the store does not have: the server refuses, the page says so and closes. */
    @Test public void anUnknownProductIsRefused() throws Exception {
        MainPage main = app.main("u1");
        Activity pay = app.open(main, "user_transaction", "{\"constructParam\":{\"no\":\"p9\"}}");
        // The refusal appears as a toast while the page is already finishing.
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }
}
