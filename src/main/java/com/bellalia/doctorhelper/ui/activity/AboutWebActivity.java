/*
 * Shows one web page in a WebView with JavaScript on, taking the URL and the title from intent
 * extras. The web client shows the loading dialog from each page start until it finishes. It also
 * shows the close button whenever the current URL differs from the starting one. Back walks the
 * WebView's history and finishes the activity at the first entry, while the close button always
 * finishes. When INTENT_WEB_RECEIVE_TITLE is true, the toolbar title follows each page's own
 * title.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.widget.DcBaseActivity;
import com.bellalia.doctorhelper.R;

@Deprecated
@SuppressLint("SetJavaScriptEnabled")
public class AboutWebActivity extends DcBaseActivity implements View.OnClickListener {
    /**
     * Extra keys read in initData; AboutActivity sets the URL and title keys.
     */
    public static final String INTENT_WEB_URL = "webUrl";
    public static final String INTENT_WEB_TITLE = "webTitle";
    public static final String INTENT_WEB_RECEIVE_TITLE = "webReceiveTitle";
    private WebView mWebView;
    private Button mCloseBtn;
    private TextView webTitle;

    private String mCurrentUrl;
    private String mURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_web_layout);
        initView();
        // The client and the JavaScript setting are applied before initData so the first loadUrl
        // already uses them.
        mWebView.setWebViewClient(new MyWebviewclient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        initData();
    }

    private void initView() {
        mCloseBtn = (Button) getViewById(R.id.btn_close);
        webTitle = (TextView) getViewById(R.id.title_text);
        mWebView = (WebView) getViewById(R.id.webview);
        getViewById(R.id.back_btn).setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        mURL = getIntent().getStringExtra(INTENT_WEB_URL);
        String title = intent.getStringExtra(INTENT_WEB_TITLE);
        // Defaults to false, which keeps the caller's title fixed for every page.
        boolean isReceiveTitle = intent.getBooleanExtra(INTENT_WEB_RECEIVE_TITLE, false);
        webTitle.setText(title);
        mWebView.loadUrl(mURL);
        if (isReceiveTitle) {
            setPageTitle();
        }
    }

    private void setPageTitle() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty page titles are skipped, so the previous title stays shown.
                if (!TextUtils.isEmpty(title)) {
                    webTitle.setText(title);
                }
            }
        });
    }

    private class MyWebviewclient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // mDialog is inherited from DcBaseActivity; each show here is matched by the dismiss
            // in onPageFinished.
            mDialog.show();
            mCurrentUrl = url;
            // This is an exact string match with the URL from the intent, so a redirect or any
            // changed character counts as a different page and shows the close button.
            if (!mCurrentUrl.equals(mURL)) {
                mCloseBtn.setVisibility(View.VISIBLE);
            } else {
                mCloseBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mDialog.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every link inside this WebView instead of handing it to
            // another app.
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        // A snapshot of the history, used only to count its entries.
        WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
        if (mWebBackForwardList == null) {
            finish();
            return;
        }
        // With a single entry there is no earlier page, so the screen closes instead of stepping
        // back.
        if (mWebBackForwardList != null && mWebBackForwardList.getSize() == 1) {
            finish();
            return;
        }
        // Otherwise go back one page, or close if the WebView reports no history.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            // The toolbar back button reuses the hardware back logic so both act the same.
            onBackPressed();
        } else if (id == R.id.btn_close) {
            finish();
        }
    }
}
