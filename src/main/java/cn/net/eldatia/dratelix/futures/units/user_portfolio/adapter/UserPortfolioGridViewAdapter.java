/*
 * Draws each exercise progress item as a donut chart with a label below it, using whatever layout
 * id the caller passes.
 */
package cn.net.eldatia.dratelix.futures.units.user_portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_portfolio.model.ExerciseProgressBean;
import cn.net.eldatia.dratelix.futures.widgets.DonutProgress;

/**
 * 学习档案的练习进度网格：章节练习、错题巩固与各题集的完成进度
 */
public class UserPortfolioGridViewAdapter extends ArrayAdapter<ExerciseProgressBean> {
    private final int layoutResourceId;

    public UserPortfolioGridViewAdapter(Context context, int layoutResourceId) {
        // The adapter starts empty. Items are added later through ArrayAdapter's add methods, and
        // getView reads them back with getItem.
        super(context, layoutResourceId);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only a new row is inflated, so the layout must
        // contain donut_process and tv_label.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        ExerciseProgressBean item = getItem(position);
        DonutProgress progress = (DonutProgress) convertView.findViewById(R.id.donut_process);
        // Colors and text size are set again on each call, so a reused view shows the current
        // style values.
        progress.setProgress(item.progress);
        progress.setFinishedStrokeColor(Style.themeA1);
        progress.setUnfinishedStrokeColor(Style.gray6);
        progress.setTextColor(Style.themeA1);
        TextView label = (TextView) convertView.findViewById(R.id.tv_label);
        label.setText(item.label);
        label.setTextColor(Style.gray1);
        label.setTextSize(SkbApp.style.fontsize(24, false));
        return convertView;
    }
}
