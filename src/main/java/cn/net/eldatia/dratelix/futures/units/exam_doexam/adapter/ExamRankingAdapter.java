/*
 * Adapter for an exam ranking list: each row shows the rank, a round avatar, the nickname and the
 * score followed by a unit text. The row whose rank equals myRanking uses the theme colour and
 * every other row uses gray. Avatars load through Glide with GlideCircleTransform, and a default
 * icon stands in when a portrait is missing.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.List;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.ui.adapter.GlideCircleTransform;
import cn.net.eldatia.dratelix.futures.units.exam_doexam.model.ExamRankingBean;

/**
 * 考试封面的排行榜：名次、头像、昵称、得分（带单位），我的名次一行用主题色
 */
public class ExamRankingAdapter extends RecyclerView.Adapter<ExamRankingAdapter.RankHolder> {
    private final Context context;
    private final List<ExamRankingBean.RankBean> list;
    private final String rankingText2;
    private final int myRanking;

    /**
     * The list is stored as given, not copied. rankingText2 is appended to each score as its unit,
     * and myRanking picks the highlighted row.
     */
    public ExamRankingAdapter(Context context, List<ExamRankingBean.RankBean> list, String rankingText2, int myRanking, JSONObject unitObject) {
        this.context = context;
        this.list = list;
        this.rankingText2 = rankingText2;
        this.myRanking = myRanking;
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankHolder(LayoutInflater.from(context).inflate(R.layout.item_exam_ranking, parent, false));
    }

    @Override
    public void onBindViewHolder(RankHolder holder, int position) {
        ExamRankingBean.RankBean bean = list.get(position);
        // Matches by rank value, not position: with myRanking 3 the entry ranked 3 is coloured
        // wherever it sits. The colour is set on every bind, so a recycled row does not keep an
        // old highlight.
        int color = bean.ranking == myRanking ? Style.themeA1 : Style.gray1;
        holder.tvRanking.setText(String.valueOf(bean.ranking));
        holder.tvName.setText(bean.nickname);
        // Joined with no space, so a score "88" shows as "88" followed directly by the unit text.
        holder.tvScore.setText(bean.score + rankingText2);
        holder.tvRanking.setTextColor(color);
        holder.tvName.setTextColor(color);
        holder.tvScore.setTextColor(color);
        // A null or empty portrait falls back to the style's default avatar icon.
        String portrait = bean.portrait == null || bean.portrait.isEmpty() ? SkbApp.style.icon("kongtouxiang") : bean.portrait;
        // Glide is given the application context, so this load is not tied to any screen's
        // lifecycle.
        Glide.with(SkbApp.getmContext()).load(portrait).transform(new GlideCircleTransform(context)).into(holder.ivHead);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Finds the four views once per row view, so binding does not search for them again.
     */
    static class RankHolder extends RecyclerView.ViewHolder {
        final TextView tvRanking;
        final ImageView ivHead;
        final TextView tvName;
        final TextView tvScore;

        RankHolder(View view) {
            super(view);
            tvRanking = (TextView) view.findViewById(R.id.tv_ranking_no);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvScore = (TextView) view.findViewById(R.id.tv_score);
        }
    }
}
