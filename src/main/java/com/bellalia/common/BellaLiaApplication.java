/*
 * Keeps the application object in a static field for code without a Context, initialises the image
 * loader, and feeds activity creation and destruction to AppManager's stack.
 */
package com.bellalia.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bellalia.router.simpleImpl.SimpleActivityLifeCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BellaLiaApplication extends Application {
    private static BellaLiaApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other startup steps, so getUniqueInstance returns this object to
        // everything after it; before onCreate it returns null.
        instance = this;
        // Universal Image Loader, used by the lists' image options (CommonUtils)
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // AppManager keeps the stack of open activities
        registerActivityLifecycleCallbacks(new SimpleActivityLifeCallBack() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getAppManager().removeActivity(activity);
            }

        });
    }

    public static BellaLiaApplication getUniqueInstance() {
        return instance;
    }
}
