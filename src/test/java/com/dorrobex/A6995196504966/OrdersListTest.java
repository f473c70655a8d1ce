/*
 * Tests the order pages of OrderCatActivity, one OrderCatFragment per status tab, and
 * MyOrderActivity against the ShopServer as wangxm. orders opens the activity on a tab and waits
 * for an exact row count. page finds the recycler view of the fragment the ViewPager shows, so
 * each read follows the current tab. With the 4 seeded orders, tab 0 has order 2 at row 1 and
 * order 1 at row 3. addOrders(11) raises the total to 15, loaded 10 a page through the 点击加载更多
 * footer. Handler changes and server stops come after the steps that need normal answers.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.dorrobex.A6995196504966.activity.MyOrderActivity;
import com.dorrobex.A6995196504966.activity.OrderCatActivity;
import com.dorrobex.A6995196504966.activity.OrderSearchActivity;
import com.dorrobex.A6995196504966.activity.OrderStatueActivity;
import com.dorrobex.A6995196504966.activity.OrderTrackingActivity;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Test;

import shopserver.ShopServer;

/** OrderCatActivity with its OrderCatFragment pages, and the unreached MyOrderActivity. */
public class OrdersListTest extends OrdersTestBase {

    /** Opens the order pages on a tab (extra index, as PersionalFragment passes it) and waits for n rows there. */
    private OrderCatActivity orders(int index, int n) {
        login("wangxm");
        // index selects the starting tab: 0 is 全部 and 4 is 已收货.
        OrderCatActivity a = open(OrderCatActivity.class, new Intent().putExtra("index", index));
        // The count must be exact, so a page appended twice would stall the wait instead of
        // passing.
        waitFor(() -> rows(page(a)).size() == n);
        return a;
    }

    private static View page(OrderCatActivity a) {
        ViewPager vp = a.findViewById(R.id.vp_order);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView().findViewById(R.id.order_recycler_view);
    }

