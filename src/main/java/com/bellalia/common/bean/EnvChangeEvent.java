package com.bellalia.common.bean;

/**
 * Posted on the EventBus after the server environment changed.
 */
public class EnvChangeEvent {
}
