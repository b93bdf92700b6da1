/*
 * Binds one GroupsBean as a titled group of area tags in a TagFlowLayout, inside an outer
 * RecyclerArrayAdapter of groups. Each bind builds the tag adapter from the bean's areas. It
 * preselects the tag whose key equals UserAreaActivity.curAreaKey. A tag click then updates state
 * shared with the activity and SkbApp: curAreaKey, selectedNum and area3_lastPosition. The click
 * also enables or disables the titleRight view. setAdapter and setTitleRight must both be called
 * before setData, because the adapter is read when a preselected tag is found or a tag is clicked,
 * and titleRight whenever a selection exists.
 */
package cn.net.eldatia.dratelix.futures.units.user_area.viewholder;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_area.model.GroupsBean;
import cn.net.eldatia.dratelix.futures.units.user_area.page.UserAreaActivity;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Set;

public class AreaViewHolder2 extends BaseViewHolder<GroupsBean> {

    private TextView tv_title_area_2;
    private TagFlowLayout id_flowlayout;
    private TagAdapter<String> mAdapter;
    private RecyclerArrayAdapter<GroupsBean> adapter;
    private TextView titleRight;

    /**
     * The holder only toggles this view's enabled state; the view itself stays owned by the
     * caller.
     */
    public void setTitleRight(TextView titleRight) {
        this.titleRight = titleRight;
    }

    public AreaViewHolder2(ViewGroup parent) {
        super(parent, R.layout.item_area_2);
        tv_title_area_2 = $(R.id.tv_title_area_2);
        id_flowlayout = $(R.id.id_flowlayout);
    }


    @Override
    public void setData(final GroupsBean groupsBean) {

        Log.i("ViewHolder", "position" + getDataPosition());

        // A missing or empty label hides the title entirely instead of showing a blank line.
        if (groupsBean.label == null || TextUtils.isEmpty(groupsBean.label)) {
            tv_title_area_2.setVisibility(View.GONE);
        } else {
            tv_title_area_2.setVisibility(View.VISIBLE);
            tv_title_area_2.setText(groupsBean.label);
        }
        tv_title_area_2.setTextColor(Style.gray2);
        tv_title_area_2.setTextSize(SkbApp.style.fontsize(28,false));

        // The inflater comes from the application context kept by SkbApp, not from the parent
        // view.
        final LayoutInflater mInflater = LayoutInflater.from(SkbApp.getmContext());

        // Labels keep the order of groupsBean.areas, so tag position i always refers to
        // areas.get(i); the click handler relies on this.
        String[] mVals = genTextArray(groupsBean);

        // A new tag adapter is built on every bind, so a recycled holder never shows the tags of
        // the group it held before.
        mAdapter = new TagAdapter<String>(mVals) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_flowlayout_tv,
                        id_flowlayout, false);
                tv.setText(s);
                tv.setTextSize(SkbApp.style.fontsize(28,false));
                // A checked tag is drawn in themeA1 and an unchecked one in gray1, so the
                // selection shows in the text color.
                ColorStateList colorStateList = DrawableUtil.createColorStateListChecked(Style.gray1, Style.themeA1);
                tv.setTextColor(colorStateList);
                return tv;
            }
        };

        id_flowlayout.setAdapter(mAdapter);

        // For example, if curAreaKey equals the key of areas[2], index is 2, tag 2 is checked and
        // selectedNum becomes 1; with no match, nothing is preselected.
        int index = getAreaIndex(groupsBean, UserAreaActivity.curAreaKey);
        if (index != -1) {
            UserAreaActivity.selectedNum = 1;
            mAdapter.setSelectedList(index);
        }


        // This only ever enables the button; disabling happens only in the click handler.
        Set<Integer> selectedList = id_flowlayout.getSelectedList();
        if (selectedList.size() > 0) {
            titleRight.setEnabled(true);
        }

        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // This group's position in the outer list, used to compare with the group that
                // last held a selection.
                int pos = adapter.getPosition(groupsBean);
                LogUtil.e("pos=" + pos + ",last_position=" + SkbApp.area3_lastPosition);
                // refresh the group that held the previous selection
                if (SkbApp.area3_lastPosition != pos && SkbApp.area3_lastPosition != -1) {
                    adapter.notifyItemChanged(SkbApp.area3_lastPosition);
                }
                // The rebind of the old group runs on a later layout pass, after curAreaKey is
                // updated below, so that group finds no match in getAreaIndex and draws
                // unselected.
                SkbApp.area3_lastPosition = pos;

                // The number of checked tags in this group becomes the activity-wide selectedNum.
                Set<Integer> selectedList = id_flowlayout.getSelectedList();
                UserAreaActivity.selectedNum = selectedList.size();

                if (UserAreaActivity.selectedNum > 0) {
                    titleRight.setEnabled(true);
                    UserAreaActivity.curAreaKey = groupsBean.areas.get(position).key;
                } else {
                    // "-1" marks that no area is chosen. The button is disabled only when cityKey
                    // is also "-1", so a chosen city keeps it enabled.
                    UserAreaActivity.curAreaKey="-1";
                    if ("-1".equals(UserAreaActivity.cityKey)) {
                        titleRight.setEnabled(false);
                    }
                }
                return true;
            }
        });

    }

    private String[] genTextArray(GroupsBean groupsBean) {
        // An empty areas list gives an empty array, and so a group with no tags.
        String[] mVals = new String[groupsBean.areas.size()];
        for (int i = 0; i < groupsBean.areas.size(); i++) {
            mVals[i] = groupsBean.areas.get(i).label;
        }
        return mVals;
    }

    /**
     * This is the outer list of groups, used to find this holder's group position.
     */
    public void setAdapter(RecyclerArrayAdapter<GroupsBean> adapter) {
        this.adapter = adapter;
    }

    /**
     * A linear scan that returns the first index whose key equals currentAreaKey, or -1 when none
     * does, including for empty areas. As a side effect, a match records this group's position as
     * area3_lastPosition. currentAreaKey must not be null, since equals is called on it.
     */
    private int getAreaIndex(GroupsBean groupsBean, String currentAreaKey) {
        int result = -1;
        for (int i = 0; i < groupsBean.areas.size(); i++) {
            GroupsBean.AreasBean areasBean = groupsBean.areas.get(i);
            if (currentAreaKey.equals(areasBean.key)) {
                result = i;
                SkbApp.area3_lastPosition = adapter.getPosition(groupsBean);
                break;
            }
        }
        return result;
    }
}
