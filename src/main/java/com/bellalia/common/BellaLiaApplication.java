package com.bellalia.common;

import android.app.Application;

public class BellaLiaApplication extends Application {
    private static BellaLiaApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BellaLiaApplication getUniqueInstance() {
        return instance;
    }
}
