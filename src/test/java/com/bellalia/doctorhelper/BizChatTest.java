/*
 * Drives the app's business chat screens under Robolectric against one stub server, which the
 * @BeforeClass hook starts before any test and which every test then shares. Helpers read the
 * server's data rows, find views in any window, render a chat message's body, tap it, and list the
 * names a RecyclerView shows. Rows come back as live objects, so a test that changes the server's
 * state puts it back in a finally block. Messages are posted with a System.nanoTime suffix, so
 * each test finds only its own message among those earlier tests left in the same group.
 */
package com.bellalia.doctorhelper;

import static com.bellalia.doctorhelper.AppTestSupport.clickText;
import static com.bellalia.doctorhelper.AppTestSupport.follow;
import static com.bellalia.doctorhelper.AppTestSupport.server;
import static com.bellalia.doctorhelper.AppTestSupport.text;
import static com.bellalia.doctorhelper.AppTestSupport.waitFor;
import static com.bellalia.doctorhelper.ChatTest.find;
import static com.bellalia.doctorhelper.ChatTest.openChat;
import static com.bellalia.doctorhelper.ChatTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.bean.ImBussinessPo;
import com.bellalia.doctorhelper.im.ui.activity.Helper2Doctor2patientServicePackActivity;
import com.bellalia.doctorhelper.im.ui.activity.Helper2OtherHealthPlanChatActivity;
import com.bellalia.doctorhelper.im.ui.activity.HelperNotificationActivity;
import com.bellalia.doctorhelper.model.UpdateContactEvent;
import com.bellalia.doctorhelper.ui.activity.ChooseDoctorHelperActivity;
import com.bellalia.doctorhelper.ui.activity.InvitateNoticeActivity;
import com.bellalia.doctorhelper.ui.activity.MembershipsAuditDetailActivity;
import com.bellalia.doctorhelper.ui.activity.WebActivity;
import com.bellalia.doctorhelper.views.TimeDialog;
import com.bellalia.healthplanlibrary.doctor.activity.BloodNormalActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.patient.activity.HealthHouseKeeperActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanOderActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanOderForHelperActivity;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.postlibrary.activity.PostPreviewActivity;
import com.bellalia.router.servicepack.services.ServicePackServices;
import com.bellalia.servicespack.doctor.activity.UnfinishedServiceItemsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ImApi;
import stubserver.StubServer;

/** J10, J11 business chats, J12 message taps, J30 inviting members, J31 invitations, J34 the service-pack provider. */
@RunWith(RobolectricTestRunner.class)
public class BizChatTest {

    @BeforeClass
    public static void startServer() {
        // Starting the server here, before the first activity, points the app's environments at it
        // before any screen sends a request.
        server();
    }

    private static JSONObject row(String table, String key, String value) {
        // Returns the server's own row, not a copy, so a put on it changes what the server answers
        // next; tests rely on this to set up states and must undo it.
        return server().find(table, key, value);
    }

    /** The view with the id in any window (e.g. a popup's), or null. */
    private static View window(int id) {
        // Dialogs and popups have their own root views outside the activity's content, so every
        // window's root is searched and the first one holding the id wins.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        return null;
    }

    /** The message's body as the chat shows it. */
    private static View body(ChatActivityV2 chat, String content) {
        // The message may still be on its way from the server's polls, so this waits until the
        // chat's adapter holds a row with that content.
        waitFor(content, () -> find(chat, content) >= 0);
        // The row is built anew by the adapter with no view to recycle and a throwaway ListView
        // parent, so it is not the view on screen; clicks reach only the listeners the adapter
        // sets on it.
        View row = chat.getAdapter().getView(find(chat, content), null, new ListView(chat));
        // The message's body is the first child of the row's im_content container.
        return ((ViewGroup) row.findViewById(R.id.im_content)).getChildAt(0);
    }

    /** Taps the message; the screen it opened. */
    private static Intent tap(ChatActivityV2 chat, String content) {
        body(chat, content).performClick();
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity below
        // can still take and return it.
        waitFor("the screen " + content + " opens", () -> shadowOf(chat).peekNextStartedActivity() != null);
        return shadowOf(chat).getNextStartedActivity();
    }

