/*
 * Holds one news list item as public string fields that are filled directly, with no logic or
 * validation.
 */
package cn.net.eldatia.dratelix.futures.units.user_news.model;

/**
 * 资讯列表项
 */
public class UserNewsBean {
    public String id;
    /** no / big / small：无图、大图、小图 */
    public String illustration;
    public String title;
    public String summary;
    public String issue_time;
    public String view_counts;
    public String img;
    /** 打开资讯的网页参数 {model,url} */
    public Object wv;
}
