/*
 * Drives the order tracking screen against the test server, opened for a logged-in wangxm with the
 * order id as the "order_id" intent extra. One test reads the carrier line and the step list,
 * whose first child must be the latest step with its point drawn in the green colour. It then
 * empties another order's tracks, so the screen shows its empty notice and a dialog whose confirm
 * button starts a view intent at the server's tracking page for that invoice. A second test
 * expects a toast and the screen closing for an order without a shipping number.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrobex.A6995196504966.activity.OrderTrackingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** OrderTrackingActivity with its TrackInfoDialog. */
public class OrdersTrackingTest extends OrdersTestBase {

    private OrderTrackingActivity tracking(String orderId) {
        login("wangxm");
        return open(OrderTrackingActivity.class, new Intent().putExtra("order_id", orderId));
    }

    @Test
    public void j98_trackingShowsStepsNewestFirstOrOffersTheCarrierSite() {
        OrderTrackingActivity a = tracking("3");
        ViewGroup steps = a.findViewById(R.id.rv_track_info);
        waitFor(() -> steps.getChildCount() == 2);
        View top = steps.getChildAt(0);
        assertEquals("门店自提： ZT0003", text(a.findViewById(android.R.id.content), R.id.tv_shipping_name) + " "
                + text(a.findViewById(android.R.id.content), R.id.tv_invoice_no));
        assertEquals("已签收 2024-05-01 15:00:00", text(top, R.id.tv_AcceptStation) + " " + text(top, R.id.tv_AcceptTime));
        assertEquals(a.getResources().getColor(R.color.green_normal), ((TextView) top.findViewById(R.id.tv_point)).getCurrentTextColor());
        // Emptying the tracks in the server state before the screen opens is what sends it down
        // the no-track path; the wait also needs the dialog to exist before its confirm button is
        // clicked.
        server.state.order("1").tracks.clear();
        OrderTrackingActivity b = tracking("1");
        waitFor(() -> b.findViewById(R.id.tv_no_track_info).getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvComfir).performClick());
        Intent web = started(b);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(server.url() + "/wap/tracking.php?invoice_no=SF1002003001", web.getDataString());
    }

    @Test
    public void orderWithoutShippingNumberCloses() {
        OrderTrackingActivity a = tracking("2");
        waitToast("订单号还没生成");
        assertTrue(a.isFinishing());
    }
}