    private static List<String> names(RecyclerView list) {
        // Without a measure and layout the RecyclerView has no children; a 1080 by 4000 pixel box
        // is tall enough for the short lists these tests show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are read, each by its nameText view, in the order shown.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.nameText)).getText().toString());
        }
        return names;
    }

    @Test
    public void waitingServicePackShowsMinutesAndAuditLink() {
        // Puts the pay time 32 minutes and 5 seconds back, so the waiting text has a few seconds'
        // margin and still names 32 minutes.
        row("imGroups", "groupId", "g1005").getJSONObject("param").put("payTime", System.currentTimeMillis() - 32 * 60000 - 5000);
        Helper2Doctor2patientServicePackActivity chat = openChat("g1005");
        // A service pack still waiting for its audit hides both the input bar and the
        // unfinished-items strip.
        assertEquals(View.GONE, chat.findViewById(R.id.im_bottom).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.layout_unfinish).getVisibility());
        // The waiting text sits in a separate window, so it is looked up across all windows and
        // polled until it shows.
        waitFor("the waiting time", () -> window(R.id.wait_time_txt) != null
                && "患者已等待32分钟，请尽快审核".equals(((TextView) window(R.id.wait_time_txt)).getText().toString()));

        window(R.id.audit_text).performClick();
        // The audit link starts its screen straight away, with no request to wait for, so the
        // intent is taken at once.
        Intent audit = shadowOf(chat).getNextStartedActivity();
        assertEquals(MembershipsAuditDetailActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals("o5003", audit.getStringExtra("order_id"));
        assertEquals("d2002", audit.getStringExtra("doctor_id"));
    }

    @Test
    public void openServicePackShowsInputAndUnfinishedItems() {
        Helper2Doctor2patientServicePackActivity chat = openChat("g1003");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.im_bottom).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_unfinish).getVisibility());
        // The dot counts the group's unfinished service items, two in the server's data for g1003.
        assertEquals("2", text(chat, R.id.dot));

        chat.findViewById(R.id.tips_layout).performClick();
        UnfinishedServiceItemsActivity items = follow(chat);
        // The items screen gets the group's business object as a serializable extra, with the
        // group, patient and source type copied from the chat.
        ImBussinessPo po = (ImBussinessPo) items.getIntent().getSerializableExtra("bussinessPo");
        assertEquals("g1003", po.imGroupId);
        assertEquals("p3002", po.patientUserId);
        assertEquals(2, po.sourceType);
        assertTrue(texts(items.getWindow().getDecorView()).startsWith("未完成服务项|bussinessPo: {"));
        assertTrue(texts(items.getWindow().getDecorView()).endsWith("|orderId: o5001|"));
    }

    @Test
    public void closedServicePackHidesInputAndItems() {
        Helper2Doctor2patientServicePackActivity chat = openChat("g_o202");
        // Lets the looper run briefly so a waiting-time popup would have had its chance to appear
        // before its absence is checked.
        AppTestSupport.idle(100);
        assertEquals(View.GONE, chat.findViewById(R.id.im_bottom).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.layout_unfinish).getVisibility());
        assertNull(window(R.id.wait_time_txt));
    }

    @Test
    public void healthPlanChatShowsCountToDosAndPlan() {
        Helper2OtherHealthPlanChatActivity chat = openChat("g1004");
        // The title ends with the member count the server's row for g1004 holds, so the expected
        // value follows any members earlier tests added.
        assertEquals("王患者的健康计划(" + row("imGroups", "groupId", "g1004").getJSONArray("members").size() + ")", text(chat, R.id.title));
        // The to-do strip stays hidden until the count arrives from the server.
        waitFor("the to-do red dot", () -> chat.findViewById(R.id.items_top_layout).getVisibility() == View.VISIBLE);
        assertEquals("2", text(chat, R.id.items_num));
        chat.findViewById(R.id.items_top_layout).performClick();
        HealthHouseKeeperActivity keeper = follow(chat);
        assertEquals("健康管家|gid: g1004|orderId: o5002|", texts(keeper.getWindow().getDecorView()));

        chat.findViewById(R.id.right_menu).performClick();
        // The right menu opens a dialog; look_plan on it starts the plan screen only after the
        // server's checks answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.look_plan).performClick();
        waitFor("the plan", () -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent plan = shadowOf(chat).getNextStartedActivity();
        assertEquals(PlanOderForHelperActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("o5002", plan.getStringExtra("orderid"));
        assertEquals("g1004", plan.getStringExtra("gid"));
    }

    @Test
    public void planNeedsARecordAndACarePlan() {
        Helper2OtherHealthPlanChatActivity chat = openChat("g1004");
        // Keeps both rows so the finally block can put the care plan back and reset the record's
        // type.
        JSONObject plan = row("carePlans", "orderId", "o5002");
        JSONObject record = row("patientRecords", "patientId", "p3001");
        // With the care plan gone, looking at the plan brings a dialog instead of the plan screen.
        server().db.getJSONArray("carePlans").remove(plan);
        try {
            chat.findViewById(R.id.right_menu).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.look_plan).performClick();
            waitFor("the no-plan dialog", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .startsWith("医生还未为您设置，等待医生设置后可查看。|"));

            // Record type 1 makes the app answer with the no-record toast; the finally block sets
            // it back to 2.
            record.put("type", 1);
            chat.findViewById(R.id.right_menu).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.look_plan).performClick();
            waitFor("the no-record toast", () -> "未建档成功，请先告知患者建档”".equals(ShadowToast.getTextOfLatestToast()));
            // Neither missing piece may start the plan screen.
            assertNull(shadowOf(chat).getNextStartedActivity());
        } finally {
            server().db.getJSONArray("carePlans").add(plan);
            record.put("type", 2);
        }
    }

    @Test
    public void invitedMembersJoinTheGroup() {
        Helper2OtherHealthPlanChatActivity chat = openChat("g1004");
        // the polls have handed the app every change so far, the chat's reading too
        waitFor("the polls to catch up", () -> {
            // Each check moves the looper's clock 3 seconds on so the poll timers fire, and passes
            // once the sequence the app stored for a1001 matches the server's imSeq.
            AppTestSupport.idle(3000);
            return chat.getSharedPreferences("im_poll_seq", Context.MODE_PRIVATE).getLong("a1001", 0) == server().db.getLongValue("imSeq");
        });
        chat.findViewById(R.id.right_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_member).performClick();
        ChooseDoctorHelperActivity choose = follow(chat);
        // The invite screen is opened for activity 3, whose doctors and assistants the lists below
        // show.
        assertEquals("3", choose.getIntent().getStringExtra("activityId"));
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        waitFor("the activity's doctors", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("陈医生", "刘医生", "张医生"), names(list));
        // Clicking the first row selects that doctor; the selection is kept when the tab changes.
        list.getChildAt(0).performClick();

        // The assistants tab loads its own list; the name expected comes from the server's row for
        // a1002.
        choose.findViewById(R.id.assistantText).performClick();
        String assistant = row("assistants", "userId", "a1002").getString("name");
        waitFor("the activity's assistants", () -> names(list).equals(List.of(assistant)));
        list.getChildAt(0).performClick();
        // One doctor and one assistant are selected, two members in all.
        assertEquals("已选择2个成员", text(choose, R.id.selectText));

        EditText search = choose.findViewById(R.id.search_edit);
        search.setText("张");
        // Searching for that name among assistants finds none, so the empty layout shows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("no assistant found", () -> "无所搜结果".equals(text(choose, R.id.emptyText)) && choose.findViewById(R.id.emptyLayout).isShown());
        // Switching back to the doctors keeps the search text, so only the matching doctor is
        // listed.
        choose.findViewById(R.id.doctorText).performClick();
        waitFor("the doctor found", () -> names(list).equals(List.of("张医生")));

        // Confirming sends the selection to the server, which adds both members to the group row
        // and the screen closes.
        choose.findViewById(R.id.okSelectBtn).performClick();
        waitFor("the screen closes", choose::isFinishing);
        assertEquals("加入群聊成功", ShadowToast.getTextOfLatestToast());
        JSONArray members = row("imGroups", "groupId", "g1004").getJSONArray("members");
        assertTrue(members.containsAll(List.of("d2004", "a1002")));
        // The chat learns of the new members from its polls, so the clock runs on 3 seconds before
        // the title is checked against the server's count.
        AppTestSupport.idle(3000);
        waitFor("the new count in the title", () -> text(chat, R.id.title).equals("王患者的健康计划(" + members.size() + ")"));
    }

    @Test
    public void lateAnswerOfTheOtherTabAndMembersWithoutPinyin() throws Exception {
        String path = "discount-coupon/activityDoctor/activityUsers";
        java.lang.reflect.Field field = StubServer.class.getDeclaredField("endpoints");
        field.setAccessible(true);
        // Keeps the registered endpoint so the wrapper below can hand each request to it and the
        // finally block can put it back.
        StubServer.Endpoint users = ((Map<String, StubServer.Endpoint>) field.get(server())).get(path);
        boolean[] holding = {true};
        server().on(path, r -> {
            // the doctors' answer waits; the server answers the others meanwhile (wait lets go of its lock)
            while ("1".equals(r.param("type")) && holding[0]) {
                try {
                    server().db.wait(100);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return users.handle(r);
        });
        // An activity user row without a pinyin field, to check that such a member still lists.
        JSONObject noPinyin = JSONObject.parseObject("{\"activityId\":\"3\",\"type\":\"1\",\"userId\":\"d2005\"}");
        server().db.getJSONArray("activityUsers").add(noPinyin);
        try {
            Helper2OtherHealthPlanChatActivity chat = openChat("g1004");
            waitFor("the plan's title", () -> text(chat, R.id.title).startsWith("王患者的健康计划"));
            chat.findViewById(R.id.right_menu).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.invite_member).performClick();
            ChooseDoctorHelperActivity choose = follow(chat);
            RecyclerView list = choose.findViewById(R.id.recyclerView);
            // the doctors' answer comes after the switch to the assistants
            choose.findViewById(R.id.assistantText).performClick();
            String assistant = row("assistants", "userId", "a1002").getString("name");
            waitFor("the activity's assistants", () -> names(list).equals(List.of(assistant)));
            // Clearing the flag under db's monitor hands it to the held server thread, which sees
            // it at its next 100 ms wake.
            synchronized (server().db) {
                holding[0] = false;
            }
            // Half a second of real time, with the looper idled meanwhile, lets the doctors' late
            // answer arrive and be handled.
            long later = System.currentTimeMillis() + 500;
            waitFor("the doctors' late answer", () -> System.currentTimeMillis() > later);
            // The late answer for the doctors' tab must not replace the assistants' list being
            // shown.
            assertEquals(List.of(assistant), names(list));

            choose.findViewById(R.id.doctorText).performClick();
            // The added row without pinyin is listed first, ahead of the three doctors shown
            // before.
            waitFor("the activity's doctors", () -> names(list).equals(List.of("赵医生", "陈医生", "刘医生", "张医生")));
        } finally {
            // Frees a doctor request that may still be held, then takes the extra row out and puts
            // the original endpoint back.
            holding[0] = false;
            server().db.getJSONArray("activityUsers").remove(noPinyin);
            server().on(path, users);
        }
    }

    @Test
    public void messageTapsOpenTheirScreens() {
        // The nanoTime suffix keeps the content unique on the shared server, so find matches this
        // message and no older one.
        String post = "文章" + System.nanoTime();
        ImApi.post(server(), "g1004", null, "d2001", null, 6, post,
                "{\"title\":\"高血压患者的日常用药\",\"url\":\"app://assistant/post?id=p1001\",\"bizParam\":{\"postId\":\"p1001\"}}");
        String feedback = "病情跟踪" + System.nanoTime();
        // The feedback card's business parameters give the scale id and version the feedback
        // screen receives.
        ImApi.post(server(), "g1004", null, "p3001", null, 6, feedback, "{\"title\":\"病情跟踪\",\"bizParam\":{\"bizType\":\"7\",\"type\":\"10\","
                + "\"status\":\"2\",\"careItemId\":\"ci002\",\"refObjectId\":\"ls1\",\"refObjectVer\":\"3\",\"orderId\":\"o5002\",\"patientId\":\"p3001\"}}");
        String normal = "血压正常值" + System.nanoTime();
        // The type 9 message's checkup id becomes the checkUpId of the blood values screen.
        ImApi.post(server(), "g1004", null, "d2001", null, 9, normal, "{\"bizParam\":{\"type\":\"60\",\"careItemId\":\"ci003\",\"patientId\":\"p3001\",\"checkupId\":\"ck1\"}}");
        String doc = "随访计划" + System.nanoTime();
        // A type 8 doc card whose bizType names the care plan detail; the gid and record id reach
        // the plan screen.
        ImApi.post(server(), "g1004", null, "d2001", null, 8, doc, "{\"title\":\"随访计划\",\"bizParam\":{\"bizType\":\"carePlanDetail\",\"bizId\":\"o5002\",\"recordId\":\"r3001\"}}");
        String link = "服务说明" + System.nanoTime();
        // A type 17 card with only a url, opened in the web screen.
        ImApi.post(server(), "g1004", null, "d2001", null, 17, link, "{\"title\":\"服务说明\",\"url\":\"https://example.org/service\"}");
        String mine = "好的" + System.nanoTime();
        // A text message sent as a1001, the user the polls track, so it counts as the user's own
        // message.
        ImApi.post(server(), "g1004", null, "a1001", null, 1, mine, null);
        String bare = "资料" + System.nanoTime();
        // A doc card with a title but no business parameters.
        ImApi.post(server(), "g1004", null, "d2001", null, 8, bare, "{\"title\":\"资料\"}");
        Helper2OtherHealthPlanChatActivity chat = openChat("g1004");

        Intent preview = tap(chat, post);
        assertEquals(PostPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("p1001", preview.getStringExtra("topicId"));
        // This message is not posted here; it comes from the server's existing data for g1004.
        Intent medicine = tap(chat, "用药关怀");
        assertEquals(PlanMedicineManagerActivity.class.getName(), medicine.getComponent().getClassName());
        assertEquals("ci001", medicine.getStringExtra("careItemId"));
        Intent answers = tap(chat, feedback);
        assertEquals(PlanFeedbackActivity.class.getName(), answers.getComponent().getClassName());
        assertEquals("ls1", answers.getStringExtra("lifeScaleId"));
        assertEquals("3", answers.getStringExtra("version"));
        Intent blood = tap(chat, normal);
        assertEquals(BloodNormalActivity.class.getName(), blood.getComponent().getClassName());
        assertEquals("ck1", blood.getStringExtra("checkUpId"));
        Intent plan = tap(chat, doc);
        assertEquals(PlanOderActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("g1004", plan.getStringExtra("gid"));
        assertEquals("r3001", plan.getStringExtra("key_record_id"));
        Intent web = tap(chat, link);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/service", web.getStringExtra("URL"));
        // a doc message without business keys opens nothing
        body(chat, bare).performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());

        // cards of type 17 have no long-press menu; an own text offers retracting
        Dialog before = ShadowDialog.getLatestDialog();
        body(chat, link).performLongClick();
        // No new dialog means the long-press on the type 17 card showed no menu.
        assertSame(before, ShadowDialog.getLatestDialog());
        body(chat, mine).performLongClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // The own text's menu offers copy, retract and delete, in that order.
        assertEquals(List.of("复制", "撤回", "删除"), List.of(menu.getItemAtPosition(0), menu.getItemAtPosition(1), menu.getItemAtPosition(2)));
    }

    /** Hears the contacts refresh. */
    public static class Contacts {
        /**
         * Counts the UpdateContactEvent posts heard while registered; each post adds one.
         */
        int refreshed;

        @Subscribe
        public void on(UpdateContactEvent e) {
            refreshed++;
        }
    }

    /** A doctor's invitation card in the system notices, the invitation in the given status. */
    private static String inviteCard(int status) {
        // The status is set on the live row before the card is posted, so the card's tap reads it
        // from the server.
        row("invitations", "id", "inv001").put("status", status);
        String card = "医生邀请" + System.nanoTime();
        // A type 7 notice from sys to a1001 in GROUP_002, naming the invitation by its id.
        ImApi.post(server(), "GROUP_002", null, "sys", "a1001", 7, card,
                "{\"title\":\"医生邀请\",\"bizParam\":{\"bizType\":\"notice.doctorinvited\",\"inviteId\":\"inv001\"}}");
        return card;
    }

    @Test
    public void acceptedInvitationMakesAssistantAndRefreshesContacts() {
        String card = inviteCard(0);
        HelperNotificationActivity notices = openChat("GROUP_002");
        // tap returns the intent only, so the invitation screen is started from it to be used.
        InvitateNoticeActivity notice = AppTestSupport.start(tap(notices, card));
        assertEquals("刘医生邀请您成为他的助理", text(notice, R.id.content_text));
        Contacts contacts = new Contacts();
        // Registered only around the accept, so the count holds just the refresh that accepting
        // posts.
        EventBus.getDefault().register(contacts);
        try {
            notice.findViewById(R.id.accept_btn).performClick();
            waitFor("the answer", notice::isFinishing);
            // Accepting sets the invitation's status to 1 and adds the doctor and assistant pair
            // on the server.
            assertEquals(1, row("invitations", "id", "inv001").getIntValue("status"));
            assertTrue(server().db.getJSONArray("doctorAssistants").stream().anyMatch(o ->
                    "d2002".equals(((JSONObject) o).getString("doctorId")) && "a1001".equals(((JSONObject) o).getString("assistantId"))));
            // Exactly one contacts refresh follows the accept.
            assertEquals(1, contacts.refreshed);
        } finally {
            EventBus.getDefault().unregister(contacts);
        }
    }

    @Test
    public void inviteCardFollowsItsStatus() {
        // Status 1 is an invitation already accepted, so tapping its card shows a toast and opens
        // nothing.
        String card = inviteCard(1);
        String gone = "医生邀请" + System.nanoTime();
        // A card naming an invitation id the server has no row for.
        ImApi.post(server(), "GROUP_002", null, "sys", "a1001", 7, gone,
                "{\"title\":\"医生邀请\",\"bizParam\":{\"bizType\":\"notice.doctorinvited\",\"inviteId\":\"inv404\"}}");
        JSONObject invitation = row("invitations", "id", "inv001");
        HelperNotificationActivity notices = openChat("GROUP_002");
        body(notices, card).performClick();
        waitFor("the accepted toast", () -> "您已经是他的助手了".equals(ShadowToast.getTextOfLatestToast()));
        // Status -1 is a refused invitation, with its own toast.
        invitation.put("status", -1);
        body(notices, card).performClick();
        waitFor("the refused toast", () -> "您已经拒绝成为他的助手".equals(ShadowToast.getTextOfLatestToast()));
        // an invitation the server does not have: its answer shows and nothing opens
        body(notices, gone).performClick();
        waitFor("the server's answer", () -> "邀请不存在".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three taps above may start a screen.
        assertNull(shadowOf(notices).getNextStartedActivity());

        // Back at status 0 the invitation is open again, and the card starts the invitation
        // screen.
        invitation.put("status", 0);
        InvitateNoticeActivity notice = AppTestSupport.start(tap(notices, card));
        notice.findViewById(R.id.refuse_btn).performClick();
        waitFor("the refusal", notice::isFinishing);
        // Refusing writes -1 into the same live row.
        assertEquals(-1, invitation.getIntValue("status"));
    }

    @Test
    public void servicePackProviderDialogsFinishAndSend() {
        Helper2Doctor2patientServicePackActivity chat = openChat("g1003");
        ServicePackServices services = ARouter.getInstance().navigation(ServicePackServices.class);
        // The provider found by its interface and the one found by its route path are the same
        // instance.
        assertSame(services, ARouter.getInstance().build("/service_pack_service_1793795111/services/packService/provider").navigation(chat));
        String[] chosen = new String[1];
        // The callback keeps the chosen date; confirming without a change hands back the preset
        // date.
        services.showFaceDateDialog(chat, "2026-03-05", date -> chosen[0] = date);
        TimeDialog dialog = (TimeDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sure_button).performClick();
        assertEquals("2026-03-05", chosen[0]);

        int[] half = {-1};
        // Only the button index matters here; the second option has index 1.
        services.showFaceTimeDialog(chat, chat.getSupportFragmentManager(), new ServicePackServices.FaceTimeCallback() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onOtherButtonClick(int index) {
                half[0] = index;
            }
        });
        // The option is found by its text anywhere in the dialog's window.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下午");
        assertEquals(1, half[0]);

        String text = "面诊时间已确认" + System.nanoTime();
        services.sendText(chat, text, "g1003");
        // The text is sent through the provider, so the check reads the server's stored messages
        // for that content in g1003.
        waitFor("the server's copy", () -> server().db.getJSONArray("imMessages").stream()
                .anyMatch(m -> text.equals(((JSONObject) m).getString("content")) && "g1003".equals(((JSONObject) m).getString("groupId"))));

        chat.findViewById(R.id.tips_layout).performClick();
        UnfinishedServiceItemsActivity items = follow(chat);
        // Finishing the confirm process closes the items screen opened from the chat but leaves
        // the chat itself open.
        services.finishConfirmSheetProcess();
        assertTrue(items.isFinishing());
        assertFalse(chat.isFinishing());
    }
}
