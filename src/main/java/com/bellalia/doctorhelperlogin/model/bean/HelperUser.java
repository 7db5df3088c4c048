/*
 * Holds a user record as public fields. sync copies some of these fields into the inherited
 * commonUser.
 */
package com.bellalia.doctorhelperlogin.model.bean;

import com.bellalia.dcuser.model.bean.DcUser;

public class HelperUser extends DcUser {
    public String userId;
    public String createTime;
    public String id;
    public String image;
    public String name;
    public String openId;
    public String telephone;
    public String token;
    public String updateTime;

    /**
     * Call this only after the fields are filled. It copies the token, id, image, name and phone,
     * and sets the type to "2". It does not copy id, openId or the two times.
     */
    public void sync(){
        commonUser.token = token;
        commonUser.userId = userId;
        commonUser.userType = "2";
        commonUser.headPic = image;
        commonUser.name = name;
        commonUser.telephone = telephone;
    }

}
