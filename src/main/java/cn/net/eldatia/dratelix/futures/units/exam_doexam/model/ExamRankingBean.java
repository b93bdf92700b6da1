/*
 * Exam ranking data: the viewer's own rank and the ranked entries, with field names kept in their
 * underscore form such as my_ranking.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.model;

import java.util.List;

/**
 * 考试排名（exam_doexam/get_ranking 的 rt.d）：我的名次与排行榜
 */
public class ExamRankingBean {
    private int my_ranking;
    private List<RankBean> list;

    public int getMy_ranking() {
        return my_ranking;
    }

    public void setMy_ranking(int my_ranking) {
        this.my_ranking = my_ranking;
    }

    public List<RankBean> getList() {
        return list;
    }

    public void setList(List<RankBean> list) {
        this.list = list;
    }

    /** 榜上一人：名次、昵称、头像与得分 */
    public static class RankBean {
        /**
         * ExamRankingAdapter compares ranking with the viewer's rank to colour that row; score is
         * text and is shown as given.
         */
        public int ranking;
        public String nickname;
        public String portrait;
        public String score;
    }
}
