/*
 * WebView that tells one listener when each page starts and finishes loading, by installing a
 * WebViewClient that runs the default handling first and then forwards the call.
 */
package cn.net.eldatia.dratelix.futures.pdu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内网页：页内打开链接，并把页面开始、结束加载告诉监听者
 */
public class URLActionWebView extends WebView {

    public interface LoadListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }

    public URLActionWebView(Context context) {
        super(context);
    }

    public URLActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadListener(final LoadListener listener) {
        // Setting any WebViewClient makes followed links load inside this view. A later call
        // replaces the client, so only the last listener hears events, and the listener must not
        // be null because it is called unchecked.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                listener.onPageFinished(view, url);
            }
        });
    }
}
