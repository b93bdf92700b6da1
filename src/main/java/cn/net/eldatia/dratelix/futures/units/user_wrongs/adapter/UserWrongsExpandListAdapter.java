/*
 * Supplies rows for a two-level expandable list of wrong-answer statistics. Each group is a
 * QuestionSetBean from nwFdata, and its children are that set's questionVolumeBeanList. Group and
 * child rows are filled the same way: a name, a consolidated count, a remaining count computed as
 * wrong minus consolidate, a progress bar of consolidate over wrong, and left and right panels
 * whose visibility follows that progress. Taps on the panels go, with their positions, to the
 * registered UserWrongsItemOnClicklistener. Rows are reused through a holder stored in the view
 * tag, so every styling and visibility call is repeated on each bind.
 */
package cn.net.eldatia.dratelix.futures.units.user_wrongs.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.QuestionSetBean;
import cn.net.eldatia.dratelix.futures.model.QuestionVolumeBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitActivity;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.widgets.NumberProgressBar;

import java.util.List;

public class UserWrongsExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Shared by reference with the caller. Replacing it through setNwFdata does not refresh the
     * list, so the caller has to notify the adapter afterwards.
     */
    private List<QuestionSetBean> nwFdata;
    private BaseUnitActivity activity;
    /**
     * Text sizes are computed once from the app style: sp20 for labels and units, sp30 for titles,
     * sp40 for counts.
     */
    private final int sp20;
    private final int sp30;
    private final int sp40;
    private final int screenWidth;
    /**
     * Must be set before any panel is tapped, because the click handlers call it without a null
     * check.
     */
    private UserWrongsItemOnClicklistener userWrongsItemOnClicklistener;

    public void setNwFdata(List<QuestionSetBean> nwFdata) {
        this.nwFdata = nwFdata;
    }

    /**
     * activity must be a BaseUnitActivity or the cast throws ClassCastException. nwFdata must be
     * non-null by the time the list first asks for getGroupCount.
     */
    public UserWrongsExpandListAdapter(Activity activity, List<QuestionSetBean> nwFdata) {
        this.activity = (BaseUnitActivity) activity;
        this.nwFdata = nwFdata;
        this.sp20 = SkbApp.style.fontsize(20, false);
        this.sp30 = SkbApp.style.fontsize(30, false);
        this.sp40 = SkbApp.style.fontsize(40, false);
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public int getGroupCount() {
        return nwFdata.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null volume list counts as zero children, so the list requests no child rows for that
        // group.
        List<QuestionVolumeBean> children = nwFdata.get(groupPosition).questionVolumeBeanList;
        return children == null ? 0 : children.size();
    }

    @Override
    public QuestionSetBean getGroup(int groupPosition) {
        return nwFdata.get(groupPosition);
    }

    @Override
    public QuestionVolumeBean getChild(int groupPosition, int childPosition) {
        // Has no null check, so it is valid only for positions below getChildrenCount, which is 0
        // when the list is null.
        return nwFdata.get(groupPosition).questionVolumeBeanList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: group 2 has id 2, and the third child of any group also has id
        // 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder = null;
        // A new row is inflated from item_wrong_lv0 and its holder is kept in the tag; a reused
        // row hands its holder back through getTag.
        if (convertView == null) {
            v = View.inflate(activity, R.layout.item_wrong_lv0, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        // Styling is set on every bind rather than only at inflation, so a reused row always
        // carries the current Style values.
        holder.llContainer.setBackgroundColor(Style.white1);
        holder.title.setTextColor(Style.gray1);
        holder.title.setTextSize(sp30);

        holder.tvLeftConsolidate.setTextColor(Style.gray2);
        holder.tvLeftConsolidate.setTextSize(sp20);
        holder.tvLeftConsolidateUnit.setTextColor(Style.gray2);
        holder.tvLeftConsolidateUnit.setTextSize(sp20);
        holder.tvLeftConsolidateCount.setTextColor(Style.green1);
        holder.tvLeftConsolidateCount.setTextSize(sp40);

        holder.tvRightConsolidate.setTextColor(Style.gray2);
        holder.tvRightConsolidate.setTextSize(sp20);
        holder.tvRightConsolidateUnit.setTextColor(Style.gray2);
        holder.tvRightConsolidateUnit.setTextSize(sp20);
        holder.tvRightConsolidateCount.setTextColor(Style.red1);
        holder.tvRightConsolidateCount.setTextSize(sp40);

        QuestionSetBean questionSetBean = nwFdata.get(groupPosition);

        // Concatenating with an empty string turns the count into text before setText.
        holder.tvLeftConsolidateCount.setText(questionSetBean.consolidate + "");
        // The remaining count is total wrong minus consolidated; for example, wrong 8 and
        // consolidate 3 shows 5 on the right.
        int wrong = questionSetBean.wrong - questionSetBean.consolidate;
        holder.tvRightConsolidateCount.setText(wrong + "");

        holder.npbConsolidate.setUnreachedBarColor(Style.red1);
        holder.npbConsolidate.setReachedBarColor(Style.green3);

        holder.title.setText(questionSetBean.name);

        // groupPosition is captured from this bind. A reused row gets fresh listeners, so taps
        // always report the row's current group.
        holder.llWrongLeftConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userWrongsItemOnClicklistener.leftItemGroupOnClick(v, groupPosition);
            }
        });
        holder.llWrongRightConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userWrongsItemOnClicklistener.rightItemGroupOnClick(v, groupPosition);
            }
        });

        // The consolidated percentage is truncated toward zero: consolidate 3 and wrong 8 give
        // 37.5, shown as 37. Because the division is float, wrong 0 throws nothing. 0/0 is NaN,
        // which casts to 0, while a positive consolidate over 0 is infinity, which casts to
        // Integer.MAX_VALUE.
        int progress = (int) (questionSetBean.consolidate * 100.0f / questionSetBean.wrong);
        holder.npbConsolidate.setProgress(progress);
        // At 0 only the right panel shows, and at exactly 100 only the left. Any other value,
        // including anything above 100, shows both. Truncation keeps 199 of 200 (99.5) at 99, so
        // both panels stay visible.
        if (progress == 0) {
            holder.llWrongLeftConsolidate.setVisibility(View.GONE);
            holder.llWrongRightConsolidate.setVisibility(View.VISIBLE);
        } else if (progress == 100) {
            holder.llWrongLeftConsolidate.setVisibility(View.VISIBLE);
            holder.llWrongRightConsolidate.setVisibility(View.GONE);
        } else {
            holder.llWrongLeftConsolidate.setVisibility(View.VISIBLE);
            holder.llWrongRightConsolidate.setVisibility(View.VISIBLE);
        }

        // A set without volumes gets a plain round dot and a hidden bottom line. Otherwise the
        // icon switches between round_sub when expanded and round_add when collapsed, both tinted
        // with themeA1. The bottom line shows only while the group is expanded.
        if (questionSetBean.questionVolumeBeanList == null || questionSetBean.questionVolumeBeanList.size() == 0) {
            // The size argument is 3 dp converted to pixels for the current screen density.
            Drawable roundDrawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0f));
            holder.ivDot.setImageDrawable(roundDrawable);
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            if (isExpanded) {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                Drawable drawable1 = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.ivDot.setImageDrawable(drawable1);
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                Drawable drawable1 = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.ivDot.setImageDrawable(drawable1);
                holder.bottomLine.setVisibility(View.INVISIBLE);
            }
        }

        return v;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = null;
        ChildViewHolder holder = null;
        if (convertView == null) {
            v = View.inflate(activity, R.layout.item_wrong_lv1, null);
            holder = new ChildViewHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ChildViewHolder) v.getTag();
        }
        holder.llContainer.setBackgroundColor(Style.gray6);
        holder.title.setTextColor(Style.gray1);
        holder.title.setTextSize(sp30);

        holder.tvLeftConsolidate.setTextColor(Style.gray2);
        holder.tvLeftConsolidate.setTextSize(sp20);
        holder.tvLeftConsolidateUnit.setTextColor(Style.gray2);
        holder.tvLeftConsolidateUnit.setTextSize(sp20);
        holder.tvLeftConsolidateCount.setTextColor(Style.green1);
        holder.tvLeftConsolidateCount.setTextSize(sp40);

        holder.tvRightConsolidate.setTextColor(Style.gray2);
        holder.tvRightConsolidate.setTextSize(sp20);
        holder.tvRightConsolidateUnit.setTextColor(Style.gray2);
        holder.tvRightConsolidateUnit.setTextSize(sp20);
        holder.tvRightConsolidateCount.setTextColor(Style.red1);
        holder.tvRightConsolidateCount.setTextSize(sp40);


        Drawable roundDrawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0f));
        holder.ivDot.setImageDrawable(roundDrawable);
        // Reached only for childPosition below getChildrenCount, so the volume list is non-null
        // here.
        QuestionVolumeBean questionVolumeBean = nwFdata.get(groupPosition).questionVolumeBeanList.get(childPosition);

        holder.tvLeftConsolidateCount.setText(questionVolumeBean.consolidate + "");
        int wrong = questionVolumeBean.wrong - questionVolumeBean.consolidate;
        holder.tvRightConsolidateCount.setText(wrong + "");

        holder.npbConsolidate.setUnreachedBarColor(Style.red1);
        holder.npbConsolidate.setReachedBarColor(Style.green3);

        holder.title.setText(questionVolumeBean.name);

        // Both positions are captured, so the listener can locate the tapped volume within
        // nwFdata.
        holder.llWrongLeftConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userWrongsItemOnClicklistener.leftItemChildOnClick(v, groupPosition, childPosition);
            }
        });
        holder.llWrongRightConsolidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userWrongsItemOnClicklistener.rightItemChildOnClick(v, groupPosition, childPosition);
            }
        });

        // Uses the same percentage and truncation as the group row; for example, consolidate 1 and
        // wrong 3 give 33.
        int progress = (int) (questionVolumeBean.consolidate * 100.0f / questionVolumeBean.wrong);
        holder.npbConsolidate.setProgress(progress);
        if (progress == 0) {
            holder.llWrongLeftConsolidate.setVisibility(View.GONE);
            holder.llWrongRightConsolidate.setVisibility(View.VISIBLE);
        } else if (progress == 100) {
            holder.llWrongLeftConsolidate.setVisibility(View.VISIBLE);
            holder.llWrongRightConsolidate.setVisibility(View.GONE);
        } else {
            holder.llWrongLeftConsolidate.setVisibility(View.VISIBLE);
            holder.llWrongRightConsolidate.setVisibility(View.VISIBLE);
        }

        // The last child of a group hides its bottom line; every other child shows it.
        if (isLastChild) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows report child clicks to the list, in addition to the panel
        // listeners.
        return true;
    }

    /**
     * Replaces any earlier listener; all four callbacks go to this single object.
     */
    public void setUserWrongsItemOnClicklistener(UserWrongsItemOnClicklistener userWrongsItemOnClicklistener) {
        this.userWrongsItemOnClicklistener = userWrongsItemOnClicklistener;
    }

    /**
     * Holds the group row's views. Its ids match ChildViewHolder's, so the two layouts must define
     * the same ids.
     */
    static class ViewHolder {
        @BindView(R.id.iv_dot)
        ImageView ivDot;
        @BindView(R.id.bottom_line)
        View bottomLine;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.tv_left_consolidate)
        TextView tvLeftConsolidate;
        @BindView(R.id.tv_left_consolidate_count)
        TextView tvLeftConsolidateCount;
        @BindView(R.id.tv_left_consolidate_unit)
        TextView tvLeftConsolidateUnit;
        @BindView(R.id.ll_wrong_left_consolidate)
        LinearLayout llWrongLeftConsolidate;
        @BindView(R.id.tv_right_consolidate)
        TextView tvRightConsolidate;
        @BindView(R.id.tv_right_consolidate_count)
        TextView tvRightConsolidateCount;
        @BindView(R.id.tv_right_consolidate_unit)
        TextView tvRightConsolidateUnit;
        @BindView(R.id.ll_wrong_right_consolidate)
        LinearLayout llWrongRightConsolidate;
        @BindView(R.id.ll_container)
        LinearLayout llContainer;
        @BindView(R.id.npb_consolidate)
        NumberProgressBar npbConsolidate;

        /**
         * Fills every annotated field from view and throws if an id is missing, so a mismatched
         * layout fails as soon as the row is first inflated.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * The child-row counterpart, with identical fields, kept as its own class so each row type
     * gets its own binding.
     */
    static class ChildViewHolder {
        @BindView(R.id.iv_dot)
        ImageView ivDot;
        @BindView(R.id.bottom_line)
        View bottomLine;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.tv_left_consolidate)
        TextView tvLeftConsolidate;
        @BindView(R.id.tv_left_consolidate_count)
        TextView tvLeftConsolidateCount;
        @BindView(R.id.tv_left_consolidate_unit)
        TextView tvLeftConsolidateUnit;
        @BindView(R.id.ll_wrong_left_consolidate)
        LinearLayout llWrongLeftConsolidate;
        @BindView(R.id.tv_right_consolidate)
        TextView tvRightConsolidate;
        @BindView(R.id.tv_right_consolidate_count)
        TextView tvRightConsolidateCount;
        @BindView(R.id.tv_right_consolidate_unit)
        TextView tvRightConsolidateUnit;
        @BindView(R.id.ll_wrong_right_consolidate)
        LinearLayout llWrongRightConsolidate;
        @BindView(R.id.ll_container)
        LinearLayout llContainer;
        @BindView(R.id.npb_consolidate)
        NumberProgressBar npbConsolidate;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * 分组与子项左右两侧区域的点击回调
     */
    public interface UserWrongsItemOnClicklistener {

        /**
         * Group callbacks receive the tapped panel and the group index.
         */
        void leftItemGroupOnClick(View v, int groupPosition);

        void rightItemGroupOnClick(View v, int groupPosition);

        /**
         * Child callbacks also receive the child's index within its group.
         */
        void leftItemChildOnClick(View v, int groupPosition, int childPosition);

        void rightItemChildOnClick(View v, int groupPosition, int childPosition);

    }

}
