/*
 * Two-level list of tests with score, pattern and pass status per entry.
 */
package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

public class QVArrangeExamBean {


    public String name;
    public String no;
    public int type;
    /**
     * type 1 等级总测验 2 章节分测验
     */
    public String status;//0 未通过 1通过
    /**
     * Score is a float, while status is a string, so pass state is compared as text.
     */
    public float score;
    public int pattern;

    public List<ChildBean> child;

    public static class ChildBean {

        public String name;
        public String no;
        public int type;
        public float score;
        public int pattern;
        public String status;
    }
}
