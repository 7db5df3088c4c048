package com.bellalia.router.union.proxy;

import android.os.Bundle;

import com.bellalia.router.RouterProxy;

import java.io.Serializable;

/**
 * Routes of the doctor union module. Group = lower-cased name + the name's hashCode.
 */
public class UnionPaths {

    /** ToDoItemListActivity: the to-do list of kind "orderType" (e.g. "stayCount"). */
    public static class ActivityToDoItemList extends RouterProxy {
        public static final String PATH = "/activitytodoitemlist_166576730/activity/ToDoItemListActivity";
        private static final String ORDER_TYPE = "orderType";

        private ActivityToDoItemList(Bundle bundle) {
            super(PATH, bundle);
        }

        public static ActivityToDoItemList with(Bundle bundle) {
            return new ActivityToDoItemList(bundle);
        }

        public String getOrderType() {
            return bundle.getString(ORDER_TYPE);
        }
    }

    /** The union image viewer: "imageUrls" (a list of urls) opened at "position"; "type" its kind. */
    public static class ActivityUnionImgViewer extends RouterProxy {
        public static final String PATH = "/activityunionimgviewer1145962165/activity/UnionImgViewerActivity";

        private ActivityUnionImgViewer() {
            super(PATH, null);
        }

        public static ActivityUnionImgViewer create() {
            return new ActivityUnionImgViewer();
        }

        public ActivityUnionImgViewer setPosition(int position) {
            bundle.putInt("position", position);
            return this;
        }

        public ActivityUnionImgViewer setImageUrls(Serializable imageUrls) {
            bundle.putSerializable("imageUrls", imageUrls);
            return this;
        }

        public ActivityUnionImgViewer setType(int type) {
            bundle.putInt("type", type);
            return this;
        }
    }

    /** The patient's home page as the doctor "id" sees it: patient "patientId". */
    public static class ActivityDoctorPatientHome extends RouterProxy {
        public static final String PATH = "/activitydoctorpatienthome1754731382/activity/DoctorPatientHomeActivity";

        private ActivityDoctorPatientHome() {
            super(PATH, null);
        }

        public static ActivityDoctorPatientHome create() {
            return new ActivityDoctorPatientHome();
        }

        public ActivityDoctorPatientHome setId(String id) {
            bundle.putString("id", id);
            return this;
        }

        public ActivityDoctorPatientHome setPatientId(String patientId) {
            bundle.putString("patientId", patientId);
            return this;
        }
    }
}
