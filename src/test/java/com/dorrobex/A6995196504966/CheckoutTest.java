/*
 * Tests the checkout screen reached through checkout(), which ticks the logged-in user's whole
 * cart and follows the intent to BalanceActivity, and also tests GiftListActivity opened directly.
 * Shipping and payment are picked through choose on the popup lists, and coupons through tapCoupon
 * on the dialog the label opens. Since each choice reloads amounts from the server, tests wait for
 * the amount text before going on. The figures follow from the cart: goods 89.00, plus a 12.00 fee
 * for shipping entry 0, makes 101.00. The server's orders, user money, cart and bonuses are read
 * afterwards to confirm what a submit changed or left alone.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrobex.A6995196504966.activity.AddressManageActivity;
import com.dorrobex.A6995196504966.activity.BalanceActivity;
import com.dorrobex.A6995196504966.activity.GiftListActivity;
import com.dorrobex.A6995196504966.activity.PayResultActivity;
import com.dorrobex.A6995196504966.activity.ShoppingCartDetailActivity;
import com.dorrobex.A6995196504966.model.shopcart.BalanceModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shopserver.State;

/** The checkout screen: address, totals, shipping, payment, coupon, gift, submit; the gift list. */
public class CheckoutTest extends CartScreens {

    /**
     * Ids of the two dropdown buttons. Each test passes its own popup position to choose.
     */
    private static final int SHIPPING = R.id.bt_shipping_dropdown, PAYMENT = R.id.bt_payment_dropdown;

    /** Taps 提交订单 with balance payment and confirms this pay password. */
    private static void payWithPassword(BalanceActivity a, String password) {
        click(a, R.id.btn_submit_order);
        // Takes the newest alert dialog as the password dialog, so nothing else may open an alert
        // between the click and this lookup.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.et_paypassword)).setText(password);
        d.findViewById(R.id.tv_confirm).performClick();
    }

