package com.bellalia.common.lightbridge.callback;

import android.content.Context;

/**
 * Base of an app's light-app bridge. It is also an ARouter service (IProvider), found by its
 * route; it needs no setup when ARouter creates it.
 */
public abstract class DcBridge implements IDcBridge {

    @Override
    public void init(Context context) {
    }
}
