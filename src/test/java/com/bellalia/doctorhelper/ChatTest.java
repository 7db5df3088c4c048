/*
 * Drives the app under Robolectric against the stub server. Each test logs in through
 * AppTestSupport, seeds or reads the server's JSON db through ImApi and server(), then acts on
 * real views and waits until the IM polling or the local store catches up. Helpers find a
 * session's adapter item and laid-out row, flatten a view's texts, read a long-press menu from the
 * newest dialog, and locate a message in a chat adapter. The server db lives across tests, so
 * posted texts carry a System.nanoTime() suffix to stay unique, and the server must exist before
 * the application reads its address.
 */
package com.bellalia.doctorhelper;

import static com.bellalia.doctorhelper.AppTestSupport.clickText;
import static com.bellalia.doctorhelper.AppTestSupport.follow;
import static com.bellalia.doctorhelper.AppTestSupport.idle;
import static com.bellalia.doctorhelper.AppTestSupport.login;
import static com.bellalia.doctorhelper.AppTestSupport.server;
import static com.bellalia.doctorhelper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.bellalia.doctorhelper.im.ImActivityUtils;
import com.bellalia.doctorhelper.im.adapter.HelperSessionAdapter;
import com.bellalia.doctorhelper.im.ui.activity.FeedbackChatActivity;
import com.bellalia.doctorhelper.im.ui.activity.HelperNotificationActivity;
import com.bellalia.doctorhelper.im.ui.activity.IMHelper2DoctorActivity;
import com.bellalia.doctorhelper.im.ui.activity.IMHelper2PatientActivity;
import com.bellalia.doctorhelper.im.ui.widget.HelperSessionView;
import com.bellalia.doctorhelper.model.UnreadEvent;
import com.bellalia.doctorhelper.model.UpdateContactEvent;
import com.bellalia.doctorhelper.ui.activity.DoctorInfoActivity;
import com.bellalia.doctorhelper.ui.activity.MainActivity;
import com.bellalia.doctorunion.activity.DoctorPatientHomeActivity;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ImApi;

