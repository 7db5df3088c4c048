/*
 * Drives the app's start and login screens under Robolectric, then checks what the stub server and
 * local storage hold afterwards. Most tests go through openLogin, which launches the splash, lets
 * it route and returns the login screen it handed over to. sendCode then fills the phone and
 * requests a code, so a later step can read that code back from the server and type it in.
 */
package com.bellalia.doctorhelper;

import static com.bellalia.doctorhelper.AppTestSupport.clickText;
import static com.bellalia.doctorhelper.AppTestSupport.follow;
import static com.bellalia.doctorhelper.AppTestSupport.idle;
import static com.bellalia.doctorhelper.AppTestSupport.launch;
import static com.bellalia.doctorhelper.AppTestSupport.server;
import static com.bellalia.doctorhelper.AppTestSupport.text;
import static com.bellalia.doctorhelper.AppTestSupport.type;
import static com.bellalia.doctorhelper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.bellalia.common.AppConfig;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.ui.activity.MainActivity;
import com.bellalia.doctorhelperlogin.activity.DHLoginActivity;
import com.bellalia.doctorhelperlogin.model.bean.HelperUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LoginApi;

/** J01 start, J02 SMS login, J03 environment switcher, from the launcher against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Eleven digits beginning with 1, a number the login screen accepts; badPhoneOnlyToasts
     * changes only the first digit to get a number it refuses.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        server();
    }

    /**
     * Idles 1500 ms so the splash can route, and checks isFinishing before taking the next screen,
     * so a splash that never moved on fails here instead of later.
     */
    private DHLoginActivity openLogin() {
        Activity splash = launch();
        idle(1500);
        assertTrue(splash.isFinishing());
        return follow(splash);
    }

    private void sendCode(DHLoginActivity login) {
        type(login, R.id.cetPhone, PHONE);
        login.findViewById(R.id.tvGetCode).performClick();
        // Waiting for the button to read 119 ties the test to the countdown having started; while
        // it counts, the button is disabled.
        waitFor("the countdown", () -> text(login, R.id.tvGetCode).equals("119"));
        assertFalse(login.findViewById(R.id.tvGetCode).isEnabled());
    }

    @Test
    public void splashOpensLoginWithoutUser() {
        DHLoginActivity login = openLogin();
        // A fresh screen shows the plain code label and keeps login disabled.
        assertEquals(login.getString(R.string.show_code), text(login, R.id.tvGetCode));
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void splashSkipsLoginWithStoredUser() {
        HelperUser user = new HelperUser();
        user.userId = "a1001";
        user.sync();
        // The user is written into the user store before launch, so the splash finds a logged-in
        // user.
        DcUserDB.getUserHandle(HelperUser.class).edit(123456L).resetUser(user).commit();
        Activity splash = launch();
        idle(1500);
        assertTrue(splash.isFinishing());
        // Reading the next started activity's class shows where the splash routed, without
        // starting that screen.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsLoginStoresUserAndLastPhone() {
        DHLoginActivity login = openLogin();
        sendCode(login);
        // The stub keeps the last code issued for each phone, so the typed code is exactly the one
        // the server expects.
        type(login, R.id.etCode, LoginApi.lastCode(server(), PHONE));
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("login", login::isFinishing);

        HelperUser user = DcUserDB.getUser(HelperUser.class);
        assertEquals("a1001", DcUserDB.getUserId());
        assertEquals("李助理", user.commonUser.name);
        // After login the helper user and its common user carry the same token.
        assertEquals(user.token, user.commonUser.token);
        // The phone is kept under "lastPhone" in the private "DHLogin" preferences; the next check
        // builds a new login screen and expects it prefilled from there.
        assertEquals(PHONE, login.getSharedPreferences("DHLogin", Context.MODE_PRIVATE).getString("lastPhone", ""));
        // the next login screen offers the last phone
        assertEquals(PHONE, text(Robolectric.buildActivity(DHLoginActivity.class).setup().get(), R.id.cetPhone));
    }

    @Test
    public void wrongCodeIsRefused() {
        DHLoginActivity login = openLogin();
        sendCode(login);
        // Picks whichever of two fixed codes differs from the issued one, so the typed code is
        // always wrong, even when the server issued 000000.
        String wrong = LoginApi.lastCode(server(), PHONE).equals("000000") ? "111111" : "000000";
        type(login, R.id.etCode, wrong);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(DcUserDB.getUserId());
    }

    @Test
    public void badPhoneOnlyToasts() {
        DHLoginActivity login = openLogin();
        // Same length as PHONE but beginning with 2: only a toast follows, and the button keeps
        // its label and stays enabled, so no countdown began.
        type(login, R.id.cetPhone, "23800000001");
        login.findViewById(R.id.tvGetCode).performClick();
        assertEquals("请输入11位有效手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(login.getString(R.string.show_code), text(login, R.id.tvGetCode));
        assertTrue(login.findViewById(R.id.tvGetCode).isEnabled());
    }

    @Test
    public void fiveTapsSwitchEnvironment() {
        DHLoginActivity login = openLogin();
        assertEquals("登录", text(login, R.id.btnLogin));
        // Four taps on the picture open nothing; the fifth brings up the environment sheet.
        for (int i = 0; i < 4; i++) {
            login.findViewById(R.id.ivPic).performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        login.findViewById(R.id.ivPic).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Choosing the test environment closes the sheet, clears the production flag and marks the
        // login label.
        clickText(sheet.getWindow().getDecorView(), "测试环境");
        assertFalse(sheet.isShowing());
        assertFalse(AppConfig.isProEnv());
        assertEquals("登录(测试)", text(login, R.id.btnLogin));
    }
}
