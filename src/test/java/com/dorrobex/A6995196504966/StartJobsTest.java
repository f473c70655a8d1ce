/*
 * Drives the app from launch through the main pager. launch builds the launcher AdvertActivity,
 * takes the intent it started and builds MainPagerActivity from that intent. Most tests first
 * store the consent flag so the consent dialog is skipped. Then they check the pager page, toolbar
 * title and menu items, the next started intents with their loginflag extra, the Back-twice exit
 * and the advert countdown.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.dorrobex.A6995196504966.activity.AdvertActivity;
import com.dorrobex.A6995196504966.adapter.MainPagerFragmentAdapter;
import com.dorrobex.A6995196504966.activity.LoginActivity;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.activity.SearchActivity;
import com.dorrobex.A6995196504966.activity.ShoppingCartDetailActivity;
import com.dorrobex.A6995196504966.categoodsnews.FragmentFenleitwo;
import com.dorrobex.A6995196504966.fragment.DiscoverTestFragment;
import com.dorrobex.A6995196504966.homefragment.HomeVpFragment;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.tencent.bugly.Bugly;

import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start (AdvertActivity → MainPagerActivity), the consent dialog and the main pager's tabs, toolbar and Back. */
public class StartJobsTest extends ShopTest {

    /** Starts the app as the phone does: the launcher AdvertActivity, then the screen it forwards to. */
    private MainPagerActivity launch() {
        // started() returns null when nothing was started, so the getComponent call below then
        // fails with a NullPointerException instead of a readable message.
        Intent next = started(open(AdvertActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        assertEquals(MainPagerActivity.class.getName(), next.getComponent().getClassName());
        // The forwarded intent is used as is, so any extras AdvertActivity put into it reach
        // MainPagerActivity.
        return Robolectric.buildActivity(MainPagerActivity.class, next).setup().get();
    }

    /**
     * Storing true means consent was already given, so launch skips the dialog, as the second
     * launch in j1 shows.
     */
    private static void agreed(boolean first) {
        DataUtil.setIsFirst(app(), first);
    }

    private static void resetBugly() throws Exception {
        // Bugly keeps a static initialised flag, and clearing it lets a test see whether this
        // launch starts crash reporting again; setBoolean takes a null target only because the
        // field is static.
        Field f = Bugly.class.getDeclaredField("initialised");
        f.setAccessible(true);
        f.setBoolean(null, false);
    }

    private static int page(Activity a) {
        return ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem();
    }

    private static Object shownFragment(Activity a) {
        ViewPager vp = (ViewPager) a.findViewById(R.id.viewPager);
        // The fragment type is taken from the adapter's getItem for the current index, not from
        // the view tree.
        return ((MainPagerFragmentAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
    }

    /** The consent dialog (the one with 同意) if it is showing, else null. */
    private static Dialog consent() {
        // isShowing skips dialogs that were shown earlier and have since been dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && withText(d.getWindow().getDecorView(), "同意") != null) {
                return d;
            }
        }
        return null;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_toolbar_title)).getText().toString();
    }

    private static boolean menuShown(Activity a, int id) {
        // findItem gives null for an id that is not in the menu, which would end here in a
        // NullPointerException.
        return ((Toolbar) a.findViewById(R.id.toolbar_homepager)).getMenu().findItem(id).isVisible();
    }

