package com.dorrobex.A6995196504966;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * Host driver, not a test: starts the stand-in shop server on 127.0.0.1, points the shop.server
 * setting at it, boots the app's launcher activity (found through the manifest's
 * MAIN/LAUNCHER intent filter) in Robolectric and prints the visible views and their texts.
 * Optional: -Ddriver.click=btn_go clicks that view and boots the activity it starts.
 *
 * The class name does not match surefire's default includes, so plain `mvn test` skips it; run
 *   mvn -q test -Dtest=AppDriver [-Ddriver.click=btn_go]
 * or, without surefire, through its main() (JUnitCore), e.g. with mvn -q test-compile exec:java.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDriver {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and url() carries it. The property is set
        // before any activity is built, so code run in onCreate already sees it.
        ShopServer server = ShopServer.start(0);
        System.setProperty("shop.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Limited to the app's own package, so only its manifest's MAIN/LAUNCHER entries can
        // match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        // With more than one launcher activity, the first one resolved is booted.
        String name = found.get(0).activityInfo.name;
        System.out.println("== app " + app.getClass().getName() + ", launcher " + name);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                new Intent(launcher).setClassName(app, name)).setup().get();
        // Advances main-looper time by six seconds so delayed posts run. An activity started from
        // one of them is then recorded for getNextStartedActivity.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        Activity shown = activity;
        Intent forwarded = shadowOf(activity).getNextStartedActivity();
        // Only one hop is followed, and only an explicit intent, since the class is built from its
        // component name.
        if (forwarded != null && forwarded.getComponent() != null) {
            shown = Robolectric.buildActivity(Class.forName(forwarded.getComponent().getClassName()).asSubclass(Activity.class),
                    forwarded).setup().get();
        }
        settle();
        activity = shown;
        dump(activity);

        String click = System.getProperty("driver.click");
        if (click != null && !click.isEmpty()) {
            // getIdentifier gives 0 for an unknown name. When no view is found, the line prints
            // false instead of throwing.
            int id = activity.getResources().getIdentifier(click, "id", app.getPackageName());
            View v = activity.findViewById(id);
            // performClick is also false when the view has no click listener.
            System.out.println("== click " + click + ": " + (v != null && v.performClick()));
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                String nextName = next.getComponent().getClassName();
                System.out.println("== started " + nextName);
                activity = Robolectric.buildActivity(Class.forName(nextName).asSubclass(Activity.class), next)
                        .setup().get();
                settle();
            }
            dump(activity);
        }
    }

    /** Lets the server's answers arrive for three seconds. */
    private static void settle() throws InterruptedException {
        // Real time, not looper time: replies arrive on other threads, so every 20 ms the loop
        // sleeps and then drains whatever they posted to the main looper.
        long deadline = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void dump(Activity activity) {
        System.out.println("-- " + activity.getClass().getSimpleName() + " title=\"" + activity.getTitle() + "\"");
        dump(activity.getWindow().getDecorView(), 0);
    }

    private static void dump(View v, int depth) {
        // A hidden or off-screen view is left out together with its whole subtree.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids made at run time have no resource entry and throw here, hence the hex form.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }

    /**
     * Runs the driver without surefire: still a JUnit runner (RobolectricTestRunner via JUnitCore).
     * Ends with System.exit: the app's pools (Glide's fifo-pool threads, ...) are non-daemon threads,
     * and exec:java would otherwise wait for them forever after main() returns.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppDriver.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Flushed before System.exit so no dump output is lost.
        System.out.flush();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
