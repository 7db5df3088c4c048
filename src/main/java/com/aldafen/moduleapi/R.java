package com.aldafen.moduleapi;

public final class R {
    private R () {}

    public static final class id {

        public static final int lv_launch;

        static {
            lv_launch = 2131298350;
        }

        private id () {}
    }
    public static final class layout {

        public static final int activity_launch;

        static {
            activity_launch = 2131493002;
        }

        private layout () {}
    }
}