    private static void assertStarted(Activity from, Class<?> screen, String loginflag) {
        // Each call takes the next started intent off the queue, so checks must follow the order
        // in which the screen started them.
        Intent i = started(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // An expected null asserts that the extra is absent.
        assertEquals(loginflag, i.getStringExtra("loginflag"));
    }

    private static View withText(View v, String text) {
        // Unlike ShopTest.find, hidden views match too; contentEquals compares styled text by its
        // characters.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void j1_consentDialogOnFirstLaunchStartsCrashReportingOnAgree() throws Exception {
        resetBugly();
        launch();
        Dialog consent = consent();
        // Fails both when no dialog shows and when Bugly had started before consent was given.
        assertFalse(consent == null || Bugly.isInitialised());
        withText(consent.getWindow().getDecorView(), "同意").performClick();
        // Agreeing must close the dialog, start Bugly and store the flag that later launches read.
        assertNull(consent());
        assertTrue(Bugly.isInitialised());
        assertTrue(DataUtil.getIsFirst(app()));

        // A second launch with the stored flag starts Bugly without asking again.
        resetBugly();
        launch();
        assertNull(consent());
        assertTrue(Bugly.isInitialised());
    }

    @Test
    public void j2_tabsSwitchPagesTitlesAndToolbarItems() {
        agreed(true);
        MainPagerActivity a = launch();
        assertTrue(shownFragment(a) instanceof HomeVpFragment);
        // click runs the main looper after the tap, so the page and title have changed before
        // these asserts.
        click(a, R.id.rb_fenlei);
        assertTrue(shownFragment(a) instanceof FragmentFenleitwo);
        assertEquals("分类", title(a));
        assertFalse(menuShown(a, R.id.item_shoppingcart));
        click(a, R.id.rb_discover);
        assertTrue(shownFragment(a) instanceof DiscoverTestFragment);
        assertEquals("发现", title(a));
        assertTrue(menuShown(a, R.id.item_search));
        a.findViewById(R.id.rb_main).performClick(); // a tab with no click listener: performClick says false
        assertEquals(0, page(a));
        assertEquals("首页", title(a));
        // On home the cart item shows and search is hidden.
        assertTrue(menuShown(a, R.id.item_shoppingcart) && !menuShown(a, R.id.item_search));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_left_top).getVisibility());
    }

    @Test
    public void j3_memberTabNeedsLogin() {
        agreed(true);
        MainPagerActivity a = launch();
        click(a, R.id.rb_persional);
        // Without a login the member tab only starts LoginActivity tagged PersionalCenter; the
        // pager stays on home and the tab stays unchecked.
        assertStarted(a, LoginActivity.class, "PersionalCenter");
        assertEquals(0, page(a));
        assertEquals("首页", title(a));
        assertFalse(((android.widget.RadioButton) a.findViewById(R.id.rb_persional)).isChecked());

        // login writes the token and user fields to the prefs, and the same activity instance
        // reads them on the next tap with no relaunch.
        login("wangxm");
        click(a, R.id.rb_persional);
        assertNull(started(a));
        // Page 3 is the member tab, and this time no screen is started.
        assertEquals(3, page(a));
        assertEquals("会员中心", title(a));
    }

    @Test
    public void j4_loginIntoPersonalOpensMemberTabOnce() {
        agreed(true);
        login("wangxm");
        // A stored 1 makes the launch open the member tab, and the app resets it to 0, so the
        // second launch below lands on page 0.
        DataUtil.getInfoSharedPreferences_LoginIntoPersonal(app()).edit().putString("LoginIntoPersonal", "1").commit();
        MainPagerActivity a = launch();
        assertEquals(3, page(a));
        assertEquals("会员中心", title(a));
        assertEquals("0", DataUtil.getInfoSharedPreferences_LoginIntoPersonal(app()).getString("LoginIntoPersonal", null));
        assertEquals(0, page(launch()));
    }

    @Test
    public void j5_searchIconAndDiscoverMenuOpenSearch() {
        agreed(true);
        MainPagerActivity a = launch();
        click(a, R.id.iv_left_top);
        assertStarted(a, SearchActivity.class, null);
        click(a, R.id.rb_discover);
        // Lets delayed main-looper work from the tab switch run before the search item is clicked.
        idleFor(1);
        click(a, R.id.item_search);
        assertStarted(a, SearchActivity.class, null);
    }

    @Test
    public void j6_cartMenuNeedsLogin() {
        agreed(true);
        MainPagerActivity a = launch();
        // The cart item first routes to login tagged ShoppingCartActivity; after login the same
        // click opens the cart directly.
        click(a, R.id.item_shoppingcart);
        assertStarted(a, LoginActivity.class, "ShoppingCartActivity");
        login("wangxm");
        click(a, R.id.item_shoppingcart);
        assertStarted(a, ShoppingCartDetailActivity.class, null);
    }

    /** A Back press as the phone sends it: key down, then key up. */
    private static void back(Activity a) {
        // Sent as a down and up pair, as on a device, so handling tied to either event runs.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    @SuppressWarnings("removal") // System.exit is caught through a SecurityManager (Java 17)
    public void j7_backTwiceLeavesTheApp() {
        agreed(true);
        MainPagerActivity a = launch();
        back(a);
        // The first Back only shows this toast and leaves the activity running.
        assertEquals("再按一次退出程序", toast());
        assertFalse(a.isFinishing());
        // The previous manager is kept so the finally block can put it back for the tests that
        // follow.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Grants every other check, so only exit is stopped, and putting the old manager back
            // is allowed as well.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turning exit into an exception keeps the JVM alive and carries the status to the
                // catch below.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(a);
            fail("no exit");
        } catch (SecurityException e) {
            // The second Back calls exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void j8_advertShowsProgressThenOpensMainPager() {
        // An advert URL served by the test server makes the screen count down instead of
        // forwarding at once.
        AdvertActivity a = open(AdvertActivity.class, new Intent().putExtra("advert", server.url() + "/images/advert.jpg"));
        idleFor(3);
        // After 3 seconds nothing is started yet; the forward comes after 5 seconds in all.
        assertNull(started(a));
        assertFalse(a.isFinishing());
        idleFor(2);
        assertStarted(a, MainPagerActivity.class, null);
        assertTrue(a.isFinishing());
        // Five more seconds start nothing, so the countdown forwards only once.
        idleFor(5);
        assertNull(started(a));
    }

    @Test
    public void j8_backDuringTheCountdownOpensNothing() {
        Intent ad = new Intent(app(), AdvertActivity.class).putExtra("advert", server.url() + "/images/advert.jpg");
        // The controller is kept so the activity can be paused, stopped and destroyed by hand
        // after Back.
        ActivityController<AdvertActivity> c = Robolectric.buildActivity(AdvertActivity.class, ad).setup();
        idleFor(2);
        c.get().onBackPressed();
        c.pause().stop().destroy();
        // Six seconds is past the five-second forward, yet nothing is started.
        idleFor(6);
        assertNull(started(c.get()));
    }

    @Test
    public void j8_advertWithoutImageForwardsAtOnceAndJumpSkips() {
        // With no advert extra the screen forwards during setup, with no looper time needed.
        AdvertActivity plain = open(AdvertActivity.class);
        assertStarted(plain, MainPagerActivity.class, null);
        assertTrue(plain.isFinishing());
        assertTrue(WeiLaiGouApp.getApp() != null);

        AdvertActivity a = open(AdvertActivity.class, new Intent().putExtra("advert", server.url() + "/images/advert.jpg"));
        // tv_jump forwards at once; the idle below checks that the countdown does not forward a
        // second time.
        click(a, R.id.tv_jump);
        assertStarted(a, MainPagerActivity.class, null);
        idleFor(6);
        assertNull(started(a));
    }
}
