/*
 * Each nested class wraps one ARouter path and a Bundle. with(bundle) wraps the extras a screen
 * received so that its getters can read them. create() and the setters build extras for opening
 * the screen through start.
 */
package com.bellalia.router.helper.proxy;

import android.os.Bundle;

import com.bellalia.router.RouterProxy;

/**
 * Routes of the helper's own order screens. Group = lower-cased name + the name's hashCode.
 */
public class HelperPaths {

    /** OrderListActivity: the orders of the doctor "doctorId". */
    public static class ActivityOrderList extends RouterProxy {
        /**
         * The target activity must be registered under exactly this path; if the two differ,
         * navigation finds no screen.
         */
        public static final String PATH = "/activityorderlist2023670429/activity/OrderListActivity";
        /**
         * This key is shared by whoever writes the extra and getDoctorId, which reads it. The
         * getter returns null when the bundle lacks the key, and with(null) gets an empty bundle,
         * so the getter never meets a null bundle.
         */
        private static final String DOCTOR_ID = "doctorId";

        private ActivityOrderList(Bundle bundle) {
            super(PATH, bundle);
        }

        public static ActivityOrderList with(Bundle bundle) {
            return new ActivityOrderList(bundle);
        }

        public String getDoctorId() {
            return bundle.getString(DOCTOR_ID);
        }
    }

    /** ServicePackOrderDetailActivity: the service-pack order "orderId". */
    public static class ActivityServicePackOrderDetail extends RouterProxy {
        public static final String PATH = "/activityservicepackorderdetail988642304/activity/ServicePackOrderDetailActivity";
        private static final String ORDER_ID = "orderId";

        private ActivityServicePackOrderDetail(Bundle bundle) {
            super(PATH, bundle);
        }

        public static ActivityServicePackOrderDetail create() {
            return new ActivityServicePackOrderDetail(null);
        }

        public static ActivityServicePackOrderDetail with(Bundle bundle) {
            return new ActivityServicePackOrderDetail(bundle);
        }

        /**
         * Writes into the proxy's own bundle and returns this, so calls chain, as in
         * create().setOrderId(id).start(context).
         */
        public ActivityServicePackOrderDetail setOrderId(String orderId) {
            bundle.putString(ORDER_ID, orderId);
            return this;
        }

        public String getOrderId() {
            return bundle.getString(ORDER_ID);
        }
    }
}
