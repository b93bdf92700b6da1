/*
 * Draws one grid cell per question, showing its overall number inside a rounded badge whose colors
 * follow the question's answer status. Sizes are computed once in the constructor from the app
 * style, display density and screen width. getView reuses rows through a tagged ViewHolder. The
 * action string picks the palette: with "submit", status codes 1 and 2 share one blue look,
 * otherwise 1 is green and 2 is red.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.adapter;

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

public class ExamGroupGridViewAdapter extends ArrayAdapter<ExerGroupBean.QuestionBean> {

    private Context mContext;
    private int layoutResourceId;
    private List<ExerGroupBean.QuestionBean> mGridData = new ArrayList<>();
    private String action;
    private final int sp30;
    private final int dp30;
    private final int gridW;

    public ExamGroupGridViewAdapter(Context mContext, int layoutResourceId, List<ExerGroupBean.QuestionBean> mGridData, String action) {
        super(mContext, layoutResourceId, mGridData);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
        this.action = action;
        // Precomputes sizes reused by every cell. dp30 holds 25 dp converted to pixels, and gridW
        // is one eighth of the screen width, so a 1080-pixel-wide screen gives square cells of 135
        // pixels.
        sp30 = SkbApp.style.fontsize(30, false);
        dp30 = DensityUtil.dp2px(mContext, 25);
        gridW = (int) (ScreenUtils.getScreenWidth() * 0.125);
    }

    /**
     * Swaps in a new list and redraws. getCount and getView read this field, so the grid follows
     * the latest list.
     */
    public void setGridData(List<ExerGroupBean.QuestionBean> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // The cast requires the adapter to be built with an Activity context; any other
            // Context throws ClassCastException on the first new row.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) row.findViewById(R.id.tv_question_num);
            holder.itemGridGroup = (FrameLayout) row.findViewById(R.id.item_grid_group);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Reapplied on every bind so each cell stays a gridW by gridW square, whatever size the
        // inflated layout declares.
        holder.itemGridGroup.setLayoutParams(new AbsListView.LayoutParams(gridW, gridW));
        ExerGroupBean.QuestionBean questionBean = mGridData.get(position);
        // Shows a 1-based overall number: startIndex 10 and groupQuestionIndex 2 display as 13.
        holder.textView.setText((questionBean.startIndex + questionBean.groupQuestionIndex + 1) + "");
        // setTextSize with one argument treats the value as scaled pixels.
        holder.textView.setTextSize(sp30);

        // Codes outside 0 to 2 match no case and leave the background and text color untouched, so
        // a recycled row keeps the previous row's badge. For codes 1 and 2, action must not be
        // null, because equals is called on it.
        switch (questionBean.answerStatusCode) {
            case 0:
                Drawable drawable = DrawableUtil.genRoundDrawable(dp30, Style.white1, Style.gray3, 2);
                holder.textView.setBackground(drawable);
                holder.textView.setTextColor(Style.gray2);
                break;
            case 1:
                if (action.equals("submit")) {
                    Drawable drawable1 = DrawableUtil.genRoundDrawable(dp30, Style.blue2, Style.blue1, 2);
                    holder.textView.setBackground(drawable1);
                    holder.textView.setTextColor(Style.blue1);
                } else {
                    Drawable drawable1 = DrawableUtil.genRoundDrawable(dp30, Style.green2, Style.green1, 2);
                    holder.textView.setBackground(drawable1);
                    holder.textView.setTextColor(Style.green1);
                }
                break;
            case 2:
                if (action.equals("submit")) {
                    Drawable drawable1 = DrawableUtil.genRoundDrawable(dp30, Style.blue2, Style.blue1, 2);
                    holder.textView.setBackground(drawable1);
                    holder.textView.setTextColor(Style.blue1);
                } else {
                    Drawable drawable1 = DrawableUtil.genRoundDrawable(dp30, Style.red2, Style.red1, 2);
                    holder.textView.setBackground(drawable1);
                    holder.textView.setTextColor(Style.red1);
                }
                break;
        }

        return row;
    }

    private class ViewHolder {
        TextView textView;
        FrameLayout itemGridGroup;
    }
}
