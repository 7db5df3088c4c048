package com.bellalia.router;

import com.bellalia.router.simpleImpl.Event;

/**
 * Hands app-wide events (e.g. a url to open) to the modules' router handlers. No module of this
 * app has one, so every event goes on to the caller's own handling.
 */
public class RouterDispatch {

    /** True when a handler claimed the event. */
    public static boolean onEventDispatch(Event event, Object data) {
        return false;
    }
}
