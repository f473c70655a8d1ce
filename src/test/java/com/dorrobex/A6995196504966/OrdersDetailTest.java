/*
 * Opens OrderStatueActivity for seeded orders as wangxm and checks the detail fields, the pay and
 * track buttons, and the comment popup on a goods line. detail builds the activity through an
 * ActivityController and returns it, so a test can pause and resume it. It also waits until the
 * order number is filled in, which marks a loaded detail. comment taps the first goods line's
 * comment button and returns the content of the activity's mpopupWindow. That popup shows either
 * the stored comment or the entry form.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorrobex.A6995196504966.activity.OrderStatueActivity;
import com.dorrobex.A6995196504966.activity.OrderTrackingActivity;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;

/** OrderStatueActivity: order detail, pay, tracking, comments on the goods lines. */
public class OrdersDetailTest extends OrdersTestBase {

    private ActivityController<OrderStatueActivity> detail(String orderId) {
        login("wangxm");
        // setup takes the activity through create, start and resume, so it is showing before the
        // detail is awaited.
        ActivityController<OrderStatueActivity> c = Robolectric.buildActivity(OrderStatueActivity.class,
                new Intent(app(), OrderStatueActivity.class).putExtra("order_id", orderId)).setup();
        // The order number stays empty until the detail answer is shown, so it marks the load.
        waitFor(() -> !text(c.get().findViewById(android.R.id.content), R.id.tv_order_sn).isEmpty());
        return c;
    }

    private static String shown(OrderStatueActivity a, int id) {
        return text(a.findViewById(android.R.id.content), id);
    }

    private static View goodsLine(OrderStatueActivity a) {
        return ((android.view.ViewGroup) a.findViewById(R.id.rv_orderstatue_detail)).getChildAt(0);
    }

    /** Taps 评价 on the first goods line and waits for a popup. */
    private static View comment(OrderStatueActivity a) {
        tap(goodsLine(a), R.id.btn_comment_goods);
        // The field may still be null right after the tap, hence both checks.
        waitFor(() -> a.mpopupWindow != null && a.mpopupWindow.isShowing());
        return a.mpopupWindow.getContentView();
    }

    @Test
    public void j93_detailShowsTheUnpaidOrderWithPay() {
        OrderStatueActivity a = detail("2").get();
        assertEquals("未确认 未付款", shown(a, R.id.tv_orderdetail_orderstatue));
        assertEquals("2024050100002 126.00元 王小明 13800000001", shown(a, R.id.tv_order_sn) + " " + shown(a, R.id.tv_total_fee)
                + " " + shown(a, R.id.tv_consignee) + " " + shown(a, R.id.tv_tel));
        // The label and the amount are separate views; joined, they read as one line.
        assertEquals("应付款金额：￥126.00", shown(a, R.id.tv_2) + shown(a, R.id.tv_pay_fee));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_order_following).getVisibility());
        assertEquals("每日坚果礼盒 规格:500g", text(goodsLine(a), R.id.tv_goods_name) + " " + text(goodsLine(a), R.id.tv_goods_attr));
        // An unpaid order offers no comment button on its goods.
        assertEquals(View.GONE, goodsLine(a).findViewById(R.id.btn_comment_goods).getVisibility());
    }

    @Test
    public void j94_returnAfterWeChatPayShowsPaid() {
        ActivityController<OrderStatueActivity> c = detail("2");
        // Sets the finished-payment flag before the activity resumes.
        DataUtil.getWXPayInfoSharedPreferences(app()).edit().putString("wxpayfinishiflag", "1").commit();
        // Pausing and then resuming runs onResume again, where the flag takes effect.
        OrderStatueActivity a = c.pause().resume().get();
        assertEquals("已付款金额：", shown(a, R.id.tv_2));
        assertEquals(View.GONE, a.findViewById(R.id.btn_pay).getVisibility());
        // The flag goes back to "0", so a later resume does not act on it again.
        assertEquals("0", DataUtil.getWXPayInfoSharedPreferences(app()).getString("wxpayfinishiflag", null));
    }

    @Test
    public void j95_payGoesToWeChatAndTrackOpensTracking() {
        WXAPIFactory.sentRequests.clear();
        OrderStatueActivity a = detail("2").get();
        click(a, R.id.btn_pay);
        waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
        // The prepay id ends with order 2's order number.
        assertTrue(((PayReq) WXAPIFactory.sentRequests.get(0)).prepayId.endsWith("2024050100002"));
        // A second activity for order 1, which shows the track button.
        OrderStatueActivity b = detail("1").get();
        click(b, R.id.btn_order_following);
        Intent i = started(b);
        assertEquals(OrderTrackingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("order_id"));
        WXAPIFactory.sentRequests.clear();
        // Paying from the first screen still works after another detail screen was opened, and the
        // request carries the first screen's own order.
        click(a, R.id.btn_pay);
        waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
        assertTrue(((PayReq) WXAPIFactory.sentRequests.get(0)).prepayId.endsWith("2024050100002"));
    }

    @Test
    public void j96_commentShowsTheStoredOneOrTheEntryForm() {
        View read = comment(detail("1").get());
        // Order 1's goods line already has a comment, so the popup shows its user name and text.
        assertEquals("wangxm 米很香，家里人都爱吃", text(read, R.id.tv_user_name) + " " + text(read, R.id.tv_content));
        // Order 4's line has no comment, so the entry form opens with the goods name.
        View entry = comment(detail("4").get());
        assertEquals("纯棉圆领T恤", text(entry, R.id.tv_comment_goods_name));
        assertTrue(entry.findViewById(R.id.et_comment) != null);
    }

    @Test
    public void j97_submitCommentStoresIt() {
        OrderStatueActivity a = detail("4").get();
        View form = comment(a);
        ((RatingBar) form.findViewById(R.id.ratingbar_comment)).setRating(4);
        ((EditText) form.findViewById(R.id.et_comment)).setText("T恤质量很好，推荐");
        waitFor(() -> true);
        // performClick returns true only when a click listener is set.
        assertTrue(form.findViewById(R.id.tv_comment_submit).performClick());
        waitToast("评论成功");
        State.Comment c = server.state.comments.get(server.state.comments.size() - 1);
        // The newest stored comment, joined as rec_id, rank and content.
        assertEquals("9004 4 T恤质量很好，推荐", c.rec_id + " " + c.comment_rank + " " + c.content);
        // The popup closes after a successful submit.
        assertFalse(a.mpopupWindow.isShowing());
    }

    @Test
    public void commentEntryNeedsTextOfSixAndStars() {
        View form = comment(detail("4").get());
        View submit = form.findViewById(R.id.tv_comment_submit);
        EditText et = form.findViewById(R.id.et_comment);
        // An empty text is refused first.
        submit.performClick();
        assertEquals("请输入评论", toast());
        // Four characters, below the six needed.
        et.setText("很好很好");
        submit.performClick();
        assertEquals("至少输入6个字符", toast());
        RatingBar stars = form.findViewById(R.id.ratingbar_comment);
        // Setting 3 and then 0 makes the rating change to 0 instead of only starting there.
        stars.setRating(3);
        stars.setRating(0);
        et.setText("很好很好很好");
        waitFor(() -> true);
        submit.performClick();
        // With enough text, the missing stars are the last refusal.
        assertEquals("请点击星星评分", toast());
        // Gives any request time to reach the server before the count.
        idleFor(1);
        // Still the 2 comments stored before; none of the refused submits sent one.
        assertEquals(2, server.state.comments.size());
    }
}
