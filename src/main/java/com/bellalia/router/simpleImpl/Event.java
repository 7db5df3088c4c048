package com.bellalia.router.simpleImpl;

/**
 * Kinds of event handed to {@link com.bellalia.router.RouterDispatch}.
 */
public enum Event {
    /** A url (link, message uri) the app was asked to open. */
    URL
}
