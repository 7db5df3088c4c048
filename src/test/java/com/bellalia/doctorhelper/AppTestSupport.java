package com.bellalia.doctorhelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bellalia.common.bean.EnvChangeEvent;
import com.bellalia.net.https.HttpTaskManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.LoginApi;
import stubserver.StubServer;

/** The stub server the tests run against, and waiting for the app's answers on the main thread. */
public final class AppTestSupport {
    private static StubServer server;

    private AppTestSupport() {
    }

    /** Starts the stub server once (free port of 127.0.0.1) and points the app's environments at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer(0).start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("app.server", server.url());
            // the app of this first test started before the server: it hears of the new server as of
            // an environment switch (later tests' apps start with it)
            EventBus.getDefault().post(new EnvChangeEvent());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on, e.g. past a splash delay. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The public folders (album, Movies) on external storage as on a device (Robolectric keeps them
     * apart); the FileProvider's roots are cached per process, so worked out anew.
     */
    public static void publicFoldersOnExternalStorage() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * The launcher activity, as a device starts it. Requests an earlier test left under way are
     * dropped first: they would reach the server without a user and open the login screen here.
     */
    public static Activity launch() {
        HttpTaskManager.getInstance().cancelAll();
        ShadowLooper.idleMainLooper();
        shadowOf(DApplication.getInstance()).clearNextStartedActivities();
        Intent intent = DApplication.getInstance().getPackageManager()
                .getLaunchIntentForPackage(DApplication.getInstance().getPackageName());
        return start(intent);
    }

    /** Starts the activity the intent names (e.g. one that another activity started). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the given one started, started in turn. */
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return start(next);
    }

    /** Logs in from the launcher with the SMS code the server sent the phone (J02); the main screen it opens. */
    public static <T extends Activity> T login(String phone) {
        Activity splash = launch();
        idle(1500);
        Activity login = follow(splash);
        type(login, R.id.cetPhone, phone);
        login.findViewById(R.id.tvGetCode).performClick();
        waitFor("the SMS code", () -> ((TextView) login.findViewById(R.id.tvGetCode)).getText().toString().matches("\\d+"));
        type(login, R.id.etCode, LoginApi.lastCode(server(), phone));
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("login", login::isFinishing);
        return follow(login);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Clicks the first view under v that shows exactly that text; false when there is none. */
    public static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
