package com.bellalia.router;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * A route of the app: its ARouter path and the extras its screen reads. The proxies in the
 * *Paths classes name one each.
 */
public class RouterProxy {
    private final String path;
    protected final Bundle bundle;

    protected RouterProxy(String path, Bundle bundle) {
        this.path = path;
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /** Opens the route's screen (or returns its service). */
    public Object start(Context context) {
        return ARouter.getInstance().build(path).with(bundle).navigation(context);
    }
}