    /** Taps the coupon label and the sheet row at pos (0 = 不使用优惠券). */
    private static Dialog tapCoupon(BalanceActivity a, int pos) {
        click(a, R.id.tv_has_bounds);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) sheet.findViewById(R.id.recyclerView);
        // The coupon list lives in the newest dialog. The wait makes sure the row at pos is laid
        // out before it is clicked.
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return sheet;
    }

    @Test
    public void j65_checkoutShowsAddressTotalsGoodsAndGift() {
        BalanceActivity a = checkout();
        assertEquals("王小明", text(a, R.id.tv_consignee));
        assertEquals("13800000001", text(a, R.id.tv_tel));
        assertEquals("北京北京市朝阳区建国路1号", text(a, R.id.tv_address));
        // Before any shipping choice, the fee is 0.00 and the total line has no coupon part. With
        // no usable coupon, tapping the label only shows a toast.
        assertEquals("商品总价：89.00元 +配送费用：0.00元", text(a, R.id.tv_total));
        assertEquals("89.00元", text(a, R.id.tv_should_pay));
        assertEquals("纯棉圆领T恤", text(row(a, R.id.rv_cart_goods, 0), R.id.tv_goods_name));
        assertEquals("环保购物袋", text(a, R.id.tvGiftName));
        assertEquals("仅剩50件", text(a, R.id.tvGiftNum));
        assertEquals("当前没有可使用的优惠券", text(a, R.id.tv_has_bounds));
        click(a, R.id.tv_has_bounds);
        assertEquals("当前没有可使用的优惠券", toast());
    }

    @Test
    public void j66_paymentListLeavesOutPlainWeChatPay() {
        State.Payment wx = new State.Payment();
        wx.pay_id = "11";
        wx.pay_name = "微信支付";
        // A payment named 微信支付, inserted at index 1, does not appear in the popup. The list still
        // has 2 entries, and index 1 picks 客户端版微信支付.
        server.state.payments.add(1, wx);
        BalanceActivity a = checkout();
        choose(a, PAYMENT, 1);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("客户端版微信支付", text(a, R.id.tv_payment_list));
    }

    @Test
    public void j67_shippingChoiceLoadsTotalsWithFee() {
        BalanceActivity a = checkout();
        choose(a, SHIPPING, 0);
        waitFor(() -> "101.00元".equals(text(a, R.id.tv_should_pay)));
        assertEquals("顺丰速运", text(a, R.id.tv_shipping_list));
        // Here 101.00 = 89.00 + 12.00 fee, and the total line now includes a coupon term at 0.00.
        assertEquals("商品总价：89.00元 +配送费用：12.00元 -优惠券：0.00元", text(a, R.id.tv_total));
    }

    @Test
    public void j68_couponLowersTheAmount() {
        // A second line (55 × 2) raises goods to 199.00, and shipping entry 1 gives 207.00, which
        // means an 8.00 fee. Row 1 of the sheet is the one usable coupon, worth 10.00, which gives
        // 197.00. Row 0 removes it and brings back 207.00.
        cartLine("wangxm", "1", 55, 2);
        BalanceActivity a = checkout();
        choose(a, SHIPPING, 1);
        waitFor(() -> "207.00元".equals(text(a, R.id.tv_should_pay)));
        Dialog sheet = tapCoupon(a, 1);
        assertEquals("可使用优惠券（1）", text(sheet.findViewById(R.id.tv_counts), R.id.tv_counts));
        waitFor(() -> "197.00元".equals(text(a, R.id.tv_should_pay)));
        assertEquals("满100减10   10.00元", text(a, R.id.tv_has_bounds));
        tapCoupon(a, 0);
        waitFor(() -> "207.00元".equals(text(a, R.id.tv_should_pay)));
        assertEquals("不使用优惠券", text(a, R.id.tv_has_bounds));
    }

    @Test
    public void j69_otherAddressReloadsTotalsAndShipping() {
        BalanceActivity a = checkout();
        choose(a, SHIPPING, 0);
        waitFor(() -> "101.00元".equals(text(a, R.id.tv_should_pay)));
        click(a, R.id.btn_change_addres);
        Intent pick = next(a, AddressManageActivity.class);
        // The address list is opened with the extra buy="buy". Its result after tapping row 1 is
        // passed back to the checkout screen through receiveResult.
        assertEquals("buy", pick.getStringExtra("buy"));
        AddressManageActivity list = open(AddressManageActivity.class, pick);
        row(list, R.id.recyclerview_address_manage, 1).findViewById(R.id.rl_address).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // A new address clears the chosen shipping (the list shows "") and resets the coupon
        // label, so the amount falls back to 89.00 with no fee.
        waitFor(() -> "89.00元".equals(text(a, R.id.tv_should_pay)));
        assertEquals("王大明", text(a, R.id.tv_consignee));
        assertEquals("广东广州市天河区天河路2号", text(a, R.id.tv_address));
        assertEquals("", text(a, R.id.tv_shipping_list));
        assertEquals("选择使用已有优惠券", text(a, R.id.tv_has_bounds));
    }

    @Test
    public void j70_giftRowOpensGiftListAndTakesTheChoice() {
        BalanceActivity a = checkout();
        click(a, R.id.rlGift);
        Intent gifts = next(a, GiftListActivity.class);
        assertEquals(2, ((List<?>) gifts.getSerializableExtra("datas")).size());
        // Result code 111 with gift extras updates the gift name and the remaining count shown on
        // checkout.
        shadowOf(a).receiveResult(gifts, 111, new Intent().putExtra("giftName", "定制钥匙扣").putExtra("giftId", "2").putExtra("giftNum", "3"));
        assertEquals("定制钥匙扣", text(a, R.id.tvGiftName));
        assertEquals("仅剩3件", text(a, R.id.tvGiftNum));
    }

    @Test
    public void j71_balancePayMakesPaidOrderAndShowsResult() {
        BalanceActivity a = checkout();
        // The cart screen is kept before submitting, because a successful balance payment finishes
        // both it and the checkout screen.
        ShoppingCartDetailActivity cart = ShoppingCartDetailActivity.instance;
        choose(a, SHIPPING, 0);
        waitFor(() -> "101.00元".equals(text(a, R.id.tv_should_pay)));
        choose(a, PAYMENT, 0);
        payWithPassword(a, "123456");
        Intent result = next(a, PayResultActivity.class);
        State.Order o = server.state.orders.get(server.state.orders.size() - 1);
        assertEquals(o.order_sn, result.getStringExtra("order_sn"));
        assertEquals("101.00", result.getStringExtra("amount"));
        assertEquals("101.00", result.getStringExtra("shouldpay"));
        assertEquals(2, o.pay_status);
        // 399 is the starting balance of 500, which the wrong-password test shows unchanged, minus
        // the 101.00 paid. The order's pay_status is 2 and the server cart is empty.
        assertEquals(399, server.state.user("wangxm").money, 0.001);
        assertTrue(server.state.cart.isEmpty());
        assertTrue(a.isFinishing() && cart.isFinishing());
    }

    @Test
    public void j72_tappedGiftIsReturned() {
        List<BalanceModel.GiftListBean> gifts = new Gson().fromJson("[{\"gift_id\":\"1\",\"gift_name\":\"环保购物袋\",\"number\":\"50\"},"
                + "{\"gift_id\":\"2\",\"gift_name\":\"定制钥匙扣\",\"number\":\"3\"}]", new TypeToken<ArrayList<BalanceModel.GiftListBean>>() {}.getType());
        GiftListActivity a = open(GiftListActivity.class, new Intent().putExtra("datas", (Serializable) gifts));
        assertEquals("仅剩3件", text(row(a, R.id.recyclerView, 1), R.id.tvGiftNum));
        // Tapping row 1 sets result code 111 with that gift's name and id, then finishes the list.
        row(a, R.id.recyclerView, 1).performClick();
        assertEquals(111, shadowOf(a).getResultCode());
        assertEquals("定制钥匙扣", shadowOf(a).getResultIntent().getStringExtra("giftName"));
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("giftId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void submitNeedsShippingPaymentAndTheRightPayPassword() {
        BalanceActivity a = checkout();
        // Submit checks shipping first, then payment, then the password. A blank password ("  ")
        // gets a toast while the dialog stays open. A wrong password changes nothing on the
        // server: the balance stays 500, the cart keeps one line, and the screen stays open.
        click(a, R.id.btn_submit_order);
        assertEquals("请选择配送方式", toast());
        choose(a, SHIPPING, 0);
        waitFor(() -> "101.00元".equals(text(a, R.id.tv_should_pay)));
        click(a, R.id.btn_submit_order);
        assertEquals("请选择支付方式", toast());
        choose(a, PAYMENT, 0);
        payWithPassword(a, "  ");
        assertEquals("请输入支付密码", toast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        payWithPassword(a, "000000");
        waitToast("支付密码错误");
        assertEquals(500, server.state.user("wangxm").money, 0.001);
        assertEquals(1, server.state.cart.size());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void couponNeedsShippingAndOneAboveTheAmountAsksFirst() {
        // A 300.00 coupon is more than any amount in this test. Its date range is wide enough that
        // it is usable when the test runs.
        State.Bonus big = new State.Bonus();
        big.bonus_id = "9"; big.username = "wangxm"; big.type_name = "大额券"; big.type_money = 300;
        big.use_startdate = "2020-01-01"; big.use_enddate = "2099-12-31";
        server.state.bonuses.add(big);
        BalanceActivity a = checkout();
        tapCoupon(a, 1);
        // The coupon is refused until a shipping method is chosen. After shipping entry 2 is
        // picked, the app asks for confirmation because the coupon is larger than the amount, and
        // accepting brings the amount to 0.00.
        assertEquals("请先选择配送方式", toast());
        choose(a, SHIPPING, 2);
        waitFor(() -> "门店自提".equals(text(a, R.id.tv_shipping_list)));
        tapCoupon(a, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前选择的优惠券面值大于您预付订单的总金额，使用过后，此优惠卷将失效，您确定使用优惠券吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "0.00元".equals(text(a, R.id.tv_should_pay)));
        assertEquals("大额券   300.00元", text(a, R.id.tv_has_bounds));
    }
}
