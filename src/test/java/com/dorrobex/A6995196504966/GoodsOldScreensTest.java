/*
 * Drives ProductDetailActivity and CommentActivity by starting them with a goods_id extra. The
 * detail tests wait for the goods name and then call settle() before tapping, so that reloads on
 * resume have finished. The cart checks read the last line of server.state.cart, and the comment
 * checks read list rows through GoodsTabsTest.rows.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorrobex.A6995196504966.activity.CommentActivity;
import com.dorrobex.A6995196504966.activity.ProductDetailActivity;
import com.chanven.lib.cptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopserver.State;

/** Goods screens that nothing starts, opened directly: ProductDetailActivity (J56), CommentActivity (J57). */
public class GoodsOldScreensTest extends GoodsTestBase {

    /**
     * Returns the cart line most recently added on the server. The list is not empty once an add
     * has succeeded.
     */
    private State.CartItem lastLine() {
        return server.state.cart.get(server.state.cart.size() - 1);
    }

    @Test
    public void j56_productDetailAddsToCartAndLinksAllComments() {
        login("wangxm");
        ProductDetailActivity a = open(ProductDetailActivity.class, new Intent().putExtra("goods_id", "3"));
        waitFor(() -> text(a, R.id.tv_goods_name).length() > 0);
        settle();
        assertEquals("每日坚果礼盒", text(a, R.id.tv_goods_name));
        assertEquals("￥128.00", text(a, R.id.tv_shop_price_formated));
        assertEquals("118.00元", text(a, R.id.tv_level_price));
        click(a, R.id.tv_add_shopcart);
        clickText(a, "1kg");
        click(a, R.id.btnAdd);
        waitToast("添加成功，快去购物车结算吧！");
        assertEquals("wangxm", lastLine().username);
        assertEquals("202", lastLine().spec);
        click(a, R.id.tv_comment_detail);
        Intent i = started(a);
        assertEquals(CommentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("goods_id"));
    }

    /** Steps the open dialog's quantity to 4 and confirms: refused, nothing sent to the cart. */
    private void confirmFour(ProductDetailActivity a, int lines) {
        // Three touches on plus raise the quantity from 1 to 4, which is one over the stock of 3
        // for "1kg". The refusal must come before any cart request, so the line count passed in
        // must not change.
        for (int i = 0; i < 3; i++) touch(a.findViewById(R.id.ivStepperPlus));
        click(a, R.id.btnAdd);
        settle();
        assertEquals("输入的数量超过库存", toast());
        assertEquals(lines, server.state.cart.size());
    }

    @Test
    public void j56_quantityOverStockIsRefusedBeforeTheCart() {
        login("wangxm");
        int lines = server.state.cart.size();
        ProductDetailActivity a = open(ProductDetailActivity.class, new Intent().putExtra("goods_id", "3"));
        waitFor(() -> text(a, R.id.tv_goods_name).length() > 0);
        settle();
        click(a, R.id.tv_add_shopcart);
        clickText(a, "1kg"); // stock 3
        confirmFour(a, lines);
        // hideDialogInfo closes the spec dialog, and after idling the buy button opens it again.
        // Buying must meet the same over-stock refusal as adding.
        a.hideDialogInfo();
        idleFor(1);
        click(a, R.id.tv_IWantBuy); // 1kg stays chosen
        confirmFour(a, lines);
    }

    @Test
    public void j56_tapsBeforeTheDetailArrivesOpenNothing() {
        login("wangxm");
        server.stop();
        ProductDetailActivity a = open(ProductDetailActivity.class, new Intent().putExtra("goods_id", "3"));
        waitToast("网络异常，请稍后重试");
        // iv_good_detai_share is this screen's share button. None of the three taps may start a
        // screen or open the spec dialog while the detail is missing.
        for (int id : new int[]{R.id.iv_good_detai_share, R.id.tv_IWantBuy, R.id.tv_add_shopcart}) click(a, id);
        assertNull(started(a));
        assertNull(a.findViewById(R.id.btnAdd));
    }

    @Test
    public void j57_commentScreenPagesByFive() {
        // Adds five comments for goods 1 to its two seeded ones, seven in all. The first page
        // gives five rows plus the footer (6 items), and load-more gives the other two (8 items).
        // In the expected order the seeded comments come first, then the added ones from the
        // latest add_time back.
        for (int i = 0; i < 5; i++) {
            State.Comment c = new State.Comment();
            c.goods_id = "1"; c.user_name = "u" + i; c.content = "评论" + i; c.comment_rank = "3";
            c.add_time = "2024-01-0" + (i + 1) + " 10:00:00";
            server.state.comments.add(c);
        }
        CommentActivity a = open(CommentActivity.class, new Intent().putExtra("goods_id", "1"));
        RecyclerView list = a.findViewById(R.id.recyclerview_comment);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        clickText(a, "点击加载更多");
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(List.of("米很香，家里人都爱吃", "物流很快，包装完好", "评论4", "评论3", "评论2", "评论1", "评论0"),
                GoodsTabsTest.rows(list, R.id.tv_content));
    }

    @Test
    public void j57_failedLoadsEndTheirSpinnersAndRefreshShowsNoStaleRows() {
        // A load-more with the server stopped must close its progress dialog and bring back the
        // "点击加载更多" footer. A refresh that then fails must leave the adapter count equal to the
        // laid-out child count, so no views linger from cleared rows.
        CommentActivity a = open(CommentActivity.class, new Intent().putExtra("goods_id", "1"));
        RecyclerView list = a.findViewById(R.id.recyclerview_comment);
        PtrFrameLayout ptr = a.findViewById(R.id.ptr_comment);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        server.stop();
        clickText(a, "点击加载更多");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(find(list, "点击加载更多"));
        ptr.autoRefresh(true);
        waitFor(() -> !ptr.isRefreshing() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
    }
}
