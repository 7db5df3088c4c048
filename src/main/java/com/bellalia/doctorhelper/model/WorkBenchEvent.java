/*
 * Event carrying a user name and user id, both set by its constructor.
 */
package com.bellalia.doctorhelper.model;

public class WorkBenchEvent {
    public String userName;
    public String userId;
    public WorkBenchEvent(String userName,String userId){
        this.userName = userName;
        this.userId = userId;
    }
}
