/*
 * Tests paying an order through WeChat. wxOrder goes through the shared checkout() helper, picks
 * shipping entry 0 and payment entry 1, submits, and opens the WXOrderSubmitActivity that
 * BalanceActivity starts. WeChat is driven through WXAPIFactory's static fields: wxAppInstalled
 * sets whether the app counts as present, sentRequests records what was sent, and nextPayResult
 * sets the answer WXPayEntryActivity gets. CartScreens.freshCart resets all three before each
 * test. Assertions read the server's newest order and the SharedPreferences the screens write.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dorrobex.A6995196504966.activity.BalanceActivity;
import com.dorrobex.A6995196504966.activity.PayResultActivity;
import com.dorrobex.A6995196504966.activity.WXOrderSubmitActivity;
import com.dorrobex.A6995196504966.model.shopcart.PayResultModel;
import com.dorrobex.A6995196504966.utils.DataUtil;
import com.dorrobex.A6995196504966.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import shopserver.State;

/** Paying an order with WeChat, the WeChat answer and the pay result screen. */
public class CartPayTest extends CartScreens {

    /** Checkout with 顺丰速运 and 客户端版微信支付, submitted: the order screen it opens. */
    private WXOrderSubmitActivity wxOrder() {
        BalanceActivity a = checkout();
        choose(a, R.id.bt_shipping_dropdown, 0);
        // Shipping entry 0 adds a 12.00 fee, so the amount becomes 89 + 12 = 101.00. The test
        // waits for that text so the payment pick and the submit act on the reloaded totals.
        waitFor(() -> "101.00元".equals(text(a, R.id.tv_should_pay)));
        choose(a, R.id.bt_payment_dropdown, 1);
        click(a, R.id.btn_submit_order);
        return open(WXOrderSubmitActivity.class, next(a, WXOrderSubmitActivity.class));
    }

    private State.Order lastOrder() {
        // Returns the order the server appended last, which is the one just submitted. It throws
        // if the server holds no orders.
        return server.state.orders.get(server.state.orders.size() - 1);
    }

    @Test
    public void j73_wxOrderShowsOrderAndAsksWeChatToPay() {
        WXOrderSubmitActivity w = wxOrder();
        State.Order o = lastOrder();
        assertEquals(o.order_sn, DataUtil.getWXPayOrderInfoSharedPreferences(app()).getString("order_sn", null));
        assertEquals("订单号：" + o.order_sn, text(w, R.id.tv_order_sn));
        assertEquals("顺丰速运", text(w, R.id.tv_shipping_name));
        assertEquals("101.00", text(w, R.id.tv_amount));
        assertEquals("101.00元", text(w, R.id.tvSubTotal1));
        // With wxAppInstalled false, the pay button only shows a toast. After it is set back to
        // true, a second tap sends a PayReq whose prepayId ends with the order number and stores
        // that number under weixinpay.
        WXAPIFactory.wxAppInstalled = false;
        click(w, R.id.btn_wxPay);
        assertEquals("手机中不存在微信，或者版本过低", toast());
        WXAPIFactory.wxAppInstalled = true;
        click(w, R.id.btn_wxPay);
        Intent answer = next(w, WXPayEntryActivity.class);
        assertTrue(((PayReq) WXAPIFactory.sentRequests.get(0)).prepayId.endsWith(o.order_sn));
        assertEquals(o.order_sn, DataUtil.getPayInfoSharedPreferences(app()).getString("weixinpay", null));
        assertEquals("order", DataUtil.getWXPayInfoSharedPreferences(app()).getString("wxpayflag", null));
        // nextPayResult still holds the -2 that freshCart set. The answer screen therefore
        // finishes without paying, the order screen stays open, and pay_status stays 0.
        WXPayEntryActivity unpaid = open(WXPayEntryActivity.class, answer);
        assertTrue(unpaid.isFinishing());
        assertFalse(w.isFinishing());
        assertEquals(0, o.pay_status);
    }

    @Test
    public void j74_paidWeChatAnswerClosesOrderAndShowsResult() {
        WXOrderSubmitActivity w = wxOrder();
        // With a result of 0, the answer screen opens PayResultActivity and closes itself and the
        // order screen. wxpayfinishiflag is then "1".
        WXAPIFactory.nextPayResult = 0;
        click(w, R.id.btn_wxPay);
        WXPayEntryActivity e = open(WXPayEntryActivity.class, next(w, WXPayEntryActivity.class));
        PayResultActivity r = open(PayResultActivity.class, next(e, PayResultActivity.class));
        assertEquals("支付完成", toast());
        assertTrue(w.isFinishing() && e.isFinishing());
        assertEquals("1", DataUtil.getWXPayInfoSharedPreferences(app()).getString("wxpayfinishiflag", null));
        assertEquals(lastOrder().order_sn, text(r, R.id.tvOrderId));
        assertEquals("101.00", text(r, R.id.tvSubTotal));
        assertEquals("101.00元", text(r, R.id.tvSubTotal1));
    }

    @Test
    public void j75_payResultShowsAmountsAndDiscounts() {
        // Builds the list with Gson so the Serializable extra is an ArrayList of
        // PayResultModel.Promotion. The cast picks the Serializable overload of putExtra.
        List<PayResultModel.Promotion> promotions = new Gson().fromJson("[{\"name\":\"优惠券\",\"discount\":\"10.00\"}]",
                new TypeToken<ArrayList<PayResultModel.Promotion>>() {}.getType());
        PayResultActivity r = open(PayResultActivity.class, new Intent().putExtra("order_sn", "2024010110").putExtra("amount", "89.00")
                .putExtra("select_payment", "余额支付").putExtra("shouldpay", "89.00").putExtra("list_promotion", (Serializable) promotions));
        assertEquals("2024010110", text(r, R.id.tvOrderId));
        assertEquals("余额支付", text(r, R.id.tvPayWay));
        assertEquals("89.00元", text(r, R.id.tvSubTotal1));
        // A non-empty promotion list makes the discount block visible. Its row appends "：" to the
        // name and shows the discount as "-10.00元".
        assertEquals(View.VISIBLE, r.findViewById(R.id.l_discount).getVisibility());
        View row = row(r, R.id.rv_discount, 0);
        assertEquals("优惠券：", text(row, R.id.tv_promotion_name));
        assertEquals("-10.00元", text(row, R.id.tv_promotion_discount));
    }
}
