/*
 * Logs a tap on a view or on a list row under the "ViewTrack" tag, naming where it happened and
 * which view was tapped. aspectOf hands out the one shared instance. Both handlers pass the join
 * point's first argument to viewName, and where picks the place's label.
 */
package bellalia.aspectjx.track;

import android.view.View;

import com.bellalia.common.utils.Logger;

import org.aspectj.lang.JoinPoint;

/**
 * Analytics hook woven after click handlers: logs the screen and the view (or list row) tapped.
 */
public class ViewTrack {
    private static final String TAG = "ViewTrack";
    private static final ViewTrack INSTANCE = new ViewTrack();

    public static ViewTrack aspectOf() {
        return INSTANCE;
    }

    public void onClick(JoinPoint point) {
        Logger.d(TAG, "click " + where(point) + " " + viewName(point.getArgs().length > 0 ? point.getArgs()[0] : null));
    }

    /** Args: parent, view, position, id. */
    public void onItemClick(JoinPoint point) {
        Object[] args = point.getArgs();
        // The position is the third argument; "?" stands in when there are fewer than three.
        Logger.d(TAG, "itemClick " + where(point) + " " + viewName(args.length > 0 ? args[0] : null)
                + " position " + (args.length > 2 ? args[2] : "?"));
    }

    private static String where(JoinPoint point) {
        Object target = point.getTarget();
        // A null target, as for a static method, falls back to the signature text.
        return target == null ? String.valueOf(point.getSignature()) : target.getClass().getName();
    }

    private static String viewName(Object o) {
        // A non-View argument prints as String.valueOf text, so null gives "null".
        if (!(o instanceof View)) {
            return String.valueOf(o);
        }
        View v = (View) o;
        if (v.getId() == View.NO_ID) {
            return v.getClass().getSimpleName();
        }
        try {
            // An id with no resource entry throws a RuntimeException, and the class name plus "#"
            // and the raw id is logged instead.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return v.getClass().getSimpleName() + "#" + v.getId();
        }
    }
}
