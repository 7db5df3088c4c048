package com.bellalia.common.lightbridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

/**
 * The answer to one page call: loadResult hands data (a text, usually JSON) to the page's callback
 * function, as window[callback](data).
 */
public class LightAppNativeResponse {
    private final WebView webView;
    private final String callback;
    private String data;

    public LightAppNativeResponse(WebView webView, String callback) {
        this.webView = webView;
        this.callback = callback;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** Calls the page back; nothing happens when the page named no callback. */
    public void loadResult() {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        // Both parts go in as JS string literals, so no text from the bridge runs as code.
        String js = "window[" + JSON.toJSONString(callback) + "] && window[" + JSON.toJSONString(callback)
                + "](" + JSON.toJSONString(data) + ")";
        webView.post(() -> webView.evaluateJavascript(js, null));
    }
}
