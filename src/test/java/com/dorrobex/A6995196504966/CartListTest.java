/*
 * Tests the two cart screens against the in-process shop server. Each test adds server cart lines
 * through cartLine, opens a screen, works its rows through the RecyclerView helpers in
 * CartScreens, and then checks both the totals on screen and the server's cart. Most tests start
 * from cart(), which logs in and adds a rice line beside the existing T-shirt line. Row 0 is then
 * the T-shirt at 89 × 1 and row 1 the rice at 55 × riceNumber. The static cart list is cleared by
 * CartScreens.freshCart before each test, so no rows carry over from an earlier test.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;

import com.dorrobex.A6995196504966.activity.AddressManageActivity;
import com.dorrobex.A6995196504966.activity.BalanceActivity;
import com.dorrobex.A6995196504966.activity.DeleteTipsActivity;
import com.dorrobex.A6995196504966.activity.ShoppingCartActivity;
import com.dorrobex.A6995196504966.activity.ShoppingCartDetailActivity;
import com.dorrobex.A6995196504966.utils.DataUtilHelper;

import org.json.JSONObject;
import org.junit.Test;

/** The cart screens: list, ticks, quantity, deletes, checkout; the tips screen; the older cart. */
public class CartListTest extends CartScreens {

    /**
     * Both ShoppingCartDetailActivity and ShoppingCartActivity use this RecyclerView id for their
     * list.
     */
    private static final int LIST = R.id.sm_recyclerview;
    /**
     * Holds the rec_id the server gives the rice line on each cart(int) call, so it is only valid
     * after cart() has run in the same test.
     */
    private String rice;

    /** wangxm's cart: the seed T-shirt line (89 × 1), then rice 55 × 2; nothing ticked. */
    private ShoppingCartDetailActivity cart() {
        return cart(2);
    }

    private ShoppingCartDetailActivity cart(int riceNumber) {
        login("wangxm");
        rice = cartLine("wangxm", "1", 55, riceNumber);
        ShoppingCartDetailActivity a = open(ShoppingCartDetailActivity.class);
        // Both positions must be backed by data before callers tick or click rows 0 and 1, so this
        // waits until the adapter holds exactly two rows.
        waitFor(() -> count(a, LIST) == 2);
        return a;
    }

    /**
     * Clicks the checkbox instead of setting its state, so the row's click handling runs and the
     * screen recomputes the subtotal.
     */
    private static void tick(ShoppingCartDetailActivity a, int pos) {
        row(a, LIST, pos).findViewById(R.id.cb_goods).performClick();
    }

    /**
     * Fires the toolbar's delete item through performIdentifierAction, without opening any menu on
     * screen.
     */
    private static void deleteMenu(ShoppingCartDetailActivity a) {
        ((Toolbar) a.findViewById(R.id.tb_toolbar)).getMenu().performIdentifierAction(R.id.item_delete, 0);
    }

    private int number(String recId) {
        // Reads the quantity from the server state, not from the UI. get() throws
        // NoSuchElementException when no line has that rec_id, which fails the test.
        return server.state.cart.stream().filter(c -> c.rec_id.equals(recId)).findFirst().get().goods_number;
    }

    @Test
    public void j58_cartShowsRowsAndTipsOnFirstOpen() {
        login("wangxm");
        ShoppingCartDetailActivity a = open(ShoppingCartDetailActivity.class);
        waitFor(() -> count(a, LIST) == 1);
        View r = row(a, LIST, 0);
        assertEquals("纯棉圆领T恤", text(r, R.id.tv_goods_name));
        assertEquals("颜色:白色 尺码:M", text(r, R.id.tv_goods_attr));
        assertEquals("分仓：广州仓", text(r, R.id.tv_suppliers_name));
        assertEquals("89.00元", text(r, R.id.tv_goods_price));
        assertEquals("0.00", text(a, R.id.tvSubTotal));
        assertFalse(((CheckBox) a.findViewById(R.id.cb_all)).isChecked());
        // The first visit starts DeleteTipsActivity and stores the flag "1".
        assertEquals(DeleteTipsActivity.class.getName(), started(a).getComponent().getClassName());
        assertEquals("1", DataUtilHelper.getFlag(app()));

        // With the server cart emptied, a freshly opened screen shows the no-goods image and hides
        // the list.
        server.state.cart.clear();
        ShoppingCartDetailActivity empty = open(ShoppingCartDetailActivity.class);
        waitFor(() -> empty.findViewById(R.id.iv_nogoods).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(LIST).getVisibility());
    }

    @Test
    public void j59_tickingRowsAndAllRecomputesSubtotal() {
        ShoppingCartDetailActivity a = cart();
        // Ticking only row 1 gives 55 × 2 = 110.00. Select-all stays unchecked because row 0 is
        // still unticked.
        tick(a, 1);
        assertEquals("110.00", text(a, R.id.tvSubTotal));
        assertFalse(((CheckBox) a.findViewById(R.id.cb_all)).isChecked());
        // Select-all adds the T-shirt, giving 89 + 110 = 199.00, and row 0's checkbox follows it.
        a.findViewById(R.id.cb_all).performClick();
        assertEquals("199.00", text(a, R.id.tvSubTotal));
        assertTrue(((CheckBox) row(a, LIST, 0).findViewById(R.id.cb_goods)).isChecked());
    }

    @Test
    public void j60_stepperChangesQuantityOnServer() {
        ShoppingCartDetailActivity a = cart();
        tick(a, 0);
        // With only row 0 ticked, plus takes the T-shirt from 1 to 2, so the subtotal becomes 89 ×
        // 2 = 178.00 once the server has answered. number("1") then confirms that the server
        // stored 2.
        row(a, LIST, 0).findViewById(R.id.ivStepperPlus).performClick();
        waitFor(() -> "178.00".equals(text(a, R.id.tvSubTotal)));
        assertEquals(2, number("1"));
    }

