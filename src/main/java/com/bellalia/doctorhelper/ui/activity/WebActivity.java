/*
 * Hosts a single in-app web page. onCreate reads the page URL and title from the launching intent,
 * configures the WebView and loads the page. Back presses walk the WebView history before closing
 * the screen. getLightBridge gives the LightAppActivity base a fresh DoctorHelperBridge, and
 * setLightTitle lets the page change the title bar text; the title-button and share hooks do
 * nothing here.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.lightbridge.LightAppActivity;
import com.bellalia.common.utils.TBSWebViewUtils;
import com.bellalia.doctorhelper.DoctorHelperBridge;
import com.bellalia.doctorhelper.R;
import com.bellalia.router.proxy.CommonPaths;

/**
 * The router opens this screen under this path, and onCreate reads its argument bundle through
 * CommonPaths.ActivityLightApp.
 */
@Route(path = "/activitylightapp_731264646/activity/LightApp")
public class WebActivity extends LightAppActivity<DoctorHelperBridge> implements View.OnClickListener {
    private WebView webview;
    private String friendId;
    public ProgressDialog mDialog;
    /**
     * Intent extra key for a fallback page URL, read only when the routed bundle carries none.
     */
    public static final String URLS_TYPE = "URL";
    /**
     * Boolean intent extra key; when true, the WebView cache mode is set to skip the cache.
     */
    public static final String INTENT_NO_CACHE = "noCache";
    private final int GET_URL_BYID = 8002;

    private Button btn_close;
    private String mCurrentUrl;
    private TextView btn_back;
    private TextView tv_title;
    private String mURL;


    @Override
    public DoctorHelperBridge getLightBridge() {
        return new DoctorHelperBridge();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_web_layout);
        Bundle bundle = getIntent().getExtras();
        CommonPaths.ActivityLightApp param = CommonPaths.ActivityLightApp.with(bundle);
        // The routed URL wins, and the plain "URL" extra is read only when it is null or empty; if
        // both are empty, no page is loaded.
        mURL = param.getUrl();
        if (TextUtils.isEmpty(mURL)) {
            mURL = getIntent().getStringExtra(URLS_TYPE);
        }
        String name = param.getName();
        friendId = getIntent().getStringExtra("friendId");
        mDialog = new ProgressDialog(this, R.style.IMDialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("正在加载");

        btn_back = (TextView) findViewById(R.id.back_btn);
        btn_back.setOnClickListener(this);
        btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        // The close button starts hidden; when shown and clicked, it finishes the screen without
        // walking the history.
        btn_close.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.title_text);
        // An empty name leaves the layout's own title text in place until the page calls
        // setLightTitle.
        if (!TextUtils.isEmpty(name)) {
            tv_title.setText(name);
        }
        webview = (WebView) findViewById(R.id.webview);
        TBSWebViewUtils.setAndroidWebViewUserAgent(webview);

        // Mixed-content settings exist only from API 21; from there on, HTTPS pages are barred
        // from loading HTTP resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            WebSettings webSettings = webview.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Registers the configured WebView through setWebview before any page is loaded.
        setWebview(webview);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (getIntent().getBooleanExtra(INTENT_NO_CACHE,false)) {
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        if (!TextUtils.isEmpty(mURL)) {
            webview.loadUrl(mURL);
        }
    }

    @Override
    public void setLightTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void setTitleRightButton(String title, String backgroudUrl) {

    }

    @Override
    public void showShareBtn(String title, String shareDesc) {

    }

    /**
     * A history of size 1 means only the first page has been shown, so the screen closes.
     * Otherwise the WebView steps back one page while it can, and the screen finishes when it
     * cannot or when no history list is returned.
     */
    @Override
    public void onBackPressed() {
        WebBackForwardList wl = webview.copyBackForwardList();
        if (wl == null) {
            finish();
        } else if (wl != null && wl.getSize() == 1) {
            finish();
        } else if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back arrow goes through onBackPressed, so it follows the same history rules as the
        // system back key.
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.btn_close) {
            finish();
        }
    }
}
