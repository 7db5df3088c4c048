/*
 * onCreate shows the newest page of the device's messages and, when needed, fetches the group.
 * Each resume polls for messages newer than mSeq. Scrolling to the top loads older pages, from the
 * device first and then from the server. A sent message is saved at once with a client UUID as
 * STATUS_SENDING; pictures are uploaded first. The server's copy, or a failure, then replaces it
 * by msgId. Every change re-sorts mChatMessages by send time and then seq before redrawing. Server
 * replies check isFinishing before they touch the screen, though send, retract and upload replies
 * do not.
 */
package com.bellalia.imsdk.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.DcThreadPool;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.CameraUtil;
import com.bellalia.imsdk.utils.FileUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * A group's chat: its history (this device's, then the server's), sending text and pictures
 * (album or camera), and new messages as the IM polling finds them. Opened with the extras
 * "intent_extra_group_id", "intent_extra_group_name" and optionally the group itself as
 * "intent_extra_group_param". Screens of the app subclass it for their header, business bar and
 * message handling.
 */
public abstract class ChatActivityV2 extends BellaLiaBaseActivity implements View.OnClickListener {
    /**
     * Tells album and camera results apart in onActivityResult.
     */
    private static final int REQ_PHOTO = 0x1d01;
    private static final int REQ_CAMERA = 0x1d02;
    /**
     * Size of the first page and of each older page read from the device.
     */
    private static final int PAGE = 20;

    /** The chat screen in front, or null. */
    public static ChatActivityV2 instance;

    public ChatGroupPo groupPo;
    protected String mGroupId;
    protected View mChatBottomView;
    protected ViewGroup mEmptyCotainer;
    protected View right_btn;
    protected List<ChatMessagePo> mChatMessages;
    protected ChatContentView mChatContentView;
    /** The members parsed from groupPo.groupUsers by whoever needs them; dropped when the group changes. */
    protected List<GroupInfo2Bean.Data.UserInfo> mUserList;

    private ChatAdapterV2 mAdapter;
    private ChatMessageDao mMessageDao;
    private EditText mInput;
    private GridView mMorePanel;
    private TextView mTitle;
    private View mRemovedTip;
    /**
     * Kept in the saved state because the activity can be recreated while the camera app is in
     * front.
     */
    private String mCameraPath;
    /**
     * Highest seq seen; each poll asks only for messages after it.
     */
    private long mSeq;
    /**
     * One poll runs at a time. A request that arrives during one sets mFetchAgain, which runs
     * exactly one more poll afterwards.
     */
    private boolean mFetching;
    private boolean mFetchAgain;
    private boolean mLoadingOlder;
    /**
     * Set once the server answers an older-page request with nothing, which ends loading older
     * messages for this screen.
     */
    private boolean mNoOlder;

    /** The message list; notifyDataSetChanged redraws it after mChatMessages changed. */
    public static class ChatContentView extends ListView {
        public ChatContentView(Context context) {
            super(context);
        }

        /**
         * The adapter is cast to BaseAdapter, so whatever is set on this list must be one.
         */
        public void notifyDataSetChanged() {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMessageDao = new ChatMessageDao();
        mGroupId = getIntent().getStringExtra("intent_extra_group_id");
        groupPo = (ChatGroupPo) getIntent().getSerializableExtra("intent_extra_group_param");
        // The group may be missing from both the caller and the device; then the title comes from
        // the name extra until the fetch below succeeds.
        if (groupPo == null) {
            groupPo = new ChatGroupDao().queryForId(mGroupId);
        }
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("camera_path");
        }
        setContentView(R.layout.im_activity_chat);
        mChatBottomView = findViewById(R.id.im_bottom);
        mEmptyCotainer = findViewById(R.id.im_empty_container);
        right_btn = findViewById(R.id.im_right);
        mTitle = findViewById(R.id.im_title);
        mInput = findViewById(R.id.im_input);
        mMorePanel = findViewById(R.id.im_more_panel);
        mRemovedTip = findViewById(R.id.im_removed_tip);
        for (int id : new int[]{R.id.im_left, R.id.im_right, R.id.im_send, R.id.im_more}) {
            findViewById(id).setOnClickListener(this);
        }
        ViewGroup headerContainer = findViewById(R.id.im_header_container);
        View header = onLoadHeaderLayout(headerContainer);
        // A subclass header replaces the whole title bar, so the built-in title and its buttons
        // are hidden.
        if (header != null) {
            findViewById(R.id.im_title_bar).setVisibility(View.GONE);
            headerContainer.addView(header);
            onHeaderLayoutLoaded(header);
        }

