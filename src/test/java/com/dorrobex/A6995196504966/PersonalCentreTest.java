/*
 * Exercises the member tab of the main screen, reached by logging in, opening MainPagerActivity
 * and clicking the member radio button until the username header fills in. Tests read header
 * fields, pull to refresh with server handlers that answer error codes or with the server stopped,
 * and follow the intent each entry starts. They also check that logout and an expired token clear
 * the stored session and restart the main screen. Some tests remove the member fragment while a
 * reply is still pending, to show a late reply ends harmlessly.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.dorrobex.A6995196504966.activity.*;
import com.dorrobex.A6995196504966.model.personal.UnReadMessageInfo;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The member page (PersionalFragment) as the app hosts it: MainPagerActivity's last tab, logged in. */
public class PersonalCentreTest extends PersonalScreens {

    /** Logs wangxm in, opens the main screen, taps the member tab and waits for the header. */
    private MainPagerActivity memberTab() {
        login("wangxm");
        MainPagerActivity main = open(MainPagerActivity.class);
        click(main, R.id.rb_persional);
        waitFor(() -> "wangxm".equals(text(main, R.id.tv_username)));
        return main;
    }

    @Test
    public void j114_memberTabShowsNameLevelAndBalance() {
        MainPagerActivity main = memberTab();
        assertEquals("钻销商", text(main, R.id.tv_user_level));
        assertEquals("500.00", text(main, R.id.tv_balance));
    }

    /** J114's call: an empty avatar path still shows the header; a pull answered 1001 or failing stops spinning. */
    @Test
    public void j114_emptyAvatarShowsTheHeaderAndFailedPullsEndTheRefresh() {
        // An empty head_img must not stop the header from filling, since memberTab waits for the
        // username to appear.
        server.state.user("wangxm").head_img = "";
        MainPagerActivity main = memberTab();
        PtrFrameLayout ptr = main.findViewById(R.id.ptr_persional);
        // The first load's refresh must end before autoRefresh is triggered again, or the wait
        // below would pass at once.
        waitFor(() -> !ptr.isRefreshing());
        // The replaced app_user handler makes the pull answer with code 1001; stopping the server
        // next makes the call fail outright, which gives the network error toast, and in both
        // cases the spinner must stop.
        server.on("app_user", "default", q -> { throw new ShopServer.Reply(1001, "签名错误"); });
        ptr.autoRefresh(true);
        waitFor(() -> !ptr.isRefreshing());
        server.stop();
        ptr.autoRefresh(true);
        waitToast("网络异常，请稍后重试");
        assertFalse(ptr.isRefreshing());
    }

    /** Takes the member page out of the main screen, as closing the screen detaches it. */
    private static void dropMemberPage(MainPagerActivity main) {
        android.app.FragmentManager fm = main.getFragmentManager();
        // The member fragment is found by the tag built from the pager id, and commitNow removes
        // it at once, so any later reply meets a detached page.
        fm.beginTransaction().remove(fm.findFragmentByTag("page 3 of pager " + R.id.viewPager)).commitNow();
    }

