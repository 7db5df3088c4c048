/*
 * A splash screen. After 1.5 seconds it selects the production server, then opens the main screen
 * if a user id is stored, or the login screen if not. It finishes itself so that Back does not
 * return to it.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bellalia.common.AppConfig;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.R;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.bellalia.router.proxy.CommonPaths;

public class SplashActivity extends Activity {
    /**
     * Created with the activity on the main thread, so the delayed runnable runs on the UI thread,
     * and onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_activity_splash);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设置正式环境
                BaseActivity.getHistoryIp(AppConfig
                        .getEnvi(getApplicationContext(), AppConfig.proEnvi));
                // A non-empty stored user id is taken as a signed-in session.
                if (!TextUtils.isEmpty(DcUserDB.getUserId())) {
                    RoutePaths.MainActivity.create().start(SplashActivity.this);
                } else {
                    CommonPaths.Activity_Login.create().start(SplashActivity.this);
                }
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the splash ends opens no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
