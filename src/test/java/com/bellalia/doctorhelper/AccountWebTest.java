/*
 * Drives the assistant app on Robolectric against the stub server to check account write-off, the
 * web page's JavaScript bridge and the dispatch of received URLs. Each test logs in, moves from
 * screen to screen with follow, and checks both what the app shows or starts (toasts, intents,
 * screens) and what the server has stored. callFromPage reaches the bridge object a page would
 * call, and verifyScreen walks the settings path to the write-off verify screen used by both
 * write-off tests.
 */
package com.bellalia.doctorhelper;

import static com.bellalia.doctorhelper.AppTestSupport.follow;
import static com.bellalia.doctorhelper.AppTestSupport.idle;
import static com.bellalia.doctorhelper.AppTestSupport.login;
import static com.bellalia.doctorhelper.AppTestSupport.server;
import static com.bellalia.doctorhelper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.lightbridge.LightAppActivity;
import com.bellalia.common.ui.DialogAlertActivity;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.ui.activity.MainActivity;
import com.bellalia.doctorhelper.ui.activity.WebActivity;
import com.bellalia.doctorhelper.ui.activity.WrittenOffAccountVerifyActivity;
import com.bellalia.doctorhelper.utils.ReceiverUtils;
import com.bellalia.doctorhelper.views.WrittenOffAccountDialog;
import com.bellalia.doctorhelperlogin.activity.DHLoginActivity;
import com.bellalia.patientprofile.ProfileInformationActivity;
import com.bellalia.postlibrary.activity.MultiImageViewerActivity;
import com.bellalia.router.proxy.CommonPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stubserver.LoginApi;

