/*
 * Checks which of the asked permissions are not yet held and asks the user for the rest through a
 * one-off launcher on the activity's result registry. It then reports one combined answer to the
 * callback. request() answers at once when nothing is missing, and answers as refused when the
 * context is not a ComponentActivity. The launcher unregisters itself in its result callback, and
 * answer() folds the per-permission results into the three flags.
 */
package com.bellalia.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions and answers once the user chose.
 */
public class RequesPermission {
    /**
     * Numbers each registry key, so launchers of requests made at the same time never share a key.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    public interface RequestPermissionCallback {
        /**
         * granted: all were given; neverAsk: one was refused with "don't ask again"; rationale: one
         * was refused and the app should explain why it needs it.
         */
        void onResultPermission(boolean granted, boolean neverAsk, boolean rationale);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static void requestCallPhone(Context context, RequestPermissionCallback callback) {
        request(context, callback, Manifest.permission.CALL_PHONE);
    }

    public static void requsetCamera(Context context, RequestPermissionCallback callback) {
        request(context, callback, Manifest.permission.CAMERA);
    }

    /** Writing pictures to shared storage; from Android 10 on the app needs no permission for it. */
    public static void requsetFileRW(Context context, RequestPermissionCallback callback) {
        // From Android 10 on, the callback answers granted at once and the user is never asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback.onResultPermission(true, false, false);
        } else {
            request(context, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Only the permissions not already granted are put to the user. If all are held, no dialog
     * appears and the answer is granted.
     */
    private static void request(Context context, final RequestPermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onResultPermission(true, false, false);
            return;
        }
        // Only a ComponentActivity has a result registry to ask through. For any other context the
        // answer is not granted, with neither flag set.
        if (!(context instanceof ComponentActivity)) {
            callback.onResultPermission(false, false, false);
            return;
        }
        final ComponentActivity activity = (ComponentActivity) context;
        // A one-slot array lets the result lambda reach the launcher it belongs to, which exists
        // only once register() has returned.
        final ActivityResultLauncher<?>[] self = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> launcher = activity.getActivityResultRegistry().register(
                "common_permission_" + SEQ.incrementAndGet(), new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // This launcher is registered straight on the registry with no lifecycle
                    // owner, so it stays registered until this call. Each request therefore
                    // removes its own launcher after its one answer.
                    self[0].unregister();
                    answer(activity, result, callback);
                });
        self[0] = launcher;
        launcher.launch(missing.toArray(new String[0]));
    }

    private static void answer(Activity activity, Map<String, Boolean> result, RequestPermissionCallback callback) {
        // An empty map, which the contract returns when the request ends without answers, counts
        // as not granted.
        boolean granted = !result.isEmpty();
        boolean neverAsk = false;
        boolean rationale = false;
        for (Map.Entry<String, Boolean> e : result.entrySet()) {
            if (!Boolean.TRUE.equals(e.getValue())) {
                granted = false;
                // For a refused permission, a true rationale means the user may be asked again;
                // false is taken as "don't ask again". With several refusals, both flags can end
                // up true.
                if (activity.shouldShowRequestPermissionRationale(e.getKey())) {
                    rationale = true;
                } else {
                    neverAsk = true;
                }
            }
        }
        callback.onResultPermission(granted, neverAsk, rationale);
    }
}
