/*
 * Event object made of a type string plus optional name and id. The one-argument constructor
 * leaves name and id null. The two constants give the named types that senders and receivers
 * compare against.
 */
package com.bellalia.doctorhelper.model;

/**entbus消息类**/
public class DoctorHelperEvent {

    public static final String CHANGE_TAB = "change_tab";
    public static final String ADD_ASSISTANT_SUCCESS = "add_assistant_success";

    public DoctorHelperEvent(String type) {
        this.type = type;
    }

    public DoctorHelperEvent(String type, String name, String id) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    /**医生或助理id**/
    public String id;
    /**医生或助理name**/
    public String name;
    /**消息类型  为null普通文字修改消息表**/
    public String type;
}
