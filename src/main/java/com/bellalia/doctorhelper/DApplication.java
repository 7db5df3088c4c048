package com.bellalia.doctorhelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.doctorhelper.im.AppImListener;
import com.bellalia.doctorhelper.push.DcPushMessageImpl;
import com.bellalia.push.jpush.DcJReceiver;
import com.bellalia.router.ArouterJvmBootstrap;
import com.bellalia.router.simpleImpl.DApplicationLike;

public class DApplication extends BellaLiaApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        DApplicationLike.app = this;
        ArouterJvmBootstrap.seedRouteCache(this); // on a device it does nothing and ARouter scans the APK
        ARouter.init(this);
        AppImListener.initIm(this);
        DcJReceiver.setPushReceiver(new DcPushMessageImpl());
    }

    public static DApplication getInstance() {
        return (DApplication) BellaLiaApplication.getUniqueInstance();
    }

    public static DApplication getUniqueInstance() {
        return getInstance();
    }
}
