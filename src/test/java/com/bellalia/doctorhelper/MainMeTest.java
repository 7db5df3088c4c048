/*
 * Walks the main screen, the me tab, profile editing, settings and logout after a real login
 * against the stub server, reading server tables through server().find to confirm that each change
 * reached it. Screens started for a result are handled in two steps. forResult starts the screen a
 * click asked for and hands the request back through a one-slot array; answer later feeds the
 * finished screen's result code and intent back to the opener, as the system would. meTab and
 * personInfo chain login, the me tab and the profile screen, so each test begins where it needs.
 */
package com.bellalia.doctorhelper;

import static com.bellalia.doctorhelper.AppTestSupport.clickText;
import static com.bellalia.doctorhelper.AppTestSupport.follow;
import static com.bellalia.doctorhelper.AppTestSupport.idle;
import static com.bellalia.doctorhelper.AppTestSupport.login;
import static com.bellalia.doctorhelper.AppTestSupport.server;
import static com.bellalia.doctorhelper.AppTestSupport.start;
import static com.bellalia.doctorhelper.AppTestSupport.text;
import static com.bellalia.doctorhelper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.ui.activity.MainActivity;
import com.bellalia.doctorhelper.ui.activity.NotificSettingActivity;
import com.bellalia.doctorhelper.ui.activity.PersonInfoActivity;
import com.bellalia.doctorhelper.ui.activity.SettingActivity;
import com.bellalia.doctorhelperlogin.activity.DHLoginActivity;
import com.bellalia.doctorhelperlogin.model.bean.HelperUser;
import com.bellalia.imsdk.ImSdk;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** J06 main screen, J23 me tab and profile, J24 settings, J04 logout, from the launcher against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainMeTest {

    @Before
    public void setUp() {
        server();
    }

    /**
     * Reads the assistant's row from the stub's "assistants" table by user id; tests read it again
     * after each action to see the server's side.
     */
    private static JSONObject assistant(String userId) {
        return server().find("assistants", "userId", userId);
    }

    /** Logs in and opens the me tab. */
    private static MainActivity meTab(String phone) {
        MainActivity main = login(phone);
        main.findViewById(R.id.main_tab_me).performClick();
        // The short idle lets the tab switch settle before callers read its views.
        idle(100);
        return main;
    }

    /** The screen a click opened for its result, started, and the request that opened it. */
    private static <T extends Activity> T forResult(Activity from, ShadowActivity.IntentForResult[] request) {
        // The array acts as an out-parameter: the started screen is returned and the request stays
        // in request[0] for answer. This must run right after the click, since it takes the next
        // pending start.
        request[0] = shadowOf(from).getNextStartedActivityForResult();
        return start(request[0].intent);
    }

    private static void answer(Activity to, ShadowActivity.IntentForResult request, Activity from) {
        // Hands the finished screen's result code and data to the opener under the original
        // request intent, so the opener's result handling runs as if the system had returned it.
        shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void mainScreenTabsBadgesAndPush() {
        MainActivity main = login("13800000001");
        String[] names = {"消息", "工作台", "通讯录", "我的"};
        int[] tabs = {R.id.main_tab_message, R.id.main_tab_workbench, R.id.main_tab_contacts, R.id.main_tab_me};
        // Checks each bottom tab's label by position; the message tab starts selected.
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(names[i], text(main.findViewById(tabs[i]), R.id.tab_item_name));
        }
        assertTrue(main.findViewById(R.id.main_tab_message).findViewById(R.id.tab_item_icon).isSelected());

        main.findViewById(R.id.main_tab_me).performClick();
        idle(100);
        assertTrue(main.findViewById(R.id.main_tab_me).findViewById(R.id.tab_item_icon).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_message).findViewById(R.id.tab_item_icon).isSelected());
        assertEquals(assistant("a1001").getString("name"), text(main, R.id.tv_name));

        TextView badge = main.findViewById(R.id.main_tab_workbench).findViewById(R.id.tab_item_num);
        // A count of 5 shows as "5" and is visible; a count of 0 hides the badge entirely instead
        // of showing "0".
        main.updateWorkBenchUnRead(5);
        assertEquals("5", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        main.updateWorkBenchUnRead(0);
        assertEquals(View.GONE, badge.getVisibility());

        // Takes the push SDK's registration id on the device, waits until the server's
        // "pushDevices" table holds that id, then expects it tied to the logged-in assistant.
        String device = cn.jpush.android.api.JPushInterface.getRegistrationID(main);
        waitFor("the push device", () -> server().find("pushDevices", "deviceId", device) != null);
        assertEquals("a1001", server().find("pushDevices", "deviceId", device).getString("userId"));
    }

    private static PersonInfoActivity personInfo(String phone) {
        MainActivity main = meTab(phone);
        // Tapping the base info area of the me tab starts the profile screen, which follow then
        // returns.
        main.findViewById(R.id.base_info_layout).performClick();
        return follow(main);
    }

    @Test
    public void profileChangesNameAndAvatar() throws Exception {
        PersonInfoActivity info = personInfo("13800000002");
        assertEquals("13800000002", text(info, R.id.tel_value));

        info.findViewById(R.id.name_layout).performClick();
        ShadowActivity.IntentForResult[] edit = new ShadowActivity.IntentForResult[1];
        // The name editor opens for a result and is prefilled with the current name.
        Activity editName = forResult(info, edit);
        assertEquals(text(info, R.id.name_value), text(editName, R.id.name_edit));
        ((TextView) editName.findViewById(R.id.name_edit)).setText("王小助");
        editName.findViewById(R.id.btn_right).performClick();
        // The test waits for the editor to finish before reading the server row and the local
        // user, both of which must now hold the new name.
        waitFor("the name saved", editName::isFinishing);
        assertEquals("王小助", assistant("a1002").getString("name"));
        assertEquals("王小助", DcUserDB.getUser(HelperUser.class).name);
        // Only after the editor's result is delivered is the profile screen's name field checked.
        answer(info, edit[0], editName);
        assertEquals("王小助", text(info, R.id.name_value));

        // a picture in the device's album
        AppTestSupport.publicFoldersOnExternalStorage();
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        album.mkdirs();
        // A 400 by 300 blue JPEG at quality 90 in the public pictures folder gives the album
        // picker one image to list; publicFoldersOnExternalStorage runs first so that folder
        // resolves on the emulated storage.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(album, "me.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the album opens without the camera's permission
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.basicInfo_avatar_layout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // clickText reports whether it found and clicked the option, so a sheet without the album
        // entry fails here.
        assertTrue(clickText(sheet.getWindow().getDecorView(), "从手机相册选择"));

        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        Activity gallery = forResult(info, pick);
        // Clicks the first grid cell, passing a null view, position 0 and id 0.
        findGrid(gallery.getWindow().getDecorView()).performItemClick(null, 0, 0);
        answer(info, pick[0], gallery);

        // the device's crop screen
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request is an implicit intent with the CROP action; resolving it through the
        // package manager gives a component to set on a copy, so start can build that screen. The
        // result is still returned under the original request intent.
        Intent resolved = new Intent(crop.intent).setComponent(info.getPackageManager().resolveActivity(crop.intent, 0).getComponentInfo().getComponentName());
        Activity cropper = start(resolved);
        shadowOf(info).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // The wait needs a non-empty image on the server and the same value in the local user, so
        // it passes only after both the upload and the local update have happened.
        waitFor("the avatar saved", () -> !assistant("a1002").getString("image").isEmpty()
                && assistant("a1002").getString("image").equals(DcUserDB.getUser(HelperUser.class).image));
        assertTrue(assistant("a1002").getString("image").contains("avatar"));
    }

    /**
     * Depth-first search that returns the first GridView at or below v, or null when there is
     * none.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    @Test
    public void invalidNameIsRefused() {
        PersonInfoActivity info = personInfo("13800000002");
        String before = assistant("a1002").getString("name");
        info.findViewById(R.id.name_layout).performClick();
        Activity editName = start(shadowOf(info).getNextStartedActivityForResult().intent);
        ((TextView) editName.findViewById(R.id.name_edit)).setText("王2");
        editName.findViewById(R.id.btn_right).performClick();
        assertEquals(editName.getString(R.string.helper_validate_user_name_str), ShadowToast.getTextOfLatestToast());
        assertFalse(editName.isFinishing());
        assertEquals(before, assistant("a1002").getString("name"));
    }

    @Test
    public void settingsHotlineRingAndAbout() {
        MainActivity main = meTab("13800000002");
        main.findViewById(R.id.setting_layout).performClick();
        SettingActivity settings = follow(main);
        settings.findViewById(R.id.service_tel_layout).performClick();
        // The hotline sends a dial intent, not a call, with the fixed number as tel: data.
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        settings.findViewById(R.id.notification_layout).performClick();
        NotificSettingActivity notify = follow(settings);
        // The ring label appearing means the saved ring config has loaded; save stays disabled
        // until something changes.
        waitFor("the ring config", () -> "提示音 2".equals(text(notify, R.id.diy_notification)));
        assertFalse(notify.findViewById(R.id.save_btn).isEnabled());

        notify.findViewById(R.id.diy_notification_layout).performClick();
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        Activity ring = forResult(notify, pick);
        // Every player made from here on reports a 300 ms duration with no preparation delay, and
        // the listener collects each new player's shadow in creation order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // each tone in turn: the one before is let go, only the last plays
        ring.findViewById(R.id.music01_layout).performClick();
        ring.findViewById(R.id.music01_layout).performClick();
        ring.findViewById(R.id.music02_layout).performClick();
        ring.findViewById(R.id.music03_layout).performClick();
        // Four taps make four players, the repeated tap on the first tone included; the first
        // three must be released (END) and only the fourth playing.
        assertEquals(4, players.size());
        for (ShadowMediaPlayer released : players.subList(0, 3)) {
            assertEquals(ShadowMediaPlayer.State.END, released.getState());
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(3).getState());
        // Only the chosen tone's radio is enabled.
        assertTrue(ring.findViewById(R.id.music03_radio).isEnabled());
        assertFalse(ring.findViewById(R.id.music02_radio).isEnabled());
        // Back on the picker returns the choice; once delivered, the notification screen shows
        // tone 3.
        ring.onBackPressed();
        answer(notify, pick[0], ring);
        assertEquals("提示音 3", text(notify, R.id.diy_notification));
        notify.findViewById(R.id.ispush).performClick();
        // Toggling push enables save; after the success toast the server config holds the third
        // bell file with new-message reminders off.
        assertTrue(notify.findViewById(R.id.save_btn).isEnabled());
        notify.findViewById(R.id.save_btn).performClick();
        waitFor("the save", () -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject config = server().find("ringConfigs", "userId", "a1002");
        assertEquals("sound_bell03.mp3", config.getString("ringSound"));
        assertFalse(config.getBooleanValue("newMsgRemind"));

        // The settings screen is still live, so the about entry is opened from it.
        settings.findViewById(R.id.about_layout).performClick();
        Activity about = follow(settings);
        assertEquals("版本 V1.0.0", text(about, R.id.txt_version));
    }

    @Test
    public void logoutDropsUserAndOpensLogin() {
        MainActivity main = meTab("13800000001");
        main.findViewById(R.id.setting_layout).performClick();
        SettingActivity settings = follow(main);
        String device = cn.jpush.android.api.JPushInterface.getRegistrationID(main);
        // Waiting for the registration before logout makes the later removal check meaningful;
        // without it, the device could be absent only because it was never added.
        waitFor("the push device", () -> server().find("pushDevices", "deviceId", device) != null);

        settings.findViewById(R.id.logout_btn).performClick();
        // Logout clears the stored user id and the IM token at once, finishes both screens and
        // starts login.
        assertNull(DcUserDB.getUserId());
        assertNull(ImSdk.getInstance().token);
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals(DHLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        waitFor("the push device removed", () -> server().find("pushDevices", "deviceId", device) == null);
    }
}
