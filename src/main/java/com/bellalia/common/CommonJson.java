package com.bellalia.common;

import org.json.JSONObject;

/**
 * Reads a JSON object (e.g. a push message's extras) leniently.
 */
public class CommonJson {
    private final JSONObject json;

    public CommonJson(JSONObject json) {
        this.json = json;
    }

    /** The value as text, "" when the key is missing or null. */
    public String getString(String key) {
        return json.isNull(key) ? "" : json.optString(key, "");
    }
}
