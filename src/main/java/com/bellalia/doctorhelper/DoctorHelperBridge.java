/*
 * Answers calls from a light app page: each handler with a body reads its input from the request
 * and either opens a native screen or writes JSON into the response. gotoIM, getBigPhotos,
 * viewFullProfile and logoutPatient only start activities and leave the response untouched.
 * getIdentity builds the user's identity from stored login data and returns it. Callers find the
 * class as a service through its ARouter path.
 */
package com.bellalia.doctorhelper;

import android.content.Intent;
import android.os.Build;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;
import com.bellalia.common.lightbridge.bean.IMPhontos;
import com.bellalia.common.lightbridge.callback.DcBridge;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.im.ImActivityUtils;
import com.bellalia.doctorhelper.model.bean.IdentityEntity;
import com.bellalia.doctorhelper.model.bean.JObjectResult;
import com.bellalia.doctorhelper.ui.activity.WrittenOffAccountVerifyActivity;
import com.bellalia.doctorhelperlogin.model.bean.HelperUser;
import com.bellalia.postlibrary.activity.MultiImageViewerActivity;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;

/**
 * ARouter registers this class under the path, so callers get it by that path rather than by a
 * class reference.
 */
@Route(path = "/services_idcbridge_349157008/service/idcbridge")
public class DoctorHelperBridge extends DcBridge implements IDoctorHelperBridge{

    @Override
    public void gotoCheckCourse(LightAppNativeRequest request, LightAppNativeResponse response) {

    }

    @Override
    public void getLocation(LightAppNativeRequest request, LightAppNativeResponse response) {

    }

    @Override
    public void gotoIM(LightAppNativeRequest request, LightAppNativeResponse response) {
        // The group id is read from the params object under the key messageGroupId and goes
        // unchanged to the IM helper, together with the calling activity.
        String messageGroupId = request.getParams().getString("messageGroupId");
        ImActivityUtils.openImActivity(request.getActivity(), messageGroupId);
    }

    @Override
    public void getBigPhotos(LightAppNativeRequest request, LightAppNativeResponse response) {
        // The whole params string is parsed with fastjson into IMPhontos, whose index and urls
        // become the viewer's position and imageUrls extras.
        IMPhontos imPhontos = JSON.parseObject(request.getParamsString(), IMPhontos.class);
        Intent intent = new Intent(DApplication.getInstance(), MultiImageViewerActivity.class);
        intent.putExtra("position", imPhontos.index);
        intent.putStringArrayListExtra("imageUrls", imPhontos.urls);
        // The intent is built on the application context but started from the activity held by
        // request.lightAppActivity.
        request.lightAppActivity.get().startActivity(intent);
    }

    @Override
    public void getJumpLink(LightAppNativeRequest request, LightAppNativeResponse response) {

    }

    @Override
    public void viewFullProfile(LightAppNativeRequest request, LightAppNativeResponse response) {
        // The profile screen gets a fixed appType of 3 and type of 1, with the target taken from
        // the id param.
        PatientProfilePaths.ActivityProfileInformation.create()
                . setAppType(3)
                . setType(1)
                . setTargetId(request.getParams().getString("id"))
                . start(request.getActivity());
    }

    @Override
    public void logoutPatient(LightAppNativeRequest request, LightAppNativeResponse response) {
        request.getActivity().startActivity(new Intent(request.getActivity(), WrittenOffAccountVerifyActivity.class));
    }

    @Override
    public void inviteToJoinChat(LightAppNativeRequest request, LightAppNativeResponse response) {

    }

    @Override
    public void setMenuButton(LightAppNativeRequest request, LightAppNativeResponse response) {

    }

    @Override
    public void getIdentity(LightAppNativeRequest request, LightAppNativeResponse response) {
        HelperUser helperUser = DcUserDB.getUser(HelperUser.class);
        JObjectResult<IdentityEntity> result = new JObjectResult<>();
        IdentityEntity data = new IdentityEntity();
        data.token = helperUser.commonUser.token;
        data.userName = helperUser.name;
        // For example, model X with release 13 gives "X;Android 13".
        data.platform = Build.MODEL + ";" + "Android " + Build.VERSION.RELEASE;
        data.openID = helperUser.openId;
        data.appName = "玄关助手";
        data.appPackageName = "DoctorHelper";
        data.appVersion = DeviceInfoUtil.getVersionName(DApplication.getInstance());
        result.setData(data);
        // The wrapper is serialized with Gson, not fastjson, and setData has to run before
        // loadResult.
        response.setData(GsonUtil.getGson().toJson(result));
        response.loadResult();
    }
}
