package com.bellalia.postlibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellalia.common.utils.TBSWebViewUtils;
import com.bellalia.postlibrary.R;

public class WebActivity extends BaseActivity {
    private View view_error;
    private WebView mWebView;
    private WebSettings mWebSettings;
    private String mUrl;
    /**
     * Read from the "preview" extra and false when it is absent; when true, the title bar shows a
     * fixed preview label instead of the page title.
     */
    private boolean preview ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_activity_web);
        initViews();
    }

    void initViews() {
        mWebView = (WebView) findViewById(R.id.webview);
        TBSWebViewUtils.setAndroidWebViewUserAgent(mWebView);
        view_error = findViewById(R.id.view_error);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE every load goes to the network. DOM storage and database remain on
        // for the page's own scripts.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mUrl = getIntent().getStringExtra("url");
        preview = getIntent().getBooleanExtra("preview",false);
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置不用系统浏览器打开,直接显示在当前Webview
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("jsbridge://")){
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog held by BaseActivity when a page finishes.
                dismissDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // The WebView is hidden and the error view shown; nothing in this class switches
                // them back.
                view_error.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }
        });
        // 设置WebChromeClient类
        mWebView.setWebChromeClient(new WebChromeClient() {
            // 获取网站标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (preview){
                    // 文章预览 means "article preview" and replaces whatever title the page has.
                    tv_title.setText("文章预览");
                }else{
                    tv_title.setText(title);
                }

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

        // Loading comes last, after both clients are set, so the first page already goes through
        // them.
        mWebView.loadUrl(mUrl);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
