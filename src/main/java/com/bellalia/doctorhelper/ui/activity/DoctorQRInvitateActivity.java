/*
 * Shows a doctor's profile and a WeChat QR code for one of the doctor's unions, and lets the user
 * save the visible card as a picture. Creation reads the doctor id from the intent, starts the
 * asynchronous union request and fills the profile from the local database. When unions arrive,
 * the first one is selected and getQRCode posts a JSON request whose returned image URL is loaded
 * into the QR view. The change link lists union names in an action sheet, and a long press on the
 * QR offers saving. Saving draws content_layout into a bitmap and writes a JPEG to the public
 * Pictures directory.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.glide.GlideCropRoundTransform;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.AssistantDoctorUnionModel;
import com.bellalia.doctorhelper.model.AssistantDoctorUnionResponse;
import com.bellalia.doctorhelper.model.DoctorBean;
import com.bellalia.doctorhelper.model.DoctorCodeDetailVO;
import com.bellalia.doctorhelper.model.DoctorQRCodeResponse;
import com.bellalia.doctorhelper.model.UnionDetailVO;
import com.bellalia.doctorhelper.model.WxQrCodeParam;
import com.bellalia.doctorhelper.model.WxServiceParam;
import com.bellalia.doctorhelper.ui.db.DoctorDao;
import com.bellalia.doctorhelper.views.alertview.AlertView;
import com.bellalia.doctorhelper.views.alertview.OnDismissListener;
import com.bellalia.doctorhelper.views.alertview.OnItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

/**
 * 医生二维码页
 */

public class DoctorQRInvitateActivity extends BellaLiaBaseActivity implements View.OnClickListener ,OnItemClickListener,OnDismissListener {
	
	private Button back_btn;
	
	private ImageView iv_avatar;
	private TextView txt_name;
	private TextView txt_position;
	private TextView txt_department;
	private TextView txt_hospital;
	private ImageView group_qr;

	private TextView txt_desp;
    private TextView txt_change;

	DoctorBean mBean;
	/**
	 * WX_TYPE and CODETYPE are copied into both the outer and the nested request parameters.
	 * CODETYPE starts at 3 and is set to CODE_UNION_TYPE once a union is chosen.
	 */
	private int WX_TYPE = 4;
	private int CODE_DOCTOR_TYPE = 1;
	private int CODE_UNION_TYPE = 4;
	private int CODETYPE = 3;
	/**
	 * Rebuilt from mDoctorUnions on each tap of the change link, so index i in the sheet is index
	 * i in mDoctorUnions.
	 */
	private String[] mArrayUnion;
	List<AssistantDoctorUnionModel> mDoctorUnions;
	private String mUnionId;
    private String mDoctorId;

