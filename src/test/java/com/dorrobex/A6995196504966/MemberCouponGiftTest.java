/*
 * Drives the coupon list, promotion, entry and gift purchase screens in Robolectric against the
 * ShopServer, checking what they show, the intents they start, the requests WXAPIFactory records
 * and the server's state afterwards. Each test logs in as a seeded user, opens the screen and
 * waits on a visible result before acting on it. The coupon tests share openBounds, which lets
 * both the first load and the auto refresh after it settle before any row is read. Holding the
 * server.state lock stalls the server's answers, which is how late replies are staged.
 * failedPullEnds stops the server, so it only comes last in a test.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.dorrobex.A6995196504966.activity.BoundsActivity;
import com.dorrobex.A6995196504966.activity.IWantBuyGiftsActivity;
import com.dorrobex.A6995196504966.activity.IWantEnterActivity;
import com.dorrobex.A6995196504966.activity.OrderStatueActivity;
import com.dorrobex.A6995196504966.activity.PromotionActivity;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.haozhang.lib.SlantedTextView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import shopserver.ShopServer;

/** Coupons, promotion, entry and gift purchase (J146–J149, IWantEnterActivity). */
public class MemberCouponGiftTest extends MemberScreens {

    /** Opens the coupons as wangxm and waits for the first load and the auto refresh after it. */
    private View openBounds() {
        login("wangxm");
        Activity a = open(BoundsActivity.class);
        View list = a.findViewById(R.id.rc_bounds);
        // The adapter count includes footer views, so reaching 4 only shows that a first answer
        // came in; the refresh after it is awaited next.
        waitFor(() -> ((ListView) list).getAdapter().getCount() >= 4);
        // Gives the auto refresh time to start; waiting on isRefreshing before it has begun would
        // pass at once.
        idleFor(2);
        waitFor(() -> !((PtrFrameLayout) a.findViewById(R.id.ptr_bounds)).isRefreshing());
        // Rows exist as children only after a layout pass, which waitRows forces, so row() can be
        // used only after this.
        waitRows(list, 4);
        return list;
    }

    @Test
    public void j146_couponsShowValueMinimumNameAndDates() {
        View list = openBounds();
        // Subtracting the footers leaves the coupon rows; exactly 4 means the auto refresh
        // replaced the first page instead of appending a second copy.
        assertEquals(4, ((ListView) list).getAdapter().getCount() - ((ListView) list).getFooterViewsCount());
        // No note text follows 使用说明 because texts skips views that are not VISIBLE, so each note
        // starts closed.
        assertEquals("10.00元|满100.00元可用|满100减10|2020-01-01至2099-12-31|使用说明|", texts(row(list, 0)));
    }

    /** The first load answered after the auto refresh began shows each coupon once; a failed pull ends. */
    @Test
    public void slowFirstLoadShowsCouponsOnceAndAFailedPullEnds() throws InterruptedException {
        login("wangxm");
        BoundsActivity a;
        // While this lock is held the server cannot answer, so the first page's request stays
        // pending through the 3 idle seconds and the auto refresh starts before it is answered.
        synchronized (server.state) {
            a = open(BoundsActivity.class);
            idleFor(3);
        }
        ListView list = a.findViewById(R.id.rc_bounds);
        waitFor(() -> !((PtrFrameLayout) a.findViewById(R.id.ptr_bounds)).isRefreshing());
        Thread.sleep(300);   // the second answer for the first page is in by now
        waitFor(() -> true);
        // Both answers for the first page are in by now; a count of 4 shows their rows did not
        // stack.
        assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
        // This stops the server, so it has to be the last step.
        failedPullEnds(server, a.findViewById(R.id.ptr_bounds));
    }

    @Test
    public void couponLabelsFollowTheirStatus() {
        View list = openBounds();
        String[] labels = {"未使用", "已使用", "已过期", "未开始"};
        // Row i must carry labels[i]; each row's test view is a SlantedTextView.
        for (int i = 0; i < 4; i++) assertEquals(labels[i], ((SlantedTextView) row(list, i).findViewById(R.id.test)).getText());
    }

