/*
 * Backs a two-level expandable list of knowledge points. Groups are the entries of
 * konwledgeModel.point and children are each entry's child list. Each row shows the point's name,
 * its done/total and consolidated/wrong counts, and a donut with the rounded percentage done. The
 * constructor parses the exercise-button JSON once into an icon, a command type and a parameter.
 * Tapping a row's exercise area writes that point's key into the parameter and runs the command.
 * Rows are recycled through holder objects kept in each view's tag.
 */
package cn.net.eldatia.dratelix.futures.units.exer_chapter.adapter;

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
import cn.net.eldatia.dratelix.futures.model.KonwledgeModel;
import cn.net.eldatia.dratelix.futures.model.PointBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;

public class ExerChapterExpandListAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private KonwledgeModel konwledgeModel;
    private String doexercise_url;
    /**
     * Command parameter, rewritten on each exercise tap with the tapped point's key, so each tap
     * starts from the string the previous one left.
     */
    private String param;
    private final String cmdType;

    /**
     * btn_doexercise is the exercise button's JSON. Its icon name is mapped through style.iconStr,
     * and cmd_click.cmdType and cmd_click.param give the command that every exercise tap runs.
     */
    public ExerChapterExpandListAdapter(Activity activity, KonwledgeModel konwledgeModel, String btn_doexercise) {
        this.activity = activity;
        this.konwledgeModel = konwledgeModel;
        JSONObject btnDoexerciseJsonObj = JsonUtil.toJSONObject(btn_doexercise);
        doexercise_url = JsonUtil.getJsonData(btnDoexerciseJsonObj, "icon");
        doexercise_url = SkbApp.style.iconStr(doexercise_url);
        cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
        param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");
    }

    /**
     * Returns param with its options.constructParam.point node set to key; for key "p7" the
     * command receives "p7" at that path.
     */
    private String genParam(String param, String key){
        return Pdu.dp.updateNode(param, "options.constructParam.point", key);
    }

    @Override
    public int getGroupCount() {
        // A null point list counts as no groups.
        return konwledgeModel.point == null ? 0 : konwledgeModel.point.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as no children.
        return konwledgeModel.point.get(groupPosition).child == null ? 0 :
                konwledgeModel.point.get(groupPosition).child.size();
    }

    @Override
    public PointBean getGroup(int groupPosition) {
        return konwledgeModel.point == null ? null : konwledgeModel.point.get(groupPosition);
    }

    @Override
    public PointBean getChild(int groupPosition, int childPosition) {
        return konwledgeModel.point == null || konwledgeModel.point.get(groupPosition).child == null ? null :
                konwledgeModel.point.get(groupPosition).child.get(childPosition);
    }

    /**
     * Ids are the positions themselves, which hasStableIds reports as stable.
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
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back through its tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_point_lv0, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
            holder.iv_dot2 = (ImageView) convertView.findViewById(R.id.iv_dot2);
            holder.ll_dot = (LinearLayout) convertView.findViewById(R.id.ll_dot);

            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.tv_done = (TextView) convertView.findViewById(R.id.tv_done);
            holder.tv_consolidate = (TextView) convertView.findViewById(R.id.tv_consolidate);
            holder.iv_doexercise = (ImageView) convertView.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) convertView.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) convertView.findViewById(R.id.fl_exercise);
            holder.underline = convertView.findViewById(R.id.underline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PointBean pointBean = konwledgeModel.point.get(groupPosition);
        holder.title.setText(pointBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(Style.gray1);

        // Reads, for example, 已练：12/40 when allDone is 12 and questiontotal is 40.
        holder.tv_done.setText("已练：" + pointBean.comprehensive.allDone + "/" + pointBean.questiontotal);
        holder.tv_done.setTextColor(Style.gray2);
        holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));

        holder.tv_consolidate.setText("巩固：" + pointBean.comprehensive.allConsolidate + "/" + pointBean.comprehensive.allWrong);
        holder.tv_consolidate.setTextColor(Style.gray2);
        holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));

        // Percent done, rounded half up. 7 done of 30 gives 23.33 + 0.5 = 23.83, cast to 23; 1 of
        // 8 gives 12.5 + 0.5 = 13. A questiontotal of 0 makes the double division Infinity, or NaN
        // when allDone is also 0, and the cast turns those into Integer.MAX_VALUE or 0.
        int progress = (int) ((pointBean.comprehensive.allDone * 100.0 / pointBean.questiontotal) + 0.5);
        holder.donut_process.setProgress(progress);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);

        //底部横线的颜色
        holder.underline.setBackgroundColor(Style.gray4);

        //图标的颜色
        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, holder.iv_doexercise);

        // A group without children gets a plain round dot in iv_dot2. The expand indicator is
        // hidden with INVISIBLE, which keeps its space in the layout.
        if (pointBean.child == null || pointBean.child.size() == 0) {
            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);
            Drawable drawable = DrawableUtil.genRoundDrawable(
                    Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
            holder.iv_dot2.setImageDrawable(drawable);
            holder.underline.setVisibility(View.VISIBLE);
        } else {
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);
            // Expanded groups show the round_sub icon, show bottom_line and remove underline with
            // GONE. Collapsed ones show round_add, hide bottom_line and show underline. Both icons
            // are tinted themeA1.
            if (isExpanded) {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub
                        , null);
                holder.iv_dot.setImageDrawable(DrawableUtil.tintDrawable(drawable, Style.themeA1));
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.underline.setVisibility(View.GONE);
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add
                        , null);
                holder.iv_dot.setImageDrawable(DrawableUtil.tintDrawable(drawable, Style.themeA1));
                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);
            }
        }
        // A new listener is set on every bind and replaces the one from the row's earlier use, so
        // a recycled view opens the point it now shows.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                param = genParam(param, pointBean.key);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup
            parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_point_lv1, null);
            holder = new ChildViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.bottom_line = convertView.findViewById(R.id.bottom_line);
            holder.ll_container = (LinearLayout) convertView.findViewById(R.id.fl_container);
            holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
            holder.tv_done = (TextView) convertView.findViewById(R.id.tv_done);
            holder.tv_consolidate = (TextView) convertView.findViewById(R.id.tv_consolidate);
            holder.iv_doexercise = (ImageView) convertView.findViewById(R.id.iv_doexercise);
            holder.donut_process = (DonutProgress) convertView.findViewById(R.id.donut_process);
            holder.fl_exercise = (FrameLayout) convertView.findViewById(R.id.fl_exercise);
            holder.underline = convertView.findViewById(R.id.underline);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Reads the child straight from the model, because the list asks only for positions below
        // getChildrenCount.
        final PointBean pointBean = konwledgeModel.point.get(groupPosition).child.get(childPosition);
        holder.title.setText(pointBean.name);
        holder.title.setTextSize(SkbApp.style.fontsize(30, false));
        holder.title.setTextColor(Style.gray1);

        holder.ll_container.setBackgroundColor(Style.gray6);

        // Children always use the plain round dot, built with 3 dp converted to pixels.
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1,
                DensityUtil.dp2px(SkbApp.getmContext(), 3));
        holder.iv_dot.setImageDrawable(drawable);

        holder.tv_done.setText("已练：" + pointBean.comprehensive.allDone + "/" + pointBean.questiontotal);
        holder.tv_done.setTextColor(Style.gray2);
        holder.tv_done.setTextSize(SkbApp.style.fontsize(24, false));

        holder.tv_consolidate.setText("巩固：" + pointBean.comprehensive.allConsolidate + "/" + pointBean
                .comprehensive.allWrong);
        holder.tv_consolidate.setTextColor(Style.gray2);
        holder.tv_consolidate.setTextSize(SkbApp.style.fontsize(24, false));

        //底部横线的颜色
        holder.underline.setBackgroundColor(Style.gray4);

        int progress = (int) ((pointBean.comprehensive.allDone * 100.0 / pointBean.questiontotal) + 0.5);
        holder.donut_process.setProgress(progress);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);

        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, holder.iv_doexercise);

        // The last child of a group hides both divider lines; every other child shows them.
        if (isLastChild) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.underline.setVisibility(View.VISIBLE);
        }
        // Same command as the group row, but with the child's key.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                param = genParam(param, pointBean.key);
                Pdu.cmd.run(activity, cmdType, param);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewHolder {
        TextView title;
        LinearLayout ll_dot;
        ImageView iv_dot, iv_dot2;
        View bottom_line;
        TextView tv_done, tv_consolidate;
        DonutProgress donut_process;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        View underline;
    }

    static class ChildViewHolder {
        TextView title;
        LinearLayout ll_container;
        ImageView iv_dot;
        View bottom_line;
        TextView tv_done, tv_consolidate;
        DonutProgress donut_process;
        ImageView iv_doexercise;
        FrameLayout fl_exercise;
        View underline;
    }

    /**
     * Only swaps the model; the list redraws once notifyDataSetChanged is called on this adapter.
     */
    public void setNewData(KonwledgeModel newData) {
        konwledgeModel = newData;
    }
}
