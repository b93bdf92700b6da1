/*
 * Feeds a two-level expandable list where each group is a QuestionSetBean and its children are the
 * QuestionVolumeBean entries in its questionVolumeBeanList. The note type fixed at construction
 * picks which counter (noted, updnoted, favorited or wrong) every row shows and which icon URL is
 * bound to the right-hand icon. Both levels recycle rows through holders stored as view tags and
 * reapply styling from Style and SkbApp.style on every bind. Taps on a row's count area go, with
 * the group and child positions, to an optional RightIconItemOnClicklistener.
 */
package cn.net.eldatia.dratelix.futures.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.QuestionSetBean;
import cn.net.eldatia.dratelix.futures.model.QuestionVolumeBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitActivity;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;

import java.util.List;

public class UserNoteExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Group rows in display order, held by reference and not copied; must be non-null because
     * getGroupCount reads its size directly.
     */
    private List<QuestionSetBean> nwFdata;
    private BaseUnitActivity activity;
    private RightIconItemOnClicklistener rightIconItemOnClicklistener;
    /**
     * Stays null for "wrong" and for any note type the constructor does not list.
     */
    private String showlist_url;
    private String noteType;

    /**
     * Only swaps the reference; it does not redraw the list by itself.
     */
    public void setNwFdata(List<QuestionSetBean> nwFdata) {
        this.nwFdata = nwFdata;
    }

    public UserNoteExpandListAdapter(Activity act, List<QuestionSetBean> nwFdata, String noteType){
        // The Activity passed in must be a BaseUnitActivity, otherwise construction throws
        // ClassCastException.
        this.activity=(BaseUnitActivity)act;
        this.nwFdata=nwFdata;
        this.noteType=noteType;
        // Switching on a String throws NullPointerException for a null noteType; "mynote" and
        // "updnote" share the showlist icon, while "favorited" uses doexercise.
        switch (noteType){
            case "mynote":
            case "updnote":
                showlist_url=SkbApp.style.icon("showlist");
                break;
            case "favorited":
                showlist_url=SkbApp.style.icon("doexercise");
                break;
            case "wrong":
                break;
        }
    }

    @Override
    public boolean isEmpty() {
        // Keeps the base behaviour, which reports empty when there are no groups.
        return super.isEmpty();
    }

    @Override
    public int getGroupCount() {
        return nwFdata.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<QuestionVolumeBean> questionVolumeBeanList = nwFdata.get(groupPosition).questionVolumeBeanList;
        // A null volume list counts as zero children, so that set is drawn as a leaf group with no
        // expand icon.
        return questionVolumeBeanList == null ? 0 : questionVolumeBeanList.size();
    }

    @Override
    public QuestionSetBean getGroup(int groupPosition) {
        return nwFdata.get(groupPosition);
    }

    @Override
    public QuestionVolumeBean getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount this has no null check, so callers must stay within the count
        // that method reports.
        return nwFdata.get(groupPosition).questionVolumeBeanList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; child ids repeat across groups and are unique only within one
        // group.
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

        final View v;
        ViewHolder viewHolder;
        // A fresh row is inflated and its views cached in a ViewHolder tag; a recycled row reuses
        // that tag instead of looking the views up again.
        if(convertView==null){
            v=View.inflate(activity, R.layout.item_qv_lv0,null);
            viewHolder=new ViewHolder();
            viewHolder.title = (TextView) v.findViewById(R.id.title);
            viewHolder.iv_dot=(ImageView)v.findViewById(R.id.iv_dot);
            viewHolder.bottom_line=v.findViewById(R.id.bottom_line);
            viewHolder.tv_count=(TextView)v.findViewById(R.id.tv_count);
            viewHolder.iv_icon=(ImageView)v.findViewById(R.id.iv_icon);
            viewHolder.underline=v.findViewById(R.id.underline);
            viewHolder.ll_note_count_area=(LinearLayout)v.findViewById(R.id.ll_note_count_area);
            v.setTag(viewHolder);
        }else{
            v=convertView;
            viewHolder=(ViewHolder)v.getTag();
        }
        final QuestionSetBean questionSetBean = nwFdata.get(groupPosition);
        // The listener is replaced on every bind so a recycled row reports the group it shows now,
        // not the one it was first inflated for.
        viewHolder.ll_note_count_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightIconItemOnClicklistener != null) {
                    rightIconItemOnClicklistener.rightIconItemGroupOnClick(v, groupPosition);
                }
            }
        });
        viewHolder.title.setText(questionSetBean.name);
        // Shows the counter for the note type, turned into text by appending an empty string; for
        // "favorited", a set whose favorited value is 12 shows "12".
        switch (noteType){
            case "mynote":
                viewHolder.tv_count.setText(questionSetBean.noted+"");
                break;
            case "updnote":
                viewHolder.tv_count.setText(questionSetBean.updnoted+"");
                break;
            case "favorited":
                viewHolder.tv_count.setText(questionSetBean.favorited+"");
                break;
            case "wrong":
                viewHolder.tv_count.setText(questionSetBean.wrong+"");
                break;
        }

        // Styling is set again on each bind, so every row, recycled or new, follows the current
        // Style values.
        viewHolder.title.setTextSize(SkbApp.style.fontsize(30,false));
        viewHolder.title.setTextColor(Style.gray1);
        viewHolder.tv_count.setTextColor(Style.themeA1);
        viewHolder.tv_count.setTextSize(SkbApp.style.fontsize(24,false));
        viewHolder.underline.setBackgroundColor(Style.gray4);
        CommonUtil.bindImgWithColor(showlist_url,Style.themeA1,viewHolder.iv_icon);

        // A set with no volumes gets a round themed dot sized from 3 dp converted to pixels, with
        // the bottom line hidden and the underline shown.
        if(questionSetBean.questionVolumeBeanList==null||questionSetBean.questionVolumeBeanList.size()==0){
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0F));
            viewHolder.iv_dot.setImageDrawable(drawable);
            viewHolder.bottom_line.setVisibility(View.INVISIBLE);
            viewHolder.underline.setVisibility(View.VISIBLE);

        }else{
            // Expanded groups show the tinted round_sub icon and the bottom line, and drop the
            // underline with GONE so it takes no space; collapsed groups show round_add and keep
            // the underline like a leaf.
            if(isExpanded){
                Drawable subDrawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub,null);
                Drawable sub_Drawable = DrawableUtil.tintDrawable(subDrawable, Style.themeA1);
                viewHolder.iv_dot.setImageDrawable(sub_Drawable);
                viewHolder.bottom_line.setVisibility(View.VISIBLE);
                viewHolder.underline.setVisibility(View.GONE);
            }else{
                Drawable addDrawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add,null);
                Drawable add_Drawable = DrawableUtil.tintDrawable(addDrawable, Style.themeA1);
                viewHolder.iv_dot.setImageDrawable(add_Drawable);
                viewHolder.bottom_line.setVisibility(View.INVISIBLE);
                viewHolder.underline.setVisibility(View.VISIBLE);
            }
        }

        return v;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v;
        ChildViewHolder viewHolder;
        if(convertView==null){
            v=View.inflate(activity, R.layout.item_qv_lv1,null);
            viewHolder=new ChildViewHolder();
            viewHolder.title = (TextView) v.findViewById(R.id.title);
            viewHolder.bottom_line=v.findViewById(R.id.bottom_line);
            viewHolder.ll_container=(LinearLayout)v.findViewById(R.id.ll_container);
            viewHolder.iv_dot=(ImageView)v.findViewById(R.id.iv_dot);
            viewHolder.tv_count=(TextView)v.findViewById(R.id.tv_count);
            viewHolder.iv_icon=(ImageView)v.findViewById(R.id.iv_icon);
            viewHolder.underline=v.findViewById(R.id.underline);
            viewHolder.ll_note_count_area=(LinearLayout)v.findViewById(R.id.ll_note_count_area);
            v.setTag(viewHolder);
        }else{
            v=convertView;
            viewHolder=(ChildViewHolder)v.getTag();
        }
        // Safe to index without a null check only because children are requested for groups whose
        // getChildrenCount is above zero.
        QuestionVolumeBean questionVolumeBean = nwFdata.get(groupPosition).questionVolumeBeanList.get(childPosition);

        // Rebound each time for the same reason as the group listener, carrying both positions so
        // the receiver can find the volume.
        viewHolder.ll_note_count_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rightIconItemOnClicklistener!=null){
                    rightIconItemOnClicklistener.rightIconItemChildOnClick(v,groupPosition, childPosition);
                }

            }
        });
        viewHolder.title.setText(questionVolumeBean.name);
        switch (noteType){
            case "mynote":
                viewHolder.tv_count.setText(questionVolumeBean.noted+"");
                break;
            case "updnote":
                viewHolder.tv_count.setText(questionVolumeBean.updnoted+"");
                break;
            case "favorited":
                viewHolder.tv_count.setText(questionVolumeBean.favorited+"");
                break;
            case "wrong":
                viewHolder.tv_count.setText(questionVolumeBean.wrong+"");
                break;
        }
        // Every child gets the same small dot, since children cannot expand.
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3.0F));
        viewHolder.iv_dot.setImageDrawable(drawable);

        // The gray6 container background is what sets child rows apart from group rows, which get
        // no background here.
        viewHolder.ll_container.setBackgroundColor(Style.gray6);
        viewHolder.title.setTextSize(SkbApp.style.fontsize(30,false));
        viewHolder.title.setTextColor(Style.gray1);
        viewHolder.tv_count.setTextColor(Style.themeA1);
        viewHolder.tv_count.setTextSize(SkbApp.style.fontsize(24,false));
        viewHolder.underline.setBackgroundColor(Style.gray4);
        CommonUtil.bindImgWithColor(showlist_url,Style.themeA1,viewHolder.iv_icon);

        // The last child hides both separators; in a group with three volumes only the first two
        // show lines below them.
        if(isLastChild) {
            viewHolder.bottom_line.setVisibility(View.INVISIBLE);
            viewHolder.underline.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.bottom_line.setVisibility(View.VISIBLE);
            viewHolder.underline.setVisibility(View.VISIBLE);
        }
      return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on child rows count as child selections in the expandable list.
        return true;
    }

    /**
     * Cached views of a group row layout, item_qv_lv0.
     */
    static class ViewHolder{
        public TextView title;
        public ImageView iv_dot;
        public View bottom_line;
        public LinearLayout ll_note_count_area;
        public TextView tv_count;
        public ImageView iv_icon;
        public View underline;

    }

    /**
     * Cached views of a child row layout, item_qv_lv1, which adds the container used for the child
     * background.
     */
    static class ChildViewHolder{
        public TextView title;
        public View bottom_line;
        public LinearLayout ll_note_count_area;
        public TextView tv_count;
        public ImageView iv_dot;
        public ImageView iv_icon;
        public LinearLayout ll_container;
        public View underline;
    }


    public void setRightIconItemOnClicklistener(RightIconItemOnClicklistener rightIconItemOnClicklistener) {
        this.rightIconItemOnClicklistener = rightIconItemOnClicklistener;
    }

    /**
     * Kept separate from list item clicks: these fire only for taps on the count area of a row.
     */
    public interface RightIconItemOnClicklistener {
        void rightIconItemGroupOnClick(View view, int groupPosition);

        void rightIconItemChildOnClick(View view, int groupPosition, int childPosition);
    }
}