/** J05 account cancellation, J25 web screen and JS bridge, J26 URL dispatch, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountWebTest {

    @Before
    public void setUp() {
        // Makes sure the stub server is up before each test.
        server();
    }

    /** Calls the bridge as a page does: window.DcBridge.call(method, params, callback). */
    private static void callFromPage(WebActivity web, String method, String params, String callback) throws Exception {
        // The object registered on the WebView under the bridge's JS name, as the page would reach
        // it.
        Object page = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface(LightAppActivity.JS_NAME);
        Method call = page.getClass().getMethod("call", String.class, String.class, String.class);
        // Called by reflection, since the interface object is only typed as Object here.
        call.setAccessible(true);
        call.invoke(page, method, params, callback);
        // Runs the work the call posts before the caller checks its results.
        idle(10);
    }

    private static String nextStarted(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        // Peeks without consuming, so a test can look again; null when nothing was started or the
        // intent names no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** From the settings' "write off" to the verify screen, which sends an SMS code on opening. */
    private static WrittenOffAccountVerifyActivity verifyScreen(String phone) throws Exception {
        MainActivity main = login(phone);
        main.findViewById(R.id.main_tab_me).performClick();
        idle(100);
        main.findViewById(R.id.setting_layout).performClick();
        Activity settings = follow(main);
        settings.findViewById(R.id.write_off_txt).performClick();
        WebActivity web = follow(settings);
        // The write-off page asks the bridge for logoutPatient, which opens the verify screen.
        callFromPage(web, "logoutPatient", "{}", null);
        WrittenOffAccountVerifyActivity verify = follow(web);
        // The code button's countdown, a text with 秒, shows the screen has asked for its SMS code.
        waitFor("the SMS code", () -> ((TextView) verify.findViewById(R.id.get_auth_code_txt)).getText().toString().contains("秒"));
        return verify;
    }

    @Test
    public void accountCancellationWritesOffOnServer() throws Exception {
        WrittenOffAccountVerifyActivity verify = verifyScreen("13800000003");
        // Disabled until a code is typed.
        assertFalse(verify.findViewById(R.id.sure_btn).isEnabled());
        ((TextView) verify.findViewById(R.id.auth_code_edit)).setText(LoginApi.lastCode(server(), "13800000003"));
        // Typing the code the server actually sent enables the button.
        assertTrue(verify.findViewById(R.id.sure_btn).isEnabled());
        // the tap throttle keeps the last tap's time across tests, whose clocks start over
        CommonUtils.isFastClick();
        // Moves the clock on after the tap recorded above, so the tap below is not throttled.
        idle(600);
        verify.findViewById(R.id.sure_btn).performClick();
        waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() instanceof WrittenOffAccountDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        String userId = DcUserDB.getUserId();
        // The device's push registration exists before confirming, so its removal below can be
        // checked.
        assertNotNull(server().find("pushDevices", "userId", userId));
        idle(600);
        confirm.findViewById(R.id.sure_button).performClick();
        // The local user id clears once the app has logged out.
        waitFor("the logout", () -> DcUserDB.getUserId() == null);
        // the logout's device removal is answered too
        Thread.sleep(500);
        idle(10);
        // Both the assistant account and its push device are gone from the server.
        assertNull(server().find("assistants", "telephone", "13800000003"));
        assertNull(server().find("pushDevices", "userId", userId));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(DHLoginActivity.class.getName(), nextStarted(verify));
        // Consumes the login start, so the null check shows nothing else was started after it.
        shadowOf(verify).getNextStartedActivity();
        assertNull(nextStarted(verify));
    }

    @Test
    public void wrongCodeIsRefusedByServer() throws Exception {
        WrittenOffAccountVerifyActivity verify = verifyScreen("13800000002");
        // The typed code below always differs from the one sent: 1111 when the real code is 0000,
        // else 0000.
        String code = LoginApi.lastCode(server(), "13800000002");
        ((TextView) verify.findViewById(R.id.auth_code_edit)).setText(code.equals("0000") ? "1111" : "0000");
        CommonUtils.isFastClick();
        idle(600);
        verify.findViewById(R.id.sure_btn).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the user logged in and the account on the server.
        assertNotNull(DcUserDB.getUserId());
        assertNotNull(server().find("assistants", "telephone", "13800000002"));
    }

    @Test
    public void bridgeAnswersThePageAndOpensScreens() throws Exception {
        MainActivity main = login("13800000001");
        // Opens the stub server's page in the light-app web screen.
        CommonPaths.ActivityLightApp.create().setUrl(server().url() + "/page.html").start(main);
        WebActivity web = follow(main);
        WebView webView = web.findViewById(R.id.webview);
        assertEquals(server().url() + "/page.html", shadowOf(webView).getLastLoadedUrl());
        // a secure page with the bridge loads nothing over plain connections
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        callFromPage(web, "getIdentity", "{}", "onIdentity");
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("window[\"onIdentity\"]"));
        // The answer reads window["onIdentity"](<JSON string>): the text between the last "](" and
        // the final ")" is a quoted string, parsed once into JSON text and again into the object
        // whose data holds the identity.
        JSONObject identity = JSON.parseObject(JSON.parseObject(js.substring(js.lastIndexOf("](") + 2, js.length() - 1), String.class)).getJSONObject("data");
        assertEquals(DcUserDB.getCommonUser().token, identity.getString("token"));
        // The expected name of the assistant logged in with this phone.
        assertEquals("李助理", identity.getString("userName"));

        callFromPage(web, "getBigPhotos", "{\"index\":1,\"urls\":[\"http://127.0.0.1/a.jpg\",\"http://127.0.0.1/b.jpg\"]}", null);
        // The index and urls pass unchanged into the viewer's position and imageUrls extras.
        Intent viewer = shadowOf(web).getNextStartedActivity();
        assertEquals(MultiImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals("http://127.0.0.1/b.jpg", viewer.getStringArrayListExtra("imageUrls").get(1));

        callFromPage(web, "viewFullProfile", "{\"id\":\"p3001\"}", null);
        Activity profile = follow(web);
        assertTrue(profile instanceof ProfileInformationActivity);
        // The bridge's id becomes the profile screen's targetId extra.
        assertEquals("p3001", profile.getIntent().getStringExtra("targetId"));

        callFromPage(web, "gotoIM", "{\"messageGroupId\":\"pub_003\"}", null);
        // The chat opens asynchronously, so the test waits for a start before naming its class.
        waitFor("the chat", () -> nextStarted(web) != null);
        assertEquals("com.bellalia.doctorhelper.im.ui.activity.FeedbackChatActivity", nextStarted(web));
    }

    @Test
    public void urlDispatchOpensPlayerWebOrUpdatePrompt() {
        MainActivity main = login("13800000001");
        ReceiverUtils.processReceive(main, "https://example.org/voice.aac");
        Intent audio = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, audio.getAction());
        assertEquals("audio/*", audio.getType());

        ReceiverUtils.processReceive(main, "https://example.org/notice/1");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.org/notice/1", page.getStringExtra("URL"));
        // Web pages from received URLs open with caching turned off.
        assertTrue(page.getBooleanExtra("noCache", false));
        // from the application, as a receiver has it, the page opens too
        ReceiverUtils.processReceive(DApplication.getInstance(), "https://example.org/notice/2");
        assertEquals(WebActivity.class.getName(), shadowOf(DApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());

        // An unknown scheme prompts the user to update instead.
        ReceiverUtils.processReceive(main, "app://unknown");
        Intent prompt = shadowOf(main).getNextStartedActivity();
        assertEquals(DialogAlertActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("未识别内容，请更新版本", prompt.getStringExtra("content"));
    }
}
