/*
 * Holds one exam entry as plain data, with a getter and setter per field and no logic. Per the
 * class comment, the base fields come from one item of p.special_exam, while seid, ranking, score
 * and status are filled in afterwards by the page. Accessor names keep the underscore spelling of
 * the fields, so renaming either side changes the property name seen by anything that maps this
 * bean through its getters and setters.
 */
package cn.net.eldatia.dratelix.futures.units.exam_item.model;

/**
 * 专项考试：p.special_exam 中的一项；seid、ranking、score、status 由页面从键与 p.user.process 补上
 */
public class ExamBean {
    private String id;
    private String name;
    /**
     * Stored as raw long values; this class does no conversion, so their unit is whatever the
     * source data uses.
     */
    private long start_time;
    private long submit_time;
    private String t_id;
    private String c_no;
    private String qv_no;
    private long exercise_time;
    /**
     * Nothing in the bean sets seid, ranking, score or status, so they stay null until the page
     * assigns them.
     */
    private String seid;
    /**
     * ranking and score are held as strings, so any comparison or arithmetic on them needs parsing
     * by the caller.
     */
    private String ranking;
    private String score;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getSubmit_time() {
        return submit_time;
    }

    public void setSubmit_time(long submit_time) {
        this.submit_time = submit_time;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getC_no() {
        return c_no;
    }

    public void setC_no(String c_no) {
        this.c_no = c_no;
    }

    public String getQv_no() {
        return qv_no;
    }

    public void setQv_no(String qv_no) {
        this.qv_no = qv_no;
    }

    public long getExercise_time() {
        return exercise_time;
    }

    public void setExercise_time(long exercise_time) {
        this.exercise_time = exercise_time;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
