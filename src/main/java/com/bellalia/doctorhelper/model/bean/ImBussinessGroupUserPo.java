package com.bellalia.doctorhelper.model.bean;

public class ImBussinessGroupUserPo{
    public String id;           //用户编号（用户ID/县担编号）
    public String name;         //群内昵称
    public String pic;          //群内头像
    public int userType;    //用户类型：（1 单个成员 2 个人医生团队）
    public int role;        //角色:(0 成员 1 组长)
}
