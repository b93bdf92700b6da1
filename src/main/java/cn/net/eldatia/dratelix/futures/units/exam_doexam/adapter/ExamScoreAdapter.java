/*
 * Adapter for per-group exam scores: each row shows the group's label and one line built from the
 * group's own score and total captions and values.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.model.ExamGroupBean;

/**
 * 考试封面的分组得分：每组“标签  得分：我的分 / 总分：组分”
 */
public class ExamScoreAdapter extends RecyclerView.Adapter<ExamScoreAdapter.ScoreHolder> {
    private final Context context;
    private final List<ExamGroupBean> list;

    public ExamScoreAdapter(Context context, List<ExamGroupBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ScoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScoreHolder(LayoutInflater.from(context).inflate(R.layout.item_exam_score, parent, false));
    }

    @Override
    public void onBindViewHolder(ScoreHolder holder, int position) {
        ExamGroupBean bean = list.get(position);
        holder.tvLabel.setText(bean.label);
        // Captions come from the bean. Example: defen "Score", myScore 8, zongfen "Total" and
        // score 10 give "Score：8  Total：10", with full-width colons and two spaces between.
        holder.tvScore.setText(bean.defen + "：" + bean.myScore + "  " + bean.zongfen + "：" + bean.score);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps both text views of a row so binding does not look them up again.
     */
    static class ScoreHolder extends RecyclerView.ViewHolder {
        final TextView tvLabel;
        final TextView tvScore;

        ScoreHolder(View view) {
            super(view);
            tvLabel = (TextView) view.findViewById(R.id.tv_label);
            tvScore = (TextView) view.findViewById(R.id.tv_score);
        }
    }
}
