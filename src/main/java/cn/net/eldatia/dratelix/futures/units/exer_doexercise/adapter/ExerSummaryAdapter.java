/*
 * Shows ExerGroupBean groups as summary rows. Each row is built by ExerSummaryViewHolder with the
 * adapter's context and is given the grid-item and wrong-parse click listeners that the adapter
 * holds at that moment.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerGroupBean;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.viewholder.ExerSummaryViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ExerSummaryAdapter extends RecyclerArrayAdapter<ExerGroupBean> {

    private ExerSummaryViewHolder.GridItemOnClickListener gridItemOnClickListener;//gridView点击事件监听
    private ExerSummaryViewHolder.WrongParseOnClickListener wrongParseOnClickListener;//错题解析点击事件监听
    /**
     * Kept only so that it can be passed to each ExerSummaryViewHolder created below.
     */
    private Context context;

    public ExerSummaryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are copied in when the row is created, so set both before the list builds
        // rows; rows created earlier keep the older values, which may be null.
        ExerSummaryViewHolder exerSummaryViewHolder = new ExerSummaryViewHolder(parent, context);
        exerSummaryViewHolder.setGridItemOnClickListener(gridItemOnClickListener);
        exerSummaryViewHolder.setWrongParseOnClickListener(wrongParseOnClickListener);
        return exerSummaryViewHolder;
    }

    public void setGridItemOnClickListener(ExerSummaryViewHolder.GridItemOnClickListener gridItemOnClickListener) {
        this.gridItemOnClickListener = gridItemOnClickListener;
    }

    public void setWrongParseOnClickListener(ExerSummaryViewHolder.WrongParseOnClickListener wrongParseOnClickListener) {
        this.wrongParseOnClickListener = wrongParseOnClickListener;
    }

    /**
     * gridItemOnClick takes the usual item-click arguments plus questionIndex, while
     * wrongParseOnClick takes only a row position; the fields above use the holder's interfaces of
     * the same names.
     */
    public interface GridItemOnClickListener {
        void gridItemOnClick(AdapterView<?> parent, View view, int position, long id, int questionIndex);
    }

    public interface WrongParseOnClickListener {
        void wrongParseOnClick(int position);
    }
}
