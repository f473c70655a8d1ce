package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dorrobex.A6995196504966.activity.OrderSearchActivity;

import java.util.List;

import org.junit.Test;

/** OrderSearchActivity: search by consignee or phone, row actions, close. */
public class OrdersSearchTest extends OrdersTestBase {

    private OrderSearchActivity searchScreen() {
        login("wangxm");
        OrderSearchActivity a = open(OrderSearchActivity.class);
        // The field holds the focus (Robolectric keeps getCurrentFocus apart from the view tree).
        shadowOf(a).setCurrentFocus(a.findViewById(R.id.et_search_keyword));
        return a;
    }

    /** Types the words and taps the search icon. */
    private static void search(OrderSearchActivity a, String words) {
        EditText et = a.findViewById(R.id.et_search_keyword);
        et.setText(words);
        click(a, R.id.iv_search);
    }

    private static List<View> found(OrderSearchActivity a, int n) {
        View list = a.findViewById(R.id.order_recycler_view);
        waitFor(() -> rows(list).size() == n);
        return rows(list);
    }

    @Test
    public void j90_searchFindsByNameOrPhoneAndPagesOnScroll() throws InterruptedException {
        addOrders(11);
        OrderSearchActivity a = searchScreen();
        // A keyword of only a space counts as empty, and the toast comes at once, with no request.
        search(a, " ");
        assertEquals("请输入收货人姓名或手机号码", toast());
        search(a, "王大明");
        // Only seed order 3 has the consignee 王大明; added orders copy order 2's consignee.
        assertEquals("2024050100003", text(found(a, 1).get(0), R.id.tv_order_sn));
        search(a, "13800000001");
        // 3 seed orders plus 11 added ones carry this phone, 14 in all; the first page holds 10.
        found(a, 10);
        idleFor(1);
        View list = a.findViewById(R.id.order_recycler_view);
        synchronized (server.state) {   // the next page is still on its way while the list reaches its end again
            // The list reaches its end, leaves it and reaches it again while the first page
            // request is held. Only one request may go out.
            list.scrollBy(0, 100000);
            list.scrollBy(0, -10);
            list.scrollBy(0, 10);
        }
        found(a, 14);
        Thread.sleep(300);   // a second request for the page, had one gone out, is answered by now
        waitFor(() -> true);
        assertEquals(14, rows(list).size());
        search(a, " ");
        // A blank search after results leaves the list empty.
        found(a, 0);
    }

    @Test
    public void j91_cancelAndConfirmUpdateTheRowInPlace() {
        OrderSearchActivity a = searchScreen();
        search(a, "13800000001");
        tap(found(a, 3).get(1), R.id.tvCancel);
        yes(a, "是否确定取消订单");
        waitToast("订单取消成功");
        // The cancelled row stays in the search results, so there are still 3 rows.
        tap(found(a, 3).get(2), R.id.tv_affirm_received);
        yes(a, "是否确认收货");
        waitToast("确认收货成功");
        List<View> r = found(a, 3);
        assertEquals("已取消,未付款,未发货", text(r.get(1), R.id.tv_order_statue));
        assertEquals("", buttons(r.get(1)));
        assertEquals("已确认,已付款,收货确认", text(r.get(2), R.id.tv_order_statue));
        assertEquals("track", buttons(r.get(2)));
        assertEquals(2, server.state.order("2").order_status);
        assertEquals(2, server.state.order("1").shipping_status);
    }

    @Test
    public void j92_cancelOrBackCloses() {
        OrderSearchActivity a = searchScreen();
        click(a, R.id.tv_cancel);
        assertTrue(a.isFinishing());
        OrderSearchActivity b = open(OrderSearchActivity.class);
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
    }

    /** Also: the cancel's answer, coming after the new search began, leaves the new rows alone. */
    @Test
    public void searchAfterACancelStillFindsOrders() throws InterruptedException {
        OrderSearchActivity a = searchScreen();
        search(a, "13800000001");
        tap(found(a, 3).get(1), R.id.tvCancel);
        synchronized (server.state) {   // the answer waits until the new search has begun
            yes(a, "是否确定取消订单");
        }
        waitServer(s -> s.order("2").order_status == 2);
        // The new search starts before the cancel's reply is handled. That reply must not touch
        // the new rows.
        search(a, "王大明");
        waitToast("订单取消成功");
        assertEquals("2024050100003", text(found(a, 1).get(0), R.id.tv_order_sn));
    }
}
