/*
 * Gives CustomDialog a second listener type. Its Builder keeps its own CustomClickEvent2 and
 * overrides create(), so the base builder's event stays null and goes unused. Layout and Params
 * are exactly those of CustomDialog.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.view.View;

/**
 * A CustomDialog that reports to CustomClickEvent2 (cancel: onDismiss, confirm: onClick).
 */
public class CustomDialog2 extends CustomDialog {

    public interface CustomClickEvent2 {
        void onDismiss(CustomDialog2 dialog);

        void onClick(CustomDialog2 dialog);
    }

    /**
     * Private, so instances come only from Builder.create().
     */
    private CustomDialog2(Context context, Params p, View.OnClickListener onNegative, View.OnClickListener onPositive) {
        super(context, p, onNegative, onPositive);
    }

    public static class Builder extends CustomDialog.Builder {
        private final CustomClickEvent2 event;

        public Builder(Context context, CustomClickEvent2 event) {
            super(context, null);
            this.event = event;
        }

        @Override
        public CustomDialog2 create() {
            CustomDialog2[] dialog = new CustomDialog2[1];
            // Same one-slot array as the base create(), so the listeners can pass this dialog to
            // the event.
            dialog[0] = new CustomDialog2(context, p, v -> event.onDismiss(dialog[0]), v -> event.onClick(dialog[0]));
            return dialog[0];
        }
    }
}
