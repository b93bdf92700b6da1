/*
 * Feeds ExerGroupBean rows to a RecyclerArrayAdapter list and creates one ExamAnswerViewHolder per
 * row view. Each new holder receives the answer codes, the action string and the two click
 * listeners held here. Because of that, the listener setters must be called before views are
 * created; holders made earlier keep whatever listener was set at that moment.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.net.eldatia.dratelix.futures.units.exam_doexam.viewholder.ExamAnswerViewHolder;
import cn.net.eldatia.dratelix.futures.units.exer_doexercise.model.ExerGroupBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class ExamAnswerAdapter extends RecyclerArrayAdapter<ExerGroupBean> {

    private Context context;
    private List<String> answerCode;
    private String action;

    /**
     * The same answerCode list and action are handed to every holder this adapter creates.
     */
    public ExamAnswerAdapter(Context context, List<String> answerCode, String action) {
        super(context);
        this.context = context;
        this.answerCode = answerCode;
        this.action = action;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ExamAnswerViewHolder examAnswerViewHolder = new ExamAnswerViewHolder(parent, context);
        examAnswerViewHolder.setAnswerCode(answerCode, action);
        examAnswerViewHolder.setGridItemOnClickListener(gridItemOnClickListener);
        examAnswerViewHolder.setWrongParseOnClickListener(wrongParseOnClickListener);
        return examAnswerViewHolder;
    }

    /**
     * Stays null until setGridItemOnClickListener is called, and any holder created before then is
     * given null.
     */
    private ExamAnswerViewHolder.GridItemOnClickListener gridItemOnClickListener;

    public void setGridItemOnClickListener(ExamAnswerViewHolder.GridItemOnClickListener gridItemOnClickListener) {
        this.gridItemOnClickListener = gridItemOnClickListener;
    }

    private ExamAnswerViewHolder.WrongParseOnClickListener wrongParseOnClickListener;

    public void setWrongParseOnClickListener(ExamAnswerViewHolder.WrongParseOnClickListener wrongParseOnClickListener) {
        this.wrongParseOnClickListener = wrongParseOnClickListener;
    }

    public interface GridItemOnClickListener {
        void gridItemOnClick(AdapterView<?> parent, View view, int groupPosition, long id, int position);
    }

    public interface WrongParseOnClickListener {
        void wrongParseOnClick(int type);
    }
}
