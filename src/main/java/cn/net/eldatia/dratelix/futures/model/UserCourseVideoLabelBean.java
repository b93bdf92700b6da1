package cn.net.eldatia.dratelix.futures.model;

public class UserCourseVideoLabelBean {

    /**
     * All four fields are strings even though the sample values are numeric (30, 2030, 60).
     */
    public String type;
    public String name;
    public String data;
    public String wv;


//    data : 30
//    name : 压力测试
//    type : 2030
//    wv : 60
}
