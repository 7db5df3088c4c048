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
}
