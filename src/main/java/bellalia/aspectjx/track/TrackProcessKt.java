package bellalia.aspectjx.track;

import com.bellalia.common.utils.Logger;

/**
 * Analytics events sent by hand: page, event, where it happened and any extras.
 */
public class TrackProcessKt {
    private static final String TAG = "TrackProcess";

    public static void trackInfo(String page, String event, String where, String extras) {
        Logger.d(TAG, page + " | " + event + " | " + where + (extras == null || extras.isEmpty() ? "" : " | " + extras));
    }
}
