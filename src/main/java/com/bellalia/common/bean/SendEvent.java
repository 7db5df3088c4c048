package com.bellalia.common.bean;

/**
 * Posted on EventBus after something was sent; type names what should refresh
 * (e.g. "refresh_assistant_pend_item").
 */
public class SendEvent {
    public final String type;

    public SendEvent(String type) {
        this.type = type;
    }
}
