/*
 * Shows one doctor's profile and lets the user message, call, or pick that doctor. The screen is
 * first filled from a JSON "data" extra, then getDoctorInfo posts the doctor id and overwrites the
 * same views with the server's home-page data. The "from" extra decides the two actions: when it
 * is "IM", send-message just closes the screen and workbench posts a WorkBenchEvent. Otherwise
 * send-message creates a help group, whose callback opens the chat, and workbench returns name and
 * id as the activity result. The phone, divider and bottom rows stay visible only when the doctor
 * is in the locally stored doctor list.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.im.ImActivityUtils;
import com.bellalia.doctorhelper.model.DoctorBean;
import com.bellalia.doctorhelper.model.DoctorInfo;
import com.bellalia.doctorhelper.model.DoctorInfoResponse;
import com.bellalia.doctorhelper.model.WorkBenchEvent;
import com.bellalia.doctorhelper.ui.db.DoctorDao;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the SessionGroup callback so that createHelpGroup results arrive in onGroupInfo or
 * onGroupInfoFailed.
 */
public class DoctorInfoActivity extends BellaLiaBaseActivity implements View.OnClickListener, SessionGroup.SessionGroupCallback {

	private TextView txt_name;
	private TextView txt_hospital;
	private TextView txt_department;

	private TextView txt_doctor_title;
	private TextView txt_skill;
	private TextView tv_phone;

	private Button back_btn;

	private CircleImageView iv_doctor;
	private ImageView iv_avatar;
	private ImageView iv_message;
	private ImageView iv_telephone;
	private ImageView iv_certify;
	private TextView txt_send_msg;
	private TextView txt_workbench;

	private DoctorBean model;
	/**
	 * Starts as the "doctorId" extra and is replaced by the model's userId when a "data" extra is
	 * present. It is sent as userId in the home-page request and matched against the local doctor
	 * list.
	 */
	private String doctorId;

