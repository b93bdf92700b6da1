/*
 * Shows the same two-level expandable list of field headings and option rows as the extend
 * adapter, with identical layouts, colours and sizes, but holds a UserScreeningActivity reference
 * instead. Item classes are shared with that adapter, so their getItemType values pick the level 0
 * or level 1 layout here too. A tap on a heading expands or collapses its options through the base
 * adapter, and each option row shows a themed title and checkmark when its bean is selected.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendLevel0Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.model.SubjectExtendLevel1Item;
import cn.net.eldatia.dratelix.futures.units.user_subject.page.UserScreeningActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SubjectScreeningAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = SubjectScreeningAdapter.class.getSimpleName();

    /**
     * Must agree with SubjectExtendLevel0Item and SubjectExtendLevel1Item getItemType results,
     * since convert casts each item by the holder's view type.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    private UserScreeningActivity activity;

    private String checkmark_icon = "";


    public SubjectScreeningAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_subject_extend_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_subject_extend_lv1);

        // The checkmark icon is fetched from the shared style once and reused for every selected
        // option row.
        checkmark_icon = SkbApp.style.icon("checkmark");
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {

        // A mismatch between an item's reported type and its class would raise ClassCastException
        // at the casts below.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final SubjectExtendLevel0Item lv0 = (SubjectExtendLevel0Item) item;
                // The title is given a larger base size (30) than the subtitle (28), and the arrow
                // reflects the expanded flag as read at this bind.
                holder.setBackgroundColor(R.id.fl_container, Style.white1)
                        .setText(R.id.title, lv0.subjectExtendBean.fieldname)
                        .setTextColor(R.id.title, Style.gray2)
                        .setText(R.id.subtitle, lv0.subjectExtendBean.subTitle)
                        .setTextColor(R.id.subtitle, Style.gray1)
                        .setImageResource(R.id.iv, lv0.isExpanded() ? R.drawable.arrow_b : R.drawable.arrow_r);

                TextView item1_title = (TextView) holder.getView(R.id.title);
                item1_title.setTextSize(SkbApp.style.fontsize(30, false));

                TextView item1_subtitle = (TextView) holder.getView(R.id.subtitle);
                item1_subtitle.setTextSize(SkbApp.style.fontsize(28, false));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is taken when the click happens, because earlier
                        // groups expanding or collapsing move this row.
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        if (lv0.isExpanded()) {
                            // Passing false means the children are inserted or removed without the
                            // library's animation.
                            collapse(pos, false);
                        } else {
                            expand(pos, false);
                        }
                    }
                });

                break;

            case TYPE_LEVEL_1:

                final SubjectExtendLevel1Item lv1 = (SubjectExtendLevel1Item) item;
                // The title colour, like the checkmark below, depends only on isSelected, which
                // this adapter reads but never writes.
                holder.setBackgroundColor(R.id.fl_container, Style.gray6)
                        .setText(R.id.title, lv1.optionsBean.label)
                        .setTextColor(R.id.title, lv1.optionsBean.isSelected?Style.themeA1:Style.gray1)
                        .setBackgroundColor(R.id.underline, Style.gray4)
                ;

                TextView item2_title = (TextView) holder.getView(R.id.title);
                item2_title.setTextSize(SkbApp.style.fontsize(28, false));

                ImageView iv_checkmark = (ImageView) holder.getView(R.id.iv_checkmark);
                // Visibility is set on both paths because recycled holders keep their previous
                // state; a reused selected row would otherwise still show its checkmark.
                if(lv1.optionsBean.isSelected) {
                    iv_checkmark.setVisibility(View.VISIBLE);
                    CommonUtil.bindImgWithColor(checkmark_icon, Style.themeA1, iv_checkmark);
                } else {
                    iv_checkmark.setVisibility(View.GONE);
                }

                break;
        }

    }

    public void setActivity(UserScreeningActivity activity) {
        this.activity = activity;
    }

}
