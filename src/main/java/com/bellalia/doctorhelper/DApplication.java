/*
 * Sets up the doctor-helper application when the process starts. It first computes the folders on
 * external storage and publishes itself to DApplicationLike. It then starts routing, IM, push
 * handling and the image picker's loader, and finally installs the post library's HelperAction.
 * getInstance and getUniqueInstance return the base class's single instance, cast to this class.
 */
package com.bellalia.doctorhelper;

import android.content.Context;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.doctorhelper.im.AppImListener;
import com.bellalia.doctorhelper.im.ImActivityUtils;
import com.bellalia.doctorhelper.push.DcPushMessageImpl;
import com.bellalia.doctorhelper.utils.GlideImageLoader;
import com.bellalia.postlibrary.base.HelperAction;
import com.bellalia.postlibrary.base.HelperBase;
import com.bellalia.push.jpush.DcJReceiver;
import com.bellalia.router.ArouterJvmBootstrap;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.lzy.imagepicker.ImagePicker;

public class DApplication extends BellaLiaApplication {
    /** The app's folder on external storage and its media folders (FileUtil, the IM's files). */
    public String mAppDir;
    public String mPicturesDir;
    public String mVoicesDir;
    public String mVideosDir;

    @Override
    public void onCreate() {
        super.onCreate();
        // Example: for a package named p, this gives <external storage>/Android/data/p, with
        // pictures, voices and videos folders directly under it.
        mAppDir = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName();
        mPicturesDir = mAppDir + "/pictures";
        mVoicesDir = mAppDir + "/voices";
        mVideosDir = mAppDir + "/videos";
        DApplicationLike.app = this;
        ArouterJvmBootstrap.seedRouteCache(this); // on a device it does nothing and ARouter scans the APK
        ARouter.init(this);
        AppImListener.initIm(this);
        DcJReceiver.setPushReceiver(new DcPushMessageImpl());
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
        HelperBase.ins().mHelperAction = new HelperAction() {
            /** A post published for a doctor made their group (2_3): its chat opens. */
            @Override
            public void goChatGroup(Context context, String groupId) {
                ImActivityUtils.openImActivity(context, groupId);
            }
        };
    }

    public static DApplication getInstance() {
        // Casts the base class's instance, so it throws ClassCastException if the running
        // application is not a DApplication.
        return (DApplication) BellaLiaApplication.getUniqueInstance();
    }

    /**
     * Does the same as getInstance. Being static with the base's name, it hides the base version
     * when called through DApplication and returns the narrower type.
     */
    public static DApplication getUniqueInstance() {
        return getInstance();
    }
}
