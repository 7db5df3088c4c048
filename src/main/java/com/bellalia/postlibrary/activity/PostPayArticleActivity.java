/*
 * Drives an Android screen for composing a paid or gated post with a title, a free guide text, a
 * paid body and either images or one video, then publishing it or updating it on the server.
 * onCreate reads all publish parameters from the launch Intent into one UnionSendModel, builds the
 * views, refills them from the Intent and otherwise restores a saved draft of the paid body.
 * Pressing publish validates both texts, may ask for confirmation, and uploads local media through
 * WechatPickerView, which calls back onStart, onNext for each item and onComplete. Once uploads
 * are done, sendArticle fills the model and commit posts it. Back returns the current texts and
 * media to the caller, and onDestroy saves the paid body as a draft.
 */
package com.bellalia.postlibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ChatFaceView;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.utils.FileUtil;
import com.bellalia.postlibrary.Constants;
import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.base.HelperBase;
import com.bellalia.postlibrary.model.PostEvent;
import com.bellalia.postlibrary.model.UnionPlatForm;
import com.bellalia.postlibrary.model.UnionSendModel;
import com.bellalia.postlibrary.model.UnionSendModelContent;
import com.bellalia.postlibrary.model.UnionVideo;
import com.bellalia.postlibrary.model.VideoModel;
import com.bellalia.postlibrary.utils.DraftPreferencesManager;
import com.bellalia.postlibrary.utils.WeiBoContentTextUtil;
import com.bellalia.postlibrary.views.MessageDialog;
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.VideoInfoModel;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.activation.MimetypesFileTypeMap;

import org.greenrobot.eventbus.EventBus;

public class PostPayArticleActivity extends BaseActivity implements View.OnClickListener, PhotoUploadInterface, SessionGroup.SessionGroupCallback {
    private EditText edit_title, input_guid_content, input_pay_content;

    private Context mContext;
    private ImageView btn_topic, btn_face;
    private TextView pay_content_desp, guid_content_desp;
    private LinearLayout layout_operation;
    private ChatFaceView mChatFaceView;
    private View top_split_line;
    /**
     * These two constants are not read anywhere in this class; the platform type sent is one of
     * the ASSISTANT_* values below.
     */
    private static final int UnionPlatFormType = 2;//联合数据类型
    private static final int PersonPlatFormType = 3;//个人数据类型
    /**
     * Post type from the "type" extra, 2 by default; the values 3 and 4 change the hint texts in
     * initView.
     */
    private int mType;
    private WechatPickerView wechatPickerView;
    /**
     * Chosen in prepareCommonParam: 5 when at least one platform id was passed, otherwise 4.
     */
    private int mPlatformType;//4:助手个人发帖 / 5:助手联合发帖
    private int mAppClient;
    private UnionSendModel mSendModel;

    private String mColumnId;
    private String mColumnName;
    private String mCreateId;