/** J07 messages tab, J08 chats, J09 notices, J13 IM events, J14 push, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Phone number the login helper signs in with; the user it logs in as appears as a1001 in the
     * server records these tests check.
     */
    private static final String PHONE = "13800000001";

    /** Before the first test's application starts: the IM takes the server's address at the start. */
    @BeforeClass
    public static void startServer() {
        // Called only for its side effect, so the server exists before any application instance
        // starts; the returned instance is dropped here.
        server();
    }

    /** Logs in from the launcher (J02): the main screen, on its messages tab. */
    private static MainActivity main() {
        return login(PHONE);
    }

    private static HelperSessionView messagesTab(MainActivity main) {
        // Gives the main screen 100 ms of idle time so the session list is in place before it is
        // looked up.
        idle(100);
        return main.findViewById(R.id.session_view);
    }

    /** Lets the IM polling ask the server again, then waits for the condition. */
    private static void poll(String what, java.util.function.BooleanSupplier condition) {
        // Idles three seconds first so the IM polling can run and fetch what the test just wrote
        // to the server; only then is the condition awaited.
        idle(3000);
        waitFor(what, condition);
    }

    private static ChatGroupPo session(HelperSessionView list, String groupId) {
        // Linear scan by groupId; returns null while the session is not listed yet, which the
        // waitFor conditions rely on.
        HelperSessionAdapter adapter = (HelperSessionAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).groupId.equals(groupId)) {
                return adapter.getItem(i);
            }
        }
        return null;
    }

    private static View row(HelperSessionView list, String groupId) {
        // Measures and lays out the list at 1080 by 4000 px so its view holders exist; without a
        // layout pass, findViewHolderForAdapterPosition would find no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        HelperSessionAdapter adapter = (HelperSessionAdapter) list.getAdapter();
        int i = 0;
        // Matches by identity against session(); the loop has no bound, so the group must already
        // be listed.
        while (adapter.getItem(i) != session(list, groupId)) {
            i++;
        }
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Flattens a view tree depth first into its TextView texts, each followed by a bar: a row with
     * a name A and message B gives "A|B|", so assertions can match whole texts between bars.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        // Views that are neither TextView nor ViewGroup add nothing, because the instanceof check
        // ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Long-presses the session; the entries of the menu it shows (empty: none). */
    private static List<String> menu(HelperSessionView list, String groupId) {
        // Remembers the newest dialog so a long press that shows no menu is told apart from a menu
        // left from an earlier press.
        Dialog before = ShadowDialog.getLatestDialog();
        row(list, groupId).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> items = new ArrayList<>();
        // A different latest dialog means a menu appeared; its entries are read as Strings from
        // its list view.
        if (dialog != before) {
            ListView lv = dialog.findViewById(R.id.list_view);
            for (int i = 0; i < lv.getCount(); i++) {
                items.add((String) lv.getItemAtPosition(i));
            }
        }
        return items;
    }

    private static void choose(String item) {
        // Acts on whatever dialog is newest, so it must follow a menu() call that opened one; the
        // item view is built fresh because the dialog's list may not be laid out.
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        int i = 0;
        while (!item.equals(lv.getItemAtPosition(i))) {
            i++;
        }
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** Opens the group's chat from the main screen as the app does (ImActivityUtils). */
    @SuppressWarnings("unchecked")
    static <T extends ChatActivityV2> T openChat(String groupId) {
        // Logs in first, then lets ImActivityUtils pick the activity for the group; the cast to T
        // is unchecked, so a caller naming the wrong subclass fails with a ClassCastException when
        // the result is assigned.
        Activity from = main();
        ImActivityUtils.openImActivity(from, groupId);
        waitFor("the chat", () -> shadowOf(from).peekNextStartedActivity() != null);
        return (T) follow(from);
    }

    static int find(ChatActivityV2 chat, String content) {
        // Returns the first index whose content equals the text, or -1; tests treat >= 0 as shown
        // and compare indexes to check order.
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            if (content.equals(chat.getAdapter().getItem(i).content)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject stored(String groupId, String fromUserId, int type) {
        JSONObject last = null;
        // Keeps the last match, so the newest stored message of that sender and type wins; the
        // tests pass type 1 for text sends and 2 for the picture send.
        for (Object o : server().db.getJSONArray("imMessages")) {
            JSONObject m = (JSONObject) o;
            if (groupId.equals(m.getString("groupId")) && fromUserId.equals(m.getString("fromUserId")) && m.getIntValue("type") == type) {
                last = m;
            }
        }
        return last;
    }

    private static void send(ChatActivityV2 chat, String text) {
        ((EditText) chat.findViewById(R.id.im_input)).setText(text);
        // Types and taps send like a user; callers check the outcome on the server, not here.
        chat.findViewById(R.id.im_send).performClick();
    }

    /** Taps the avatar of the message at the position; the screen it opened. */
    private static Intent tapAvatar(ChatActivityV2 chat, int position) {
        // Builds a fresh row for the position with a throwaway ListView parent, so the message
        // need not be on screen; its avatar's click handler starts the next screen, which
        // getNextStartedActivity then takes off the queue.
        View row = chat.getAdapter().getView(position, null, new ListView(chat));
        row.findViewById(R.id.im_avatar).performClick();
        return shadowOf(chat).getNextStartedActivity();
    }

    @Test
    public void messagesTabListsSessionsAndOpensChat() {
        MainActivity main = main();
        // The nanoTime suffix keeps this text apart from messages posted by earlier tests into the
        // same group.
        String text = "复查时间改到周五可以吗？" + System.nanoTime();
        // Posted on the server side as p3001, so the app can only learn of it by polling.
        ImApi.post(server(), "g1002", null, "p3001", null, 1, text, null);
        HelperSessionView list = messagesTab(main);
        poll("the session's last message", () -> session(list, "g1002") != null && text.equals(session(list, "g1002").lastMsg));
        ChatGroupPo po = session(list, "g1002");
        // The message came from someone else, so the session must count it as unread.
        assertTrue(po.unreadCount > 0);
        String shown = texts(row(list, "g1002"));
        // The name and message must show as adjacent whole texts, and the unread count as a text
        // of its own.
        assertTrue(shown, shown.contains("王患者|" + text + "|") && shown.contains("|" + po.unreadCount + "|"));
        TextView badge = main.findViewById(R.id.main_tab_message).findViewById(R.id.tab_item_num);
        // The tab badge must equal the sum of unread counts over every listed session, not only
        // g1002's.
        int total = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            total += ((HelperSessionAdapter) list.getAdapter()).getItem(i).unreadCount;
        }
        assertEquals(String.valueOf(total), badge.getText().toString());

        row(list, "g1002").performClick();
        // Tapping the session clears its unread count in the local ChatGroupDao.
        assertEquals(0, new ChatGroupDao().queryForId("g1002").unreadCount);
        Intent chat = shadowOf(main).getNextStartedActivity();
        // g1002 opens the patient chat activity with the group id as an extra.
        assertEquals(IMHelper2PatientActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1002", chat.getStringExtra("intent_extra_group_id"));
    }

    @Test
    public void sessionLongPressRules() {
        HelperSessionView list = messagesTab(main());
        // Waits for a normal session and the notices group, since the long-press menu depends on
        // the session kind.
        waitFor("the sessions", () -> session(list, "g1001") != null && session(list, "GROUP_002") != null);
        // service-pack chats can't be deleted, the notices can't be pinned
        assertEquals(Arrays.asList("置顶"), menu(list, "g1003"));
        assertEquals(Arrays.asList("删除"), menu(list, "GROUP_002"));
        assertEquals(Arrays.asList("置顶", "删除"), menu(list, "g1001"));

        // Acts on the menu still open from the g1001 long-press just above.
        choose("置顶");
        waitFor("the pin", () -> new ChatGroupDao().queryForId("g1001").top == 1);
        // The pin is also kept on the server, under the user id and group id joined by a bar.
        assertEquals(1, server().db.getJSONObject("imStates").getJSONObject("a1001|g1001").getIntValue("top"));
        // A pinned session moves to the first position.
        waitFor("the pinned session first", () -> session(list, "g1001") == ((HelperSessionAdapter) list.getAdapter()).getItem(0));
        assertEquals(Arrays.asList("取消置顶", "删除"), menu(list, "g1001"));
        choose("取消置顶");
        waitFor("the unpin", () -> new ChatGroupDao().queryForId("g1001").top == 0);

        // deleting only forgets the session on this device
        menu(list, "g1002");
        choose("删除");
        // Deleting asks for confirmation, answered with the positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the session forgotten", () -> new ChatGroupDao().queryForId("g1002") == null && session(list, "g1002") == null);
        assertNotNull(server().find("imGroups", "groupId", "g1002"));
    }

    @Test
    public void doctorChatShowsHistorySendsReceivesAndOpensProfile() {
        // The assignment requires g1001 to open IMHelper2DoctorActivity; the history comes from
        // the server's seed data.
        IMHelper2DoctorActivity chat = openChat("g1001");
        waitFor("the history", () -> find(chat, "李助理，明天上午的门诊病人名单整理好了吗？") >= 0);

        String mine = "名单已发到您邮箱" + System.nanoTime();
        send(chat, mine);
        waitFor("the server's copy", () -> stored("g1001", "a1001", 1) != null && mine.equals(stored("g1001", "a1001", 1).getString("content")));
        // the server's answer reaches the app after the server stored the message
        waitFor("the message sent", () -> chat.getAdapter().getItem(find(chat, mine)).status == ChatMessagePo.STATUS_SENT);

        String reply = "收到，谢谢" + System.nanoTime();
        // A reply posted on the server by d2001, reaching the open chat only through polling.
        ImApi.post(server(), "g1001", null, "d2001", null, 1, reply, null);
        poll("the reply", () -> find(chat, reply) >= 0);

        Intent profile = tapAvatar(chat, find(chat, reply));
        // The other doctor's avatar opens DoctorInfoActivity with the sender's id as doctorId.
        assertEquals(DoctorInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("d2001", profile.getStringExtra("doctorId"));
    }

    @Test
    public void messagesOfOneSendTimeShowTheNewestWhenReopened() {
        // a group whose history no other test reads
        long sendTime = System.currentTimeMillis();
        // One message a second before the burst, then 25 sharing a single sendTime; put sets
        // sendTime on the record ImApi.post returns.
        ImApi.post(server(), "g1005", null, "d2002", null, 1, "早先的消息", null).put("sendTime", sendTime - 1000);
        List<String> burst = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            burst.add("卡片" + i + "-" + System.nanoTime());
            ImApi.post(server(), "g1005", null, "d2002", null, 1, burst.get(i), null).put("sendTime", sendTime);
        }
        String last = burst.get(24);
        ChatActivityV2 chat = openChat("g1005");
        // With all 25 on one timestamp, the last one posted must still end the list.
        waitFor("the burst", () -> find(chat, last) == chat.getAdapter().getCount() - 1);

        // Reopens the group from the chat itself; the reopened chat must again end with the last
        // of the burst.
        ImActivityUtils.openImActivity(chat, "g1005");
        waitFor("the chat again", () -> shadowOf(chat).peekNextStartedActivity() != null);
        ChatActivityV2 again = follow(chat);
        idle(100);
        assertEquals(again.getAdapter().getCount() - 1, find(again, last));
        scrollToTop(again, burst);

        // a device that holds only the newest 20 asks the server for the rest
        ChatMessageDao store = new ChatMessageDao();
        // Newest 20 of the 26 messages in the group, which the next two steps write back as the
        // whole local history; burst messages 0 to 4 and the earlier one are left only on the
        // server.
        List<ChatMessagePo> kept = store.listBefore("g1005", Long.MAX_VALUE, 0, 20);
        store.clearMsgInGroup("g1005");
        kept.forEach(store::save);
        ImActivityUtils.openImActivity(again, "g1005");
        waitFor("the chat once more", () -> shadowOf(again).peekNextStartedActivity() != null);
        scrollToTop(follow(again), burst);
    }

    /** Scrolls up as the list's own listener sees it until the burst shows whole, oldest first. */
    private static void scrollToTop(ChatActivityV2 chat, List<String> burst) {
        // The message ListView is the first child of the container.
        ListView list = (ListView) ((ViewGroup) chat.findViewById(R.id.im_list_container)).getChildAt(0);
        // Reads the list's private scroll listener by reflection so the test can report an idle
        // scroll to it, as a finished user scroll would.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Each round jumps to the top and reports idle, which lets the listener load older
        // messages, until the oldest burst message shows.
        waitFor("the whole burst", () -> {
            list.setSelection(0);
            idle(100);
            listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            return find(chat, burst.get(0)) >= 0;
        });
        // Each burst message must follow the one before it: burst 3 sits at the index of burst 0
        // plus 3.
        for (int i = 0; i < burst.size(); i++) {
            assertEquals(find(chat, burst.get(0)) + i, find(chat, burst.get(i)));
        }
    }

    @Test
    public void patientChatSendsPictureAndOpensPatientHome() throws Exception {
        // Writes a real 40 by 30 PNG into public DCIM so the send has a file to read and upload.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "visit.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        IMHelper2PatientActivity chat = openChat("g1002");
        chat.findViewById(R.id.im_more).performClick();
        GridView panel = chat.findViewById(R.id.im_more_panel);
        // The more panel holds two entries; entry 0 starts an activity for a result.
        assertEquals(2, panel.getCount());
        panel.performItemClick(null, 0, 0);
        Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Answers that request with allPath, the array of chosen file paths.
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("allPath", new String[]{picture.getPath()}));
        // Upload count taken before waiting; the picture send must raise it.
        long before = server().db.getJSONArray("uploads").size();
        waitFor("the picture sent", () -> stored("g1002", "a1001", 2) != null
                && server().db.getJSONArray("uploads").size() > before);
        // The stored picture message's content, which the chat must then show as a message.
        String url = stored("g1002", "a1001", 2).getString("content");
        waitFor("the picture shown", () -> find(chat, url) >= 0);

        waitFor("the patient's message", () -> find(chat, "您好，我的复查时间是哪天？") >= 0);
        Intent home = tapAvatar(chat, find(chat, "您好，我的复查时间是哪天？"));
        assertEquals(DoctorPatientHomeActivity.class.getName(), home.getComponent().getClassName());
        // A patient's avatar opens the patient home with the sender's id as patientId.
        assertEquals("p3001", home.getStringExtra("patientId"));
    }

    @Test
    public void feedbackChatOpensFromMeTabAndSends() {
        MainActivity main = main();
        // The me tab's feedback entry opens FeedbackChatActivity, which must show the greeting.
        main.findViewById(R.id.main_tab_me).performClick();
        idle(100);
        main.findViewById(R.id.feedback_layout).performClick();
        waitFor("the chat", () -> shadowOf(main).peekNextStartedActivity() != null);
        FeedbackChatActivity chat = follow(main);
        waitFor("the greeting", () -> find(chat, "您好，有任何问题或建议都可以在这里告诉我们。") >= 0);
        String text = "希望增加夜间模式" + System.nanoTime();
        send(chat, text);
        // Feedback is stored on the server in group pub_003.
        waitFor("the server's copy", () -> stored("pub_003", "a1001", 1) != null && text.equals(stored("pub_003", "a1001", 1).getString("content")));
    }

    @Test
    public void notificationsAreReadOnlyAndClearAll() {
        HelperNotificationActivity notices = openChat("GROUP_002");
        waitFor("the notices", () -> notices.getAdapter().getCount() > 0);
        // The input bar is hidden, so notices cannot be answered.
        assertEquals(View.GONE, notices.findViewById(R.id.im_bottom).getVisibility());

        // The right button of the title bar asks to clear all notices.
        notices.findViewById(R.id.im_right).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否清空所有通知？"));
        clickText(confirm.getWindow().getDecorView(), "确定");
        waitFor("the notices cleared", () -> notices.getAdapter().getCount() == 0);
        // Clearing records a clearTime for the user and group on the server, empties the local
        // store and shows the empty view.
        assertTrue(server().db.getJSONObject("imStates").getJSONObject("a1001|GROUP_002").getLongValue("clearTime") > 0);
        assertTrue(new ChatMessageDao().listBefore("GROUP_002", Long.MAX_VALUE, 0, 20).isEmpty());
        assertEquals(View.VISIBLE, notices.findViewById(R.id.im_empty_container).getVisibility());
    }

    /** Hears the app's events. */
    public static class Events {
        /**
         * Events in arrival order; the test reads positions 0 and 1.
         */
        final List<Object> heard = new ArrayList<>();

        @Subscribe
        public void on(UpdateContactEvent e) {
            heard.add(e);
        }

        @Subscribe
        public void on(UnreadEvent e) {
            heard.add(e);
        }
    }

    @Test
    public void imEventsReachTheApp() {
        main();
        Events events = new Events();
        // The finally block unregisters it so later tests do not keep feeding this instance.
        EventBus.getDefault().register(events);
        try {
            // Two server-side IM events for a1001; the first must reach the bus as an
            // UpdateContactEvent, the second as an UnreadEvent of the care to-do kind.
            ImApi.event(server(), "a1001", "relation_event");
            ImApi.event(server(), "a1001", "refresh_todo_event");
            poll("the events", () -> events.heard.size() >= 2);
            assertTrue(events.heard.get(0) instanceof UpdateContactEvent);
            assertEquals(UnreadEvent.TYPE_HEALTH_CARE_TODO, ((UnreadEvent) events.heard.get(1)).what);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void pushClickOpensItsChat() {
        Activity any = main();
        // Sends the push library's notification-opened broadcast to this package, with a JSON
        // extra naming group g1001.
        any.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(any.getPackageName())
                .setPackage(any.getPackageName()).putExtra("cn.jpush.android.EXTRA", "{\"gid\":\"g1001\"}"));
        // The chat is started from the application, so it is read from the application's shadow
        // rather than the activity's.
        waitFor("the chat", () -> shadowOf(DApplication.getInstance()).peekNextStartedActivity() != null);
        Intent chat = shadowOf(DApplication.getInstance()).getNextStartedActivity();
        assertEquals(IMHelper2DoctorActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1001", chat.getStringExtra("intent_extra_group_id"));
    }
}
