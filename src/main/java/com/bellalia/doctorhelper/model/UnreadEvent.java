/*
 * Event that pairs a kind code with an unread count; TYPE_HEALTH_CARE_TODO is the one kind value
 * defined here.
 */
package com.bellalia.doctorhelper.model;

public class UnreadEvent {
    public int unreadCount;
    public int what;
    public static final int TYPE_HEALTH_CARE_TODO = 100;

    public UnreadEvent(int what, int unreadCount){
        this.what = what;
        this.unreadCount = unreadCount;
    }
}
