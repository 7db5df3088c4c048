package com.bellalia.doctorhelper;

import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.router.ArouterJvmBootstrap;
import com.bellalia.router.simpleImpl.DApplicationLike;

public class DApplication extends BellaLiaApplication {
    /** The app's folder on external storage and its media folders (FileUtil, the IM's files). */
    public String mAppDir;
    public String mPicturesDir;
    public String mVoicesDir;
    public String mVideosDir;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppDir = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName();
        mPicturesDir = mAppDir + "/pictures";
        mVoicesDir = mAppDir + "/voices";
        mVideosDir = mAppDir + "/videos";
        DApplicationLike.app = this;
        ArouterJvmBootstrap.seedRouteCache(this); // on a device it does nothing and ARouter scans the APK
        ARouter.init(this);
    }

    public static DApplication getInstance() {
        return (DApplication) BellaLiaApplication.getUniqueInstance();
    }

    public static DApplication getUniqueInstance() {
        return getInstance();
    }
}