    private static final int ASSISTANT_PERSON_PLAT_TYPE = 4;//  助手个人发帖
    private static final int ASSISTANT_UNION_PLAT_TYPE = 5;//  助手联合发帖
    private static final int APP_TYPE = 2;
    private static final int APP_BODY_TYPE = 1;
    private static final int APP_STATUS = 2;
    private static final int APP_SOURCE = 6;
    /**
     * Read from the "video" extra in initView, before loadLastPageImg uses it to decide between
     * video and image restore.
     */
    private boolean isVideo;
    private static final int REQUEST_TOPIC = 1102;
    private String mDoctorId;
    private String mId;
    private boolean isEdit;
    /**
     * Platform ids from the launch Intent; its toString() is also part of the draft key, so the
     * same selection finds the same draft.
     */
    private ArrayList<String> selectedList;
    private String mFrom = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_pay_article);
        mContext = this;
        // Order matters: prepareCommonParam sets mType, which initView reads, and initView binds
        // the views and sets isVideo, which loadLastPageImg needs.
        prepareCommonParam();
        initView();
        loadLastPageImg();
        // When the caller passed "content", that text wins and the stored draft is not loaded over
        // it.
        if (!getIntent().hasExtra("content")) recoverDraft();
    }


    private void prepareCommonParam() {
        // The "plateformIds" extra must be present, because its size is read next with no null
        // check.
        selectedList = getIntent().getStringArrayListExtra("plateformIds");
        List<UnionPlatForm> plantFormList = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            UnionPlatForm unionPlatForm = new UnionPlatForm();
            unionPlatForm.setPlatformId(selectedList.get(i));
            plantFormList.add(unionPlatForm);
        }
        mSendModel = new UnionSendModel();
        mColumnId = getIntent().getStringExtra("columnId");
        mColumnName = getIntent().getStringExtra("columnName");
        mCreateId = getIntent().getStringExtra("createId");
        mDoctorId = getIntent().getStringExtra("authorId");
        mId = getIntent().getStringExtra("id");
        mFrom = getIntent().getStringExtra("from");
        mSendModel.setColumnId(mColumnId);
        mSendModel.setColumnName(mColumnName);
        // "amount" must hold a decimal integer string; Integer.valueOf throws
        // NumberFormatException on null or non-numeric text.
        mSendModel.setCharge(Integer.valueOf(getIntent().getStringExtra("amount")));
        mSendModel.setIsVipFree(getIntent().getBooleanExtra("isVipFree", false));
        mType = getIntent().getIntExtra("type", 2);

        // For example, two ids give two UnionPlatForm entries, so the post goes out as a union
        // post of type 5; an empty list gives a personal post of type 4.
        if (plantFormList.size() > 0) {
            mPlatformType = ASSISTANT_UNION_PLAT_TYPE;//  助手联合发帖
        } else {
            mPlatformType = ASSISTANT_PERSON_PLAT_TYPE;//  助手个人发帖
        }
        mSendModel.setPlatformType(mPlatformType);

        mSendModel.setType(mType);
        mSendModel.setSource(APP_SOURCE);

        mSendModel.setRoutingKey("community");
        mSendModel.setBodyType(APP_BODY_TYPE);

        mSendModel.setPlatform(plantFormList);
        mSendModel.setAuthorId(mDoctorId);
        mSendModel.setCreateId(mCreateId);
        mSendModel.setId(mId);
        // The selected column list is passed through as it is, and only when the caller supplied
        // it.
        if (getIntent().hasExtra("selectColumn")) {
            mSendModel.columnInfoList = getIntent().getParcelableArrayListExtra("selectColumn");
        }


    }


    /**
     * Refills the form from the keys that returnPage writes ("content", "guid_content",
     * "picList"), so a round trip through the calling screen keeps the user's input.
     */
    private void loadLastPageImg() {

        Intent intent = getIntent();
        if (getIntent().hasExtra("content")) {
            String content = getIntent().getStringExtra("content");
            input_pay_content.setText(content);
        }
        if (getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
            edit_title.setText(title);
        }

        if (getIntent().hasExtra("guid_content")) {
            String guid_content = getIntent().getStringExtra("guid_content");
            input_guid_content.setText(guid_content);
        }

        ArrayList<String> picList = getIntent().getStringArrayListExtra("picList");
        // A video is rebuilt as a single picker item whose upload id is the existing video URL and
        // whose local path is empty, so onNext treats it as already uploaded.
        if (isVideo) {
            if (getIntent().getSerializableExtra("videoInfo") != null) {
                VideoModel videoModel = (VideoModel) getIntent().getSerializableExtra("videoInfo");
                VideoInfoModel model = new VideoInfoModel();
                if(videoModel.getCover()!=null)
                    model.localFirstFrame = videoModel.getCover();
                model.url = videoModel.getUrl();
                model.suffix = videoModel.getSuffix();
                model.type = videoModel.getType();
                model.firstFrame = videoModel.getFirstFrame();
                // Size and duration are stored as strings here; convertVideoBean later parses them
                // back with Long.parseLong.
                model.size = videoModel.getSize()+"";
                model.longTime = videoModel.getTime() + "";
                ArrayList<WechatPickerModel> dataList = new ArrayList<>();
                WechatPickerModel wechatPickerModel = new WechatPickerModel();
                wechatPickerModel.setUploadId(videoModel.getUrl());
                wechatPickerModel.localPath = "";
                wechatPickerModel.fileType = WechatPickerModel.FILE_TYPE_VIDEO;
                wechatPickerModel.setVideoInfo(model);
                dataList.add(wechatPickerModel);
                wechatPickerView.getAddAdapter().setData(dataList);
            }
        } else {
            ArrayList<String> imgs = intent.getStringArrayListExtra("picList");
            if (imgs != null) {
                wechatPickerView.getAddAdapter().addImageDatas(picList);
            }
        }
        CommonUtils.hideKeyboard(this);
    }

    /**
     * Binds the header and input views, hooks up the emoji panel and the media picker, and picks
     * hint texts by post type.
     */
    private void initView() {
        tv_title.setText("发帖");
        btn_right.setText("发布");
        btn_right.setVisibility(View.VISIBLE);
        btn_right = getViewById(R.id.btn_right);
        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        top_split_line = getViewById(R.id.top_split_line);
        top_split_line.setVisibility(View.GONE);
        // Starts with the publish button disabled; EditChangedListener enables it once both texts
        // are non-empty.
        reSetRightBtn("", "");
        guid_content_desp = getViewById(R.id.guid_content_desp);
        pay_content_desp = getViewById(R.id.pay_content_desp);
        input_guid_content = getViewById(R.id.input_guid_content);
        input_guid_content.addTextChangedListener(new EditChangedListener(input_guid_content));

        input_pay_content = getViewById(R.id.input_pay_content);
        input_pay_content.addTextChangedListener(new EditChangedListener(input_pay_content));

        btn_face = getViewById(R.id.btn_face);
        btn_face.setOnClickListener(this);

        btn_topic = getViewById(R.id.btn_topic);
        btn_topic.setOnClickListener(this);

        edit_title = getViewById(R.id.edit_title);
        layout_operation = getViewById(R.id.layout_operation);
        layout_operation.setVisibility(View.GONE);

        mChatFaceView = getViewById(R.id.chat_face_view);
        mChatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
            @Override
            public void onNormalFaceClick(SpannableString spannableString) {
                // The emoji is inserted at the cursor of whichever content field has focus; the
                // title field never receives it.
                if (input_pay_content.hasFocus()) {
                    input_pay_content.getText().insert(input_pay_content.getSelectionStart(), spannableString);
                }
                if (input_guid_content.hasFocus()) {
                    input_guid_content.getText().insert(input_guid_content.getSelectionStart(), spannableString);
                }
            }

            @Override
            public void onGifFaceClick(String gifName) {

            }
        });
        wechatPickerView = findViewById(R.id.photo_add_view);
        wechatPickerView.setUiAndListener(this, this);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isVideo = getIntent().getBooleanExtra("video", false);
        mAppClient = getIntent().getIntExtra("app_client", Constants.CLIENT_DOCTOR_HELPER_TYPE);
        // Types 3 and 4 replace the layout's hint texts; any other type keeps them.
        if (mType == 3) {
            guid_content_desp.setText("请输入引导用户成为会员的内容");
            pay_content_desp.setText("请输入用户需要成为会员的内容");
        } else if (mType == 4) {
            guid_content_desp.setText("请输入引导用户成为粉丝的内容");
            pay_content_desp.setText("请输入用户已成为粉丝查看的内容");
        }

        /**
         * 标题获得焦点时隐藏操作栏
         */
        edit_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layout_operation.setVisibility(View.GONE);
                } else {
                    layout_operation.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onStart(int pos) {//开始上传
        ProgressDialogUtil.show(mDialog);
    }
    /**
     * Set to false when a picked video cannot be read; after that, every later upload callback
     * also dismisses the progress dialog.
     */
    boolean ok = true;
    @Override
    public void onNext(final int pos, final WechatPickerModel model, final PhotoStateInterface updateInterface) {//上传单个文件

        if (model == null) {
            updateInterface.onComplete(pos, false, null, model);
            return;
        }
        String uplaodPath = model.localPath;
        //本地文件需要上传
        if (!TextUtils.isEmpty(uplaodPath) && !uplaodPath.startsWith("http")) {
            // A video is uploaded only after its first frame has a remote id; uploadCache uploads
            // the frame first and then calls onNext again for the video file.
            if (model.isVideo()) {
                try {
                    if(TextUtils.isEmpty(model.getVideoInfo().firstFrame)){
                        uploadCache(pos, model, updateInterface);
                        return ;
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(this, "不支持该文件类型");
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    ok = false;
                    return ;
                }
            } else {
                try {
                    File file = new File(uplaodPath);
                    // MimetypesFileTypeMap derives the type from the file name's extension, so a
                    // ".gif" file is uploaded uncompressed and every other image is compressed at
                    // quality 80 first.
                    MimetypesFileTypeMap mime = new MimetypesFileTypeMap();
                    String mimetype = mime.getContentType(file);
                    if (!"image/gif".equals(mimetype)) {
                        uplaodPath = FileUtil.compressImage(uplaodPath, 80);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            UploadEngine7Niu.uploadFileCommon(uplaodPath, new UploadEngine7Niu.UploadObserver7Niu() {
                @Override
                public void onUploadSuccess(String uid) {
                    Log.e("uploadFileCommon", "onUploadSuccess" + uid);
                    updateInterface.onComplete(pos, true, uid, model);
                    if (!ok && null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }

                @Override
                public void onUploadFailure(String msg) {
                    Log.e("uploadFileCommon", "onUploadFailure" + msg);
                    updateInterface.onComplete(pos, false, null, model);
                    if (!ok && null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            }, "community", new UploadEngine7Niu.UploadProgress7Niu() {
                @Override
                public void onProgress(double percent) {
                    // Progress comes as a fraction and is scaled to a whole percent, for example
                    // 0.42 gives 42.
                    updateInterface.onProgress((int)(percent*100),model);
                }
            });

        } else {//不需要上传的图片也要回调 表明上传完成
            // Items that need no upload still report completion, with success false and no id, so
            // the picker's count of finished items keeps moving.
            updateInterface.onComplete(pos, false, null, model);
            if (!ok && null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Saving here also runs after a successful publish, when commit has already cleared the
        // paid body, so an empty draft is stored.
        saveDraft();
        super.onDestroy();

    }

    private void saveDraft() {
        // Drafts are kept per user, so nothing is saved when no one is logged in.
        if(!JumpHelper.method.isLogin()){
            return;
        }
        // The key combines post type, platform type and the selected ids; for example, type 2,
        // platform type 5 and ids [a, b] use "2", "5" and "[a, b]". Only the paid body is stored.
        DraftPreferencesManager.getInstance(getApplicationContext()).switchSP(JumpHelper.method.getUserId())
                .put(DraftPreferencesManager.assembUnionTopicDraftKey(mSendModel.getType(), mSendModel.getPlatformType() + "", selectedList.toString()),
                        input_pay_content.getText().toString());
    }

    private void recoverDraft() {
        String draftKey = DraftPreferencesManager.assembUnionTopicDraftKey(mSendModel.getType(), mSendModel.getPlatformType() + "", selectedList.toString());
        String content = DraftPreferencesManager.getInstance(getApplicationContext()).switchSP(JumpHelper.method.getUserId()).get(draftKey);
        if (!TextUtils.isEmpty(content)) {
            // The stored text is run through getEditContent so topic labels are rendered again as
            // they were shown in the editor.
            input_pay_content.setText(WeiBoContentTextUtil.getEditContent(content, mContext));
        }
    }

    /**
     * Makes sure a video's first frame has a remote id before the video itself is uploaded. On
     * success the returned id is written into firstFrame, and calling onNext again then skips this
     * step and uploads the video. On failure the item is reported as not uploaded.
     */
    private void uploadCache(int pos, WechatPickerModel model, final PhotoStateInterface updateInterface) {
        if (!TextUtils.isEmpty(model.getVideoInfo().firstFrame)) {
            onNext(pos, model, updateInterface);
        } else {
            UploadEngine7Niu.uploadFileCommon(model.getVideoInfo().localFirstFrame, new UploadEngine7Niu.UploadObserver7Niu() {
                @Override
                public void onUploadSuccess(String s) {
                    model.getVideoInfo().firstFrame = s;
                    onNext(pos, model, updateInterface);
                }

                @Override
                public void onUploadFailure(String s) {
                    updateInterface.onComplete(pos, false, null, model);
                }
            }, "community");
        }
    }

    /**
     * Collects remote addresses in picker order. An uploaded item gives its uploadId, an item that
     * was never uploaded gives its localPath if that is already an "http" URL, and anything else
     * is skipped.
     */
    private List<String> getImgUrls(List<WechatPickerModel> list) {
        List<String> imgUrls = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return imgUrls;
        }
        for (int i = 0; i < list.size(); i++) {
            WechatPickerModel model = list.get(i);
            if (model != null && !TextUtils.isEmpty(model.uploadId)) {
                imgUrls.add(model.uploadId);
            } else {
                if (model.localPath != null && model.localPath.startsWith("http")) {
                    imgUrls.add(model.localPath);
                }
            }
        }
        return imgUrls;
    }


    @Override
    public void onComplete(int compeletePos, List<WechatPickerModel> modleList) {//所有文件上传的回调
        List<WechatPickerModel> wechatPickerModelList = modleList;
        // The failure branch is taken when compeletePos is below the number of items that needed
        // uploading; for example, with two local files and one remote URL, a compeletePos of 1
        // shows the failure toast.
        if (compeletePos < countLocalPic(wechatPickerModelList)) {
            String tittle = wechatPickerView.getAddAdapter().isVideo() ? "视频上传失败,请重试" : "图片上传失败,请重试";
            ToastUtil.showToast(mContext, tittle);
            ProgressDialogUtil.dismiss(mDialog);
            return;
        }


        //所有文件上传完成
        sendArticle(wechatPickerModelList.get(0).getVideoInfo(), getImgUrls(wechatPickerModelList));
    }

    /**
     * Returns how many items have a local path that needs uploading: the list size minus the items
     * whose path is empty or starts with "http".
     */
    private int countLocalPic(List<WechatPickerModel> modleList) {
        //找到未完成的item
        int count = 0;
        for (WechatPickerModel model : modleList) {
            if (TextUtils.isEmpty(model.localPath) || model.localPath.startsWith("http")) {
                count++;
            }
        }
        return modleList.size() - count;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_face) {//打开表情操作界面
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the emoji panel opens so the two do not cover the
            // screen at the same time.
            imm.hideSoftInputFromWindow(input_pay_content.getWindowToken(), 0);
            changeChatFaceView(true);
        } else if (id == R.id.btn_topic) {
            Intent intent = new Intent(this, UnionTopicActivity.class);
            // The chosen topic comes back in onActivityResult under REQUEST_TOPIC.
            startActivityForResult(intent, REQUEST_TOPIC);
        } else if (id == R.id.btn_left) {
            CommonUtils.hideKeyboard(PostPayArticleActivity.this);
            returnPage();
        } else if (id == R.id.btn_right) {
            rightClick();
        }
    }

    /**
     * Both texts are trimmed only for this check, so text made of spaces counts as empty. The
     * guide text is checked first, then the paid body.
     */
    public void rightClick() {
        CommonUtils.hideKeyboard(PostPayArticleActivity.this);
        String paycontent = input_pay_content.getText().toString().trim();
        String guidContent = input_guid_content.getText().toString().trim();

        if (TextUtils.isEmpty(guidContent)) {
            ToastUtil.showToast(this, R.string.please_input_guid_content);
            return;
        }
        if (TextUtils.isEmpty(paycontent)) {
            ToastUtil.showToast(this, R.string.please_input_article_content);
            return;
        }
        // On the doctor-helper client the post is sent for a doctor's review, so the user confirms
        // first; "再次编辑" only closes the dialog.
        if (mAppClient == Constants.CLIENT_DOCTOR_HELPER_TYPE) {
            final MessageDialog messageDialog = new MessageDialog(this, null, "确定", "再次编辑", "患教文章编辑完成，确认发送给医生审核?");
            messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageDialog.dismiss();
                    sendArticle();
                }
            });
            messageDialog.setBtn2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.show();
        } else {
            sendArticle();
        }
    }

    private void sendArticle() {
        mDialog.show();
        // When startUpload returns true the upload is running and publishing continues in
        // onComplete; when it returns false there is nothing to upload and the post is sent right
        // away.
        if (!wechatPickerView.startUpload()) {//返回值表示是否需要上传操作
            List<WechatPickerModel> wechatPickerModelList = wechatPickerView.getDatas();
            sendArticle(wechatPickerModelList.isEmpty() ? null : wechatPickerModelList.get(0).getVideoInfo(), getImgUrls(wechatPickerModelList));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker gets the first chance at every result; only results it does not handle reach
        // the topic case.
        if (wechatPickerView.onActivityResult_2(requestCode, resultCode, data)) {//wechatPickerView处理完返回true,否则返回false
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TOPIC:
                    String topicName = data.getStringExtra("name");
                    // A trailing space follows the topic name so the next typed text starts apart
                    // from the label.
                    insertText(topicName + " ");
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down outside the emoji panel's bounds hides the panel; the event is still
        // passed on normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!inRangeOfView(ev)) {
                mChatFaceView.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when the event's x and y fall inside the panel's on-screen rectangle, edges
     * included.
     */
    public boolean inRangeOfView(MotionEvent ev) {
        int[] location = new int[2];
        mChatFaceView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x
                || ev.getX() > (x + mChatFaceView.getWidth())
                || ev.getY() < y
                || ev.getY() > (y + mChatFaceView.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Fills the model with the texts and media and sends it. The title is trimmed, but the summary
     * and body keep their whitespace.
     */
    private void sendArticle(VideoInfoModel videoInfoModel, List<String> modelList) {

        String guidContent = input_guid_content.getText().toString();
        mSendModel.setTitle(edit_title.getText().toString().trim());
        mSendModel.setSummary(guidContent);
        String payContent = input_pay_content.getText().toString();
        mSendModel.setBody(payContent);
        // Content type 3 carries picture URLs, 5 carries one video, and 3 with no content object
        // is used when there are no media at all.
        if (videoInfoModel == null && !modelList.isEmpty()){
            UnionSendModelContent unionSendModelContent = new UnionSendModelContent();
            unionSendModelContent.setPics(modelList);
            mSendModel.setContent(unionSendModelContent);
            mSendModel.setContentType(3);
        }else if (videoInfoModel != null){
            UnionSendModelContent unionSendModelContent = new UnionSendModelContent();
            unionSendModelContent.setVideo(convertVideoBean(videoInfoModel));
            mSendModel.setContent(unionSendModelContent);
            mSendModel.setContentType(5);
        }else{
            mSendModel.setContentType(3);
        }
        // Topic labels from the guide text come first, then those from the paid body; the same
        // name found in both is kept twice.
        List<String> topicNames = WeiBoContentTextUtil.getLabels(guidContent);
        List<String> paymentTopicNames = WeiBoContentTextUtil.getLabels(payContent);
        List<String> allTopicName = new ArrayList<>();
        allTopicName.addAll(topicNames);
        allTopicName.addAll(paymentTopicNames);
        mSendModel.setTopicNames(allTopicName);

        commit();
    }

    /**
     * The cover prefers the uploaded frame id, then the local frame path, then an empty string.
     * Size and duration must be numeric strings, or Long.parseLong throws NumberFormatException.
     */
    private UnionVideo convertVideoBean(VideoInfoModel bean) {
        UnionVideo video = new UnionVideo();
        if(bean.firstFrame != null)
            video.setCover(bean.firstFrame);
        else if(bean.localFirstFrame != null)
            video.setCover(bean.localFirstFrame);
        else
            video.setCover("");
        video.setSize(Long.parseLong(bean.size));
        video.setSuffix(bean.suffix);
        video.setTime(Long.parseLong(bean.longTime));
        video.setUrl(bean.url);
        return video;
    }

    String commitUrl = "";
    private void commit() {
        // An edit goes to the update endpoint and sends the client id as the app source; a new
        // post goes to publish with an empty app source.
        if (isEdit) {
            commitUrl = BaseAction.getCommonURL("assistant/agent/update");
            mSendModel.setAppSource(mAppClient + "");
        } else {
            commitUrl = BaseAction.getCommonURL("assistant/agent/publish");
            mSendModel.setAppSource("");
        }
        QuiclyHttpUtils.createMap().setRequestJson(mSendModel)
                .request(commitUrl, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {

            @Override
            public void call(boolean isSuccess, BaseResponse baseResponse, String msg) {
                // With no response object no message is shown, but the dialog is still dismissed
                // below.
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        ToastUtil.showToast(mContext, "发布成功");
                        refreshColumn();
                        if (null != input_pay_content) {
                            // Clearing the body here means the draft saved in onDestroy is empty
                            // after a successful publish.
                            input_pay_content.setText("");
                        }
                    } else {
                        ToastUtil.showToast(mContext, baseResponse.getResultMsg());
                    }
                }
                dismissDialog();
            }
        });
    }

    /**
     * Posts a finish event and a refresh event for other screens, then decides whether this screen
     * closes now or after a chat group is created.
     */
    private void refreshColumn() {
        //通知发布完成
        EventBus.getDefault().post(new PostEvent(PostEvent.TYPE_FINISH));
        EventBus.getDefault().post(new SendEvent("refresh_assistant_pend_item"));

        // When opened from "TeachArticleActivity" by the doctor-helper client, a group with the
        // author doctor is created, and onGroupInfo or onGroupInfoFailed closes the screen. With
        // another client on that path, the activity stays open.
        if ("TeachArticleActivity".equals(mFrom)) {
            if (mAppClient == Constants.CLIENT_DOCTOR_HELPER_TYPE) {
                SessionGroup sessionGroup = new SessionGroup(this);
                sessionGroup.setCallback(this);
                List<String> doctorIds = new ArrayList<>();
                doctorIds.add(mDoctorId);
                sessionGroup.createGroup(doctorIds, "2" + "_" + "3");
            }

        } else {
            finish();
        }
    }

    public void insertText(String tagString) {
        if (input_pay_content.hasFocus()) {
            insertTxtToView(input_pay_content, tagString);
        }
        if (input_guid_content.hasFocus()) {
            insertTxtToView(input_guid_content, tagString);
        }
    }

    /**
     * A cursor inside the text inserts there; a cursor at the end or at -1 appends. The whole text
     * is then re-rendered through getEditContent, and the cursor moves to the end.
     */
    private void insertTxtToView(EditText editText, String tagString) {
        int index = editText.getSelectionStart();
        Editable editable = editText.getEditableText();
        if (index >= 0 && index < editable.length()){
            editable.insert(index, tagString);
        }else{
            editable.append(tagString);
        }
        editText.setText(WeiBoContentTextUtil.getEditContent(editText.getText().toString(),this));
        editText.setSelection(editText.getText().length());
    }

    private void changeChatFaceView(boolean show) {
        // The expression reads as (visible != GONE) == show, so it returns early when the panel is
        // already in the requested state; for example, a visible panel with show true returns.
        if (mChatFaceView.getVisibility() != View.GONE == show) {
            return;
        }
        if (show) {
            mChatFaceView.setVisibility(View.VISIBLE);
        } else {
            mChatFaceView.setVisibility(View.GONE);
        }
    }
    public void hideChatFaceView() {
        changeChatFaceView(false);
    }




    @Override
    public void onGroupInfo(GroupInfo2Bean.Data team, int commitCode) {
        // Opens the newly created group chat for the returned group id before closing this screen.
        HelperBase.ins().mHelperAction.goChatGroup(mContext,team.gid);
        finish();
    }

    @Override
    public void onGroupInfoFailed(String msg) {
        finish();
    }



    /**
     * Publishing is enabled only when both the paid body and the guide text are non-empty, and the
     * button text changes color to match.
     */
    private void reSetRightBtn(String content, String guidContent) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(guidContent)) {
            btn_right.setTextColor(getResources().getColor(R.color.cm_title_side_text_color));
            btn_right.setEnabled(true);
        } else {
            btn_right.setTextColor(getResources().getColor(R.color.support_color));
            btn_right.setEnabled(false);
        }
    }

    /**
     * One listener type serves both content fields; whichever field changes, it re-reads both
     * texts, so the stored EditText is not used.
     */
    class EditChangedListener implements TextWatcher {
        private EditText editId = null;

        public EditChangedListener(EditText editId) {
            super();
            this.editId = editId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = input_pay_content.getText()
                    .toString().trim();

            String guidContent = input_guid_content.getText().toString()
                    .trim();
            reSetRightBtn(content, guidContent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnPage();
            // Back is handled fully by returnPage, which closes the activity, so the system
            // default is not run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Sends the texts, each item's local path and the video flag back to the caller with
     * PostSetActivity.INTENT_PAY_RESULTCODE, under the keys loadLastPageImg and initView read. The
     * title is not included.
     */
    private void returnPage() {
        Intent data = new Intent();
        data.putExtra("content", input_pay_content.getText().toString());
        data.putExtra("guid_content", input_guid_content.getText().toString());

        ArrayList<String> imgs = new ArrayList<>();
        for (WechatPickerModel wechatPickerModel : wechatPickerView.getDatas()) {
            imgs.add(wechatPickerModel.localPath);
        }
        data.putStringArrayListExtra("picList", imgs);
        data.putExtra("video", wechatPickerView.getAddAdapter().isVideo());
        setResult(PostSetActivity.INTENT_PAY_RESULTCODE, data);
        finish();
    }


}
