/*
 * Plain public holder for one exam group's label and score strings.
 */
package cn.net.eldatia.dratelix.futures.units.exam_doexam.model;

public class ExamGroupBean {

    public String label;
    public String zongfen;
    public String myScore;
    public String defen;
    public String score;

}
