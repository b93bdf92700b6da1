/*
 * Feeds an ExpandableListView with exam entries: each QVArrangeExamBean is a group row, and its
 * child list supplies that group's child rows. The constructor reads the status labels, the
 * exercise icon and a click command (cmdType plus param) from the publicItemData JSON once, and
 * both row binders reuse them. Each row shows its status text. Where the exercise button is shown,
 * a tap writes that entry's no into param and runs the command through Pdu.cmd.run. setNewData
 * swaps the backing list and asks the list to bind again.
 */
package cn.net.eldatia.dratelix.futures.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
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
import cn.net.eldatia.dratelix.futures.model.QVArrangeExamBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class ExamExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Groups in display order; may be null, which getGroupCount treats as no groups.
     */
    private List<QVArrangeExamBean> qvArrangeList;
    private Activity activity;
    /**
     * Status text pieces: label1 and label2 wrap the score for status "1", and label3 alone is
     * shown for status "0".
     */
    private final String label1;
    private final String label2;
    private final String label3;
    /**
     * Exercise button icon URL after SkbApp.style.iconStr, used by both group and child rows.
     */
    private String doexercise_url;
    private final String cmdType;
    /**
     * Command argument; not final because every button tap stores the rewritten value back here,
     * so each later tap starts from the string the previous tap produced.
     */
    private String param;

    public ExamExpandListAdapter(Activity activity, List<QVArrangeExamBean> qvArrangeList, String publicItemData) {
        this.activity = activity;
        this.qvArrangeList = qvArrangeList;
        // publicItemData is parsed once here; fields are looked up with dotted keys such as
        // area_left.text1.
        JSONObject publicItemDataJsonObj = JsonUtil.toJSONObject(publicItemData);
        this.label1 = JsonUtil.getJsonData(publicItemDataJsonObj, "area_left.text1");
        this.label2 = JsonUtil.getJsonData(publicItemDataJsonObj, "area_left.text2");
        this.label3 = JsonUtil.getJsonData(publicItemDataJsonObj, "area_left.text3");
        // btn_exam is read as a string and parsed a second time so that its icon and cmd_click
        // fields can be looked up.
        String btn_exam = JsonUtil.getJsonData(publicItemDataJsonObj, "area_right.btn_exam");
        JSONObject btnExamJsonObj = JsonUtil.toJSONObject(btn_exam);
        doexercise_url = JsonUtil.getJsonData(btnExamJsonObj, "icon");
        doexercise_url = SkbApp.style.iconStr(doexercise_url);
        this.cmdType = JsonUtil.getJsonData(btnExamJsonObj, "cmd_click.cmdType");
        this.param = JsonUtil.getJsonData(btnExamJsonObj, "cmd_click.param");
    }

    @Override
    public int getGroupCount() {
        return qvArrangeList == null ? 0 : qvArrangeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Unlike getGroupCount, this reads qvArrangeList without a null check, relying on the list
        // being set whenever groups exist; a null child list counts as zero children.
        List<QVArrangeExamBean.ChildBean> child = qvArrangeList.get(groupPosition).child;
        return child == null ? 0 : child.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return qvArrangeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null instead of throwing when the list, the group or its child list is missing;
        // an out-of-range index still throws from List.get.
        QVArrangeExamBean.ChildBean bean = null;
        if (qvArrangeList != null) {
            QVArrangeExamBean qvArrangeBean = qvArrangeList.get(groupPosition);
            if (qvArrangeBean != null && qvArrangeBean.child != null) {
                bean = qvArrangeBean.child.get(childPosition);
            }
        }
        return bean;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as IDs, which matches hasStableIds returning false, since IDs shift when
        // the data is replaced.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so child IDs repeat across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returns param with the node options.constructParam.qv_no set to qvid through
     * Pdu.dp.updateNode; callers pass the tapped entry's no.
     */
    private String genParam(String param, String qvid) {
        return Pdu.dp.updateNode(param, "options.constructParam.qv_no", qvid);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled convertView carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_point_exam0, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
            holder.iv_dot2 = (ImageView) convertView.findViewById(R.id.iv_dot2);
            holder.ll_dot = (LinearLayout) convertView.findViewById(R.id.ll_dot);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.iv_doexercise = (ImageView) convertView.findViewById(R.id.iv_doexercise);
            holder.fl_exercise = (FrameLayout) convertView.findViewById(R.id.fl_exercise);
            holder.underline = convertView.findViewById(R.id.underline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final QVArrangeExamBean qvArrangeBean = qvArrangeList.get(groupPosition);
        holder.title.setText(qvArrangeBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(Style.gray1);
        holder.desc.setTextSize(SkbApp.style.fontsize(24, false));
        holder.desc.setTextColor(Style.gray1);
        holder.underline.setBackgroundColor(Style.gray4);
        // Status null hides desc, "0" shows label3, and "1" shows label1 + score + label2, so a
        // score of 80 reads label1 followed by "80" and label2. Any other status leaves desc as
        // the recycled view last had it.
        if (qvArrangeBean.status == null) {
            holder.desc.setVisibility(View.GONE);
        } else if (qvArrangeBean.status.equals("0")) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(label3);
        } else if (qvArrangeBean.status.equals("1")) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(label1 + qvArrangeBean.score + label2);
        }

        // Type 1, and a non-1 type with no children, render the same way: a theme-coloured round
        // dot, the underline and the visible exercise button.
        if (qvArrangeBean.type == 1) {
            // 只有一级，显示小点点
            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);
            // The dot is generated in Style.themeA1 from a 3dp value converted to pixels for the
            // current screen density.
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
            holder.iv_dot2.setImageDrawable(drawable);
            holder.underline.setVisibility(View.VISIBLE);
            holder.fl_exercise.setVisibility(View.VISIBLE);
            // A final alias lets the anonymous Glide target capture the holder.
            final ViewHolder exerciseHolder = holder;
            // The bitmap arrives asynchronously; the callback wraps it as a Drawable, tints it
            // with themeA1 and sets it on the holder captured at bind time.
            Glide.with(SkbApp.getmContext()).load(doexercise_url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                    exerciseHolder.iv_doexercise.setImageDrawable(tint_drawable);
                }
            });
        } else {
            // 有多级
            if (qvArrangeBean.child == null || qvArrangeBean.child.size() == 0) {
                // 有多级，但是没有子级
                // 显示小点点
                holder.iv_dot2.setVisibility(View.VISIBLE);
                holder.ll_dot.setVisibility(View.INVISIBLE);
                Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
                holder.iv_dot2.setImageDrawable(drawable);
                holder.underline.setVisibility(View.VISIBLE);
                holder.fl_exercise.setVisibility(View.VISIBLE);
                final ViewHolder exerciseHolder = holder;
                Glide.with(SkbApp.getmContext()).load(doexercise_url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                        exerciseHolder.iv_doexercise.setImageDrawable(tint_drawable);
                    }
                });
            } else {
                // 有子级：显示展开/收起图标
                holder.iv_dot2.setVisibility(View.INVISIBLE);
                holder.ll_dot.setVisibility(View.VISIBLE);
                // Groups with children hide the exercise button, and an invisible view gets no
                // taps, so for them only the child rows run the command.
                holder.fl_exercise.setVisibility(View.INVISIBLE);
                // Expanded shows the tinted round_sub icon, shows bottom_line and removes the
                // underline. Collapsed shows round_add, hides bottom_line and shows the underline.
                if (isExpanded) {
                    Drawable roundDrawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(roundDrawable, Style.themeA1);
                    holder.iv_dot.setImageDrawable(tint_drawable);
                    holder.bottom_line.setVisibility(View.VISIBLE);
                    holder.underline.setVisibility(View.GONE);
                } else {
                    Drawable roundDrawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(roundDrawable, Style.themeA1);
                    holder.iv_dot.setImageDrawable(tint_drawable);
                    holder.bottom_line.setVisibility(View.INVISIBLE);
                    holder.underline.setVisibility(View.VISIBLE);
                }
            }
        }

        // The listener is replaced on every bind so it captures this position's bean. On a tap it
        // writes the bean's no into the shared param and then runs cmdType with the result.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                param = genParam(param, qvArrangeBean.no);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        return convertView;
    }

    /**
     * Caches the group row's views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView title;
        TextView desc;
        ImageView iv_dot;
        ImageView iv_dot2;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        LinearLayout ll_dot;
        View bottom_line;
        View underline;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            // Child rows use their own layout, item_point_exam, and their own ChildViewHolder
            // type.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_point_exam, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.title = (TextView) convertView.findViewById(R.id.title);
            childViewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
            childViewHolder.ll_container = (LinearLayout) convertView.findViewById(R.id.fl_container);
            childViewHolder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
            childViewHolder.iv_doexercise = (ImageView) convertView.findViewById(R.id.iv_doexercise);
            childViewHolder.fl_exercise = (FrameLayout) convertView.findViewById(R.id.fl_exercise);
            childViewHolder.underline = convertView.findViewById(R.id.underline);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        childViewHolder.ll_container.setBackgroundColor(Style.gray6);
        childViewHolder.underline.setBackgroundColor(Style.gray4);

        // Reads the child directly, so unlike getChild it expects the list, the group and its
        // child list to be present.
        final QVArrangeExamBean.ChildBean childBean = qvArrangeList.get(groupPosition).child.get(childPosition);
        childViewHolder.title.setTextSize(SkbApp.style.fontsize(30, false));
        childViewHolder.title.setTextColor(Style.gray1);
        childViewHolder.title.setText(childBean.name);
        childViewHolder.desc.setTextSize(SkbApp.style.fontsize(24, false));
        childViewHolder.desc.setTextColor(Style.gray1);
        // Same status rules as the group row, with an unmatched status leaving desc unchanged from
        // the recycled view.
        if (childBean.status == null) {
            childViewHolder.desc.setVisibility(View.GONE);
        } else if (childBean.status.equals("0")) {
            childViewHolder.desc.setVisibility(View.VISIBLE);
            childViewHolder.desc.setText(label3);
        } else if (childBean.status.equals("1")) {
            childViewHolder.desc.setVisibility(View.VISIBLE);
            childViewHolder.desc.setText(label1 + childBean.score + label2);
        }

        // Unlike the group row's inline Glide call, the icon URL, theme colour and target view are
        // passed to CommonUtil.bindImgWithColor.
        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, childViewHolder.iv_doexercise);
        // Each child's button writes that child's no, not the group's, into param before running
        // the command.
        childViewHolder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                param = genParam(param, childBean.no);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        return convertView;
    }

    static class ChildViewHolder {
        TextView title;
        TextView desc;
        LinearLayout ll_container;
        ImageView iv_dot;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        View underline;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list treat taps on child rows as child clicks.
        return true;
    }

    public void setNewData(List<QVArrangeExamBean> newData) {
        // Keeps the given list by reference; notifyDataSetChanged makes the list query the counts
        // and views again.
        this.qvArrangeList = newData;
        this.notifyDataSetChanged();
    }

}
