/*
 * Opens the feedback page from the user-center buttons for user u1. It checks the contact list and
 * that the phone row's button starts a dial intent. Then blank text is refused with a toast and
 * never sent, while real text reaches the test server's feedback list, is thanked with a toast and
 * closes the page.
 */
package cn.net.eldatia.dratelix.futures.units.user_feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.container.MainPage;
import cn.net.eldatia.dratelix.futures.units.user_feedback.page.UserFeedbackActivity;

@RunWith(LicensedRunner.class)
public class FeedbackTest {
    @Rule public final App app = new App();

    @Test public void sendsTheTextRefusesAnEmptyOneAndOpensTheContacts() throws Exception {
        MainPage main = app.main("u1");
        App.tab(main, R.id.home_buttom_linear5);
        // Index 4 counts the separator at index 2, so the fifth child is 意见反馈.
        App.clickRow(App.tabView(main).findViewById(R.id.erv_btn), 4); // 我的笔记, 当前科目, -, 我的身份, 意见反馈
        UserFeedbackActivity page = app.next(main);
        App.settle();

        View list = page.findViewById(R.id.erv_btn);
        assertTrue(App.texts(list), App.texts(list).startsWith("客服QQ | 800012345 | 联系 | 客服电话 | 4001234567 | 拨打 |"));
        // The adapter holds three rows, one more than the two whose text is checked above.
        assertEquals(3, ((com.jude.easyrecyclerview.EasyRecyclerView) list).getRecyclerView().getAdapter().getItemCount());
        // Child 1 is the 客服电话 row; its btn starts ACTION_DIAL, which only opens the dialer with
        // the number and places no call.
        App.click(((android.view.ViewGroup) ((com.jude.easyrecyclerview.EasyRecyclerView) list).getRecyclerView().getChildAt(1)).findViewById(R.id.btn));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        // Two spaces count as empty, so the text is checked after blanks are removed, and nothing
        // is sent.
        App.type(page, R.id.et_feedback, "  ");
        App.click(page.findViewById(R.id.ll_topbar_right));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        App.type(page, R.id.et_feedback, "题目解析很清楚");
        App.click(page.findViewById(R.id.ll_topbar_right));
        App.waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // The server holds exactly the one real text; the blank try never reached it.
        assertEquals("[题目解析很清楚]", app.server.feedback.toString());
        assertTrue(page.isFinishing());
    }
}
