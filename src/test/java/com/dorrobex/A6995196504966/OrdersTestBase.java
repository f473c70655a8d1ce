package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import shopserver.State;

/** Helpers of the order tests: order rows of a list, their visible buttons, the yes/no dialog. */
public abstract class OrdersTestBase extends ShopTest {

    /** The order rows (views holding tv_order_sn) under a list, in order. */
    static List<View> rows(View list) {
        List<View> out = new ArrayList<>();
        ViewGroup g = (ViewGroup) list;
        // Only direct children are checked; the footer and other rows without tv_order_sn are
        // skipped.
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i).findViewById(R.id.tv_order_sn) != null) {
                out.add(g.getChildAt(i));
            }
        }
        return out;
    }

    /** The row's visible action buttons, e.g. "cancel pay ". */
    static String buttons(View row) {
        String s = "";
        int[] ids = {R.id.tvCancel, R.id.btn_pay, R.id.btn_order_following, R.id.tv_affirm_received};
        String[] names = {"cancel", "pay", "track", "confirm"};
        for (int i = 0; i < ids.length; i++) {
            // Every row must contain all four ids, or findViewById returns null and this throws.
            s += row.findViewById(ids[i]).getVisibility() == View.VISIBLE ? names[i] + " " : "";
        }
        // Trimming drops the last space; a row with no visible buttons gives "".
        return s.trim();
    }

    /** Taps a shown view of a row. */
    static void tap(View row, int id) {
        View v = row.findViewById(id);
        // isShown also needs every ancestor to be visible. performClick is false when there is no
        // listener.
        assertTrue(v.isShown() && v.performClick());
        waitFor(() -> true);
    }

    /** Answers 是 in the yes/no dialog the list screens show. */
    static void yes(Activity a, String question) {
        // The dialog's views are found through the activity, so the dialog must sit in its view
        // tree.
        View box = a.findViewById(R.id.textView);
        assertTrue(box != null && question.equals(((TextView) box).getText().toString()));
        // btnLogout is the dialog's 是 button.
        click(a, R.id.btnLogout);
    }

    /** Waits, without running the app's main loop, until the server state holds: its replies stay queued for the app. */
    void waitServer(Predicate<State> done) throws InterruptedException {
        // The server gets 10 s to reach the state.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // The test uses the same server.state lock to hold back server replies.
            synchronized (server.state) {
                if (done.test(server.state)) return;
            }
            assertTrue("server did not get there in time", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Adds n unpaid orders of wangxm, older than the seed ones, consignee 王小明. */
    void addOrders(int n) {
        State.Order seed = server.state.order("2");
        for (int i = 0; i < n; i++) {
            State.Order o = new State.Order();
            o.order_id = server.state.newId();
            o.order_sn = "20240401" + o.order_id;
            o.username = "wangxm"; o.consignee = seed.consignee; o.tel = seed.tel; o.address = seed.address;
            // Dates run down from 2024-04-28 (i = 0) to 2024-04-18 (i = 10), all older than the
            // May seed orders. An n above 27 gives day 00.
            o.add_time = String.format("2024-04-%02d 10:00:00", 28 - i);
            o.shipping_id = "2"; o.shipping_name = seed.shipping_name; o.pay_id = "14"; o.pay_name = seed.pay_name;
            // Amounts run 10, 11, … so each added order differs.
            o.goods_amount = 10 + i; o.order_amount = 10 + i;
            // The added orders share the seed order's goods entries.
            o.goods.addAll(seed.goods);
            server.state.orders.add(o);
        }
    }
}
