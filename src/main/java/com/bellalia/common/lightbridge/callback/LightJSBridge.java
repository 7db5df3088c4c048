package com.bellalia.common.lightbridge.callback;

/**
 * The native side of a light-app page's JavaScript bridge.
 */
public interface LightJSBridge {
}
