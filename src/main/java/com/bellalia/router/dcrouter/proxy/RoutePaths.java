package com.bellalia.router.dcrouter.proxy;

import com.bellalia.router.RouterProxy;

/**
 * Routes of the app's own screens. Group = lower-cased name + the name's hashCode.
 */
public class RoutePaths {

    public static class MainActivity extends RouterProxy {
        public static final String PATH = "/mainactivity1136912392/activity/MainActivity";

        private MainActivity() {
            super(PATH, null);
        }

        public static MainActivity create() {
            return new MainActivity();
        }
    }
}
