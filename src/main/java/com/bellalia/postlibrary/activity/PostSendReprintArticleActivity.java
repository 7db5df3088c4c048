/*
 * Lets the user write a post that reprints a link: a required title field, an optional body with
 * emoji and topic insertion, then a publish or update request. onCreate reads the link and column
 * extras, prepareCommonParam fills the one shared UnionSendModel, and initView wires the inputs.
 * The send button runs rightClick, which may show a confirmation dialog; sendArticle then sets the
 * body, title and content type, and commit posts the model as JSON. On success it posts EventBus
 * events. For the helper client it also creates a session group, whose callbacks open the chat and
 * close the screen.
 */
package com.bellalia.postlibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ChatFaceView;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.postlibrary.Constants;
import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.base.HelperBase;
import com.bellalia.postlibrary.model.ColumnSimpleInfo;
import com.bellalia.postlibrary.model.PostEvent;
import com.bellalia.postlibrary.model.UnionPlatForm;
import com.bellalia.postlibrary.model.UnionSendModel;
import com.bellalia.postlibrary.model.UnionSendModelContent;
import com.bellalia.postlibrary.utils.WeiBoContentTextUtil;
import com.bellalia.postlibrary.views.MessageDialog;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class PostSendReprintArticleActivity extends BaseActivity implements View.OnClickListener, SessionGroup.SessionGroupCallback {
    /**
     * Request code passed to startActivityForResult for the topic picker and matched in
     * onActivityResult.
     */
    private static final int REQUEST_TOPIC = 1102;
    private static JoinPoint.StaticPart onCreatePart;
    private static JoinPoint.StaticPart onClickPart;
    private static JoinPoint.StaticPart confirmClickPart;
    private static JoinPoint.StaticPart editAgainClickPart;
    private EditText edit_reprint_url;
    private ChatFaceView mChatFaceView;
    private EditText edit_content;
    private ImageView btn_face;
    private ImageView btn_topic;

    private Button top_btn_cancel;
    private Button top_btn_send;
    /**
     * The link fields start as empty strings, but onCreate replaces them with extras that may be
     * null; later checks use TextUtils.isEmpty, which treats null as empty.
     */
    private String linkUrl = "";
    private String linkTitle = "";
    private String linkImage = "";
    //文本链接内容
    private String linkContent;
    private static final int UnionPlatFormType = 2;
    private static final int PersonPlatFormType = 3;
    private static final int ASSISTANT_PERSON_PLAT_TYPE = 4;
    private static final int ASSISTANT_UNION_PLAT_TYPE = 5;
    /**
     * Set to 5 when at least one platform id was passed, otherwise 4.
     */
    private int mPlatformType;
    private static final int APP_TYPE = 1;
    private static final int APP_BODY_TYPE = 1;

    /**
     * Author id from the intent; also the only member of the session group created after a
     * helper-client send.
     */
    private String mDoctorId;

    private String mId;
    /**
     * Chooses the update endpoint over the publish endpoint in commit.
     */
    private boolean isEdit;
    /**
     * One request body, filled in steps by prepareCommonParam, sendArticle and commit, and sent
     * whole.
     */
    private UnionSendModel mSendModel;
    private static final int APP_STATUS = 2;
    private static final int APP_SOURCE = 6;
    private ArrayList<String> selectedList;
    private String mColumnName;
    private int mAppClient;
    private String mColumnId;
    private String mCreateId;

    static {
        initJoinPoints();
    }

    // Join points reported to the start time and click tracking aspects
    private static void initJoinPoints() {
        Factory factory = new Factory("PostSendReprintArticleActivity.java", PostSendReprintArticleActivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.postlibrary.activity.PostSendReprintArticleActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 93);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.postlibrary.activity.PostSendReprintArticleActivity",
                        "android.view.View", "view", "", "void"), 283);
        confirmClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.postlibrary.activity.PostSendReprintArticleActivity$3",
                        "android.view.View", "v", "", "void"), 341);
        editAgainClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.postlibrary.activity.PostSendReprintArticleActivity$4",
                        "android.view.View", "v", "", "void"), 348);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start-time aspect is notified before super.onCreate, so its timing covers the whole
        // method.
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.ActionSheetStyleiOS7);
        setContentView(R.layout.post_activity_send_reprint_article);
        linkUrl = getIntent().getStringExtra("linkUrl");
        linkTitle = getIntent().getStringExtra("linkTitle");
        linkImage = getIntent().getStringExtra("linkImage");
        linkContent = getIntent().getStringExtra("content");

        prepareCommonParam();
        initView();

        // isEdit and mAppClient are read after initView; neither setup method uses them, and they
        // matter only when sending.
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        // A missing extra counts as the helper client, which gets the confirmation dialog and the
        // group chat step.
        mAppClient = getIntent().getIntExtra("app_client",Constants.CLIENT_DOCTOR_HELPER_TYPE);
    }

    private void prepareCommonParam() {
        // Null when the extra is absent; the loop is skipped and the platform list stays empty.
        selectedList = getIntent().getStringArrayListExtra("plateformIds");

        List<UnionPlatForm> list = new ArrayList<>();
        if (selectedList != null) {
            for (int i = 0; i < selectedList.size(); i++) {
                // Each id becomes a UnionPlatForm with only its platform id set.
                UnionPlatForm platForm = new UnionPlatForm();
                platForm.setPlatformId(selectedList.get(i));
                list.add(platForm);
            }
        }


        mSendModel = new UnionSendModel();
        mColumnId = getIntent().getStringExtra("columnId");
        mColumnName = getIntent().getStringExtra("columnName");

        mCreateId = getIntent().getStringExtra("createId");

        mDoctorId = getIntent().getStringExtra("authorId");
        mId = getIntent().getStringExtra("id");

        mSendModel.setColumnId(mColumnId);
        mSendModel.setColumnName(mColumnName);

        // A missing amount sends a charge of 0.
        int amount = getIntent().getIntExtra("amount", 0);
        mSendModel.setCharge(amount);

        //普通联合的参数
        if (list.size() > 0) {
            // Example: ids ["a","b"] give type 5; an absent or empty list gives type 4.
            mPlatformType = ASSISTANT_UNION_PLAT_TYPE;
        } else {
            mPlatformType = ASSISTANT_PERSON_PLAT_TYPE;
        }
        mSendModel.setPlatformType(mPlatformType);
        mSendModel.setType(APP_TYPE);
        mSendModel.setSource(APP_SOURCE);
        mSendModel.setRoutingKey("community");
        mSendModel.setBodyType(APP_BODY_TYPE);
        mSendModel.setPlatform(list);
        mSendModel.setAuthorId(mDoctorId);
        mSendModel.setCreateId(mCreateId);
        mSendModel.setId(mId);

        //初始批量选择栏目或者单个栏目
        if(getIntent().hasExtra("selectColumn")) {
            // The caller's column list is used as is; the single columnId and columnName are still
            // set on the model above.
            mSendModel.columnInfoList = getIntent().getParcelableArrayListExtra("selectColumn");
        }else{
            // Without a list, a one-item list is built from columnId and columnName, which may be
            // null if those extras are missing.
            List<ColumnSimpleInfo> columnInfoList = new ArrayList<>();
            columnInfoList.add(new ColumnSimpleInfo(mColumnId,mColumnName));
            mSendModel.columnInfoList = columnInfoList;
        }
    }

    private void initView() {
        // The shared header is hidden; this layout has its own cancel and send buttons.
        layout_head.setVisibility(View.GONE);
        top_split_line.setVisibility(View.GONE);

        top_btn_cancel = getViewById(R.id.top_btn_cancel);
        top_btn_cancel.setOnClickListener(this);
        top_btn_send = getViewById(R.id.top_btn_send);
        top_btn_send.setOnClickListener(this);

        btn_face = getViewById(R.id.btn_face);
        btn_face.setOnClickListener(this);
        btn_topic = getViewById(R.id.btn_topic);
        btn_topic.setOnClickListener(this);
        edit_reprint_url = getViewById(R.id.edit_reprint_url);
        edit_content = getViewById(R.id.edit_content);
        if(!TextUtils.isEmpty(linkTitle)){
            edit_reprint_url.setText(linkTitle);
            // A prefilled title tints the send button at once, since the watcher below only reacts
            // to later edits.
            top_btn_send.setTextColor(getResources().getColor(R.color.color_doctor_helper_theme));
        }
        if(!TextUtils.isEmpty(linkContent)){
            edit_content.setText(linkContent);
        }

        edit_reprint_url.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tint is only visual and send is never disabled. A title of spaces turns the
                // button to the theme color, but rightClick trims it and rejects it.
                if(s.length()==0){
                    top_btn_send.setTextColor(getResources().getColor(R.color.color_cccccc));
                }else{
                    top_btn_send.setTextColor(getResources().getColor(R.color.color_doctor_helper_theme));
                }

            }
        });


        mChatFaceView = getViewById(R.id.chat_face_view);
        mChatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
            @Override
            public void onNormalFaceClick(SpannableString spanStr) {
                // The check runs before insertion: length 137 shows the 140-character toast, while
                // 136 still inserts. The length of the emoji span itself is not counted.
                if (edit_content.getText().length() > (140 - 4)) {
                    ToastUtil.showToast(PostSendReprintArticleActivity.this, "字符不能超过140字");
                    return;
                }
                edit_content.getText().insert(edit_content.getSelectionStart(), spanStr);
            }

            @Override
            public void onGifFaceClick(String gifName) {

            }
        });
    }

    /**
     * Runs after a successful send. Other screens finish on the PostEvent, and the pending list
     * refreshes on the SendEvent. The helper client creates a group with the author and waits for
     * a callback before finishing; other clients finish at once.
     */
    private void refreshColumn() {
        EventBus.getDefault().post(new PostEvent(PostEvent.TYPE_FINISH));
        EventBus.getDefault().post(new SendEvent("refresh_assistant_pend_item"));
        //助理端文章进入会话
        if(mAppClient == Constants.CLIENT_DOCTOR_HELPER_TYPE) {
            SessionGroup sessionGroup = new SessionGroup(this);
            sessionGroup.setCallback(this);
            List<String> mList = new ArrayList<>();
            mList.add(mDoctorId);
            sessionGroup.createGroup(mList, "2_3");
        }else finish();
    }

    private void changeChatFaceView(boolean isShow) {
        // GONE counts as hidden and any other visibility as shown. The visibility changes only
        // when it differs from isShow.
        if ((mChatFaceView.getVisibility() != View.GONE) == isShow) ;
        else {
            if (isShow) {
                mChatFaceView.setVisibility(View.VISIBLE);
            } else {
                mChatFaceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any ACTION_DOWN outside the emoji panel hides it, and the event is still dispatched
        // normally. A tap on btn_face first hides the panel on ACTION_DOWN, then shows it again in
        // onClick.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!inRangeOfView(event)) {
                mChatFaceView.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean inRangeOfView(MotionEvent ev) {
        // Compares the touch point with the panel's on-screen rectangle. Points exactly on an edge
        // count as inside.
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
     * 关键字编辑框光标位置注入
     */
    public void insertText(String topic) {
        // A cursor of -1 or at the end appends the topic; otherwise it is inserted at the cursor.
        int start = edit_content.getSelectionStart();
        Editable editable = edit_content.getEditableText();
        if (start < 0 || start >= editable.length()) {
            editable.append(topic);
        } else {
            editable.insert(start, topic);
        }
        // The whole text is rebuilt through getEditContent after each insertion, which replaces
        // any existing spans.
        edit_content.setText(WeiBoContentTextUtil.getEditContent(edit_content.getText().toString(), this));
        // The cursor always moves to the end of the text, not to just after the inserted topic.
        edit_content.setSelection(edit_content.getText().length());

    }

    @Override
    public void onClick(View v) {
        // The finally block reports the click to the aspect even if a branch throws.
        JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
        try {
            int id = v.getId();
            if (id == R.id.btn_face) {
                // The soft keyboard is hidden before the emoji panel is shown so the two do not
                // overlap.
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
                changeChatFaceView(true);
            } else if (id == R.id.btn_topic) {
                // The picked topic comes back in onActivityResult under REQUEST_TOPIC.
                startActivityForResult(new Intent(this, UnionTopicActivity.class), REQUEST_TOPIC);
            } else if (id == R.id.top_btn_cancel) {
                CommonUtils.hideKeyboard(this);
                finish();
            } else if (id == R.id.top_btn_send) {
                rightClick();
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    private boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        return Pattern.compile("((https?|lightapp|app|lightapps|local|simpleapp)://)+(\\([-a-zA-Z0-9+&@#/%=~_|$?!:,.{}]*\\)" +
                "|[-a-zA-Z0-9+&@#/%=~_|$?!:,.{}])*").matcher(url).matches();
    }

    /**
     * The title (trimmed) is required; the body may be empty. The helper client must confirm in a
     * dialog first, while other clients send at once.
     */
    public void rightClick() {
        CommonUtils.hideKeyboard(this);
        if (TextUtils.isEmpty(edit_reprint_url.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入标题");
            edit_reprint_url.requestFocus();
            return;
        }
        if (mAppClient == Constants.CLIENT_DOCTOR_HELPER_TYPE) {
            // Button 1 confirms and sends; button 2 ("edit again") only closes the dialog and
            // keeps the typed text.
            final MessageDialog messageDialog = new MessageDialog(this, null, "确定", "再次编辑", "患教文章编辑完成，确认发送给医生审核?");
            messageDialog.setBtn1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JoinPoint point = Factory.makeJP(confirmClickPart, this, this, v);
                    try {
                        messageDialog.dismiss();
                        sendArticle();
                    } finally {
                        ViewTrack.aspectOf().onClick(point);
                    }
                }
            });
            messageDialog.setBtn2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JoinPoint point = Factory.makeJP(editAgainClickPart, this, this, v);
                    try {
                        messageDialog.dismiss();
                    } finally {
                        ViewTrack.aspectOf().onClick(point);
                    }
                }
            });
            messageDialog.show();
        } else {
            sendArticle();

        }
    }

    private void sendArticle() {
        // The body is sent untrimmed, exactly as typed.
        String content = edit_content.getText().toString();
        mSendModel.setBody(content);

        //url link
        if (!TextUtils.isEmpty(linkUrl)) {
            // The title and link content are set only when a link URL came in; otherwise only the
            // content type changes.
            mSendModel.setTitle(edit_reprint_url.getText().toString().trim());
            UnionSendModelContent linkContent = new UnionSendModelContent();
            linkContent.setLinkUrl(linkUrl.startsWith("http") ? linkUrl : "http://" + linkUrl);
            mSendModel.setContent(linkContent);
            mSendModel.setContentType(6);
        } else {
            mSendModel.setContentType(3);
        }

        // Topic names are parsed from the same body text that was just set.
        mSendModel.setTopicNames(WeiBoContentTextUtil.getLabels(content));
        commit();
    }

    /**
     * Holds the endpoint used by the latest commit call.
     */
    String commitUrl = "";

    private void commit() {
        // The progress dialog is closed at the end of the callback on every path.
        mDialog.show();

        // Editing sends the client number as a string (the int 2 becomes "2"); a new post sends an
        // empty appSource.
        if (isEdit) {
            commitUrl = BaseAction.getCommonURL("assistant/agent/update");

            mSendModel.setAppSource(mAppClient+"");
        } else {
            commitUrl = BaseAction.getCommonURL("assistant/agent/publish");
            mSendModel.setAppSource("");
        }
        QuiclyHttpUtils.createMap()
                .setRequestJson(mSendModel)
                .request(commitUrl, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean mIsSuccess, BaseResponse mCententData, String mErrorMsg) {
                        // The outcome comes from the response body alone, and the mIsSuccess flag
                        // and mErrorMsg are not read. A null body shows a generic failure; an
                        // unsuccessful body shows the server's message.
                        if (mCententData != null) {
                            if (mCententData.isSuccess()) {

                                ToastUtil.showToast(PostSendReprintArticleActivity.this, "发布成功");
                                if (edit_content != null) {
                                    edit_content.setText("");
                                }
                                // On the helper path, the screen stays open until the group
                                // callback runs.
                                refreshColumn();
                            } else {
                                ToastUtil.showToast(PostSendReprintArticleActivity.this, mCententData.getResultMsg());
                            }
                        } else {
                            ToastUtil.showToast(PostSendReprintArticleActivity.this, "发送失败");
                        }
                        dismissDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and data is then read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TOPIC:
                    String topic = data.getStringExtra("name");
                    // The trailing space separates the topic from whatever is typed next.
                    insertText(topic + " ");
                    break;
            }
        }
    }

    @Override
    public void onGroupInfo(GroupInfo2Bean.Data data, int memberShip) {
        // Opens the group chat by its gid, then closes this screen; memberShip is not used.
        HelperBase.ins().mHelperAction.goChatGroup(mContext, data.gid);
        finish();
    }

    @Override
    public void onGroupInfoFailed(String errorMsg) {
        // A failed group lookup only closes the screen; the post has already been sent.
        finish();
    }
}