	/**
	 * Milliseconds at the moment of the save tap; it makes each saved file name distinct.
	 */
	private long mTs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_qr_invitate);
		initView();
	}
	
	private void initView() {
		back_btn = getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		iv_avatar = getViewById(R.id.iv_avatar);
		txt_name = getViewById(R.id.txt_name);
		txt_position = getViewById(R.id.txt_position);
		txt_department = getViewById(R.id.txt_department);
		txt_hospital = getViewById(R.id.txt_hospital);
		group_qr = getViewById(R.id.group_qr);
		group_qr.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				alertSaveShow(v);
				return true;
			}
		});
		txt_desp = getViewById(R.id.txt_desp);
		txt_change = getViewById(R.id.txt_change);
		txt_change.setOnClickListener(this);

		content_layout = getViewById(R.id.content_layout);
		empty_view = getViewById(R.id.empty_view);
		// mDoctorId must be set before loadUnion, which sends it as the doctorId query parameter.
		mDoctorId = getIntent().getStringExtra("doctorId");
		loadUnion();
		// Any exception from the database lookup is only printed, and a null bean leaves the
		// profile views as the layout defines them.
		try {
			mBean = new DoctorDao(this).queryById(mDoctorId);
			if(mBean!=null){
				txt_name.setText(mBean.getName());
                if(!TextUtils.isEmpty(mBean.getTitle())){
                    // The title is shown after a slash and hidden entirely when empty, and the
                    // department follows the same rule.
                    txt_position.setText("/"+mBean.getTitle());
                    txt_position.setVisibility(View.VISIBLE);
                }else{
                    txt_position.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(mBean.getDepartments())){
                    txt_department.setText(mBean.getDepartments());
                    txt_department.setVisibility(View.VISIBLE);
                }else{
                    txt_department.setVisibility(View.GONE);
                }

				txt_hospital.setText(mBean.getHospital());

				loadAvatar(mBean.getHeadPicFileName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.txt_change) {
			// Before the union list has loaded, or after the request failed, the tap does nothing.
			if(mDoctorUnions != null){
				mArrayUnion = new String[mDoctorUnions.size()];
				for(int i=0;i<mDoctorUnions.size();i++){
					mArrayUnion[i] =mDoctorUnions.get(i).getUnionName();
				}
				alertShow(v);
			}
		}
    }

	public void getQRCode() {

		WxQrCodeParam wxParam = new WxQrCodeParam();
		wxParam.setCodeType(CODETYPE);
		wxParam.setWxType(WX_TYPE);
		WxServiceParam param = new WxServiceParam();
		param.setCodeType(CODETYPE);
		// The union id is sent only in union mode, while the doctor id is always sent.
		if(CODETYPE == CODE_UNION_TYPE){
			param.setUnionId(mUnionId);
		}
		param.setDoctorId(mDoctorId);
		param.setWxType(WX_TYPE);
		wxParam.setParamJson(param);
		String json = JsonMananger.beanToJson(wxParam);
		QuiclyHttpUtils.createMap().setRequestJson(json).request(Cts.API_COMMON_BASE_URL + "scan/wx/create",
				DoctorQRCodeResponse.class, new QuiclyHttpUtils.Callback<DoctorQRCodeResponse>() {
					@Override
					public void call(boolean success, DoctorQRCodeResponse body, String errormsg) {
						ProgressDialogUtil.dismiss(mDialog);
						if (success) {
							DoctorCodeDetailVO dataEntity = body.getData();
							// The code is loaded only on success; the page keeps any earlier code
							// otherwise.
							GlideUtils.loadPic(DoctorQRInvitateActivity.this, dataEntity.getCodeUrl(), group_qr);

							// The description changes only when the response carries union
							// details, otherwise the previous text stays.
							if(dataEntity.getUnionDetail() != null){
								UnionDetailVO unionDetailVO = dataEntity.getUnionDetail();
								txt_desp.setText(unionDetailVO.getName()+"二维码");
							}
						} else {
							// On failure the server's result message from the response body is
							// shown.
							ToastUtil.showToast(DoctorQRInvitateActivity.this, body.getResultMsg());
						}
					}
				});

	}

	private void loadAvatar(String url) {
		// Disk caching is turned off, and the image is center-cropped before the rounded transform
		// with argument 6 is applied. One drawable shows while loading and another on error.
		Glide.with(this)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.placeholder(R.drawable.helper_head_icon_nothing)
				.transform(new CenterCrop(),new GlideCropRoundTransform(this, 6))
				.error(R.drawable.helper_head_icon_men)
				.into(iv_avatar);
	}

	LinearLayout empty_view;
	LinearLayout content_layout;
	public void loadUnion() {
		QuiclyHttpUtils.createMap().get()
				.put("doctorId", mDoctorId)
				.request(Cts.API_COMMON_BASE_URL + "assistant/assistant/unions",
						AssistantDoctorUnionResponse.class, new QuiclyHttpUtils.Callback<AssistantDoctorUnionResponse>() {
					@Override
					public void call(boolean success, AssistantDoctorUnionResponse body, String errormsg) {
						ProgressDialogUtil.dismiss(mDialog);
						if (success) {
							if (body.getData() != null) {
								mDoctorUnions = body.getData();
								// Example: with three unions the first is requested and the change
								// link is visible; with one union the link becomes INVISIBLE,
								// keeping its space; with an empty or null list only the empty
								// view is shown.
								if(mDoctorUnions != null && mDoctorUnions.size() > 0){
									CODETYPE = CODE_UNION_TYPE;
									mUnionId = mDoctorUnions.get(0).getUnionId();
									getQRCode();

									if(mDoctorUnions.size() > 1){
										txt_change.setVisibility(View.VISIBLE);
									}else{
										txt_change.setVisibility(View.INVISIBLE);
									}
									empty_view.setVisibility(View.GONE);
								}else{
									empty_view.setVisibility(View.VISIBLE);
								}
							} else {
								empty_view.setVisibility(View.VISIBLE);
							}
						} else {
							empty_view.setVisibility(View.VISIBLE);
							ToastUtil.showToast(DoctorQRInvitateActivity.this, body.getResultMsg());
						}
					}
				});
	}


	AlertView mAlertView;
	/**
	 * Each call builds a new sheet from the current mArrayUnion and replaces the previous
	 * reference.
	 */
	public void alertShow(View view){
		//底部显示
		mAlertView = new AlertView(null, null, "取消",
				mArrayUnion, this, AlertView.Style.ActionSheet, this);

		mAlertView.show();
	}

	@Override
	public void onDismiss(Object o) {

	}

	/**
	 * Starts at 0 to match the first union that loadUnion requests automatically, so picking that
	 * entry first sends no request.
	 */
	private int mLastPosition = 0;
	
	@Override
	public void onItemClick(Object o, int position) {
		// Both action sheets report here: o tells the save sheet from the union picker. Position -1
		// (cancel) is ignored.
		if(position != -1){
			if(o == mSaveAlertView){
				saveSharePic();
				mSaveAlertView.dismiss();
				mSaveAlertView =  null;
			}else{
				//不重复请求刷新
				if(position != mLastPosition){
					CODETYPE = CODE_UNION_TYPE;
					mUnionId = mDoctorUnions.get(position).getUnionId();
					getQRCode();
				}

				mLastPosition = position;
			}
		}

	}

	private void saveSharePic(){
		// The timestamp is taken before the permission request, so the file name reflects the tap,
		// not when permission was granted.
		mTs = Calendar.getInstance().getTimeInMillis();
		RequesPermission.requsetFileRW(this, new RequesPermission.RequestPermissionCallback() {
			@Override
			public void onResultPermission(boolean isGranted, boolean recovery, boolean rationale) {
				if(isGranted){
					final File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					// The directory is checked again after mkdirs, so a failed creation ends with
					// a toast instead of an exception when writing.
					if(!picDir.exists()){
						picDir.mkdirs();
					}
					if(!picDir.exists()){
						ToastUtil.showToast(mThis, "保存失败,请检查外置存储");
						return ;
					}
					File file = new File(picDir,"doctor_helper"+"_"+mTs+".jpg");

					View rootView = findViewById(R.id.content_layout);
					// The view must already be laid out, because createBitmap rejects zero width
					// or height. The bitmap has the view's current size in ARGB_8888.
					Bitmap ctxBmp = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(ctxBmp);
					rootView.draw(canvas);
					try {
						try (FileOutputStream fos = new FileOutputStream(file)) {
							// JPEG at quality 80. Try-with-resources closes the stream before the
							// success toast and the scan.
							ctxBmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
						}
						ToastUtil.showToast(mThis, "已保存至相册");

						// Asks the media scanner to index the new file so gallery apps can list
						// it.
						MediaScannerConnection.scanFile(DoctorQRInvitateActivity.this, new String[]{
								file.getAbsolutePath()
						}, null, null);
					} catch (Exception e) {
						// Write errors are printed and reported with the same toast as a missing
						// directory.
						e.printStackTrace();
						ToastUtil.showToast(mThis, "保存失败,请检查外置存储");
					}
				}

			}
		});

	}


	AlertView mSaveAlertView;
	/**
	 * The sheet has one item, so its only choice reaches onItemClick, which recognizes this sheet
	 * by identity and saves.
	 */
	public void alertSaveShow(View view){
		String[] items = new String[]{
				"保存图片"
		};
		// The activity serves as both item and dismiss listener, so both sheets share onItemClick.
		mSaveAlertView = new AlertView(null, null, "取消",
				items, this, AlertView.Style.ActionSheet, this);

		mSaveAlertView.show();
	}
}
