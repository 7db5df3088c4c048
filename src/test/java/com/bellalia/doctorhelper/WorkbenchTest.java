/*
 * Drives the main screen's workbench and contacts tabs, the QR invite, patient-file and
 * doctor-profile screens under Robolectric, from a login with a phone number through to the
 * intents those screens start. The private helpers build on one another: tab logs in and drains
 * the start-up intents, workbench waits for the drop-down title and the tiles, and tile, tap and
 * badge look up a tile by its WorkItem title. Expectations are read back from views, from intents
 * popped off the activity shadows' queues and from the test server's db. Each intent is taken off
 * its queue as it is checked, so the order of taps and reads within a test matters. Results that a
 * real device would route back to MainActivity are handed over with receiveResult.
 */
package com.bellalia.doctorhelper;

import static com.bellalia.doctorhelper.AppTestSupport.clickText;
import static com.bellalia.doctorhelper.AppTestSupport.idle;
import static com.bellalia.doctorhelper.AppTestSupport.login;
import static com.bellalia.doctorhelper.AppTestSupport.server;
import static com.bellalia.doctorhelper.AppTestSupport.start;
import static com.bellalia.doctorhelper.AppTestSupport.text;
import static com.bellalia.doctorhelper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.doctorhelper.im.ui.activity.IMHelper2DoctorActivity;
import com.bellalia.doctorhelper.model.DoctorBean;
import com.bellalia.doctorhelper.model.WorkItem;
import com.bellalia.doctorhelper.ui.activity.DoctorInfoActivity;
import com.bellalia.doctorhelper.ui.activity.DoctorManagerActivity;
import com.bellalia.doctorhelper.ui.activity.DoctorQRInvitateActivity;
import com.bellalia.doctorhelper.ui.activity.FileManagerActivity;
import com.bellalia.doctorhelper.ui.activity.MainActivity;
import com.bellalia.doctorhelper.ui.activity.MembershipsAuditActivity;
import com.bellalia.doctorhelper.ui.db.DoctorDao;
import com.bellalia.doctorhelper.views.SideBar;
import com.bellalia.patientprofile.ProfileInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J15 workbench, J19 QR invite, J20 patient files, J21 contacts, J22 doctor profile, from the login on. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest {
    /**
     * The account most tests log in with; its drop-down and contacts list show five doctors below,
     * while 13800000002 shows empty views.
     */
    private static final String PHONE = "13800000001";

    /**
     * Touches the shared test server before each test, ahead of any login, since the tests later
     * read and lock its db.
     */
    @Before
    public void setUp() {
        server();
    }

    private static MainActivity tab(String phone, int tabId) {
        MainActivity main = login(phone);
        main.findViewById(tabId).performClick();
        // getNextStartedActivity both returns and removes an intent, so this empty loop drains
        // whatever the login and the tab click queued; later reads then see only what the test
        // itself triggers.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started on the way in
        }
        return main;
    }

    /** The screen the activity started for a result. */
    private static Intent startedForResult(Activity from) {
        // Pops the start from the for-result queue first, so the intent returned is the one
        // receiveResult must be given back.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // The same start also sits among the plain started activities; popping it here keeps a
        // later tap or getNextStartedActivity from returning this screen again.
        shadowOf(from).getNextStartedActivity();
        return intent;
    }

    /**
     * Child 0 of this menu holds the tab row whose first tab is the doctor title; child 1 holds
     * the pop-up content with the doctor grid.
     */
    private static ViewGroup menu(MainActivity main) {
        return main.findViewById(R.id.dropDownMenu);
    }

    private static String menuTitle(MainActivity main) {
        ViewGroup tabs = (ViewGroup) menu(main).getChildAt(0);
        // Returns "" while the menu has no tabs yet, so that waitFor can poll before the menu is
        // built without an index error.
        return tabs.getChildCount() == 0 ? "" : ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /** The workbench on the doctor named, its tiles loaded. */
    private static GridView workbench(MainActivity main, String doctor) {
        // All three conditions must hold together: the grid exists, the title names this doctor,
        // and the adapter has tiles, so a grid still showing the previous doctor's tiles does not
        // pass.
        waitFor("the workbench of " + doctor, () -> main.findViewById(R.id.gridView) != null && doctor.equals(menuTitle(main))
                && ((GridView) main.findViewById(R.id.gridView)).getCount() > 0);
        return main.findViewById(R.id.gridView);
    }

    /**
     * Linear scan by WorkItem title; a missing title fails the test with an AssertionError naming
     * it rather than returning -1.
     */
    private static int tile(GridView grid, String title) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((WorkItem) grid.getItemAtPosition(i)).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** Taps the tile; the screen it started (null: none). */
    private static Intent tap(MainActivity main, GridView grid, String title) {
        // Clicks by position with a null view and id 0; if the tile starts nothing, the null from
        // the queue is returned, which closedTileOnlyToasts relies on.
        grid.performItemClick(null, tile(grid, title), 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The tile's badge as drawn ("" when hidden). */
    private static String badge(GridView grid, String title) {
        // Builds a fresh item view from the adapter instead of reading an on-screen child, so the
        // badge reflects the adapter's current data even if the grid has not laid out.
        TextView tip = grid.getAdapter().getView(tile(grid, title), null, grid).findViewById(R.id.unread_count_txt);
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
    }

    /**
     * Reads names in adapter order, so it reflects the current sort and search filter rather than
     * the server's order.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((DoctorBean) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The helper-doctor group of the assistant and the doctor on the server, or null. */
    private static JSONObject group(String doctorId) {
        // Matches bizType "2_3" and a members array equal to exactly [a1001, doctorId] in that
        // order; the first match wins, and null makes the caller's getString fail.
        for (Object o : server().db.getJSONArray("imGroups")) {
            JSONObject g = (JSONObject) o;
            if ("2_3".equals(g.getString("bizType")) && g.getJSONArray("members").equals(Arrays.asList("a1001", doctorId))) {
                return g;
            }
        }
        return null;
    }

    /** The chat the main screen or a screen opened: the doctor's group, made on the server. */
    private static void assertChatOpened(Activity from, String doctorId) {
        // peek waits without consuming, because the chat only opens after the server has made the
        // group; the get below then takes it off the queue.
        waitFor("the chat", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent chat = shadowOf(from).getNextStartedActivity();
        assertEquals(IMHelper2DoctorActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(group(doctorId).getString("groupId"), chat.getStringExtra("intent_extra_group_id"));
    }

    /**
     * Picks another doctor from the drop-down, checks the tile badges against the server's data,
     * checks that each tile passes the chosen doctor's id, and checks that a fresh MainActivity
     * still shows that doctor.
     */
    @Test
    public void workbenchOfChosenDoctor() {
        MainActivity main = tab(PHONE, R.id.main_tab_workbench);
        GridView grid = workbench(main, "张医生");
        // the drop-down offers the server's doctors; the one chosen is remembered
        ((ViewGroup) menu(main).getChildAt(0)).getChildAt(0).performClick();
        // Opening the drop-down by its first tab fills child 1 with a grid holding one entry per
        // doctor of this account.
        GridView doctors = (GridView) ((ViewGroup) menu(main).getChildAt(1)).getChildAt(0);
        assertEquals(5, doctors.getCount());
        // Position 1 is 刘医生; from here on, every tile hands on d1001, the id counted in the audits
        // below.
        doctors.performItemClick(null, 1, 1);
        GridView liu = workbench(main, "刘医生");
        // Waiting for this badge makes sure the chosen doctor's tile data has arrived before the
        // counts are compared.
        waitFor("刘医生's tiles", () -> badge(liu, "患者建档").equals("1"));
        assertEquals(8, grid.getCount());
        // badges on the member audits (the doctor's pending applications) and the patient files
        int audits = 0;
        for (Object o : server().db.getJSONArray("authApplies")) {
            audits += "d1001".equals(((JSONObject) o).getString("doctorId")) && ((JSONObject) o).getIntValue("status") == 0 ? 1 : 0;
        }
        assertEquals(audits == 0 ? "" : String.valueOf(audits), badge(grid, "会员审核"));
        // The tab's number is the sum of the tile badges: the pending audits plus the single
        // patient-file badge, e.g. 2 audits give "3".
        assertEquals(String.valueOf(audits + 1), text(main.findViewById(R.id.main_tab_workbench), R.id.tab_item_num));

        // Each tile passes the same doctor id but under its own extra key: doctorId, key_doctor_id
        // or extras_id.
        assertEquals("d1001", tap(main, grid, "二维码邀请").getStringExtra("doctorId"));
        assertEquals("d1001", tap(main, grid, "患者建档").getStringExtra("doctorId"));
        assertEquals("d1001", tap(main, grid, "服务订单").getStringExtra("key_doctor_id"));
        assertEquals("d1001", tap(main, grid, "医生处方").getStringExtra("key_doctor_id"));
        assertEquals("d1001", tap(main, grid, "服务包").getStringExtra("extras_id"));
        assertEquals("d1001", tap(main, grid, "患教文章").getStringExtra("doctorId"));
        // the audit screen hands back how many are left: the badge follows
        grid.performItemClick(null, tile(grid, "会员审核"), 0);
        // The audit tile alone is started for a result, and it gets the doctor id under "id".
        Intent audit = startedForResult(main);
        assertEquals(MembershipsAuditActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals("d1001", audit.getStringExtra("id"));
        // The badge takes the count the audit screen returns (7 here) rather than counting the
        // server's rows again.
        shadowOf(main).receiveResult(audit, Activity.RESULT_OK, new Intent().putExtra("extra_count", 7));
        assertEquals("7", badge(grid, "会员审核"));
        // chat with the doctor: the server makes the group, then its chat opens
        grid.performItemClick(null, tile(grid, "医生对话"), 0);
        // Starting the chat first needs the server to make the group, hence the wait inside
        // assertChatOpened.
        assertChatOpened(main, "d1001");

        // A new MainActivity instance comes back to 刘医生, so the choice outlives the activity it
        // was made in.
        MainActivity again = start(new Intent(main, MainActivity.class));
        again.findViewById(R.id.main_tab_workbench).performClick();
        workbench(again, "刘医生");
    }

    @Test
    public void answersArrivingAfterLeavingCrashNothing() {
        login(PHONE);
        // Built through its own controller rather than login's screen, so the test can pause, stop
        // and destroy it itself.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(DApplication.getInstance(), MainActivity.class)).setup();
        GridView grid;
        // the server answers only after the user has left the main screen
        synchronized (server().db) {
            // The click, the idle and the destroy all run while this thread holds the lock on the
            // server's db.
            screen.get().findViewById(R.id.main_tab_workbench).performClick();
            idle(100);
            // Taken while the screen is alive, so the adapter can still be watched after the
            // screen has gone.
            grid = screen.get().findViewById(R.id.gridView);
            screen.pause().stop().destroy();
        }
        // The test passes when the late answer fills the destroyed screen's adapter without
        // throwing.
        waitFor("the tiles", () -> grid.getAdapter().getCount() > 0);
    }

    @Test
    public void closedTileOnlyToasts() {
        MainActivity main = tab(PHONE, R.id.main_tab_workbench);
        GridView grid = workbench(main, "张医生");
        // The same tile that opened a screen for d1001 starts nothing for 张医生, so whether it is
        // open depends on the doctor.
        assertNull(tap(main, grid, "医生处方"));
        assertEquals(main.getString(R.string.function_no_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noDoctorsShowEmptyViews() {
        // This second account has no doctors, so both tabs must show their empty views rather than
        // stay blank.
        MainActivity main = tab("13800000002", R.id.main_tab_contacts);
        waitFor("the empty contacts", () -> main.findViewById(R.id.lv_contacts) != null
                && ((ListView) main.findViewById(R.id.lv_contacts)).getEmptyView().isShown());
        main.findViewById(R.id.main_tab_workbench).performClick();
        waitFor("the empty workbench", () -> main.findViewById(R.id.workbench_empty) != null
                && main.findViewById(R.id.workbench_empty).isShown());
        // With nothing to count, the tab number is hidden (GONE) rather than showing "0".
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_workbench).findViewById(R.id.tab_item_num).getVisibility());
    }

    private static ListView contacts(MainActivity main) {
        // Waits for exactly five rows, the full contacts of PHONE; a partly loaded list keeps the
        // wait going.
        waitFor("the contacts", () -> main.findViewById(R.id.lv_contacts) != null
                && ((ListView) main.findViewById(R.id.lv_contacts)).getAdapter().getCount() == 5);
        return main.findViewById(R.id.lv_contacts);
    }

    @Test
    public void contactsByInitialOpenTheWorkbench() {
        MainActivity main = tab(PHONE, R.id.main_tab_contacts);
        ListView list = contacts(main);
        // Row order groups the doctors by initial letter, so 张医生 and 赵医生 share the Z group at rows
        // 3 and 4.
        assertEquals(Arrays.asList("陈医生", "刘医生", "王医生", "张医生", "赵医生"), names(list));
        // a letter heads its group's first row only
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.lay_letter).getVisibility());
        // Row 3, 张医生, is the first of the Z group, so its header shows "Z"; row 4, 赵医生, is in the
        // same group and hides it.
        assertEquals("Z", text(list.getAdapter().getView(3, null, list), R.id.catalog));
        assertEquals(View.GONE, list.getAdapter().getView(4, null, list).findViewById(R.id.lay_letter).getVisibility());
        // The loaded list is also stored through DoctorDao; the test waits until all five rows are
        // there before going on.
        waitFor("the cache", () -> new DoctorDao(main).query().size() == 5);
        // the side bar's last letter (Z) jumps to its group
        idle(100);
        SideBar bar = main.findViewById(R.id.sidebar);
        // A touch at x 5 and y one pixel above the bar's bottom lands on its last letter; downTime
        // is 0 and metaState 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 1, 0));
        assertEquals("Z", text(main, R.id.dialog));
        idle(100);
        // After the jump the list is scrolled off its top and shows down to row 4, the last of the
        // Z group.
        assertTrue(list.getFirstVisiblePosition() > 0 && list.getLastVisiblePosition() == 4);
        // a row opens the doctor; "workbench" there switches the main screen to that doctor
        list.performItemClick(null, 1, 1);
        // Row 1 is 刘医生; the profile is started for a result, so its reply must be routed back by
        // hand below.
        Intent open = startedForResult(main);
        DoctorInfoActivity info = start(open);
        waitFor("the home page", () -> text(info, R.id.txt_skill).equals("心力衰竭、心律失常"));
        info.findViewById(R.id.txt_workbench).performClick();
        // Robolectric does not deliver the profile's result to MainActivity by itself, so its code
        // and intent are passed on by hand.
        shadowOf(main).receiveResult(open, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        GridView grid = workbench(main, "刘医生");
        waitFor("刘医生's tiles", () -> badge(grid, "患者建档").equals("1"));
    }

    @Test
    public void searchPutsEarlierKeywordFirst() {
        MainActivity main = tab(PHONE, R.id.main_tab_contacts);
        ListView list = contacts(main);
        ((EditText) main.findViewById(R.id.search_edit)).setText("医生");
        // "医生" matches all five names, yet the filtered order differs from the grouped order
        // checked earlier; the test pins this order.
        assertEquals(Arrays.asList("刘医生", "陈医生", "王医生", "赵医生", "张医生"), names(list));
        ((EditText) main.findViewById(R.id.search_edit)).setText("王");
        assertEquals(Arrays.asList("王医生"), names(list));
        ((EditText) main.findViewById(R.id.search_edit)).setText("");
        // Clearing the search restores all five rows.
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void doctorProfileCallsAndMessages() {
        MainActivity main = tab(PHONE, R.id.main_tab_contacts);
        ListView list = contacts(main);
        // Row 0 is 陈医生, whose profile below turns out to be d2004.
        list.performItemClick(null, 0, 0);
        DoctorInfoActivity info = start(startedForResult(main));
        waitFor("the home page", () -> text(info, R.id.txt_skill).equals("头痛、眩晕"));
        assertEquals("市人民医院", text(info, R.id.txt_hospital));
        assertEquals("无", text(info, R.id.txt_department));
        // The phone is shown with a +86- prefix, while the message and call intents below use the
        // bare number.
        assertEquals("+86-13900002004", text(info, R.id.tv_phone));
        info.findViewById(R.id.iv_message).performClick();
        assertEquals("smsto:13900002004", shadowOf(info).getNextStartedActivity().getDataString());
        // CALL_PHONE is granted before the tap so the profile starts ACTION_CALL directly.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        info.findViewById(R.id.iv_telephone).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900002004", call.getDataString());
        info.findViewById(R.id.txt_send_msg).performClick();
        assertChatOpened(info, "d2004");

        // opened from a chat, "workbench" tells the main screen by event
        DoctorInfoActivity fromChat = start(new Intent(main, DoctorInfoActivity.class)
                .putExtra("ownerId", "a1001").putExtra("doctorId", "d2003").putExtra("from", "IM"));
        // Opened with from "IM" rather than for a result, so no receiveResult is needed for
        // MainActivity to switch to 王医生.
        waitFor("the home page", () -> text(fromChat, R.id.txt_name).equals("王医生"));
        fromChat.findViewById(R.id.txt_workbench).performClick();
        workbench(main, "王医生");
    }

    @Test
    public void qrInvitePerUnionAndSaved() {
        MainActivity main = tab(PHONE, R.id.main_tab_workbench);
        DoctorQRInvitateActivity qr = start(tap(main, workbench(main, "张医生"), "二维码邀请"));
        waitFor("the QR code", () -> text(qr, R.id.txt_desp).equals("心血管医患之家二维码"));
        assertEquals("张医生", text(qr, R.id.txt_name));
        // The change button shows, so this account can switch between unions.
        assertEquals(View.VISIBLE, qr.findViewById(R.id.txt_change).getVisibility());
        // a cancelled save sheet leaves the union picker picking unions
        idle(100);
        qr.findViewById(R.id.group_qr).performLongClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        // After the cancelled sheet the same button still opens the union picker, whose entry is
        // picked by its text.
        qr.findViewById(R.id.txt_change).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "糖尿病医患之家");
        waitFor("the other union's QR code", () -> text(qr, R.id.txt_desp).equals("糖尿病医患之家二维码"));
        // After the switch, the server's qrCodes table holds an entry for union u3002.
        assertNotNull(server().find("qrCodes", "unionId", "u3002"));
        // a long press saves the card into the pictures directory
        idle(100);
        qr.findViewById(R.id.group_qr).performLongClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片");
        // Only files with the doctor_helper_ prefix count, and exactly one must exist, so the
        // cancelled sheet earlier saved nothing.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("doctor_helper_"));
        assertEquals(1, saved.length);
    }

    @Test
    public void patientFilesPendingAndHandled() {
        MainActivity main = tab(PHONE, R.id.main_tab_workbench);
        FileManagerActivity files = start(tap(main, workbench(main, "张医生"), "患者建档"));
        ListView pending = files.findViewById(R.id.lv_list);
        // Two pending records are listed, with 孙丽 in row 0.
        waitFor("the pending records", () -> pending.getCount() == 2);
        View first = pending.getAdapter().getView(0, null, pending);
        assertEquals("孙丽", text(first, R.id.tv_name));
        first.findViewById(R.id.tv_handle).performClick();
        Intent profile = shadowOf(files).getNextStartedActivity();
        assertEquals(ProfileInformationActivity.class.getName(), profile.getComponent().getClassName());
        // The record's id is passed as targetId to the profile screen.
        assertEquals("gr1", profile.getStringExtra("targetId"));

        files.findViewById(R.id.doctor_handle_ray).performClick();
        // The handled list opens in its own screen, started here from the intent the tap queued.
        DoctorManagerActivity handled = start(shadowOf(files).getNextStartedActivity());
        RecyclerView rows = handled.findViewById(R.id.swipe_target);
        waitFor("the handled records", () -> rows.getAdapter().getItemCount() == 2);
        // a refresh shows the rows again, once each
        boolean[] refreshed = {false};
        // The flag only proves that the adapter was told of a change after the refresh; the count
        // check below shows that the rows were replaced, not appended.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        ((SwipeRefreshLayout) handled.findViewById(R.id.swipe_fresh_layout)).setRefreshing(true);
        waitFor("the refresh", () -> refreshed[0]);
        // Still 2 after the refresh, so reloading did not add the rows a second time.
        assertEquals(2, rows.getAdapter().getItemCount());
        // Creates and binds a view holder directly with view type 0, since Robolectric may not
        // have laid out the RecyclerView's children.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals("郑伟", text(row.itemView, R.id.tv_name));
        assertEquals("已拒绝", text(row.itemView, R.id.tv_handle));
        row.itemView.performClick();
        assertEquals("gr4", shadowOf(handled).getNextStartedActivity().getStringExtra("targetId"));
    }
}
