/*
 * Plain data holder of three strings: locate, first_qid and last_qid.
 */
package cn.net.eldatia.dratelix.futures.units.exer_doexercise.model;

public class ExerDynamicInfoBean {
    public String locate;
    //初始(第一次的Tid)
    public String first_qid;
    //最后一次的tid
    public String last_qid;
}