    @Test
    public void j83_tabsFilterByStatusAndMenuOpensSearch() {
        // Tab 4 holds a single order, the one already received.
        OrderCatActivity a = orders(4, 1);
        TabLayout tabs = a.findViewById(R.id.tl_order);
        String titles = "";
        for (int i = 0; i < tabs.getTabCount(); i++) titles += tabs.getTabAt(i).getText() + " ";
        assertEquals("全部 待付款 待发货 待收货 已收货 ", titles);
        assertEquals("2024050100003", text(rows(page(a)).get(0), R.id.tv_order_sn));
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_search, 0);
        assertEquals(OrderSearchActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void j84_listShowsOrdersAndLoadsMorePages() {
        // 11 more orders over the 4 seeded make 15: a first page of 10, then 5.
        addOrders(11);
        OrderCatActivity a = orders(0, 10);
        View first = rows(page(a)).get(0);
        assertEquals("2024050100004 已确认,已付款,未发货 101.00 2024-05-04 16:00:00", text(first, R.id.tv_order_sn) + " "
                + text(first, R.id.tv_order_statue) + " " + text(first, R.id.tv_total_fee) + " " + text(first, R.id.tv_order_time));
        // The footer brings the remaining 5, for 15 in all.
        loadMore(a);
        waitFor(() -> rows(page(a)).size() == 15);
        // The next page now gets an error code, and the list asks for a refresh in a toast.
        server.on("app_user", "async_order_list", q -> { throw new ShopServer.Reply(1001, "签名错误"); });
        loadMore(a);
        waitToast("请刷新重试");
    }

    @Test
    public void failedLoadsStopTheirSpinners() {
        OrderCatActivity a = orders(0, 4);
        // The pull-to-refresh frame is the recycler's direct parent.
        PtrFrameLayout ptr = (PtrFrameLayout) page(a).getParent();
        server.stop();
        loadMore(a);
        // After the failed load, the footer shows its 点击加载更多 text again.
        waitFor(() -> find(page(a), "点击加载更多") != null);
        // A refresh against the stopped server must still end.
        ptr.autoRefresh(true);
        waitFor(() -> !ptr.isRefreshing());
    }

    /** Taps the list's 点击加载更多 footer. */
    private static void loadMore(OrderCatActivity a) {
        clickText(page(a), "点击加载更多");
    }

    @Test
    public void j85_rowButtonsFollowTheExactStatus() {
        // buttons names the action buttons each row shows; the trailing comments give each row's
        // status.
        List<View> r = rows(page(orders(0, 4)));
        assertEquals("", buttons(r.get(0)));                 // 已确认,已付款,未发货
        assertEquals("cancel pay", buttons(r.get(1)));       // 未确认,未付款,未发货
        assertEquals("track", buttons(r.get(2)));            // 已确认,已付款,收货确认
        assertEquals("track confirm", buttons(r.get(3)));    // 已确认,已付款,已发货
    }

    @Test
    public void j86_rowOpensDetailAndTrackOpensTracking() {
        OrderCatActivity a = orders(0, 4);
        // Row 1 is order 2, and its info area opens the detail.
        tap(rows(page(a)).get(1), R.id.l_into_order_info);
        Intent detail = started(a);
        assertEquals(OrderStatueActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("order_id"));
        // Row 3 is order 1, whose track button opens tracking.
        tap(rows(page(a)).get(3), R.id.btn_order_following);
        Intent track = started(a);
        assertEquals(OrderTrackingActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("1", track.getStringExtra("order_id"));
    }

    @Test
    public void j87_cancelRemovesTheRowAndLaterPagesStillLoad() {
        addOrders(11);
        OrderCatActivity a = orders(0, 10);
        tap(rows(page(a)).get(1), R.id.tvCancel);
        // Accepts the confirmation dialog that has the given message.
        yes(a, "是否确定取消订单");
        waitToast("订单取消成功");
        // The server sets order_status to 2 on a cancel.
        assertEquals(2, server.state.order("2").order_status);
        List<View> r = rows(page(a));
        // The cancelled row is removed, so order 2024050100003 moves up to index 1 with its own
        // buttons.
        assertEquals("2024050100003", text(r.get(1), R.id.tv_order_sn));
        assertEquals("track", buttons(r.get(1)));
        loadMore(a);
        // 15 orders less the cancelled one leave 14, so the next page still brings the rest after
        // the removal.
        waitFor(() -> rows(page(a)).size() == 14);
    }

    @Test
    public void j88_confirmReceiptRemovesTheRow() {
        OrderCatActivity a = orders(0, 4);
        tap(rows(page(a)).get(3), R.id.tv_affirm_received);
        yes(a, "是否确认收货");
        waitToast("确认收货成功");
        // 4 rows less the received order.
        assertEquals(3, rows(page(a)).size());
        // The receipt sets shipping_status to 2 on the server.
        assertEquals(2, server.state.order("1").shipping_status);
    }

    @Test
    public void j89_payHandsTheOrderToWeChat() {
        WXAPIFactory.sentRequests.clear();
        OrderCatActivity a = orders(0, 4);
        tap(rows(page(a)).get(1), R.id.btn_pay);
        waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
        PayReq req = (PayReq) WXAPIFactory.sentRequests.get(0);
        assertTrue(req.prepayId.endsWith("2024050100002"));
        // The app id in the request comes from the server.
        assertEquals(server.state.wx_appid, req.appId);
        assertEquals("2024050100002", DataUtil.getPayInfoSharedPreferences(a).getString("weixinpay", null));
        // The flag "order" marks an order payment; the gift deposit stores "gifts".
        assertEquals("order", DataUtil.getWXPayInfoSharedPreferences(a).getString("wxpayflag", null));
        // Sending the request leaves the order unpaid on the server.
        assertEquals(0, server.state.order("2").pay_status);
    }

    @Test
    public void j99_myOrderListsAllOrdersAndCancels() {
        addOrders(11);
        login("wangxm");
        MyOrderActivity a = open(MyOrderActivity.class);
        View list = a.findViewById(R.id.recyclerview_myorder);
        waitFor(() -> rows(list).size() == 10);
        tap(rows(list).get(1), R.id.tvCancel);
        yes(a, "是否确定取消订单");
        waitToast("订单取消成功");
        // Unlike the tab page, this list keeps the cancelled row and shows its new status.
        assertEquals("已取消,未付款,未发货", text(rows(list).get(1), R.id.tv_order_statue));
        clickText(list, "点击加载更多");
        // All 15 rows, the cancelled one included.
        waitFor(() -> rows(list).size() == 15);
    }

    /** A cancel answered after a pull began leaves the new list whole; a failed pull ends. */
    @Test
    public void myOrderPullDuringACancelAndAFailedPull() throws InterruptedException {
        login("wangxm");
        MyOrderActivity a = open(MyOrderActivity.class);
        View list = a.findViewById(R.id.recyclerview_myorder);
        PtrFrameLayout ptr = a.findViewById(R.id.ptr_myorder);
        waitFor(() -> rows(list).size() == 4);
        tap(rows(list).get(1), R.id.tvCancel);
        synchronized (server.state) {   // the answer waits until the pull has begun
            yes(a, "是否确定取消订单");
        }
        // Waits until the server has applied the cancel, then pulls so that the refresh runs while
        // the cancel's answer is still on its way.
        waitServer(s -> s.order("2").order_status == 2);
        MemberScreens.pull(ptr);
        waitToast("订单取消成功");
        // 4 rows: the late cancel did not take a row out of the refreshed list.
        waitFor(() -> rows(list).size() == 4 && !ptr.isRefreshing());
        // The fresh page shows order 2 as cancelled.
        assertEquals("已取消,未付款,未发货", text(rows(list).get(1), R.id.tv_order_statue));
        // This stops the server, so it comes last.
        MemberScreens.failedPullEnds(server, ptr);
    }
}
