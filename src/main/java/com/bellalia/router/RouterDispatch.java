package com.bellalia.router;

import com.bellalia.router.simpleImpl.Event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands app-wide events (e.g. a url to open) to the handlers modules registered, in order of
 * registration, until one claims it.
 */
public class RouterDispatch {

    public interface EventHandler {
        /** True when the event was handled here and must go no further. */
        boolean onEvent(Event event, Object data);
    }

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void register(EventHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /** True when a registered handler claimed the event. */
    public static boolean onEventDispatch(Event event, Object data) {
        for (EventHandler handler : handlers) {
            if (handler.onEvent(event, data)) {
                return true;
            }
        }
        return false;
    }
}