    /** Also: opening a second coupon's note works at the first tap; a row view reused for another coupon shows its note closed. */
    @Test
    public void j147_couponNoteTogglesAndDetailOpensTheOrder() {
        View list = openBounds();
        row(list, 0).findViewById(R.id.rl_sysm).performClick();
        assertEquals("全场通用", texts(row(list, 0).findViewById(R.id.tv_my_desc)).replace("|", ""));
        // Row 1's note opens at its first tap while row 0's is open, so the open state is not
        // shared between rows.
        row(list, 1).findViewById(R.id.rl_sysm).performClick();
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_my_desc).getVisibility());
        // A second tap on row 0 closes only that note.
        row(list, 0).findViewById(R.id.rl_sysm).performClick();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_my_desc).getVisibility());
        // Row 1's detail link starts the order screen with that coupon's order id as a string
        // extra.
        row(list, 1).findViewById(R.id.tv_bounds_detail).performClick();
        Intent i = started((Activity) list.getContext());
        assertEquals(OrderStatueActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("order_id"));
        // Binds position 3 into row 1's view, whose note is open; GONE shows that binding resets
        // the note instead of keeping the reused view's state.
        View reused = ((ListView) list).getAdapter().getView(3, row(list, 1), (ViewGroup) list);
        assertEquals(View.GONE, reused.findViewById(R.id.tv_my_desc).getVisibility());
    }

    @Test
    public void j148_promotionShowsInviteCopiesLinkSharesAndSavesPoster() {
        login("wangxm");
        // Set before the screen opens so that the share step finds the app installed.
        WXAPIFactory.wxAppInstalled = true;
        Activity a = open(PromotionActivity.class);
        TextView url = a.findViewById(R.id.tv_url);
        // The invite URL comes from the server; the rest of the screen is read only after it ends
        // with the user's invite code.
        waitFor(() -> url.getText().toString().endsWith("/wap/register.php?invite=W0001"));
        assertEquals("小王好物", text(url.getRootView(), R.id.tv_nicheng));
        assertEquals("W0001", text(url.getRootView(), R.id.invite_code));
        // The long click shows the popup menu; menu(0) copies the URL and menu(1) sends the same
        // URL as a text message.
        url.performLongClick();
        menu(0);
        assertEquals(url.getText(), ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        waitToast("复制成功");
        menu(1);
        waitFor(() -> WXAPIFactory.sentRequests.stream().anyMatch(r -> r instanceof SendMessageToWX.Req
                && url.getText().toString().equals(((WXTextObject) ((SendMessageToWX.Req) r).message.mediaObject).text)));
        // The poster's own long click opens a new popup, so menu(2) acts on that one.
        a.findViewById(R.id.iv_promote_img).performLongClick();
        menu(2);
        // The poster is saved as 1.png in the app's external Pictures folder.
        File saved = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "1.png");
        waitFor(saved::exists);
    }

    /** Picks item id of the latest popup menu. */
    private static void menu(int id) {
        // Takes the most recently shown popup, so each call must follow the long click that shows
        // its menu; the listener is then called directly with the item found by id.
        PopupMenu m = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(m).getOnMenuItemClickListener().onMenuItemClick(m.getMenu().findItem(id));
    }

    @Test
    public void iWantEnterShowsTermsAndOpensThePurchase() {
        login("lisi");
        Activity a = open(IWantEnterActivity.class);
        // The button is enabled only once the terms have loaded, so the test waits for it before
        // reading them.
        waitFor(() -> a.findViewById(R.id.btn_enter).isEnabled());
        assertEquals("入驻费用：¥399.00", text(a.getWindow().getDecorView(), R.id.tv_enter_fee));
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_enter_desc).startsWith("入驻成为钻销商"));
        click(a, R.id.btn_enter);
        Intent i = started(a);
        assertEquals(IWantBuyGiftsActivity.class.getName(), i.getComponent().getClassName());
        // The fee is passed on as the text "399.00", not as a number.
        assertEquals("399.00", i.getStringExtra("fee"));
    }

    @Test
    public void j149_giftPurchaseAsksDepositAndStartsWxPay() {
        // A verify of "1" passes the check that refusedDepositToastsAndCloses trips with "0".
        login("lisi").verify = "1";
        // Cleared so that only requests from this test are searched.
        WXAPIFactory.sentRequests.clear();
        Activity a = open(IWantBuyGiftsActivity.class, new Intent().putExtra("fee", "399.00"));
        waitFor(() -> "399.00".equals(text(a.getWindow().getDecorView(), R.id.tv_fee)));
        // Applying before a pay way is chosen only shows a toast.
        click(a, R.id.btn_apply);
        waitToast("请选择支付方式");
        click(a, R.id.bt_dropdown);
        // The pay-way dropdown is a popup window whose content is a ListView; item 0 is the option
        // whose text the next assertion reads.
        ListView ways = (ListView) shadowOf((Application) app()).getLatestPopupWindow().getContentView();
        ways.performItemClick(null, 0, 0);
        assertEquals("微信支付", text(a.getWindow().getDecorView(), R.id.tv_payway));
        // The second apply shows a dialog; pressing its R.id.btnLogout button leads to the PayReq
        // awaited below.
        click(a, R.id.btn_apply);
        click(a, R.id.btnLogout);
        waitFor(() -> WXAPIFactory.sentRequests.stream().anyMatch(r -> r instanceof PayReq));
        // The deposit's order number from the server is stored for the pay result, with the flag
        // "gifts" where order payments store "order".
        String sn = server.state.deposits.get(0).order_sn;
        assertEquals(sn, DataUtil.getPayInfoSharedPreferences(a).getString("weixinpay", null));
        assertEquals("gifts", DataUtil.getWXPayInfoSharedPreferences(a).getString("wxpayflag", null));
        assertEquals(399, server.state.deposits.get(0).amount, 0.001);
        // Sending the PayReq records the 399 deposit but leaves it unpaid.
        assertTrue(!server.state.deposits.get(0).paid);

        // Replaces the weixin_pay handler with a body that is not JSON, so the next attempt gets
        // an answer it cannot read.
        server.on("app_user", "weixin_pay", q -> { throw new ShopServer.RawReply("<html>502 Bad Gateway</html>"); });
        click(a, R.id.btn_apply);
        click(a, R.id.btnLogout);
        // Passes once the latest dialog closes, so an unreadable answer does not leave it showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedDepositToastsAndCloses() {
        // Each case holds the user, the verify flag, the fee extra and the expected toast; each
        // differs from the accepted purchase in one of these.
        String[][] cases = {{"wangxm", "1", "399", "您已是钻销商，无需重复入驻"}, {"lisi", "0", "399", "请先完成手机验证"}, {"lisi", "1", "0", "金额不正确"}};
        for (String[] c : cases) {
            login(c[0]).verify = c[1];
            Activity a = open(IWantBuyGiftsActivity.class, new Intent().putExtra("fee", c[2]));
            waitToast(c[3]);
            // The toast text serves as the failure message, naming the case that did not close the
            // screen.
            assertTrue(c[3], a.isFinishing());
        }
    }
}
