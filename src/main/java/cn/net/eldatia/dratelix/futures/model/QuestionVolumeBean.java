package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

public class QuestionVolumeBean {
    /**
     * no : JR2L2R203
     * qs_no : JR2LSET001
     * name : 卷一
     * favorited : 0
     * wrong : 0
     * noted : 0
     * updnoted : 0
     * consolidate : 0
     * free : 2
     * questiontotal : null
     * pattern : question
     * summary : []
     */
    public String no;
    public String qs_no;
    public String name;
    public int favorited;
    public int wrong;
    public int noted;
    public int updnoted;
    public int consolidate;
    /**
     * free and questiontotal are strings here, unlike the int questiontotal in QuestionSetBean.
     * The sample gives questiontotal as null, so parse with a null check.
     */
    public String free;
    public String questiontotal;
    public String pattern;
    /**
     * The sample shows summary as an empty list.
     */
    public List<String> summary;
}
