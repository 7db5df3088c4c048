package com.bellalia.common.lightbridge.callback;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;

/**
 * The actions every light-app page may call. LightAppActivity dispatches a page's call to the
 * public method of this name, so each action takes (request, response) and answers the page, when
 * it does, through response.
 */
public interface IDcBridge extends IProvider, LightJSBridge {
    /** 查看课程 */
    void gotoCheckCourse(LightAppNativeRequest request, LightAppNativeResponse response);

    /** 获取定位 */
    void getLocation(LightAppNativeRequest request, LightAppNativeResponse response);

    /** 打开会话: params messageGroupId */
    void gotoIM(LightAppNativeRequest request, LightAppNativeResponse response);

    /** 查看大图: params index, urls */
    void getBigPhotos(LightAppNativeRequest request, LightAppNativeResponse response);

    /** 跳转链接 */
    void getJumpLink(LightAppNativeRequest request, LightAppNativeResponse response);

    /** 邀请加入会话 */
    void inviteToJoinChat(LightAppNativeRequest request, LightAppNativeResponse response);

    /** 设置标题栏菜单按钮 */
    void setMenuButton(LightAppNativeRequest request, LightAppNativeResponse response);
}
