package com.bellalia.common.consts;

import com.bellalia.common.AppConfig;

/**
 * Addresses of the web pages the light-app screen opens.
 */
public class ExtrasConstants {
    public static class PatientIllDetail {
        /** The patient details page of the current environment; the patient id follows. */
        public static String getWebPatientInfoDetails() {
            return AppConfig.getCurIp().url + "/doctorCircle/web/#/patientInfoDetails?patientId=";
        }
    }
}
