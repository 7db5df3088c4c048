package com.bellalia.router.patientProfile.proxy;

import com.bellalia.router.RouterProxy;

/**
 * Routes of the patient profile module. Group = lower-cased name + the name's hashCode.
 */
public class PatientProfilePaths {

    /**
     * The patient profile of record "targetId"; "appType" is the opening app (3: the helper) and
     * "type" the page (0: a record to handle, 1: the full profile).
     */
    public static class ActivityProfileInformation extends RouterProxy {
        public static final String PATH = "/activityprofileinformation_1490918062/activity/ProfileInformationActivity";

        private ActivityProfileInformation() {
            super(PATH, null);
        }

        public static ActivityProfileInformation create() {
            return new ActivityProfileInformation();
        }

        public ActivityProfileInformation setAppType(int appType) {
            bundle.putInt("appType", appType);
            return this;
        }

        public ActivityProfileInformation setType(int type) {
            bundle.putInt("type", type);
            return this;
        }

        public ActivityProfileInformation setTargetId(String targetId) {
            bundle.putString("targetId", targetId);
            return this;
        }
    }
}
