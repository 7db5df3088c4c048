/*
 * Plain data holder for one assistant doctor. Its public fields cover identity, hospital,
 * department and a list of expertise strings, plus display details such as name, pinyin name,
 * phone, avatar and title.
 */
package com.bellalia.doctorhelper.model;

import java.util.List;

/**
 * 助理医生实体类
 */
public class DoctorAssistantBean {

    public String id;
    public String userId;
    public String hospital;
    public String departments;
    public List<String> expertise;

    /**
     * 姓名
     */
    public String name;

    /**
     * 姓名拼音
     */
    public String pinyinName;

    /**
     * 电话
     */
    public String telephone;

    /**
     * 头像图片文件名称
     */
    public String headPicFileName;

    /**
     * 头像图片url
     */
    public String headPic;

    /**
     * 头衔
     */
    public String title;

}
