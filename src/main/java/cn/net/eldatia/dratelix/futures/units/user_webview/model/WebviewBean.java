/*
 * Carries the wv settings for a web page unit. toString prints only model and url, not html, and
 * prints an empty body when wv is null.
 */
package cn.net.eldatia.dratelix.futures.units.user_webview.model;

import cn.net.eldatia.dratelix.futures.model.IntroBean;

/**
 * 网页单元的构建参数：{"wv":{"model":"url|html","url","html"}}
 */
public class WebviewBean {
    private IntroBean.WvBean wv;

    public IntroBean.WvBean getWv() {
        return wv;
    }

    public void setWv(IntroBean.WvBean wv) {
        this.wv = wv;
    }

    @Override
    public String toString() {
        return wv == null ? "WebviewBean{}" : "WebviewBean{model=" + wv.getModel() + ", url=" + wv.getUrl() + "}";
    }
}
