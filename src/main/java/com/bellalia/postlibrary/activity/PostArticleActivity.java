/*
 * Lets a user write a titled post with pictures or a single video and publish it, or update an
 * existing one. onCreate reads the launching Intent in initView and prepareCommonParam, which
 * build the shared mSendModel. loadLastPageImg and recoverDraft then fill the editor. On publish,
 * local media go through the picker's upload callbacks onStart, onNext and onComplete, then
 * sendArticle fills mSendModel and commit posts it. The ok flag and mDialog are shared across the
 * asynchronous upload and request callbacks, and onDestroy writes the unsent body as a per-user
 * draft.
 */
package com.bellalia.postlibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.bellalia.postlibrary.model.ColumnSimpleInfo;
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

public class PostArticleActivity extends BaseActivity implements View.OnClickListener,
        PhotoUploadInterface,SessionGroup.SessionGroupCallback {

    /**
     * Request code for UnionTopicActivity. onActivityResult only handles this code after the
     * picker declines the result.
     */
    private static final int REQUEST_TOPIC = 1102;
    private static final int REQUEST_JUMP_LOGIN = 8801;

    private ImageView btn_face, btn_topic;
    private View top_split_line;
    private EditText edit_title, edit_content;
    private String text = "";
    private WechatPickerView wechatPickerView;
    private Context mContext;
    private ChatFaceView mChatFaceView;
    private LinearLayout layout_operation;

    private boolean isEdit = false;
    private String mId, mDoctorId, mColumnId, mColumnName, mCreateId;
    private UnionSendModel mSendModel;
    private ArrayList<String> selectedList;

    private int mAppClient;
    /**
     * Fixed values written into mSendModel by prepareCommonParam; the two platform types are
     * chosen by whether any platform ids were passed in.
     */
    private static final int APP_SOURCE = 6;
    private static final int APP_TYPE = 1;
    private static final int APP_BODY_TYPE = 1;
    private static final int APP_STATUS = 2;
    private static final int ASSISTANT_PERSON_PLAT_TYPE = 4;
    private static final int ASSISTANT_UNION_PLAT_TYPE = 5;

    private String mFrom = "";
    private int mMyPublishPosition, mPlatformType;
    private boolean isVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before loadLastPageImg and recoverDraft, because it sets isVideo and
        // builds mSendModel, which the draft key reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_activity_publish_layout);
        setTheme(R.style.ActionSheetStyleiOS7);
        mContext = this;
        initView();
        loadLastPageImg();
        // A draft is restored only when the caller passed no content, so text handed in by the
        // previous page is never overwritten by an older draft.
        if (!getIntent().hasExtra("content")) recoverDraft();
    }

    private void loadLastPageImg() {
        Intent intent = getIntent();
        if(getIntent().hasExtra("content")){
            String content = getIntent().getStringExtra("content");
            edit_content.setText(content);
        }
        if(getIntent().hasExtra("title")){
            String title = getIntent().getStringExtra("title");
            edit_title.setText(title);
        }

        // Defaults to the doctor-helper client, which is the only client that gets the confirm
        // dialog before sending.
        mAppClient = getIntent().getIntExtra("app_client", Constants.CLIENT_DOCTOR_HELPER_TYPE);

        ArrayList<String> extra = getIntent().getStringArrayListExtra("picList");
        // isVideo was set in initView from the "video" extra; it decides whether the media extras
        // are read as one video or as a picture list.
        if(isVideo){
            //视频
            if(getIntent().getSerializableExtra("videoInfo") != null){
                VideoModel videoModel = (VideoModel) getIntent().getSerializableExtra("videoInfo");
                VideoInfoModel videoInfoModel = new VideoInfoModel();
                if(videoModel.getCover() != null){
                    videoInfoModel.localFirstFrame = videoModel.getCover();
                }
                videoInfoModel.url = videoModel.getUrl();
                videoInfoModel.suffix = videoModel.getSuffix();
                videoInfoModel.type = videoModel.getType();
                videoInfoModel.firstFrame = videoModel.getFirstFrame();
                videoInfoModel.size = videoModel.getSize()+"";
                videoInfoModel.longTime = videoModel.getTime()+"";
                List<WechatPickerModel> data  = new ArrayList<>();
                WechatPickerModel model = new WechatPickerModel();
                // The remote URL is stored as uploadId and localPath is left empty, so onNext
                // treats this item as already uploaded and countLocalPic does not count it.
                model.setUploadId(videoModel.getUrl());
                model.localPath = "";
                model.fileType = WechatPickerModel.FILE_TYPE_VIDEO;
                model.setVideoInfo(videoInfoModel);
                data.add(model);
                wechatPickerView.getAddAdapter().setData(data);
            }
        }else{
            //图片
            if(intent.getStringArrayListExtra("picList") != null){
                wechatPickerView.getAddAdapter().addImageDatas(extra);
            }
        }

        CommonUtils.hideKeyboard(this);
    }

    private void initView() {
        btn_left = (TextView) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        btn_right.setVisibility(View.VISIBLE);
        btn_right = (TextView) getViewById(R.id.btn_right);
        btn_right.setOnClickListener(this);
        top_split_line = getViewById(R.id.top_split_line);
        top_split_line.setVisibility(View.GONE);
        edit_title = (EditText) getViewById(R.id.edit_title);
        edit_content = (EditText) getViewById(R.id.edit_content);
        btn_face = (ImageView) getViewById(R.id.btn_face);
        btn_face.setOnClickListener(this);
        btn_topic = (ImageView) getViewById(R.id.btn_topic);
        btn_topic.setOnClickListener(this);
        layout_operation = (LinearLayout) getViewById(R.id.layout_operation);
        layout_operation.setVisibility(View.GONE);
        mChatFaceView = (ChatFaceView) getViewById(R.id.chat_face_view);
        mChatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
            @Override
            public void onNormalFaceClick(SpannableString ss) {
                // Puts the emoji span at the cursor position instead of appending it to the end.
                edit_content.getText().insert(edit_content.getSelectionStart(), ss);
            }

            @Override
            public void onGifFaceClick(String key) {
            }
        });
        mColumnId = getIntent().getStringExtra("columnId");
        mColumnName = getIntent().getStringExtra("columnName");
        mCreateId = getIntent().getStringExtra("createId");
        mDoctorId = getIntent().getStringExtra("authorId");
        mId = getIntent().getStringExtra("id");
        mFrom = getIntent().getStringExtra("from");
        prepareCommonParam();
        tv_title.setText("发帖");
        edit_content.setHint("输入你想说的话...");
        btn_right.setText("发布");
        mMyPublishPosition = 2;

        wechatPickerView = (WechatPickerView) findViewById(R.id.photo_add_view);
        wechatPickerView.setUiAndListener(this, this);


        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isVideo = getIntent().getBooleanExtra("video", false);

        edit_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The operation bar is hidden while the title has focus and shown again when focus
                // moves away.
                if (hasFocus) {
                    layout_operation.setVisibility(View.GONE);
                } else {
                    layout_operation.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    // 准备必要的参数
    private void prepareCommonParam() {
        // Each id in "plateformIds" becomes one UnionPlatForm. A non-empty list selects the union
        // platform type, and an empty list selects the personal type.
        selectedList = getIntent().getStringArrayListExtra("plateformIds");
        List<UnionPlatForm> platform = new ArrayList<UnionPlatForm>();
        for (int i = 0; i < selectedList.size(); i++) {
            UnionPlatForm item = new UnionPlatForm();
            item.setPlatformId(selectedList.get(i));
            platform.add(item);
        }
        mSendModel = new UnionSendModel();
        mSendModel.setColumnId(mColumnId);
        mSendModel.setColumnName(mColumnName);

        if (platform.size() > 0) {
            mPlatformType = ASSISTANT_UNION_PLAT_TYPE;
        } else {
            mPlatformType = ASSISTANT_PERSON_PLAT_TYPE;
        }
        mSendModel.setPlatformType(mPlatformType);
        mSendModel.setType(APP_TYPE);
        mSendModel.setSource(APP_SOURCE);
        mSendModel.setRoutingKey("community");
        mSendModel.setBodyType(APP_BODY_TYPE);
        mSendModel.setPlatform(platform);
        mSendModel.setAuthorId(mDoctorId);
        mSendModel.setCreateId(mCreateId);
        mSendModel.setId(mId);
        // A "selectColumn" list from the caller replaces the default single-entry list built from
        // columnId and columnName.
        if(getIntent().hasExtra("selectColumn")){
            mSendModel.columnInfoList = getIntent().getParcelableArrayListExtra("selectColumn");
        }else{
            List<ColumnSimpleInfo> columnInfoList = new ArrayList();
            ColumnSimpleInfo info = new ColumnSimpleInfo(mColumnId, mColumnName);
            columnInfoList.add(info);
            mSendModel.columnInfoList = columnInfoList;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_face) {
            // The soft keyboard is hidden before the emoji panel opens, so the two don't cover the
            // screen together.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
            changeChatFaceView(true);
        } else if (id == R.id.btn_topic) {
            startActivityForResult(new Intent(this, UnionTopicActivity.class), REQUEST_TOPIC);
        } else if (id == R.id.btn_left) {
            CommonUtils.hideKeyboard(this);
            returnPage(PostSetActivity.INTENT_SEND_RESULTCODE);
        } else if (id == R.id.btn_right) {
            CommonUtils.hideKeyboard(this);
            text = edit_content.getText().toString().trim();
            // The title is checked before the body, and both checks use trimmed text. The body
            // that is sent later is read untrimmed from edit_content.
            if (TextUtils.isEmpty(edit_title.getText().toString().trim())) {
                ToastUtil.showToast(PostArticleActivity.this,"请输入标题");
            } else if (TextUtils.isEmpty(text)) {
                ToastUtil.showToast(PostArticleActivity.this,R.string.please_input_article_content);
            } else {
                // Only the doctor-helper client has to confirm that the article goes to a doctor
                // for review. Button 1 sends, and button 2 just closes the dialog so the user can
                // keep editing.
                if (mAppClient == Constants.CLIENT_DOCTOR_HELPER_TYPE) {
                    final MessageDialog dialog = new MessageDialog(this, null, "确定", "再次编辑", "患教文章编辑完成，确认发送给医生审核?");
                    dialog.setBtn1ClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            sendArticle();
                        }
                    });
                    dialog.setBtn2ClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else{
                    sendArticle();
                }
            }
        }
    }

    private void sendArticle() {
        // When startUpload returns false the picker has nothing to upload, and the article is sent
        // at once with the items it already holds. Otherwise sending waits for onComplete.
        mDialog.show();
        //先上传图片到七牛
        if (!wechatPickerView.startUpload()) {
            List<WechatPickerModel> datas = wechatPickerView.getDatas();
            // The first item's video info is used as the video, and it is null when the picker is
            // empty or holds only pictures.
            VideoInfoModel videoInfo = datas.isEmpty() ? null : datas.get(0).getVideoInfo();
            sendArticle(videoInfo, getImgUrls(datas));
        }
    }

    private void saveDraft() {
        //草稿保存
        if (!JumpHelper.method.isLogin()) return;
        String id = JumpHelper.method.getUserId();
        DraftPreferencesManager manager = DraftPreferencesManager.getInstance(mContext);
        manager = manager.switchSP(id);
        // The key combines the post type, the platform type and selectedList.toString(), for
        // example "[a, b]". recoverDraft must build the same key, or saved drafts are never found.
        String key = DraftPreferencesManager.assembUnionTopicDraftKey(mSendModel.getType(),
                mSendModel.getPlatformType() + "", selectedList.toString());
        String value = edit_content.getText().toString();
        manager.put(key, value);
    }

    private void recoverDraft() {
        //恢复草稿
        String key = DraftPreferencesManager.assembUnionTopicDraftKey(mSendModel.getType(),
                mSendModel.getPlatformType() + "", selectedList.toString());
        // The stored text is passed through getEditContent before it is shown, the same way
        // insertText re-renders the body.
        String value = DraftPreferencesManager.getInstance(mContext).
                switchSP(JumpHelper.method.getUserId()).get(key);
        if (!TextUtils.isEmpty(value)) {
            edit_content.setText(WeiBoContentTextUtil.getEditContent(value, mContext));
        }
    }

    /**
     * Sends the body, every item's localPath (empty and http entries included) and the picker's
     * video flag back to the caller, then closes the page. The back key and the left button both
     * use this path.
     */
    private void returnPage(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("content",edit_content.getText().toString());

        ArrayList<String> locals = new ArrayList();
        for(WechatPickerModel model:wechatPickerView.getDatas()){
            locals.add(model.localPath);
        }
        intent.putStringArrayListExtra("picList",locals);
        intent.putExtra("video",wechatPickerView.getAddAdapter().isVideo());
        setResult(resultCode,intent);
        finish();
    }

    /**
     * A non-empty uploadId is preferred, and otherwise a localPath starting with "http" is used.
     * For example, items {uploadId "u1"}, {localPath an http address} and {local file with no
     * uploadId} give two URLs, and the third item is skipped.
     */
    private List<String> getImgUrls(List<WechatPickerModel> datas){
        List<String> urls = new ArrayList<>();
        if (datas != null && !datas.isEmpty()) {
            for (int i=0;i<datas.size();i++) {
                WechatPickerModel item = datas.get(i);
                if (item != null && !TextUtils.isEmpty(item.uploadId)) {
                    urls.add(item.uploadId);
                }else if(item.localPath != null && item.localPath.startsWith("http")) {
                    urls.add(item.localPath);
                }
            }
        }
        return urls;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker gets the first chance to handle every result. When it consumes one, topic
        // handling is skipped.
        if(wechatPickerView.onActivityResult_2(requestCode, resultCode, data)) return;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TOPIC:
                    // The trailing space separates the topic name from whatever is typed next.
                    insertText(data.getStringExtra("name") + " ");
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a touch that starts outside the emoji panel closes it,
        // while the event still goes on to its normal target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!inRangeOfView(ev)) {
                mChatFaceView.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The check is inclusive on all four edges. For example, with the panel at (0,1200) and a size
     * of 1080x600, a touch at y=1100 is outside and closes it, while y=1800 is inside.
     */
    public boolean inRangeOfView(MotionEvent ev) {
        int[] location = new int[2];
        mChatFaceView.getLocationOnScreen(location);
        int xCor = location[0];
        int yCor = location[1];
        if (ev.getX() < xCor || ev.getX() > xCor + mChatFaceView.getWidth() || ev.getY() < yCor || ev.getY() > yCor + mChatFaceView.getHeight()) {
            return false;
        }
        return true;
    }

    @Override
    public void onStart(int size) {
        // The upload progress dialog is shown when the picker begins uploading.
        ProgressDialogUtil.show(mDialog);
    }

    @Override
    protected void onDestroy() {
        // The draft is saved before teardown, from whatever the body holds at that moment. After a
        // successful publish, commit has already cleared it.
        saveDraft();
        super.onDestroy();
    }

    @Override
    public void onNext(final int index, final WechatPickerModel model, final PhotoStateInterface photoInterface) {
        // Every early exit calls onComplete with success false, so the picker still receives a
        // result for this index, except for the unsupported-video branch below.
        if(model == null){
            photoInterface.onComplete(index,false,null,model);
            return;
        }

        String path = model.localPath;
        //已经上传 过的图片就不要上传了
        if(TextUtils.isEmpty(path)||path.startsWith("http")){
            photoInterface.onComplete(index,false,null,model);
            if(!ok&&mDialog != null&&mDialog.isShowing()){
                mDialog.dismiss();
            }
            return;
        }

        // A video's cover frame is uploaded first. uploadCache stores the cover's URL in
        // firstFrame and then calls onNext again, which this time skips the cover and uploads the
        // video file itself.
        if (model.isVideo()) {
            //视频文件的上传要 上传缓存图片
            try{
                if (TextUtils.isEmpty(model.getVideoInfo().firstFrame)) {
                    //缓存图片没有上传 就上传缓存图片,递归上传
                    uploadCache(index,model,photoInterface);
                    return;
                }
            }catch (Exception e){
                ToastUtil.showToast(PostArticleActivity.this, "不支持该文件类型");
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                ok = false;
                return;
            }
        } else {
            //如果是gif就不要压缩了
            try {
                // The GIF test uses MimetypesFileTypeMap, which judges the file by its name. GIFs
                // are uploaded as they are, and other images are compressed with the value 80.
                boolean gif = "image/gif".equals(new MimetypesFileTypeMap().getContentType(new File(path)));
                if (!gif){
                    path = FileUtil.compressImage(path, 80);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        //七牛上传文件
        UploadEngine7Niu.uploadFileCommon(path, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                photoInterface.onComplete(index,true,url,model);
                if(!ok&&mDialog != null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
            }

            @Override
            public void onUploadFailure(String msg) {
                photoInterface.onComplete(index,false,null,model);
                if(!ok&&mDialog != null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
            }
        }, "community", new UploadEngine7Niu.UploadProgress7Niu() {
            @Override
            public void onProgress(double percent) {
                // Converts the 0–1 fraction to a whole percent by truncation, for example 0.456
                // becomes 45.
                photoInterface.onProgress((int)(percent *100),model);
            }
        });
    }

    /**
     * Starts true. While it is true, the upload callbacks leave the dialog open and onComplete or
     * commit closes it. Only the unsupported-video path sets it to false.
     */
    boolean ok = true;
    private void uploadCache(final int index, final WechatPickerModel model, final PhotoStateInterface photoInterface) {
        // If a cover URL is already set, it goes straight back to onNext and uploads the video
        // file.
        if (!TextUtils.isEmpty(model.getVideoInfo().firstFrame)) {
            onNext(index, model, photoInterface);
        } else {
            UploadEngine7Niu.uploadFileCommon(model.getVideoInfo().localFirstFrame, new UploadEngine7Niu.UploadObserver7Niu() {
                @Override
                public void onUploadSuccess(String url) {
                    // The remote URL is written into firstFrame before onNext runs again, which is
                    // what ends the recursion.
                    model.getVideoInfo().firstFrame = url;
                    onNext(index, model, photoInterface);
                }

                @Override
                public void onUploadFailure(String msg) {
                    // A failed cover upload fails the whole item, and the video itself is not
                    // uploaded.
                    photoInterface.onComplete(index,false,null,model);
                }
            }, "community");
        }
    }

    @Override
    public void onComplete(int num, List<WechatPickerModel> data) {
        //上传完成
        if (num< countLocalPic(data)) { //有图片上传不成功
            ToastUtil.showToast(mContext, wechatPickerView.getAddAdapter().isVideo()?"视频上传失败,请重试":"图片上传失败,请重试");
            ProgressDialogUtil.dismiss(mDialog);
            return;
        }else{
            // data.get(0) is only reached when the picker passes a list that is not empty. With an
            // empty list, countLocalPic returns 0 and the failure branch is never taken.
            WechatPickerModel model = data.get(0);
            VideoInfoModel videoInfo = model.getVideoInfo();
            List<String> urls = getImgUrls(data);
            sendArticle(videoInfo, urls);
        }
    }

    /**
     * Counts the items whose localPath is neither empty nor an http address. For example, items
     * "", an http path and "/x.jpg" give 3 - 2 = 1.
     */
    private int countLocalPic(List<WechatPickerModel> data) {
        int num = 0;
        for(WechatPickerModel model:data){
            if(TextUtils.isEmpty(model.localPath)||model.localPath.startsWith("http")){
                num+=1;
            }
        }
        return data.size()-num;
    }


    private void sendArticle(VideoInfoModel videoInfo, List<String> urls) {
        //发送帖子
        String content = edit_content.getText().toString();
        mSendModel.setTitle(edit_title.getText().toString());
        mSendModel.setBody(content);
        // Content type 3 carries the picture URLs. Type 5 carries the converted video, and a video
        // always wins over pictures. With no media, type 3 is still set, but no content object is
        // attached.
        if(videoInfo==null&&!urls.isEmpty()){
            UnionSendModelContent modelContent = new UnionSendModelContent();
            modelContent.setPics(urls);
            mSendModel.setContent(modelContent);
            mSendModel.setContentType(3);
        }else if(videoInfo!=null){
            UnionSendModelContent modelContent = new UnionSendModelContent();
            UnionVideo video = convertVideoBean(videoInfo);
            modelContent.setVideo(video);
            mSendModel.setContent(modelContent);
            mSendModel.setContentType(5);
        }else{
            mSendModel.setContentType(3);
        }
        // Topic names are pulled out of the untrimmed body text, so they match the body that is
        // sent.
        List<String> topicNames = WeiBoContentTextUtil.getLabels(content);
        mSendModel.setTopicNames(topicNames);
        //发送请求到服务器
        commit();
    }

    private UnionVideo convertVideoBean(VideoInfoModel videoInfo) {
        UnionVideo video = new UnionVideo();
        // The cover prefers the uploaded firstFrame, then the local frame path, then an empty
        // string.
        if(videoInfo.firstFrame != null){
            video.setCover(videoInfo.firstFrame);
        }else if(videoInfo.localFirstFrame != null){
            video.setCover(videoInfo.localFirstFrame);
        }else{
            video.setCover("");
        }
        // Long.parseLong throws NumberFormatException when size or longTime is null or not a
        // decimal number. loadLastPageImg builds both by appending "" to numeric getters.
        video.setSize(Long.parseLong(videoInfo.size));
        video.setSuffix(videoInfo.suffix);
        video.setTime(Long.parseLong(videoInfo.longTime));
        video.setUrl(videoInfo.url);
        return video;
    }

    String commitUrl = "";

    private void commit() {
        // Editing calls the update endpoint and sends the client type as appSource. A new post
        // calls publish with an empty appSource.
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
                    public void call(boolean success, BaseResponse obj, String exception) {
                        // A null response shows no message, and the dialog is dismissed on every
                        // path. Clearing the body after success means the draft saved in onDestroy
                        // is empty.
                        if (obj != null) {
                            if (obj.isSuccess()) {
                                ToastUtil.showToast(mContext, "发布成功");
                                refreshColumn();
                                if (edit_content != null) {
                                    edit_content.setText("");
                                }
                            } else {
                                ToastUtil.showToast(mContext, obj.getResultMsg());
                            }
                        }
                        dismissDialog();
                    }
                });
    }


    private void refreshColumn() {
        // Both events are posted on every successful publish before this page decides whether to
        // close.
        EventBus.getDefault().post(new PostEvent(PostEvent.TYPE_FINISH));
        EventBus.getDefault().post(new SendEvent("refresh_assistant_pend_item"));
        //从患教文章页面跳转过来时创建群组
        if("TeachArticleActivity".equals(mFrom)){
            if(mAppClient == Constants.CLIENT_DOCTOR_HELPER_TYPE){
                SessionGroup sessionGroup = new SessionGroup(this);
                sessionGroup.setCallback(this);

                List<String> patientList = new ArrayList<>();
                // The group is created for the author id, with the group type "2_3".
                patientList.add(mDoctorId);
                sessionGroup.createGroup(patientList, "2_3");
            }
        }else{
            finish();
        }
    }

    public void insertText(String text) {
        int index = edit_content.getSelectionStart();
        Editable edit = edit_content.getEditableText();
        // An index equal to the length, meaning the cursor is at the end, or -1 for no selection,
        // appends the text instead of inserting it. For example, with "abc" and the cursor at 3,
        // the text is appended.
        if (index >= 0 && index < edit.length()) {
            edit.insert(index, text);
        } else {
            edit.append(text);
        }
        // The whole body is re-rendered through getEditContent, and the cursor then moves to the
        // end, whatever its earlier position.
        edit_content.setText(WeiBoContentTextUtil.getEditContent(edit_content.getText().toString(), this));
        edit_content.setSelection(edit_content.getText().length());
    }

    private void changeChatFaceView(boolean isOpen) {
        // The comparison runs left to right as (visible != GONE) == isOpen, so it returns early
        // when the panel is already in the requested state.
        if (mChatFaceView.getVisibility() != View.GONE == isOpen) {
            return;
        } else {
            if (isOpen) {
                mChatFaceView.setVisibility(View.VISIBLE);
            } else {
                mChatFaceView.setVisibility(View.GONE);
            }
        }
    }

    public void hideChatFaceView() {
        changeChatFaceView(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hands the current content to the caller through returnPage instead of the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnPage(PostSetActivity.INTENT_SEND_RESULTCODE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGroupInfo(GroupInfo2Bean.Data gi, int state) {
        // After the group is created, the chat for gid opens and this page closes. On failure,
        // onGroupInfoFailed just closes the page.
        HelperBase.ins().mHelperAction.goChatGroup(mContext,gi.gid);
        finish();
    }

    @Override
    public void onGroupInfoFailed(String s) {
        finish();
    }
}
