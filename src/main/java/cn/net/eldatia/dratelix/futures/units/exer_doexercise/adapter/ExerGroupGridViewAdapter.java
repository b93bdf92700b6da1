/*
 * Draws the question-number grid of an exercise group: each square cell shows the question's
 * position in its group, counted from 1, inside a round badge coloured by answer status. Cell
 * size, text size and badge radius are worked out once in the constructor and reused for every
 * cell. setGridData swaps the backing list and redraws.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerGroupBean;
import cn.net.eldatia.dratelix.futures.utils.DensityUtil;
import cn.net.eldatia.dratelix.futures.utils.DrawableUtil;
import cn.net.eldatia.dratelix.futures.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView适配器
 */

public class ExerGroupGridViewAdapter extends ArrayAdapter<ExerGroupBean.QuestionBean> {
    /**
     * This must be an Activity, because getView casts it to get a layout inflater.
     */
    private Context mContext;
    private int layoutResourceId;
    /**
     * Starts as the same list passed to the super constructor; setGridData replaces only this
     * reference, and getCount, getItem and getView all read from it.
     */
    private List<ExerGroupBean.QuestionBean> mGridData = new ArrayList<>();
    private final int sp30;
    private final int dp30;
    /**
     * gridW is one eighth of the screen width, for example 135 px on a 1080 px screen, and serves
     * as both width and height of every cell.
     */
    private final int gridW;

    public ExerGroupGridViewAdapter(Context context, int layoutResourceId, List<ExerGroupBean.QuestionBean> data) {
        super(context, layoutResourceId, data);
        this.mContext = context;
        this.layoutResourceId = layoutResourceId;
        this.mGridData = data;

        sp30 = SkbApp.style.fontsize(30, false);
        // dp30 holds DensityUtil.dp2px of 25 and is the first argument to genRoundDrawable for
        // each badge.
        dp30 = DensityUtil.dp2px(mContext, 25);
        gridW = (int)(ScreenUtils.getScreenWidth() * 0.125);
    }

    public void setGridData(List<ExerGroupBean.QuestionBean> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public ExerGroupBean.QuestionBean getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means a new cell: it is inflated and its two child views are cached
        // in the tag, so recycled cells skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_question_num);
            holder.itemGridGroup = (FrameLayout) convertView.findViewById(R.id.item_grid_group);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Layout params are set on every call, for recycled cells too, so that each cell stays
        // gridW by gridW.
        holder.itemGridGroup.setLayoutParams(new AbsListView.LayoutParams(gridW, gridW));
        ExerGroupBean.QuestionBean questionBean = mGridData.get(position);
        // groupQuestionIndex counts from 0, so index 0 is shown as "1".
        holder.textView.setText((questionBean.groupQuestionIndex + 1) + "");
        holder.textView.setTextSize(sp30);
        Drawable drawable;
        // Status 0 gives a white badge with gray outline and text, 1 a green one and 2 a red one;
        // any other code sets no style, so a recycled cell keeps the style it last had.
        switch (questionBean.answerStatusCode) {
            case 0:
                drawable = DrawableUtil.genRoundDrawable(dp30, Style.white1, Style.gray3, 2);
                holder.textView.setBackground(drawable);
                holder.textView.setTextColor(Style.gray2);
                break;
            case 1:
                drawable = DrawableUtil.genRoundDrawable(dp30, Style.green2, Style.green1, 2);
                holder.textView.setBackground(drawable);
                holder.textView.setTextColor(Style.green1);
                break;
            case 2:
                drawable = DrawableUtil.genRoundDrawable(dp30, Style.red2, Style.red1, 2);
                holder.textView.setBackground(drawable);
                holder.textView.setTextColor(Style.red1);
                break;
        }

        return convertView;
    }

    private class ViewHolder {
        FrameLayout itemGridGroup;
        TextView textView;
    }
}
