/*
 * Logs, under the "ActivityStartTimeTrack" tag, the class of the activity reaching onCreate and
 * the time since boot from SystemClock.elapsedRealtime, which keeps counting in deep sleep;
 * aspectOf returns the one shared instance.
 */
package com.bellalia.analysis.track;

import android.os.SystemClock;

import com.bellalia.common.utils.Logger;

import org.aspectj.lang.JoinPoint;

/**
 * Analytics hook woven before Activity.onCreate: logs which screen starts and when.
 */
public class ActivityStartTimeTrack {
    private static final String TAG = "ActivityStartTimeTrack";
    private static final ActivityStartTimeTrack INSTANCE = new ActivityStartTimeTrack();

    public static ActivityStartTimeTrack aspectOf() {
        return INSTANCE;
    }

    public void onCreate(JoinPoint point) {
        Object target = point.getTarget();
        Logger.d(TAG, "onCreate " + (target == null ? point.getSignature() : target.getClass().getName())
                + " at " + SystemClock.elapsedRealtime() + " ms");
    }
}
