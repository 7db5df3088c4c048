package com.bellalia.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BellaLiaApplication extends Application {
    private static BellaLiaApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Universal Image Loader, used by the lists' image options (CommonUtils)
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // AppManager keeps the stack of open activities
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getAppManager().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static BellaLiaApplication getUniqueInstance() {
        return instance;
    }
}
