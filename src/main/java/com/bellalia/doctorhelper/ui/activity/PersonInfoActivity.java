/*
 * Shows the current user's avatar, name and phone and lets the user change the name or replace the
 * avatar. A tap on the name row opens EditNameActivity and shows the name it returns. A tap on the
 * avatar row opens a two-item action sheet whose choice, after a permission check, starts either
 * the camera or the in-app gallery. Both routes end in a crop whose output Uri, mNewPhotoUri,
 * survives recreation through the saved instance state, and onActivityResult dispatches on four
 * request codes to chain these steps. A finished crop is compressed and shown dimmed with a
 * progress ring while UploadEngine7Niu uploads it; on success the returned URL is posted to the
 * server and written into the locally stored HelperUser.
 */
package com.bellalia.doctorhelper.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.Cts;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.views.alertview.AlertView;
import com.bellalia.doctorhelper.views.alertview.OnDismissListener;
import com.bellalia.doctorhelper.views.alertview.OnItemClickListener;
import com.bellalia.doctorhelperlogin.model.bean.HelperUser;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.utils.CameraUtil;
import com.bellalia.imsdk.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener,OnItemClickListener,OnDismissListener  {
        /**
         * Request code for the name editor; onActivityResult matches on it, so it must stay
         * distinct from REQUEST_CODE_CAMERA (1002), REQUEST_CODE_PICK_CROP_PHOTO (2) and
         * REQUEST_CODE_CROP_PHOTO (3).
         */
        private final int EDIT_REQUEST_CODE = 1001;
        private static final String TAG = PersonInfoActivity.class.getSimpleName();

        private View basicInfo_avatar_layout;
        private ImageView mAvatarView;
        private View name_layout;
        private TextView name_value;
        private TextView tel_value;
    /**
     * Activity-private preferences, assigned on each getCameraFilePath call; remakeCameraPath
     * relies on it having been set there first.
     */
    private SharedPreferences mSp;
    AlertView mAlertView;
    private static final int REQUEST_CODE_CAMERA = 1002;
    /**
     * Ring shown over the avatar only while an upload runs; onUploadStart makes it visible and
     * onUploadComplete hides it again.
     */
    private DonutProgress mDonutProgress;



    @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.helper_activity_person_info);
                initView();
        }

        private void initView() {
                tv_title.setText("基本信息");
                name_layout = getViewById(R.id.name_layout);
                name_layout.setOnClickListener(this);
            mDonutProgress= (DonutProgress) getViewById(R.id.donut_progress);
                basicInfo_avatar_layout = getViewById(R.id.basicInfo_avatar_layout);
                basicInfo_avatar_layout.setOnClickListener(this);
                mAvatarView = (ImageView) getViewById(R.id.avatar_image);
                name_value = (TextView) getViewById(R.id.name_value);
                tel_value = (TextView) getViewById(R.id.tel_value);
                // Initial values come from JumpHelper; later changes update these views directly,
                // the name from the editor's result and the avatar after an upload.
                GlideUtils.loadCircle(this,JumpHelper.method.getUserHeadPic(),mAvatarView,R.drawable.ic_default_circle_head);
                name_value.setText(JumpHelper.method.getUserName());
                tel_value.setText(JumpHelper.method.getTelephone());

        }

        @Override
        public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.basicInfo_avatar_layout) {
                              alertShow(v);
                } else if (id == R.id.name_layout) {
                                // The shown name goes out as the "name" extra, and
                                // onActivityResult reads the edited value back under the same key.
                                Intent intent = new Intent(this, EditNameActivity.class);
                                intent.putExtra("name", name_value.getText().toString());
                                startActivityForResult(intent, EDIT_REQUEST_CODE);
                }
        }
    public void alertShow(View view) {
        // Item order fixes the positions onItemClick handles: index 0 starts the camera, index 1
        // the gallery; this activity is both the item-click and the dismiss listener.
        mAlertView = new AlertView(null, null, "取消",
                new String[]{"拍照", "从手机相册选择"}, this, AlertView.Style.ActionSheet, this);
        mAlertView.show();
    }

    @Override
    public void onItemClick(Object object, int position) {
        // Only positions 0 and 1 act, and -1 or any other value does nothing; each branch proceeds
        // only when the permission callback reports result true.
        if(position!=-1){
            if(position==0){
               RequesPermission.requsetCamera(mContext, new RequesPermission.RequestPermissionCallback() {
                   @Override
                   public void onResultPermission(boolean result, boolean isNeverAsk, boolean isRequried) {
                       if(result){
                           goCamera();
                       }
                   }
               });
            }else if(position==1){
                RequesPermission.requsetFileRW(mContext, new RequesPermission.RequestPermissionCallback() {
                    @Override
                    public void onResultPermission(boolean result, boolean isNeverAsk, boolean isRequried) {
                        if(result){
                            // The picked image comes back to onActivityResult under
                            // REQUEST_CODE_PICK_CROP_PHOTO.
                            CustomGalleryActivity.openUi(PersonInfoActivity.this,false, REQUEST_CODE_PICK_CROP_PHOTO);
                        }
                    }
                });
            }
        }
    }
    /**
     * Returns one persisted capture path and creates a random one only when none is stored, so
     * every capture writes to the same file and the path can still be read back in
     * onActivityResult after the activity was recreated.
     */
    private String getCameraFilePath() {
        mSp = getPreferences(MODE_PRIVATE);
        String cameraFilePath = mSp.getString("mCameraFilePath", null);
        if (cameraFilePath == null) {
            cameraFilePath = remakeCameraPath();
        }
        return cameraFilePath;
    }

    private String remakeCameraPath() {
        String cameraFilePath;
        cameraFilePath = FileUtil.getRandomImageFilePath();
        // apply() writes to disk asynchronously but updates the in-memory value at once, so the
        // next getString already sees this path.
        mSp.edit().putString("mCameraFilePath", cameraFilePath).apply();
        return cameraFilePath;
    }
    private void goCamera() {
        String cameraFilePath = getCameraFilePath();

        // Covers a null path from FileUtil.getRandomImageFilePath: the user gets a retry toast and
        // the camera is not started.
        if (cameraFilePath == null) {
            ToastUtil.showToast(mThis, "出现了一点问题,请稍后重试");
            return;
        }
        Uri pathUri=null;
        Log.d("TAG",RequesPermission.getPackageName(mContext));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pathUri = FileProvider.getUriForFile(mContext, RequesPermission.getPackageName(mContext)+".fileProvider",
                    new File(cameraFilePath));
        } else {
            pathUri = Uri.fromFile(new File(cameraFilePath));
        }
        CameraUtil.captureImage(this, pathUri, REQUEST_CODE_CAMERA);
    }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.w(TAG, "onActivityResult():requestCode:" + requestCode + ",resultCode:" + resultCode);
                if(requestCode == EDIT_REQUEST_CODE) {
                        if (resultCode == RESULT_OK) {
                                name_value.setText(data.getStringExtra("name"));
                        }
                } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
                    if(resultCode!=RESULT_OK){
                        return;
                    }
                    // The in-app gallery returns chosen paths in the "allPath" extra; a missing or
                    // empty array ends the flow quietly, and only the first path is cropped.
                    String[] mAllPath = data.getStringArrayExtra("allPath");
                    if(mAllPath==null||mAllPath.length==0){
                        return;
                    }
                    //属于我们的图库
                    Uri pathUri=null;
                    String path=mAllPath[0];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pathUri = FileProvider.getUriForFile(mContext, RequesPermission.getPackageName(mContext)+".fileProvider",
                                new File(path));
                    } else {
                        pathUri = Uri.fromFile(new File(path));
                    }
                    // Each crop gets a fresh output Uri kept in mNewPhotoUri, which the crop
                    // branch and executeUploadAvatarTask read later.
                    mNewPhotoUri = com.bellalia.doctorhelper.utils.CameraUtil.getOutputMediaFileUri(this, 1);
                    // The result returns as REQUEST_CODE_CROP_PHOTO; the camera branch below
                    // passes the same crop arguments, so both sources are cropped alike.
                    com.bellalia.doctorhelper.utils.CameraUtil.cropImage(this, pathUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);

                } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
                        if (resultCode == RESULT_OK) {//头像裁切完成
                                // With no output Uri the crop-failed toast is shown instead of
                                // uploading.
                                if (mNewPhotoUri != null) {
                                        Log.e(TAG,"mNewPhotoUri:" + mNewPhotoUri);
                                        executeUploadAvatarTask();
                                } else {
                                        ToastUtil.showToast(this, R.string.c_crop_failed);
                                }
                        }
                }else if(requestCode == REQUEST_CODE_CAMERA){
                    if(resultCode!=RESULT_OK){
                        return;
                    }
                    // The camera wrote to the persisted path handed over in goCamera; reading it
                    // again from preferences rather than from a field keeps this working after
                    // recreation.
                    String[] mAllPath = new String[]{getCameraFilePath()};
                    if(mAllPath.length==0){
                        return;
                    }
                    Uri pathUri=null;
                    String path=mAllPath[0];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pathUri = FileProvider.getUriForFile(mContext, RequesPermission.getPackageName(mContext)+".fileProvider",
                                new File(path));
                    } else {
                        pathUri = Uri.fromFile(new File(path));
                    }
                    mNewPhotoUri = com.bellalia.doctorhelper.utils.CameraUtil.getOutputMediaFileUri(this, 1);
                    com.bellalia.doctorhelper.utils.CameraUtil.cropImage(this, pathUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);

                }else {
                        super.onActivityResult(requestCode, resultCode, data);
                }
        }


        private void executeUploadAvatarTask() {
                // The crop output Uri's path component is treated as a local file path; if nothing
                // exists there the method returns without any message.
                File file = new File(mNewPhotoUri.getPath());
            Log.e(TAG, "file:" + file);
                if (!file.exists()) {
                        return;
                }
                File newFile= null;
                try {
                        // The compressed copy (quality argument 50) is what gets previewed and
                        // uploaded; a FileNotFoundException abandons the upload with a failure
                        // toast.
                        newFile = com.bellalia.doctorhelper.utils.FileUtil.compressImageToFile(file.getPath(), 50);
                } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(this, R.string.upload_avatar_failed);
                        return;
                }

                UploadEngine7Niu.UploadObserver7Niu uploadObserver = new UploadEngine7Niu.UploadObserver7Niu() {
                        @Override
                        public void onUploadSuccess(String url) {
                                // Restores the avatar view with the uploaded URL first, then
                                // setHeadPicToServer saves the URL to the profile and the local
                                // user.
                                onUploadComplete(url);
                                setHeadPicToServer(url);
                        }

                        @Override
                        public void onUploadFailure(String message) {
                               mDialog.dismiss();
                                ProgressDialogUtil.dismiss(mDialog);
                                // The saved avatar shows again in place of the dimmed preview.
                                onUploadComplete(JumpHelper.method.getUserHeadPic());
                                ToastUtil.showToast(PersonInfoActivity.this, R.string.upload_avatar_failed);
                        }
                };
                UploadEngine7Niu.UploadProgress7Niu uploadProgress = new UploadEngine7Niu.UploadProgress7Niu() {
                        @Override
                        public void onProgress(double percent) {
                                onUploadProgress(percent);
                        }
                };
                // Preview and ring go up before the upload is started, so progress callbacks land
                // on a visible ring.
                onUploadStart(newFile);
                UploadEngine7Niu.uploadFileCommon(newFile.getPath(), uploadObserver,"avatar", uploadProgress);

        }
    protected void onUploadStart(File newFile) {
        // Dimmed to 0.4 as an in-progress hint; onUploadComplete resets it to 1 on both success
        // and failure.
        mAvatarView.setAlpha(0.4f);
        Glide.with(this)
                .load(newFile)
                .placeholder(R.drawable.ic_default_circle_head)
                .error(R.drawable.ic_default_circle_head)
                .transform(new CenterCrop(), new GlideCircleHoopTransform(this))
                .into(mAvatarView);
        mDonutProgress.setVisibility(View.VISIBLE);
    }
    protected void onUploadProgress(double percent) {
        // The engine reports a fraction; 0.375, for example, becomes 37 because the int cast
        // truncates.
        int progress = (int) (percent * 100);
        mDonutProgress.setProgress(progress);
    }
    protected void onUploadComplete(String url) {
        updateAvatar(url);
        mAvatarView.setAlpha(1f);
        mDonutProgress.setVisibility(View.GONE);
    }
    /**
     * Only loads the given URL into the view; the no-argument updateAvatar below is a separate
     * method that posts mHeadServerUrl to the server.
     */
    protected void updateAvatar(String url) {
        GlideUtils.loadCircleHead(this, url, mAvatarView);
    }


        protected static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
        protected static final int REQUEST_CODE_CROP_PHOTO = 3;
        protected Uri mNewPhotoUri;
        /**
         * Holds the last uploaded avatar URL between setHeadPicToServer and the server callback
         * that copies it into the stored user.
         */
        protected String mHeadServerUrl;
    protected void setHeadPicToServer(String url) {
        mHeadServerUrl=url;
        updateAvatar();
    }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
                // The crop result may reach a recreated instance, so the output Uri is saved here
                // and read back in onRestoreInstanceState under the same key.
                outState.putParcelable("mNewPhotoUri", mNewPhotoUri);
        }

        @Override
        protected void onRestoreInstanceState(Bundle savedInstanceState) {
                super.onRestoreInstanceState(savedInstanceState);
                mNewPhotoUri = savedInstanceState.getParcelable("mNewPhotoUri");
        }

        public void updateAvatar() {
                // The local user record gets mHeadServerUrl once the server has taken it.
                QuiclyHttpUtils.createMap().post().put("image", mHeadServerUrl).request(Cts.API_COMMON_BASE_URL+"assistant/assistant/updateAssistant",BaseResponse.class,new QuiclyHttpUtils.Callback<BaseResponse>() {
                        @Override
                        public void call(boolean isSuccess, BaseResponse response, String txt) {
                                // The dialog is dismissed on both outcomes; on failure only the
                                // server text is toasted and the stored user keeps its old image.
                                ProgressDialogUtil.dismiss(mDialog);
                                if (!isSuccess) {
                                        ToastUtil.showToast(PersonInfoActivity.this, txt);
                                        return;
                                }
                                // On success the stored HelperUser gets the new image, is synced,
                                // and is written back under DcUserDB.USER_KEY.
                                HelperUser helperUser = DcUserDB.getUser(HelperUser.class);
                                helperUser.image = mHeadServerUrl;
                                helperUser.sync();
                                DcUserDB.getUserHandle(HelperUser.class).edit(DcUserDB.USER_KEY).resetUser(helperUser).commit();
                        }
                });
        }


    /**
     * Nothing happens when the sheet closes; the method exists only to satisfy OnDismissListener.
     */
    @Override
    public void onDismiss(Object object) {

    }
}