        mAdapter = new ChatAdapterV2(this, makeMsgHandler());
        // The code edits this list directly and then calls notifyDataSetChanged to redraw.
        mChatMessages = mAdapter.getDataSet();
        mChatContentView = new ChatContentView(this);
        mChatContentView.setDivider(null);
        mChatContentView.setClipToPadding(false);
        // In normal transcript mode the list follows new rows only while its last row is already
        // in view.
        mChatContentView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        ((ViewGroup) findViewById(R.id.im_list_container)).addView(mChatContentView, 0);
        mChatContentView.setAdapter(mAdapter);
        mChatContentView.setEmptyView(mEmptyCotainer);
        mChatContentView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Older messages load once a scroll comes to rest with the first row in view.
                if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0) {
                    loadOlder();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        initMorePanel();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriber) {
            // only screens that subscribe to events of their own are registered
        }

        // Polling starts from the device's highest seq. listBefore with Long.MAX_VALUE and 0 gives
        // the newest PAGE messages.
        mSeq = mMessageDao.maxSeq(mGroupId);
        mChatMessages.addAll(mMessageDao.listBefore(mGroupId, Long.MAX_VALUE, 0, PAGE));
        showMessages(true);
        if (groupPo != null) {
            applyGroup();
        } else {
            mTitle.setText(getIntent().getStringExtra("intent_extra_group_name"));
        }
        // The group is fetched when it is unknown or its business data is wanted. A result is
        // saved on the device and applied, unless the screen is finishing.
        if (groupPo == null || needBizParam()) {
            ImRequestManager.groupInfo(mGroupId, new ImRequestManager.Result<ChatGroupPo>() {
                @Override
                public void onResult(ChatGroupPo po, String error) {
                    if (po != null && !isFinishing()) {
                        new ChatGroupDao().save(po);
                        onGroupUpdate(po);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume marks the group as read and polls at once, so messages that arrived while
        // away appear.
        instance = this;
        new ChatGroupDao().setUnreadZero(mGroupId);
        pollImmediately();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared only if it still points here, so another chat screen that took it over keeps it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_path", mCameraPath);
    }

    // ---- what subclasses shape

    /** The screen's own header in place of the title bar, or null for the title bar. */
    protected View onLoadHeaderLayout(ViewGroup mHeaderContainer) {
        return null;
    }

    protected void onHeaderLayoutLoaded(View header) {
    }

    /** Whether the group's business data (order, status) is fetched on opening and handed to onBusinessData. */
    protected boolean needBizParam() {
        return true;
    }

    /** groupPo is there (from this device or fresh from the server): show its business state. */
    protected void onBusinessData() {
    }

    protected ImMsgHandler makeMsgHandler() {
        return new ImMsgHandler(this);
    }

    /** The "more" panel's entries; those named like the photo and camera entries pick or take a picture. */
    protected List<MoreItem> getMorePanelData(int numColumn) {
        List<MoreItem> list = new ArrayList<>();
        list.add(new MoreItem(getString(R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
        list.add(new MoreItem(getString(R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
        return list;
    }

    /** 1 an ordinary chat; 3 notices, shown without senders. */
    public int chatType() {
        return 1;
    }

    /** Whether the user has left the group (or was taken out); then nothing can be sent. */
    public boolean isRemovedFromGroup() {
        // An existState of 1 marks the user as out of the group.
        return groupPo != null && groupPo.getExistState() == 1;
    }

    public void onLeftClick(View leftView) {
        finish();
    }

    /** The title bar's right button. */
    protected void onRightMenuClick(View right_btn) {
    }

    protected void setRightMenuVisibility(int visibility) {
        right_btn.setVisibility(visibility);
    }

    /** Shown in place of the messages while there are none. */
    protected void setEmptyView(View view) {
        mEmptyCotainer.removeAllViews();
        mEmptyCotainer.addView(view);
    }

    /** Room under the messages for a bar laid over the bottom. */
    protected void setBottomPadding(int px) {
        mChatContentView.setPadding(0, 0, 0, px);
    }

    protected void resetBottomPadding() {
        setBottomPadding(0);
    }

    // ---- what the app and the rows call

    public String getGroupId() {
        return mGroupId;
    }

    public ChatGroupPo getGroupPo() {
        return groupPo;
    }

    public ChatAdapterV2 getAdapter() {
        return mAdapter;
    }

    /** The group changed on the server (or was fetched). */
    public void onGroupUpdate(ChatGroupPo po) {
        groupPo = po;
        applyGroup();
    }

    /** Fetches the messages that are new since the last fetch. */
    public void pollImmediately() {
        if (mFetching) {
            mFetchAgain = true;
            return;
        }
        mFetching = true;
        // Passing 0 for the last two arguments asks for what follows mSeq; loadOlder passes a time
        // and a seq instead.
        ImRequestManager.messages(mGroupId, mSeq, 0, 0, new ImRequestManager.Result<List<ChatMessagePo>>() {
            @Override
            public void onResult(List<ChatMessagePo> list, String error) {
                mFetching = false;
                if (list != null && !isFinishing()) {
                    // Measured before new rows are added. With 30 messages and row 29 visible, the
                    // user is at the bottom, and the list scrolls only if the reply brought
                    // something.
                    boolean atEnd = mChatContentView.getLastVisiblePosition() >= mChatMessages.size() - 1;
                    for (ChatMessagePo po : list) {
                        // Taking the maximum makes mSeq correct whatever order the reply is in.
                        mSeq = Math.max(mSeq, po.seq);
                        keep(po);
                    }
                    new ChatGroupDao().setUnreadZero(mGroupId);
                    showMessages(atEnd && !list.isEmpty());
                }
                // Runs the one poll requested while this one was in flight, whether or not this
                // one failed.
                if (mFetchAgain) {
                    mFetchAgain = false;
                    pollImmediately();
                }
            }
        });
    }

    /** Sends a failed message again. */
    public void resend(ChatMessagePo po) {
        po.status = ChatMessagePo.STATUS_SENDING;
        show(po);
        // A picture with no url was never uploaded, so it is uploaded again; anything else already
        // has its content and is simply sent.
        if (po.type == ChatMessagePo.TYPE_IMAGE && TextUtils.isEmpty(po.content)) {
            upload(po);
        } else {
            send(po);
        }
    }

    /** Takes back one of the user's messages. */
    public void retract(ChatMessagePo po) {
        ImRequestManager.retract(po.msgId, new ImRequestManager.Result<ChatMessagePo>() {
            @Override
            public void onResult(ChatMessagePo data, String error) {
                if (error != null) {
                    ToastUtil.showToast(mThis, error);
                } else if (data != null) {
                    // The server's copy, for example in its retracted state, replaces the row with
                    // the same msgId.
                    keep(data);
                    showMessages(false);
                }
            }
        });
    }

    /** Removes a message from this device only; its row stays so that it is not fetched again. */
    public void deleteMessage(ChatMessagePo po) {
        // The row is stored as deleted rather than removed, because keep refuses to overwrite a
        // deleted row.
        po.status = ChatMessagePo.STATUS_DELETED;
        mMessageDao.save(po);
        mChatMessages.remove(po);
        mChatContentView.notifyDataSetChanged();
    }

    // ---- clicks

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_left) {
            onLeftClick(v);
        } else if (id == R.id.im_right) {
            onRightMenuClick(v);
        } else if (id == R.id.im_send) {
            String text = mInput.getText().toString();
            // Text of only spaces is not sent; otherwise the text goes out as typed, spaces
            // included.
            if (!TextUtils.isEmpty(text.trim())) {
                mInput.setText("");
                ChatMessagePo po = newMessage(ChatMessagePo.TYPE_TEXT);
                po.content = text;
                show(po);
                send(po);
            }
        } else if (id == R.id.im_more) {
            mMorePanel.setVisibility(mMorePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (mMorePanel.getVisibility() == View.VISIBLE) {
            mMorePanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void initMorePanel() {
        // Entries are recognised by name against the album and camera strings, so a subclass entry
        // with another name does nothing here.
        final List<MoreItem> items = getMorePanelData(4);
        mMorePanel.setNumColumns(4);
        mMorePanel.setAdapter(new ArrayAdapter<MoreItem>(this, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused by the grid, so every field is set again each time.
                TextView t = convertView == null ? new TextView(getContext()) : (TextView) convertView;
                t.setGravity(Gravity.CENTER);
                t.setTextSize(12);
                t.setText(items.get(position).name);
                t.setCompoundDrawablesWithIntrinsicBounds(0, items.get(position).icon, 0, 0);
                return t;
            }
        });
        mMorePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMorePanel.setVisibility(View.GONE);
                String name = items.get(position).name;
                if (getString(R.string.chat_poto).equals(name)) {
                    CustomGalleryActivity.openUi(ChatActivityV2.this, true, REQ_PHOTO);
                } else if (getString(R.string.chat_camera).equals(name)) {
                    takePhoto();
                }
            }
        });
    }

    private void takePhoto() {
        mCameraPath = FileUtil.getRandomImageFilePath();
        // Without a path to write to there is nothing to give the camera, so the user is told to
        // retry.
        if (mCameraPath == null) {
            ToastUtil.showToast(this, "出现了一点问题,请稍后重试");
            return;
        }
        File file = new File(mCameraPath);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file) : Uri.fromFile(file);
        CameraUtil.captureImage(this, uri, REQ_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and shots are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_PHOTO && data != null && data.getStringArrayExtra("allPath") != null) {
            // Each picked picture becomes its own message.
            for (String path : data.getStringArrayExtra("allPath")) {
                sendImage(path);
            }
        } else if (requestCode == REQ_CAMERA && mCameraPath != null && new File(mCameraPath).length() > 0) {
            sendImage(mCameraPath);
        }
    }

    // ---- sending

    private ChatMessagePo newMessage(int type) {
        ImSdk sdk = ImSdk.getInstance();
        ChatMessagePo po = new ChatMessagePo();
        // The id is made here, and keep later matches the server's copy to this row by it.
        po.msgId = UUID.randomUUID().toString();
        po.groupId = mGroupId;
        po.fromUserId = sdk.userId;
        po.fromName = sdk.name;
        po.fromPic = sdk.headPic;
        po.type = type;
        // The local clock orders the row until the server's copy replaces it.
        po.sendTime = System.currentTimeMillis();
        po.status = ChatMessagePo.STATUS_SENDING;
        return po;
    }

    private void sendImage(String path) {
        ChatMessagePo po = newMessage(ChatMessagePo.TYPE_IMAGE);
        po.localPath = path;
        show(po);
        upload(po);
    }

    /** Compresses the picture off the main thread, uploads it, then sends its url. */
    private void upload(final ChatMessagePo po) {
        // Compressing and uploading stay off the main thread.
        DcThreadPool.excute(new Runnable() {
            @Override
            public void run() {
                String path = po.localPath;
                try {
                    path = FileUtil.compressImage(po.localPath, 80);
                } catch (FileNotFoundException e) {
                    // sent as it is; the upload reports a file that is gone
                }
                UploadEngine7Niu.uploadFileCommon(path, new UploadEngine7Niu.UploadObserver7Niu() {
                    @Override
                    public void onUploadSuccess(String url) {
                        // The uploaded picture's url becomes the content that send posts.
                        po.content = url;
                        send(po);
                    }

                    @Override
                    public void onUploadFailure(String msg) {
                        failed(po, msg);
                    }
                }, "im");
            }
        });
    }

    private void send(final ChatMessagePo po) {
        ImRequestManager.send(po, new ImRequestManager.Result<ChatMessagePo>() {
            @Override
            public void onResult(ChatMessagePo data, String error) {
                if (error != null || data == null) {
                    failed(po, error);
                    return;
                }
                // The local file path is carried over, because the server's copy replaces this
                // object in the list.
                data.localPath = po.localPath;
                keep(data);
                showMessages(false);
            }
        });
    }

    private void failed(ChatMessagePo po, String error) {
        // The row is saved as failed, and resend can later pick it up as it is.
        po.status = ChatMessagePo.STATUS_FAILED;
        mMessageDao.save(po);
        showMessages(false);
        ToastUtil.showToast(this, error);
    }

    /** Keeps a message of the user's on this device and shows it at the end. */
    private void show(ChatMessagePo po) {
        mMessageDao.save(po);
        // resend passes a message already in the list, so it is not added twice.
        if (!mChatMessages.contains(po)) {
            mChatMessages.add(po);
        }
        showMessages(true);
    }

    // ---- the list

    /**
     * Keeps a message from the server here and in the list, in place of the copy with its id; false
     * for one deleted on this device, which stays deleted.
     */
    private boolean keep(ChatMessagePo po) {
        // The device's copy decides. A message deleted here returns false, and loadOlder does not
        // count it.
        ChatMessagePo old = mMessageDao.queryForId(po.msgId);
        if (old != null && old.status == ChatMessagePo.STATUS_DELETED) {
            return false;
        }
        // Every copy from the server counts as sent, whatever status it came with.
        po.status = ChatMessagePo.STATUS_SENT;
        mMessageDao.save(po);
        for (int i = 0; i < mChatMessages.size(); i++) {
            // A match replaces the local copy in place, for example a sent message's SENDING row
            // swapped for the server's.
            if (mChatMessages.get(i).msgId.equals(po.msgId)) {
                mChatMessages.set(i, po);
                return true;
            }
        }
        mChatMessages.add(po);
        return true;
    }

    private void showMessages(boolean toEnd) {
        Collections.sort(mChatMessages, new Comparator<ChatMessagePo>() {
            @Override
            public int compare(ChatMessagePo a, ChatMessagePo b) {
                // Sorted by send time; two messages in the same millisecond, say seq 7 and seq 8,
                // keep seq order.
                return a.sendTime != b.sendTime ? Long.compare(a.sendTime, b.sendTime) : Long.compare(a.seq, b.seq);
            }
        });
        mChatContentView.notifyDataSetChanged();
        if (toEnd) {
            // Jumps to the newest row, which is last after the sort.
            mChatContentView.setSelection(mChatMessages.size() - 1);
        }
    }

    /** Earlier messages: this device's first, then the server's. */
    private void loadOlder() {
        // Skipped while a server page is loading, after the server runs out, or when there is no
        // message to start from.
        if (mLoadingOlder || mNoOlder || mChatMessages.isEmpty()) {
            return;
        }
        ChatMessagePo top = mChatMessages.get(0);
        // After the sort, row 0 is the oldest shown, and its time and seq mark where the older
        // page ends.
        long before = top.sendTime;
        List<ChatMessagePo> local = mMessageDao.listBefore(mGroupId, before, top.seq, PAGE);
        // A page from the device is shown without asking the server.
        if (!local.isEmpty()) {
            mChatMessages.addAll(local);
            showOlder(local.size());
            return;
        }
        mLoadingOlder = true;
        // Here mSeq is 0, and the time and seq ask the server for messages before the top row.
        ImRequestManager.messages(mGroupId, 0, before, top.seq, new ImRequestManager.Result<List<ChatMessagePo>>() {
            @Override
            public void onResult(List<ChatMessagePo> list, String error) {
                mLoadingOlder = false;
                if (list == null || isFinishing()) {
                    return;
                }
                // An empty page from the server means nothing older exists.
                mNoOlder = list.isEmpty();
                int added = 0;
                for (ChatMessagePo po : list) {
                    added += keep(po) ? 1 : 0;
                }
                showOlder(added);
            }
        });
    }

    /** Shows the count earlier messages just added, keeping the one that was on top in view. */
    private void showOlder(int count) {
        showMessages(false);
        // After count older rows are added, the former top row sits at index count. With 20 added,
        // row 20 is selected and stays in view.
        mChatContentView.setSelection(count);
    }

    /** Title, business state and whether the user may still write. */
    private void applyGroup() {
        // Members parsed for the previous group would be stale.
        mUserList = null;
        String name = getIntent().getStringExtra("intent_extra_group_name");
        // A name passed by the caller wins over the group's own name.
        mTitle.setText(TextUtils.isEmpty(name) ? groupPo.name : name);
        if (needBizParam()) {
            onBusinessData();
        }
        boolean removed = isRemovedFromGroup();
        mRemovedTip.setVisibility(removed ? View.VISIBLE : View.GONE);
        if (removed) {
            mChatBottomView.setVisibility(View.GONE);
        }
    }
}
