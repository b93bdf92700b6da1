/*
 * Plain holder for one question record: string fields, a string list po, and nested PBean, CBean
 * and ABean objects, where ABean adds a float and a list of OptBean string pairs.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.model;

import java.util.List;

public class ExerQuestionsBean {
    public ABean a;
    public List<String> po;
    public String t;
    public String qd;
    public String id;
    public PBean p;
    public CBean c;

    public static class PBean {
        public String pm;
        public String c;
    }

    public static class CBean {
        public String c;
    }

    public static class ABean {
        public String a;
        public float s;
        public List<OptBean> opt;

        public static class OptBean {
            public String k;
            public String c;
        }
    }
}
