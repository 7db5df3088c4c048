package com.bellalia.common.lightbridge;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.lightbridge.callback.LightJSBridge;

/**
 * Base of the light-app (web page) screens: the page asks its host for a title, a share button and a
 * right button, and the host hands responses to onIntercept before they reach the page.
 */
public abstract class LightAppActivity<B> extends BellaLiaBaseActivity {

    public abstract void setLightTitle(String title);

    public abstract void showShareBtn(String title, String url);

    public abstract void setTitleRightButton(String text, String iconUrl);

    /** True when the response was handled here and must not reach its caller. */
    public abstract boolean onIntercept(int code, Object response);

    public abstract LightJSBridge getLightBridge();
}
