package com.bellalia.router.proxy;

import android.os.Bundle;

import com.bellalia.router.RouterProxy;

/**
 * Routes of the common screens. Group = lower-cased name + the name's hashCode.
 */
public class CommonPaths {

    public static class Activity_Login extends RouterProxy {
        public static final String PATH = "/activity_login1200446009/ui/login";

        private Activity_Login() {
            super(PATH, null);
        }

        public static Activity_Login create() {
            return new Activity_Login();
        }
    }

    /** The light-app web screen (WebActivity): the page's "url" and an optional title "name". */
    public static class ActivityLightApp extends RouterProxy {
        public static final String PATH = "/activitylightapp_731264646/activity/LightApp";
        private static final String URL = "url";
        private static final String NAME = "name";

        private ActivityLightApp(Bundle bundle) {
            super(PATH, bundle);
        }

        public static ActivityLightApp create() {
            return new ActivityLightApp(null);
        }

        /** Reads the extras the screen was opened with. */
        public static ActivityLightApp with(Bundle bundle) {
            return new ActivityLightApp(bundle);
        }

        public ActivityLightApp setUrl(String url) {
            bundle.putString(URL, url);
            return this;
        }

        public String getUrl() {
            return bundle.getString(URL);
        }

        public String getName() {
            return bundle.getString(NAME);
        }
    }
}
