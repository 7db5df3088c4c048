package com.bellalia.common.toolbox;

import com.bellalia.common.json.EmptyResult;

/**
 * The app's say on every answer the modules get (see DCommonSdk).
 */
public abstract class OnCommonRequestListener {
    /** True when the app handled the answer (e.g. a bad token). */
    public abstract boolean onResult(EmptyResult result);
}
