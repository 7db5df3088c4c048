/*
 * Event carrying a string type, with TYPE_FINISH as its one predefined value.
 */
package com.bellalia.postlibrary.model;

public class PostEvent {
    public static final String TYPE_FINISH = "type_finish";

    public String type;

    public PostEvent(String type) {
        this.type = type;
    }
}
