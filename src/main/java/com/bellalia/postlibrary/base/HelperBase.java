/*
 * Lazily created process-wide holder for a shared Context and a HelperAction, reached through the
 * synchronized ins() accessor.
 */
package com.bellalia.postlibrary.base;

import android.content.Context;

public class HelperBase {

    private static HelperBase instance;

    public synchronized static HelperBase ins() {

        if (instance == null) {
            instance = new HelperBase();
        }

        return instance;
    }

    /**
     * Public and never assigned in this class, so callers must set it before anything reads it.
     */
    public Context mContext;
    public HelperAction mHelperAction = new HelperAction();

}