    /** J114's call answering after the member page has gone is dropped. */
    @Test
    public void j114_memberAnswerAfterThePageHasGoneIsDropped() {
        MainPagerActivity main = memberTab();
        PtrFrameLayout ptr = main.findViewById(R.id.ptr_persional);
        waitFor(() -> !ptr.isRefreshing());
        // A one-element array lets the handler lambda record that the request reached the server.
        boolean[] asked = {false};
        server.on("app_user", "default", q -> { asked[0] = true; throw new ShopServer.Reply(2003, "登录超时"); });
        ptr.autoRefresh(true);
        // Idling the main looper sends the refresh request before the page is removed; the wait
        // then lasts until the server was asked plus 500 ms more, time for the 2003 reply to
        // arrive after the page is gone.
        shadowOf(Looper.getMainLooper()).idle();
        dropMemberPage(main);
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> asked[0] && System.currentTimeMillis() > settled);
    }

    @Test
    public void j115_unreadMessagesArePassedToTheMessageScreen() {
        MainPagerActivity main = memberTab();
        click(main, R.id.ll_my_message);
        Intent i = started(main);
        assertEquals(MessageActivity.class.getName(), i.getComponent().getClassName());
        // The unread list travels as a serializable extra; it must hold exactly one entry with
        // that title, and the message screen shows it as one row.
        List<?> unread = (List<?>) i.getSerializableExtra("unmessage");
        assertEquals(1, unread.size());
        assertEquals("发货通知", ((UnReadMessageInfo.ErrmsgBean) unread.get(0)).getTitle());
        ListView rows = open(MessageActivity.class, i).findViewById(R.id.lv_unmessage);
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void j116_giftEntryOpensLotteryOnlyWithChancesLeft() {
        MainPagerActivity main = memberTab();
        click(main, R.id.tv_person_gift);
        // With two chances the toast gives the count and the started intent carries user id 1, so
        // the lottery web view loads the choujiang page for that id.
        assertEquals("您有2次抽奖机会", toast());
        Intent i = started(main);
        assertEquals("1", i.getStringExtra("user_id"));
        assertTrue(shadowOf(webView(open(ChoujiangWebActivity.class, i))).getLastLoadedUrl().endsWith("/wap/choujiang.php?user_id=1"));
        // Zeroing acti_num and changing money lets the wait for the balance 7.00 prove the refresh
        // finished before the gift entry is tapped again, after which no activity may start.
        server.state.user("wangxm").acti_num = 0;
        server.state.user("wangxm").money = 7;
        ((PtrFrameLayout) main.findViewById(R.id.ptr_persional)).autoRefresh(true);
        waitFor(() -> "7.00".equals(text(main, R.id.tv_balance)));
        click(main, R.id.tv_person_gift);
        assertEquals("您还没有抽奖机会", toast());
        assertNull(started(main));
    }

    @Test
    public void j117_everyEntryOpensItsScreen() {
        MainPagerActivity main = memberTab();
        // Each row holds a view id, the expected activity class and, for the order category
        // entries only, the index extra; for example l_dsh must start OrderCatActivity with index
        // 3, while l_myorder has no third element so its index is not checked.
        Object[][] entries = {
                {R.id.l_bounds, BoundsActivity.class}, {R.id.l_dfk, OrderCatActivity.class, 1}, {R.id.l_dfh, OrderCatActivity.class, 2},
                {R.id.l_dsh, OrderCatActivity.class, 3}, {R.id.l_ysh, OrderCatActivity.class, 4}, {R.id.l_myorder, OrderCatActivity.class},
                {R.id.l_tuiguang, TuduangWebActivity.class}, {R.id.l_received_address, AddressManageActivity.class},
                {R.id.l_phonecheck, VerifyActivity.class}, {R.id.l_personal_info, PersonalInfoActivity.class}, {R.id.l_about, AboutActivity.class},
                {R.id.l_password_manager, PassWordManagerActivity.class}, {R.id.l_balance, AccountDetailActivity.class},
                {R.id.l_vip_membercenter, VipMemberCenterActivity.class}, {R.id.tv_person_sc, ShoucangActivity.class},
                {R.id.btn_buygift, IWantEnterActivity.class}, {R.id.ll_my_money, SaveMoneyActivity.class}};
        for (Object[] e : entries) {
            click(main, (Integer) e[0]);
            Intent i = started(main);
            assertEquals(((Class<?>) e[1]).getName(), i.getComponent().getClassName());
            if (e.length > 2) {
                assertEquals(e[2], i.getIntExtra("index", 0));
            }
        }
    }

    @Test
    public void j118_serviceEntryLogsIntoImAndOpensChat() {
        // Logging the chat client out first means the wait on isLoggedInBefore can only pass if
        // tapping the service entry logged it in again.
        ChatClient.getInstance().logout(true, null);
        MainPagerActivity main = memberTab();
        click(main, R.id.l_kefu);
        waitFor(() -> ChatClient.getInstance().isLoggedInBefore());
        Intent i = started(main);
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("wangxm", i.getStringExtra(ChatActivity.EXTRA_NICKNAME));
    }

    @Test
    public void j119_logoutEndsSessionAndRestartsMainPage() {
        // Setting the alias first lets the test see logout set it to the string "null".
        JPushInterface.alias = "wangxm";
        MainPagerActivity main = memberTab();
        String token = DataUtil.getInfoSharedPreferences(app()).getString("token", null);
        click(main, R.id.r_logout);
        // a list call still on its way when the token is dropped answers 2003 and toasts after it
        waitFor(() -> ShadowToast.showedToast("退出成功"));
        // Idling one more second after the toast lets pending replies settle before the checks on
        // the server token, the preferences, the push alias, the chat login and the restarted main
        // screen.
        idleFor(1);
        assertFalse(server.state.tokens.containsKey(token));
        assertNull(DataUtil.getInfoSharedPreferences(app()).getString("token", null));
        assertEquals("0", DataUtil.getInfoSharedPreferences_iflogin(app()).getString("iflogin", null));
        assertEquals("null", JPushInterface.alias);
        assertFalse(ChatClient.getInstance().isLoggedInBefore());
        assertTrue(main.isFinishing());
        assertEquals(MainPagerActivity.class.getName(), started(main).getComponent().getClassName());
    }

    /** J119: the chat logout answering after the screen has closed still clears the chat user. */
    @Test
    public void j119_chatLogoutAnsweringAfterTheScreenClosed() {
        MainPagerActivity main = memberTab();
        main.findViewById(R.id.r_logout).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        // Main-looper tasks run one at a time only until the logout toast appears, so the page can
        // be dropped while the chat logout reply is still pending; the stored hx_username must
        // still end up an empty string.
        while (!ShadowToast.showedToast("退出成功") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        dropMemberPage(main);
        idleFor(1);
        assertEquals("", DataUtil.getInfoSharedPreferences(app()).getString("hx_username", null));
    }

    @Test
    public void expiredLoginShowsTimeoutClearsPrefsAndRestartsMainPage() {
        login("wangxm");
        // With every server token cleared, the first call made with the stored token is answered
        // as a timeout; the app then empties the info preferences, sets iflogin to "0" and
        // restarts the main screen with FLAG_ACTIVITY_CLEAR_TASK set.
        server.state.tokens.clear();
        MainPagerActivity main = open(MainPagerActivity.class);
        waitToast("登录超时,请重新登录");
        SharedPreferences info = DataUtil.getInfoSharedPreferences(app());
        assertTrue(info.getAll().isEmpty());
        assertEquals("0", DataUtil.getInfoSharedPreferences_iflogin(app()).getString("iflogin", null));
        Intent i = started(main);
        assertEquals(MainPagerActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
