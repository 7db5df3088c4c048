package com.bellalia.imsdk.entity;

/**
 * An event the IM service hands the app (e.g. "relation_event": contacts changed).
 */
public class EventPL {
    public String eventType;
}
