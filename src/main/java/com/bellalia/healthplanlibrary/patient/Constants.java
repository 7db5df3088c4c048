package com.bellalia.healthplanlibrary.patient;

/**
 * The health-plan module's server address, switched with the app's environment.
 */
public class Constants {
    public static String BASE_URL;

    public static void changeIp(String url) {
        BASE_URL = url;
    }
}
