/*
 * One web page of a guide or handout: its arguments choose between loading an address and
 * rendering an html string, and it hands its WebView to ScrollableHelper as the view that scrolls.
 */
package cn.net.eldatia.dratelix.futures.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.net.eldatia.dratelix.futures.widgets.ScrollableHelper;

/**
 * 导购页、讲义页中的一页网页：model 为 url 时打开地址，为 html 时显示内容
 */
public class ShoppingGuideWebviewFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
    private static final String HTML = "html";
    private static final String URL = "url";
    private static final String MODEL = "model";

    private WebView webView;

    public static ShoppingGuideWebviewFragment newInstance(String html, String url, String model) {
        ShoppingGuideWebviewFragment fragment = new ShoppingGuideWebviewFragment();
        Bundle args = new Bundle();
        args.putString(HTML, html);
        args.putString(URL, url);
        args.putString(MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        Bundle args = getArguments();
        // Only a model of exactly "url" loads the address; any other model, null included, renders
        // the html. Putting the constant first keeps a null model from throwing.
        if (URL.equals(args.getString(MODEL))) {
            webView.loadUrl(args.getString(URL));
        } else {
            // With no base url, relative paths in the html have no site to resolve against.
            webView.loadDataWithBaseURL(null, args.getString(HTML), "text/html", "utf-8", null);
        }
        return webView;
    }

    //切换讲义时打开新的地址
    public void setUrlAndLoad(String url) {
        // Valid only after onCreateView, since webView is created there.
        webView.loadUrl(url);
    }

    @Override
    public View getScrollableView() {
        // Null before onCreateView has run.
        return webView;
    }
}
