/*
 * Shows either a bundled user agreement page or a remote privacy policy page in a WebView, chosen
 * by the injected type field. initView reads the COMPANY metadata into company. initData then
 * configures the WebView, registers a JavaScript bridge that carries company, and loads the page.
 * initData therefore relies on initView having run first. A back button closes the screen.
 */
package com.tallero.smarttalk.ui.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.tallero.smarttalk.R;
import com.tallero.smarttalk.base.BaseActivity;
import com.tallero.smarttalk.ui.viewmodel.EmptyViewModel;
import com.tallero.smarttalk.utils.AppInfoUtils;

public class WebActivity extends BaseActivity<EmptyViewModel> {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.title)
    TextView title;
    /**
     * Filled from the "type" intent extra; if that extra is absent it stays 0, so the user
     * agreement is shown.
     */
    @Autowired
    int type;//0 用户协议，其他 隐私政策
    /**
     * Read once in initView and used in two places: the privacy URL's query string and the
     * JsInterface handed to page scripts.
     */
    private String company;
    @Autowired
    boolean isShowComfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Has to run before initData, because both the privacy URL and the JsInterface capture
        // company.
        company = AppInfoUtils.metadata("COMPANY");
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initData() {
        // Runs before loadUrl, so JavaScript, the bridge and the link-handling client are already
        // in place for the first page load.
        initWebview();
        if (type == 0) {
            webview.loadUrl("file:///android_asset/agreement.html");
            title.setText("用户协议");
        } else {
            title.setText("隐私政策");
            // The app name and company are appended as the appName and company query parameters of
            // the privacy page request.
            webview.loadUrl("https://www.privacy-host.example:8095/webapi/index/privacyPublic?appName=" + AppInfoUtils.getAppName() + "&company=" + company);
        }
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_web;
    }


    /**
     * The binding calls this method together with onViewClicked(View) on each back click; both end
     * in finish().
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    void initWebview() {
        webview.setHorizontalScrollBarEnabled(false);//水平滚动条
        webview.setVerticalScrollBarEnabled(false);//垂直滚动条
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach this object as LocationObject, for example
        // LocationObject.getCompanyName(). The strings are copied at construction, so company has
        // to be set before this line.
        webview.addJavascriptInterface(new JsInterface(this, AppInfoUtils.getAppName(), company), "LocationObject");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置不支持缩放
        webSettings.setSupportZoom(false);
        // 不显示缩放工具
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // A cached copy is used when one exists, even if it is stale; the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Every link is loaded in this same WebView and true is returned, so navigation never
        // leaves the activity.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    static public class JsInterface {
        private Context mContext;
        private String appName;
        private String companyName;

        public JsInterface(Context pContext, String appName, String companyName) {
            mContext = pContext;
            this.appName = appName;
            this.companyName = companyName;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        @JavascriptInterface
        public String getCompanyName() {
            return companyName;
        }

    }
}
