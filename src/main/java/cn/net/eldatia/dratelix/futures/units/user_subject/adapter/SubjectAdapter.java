/*
 * Renders a two-level expandable list of subjects, each row showing a DonutProgress with the
 * subject's progress. Level-0 rows use SubjectLevel0Item and level-1 rows use SubjectLevel1Item,
 * each with its own layout. convert runs per bound row and branches on the holder's view type. It
 * applies Style colors, SkbApp.style font sizes and the selection color to the titles, then sets
 * the dot, the connector lines and the donut from the row's children, expansion, last-child flag
 * and progress. The tree layout matches ScreeningAdapter's; the donut is the addition.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectLevel0Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectLevel1Item;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SubjectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These values must equal the types the items report, or the casts in convert throw.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private final static String TAG = SubjectAdapter.class.getSimpleName();

    public SubjectAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each level gets its own layout, so both layouts can reuse the ids title, subtitle,
        // iv_dot and donut_process.
        addItemType(TYPE_LEVEL_0, R.layout.item_subject_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_subject_lv1);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final SubjectLevel0Item lv0 = (SubjectLevel0Item) item;
                // The title is theme-colored when selected and gray otherwise; the subtitle is
                // always gray3.
                holder.setBackgroundColor(R.id.fl_container, Style.white1)
                        .setText(R.id.title, lv0.subjectBean.name)
                        .setTextColor(R.id.title, lv0.subjectBean.isSelected ? Style.themeA1 : Style.gray1)
                        .setText(R.id.subtitle, lv0.subjectBean.subtitle)
                        .setTextColor(R.id.subtitle, Style.gray3);
                TextView item1_title = holder.getView(R.id.title);
                item1_title.setTextSize(SkbApp.style.fontsize(30, false));
                TextView item1_subtitle = holder.getView(R.id.subtitle);
                item1_subtitle.setTextSize(SkbApp.style.fontsize(24, false));
                DonutProgress donut_process = holder.getView(R.id.donut_process);
                // The donut shows subjectBean.process as is; no range check or scaling happens
                // here.
                donut_process.setProgress(lv0.subjectBean.process);
                // The donut's value text and suffix text get separate font sizes, taken from
                // fontsize(20) and fontsize(14).
                donut_process.setTextSize(SkbApp.style.fontsize(20, false));
                donut_process.setSuffixTextSize(SkbApp.style.fontsize(14, false));
                donut_process.setTextColor(Style.themeA1);
                donut_process.setFinishedStrokeColor(Style.themeA1);
                donut_process.setUnfinishedStrokeColor(Style.gray3);
                final View top_line = holder.getView(R.id.top_line);
                final View bottom_line = holder.getView(R.id.bottom_line);
                final ImageView iv_dot = holder.getView(R.id.iv_dot);
                // Level-0 rows never show a line above the dot.
                top_line.setVisibility(View.INVISIBLE);
                // A leaf row (children null or empty) shows its own donut, hides the bottom line,
                // and gets a 3 dp round dot colored by selection.
                if (lv0.getSubItems() == null || lv0.getSubItems().size() <= 0) {
                    donut_process.setVisibility(View.VISIBLE);
                    bottom_line.setVisibility(View.INVISIBLE);
                    Drawable drawable = DrawableUtil.genRoundDrawable(lv0.subjectBean.isSelected ? Style.themeA1 : Style.gray1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
                    iv_dot.setImageDrawable(drawable);
                } else {
                    // A parent row hides its donut and shows a theme-tinted expand icon instead.
                    // When expanded, it shows round_sub plus a bottom line that connects to its
                    // children. When collapsed, it shows round_add with no line.
                    donut_process.setVisibility(View.INVISIBLE);
                    if (lv0.isExpanded()) {
                        Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                        iv_dot.setImageDrawable(tint_drawable);
                        bottom_line.setVisibility(View.VISIBLE);
                    } else {
                        Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                        iv_dot.setImageDrawable(tint_drawable);
                        bottom_line.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case TYPE_LEVEL_1:
                // The cast assumes level-1 items are SubjectLevel1Item; an item whose type does
                // not match its class throws here.
                SubjectLevel1Item lv1 = (SubjectLevel1Item) item;
                holder.setBackgroundColor(R.id.fl_container, Style.gray6)
                        .setText(R.id.subtitle, lv1.childSubjectBean.subtitle)
                        .setTextColor(R.id.subtitle, Style.gray3)
                        .setTextColor(R.id.title, lv1.childSubjectBean.isSelected ? Style.themeA1 : Style.gray1)
                        .setBackgroundColor(R.id.underline, Style.gray4)
                        .setText(R.id.title, lv1.childSubjectBean.name);
                final View underline = holder.getView(R.id.underline);
                final View bottom_line2 = holder.getView(R.id.bottom_line);
                final ImageView iv_dot2 = holder.getView(R.id.iv_dot);
                // The child dot is always theme-colored, regardless of selection.
                Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
                iv_dot2.setImageDrawable(drawable);
                // The last child hides its bottom line and underline, which ends the connector.
                // Every other child shows both, so recycled rows are reset.
                if (lv1.childSubjectBean.isLastIndex) {
                    bottom_line2.setVisibility(View.INVISIBLE);
                    underline.setVisibility(View.INVISIBLE);
                } else {
                    bottom_line2.setVisibility(View.VISIBLE);
                    underline.setVisibility(View.VISIBLE);
                }
                // Child rows set the donut's progress and colors but neither its visibility nor
                // its text sizes. RecyclerView recycles holders only within the same view type, so
                // level 0's INVISIBLE never carries over into a child row.
                DonutProgress donut_process2 = holder.getView(R.id.donut_process);
                donut_process2.setProgress(lv1.childSubjectBean.process);
                donut_process2.setTextColor(Style.themeA1);
                donut_process2.setFinishedStrokeColor(Style.themeA1);
                donut_process2.setUnfinishedStrokeColor(Style.gray3);
                break;
        }
    }
}
