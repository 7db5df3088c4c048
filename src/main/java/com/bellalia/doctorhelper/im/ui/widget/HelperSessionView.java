/*
 * A vertical RecyclerView that lists the logged-in user's chat sessions from ChatGroupDao and
 * keeps the list current. It registers with AppImListener in init and unregisters on detach. Each
 * message-change callback runs updateView, which queries the DAO on DcThreadPool and posts the
 * result back to replace the adapter data. Tapping a row clears its unread count and opens the
 * chat. A long press shows a menu whose pin, unpin and delete choices update the server or the DAO
 * and then lead to a refresh.
 */
package com.bellalia.doctorhelper.im.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DcThreadPool;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.im.AppImListener;
import com.bellalia.doctorhelper.im.ImActivityUtils;
import com.bellalia.doctorhelper.im.SessionGroupId;
import com.bellalia.doctorhelper.im.adapter.ChatGroupMenuAdapter;
import com.bellalia.doctorhelper.im.adapter.HelperSessionAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.ArrayList;
import java.util.List;

public class HelperSessionView extends RecyclerView implements AppImListener.OnMsgChange, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemLongClickListener {
    protected static final String TAG = HelperSessionView.class.getSimpleName();
    protected HelperSessionAdapter mAdapter;
    /**
     * The menu labels double as action keys: MenuClickListener compares the clicked row against
     * these exact strings.
     */
    public static final String ITEM_NO_TOP = "取消置顶";
    public static final String ITEM_TOP = "置顶";
    public static final String ITEM_DEL = "删除";
    protected ChatGroupDao dao;
    protected Context context;
    /**
     * Host activity used to open chats and to build the delete dialog. It is taken from the
     * context when that is an Activity; otherwise it stays null until setUI is called.
     */
    protected Activity ui = null;
    private View emptyView;

    public HelperSessionView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public HelperSessionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Both constructors funnel here. In the layout editor it stops after storing the context, so
     * no listener, DAO or adapter is created there.
     */
    protected void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        if (context instanceof Activity) {
            this.ui = (Activity) context;
        }

        if (isInEditMode())
            return;

        AppImListener.addMsgListener(this);

