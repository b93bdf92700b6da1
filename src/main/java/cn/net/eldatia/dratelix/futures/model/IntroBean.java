/*
 * Plain data holder for one intro page: a title, a type and a nested WvBean with the web content.
 * Its html, url and model strings match the three arguments of
 * ShoppingGuideWebviewFragment.newInstance.
 */
package cn.net.eldatia.dratelix.futures.model;

/**
 * 介绍页（导购页）中的一页：类型与其网页内容
 */
public class IntroBean {
    private String title;
    private String type;
    private WvBean wv;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WvBean getWv() {
        return wv;
    }

    public void setWv(WvBean wv) {
        this.wv = wv;
    }

    /**
     * Web content of a page: html holds markup and url an address; in ShoppingGuideWebviewFragment
     * only a model of exactly "url" loads the address, and any other value shows the html.
     */
    public static class WvBean {
        private String html;
        private String url;
        private String model;

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }
}
