/*
 * Drives the chapter-exercise page for user u1 under Robolectric: it reads the point tree's texts,
 * taps a point row, and then uses the popup's two options, first to open the exercise on that
 * point and then to confirm a reset of its progress.
 */
package cn.net.eldatia.dratelix.futures.units.exer_chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import cn.net.dratelix.pdu.LicensedRunner;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.App;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.exer_chapter.page.ExerChapterActivity;

@RunWith(LicensedRunner.class)
public class ChapterTest {
    @Rule public final App app = new App();

    @Test public void showsThePointsWithProgressOpensOneAndResetsIt() throws Exception {
        ExerChapterActivity chapter = app.open(app.main("u1"), "exer_chapter", "{}");
        ExpandableListView tree = (ExpandableListView) chapter.findViewById(R.id.expand_list_view);
        App.settle();
        // the subject's points of the user's area (湖北), with what the user has done
        String shown = App.texts(tree);
        assertTrue(shown, shown.startsWith("言语理解与表达 | 已练：12/40 | 巩固：1/4 | 数量关系 | 已练：6/30 | 巩固：0/2 | 湖北时政"));
        assertTrue(shown, !shown.contains("浙江时政"));

        // a point's row asks what to do; "开始练习" opens the exercise on it
        tree.performItemClick(tree.getChildAt(1), 1, tree.getItemIdAtPosition(1));
        // The row click shows a popup rather than a new page; its content view holds the option
        // list erv_btn, where row 0 is 开始练习 and row 1 is 重置记录.
        PopupWindow popup = shadowOf(chapter.getApplication()).getLatestPopupWindow();
        View options = popup.getContentView().findViewById(R.id.erv_btn);
        App.clickRow(options, 0);
        // Tree position 1 maps to the point pt2, which the opened unit receives as its only
        // construct parameter.
        assertEquals("{\"point\":\"pt2\"}", App.opened(chapter).constructParam);

        // "重置记录" confirms, then the server clears that point's progress
        App.clickRow(options, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        App.click(confirm.findViewById(R.id.submit));
        // The reset finishes asynchronously, so the test polls until pt2's entry is gone from the
        // locally held progress before letting the tree redraw.
        App.waitFor(() -> Pdu.dp.getJsonObject("p.user.process.exercise.chapter.point").getJSONObject("pt2") == null);
        App.settle();
        // The 6 done questions shown before drop to 0 once the point is reset.
        assertTrue(App.texts(tree).contains("数量关系 | 已练：0/30"));
    }
}
