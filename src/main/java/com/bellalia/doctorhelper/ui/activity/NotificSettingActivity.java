/*
 * Shows and edits the notification settings: a push on/off switch and one of three ring tones. On
 * create it loads the switch state from both the push library and the server's ring config, and
 * the server's tone file name is shown as a label. Tapping the tone row opens
 * NotificSettingDiyActivity with the current label, and the label it returns replaces the shown
 * one. The save button starts disabled until the user touches the switch or the tone row; saving
 * posts the push setting first, then the ring config, with the label turned back into a file name.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.NotifySoundGetResponse;
import com.bellalia.imsdk.utils.PushUtils;

public class NotificSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	
	private static final String TAG = NotificSettingActivity.class.getSimpleName();
	private UISwitchButton isPush;
	private TextView diy_notification;
	private TextView save_btn;
	private TextView title;
	/**
	 * Holds a display label (one of the NOTIFY_SOUND_TIP values), not a file name; it is what
	 * travels to and from the picker screen.
	 */
	public String sound;
	/**
	 * File names as the server stores them; each pairs by number with the label below, e.g.
	 * "sound_bell02.mp3" with "提示音 2".
	 */
	public static final String NOTIFY_SOUND1 = "sound_bell01.mp3";
	public static final String NOTIFY_SOUND2 = "sound_bell02.mp3";
	public static final String NOTIFY_SOUND3 = "sound_bell03.mp3";

	public static final String NOTIFY_SOUND_TIP1 = "提示音 1";
	public static final String NOTIFY_SOUND_TIP2 = "提示音 2";
	public static final String NOTIFY_SOUND_TIP3 = "提示音 3";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		initView();
		pushSetting();
	}
	
	private void initView() {
		isPush = (UISwitchButton) findViewById(R.id.ispush);
		tv_title.setText("通知");
		diy_notification =  (TextView) findViewById(R.id.diy_notification);
		save_btn =  (TextView) findViewById(R.id.save_btn);
		setListener();
		getNotifyInfo();
		save_btn.setEnabled(false);
	}

	private void setListener() {
		isPush.setOnCheckedChangeListener(this);
		findViewById(R.id.diy_notification_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the picker enables save by itself, even if the same tone comes back.
				save_btn.setEnabled(true);
				Intent i = new Intent(NotificSettingActivity.this, NotificSettingDiyActivity.class);
				i.putExtra("sound", sound);
				// onActivityResult does not check request code 0; any RESULT_OK carrying a "sound"
				// extra is taken.
				startActivityForResult(i, 0);
			}
		});

		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ring config is posted only after the push setting call succeeds. A failure
				// here sends nothing further and says so.
				PushUtils.setPushSetting(
						isPush.isChecked(), new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								resetNotifyInfo();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								ToastUtil.showToast(getApplication(), "修改失败!");
							}
						});
			}
		});
	}
	
	public void onLeftClick(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (null == data) {
				return;
			}
			String s = data.getStringExtra("sound");
			// An empty or unchanged label leaves both the field and the shown text as they were.
			if(TextUtils.isEmpty(s)||s.equals(sound))
				return;
			sound = s;
			diy_notification.setText(sound);
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView.getId() == R.id.ispush){
			save_btn.setEnabled(true);
		}
	}

	/**
	 * The switch takes newMsgRemind, and the file name becomes a label: tones 2 and 3 map to their
	 * labels, and any other name, null included, shows as tone 1. A failed or unsuccessful reply
	 * only shows a toast.
	 */
	protected void getNotifyInfo() {
		QuiclyHttpUtils.createMap().get()
				.request(Cts.API_COMMON_BASE_URL + "assistant/config/getRingConfig", NotifySoundGetResponse.class,
						new QuiclyHttpUtils.Callback<NotifySoundGetResponse>() {
							@Override
							public void call(boolean success, NotifySoundGetResponse info, String msg) {
								if (info != null && info.isSuccess()) {
									isPush.setChecked(info.data.newMsgRemind);
									String ringSound = info.data.ringSound;
									if (NOTIFY_SOUND2.equals(ringSound)) {
										sound = NOTIFY_SOUND_TIP2;
									} else if (NOTIFY_SOUND3.equals(ringSound)) {
										sound = NOTIFY_SOUND_TIP3;
									} else {
										sound = NOTIFY_SOUND_TIP1;
									}
									diy_notification.setText(sound);
								} else {
									ToastUtil.showToast(getApplication(), "修改失败!");

								}

							}
						});
	}

	/**
	 * Reverse of the mapping in getNotifyInfo: label 2 sends sound_bell02.mp3, label 3 sends
	 * sound_bell03.mp3, and any other label, null included, sends sound_bell01.mp3. newMsgRemind
	 * goes as the text "true" or "false".
	 */
	protected void resetNotifyInfo() {
		boolean ispush = isPush.isChecked();
		String voice;
		if (NOTIFY_SOUND_TIP2.equals(sound)) {
			voice = NOTIFY_SOUND2;
		} else if (NOTIFY_SOUND_TIP3.equals(sound)) {
			voice = NOTIFY_SOUND3;
		} else {
			voice = NOTIFY_SOUND1;
		}
		QuiclyHttpUtils.createMap().post()
				.put("ringSound", voice)
				.put("newMsgRemind", String.valueOf(ispush)).request(Cts.API_COMMON_BASE_URL + "assistant/config/setRingConfig", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
			@Override
			public void call(boolean success, BaseResponse result, String msg) {
				if (result != null && result.isSuccess()) {
					ToastUtil.showToast(getApplication(), "修改成功!");

				}else{
					ToastUtil.showToast(getApplication(), "修改失败!");
				}
			}
		});
	}

	/**
	 * Mirrors the push library's receivePush flag onto the switch; a null result or an error
	 * leaves the switch as it is. Both this and getNotifyInfo set the switch, so whichever answers
	 * last decides what it shows.
	 */
	private void pushSetting() {
		PushUtils.getPushSetting(new PushUtils.OnGetPushSettingListener() {

			@Override
			public void onResult(PushUtils.PushSettingBean pushSettingBean) {
				if (pushSettingBean != null) {
					if(pushSettingBean.receivePush){
						isPush.setChecked(true);
					}else{
						isPush.setChecked(false);
					}

				}
			}

			@Override
			public void onError() {

			}
		});
	}
}
