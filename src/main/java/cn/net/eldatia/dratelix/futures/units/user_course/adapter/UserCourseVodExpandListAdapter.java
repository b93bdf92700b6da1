/*
 * Shows a course's video list as an expandable list in two levels. A group with type 1 is a single
 * entry: it shows time and progress and has a tappable exercise button. Any other group is a
 * chapter: it shows its number text, expands into child entries and draws a plus or minus icon.
 * The constructor reads the click command, icon and two text prefixes from the vod JSON. Group and
 * child rows share these. Each tap on an exercise button puts the entry's id into the shared param
 * string and runs the command with the activity.
 */
package cn.net.eldatia.dratelix.futures.units.user_course.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_course.model.UserCourseVodBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class UserCourseVodExpandListAdapter extends BaseExpandableListAdapter {

    private List<UserCourseVodBean> userCourseVodBeanList;
    private Activity activity;
    /**
     * cmdType and param come from the vod JSON's cmd_click node and are used for every exercise
     * button.
     */
    private String cmdType;
    private String param;
    /**
     * Resolved once through SkbApp.style.iconStr and tinted with the theme color in each row.
     */
    private String iconUrl;
    /**
     * text1 is shown alone when progress is 0; text2 is the prefix put before a nonzero
     * percentage.
     */
    private String text1;
    private String text2;

    public UserCourseVodExpandListAdapter(List<UserCourseVodBean> userCourseVodBeanList, Activity activity, String vod) {
        this.userCourseVodBeanList = userCourseVodBeanList;
        this.activity = activity;
        JSONObject vodJsonObj = JsonUtil.toJSONObject(vod);
        cmdType = JsonUtil.getJsonData(vodJsonObj, "cmd_click.cmdType");
        param = JsonUtil.getJsonData(vodJsonObj, "cmd_click.param");
        iconUrl = JsonUtil.getJsonData(vodJsonObj, "icon");
        iconUrl = SkbApp.style.iconStr(iconUrl);
        text1 = JsonUtil.getJsonData(vodJsonObj, "text1");
        text2 = JsonUtil.getJsonData(vodJsonObj, "text2");
    }

    /**
     * Passes param, the path "options.constructParam.id" and the entry id to Pdu.dp.updateNode and
     * returns its result.
     */
    private String genParam(String param, int id) {

        return Pdu.dp.updateNode(param, "options.constructParam.id", id);
    }

    @Override
    public int getGroupCount() {
        return userCourseVodBeanList == null ? 0 : userCourseVodBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having no children, so the list never asks
        // for a child view of it.
        List<UserCourseVodBean.ChildBean> child = userCourseVodBeanList.get(groupPosition).child;
        return child == null ? 0 : child.size();
    }

    @Override
    public UserCourseVodBean getGroup(int groupPosition) {
        return userCourseVodBeanList.get(groupPosition);
    }

    @Override
    public UserCourseVodBean.ChildBean getChild(int groupPosition, int childPosition) {
        List<UserCourseVodBean.ChildBean> child = userCourseVodBeanList.get(groupPosition).child;
        // Returns null instead of throwing when the group has no child list.
        return child == null ? null : child.get(childPosition);
    }

    /**
     * Ids are plain positions, and hasStableIds claims they stay fixed; after setNewData reorders
     * data, the same id can name a different entry.
     */
    @Override
    public long getGroupId(int groupPosition) {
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

    /**
     * Reuses a recycled row when given one and keeps its looked-up views in a ViewHolder tag, so
     * findViewById runs only once per inflated row.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_vod_lv0, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
            holder.iv_dot2 = (ImageView) convertView.findViewById(R.id.iv_dot2);
            holder.ll_dot = (LinearLayout) convertView.findViewById(R.id.ll_dot);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.iv_doexercise = (ImageView) convertView.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) convertView.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) convertView.findViewById(R.id.fl_exercise);
            holder.underline = convertView.findViewById(R.id.underline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserCourseVodBean vodBean = userCourseVodBeanList.get(groupPosition);
        // Text size, colors and visibility are set again on every bind because a recycled row may
        // still show the look of a different group type.
        holder.tv_title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.tv_title.setTextColor(Style.gray1);
        holder.tv_title.setText(vodBean.name);
        holder.tv_subtitle.setTextColor(Style.gray2);
        holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24, false));
        holder.underline.setBackgroundColor(Style.gray4);

        // Type 1 means the group is itself a playable entry: the expand dot is hidden and the
        // progress donut and exercise button are shown.
        if (vodBean.type == 1) {
            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);
            // Example: process 0 gives text1 alone; process 40 gives text2 followed by "40%". The
            // time is put in front with two spaces.
            String s = vodBean.process == 0 ? text1 : text2 + vodBean.process + "%";
            holder.tv_subtitle.setText(vodBean.time + "  " + s);
            holder.fl_exercise.setVisibility(View.VISIBLE);
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
            holder.iv_dot2.setImageDrawable(drawable);
            holder.underline.setVisibility(View.VISIBLE);

            holder.donut_process.setProgress(vodBean.process);
            holder.donut_process.setFinishedStrokeColor(Style.themeA1);
            CommonUtil.bindImgWithColor(iconUrl, Style.themeA1, holder.iv_doexercise);
            // A new listener is set on every bind so it holds this row's vodBean, not the one a
            // recycled row last showed. The result of genParam is stored back into the param
            // field, so the next tap starts from the string this tap built.
            holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    param = genParam(param, vodBean.id);
                    Pdu.cmd.run(activity, cmdType, param);
                }
            });
        } else {
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText(vodBean.number_text);
            holder.fl_exercise.setVisibility(View.INVISIBLE);
            // An expanded chapter shows the minus icon and the bottom line and hides the
            // underline. A collapsed one shows the plus icon and the underline instead.
            if (isExpanded) {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.underline.setVisibility(View.GONE);
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_vod_lv1, null);
            holder = new ChildViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.ll_container = (LinearLayout) convertView.findViewById(R.id.fl_container);
            holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
            holder.iv_doexercise = (ImageView) convertView.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) convertView.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) convertView.findViewById(R.id.fl_exercise);
            holder.underline = convertView.findViewById(R.id.underline);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final UserCourseVodBean.ChildBean childBean = userCourseVodBeanList.get(groupPosition).child.get(childPosition);
        holder.tv_title.setText(childBean.name);
        holder.tv_title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.tv_title.setTextColor(Style.gray1);
        holder.ll_container.setBackgroundColor(Style.gray6);

        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
        holder.iv_dot.setImageDrawable(drawable);

        // Uses the same subtitle rule as type 1 groups: text1 at zero progress, otherwise text2
        // with the percentage.
        String s = childBean.process == 0 ? text1 : text2 + childBean.process + "%";
        holder.tv_subtitle.setText(childBean.time + "  " + s);
        holder.tv_subtitle.setTextColor(Style.gray2);
        holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24, false));
        holder.underline.setBackgroundColor(Style.gray4);
        holder.donut_process.setProgress(childBean.process);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);
        CommonUtil.bindImgWithColor(iconUrl, Style.themeA1, holder.iv_doexercise);
        // The last child of a chapter hides both separator lines, so the group below is not drawn
        // with a line attached to this child.
        if (isLastChild) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.underline.setVisibility(View.VISIBLE);
        }
        // Set on every bind so a recycled row opens the exercise of the child it now shows; like
        // the group button, it writes the new param back to the field.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                param = genParam(param, childBean.id);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Caches a group row's views; the fields match the ids looked up in getGroupView.
     */
    static class ViewHolder {
        TextView tv_title;
        TextView tv_subtitle;
        ImageView iv_dot;
        ImageView iv_dot2;
        LinearLayout ll_dot;
        View bottom_line;
        ImageView iv_doexercise;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        View underline;
    }

    /**
     * Caches a child row's views; ll_container is looked up under the id fl_container.
     */
    static class ChildViewHolder {
        TextView tv_title;
        TextView tv_subtitle;
        View bottom_line;
        LinearLayout ll_container;
        ImageView iv_dot;
        ImageView iv_doexercise;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        View underline;
    }

    /**
     * Replaces the whole list and redraws; expanded states are kept by group position, not by
     * entry.
     */
    public void setNewData(List<UserCourseVodBean> newData) {
        userCourseVodBeanList = newData;
        notifyDataSetChanged();
    }
}