	/**
	 * Set from the intent model, then replaced by the server value; the SMS and call actions build
	 * their URIs from it.
	 */
	private String mPhoneStr;
	/**
	 * Only the value "IM" changes behaviour, in the send-message and workbench branches.
	 */
	private String mFrom;
	private RelativeLayout ray_tel;
	private View split_line;
	private LinearLayout bottom_lay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helper_activity_doctor_info);
		initView();
	}

	private void initView() {
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		txt_name = getViewById(R.id.txt_name);
		iv_certify = getViewById(R.id.iv_certify);
		iv_doctor = (CircleImageView) getViewById(R.id.iv_doctor);
		iv_avatar = (ImageView) getViewById(R.id.iv_avatar);
		txt_hospital = getViewById(R.id.txt_hospital);
		txt_department = getViewById(R.id.txt_department);

		txt_doctor_title = getViewById(R.id.txt_doctor_title);
		txt_skill = getViewById(R.id.txt_skill);
		tv_phone = getViewById(R.id.tv_phone);

		txt_send_msg = getViewById(R.id.txt_send_msg);
		txt_send_msg.setOnClickListener(this);
		iv_message = getViewById(R.id.iv_message);
		iv_message.setOnClickListener(this);
		iv_telephone = getViewById(R.id.iv_telephone);
		iv_telephone.setOnClickListener(this);
		txt_workbench = getViewById(R.id.txt_workbench);
		txt_workbench.setOnClickListener(this);
		ray_tel = getViewById(R.id.ray_tel);
		split_line = getViewById(R.id.split_line);
		bottom_lay = getViewById(R.id.bottom_lay);

		if (getIntent().hasExtra("doctorId")) {
			doctorId = getIntent().getStringExtra("doctorId");
		}

		if (getIntent().hasExtra("from")) {
			mFrom = getIntent().getStringExtra("from");
		}

		// Read after the "doctorId" extra, so the bean's userId takes precedence when both are
		// supplied.
		if (getIntent().hasExtra("data")) {
			model = JsonMananger.jsonToBean(getIntent().getStringExtra("data"), DoctorBean.class);

			txt_name.setText(model.getName());
			// Hospital, department and title each fall back to the same placeholder text when the
			// field is null or empty. The skill text is only set when non-null.
			String hospital = "无";
			if (!TextUtils.isEmpty(model.getHospital())) {
				hospital = model.getHospital();
			}
			txt_hospital.setText(hospital);

			String department = "无";
			if (!TextUtils.isEmpty(model.getDepartments())) {
				department = model.getDepartments();
			}
			txt_department.setText(department);

			String title = "无";
			if (!TextUtils.isEmpty(model.getTitle())) {
				title = model.getTitle();
			}
			txt_doctor_title.setText(title);

			mPhoneStr = model.getTelephone();

			tv_phone.setText("+86-" + mPhoneStr);

			if (model.getSkill() != null) {
				txt_skill.setText(model.getSkill());
			}

			doctorId = model.getUserId();
		}
		// Runs whether or not the "data" extra was supplied. Any intent values shown above are
		// temporary until the response arrives.
		getDoctorInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.txt_send_msg:
			// When opened from IM, closing this screen returns to the chat. Otherwise a help group
			// holding just this doctor is created, and onGroupInfo opens its chat.
			if ((!TextUtils.isEmpty(mFrom)) && ("IM".equals(mFrom))) {
				finish();
			} else {
				SessionGroup sessionGroup = new SessionGroup(this);
				sessionGroup.setCallback(this);
				List<String> doctorIdList = new ArrayList<>();
				doctorIdList.add(doctorId);
				// The list holds exactly one id, this doctor's. The result comes back through the
				// callback methods below, not from this call.
				sessionGroup.createHelpGroup(doctorIdList, "2_3", null, false);
			}

			break;
		case R.id.iv_message:

			// The "smsto:" scheme with ACTION_VIEW opens a message composer addressed to the
			// number, without sending anything.
			Uri uri = Uri.parse("smsto:" + mPhoneStr);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case R.id.iv_telephone:
			// ACTION_CALL dials immediately, so it is started only after the call permission check
			// reports isOk. A denial does nothing.
			RequesPermission.requestCallPhone(this, new RequesPermission.RequestPermissionCallback() {
				@Override
				public void onResultPermission(boolean isOk, boolean isNever, boolean isNeverNotify) {
					if (isOk) {
						Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneStr));
						startActivity(phoneIntent);
					}

				}
			});

			break;
		case R.id.txt_workbench:
			// The name is read back from the TextView, so it is the server's name once the profile
			// response has arrived. In the IM case the screen stays open.
			if ((!TextUtils.isEmpty(mFrom)) && ("IM".equals(mFrom))) {
				EventBus.getDefault().post(new WorkBenchEvent(txt_name.getText().toString(), doctorId));
			} else {
				Intent data = new Intent();
				data.putExtra("name", txt_name.getText().toString());
				data.putExtra("id", doctorId);

				setResult(RESULT_OK, data);
				finish();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onGroupInfo(GroupInfo2Bean.Data data, int type) {
		// Opens the chat for the newly created group's gid.
		ImActivityUtils.openImActivity(this, data.gid);
	}

	@Override
	public void onGroupInfoFailed(String error) {
		ToastUtil.showToast(this, error);
	}

	// 获取医生主页信息
	public void getDoctorInfo() {
		QuiclyHttpUtils.createMap()
				.post()
				.put("userId", doctorId)
				.request(Cts.API_COMMON_BASE_URL + "health/m/circle/doctor/getDoctorHomePage",
						DoctorInfoResponse.class, new QuiclyHttpUtils.Callback<DoctorInfoResponse>() {
							@Override
							public void call(boolean isSuccess, DoctorInfoResponse response, String resultMsg) {
								// Dismissed on every callback, success or failure, before any data
								// is checked.
								ProgressDialogUtil.dismiss(mDialog);

								// On failure, or when data is null, the views keep whatever the
								// intent supplied.
								if (isSuccess) {
									if (response.getData() != null) {
										DoctorInfo data = response.getData();

										// Loads the avatar, showing the placeholder image while
										// loading and a default head image if loading fails.
										Glide.with(DoctorInfoActivity.this)
												.load(response.getData().getLogoUrl())
												.placeholder(R.drawable.helper_head_icon_nothing)
												.error(R.drawable.helper_head_icon_men).into(iv_avatar);
										txt_name.setText(data.getName());
										String hospital = "无";
										if (!TextUtils.isEmpty(data.getHospital())) {
											hospital = data.getHospital();
										}
										txt_hospital.setText(hospital);

										String department = "无";
										if (!TextUtils.isEmpty(data.getDepartments())) {
											department = data.getDepartments();
										}
										txt_department.setText(department);

										String title = "无";
										if (!TextUtils.isEmpty(data.getTitle())) {
											title = data.getTitle();
										}
										txt_doctor_title.setText(title);

										mPhoneStr = data.getTelephone();

										tv_phone.setText("+86-" + mPhoneStr);
										if (data.getSkill() != null) {
											txt_skill.setText(data.getSkill());
										}

										// 联系电话是否显示
										boolean isContain = false;

										// Queries the stored doctors. For example, with an empty
										// list isContain stays false and the three contact views
										// are hidden.
										List<DoctorBean> mList = new DoctorDao(DoctorInfoActivity.this).query();

										if ((mList != null) && (mList.size() > 0)) {

											for (int i = 0; i < mList.size(); ++i) {
												if (mList.get(i).userId.equals(doctorId)) {
													isContain = true;
													break;
												}
											}
										}

										// Only hides views and never sets them visible again, so a
										// later call cannot restore rows hidden earlier.
										if (!isContain) {
											ray_tel.setVisibility(View.GONE);
											split_line.setVisibility(View.GONE);
											bottom_lay.setVisibility(View.GONE);
										}
									}
								}

							}
						});
	}
}
