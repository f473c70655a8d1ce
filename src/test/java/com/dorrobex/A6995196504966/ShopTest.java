package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6995196504966.utils.DataUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.State;

/**
 * Base of the app's tests: a fresh stand-in shop server per test (seed data), the shop.server
 * setting pointed at it, and waits that run the main looper while the answers come in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    protected ShopServer server;

    @Before
    public void startServer() {
        // A fresh server for each test, so an edit made by one test (nickname, sex, phone) never
        // shows up in another.
        server = ShopServer.start(0);
        // The app reads this property to find the server, so it must be set before any screen is
        // opened.
        System.setProperty("shop.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that nothing later reaches the stopped server through a stale address.
        System.clearProperty("shop.server");
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        // The looper is idled before each check, so a condition that holds once queued work has
        // run returns with no sleep. The deadline is checked only after a failed attempt.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline);
            try {
                // The short sleep gives the server's threads time to answer between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets posted and delayed work run. */
    protected static void idleFor(int seconds) {
        // Advances the main looper's clock by this span and runs the delayed work that falls due,
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static String toast() {
        // Null when no toast has been shown; waitToast then just keeps waiting.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until this toast is the latest one. */
    protected static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Logs the user in on the server and keeps the answer in the prefs as LoginFragment does. */
    protected State.User login(String username) {
        State.User u = server.state.user(username);
        String token = server.state.login(username);
        // commit() writes synchronously, so a screen opened right after this already sees the
        // login.
        DataUtil.getInfoSharedPreferences(app()).edit()
                .putString("token", token)
                .putString("username", u.username)
                .putString("user_id", String.valueOf(u.user_id))
                .putString("verify", String.valueOf(u.verify))
                .putString("mobile_phone", u.mobile_phone)
                .putString("hx_username", u.hx_username)
                .putString("head_img", u.head_img)
                .commit();
        // The logged-in flag lives in a separate prefs file from the user's details.
        DataUtil.getInfoSharedPreferences_iflogin(app()).edit().putString("iflogin", "1").commit();
        return u;
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass overrides any component the intent had. setup() takes the screen through
        // create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** The next screen this one started, or null. */
    protected static Intent started(Activity from) {
        // Each call removes the intent it returns, so a second call gives the one after it, or
        // null.
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick() returns false when the view has no click listener, so such a view fails
        // here. j2 taps rb_main directly for that reason.
        assertTrue("no view " + id, v != null && v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen has started one that matches (others are passed over), and returns it. */
    protected static Intent waitStarted(Activity from, Predicate<Intent> match) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = started(from);
            while (i != null && !match.test(i)) i = started(from);
            return (found[0] = i) != null;
        });
        return found[0];
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown TextView under root with exactly this text, or null. */
    protected static TextView find(View root, String text) {
        // isShown() is false when any ancestor is hidden, so whole hidden subtrees are skipped.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest parent that has a click listener (a row, a cell). */
    protected static void tap(View v) {
        // Climbs until it reaches a view with a listener or the root. If none has one, the root's
        // performClick() returns false and the assertion fails.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue("nothing to click", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view with this text (or the row holding it). */
    protected static void clickText(View root, String text) {
        TextView v = find(root, text);
        assertTrue("no view showing " + text, v != null);
        tap(v);
    }
}
