/*
 * Adapts a list of QVArrangeBean groups, each with optional ChildBean rows, to an
 * ExpandableListView. Each row shows done/total and consolidate/wrong counts, a donut progress
 * ring and an exercise button. The constructor parses the shared item JSON once into the two count
 * labels, the exercise icon, and the click command type and parameter, and every group and child
 * view reuses these fields. Views are recycled through ViewHolder and ChildViewHolder objects
 * stored as view tags. Clicking an exercise button writes the row's no into the stored param and
 * runs the command through Pdu.cmd, while setNewData swaps the list and refreshes.
 */
package cn.net.eldatia.dratelix.futures.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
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
import cn.net.eldatia.dratelix.futures.model.QVArrangeBean;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import static cn.net.eldatia.dratelix.futures.pdu.utils.Style.gray1;
import static cn.net.eldatia.dratelix.futures.pdu.utils.Style.gray2;
import static cn.net.eldatia.dratelix.futures.pdu.utils.Style.gray4;
import static cn.net.eldatia.dratelix.futures.pdu.utils.Style.gray6;
import static cn.net.eldatia.dratelix.futures.pdu.utils.Style.themeA1;

public class QuestionSetDetailExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Group data, replaced wholesale by setNewData. When it is null, getGroupCount reports no
     * groups.
     */
    private List<QVArrangeBean> qvArrangeList;
    private Activity activity;
    private final String label1;
    private final String label2;
    /**
     * Icon for the exercise button, read from area_right.btn_doexercise.icon and resolved through
     * SkbApp.style.iconStr. It is loaded with Glide for every row that shows the button.
     */
    private String doexercise_url;
    private final String cmdType;
    /**
     * Not final because each exercise click overwrites it with the result of genParam. Later
     * clicks therefore start from the previously updated string, not the one parsed in the
     * constructor.
     */
    private String param;

    /**
     * publicItemData is a JSON string. label1 and label2 come from area_left, while the icon and
     * the cmd_click command come from area_right.btn_doexercise, which is itself parsed again as a
     * JSON object.
     */
    public QuestionSetDetailExpandListAdapter(Activity activity, List<QVArrangeBean> qvArrangeList, String publicItemData) {
        this.activity = activity;
        this.qvArrangeList = qvArrangeList;
        JSONObject publicItemDataJsonObj = JsonUtil.toJSONObject(publicItemData);
        label1 = JsonUtil.getJsonData(publicItemDataJsonObj, "area_left.label1");
        label2 = JsonUtil.getJsonData(publicItemDataJsonObj, "area_left.label2");
        String btn_doexercise = JsonUtil.getJsonData(publicItemDataJsonObj, "area_right.btn_doexercise");
        JSONObject btnDoexerciseJsonObj = JsonUtil.toJSONObject(btn_doexercise);
        doexercise_url = JsonUtil.getJsonData(btnDoexerciseJsonObj, "icon");
        // Reassigned so the field holds the style-resolved icon reference rather than the raw JSON
        // value.
        doexercise_url = SkbApp.style.iconStr(doexercise_url);
        cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
        param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");
    }

    /**
     * Returns param with the node at options.constructParam.qvid set to qvid via
     * Pdu.dp.updateNode. It leaves the field alone, and callers store the result.
     */
    private String genParam(String param, String qvid) {

        String replaced_exp = Pdu.dp.updateNode(param, "options.constructParam.qvid", qvid);

        return replaced_exp;

    }

    @Override
    public int getGroupCount() {
        return qvArrangeList == null ? 0 : qvArrangeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects qvArrangeList to be non-null here. A group with no child list counts as having
        // zero children, which getGroupView draws as a leaf.
        List<QVArrangeBean.ChildBean> child = qvArrangeList.get(groupPosition).child;
        return child == null ? 0 : child.size();
    }

    @Override
    public QVArrangeBean getGroup(int groupPosition) {
        return qvArrangeList.get(groupPosition);
    }

    /**
     * Returns null when the list, the group or its child list is null. An out-of-range position
     * still throws from List.get.
     */
    @Override
    public QVArrangeBean.ChildBean getChild(int groupPosition, int childPosition) {
        QVArrangeBean.ChildBean bean = null;
        if (qvArrangeList != null) {
            QVArrangeBean qvArrangeBean = qvArrangeList.get(groupPosition);
            if (qvArrangeBean != null) {
                if (qvArrangeBean.child != null) {
                    bean = qvArrangeBean.child.get(childPosition);
                }
            }
        }
        return bean;
    }

    /**
     * Ids are positions, so they identify slots rather than particular beans.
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Child views are inflated and cached only for a fresh view, and recycled views reuse the
        // holder from their tag. Because of that, every property below must be set on every call.
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_point_lv0, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.iv_dot2 = (ImageView) view.findViewById(R.id.iv_dot2);
            holder.ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.tv_done = (TextView) view.findViewById(R.id.tv_done);
            holder.tv_consolidate = (TextView) view.findViewById(R.id.tv_consolidate);
            holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        //赋值
        final QVArrangeBean qvArrangeBean = qvArrangeList.get(groupPosition);
        holder.title.setText(qvArrangeBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(gray1);

        // Shows the label, a full-width colon, then done/questiontotal, for example 3/10.
        holder.tv_done.setText(label1 + "：" + qvArrangeBean.done + "/" + qvArrangeBean.questiontotal);
        holder.tv_done.setTextColor(gray2);
        holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));
        holder.tv_consolidate.setText(label2 + "：" + qvArrangeBean.consolidate + "/" + qvArrangeBean.wrong);
        holder.tv_consolidate.setTextColor(gray2);
        holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));
        holder.underline.setBackgroundColor(gray4);
        // A group is drawn as a leaf with its own exercise button when its type is 1 or it has no
        // children. Otherwise it is drawn as an expandable header with a plus or minus icon and no
        // button.
        if ((qvArrangeBean.type == 1) || (qvArrangeBean.child == null) || (qvArrangeBean.child.size() == 0)) {
            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);

            Drawable drawable = DrawableUtil.genRoundDrawable(themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
            holder.iv_dot2.setImageDrawable(drawable);//设置无下级时的小点

            holder.underline.setVisibility(View.VISIBLE);
            holder.fl_exercise.setVisibility(View.VISIBLE);
            // Percentage rounded half up. For done 3 of questiontotal 7, 300/7 = 42.86, plus 0.5
            // is 43.36, truncated to 43.
            int doneProgress = (int) (qvArrangeBean.done * 100d / qvArrangeBean.questiontotal + 0.5);
            holder.donut_process.setProgress(doneProgress);
            holder.donut_process.setFinishedStrokeColor(themeA1);
            // The anonymous Glide target needs a final reference to the holder.
            final ViewHolder holder1 = holder;
            // Glide delivers the bitmap asynchronously. It is then tinted with themeA1 and set on
            // the holder captured when the request was made.
            Glide.with(SkbApp.getmContext()).load(doexercise_url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, themeA1);
                    holder1.iv_doexercise.setImageDrawable(tint_drawable);//初始彩色
                }
            });
        } else {
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);
            // Expandable headers hide the exercise button, and INVISIBLE keeps its space in the
            // layout.
            holder.fl_exercise.setVisibility(View.INVISIBLE);

            // An expanded header shows the minus icon and bottom_line and hides the underline. A
            // collapsed one shows the plus icon and the underline instead.
            if (isExpanded) {//展开
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.underline.setVisibility(View.GONE);
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);
            }
        }
        // The listener is reassigned on every bind so it captures this row's bean. On an
        // expandable header it is attached, but the button is invisible.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts this group's no into the shared param as qvid and stores it back before
                // running the command.
                param = genParam(param, qvArrangeBean.no);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        ChildViewHolder holder;
        // Uses the same holder recycling as getGroupView, but with the child layout
        // item_point_lv1.
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_point_lv1, null);
            holder = new ChildViewHolder();

            holder.title = (TextView) view.findViewById(R.id.title);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.ll_container = (LinearLayout) view.findViewById(R.id.fl_container);
            holder.iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
            holder.tv_done = (TextView) view.findViewById(R.id.tv_done);
            holder.tv_consolidate = (TextView) view.findViewById(R.id.tv_consolidate);
            holder.iv_doexercise = (ImageView) view.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) view.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) convertView.getTag();
        }

        //赋值
        final QVArrangeBean.ChildBean childBean = qvArrangeList.get(groupPosition).child.get(childPosition);
        holder.title.setText(childBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(gray1);
        holder.ll_container.setBackgroundColor(gray6);

        // Every child shows the small filled dot and its own exercise button, whereas for groups
        // this depends on type and children.
        Drawable drawable = DrawableUtil.genRoundDrawable(themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
        holder.iv_dot.setImageDrawable(drawable);

        holder.tv_done.setText(label1 + "：" + childBean.done + "/" + childBean.questiontotal);
        holder.tv_done.setTextColor(gray2);
        holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));
        holder.tv_consolidate.setText(label2 + "：" + childBean.consolidate + "/" + childBean.wrong);
        holder.tv_consolidate.setTextColor(gray2);
        holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));
        holder.underline.setBackgroundColor(gray4);

        // Uses the same rounding as for groups. For done 1 of 3, 33.33 plus 0.5 truncates to 33.
        int doneProgress = (int) (childBean.done * 100d / childBean.questiontotal + 0.5);
        holder.donut_process.setProgress(doneProgress);
        holder.donut_process.setFinishedStrokeColor(themeA1);
        final ChildViewHolder holder1 = holder;
        Glide.with(SkbApp.getmContext()).load(doexercise_url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, themeA1);
                holder1.iv_doexercise.setImageDrawable(tint_drawable);//初始彩色
            }
        });
        // The last child hides both separators and the others show them. Both branches set
        // visibility so a recycled view never keeps an old state.
        if (isLastChild) {//是最后一个
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.INVISIBLE);
        } else {//不是最后一个
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.underline.setVisibility(View.VISIBLE);
        }

        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the child's no as qvid, written into the same shared param field that group
                // clicks update.
                param = genParam(param, childBean.no);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Keeps the given list reference and asks the list to redraw. The labels, icon and command
     * parsed in the constructor stay unchanged.
     */
    public void setNewData(List<QVArrangeBean> newData) {
        this.qvArrangeList = newData;
        notifyDataSetChanged();
    }

    /**
     * Cached child views of item_point_lv1, stored in the row's tag.
     */
    static class ChildViewHolder {
        LinearLayout ll_container;
        TextView title;
        View bottom_line;
        ImageView iv_dot;
        TextView tv_done;
        TextView tv_consolidate;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        DonutProgress donut_process;
        View underline;
    }

    /**
     * Cached group views of item_point_lv0. iv_dot and ll_dot serve expandable headers, and
     * iv_dot2 serves leaf groups.
     */
    static class ViewHolder {
        TextView title;
        ImageView iv_dot;
        ImageView iv_dot2;
        LinearLayout ll_dot;
        View bottom_line;
        TextView tv_done;
        TextView tv_consolidate;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        DonutProgress donut_process;
        View underline;
    }
}