        this.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The DAO is bound to the user id read at this moment, so the list shows sessions of
        // whoever was logged in when the view was built.
        dao = new ChatGroupDao(context, ImUtils.getLoginUserId());
        // Subclasses can override __getAdapter to supply their own HelperSessionAdapter; the click
        // listeners are attached to whatever it returns.
        mAdapter = __getAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        this.setAdapter(mAdapter);
    }

    protected HelperSessionAdapter __getAdapter() {
        return new HelperSessionAdapter();
    }

    /**
     * Builds the long-press menu from the session itself. A pin or unpin entry appears when hasTop
     * allows it, picked by the current top flag where 0 means not pinned. A delete entry appears
     * unless bizType is "1_3". The "pub_red" session gets no menu, and when neither entry applies
     * nothing is shown.
     */
    private void showMenuDialog(ChatGroupPo po) {
        if ("pub_red".equals(po.groupId))
            return;
        final Dialog dialog = new Dialog(context, R.style.MsgMenuDialog);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(context).inflate(R.layout.msg_menu, null);
        List<String> list = new ArrayList<>();
        if (hasTop(po)) {
            list.add((po.top == 0) ? ITEM_TOP : ITEM_NO_TOP);
        }
        if (!"1_3".equals(po.bizType)) {
            list.add(ITEM_DEL);
        }
        if (list.size() == 0)
            return;
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(new ChatGroupMenuAdapter(context, list));
        listView.setOnItemClickListener(new MenuClickListener(po, dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Pinning is offered for every session except the GROUP_002 group and the pub_customer and
     * pub_org business types.
     */
    private boolean hasTop(ChatGroupPo po) {
        if ("GROUP_002".equals(po.groupId)) {
            return false;
        }
        if ("pub_customer".equals(po.bizType) || "pub_org".equals(po.bizType)) {
            return false;
        }
        return true;
    }

    @Override
    public void OnMsgChange() {
        this.updateView();
    }

    @Override
    public void onItemClick(Object item, View child, int position) {
        // Non-session items are ignored, so the cast below only runs on ChatGroupPo rows.
        if (!(item instanceof ChatGroupPo))
            return;
        ChatGroupPo po = (ChatGroupPo) item;
        Log.w(TAG, "onItemClick:item:" + po.toString());
        // Both the in-memory row and the stored record are zeroed, so the badge clears at once
        // without waiting for a reload.
        po.unreadCount = 0;
        //置为已读
        dao.setUnreadZero(po.groupId);
        ImActivityUtils.openImActivity(ui, po);
        notifyChanged();
    }

    @Override
    public void onItemLongClick(Object item, View child, int position) {
        showMenuDialog((ChatGroupPo) item);
    }

    /**
     * Background half of a refresh: it loads sessions filtered by SessionGroupId's business types,
     * excluded ids and included ids. It then posts the list to this view so the adapter is only
     * touched on the UI thread.
     */
    private class GetData implements Runnable {
        @Override
        public void run() {
            List<ChatGroupPo> list = dao.listExceptOr(SessionGroupId.getBizTypes(), SessionGroupId.getExceptIds(), SessionGroupId.getIds());
            post(new UpdateView(list));
        }
    }

    /**
     * UI-thread half of a refresh; it swaps in the loaded list and updates the empty view through
     * notifyChanged.
     */
    private class UpdateView implements Runnable {
        List<ChatGroupPo> data;

        public UpdateView(List<ChatGroupPo> data) {
            this.data = data;
        }

        @Override
        public void run() {
            mAdapter.setData(data);
            notifyChanged();
        }
    }

    /**
     * Only enqueues GetData, so the caller never blocks on the database. Overlapping calls each
     * post their own result, and the last one to arrive is what stays on screen.
     */
    public void updateView() {
        DcThreadPool.excute(new GetData());
    }


    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setUI(Activity ui) {
        this.ui = ui;
    }

    /**
     * Shows the empty view when the adapter has no rows and hides it otherwise. emptyView is used
     * without a null check, so setEmptyView has to be called before the first refresh or item
     * click.
     */
    public void notifyChanged() {
        emptyView.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the addMsgListener call in init, so a detached view stops receiving refresh
        // callbacks.
        AppImListener.removeMsgListener(this);
    }

    /**
     * Maps the chosen menu label to an action: delete opens a confirmation, pin sends act 1 and
     * unpin sends act 0. The dialog is dismissed after any non-null label, and the reference is
     * cleared so a later click does not dismiss it again.
     */
    private class MenuClickListener implements android.widget.AdapterView.OnItemClickListener {
        ChatGroupPo po;
        Dialog dialog;

        public MenuClickListener(ChatGroupPo po, Dialog dialog) {
            this.po = po;
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String item = (String) parent.getItemAtPosition(position);
            if (item != null) {
                if (item.equals(ITEM_DEL)) {
                    showDeleteDialog(po);
                } else if (item.equals(ITEM_TOP)) {
                    topGroup(po, 1);
                } else if (item.equals(ITEM_NO_TOP)) {
                    topGroup(po, 0);
                }
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
    }


    /**
     * Sends the pin change to the server first. The local flag is written and the list reloaded
     * only in onSuccess, so the list reflects a pin only after the server accepts it. On error,
     * the toast tells a missing network apart from a server failure message.
     */
    private void topGroup(final ChatGroupPo po, final int act) {
        if (po == null) {
            return;
        }
        ImRequestManager.topChatGroup(po.groupId, act, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String msg) {
                dao.setTopFlag(po.groupId, act);
                updateView();
            }

            @Override
            public void onError(String msg) {
                if (!CommonUtils.checkNetworkEnable(context)) {
                    ToastUtil.showToast(context, "网络好像不给力");
                } else {
                    ToastUtil.showToast(context, "请求失败 " + msg);
                }
            }
        });
    }


    /**
     * Asks for confirmation before deleting the session row from the DAO. On confirm it signals
     * AppImListener.onMsgChange instead of calling updateView directly. The dialog is built on ui,
     * so an Activity host is needed.
     */
    protected void showDeleteDialog(final ChatGroupPo group) {
        if (group == null) {
            return;
        }
        Log.w(TAG, "showEditDialog():sessionMessage:" + group.toString());
        new AlertDialog.Builder(ui)
                .setMessage("是否删除?")
                .setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dao.deleteById(group.groupId);
                                AppImListener.onMsgChange();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
