/*
 * A settings screen that sends taps on five views to five actions: dialing the service line,
 * opening notification settings, logging out, opening the about page, or loading an account
 * write-off web page in the light-app container.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.AppConfig;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.handle.LoginHandle;
import com.bellalia.router.proxy.CommonPaths;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helper_activity_setting_layout);
		initView();
	}

	/**
	 * The two text fields other than servTelNum, and all three layouts, exist only to receive
	 * clicks. servTelNum is found but never written here.
	 */
	private TextView servTelNum, logoutBtn, writeOffTxt;

	private View service_tel_layout, notification_layout, about_layout;

	private void initView() {
		tv_title.setText("设置");
		servTelNum = (TextView) getViewById(R.id.service_tel_num);
		service_tel_layout = getViewById(R.id.service_tel_layout);
		service_tel_layout.setOnClickListener(this);
		notification_layout = getViewById(R.id.notification_layout);
		notification_layout.setOnClickListener(this);
		logoutBtn = (TextView) getViewById(R.id.logout_btn);
		logoutBtn.setOnClickListener(this);
		about_layout = getViewById(R.id.about_layout);
		about_layout.setOnClickListener(this);
		writeOffTxt = (TextView) getViewById(R.id.write_off_txt);
		writeOffTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_tel_layout:
			// ACTION_DIAL only opens the dialer with the number filled in. The user still has to
			// start the call.
			Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000")); // an intent for making a phone call
			startActivity(callPhoneIntent);
			break;
		case R.id.notification_layout:
			Intent notificationIntent = new Intent(this, NotificSettingActivity.class);
			startActivity(notificationIntent);
			break;
		case R.id.logout_btn:
			LoginOutApp();
			break;
		case R.id.about_layout:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.write_off_txt:
			// The web page address is built on the server base of AppConfig.getCurIp(), so it
			// follows whichever environment the app is currently using.
			CommonPaths.ActivityLightApp.create().setUrl(AppConfig.getCurIp().url + "/doctorCircle/web/#/logoutPatient?type=2&VNK=0016b844").start(this);
			break;
		default:
			break;
		}
	}

	// 退出当前账号
	private void LoginOutApp() {
		// All logout work is handed to LoginHandle, with this activity as its context.
		LoginHandle.logout(this);
	}

}
