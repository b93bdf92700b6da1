/*
 * Screen that shows either a URL or an HTML string taken from the unit's `constructParam`. Its top
 * bar title follows the page title, and its icons and click command come from the unit data.
 * `initData` parses the parameter into `wv`, which `initView` reads when it binds views,
 * configures the `WebView` and loads content, so `initData` must run first. `doBusiness` triggers
 * `onConstructUnitData`, which sets the icons and `topbarCmdType`/`topbarParam`. The left button,
 * the back key and `onBackPressed` all go back in web history when possible and otherwise run that
 * command.
 */
package cn.net.eldatia.dratelix.futures.units.user_webview.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.pdu.utils.URLActionWebView;
import cn.net.eldatia.dratelix.futures.ui.base.BaseActivity;
import cn.net.eldatia.dratelix.futures.units.user_webview.model.WebviewBean;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;
import cn.net.eldatia.dratelix.futures.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.socialize.UMShareAPI;

public class UserWebviewActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.activity_user_webview)
    LinearLayout activityUserWebview;
    @BindView(R.id.url_action_web_view)
    URLActionWebView urlActionWebView;
    /**
     * Parsed page description from `constructParam`; holds the model ("url" or "html") plus the
     * URL or HTML.
     */
    private WebviewBean wv;
    /**
     * Command and parameter run when web history cannot go back; they stay null until
     * `onConstructUnitData` has run.
     */
    private String topbarCmdType;
    private String topbarParam;


    @Override
    public void initData(Bundle bundle) {
        String unitParam = unit.constructParam;
        // Unwraps a nested object sent as a quoted string: {"wv":"{\"model\":\"url\"}"} becomes
        // {"wv":{\"model\":\"url\"}"}, then dropping every backslash and closing "}\"}" gives
        // {"wv":{"model":"url"}}.
        if (unitParam.contains(":\"{")) {
            unitParam = unitParam.replace(":\"{", ":{");
        }
        if (unitParam.contains("\\")) {
            unitParam = unitParam.replace("\\", "").replace("}\"}", "}}");
        }
        wv = JsonUtil.toJSONObject(unitParam, WebviewBean.class);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_webview;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        ButterKnife.bind(this, contentView);

        barLayout.setBackgroundColor(Style.white1);
        activityUserWebview.setBackgroundColor(Style.gray5);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        // The right button stays hidden until a finished page has history to go back to.
        llTopbarRight.setVisibility(View.INVISIBLE);

        WebChromeClient wcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The top bar title follows the loaded page's own title.
                tvTopbarTitle.setText(title);
            }
        };

        WebSettings settings = urlActionWebView.getSettings();
        // Pinch zoom is enabled, but the on-screen zoom buttons are hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        urlActionWebView.setWebChromeClient(wcc);
        urlActionWebView.setLoadListener(new URLActionWebView.LoadListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                tvTopbarTitle.setText("加载中");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The right button is visible only while the page can go back; the null check
                // covers the field being cleared in `onDestroy`.
                if (urlActionWebView != null && urlActionWebView.canGoBack()) {
                    llTopbarRight.setVisibility(View.VISIBLE);
                } else {
                    llTopbarRight.setVisibility(View.INVISIBLE);
                }
            }
        });


        LogUtil.e(wv.toString());
        // A missing `wv` section or empty model loads nothing, and so does any model other than
        // "url" or "html"; HTML is loaded with no base URL.
        if (wv.getWv() != null && !TextUtils.isEmpty(wv.getWv().getModel())) {
            if (wv.getWv().getModel().equals("url")) {
                urlActionWebView.loadUrl(wv.getWv().getUrl());
            } else if (wv.getWv().getModel().equals("html")) {
                urlActionWebView.loadDataWithBaseURL(null, wv.getWv().getHtml(), "text/html", "utf-8", null);
            }
        }
    }

    @Override
    public void doBusiness() {
        // The unit data arrives later in `onConstructUnitData`.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        // Reads dotted paths from the unit data, maps each icon name through the style, and tints
        // it gray.
        String btnLeftIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);
        CommonUtil.bindImgWithColor(btnLeftIcon, Style.gray2, ivTopbarLeft);
        String btnRightIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_right.icon");
        btnRightIcon = SkbApp.style.iconStr(btnRightIcon);
        CommonUtil.bindImgWithColor(btnRightIcon, Style.gray2, ivTopbarRight);

        // Stored for the left button, the right button and back handling, which run this command.
        topbarCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.cmd_click.cmdType");
        topbarParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.cmd_click.param");
    }

    @Override
    public void reload(String options) {

    }

    /**
     * Left goes back in web history when possible, otherwise runs the command; right always runs
     * the command.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                if (urlActionWebView != null && urlActionWebView.canGoBack()) {
                    urlActionWebView.goBack();
                } else {
                    Pdu.cmd.run(this, topbarCmdType, topbarParam);
                }
                break;
            case R.id.ll_topbar_right:
                Pdu.cmd.run(this, topbarCmdType, topbarParam);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (urlActionWebView != null) {
            // Blanks the page and clears cache, form data and history before the view is torn
            // down.
            urlActionWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            urlActionWebView.clearCache(true);
            urlActionWebView.clearFormData();
            urlActionWebView.clearHistory();
            ((ViewGroup) urlActionWebView.getParent()).removeView(urlActionWebView);
            urlActionWebView.destroy();
            urlActionWebView = null;
        }
        super.onDestroy();
        // Releases the share SDK's hold on this activity after the base class has finished
        // destroying.
        UMShareAPI.get(this).release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // The back key is always consumed, so the activity never finishes by default here; leaving
        // depends on the top bar command.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (urlActionWebView != null && urlActionWebView.canGoBack()) {
                urlActionWebView.goBack();
            } else {
                Pdu.cmd.run(this, topbarCmdType, topbarParam);
            }
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so its share and login flows can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back key: web history first, then the top bar command.
        if (urlActionWebView.canGoBack()) {
            urlActionWebView.goBack();
        } else {
            Pdu.cmd.run(this, topbarCmdType, topbarParam);
        }
    }
}
