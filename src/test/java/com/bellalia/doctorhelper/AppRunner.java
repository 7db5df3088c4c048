/*
 * Runs the app by written steps rather than assertions: run starts one activity, then applies each
 * step to the top of a list of activities and logs the step and the top activity after it. Only
 * follow grows the list, so steps act on the last screen that was followed even if others have
 * opened since. Views are found by resource id name or by exact shown text, and dump and shot
 * report on the current window.
 */
package com.bellalia.doctorhelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.LoginApi;

/**
 * Starts the app on Robolectric from the manifest's launcher (or -Dapp.activity=CLASS) with the stub
 * server running, and walks it by steps (-Dapp.steps, separated by ';'):
 *   idle:MS (let the clock run)  wait:MS (let network answers arrive)  click:ID  type:ID=TEXT
 *   code:ID=PHONE (type the SMS code the stub server sent to PHONE)  tap:TEXT (click the view showing
 *   TEXT, or the clickable view holding it)  follow (open what the current
 *   screen started)  dump (print the visible texts)  shot:FILE.png (draw the window)
 * The name doesn't end in Test, so surefire runs it only when asked (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    /** Before the application starts: the IM takes the server's address at the start. */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void run() throws Exception {
        log("stub server " + AppTestSupport.server().url());
        // Empty means starting from the launcher activity.
        String cls = System.getProperty("app.activity", "");
        List<Activity> stack = new ArrayList<>();
        stack.add(cls.isEmpty() ? AppTestSupport.launch()
                : AppTestSupport.start(new Intent().setClassName(DApplication.getInstance(), cls)));
        log("started " + current(stack).getClass().getName());
        // The default, dump, prints the first screen when no steps are given.
        for (String step : System.getProperty("app.steps", "dump").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            Activity a = current(stack);
            // Text after the first colon, and kv splits it once on '=': "type:phone_edit=138"
            // gives kv ["phone_edit", "138"]; steps without a colon get an empty arg.
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            String[] kv = arg.split("=", 2);
            if (step.startsWith("idle:")) {
                AppTestSupport.idle(Long.parseLong(arg));
            } else if (step.startsWith("wait:")) {
                // A wall-clock deadline; waitFor holds until its condition turns true, which is
                // once the deadline has passed.
                long end = System.currentTimeMillis() + Long.parseLong(arg);
                AppTestSupport.waitFor(step, () -> System.currentTimeMillis() > end);
            } else if (step.startsWith("click:")) {
                view(a, arg).performClick();
            } else if (step.startsWith("type:")) {
                ((TextView) view(a, kv[0])).setText(kv.length > 1 ? kv[1] : "");
            } else if (step.startsWith("code:")) {
                ((TextView) view(a, kv[0])).setText(LoginApi.lastCode(AppTestSupport.server(), kv[1]));
            } else if (step.startsWith("tap:")) {
                View v = showing(a.getWindow().getDecorView(), arg);
                if (v == null) {
                    throw new IllegalArgumentException("no view shows " + arg);
                }
                // Climbs from the matching text to the nearest clickable ancestor, such as the row
                // a label sits in.
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
            } else if (step.equals("follow")) {
                stack.add(AppTestSupport.follow(a));
            } else if (step.equals("dump")) {
                dump(a.getWindow().getDecorView(), "");
            } else if (step.startsWith("shot:")) {
                log("screenshot " + shoot(a, arg).getAbsolutePath());
            } else {
                // An unknown step stops the run instead of being skipped.
                throw new IllegalArgumentException("unknown step " + step);
            }
            // Runs the work the step posted to the main thread before logging the resulting
            // screen.
            ShadowLooper.idleMainLooper();
            log(step + " -> " + current(stack).getClass().getSimpleName());
        }
    }

    private static Activity current(List<Activity> stack) {
        // The last followed activity is the current one.
        return stack.get(stack.size() - 1);
    }

    private static View view(Activity a, String idName) {
        // Looks the name up among the app package's ids; 0 means no such id and gives the same
        // error as a missing view.
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = id == 0 ? null : a.findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view with id " + idName + " in " + a.getClass().getName());
        }
        return v;
    }

    private static View showing(View v, String text) {
        // Views that are not visible, and everything under them, are skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact whole-text match; the first one in depth-first child order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = showing(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            if (v.getId() != View.NO_ID) {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            }
        } catch (Exception ignored) {
            // a view id without a resource name
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Views with neither id nor text are not printed, but their children still are, one indent
        // step deeper.
        if (!id.isEmpty() || !text.isEmpty()) {
            log(indent + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    /** Draws the activity's window into a PNG. */
    private static File shoot(Activity a, String path) throws Exception {
        // Lets pending layout finish before the size is checked.
        ShadowLooper.idleMainLooper();
        View root = a.getWindow().getDecorView();
        // A window never laid out is sized to the screen: under the xhdpi 360x640dp qualifier that
        // is 720x1280 pixels.
        if (root.getWidth() == 0) {
            DisplayMetrics dm = a.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        // An ARGB_8888 bitmap of the window's size, which the root view draws itself into.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File(path);
        // Creates missing folders for a path such as shots/login.png; a bare file name has no
        // parent.
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value of 100 does not change the image.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static void log(String s) {
        // The prefix marks the runner's lines among the test output.
        System.out.println("[app] " + s);
    }
}
