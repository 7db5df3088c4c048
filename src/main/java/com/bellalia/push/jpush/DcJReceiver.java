package com.bellalia.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellalia.push.inter.IPushReceiver;

/**
 * Receives the JPush service's broadcasts (a tapped notification, a pass-through message) and hands
 * them to the receiver the app registered.
 */
public class DcJReceiver extends BroadcastReceiver {
    /** JPush's broadcast actions and the extra holding the message's JSON extras. */
    static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static IPushReceiver receiver;

    /** The app's receiver of push messages. */
    public static void setPushReceiver(IPushReceiver pushReceiver) {
        receiver = pushReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (receiver == null) {
            return;
        }
        String extras = intent.getStringExtra(EXTRA_EXTRA);
        if (extras == null) {
            extras = "{}";
        }
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            receiver.onNotificationMessageClicked(context, extras);
        } else if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            receiver.onReceivePassThroughMessage(context, extras);
        }
    }
}
