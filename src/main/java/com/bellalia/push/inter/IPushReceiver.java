package com.bellalia.push.inter;

import android.content.Context;

/**
 * The app's side of push: what it does with a message the push service delivered.
 */
public interface IPushReceiver {
    /** A message for the app only, not shown; extras is its JSON. */
    void onReceivePassThroughMessage(Context context, String extras);

    /** The user tapped a notification; extras is its JSON. */
    void onNotificationMessageClicked(Context context, String extras);
}