    @Test
    public void j61_swipeDeleteDropsRowAndRecomputesSubtotal() {
        ShoppingCartDetailActivity a = cart();
        tick(a, 0);
        // The swipe menu's 删除 button on the rice row is found by its text. Afterwards only the
        // ticked T-shirt remains, so the subtotal is 89.00 and the server holds one line.
        withText(row(a, LIST, 1), "删除").performClick();
        waitFor(() -> count(a, LIST) == 1);
        assertEquals("89.00", text(a, R.id.tvSubTotal));
        assertEquals(1, server.state.cart.size());
    }

    @Test
    public void j62_batchDeleteDropsCheckedRows() {
        ShoppingCartDetailActivity a = cart();
        tick(a, 1);
        deleteMenu(a);
        // Batch delete removes only the ticked rice row. The remaining T-shirt is unticked, so the
        // subtotal is 0.00 and the server keeps rec_id "1".
        waitToast("删除成功");
        assertEquals(1, count(a, LIST));
        assertEquals("0.00", text(a, R.id.tvSubTotal));
        assertEquals("1", server.state.cart.get(0).rec_id);
    }

    @Test
    public void j63_checkoutOpensBalanceForCheckedRows() throws Exception {
        ShoppingCartDetailActivity a = cart();
        tick(a, 1);
        click(a, R.id.btnBalance);
        Intent next = next(a, BalanceActivity.class);
        // The intent carries the ticked line's rec_id and the checkout answer as JSON. Its
        // errmsg.total.goods_price equals the rice subtotal, 110.00.
        assertEquals(rice, next.getStringExtra("rec_id"));
        JSONObject order = new JSONObject(next.getStringExtra("checkorder_info")).getJSONObject("errmsg");
        assertEquals("110.00", order.getJSONObject("total").getString("goods_price"));
    }

    @Test
    public void j64_deleteTipsCloseOnTap() {
        DeleteTipsActivity a = open(DeleteTipsActivity.class);
        click(a, R.id.tv_closetips);
        assertTrue(a.isFinishing());
    }

    @Test
    public void j76_olderCartListsAllAndChecksOutWholeCart() throws Exception {
        login("wangxm");
        cartLine("wangxm", "1", 55, 2);
        ShoppingCartActivity a = open(ShoppingCartActivity.class);
        waitFor(() -> count(a, LIST) == 2);
        // This screen counts items, not lines: 1 T-shirt + 2 rice = 3. Every line is included
        // without ticking, so the subtotal is 199.00 and the order total matches it.
        assertEquals("结算（3）", text(a, R.id.btnBalance));
        assertEquals("199.00", text(a, R.id.tvSubTotal));
        click(a, R.id.btnBalance);
        JSONObject order = new JSONObject(next(a, BalanceActivity.class).getStringExtra("checkorder_info")).getJSONObject("errmsg");
        assertEquals("199.00", order.getJSONObject("total").getString("goods_price"));
    }

    @Test
    public void nothingCheckedIsRefusedForCheckoutAndDelete() {
        ShoppingCartDetailActivity a = cart();
        // With nothing ticked, both checkout and delete are refused with toasts. idleFor(1) gives
        // any request time to reach the server before the test checks that both lines are still
        // there.
        click(a, R.id.btnBalance);
        assertEquals("请选择需要结算的商品", toast());
        deleteMenu(a);
        assertEquals("请选中要删除的商品", toast());
        idleFor(1);
        assertEquals(2, server.state.cart.size());
    }

    /** Also: after a refusal or a network failure the stepper shows the old value and steps again. */
    @Test
    public void stepperStopsAt99AndServerRefusalRestoresOldValue() {
        server.state.cart.get(0).goods_number = 10; // all the stock of this T-shirt
        ShoppingCartDetailActivity a = cart(99);
        // Plus on rice already at 99 changes nothing: after an idle second, both the display and
        // the server still read 99.
        row(a, LIST, 1).findViewById(R.id.ivStepperPlus).performClick();
        idleFor(1);
        assertEquals("99", text(row(a, LIST, 1), R.id.tvStepperContent));
        assertEquals(99, number(rice));
        View tshirt = row(a, LIST, 0);
        // Plus on the T-shirt at 10 is refused by the server with the stock toast. The display
        // returns to 10, the server still holds 10, and the stepper stays enabled for another
        // step.
        tshirt.findViewById(R.id.ivStepperPlus).performClick();
        waitToast("库存不足，最多可购买10件");
        assertEquals("10", text(tshirt, R.id.tvStepperContent));
        assertEquals(10, number("1"));
        assertTrue(tshirt.findViewById(R.id.stepperp).isEnabled());
        // Once the server is stopped, minus fails at the network level. The display keeps 10
        // instead of showing 9.
        server.stop();
        tshirt.findViewById(R.id.ivStepperMinus).performClick();
        waitToast("网络异常，请稍后重试");
        assertEquals("10", text(tshirt, R.id.tvStepperContent));
        assertTrue(tshirt.findViewById(R.id.stepperp).isEnabled());
    }

    @Test
    public void checkoutWithoutAddressOpensAddressList() {
        login("lisi");
        cartLine("lisi", "1", 59, 1);
        ShoppingCartDetailActivity a = open(ShoppingCartDetailActivity.class);
        waitFor(() -> count(a, LIST) == 1);
        tick(a, 0);
        click(a, R.id.btnBalance);
        // This user has no shipping address, so checkout is refused with an add-address toast and
        // the screen moves to AddressManageActivity.
        waitToast("请先添加收货地址");
        next(a, AddressManageActivity.class);
    }
}
