/*
 * One group of questions: its title, count of correct answers, the questions, and per-question
 * answer state in QuestionBean.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.model;

import java.util.List;

public class ExerGroupBean {
    public String groupTitle;
    public int answerCorrectNum;
    public List<QuestionBean> questionListInfo;
    public List<ExerQuestionsBean> questionList;

    public static class QuestionBean {
        public int groupQuestionIndex;
        public int answerStatusCode;
        public float answerScore;
        /**
         * Defaults keep startIndex at 0 and answerSelect empty rather than null.
         */
        public int startIndex = 0;
        public String answerSelect = "";
    }
}
