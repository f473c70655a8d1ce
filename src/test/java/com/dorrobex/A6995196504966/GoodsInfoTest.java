/*
 * Robolectric tests that open the goods detail screen against the fake shop server's seeded state
 * and check what it shows and what each tap leads to. Most tests log in as "wangxm" first and then
 * call detail(id), which waits for the goods name (or for the screen to finish) and then for
 * network quiet. Results are read back from started intents, toasts, view state, or server.state,
 * such as the user's collect set and the cart lines. Changes to the server's answers, made with
 * server.on or server.stop, are set up before the screen opens so that its first load sees them.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.activity.LoginActivity;
import com.dorrobex.A6995196504966.activity.ShareActivity;
import com.dorrobex.A6995196504966.activity.ShoppingCartDetailActivity;
import com.dorrobex.A6995196504966.views.NoScrollViewPager;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.OrderInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import shopserver.GoodsRows;
import shopserver.State;

/** GoodsDetailActivity with its goods tab (GoodsInfoFragment): J44–J53. */
public class GoodsInfoTest extends GoodsTestBase {

    /**
     * Returns the drawable resource that the favourite button's background was created from, read
     * through the Robolectric shadow. j49 compares it with big_shoucang, the look while goods 1 is
     * in the user's collect set, and with shoucang_big, the look after removing it.
     */
    private static int background(GoodsDetailActivity a) {
        return shadowOf(a.findViewById(R.id.ll_shoucang).getBackground()).getCreatedFromResId();
    }

    @Test
    public void j44_backClosesTheDetail() {
        // Needs no login or server answer, because the back tap finishes the activity directly.
        GoodsDetailActivity a = detail("1");
        click(a, R.id.ll_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void j45_goodsInfoShowsNamePriceAndRankPrices() {
        // Logged in, the member line shows this user's level and its rank price "55.00元" next to
        // the shop price "￥59.00", and l_noLogin is VISIBLE. The logged-out test below finds
        // l_noLogin GONE while the shop price stays the same.
        login("wangxm");
        GoodsDetailActivity a = detail("1");
        assertEquals("五常稻花香大米 5kg", text(a, R.id.tv_goods_name));
        assertEquals("当季新米，软糯香甜", text(a, R.id.tv_goods_brief));
        assertEquals("￥59.00", text(a, R.id.tv_shop_price_formated));
        assertEquals("79.00", text(a, R.id.tv_market_price));
        assertEquals("月销量：230件", text(a, R.id.tv_sales_count));
        assertEquals("仓库：北京仓", text(a, R.id.tv_product_work));
        assertEquals("钻销商售价（您的当前级别）：", text(a, R.id.tv_level));
        assertEquals("55.00元", text(a, R.id.tv_level_price));
        assertEquals(View.VISIBLE, a.findViewById(R.id.l_noLogin).getVisibility());
    }

    @Test
    public void j45_loggedOutSeesNoMemberPrices() {
        GoodsDetailActivity a = detail("1");
        assertEquals("￥59.00", text(a, R.id.tv_shop_price_formated));
        assertEquals(View.GONE, a.findViewById(R.id.l_noLogin).getVisibility());
    }

    @Test
    public void j45_offTheShelfGoodsSayGoneAndClose() {
        // Goods "5" is off the shelf in the seeded state, so the screen shows the toast and
        // finishes itself. This is why detail() also stops waiting on isFinishing rather than only
        // on a goods name.
        GoodsDetailActivity a = detail("5");
        waitToast("商品已下架");
        assertTrue(a.isFinishing());
    }

    @Test
    public void j46_latestCommentOrNoCommentNote() {
        GoodsDetailActivity a = detail("1");
        // The latest comment fills in after the goods, so the test waits on the user name and does
        // not rely on detail() alone. Goods "3" has no comments, so it shows tv_nocomment with
        // l_comment GONE.
        waitFor(() -> text(a, R.id.tv_user_name).length() > 0);
        assertEquals("wangxm", text(a, R.id.tv_user_name));
        assertEquals("米很香，家里人都爱吃", text(a, R.id.tv_content));
        GoodsDetailActivity b = detail("3");
        waitFor(() -> b.findViewById(R.id.tv_nocomment).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, b.findViewById(R.id.l_comment).getVisibility());
    }

    @Test
    public void j47_bannerOpensPreviewAndCommentLinkOpensCommentTab() {
        GoodsDetailActivity a = detail("1");
        ConvenientBanner<?> banner = a.findViewById(R.id.vp_item_goods_img);
        // Tapping the first banner page opens a preview dialog, and idleFor(1) lets it show before
        // it is checked and dismissed. The comment link then switches the content pager to page 2,
        // the comment tab.
        banner.getViewPager().getChildAt(0).performClick();
        idleFor(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(a, R.id.tv_comment_detail);
        assertEquals(2, ((NoScrollViewPager) a.findViewById(R.id.vp_content)).getCurrentItem());
    }

    @Test
    public void j48_shareOpensShareScreenWithTheGoods() {
        login("wangxm");
        GoodsDetailActivity a = detail("2");
        click(a, R.id.ll_share);
        // The share intent carries the goods name, serial number, page address and thumbnail
        // address. Only the ends of the two addresses are compared, leaving their host part free.
        Intent i = started(a);
        assertEquals(ShareActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("纯棉圆领T恤", i.getStringExtra("goods_name"));
        assertEquals("SP0002", i.getStringExtra("goods_sn"));
        assertTrue(i.getStringExtra("share_url").endsWith("/wap/goods.php?id=2"));
        assertTrue(i.getStringExtra("goods_thumb").endsWith("/images/goods/2_thumb.jpg"));
    }

    @Test
    public void j49_favouriteTogglesOnServerAndIcon() {
        // login returns the server-side user record, so u.collect shows the favourite state as the
        // server keeps it. Goods 1 starts favourited for this user: the first tap removes it
        // ("取消收藏") and the second adds it back ("收藏成功"), and the icon follows each change.
        State.User u = login("wangxm");
        GoodsDetailActivity a = detail("1");
        assertEquals(R.drawable.big_shoucang, background(a));
        click(a, R.id.ll_shoucang);
        waitToast("取消收藏");
        assertFalse(u.collect.contains("1"));
        assertEquals(R.drawable.shoucang_big, background(a));
        click(a, R.id.ll_shoucang);
        waitToast("收藏成功");
        assertTrue(u.collect.contains("1"));
        assertEquals(R.drawable.big_shoucang, background(a));
    }

    @Test
    public void j50_customerServiceGetsTheGoodsCard() {
        login("wangxm");
        GoodsDetailActivity a = detail("3");
        // The list of sent messages is read live. Its size before the tap lets the wait notice the
        // new message, whose first content must be an OrderInfo card titled with the name of goods
        // 3. Only a class name containing "Chat" is checked for the screen that opens.
        List<Message> sent = ChatClient.getInstance().getChat().sentMessages;
        int before = sent.size();
        click(a, R.id.iv_kf);
        waitFor(() -> sent.size() > before);
        assertTrue(started(a).getComponent().getClassName().contains("Chat"));
        OrderInfo card = (OrderInfo) sent.get(sent.size() - 1).getContents().get(0);
        assertEquals("每日坚果礼盒", card.getTitle());
    }

    @Test
    public void j51_cartIconOpensTheCart() {
        login("wangxm");
        GoodsDetailActivity a = detail("1");
        click(a, R.id.iv_bottom_shopcart);
        assertEquals(ShoppingCartDetailActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void j52_addToCartSendsChosenSpecsAndNumber() {
        State.User u = login("wangxm");
        GoodsDetailActivity a = detail("2");
        // Goods "2" needs one value from each of its two attribute groups. Picking "黑色" and "L"
        // and one step up from quantity 1 gives a cart line with spec "102|104", the chosen ids
        // joined by "|", and goods_number 2.
        click(a, R.id.tv_add_shopcart);
        clickText(a, "黑色");
        clickText(a, "L");
        touch(a.findViewById(R.id.ivStepperPlus));
        click(a, R.id.btnAdd);
        waitToast("添加成功，快去购物车结算吧！");
        // The newest cart line is the last entry of server.state.cart.
        State.CartItem line = server.state.cart.get(server.state.cart.size() - 1);
        assertEquals("2", line.goods_id);
        assertEquals("102|104", line.spec);
        assertEquals(2, line.goods_number);
    }

    @Test
    public void j52_buyNowAddsAndOpensTheCart() {
        login("wangxm");
        GoodsDetailActivity a = detail("1");
        // The buy button opens the same spec dialog, and "下一步" adds the goods and then starts the
        // cart. The wait is needed because the start follows the server's answer, not the tap
        // itself.
        click(a, R.id.tv_IWantBuy);
        clickText(a, "下一步");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ShoppingCartDetailActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void memberGoodsWithoutRankPricesAreAddedAndBought() {
        // Serves the normal goods_detail row built by GoodsRows.detail, minus its rank_prices
        // entry, so the screen gets no member price list. Adding to the cart and buying must still
        // both work for the logged-in member.
        server.on("app_goods", "goods_detail", q -> {
            Map<String, Object> d = (Map<String, Object>) GoodsRows.detail(q);
            d.remove("rank_prices");
            return d;
        });
        login("wangxm");
        GoodsDetailActivity a = detail("1");
        click(a, R.id.tv_add_shopcart);
        click(a, R.id.btnAdd);
        waitToast("添加成功，快去购物车结算吧！");
        click(a, R.id.tv_IWantBuy);
        clickText(a, "下一步");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ShoppingCartDetailActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void shareAndCartWaitForTheDetail() {
        login("wangxm");
        // With the server stopped the detail never arrives, so open is used instead of detail(),
        // which would wait for a name. The share, add and buy taps must start nothing and must
        // open no spec dialog, which is why btnAdd must not be found.
        server.stop();
        GoodsDetailActivity a = open(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "1"));
        waitToast("网络异常，请稍后重试");
        click(a, R.id.ll_share);
        click(a, R.id.tv_add_shopcart);
        click(a, R.id.tv_IWantBuy);
        assertNull(started(a));
        assertNull(a.findViewById(R.id.btnAdd));
    }

    @Test
    public void j53_specTapUpdatesPriceAndStock() {
        login("wangxm");
        GoodsDetailActivity a = detail("3");
        click(a, R.id.tv_add_shopcart);
        // With no spec chosen yet the dialog shows 118.00 for goods 3. Choosing "1kg" switches
        // both the price and the stock line to those of that option.
        assertEquals("118.00", text(a, R.id.tv_user_prices));
        clickText(a, "1kg");
        assertEquals("178.00", text(a, R.id.tv_user_prices));
        assertEquals("库存：3", text(a, R.id.tv_goods_number));
    }

    @Test
    public void soldOutCombinationDisablesAdd() {
        login("wangxm");
        GoodsDetailActivity a = detail("2");
        click(a, R.id.tv_add_shopcart);
        clickText(a, "白色");
        clickText(a, "L");
        // White with L has no stock: the toast appears at once on picking the value and btnAdd is
        // disabled. Picking M enables it again, so the check runs on each spec change and not only
        // on confirm.
        assertEquals("库存不足", toast());
        assertFalse(a.findViewById(R.id.btnAdd).isEnabled());
        clickText(a, "M");
        assertTrue(a.findViewById(R.id.btnAdd).isEnabled());
    }

    @Test
    public void goodsWithoutStockAreRefusedByTheServer() {
        login("wangxm");
        GoodsDetailActivity a = detail("4");
        // Goods "4" has no stock. Confirming gives the toast "库存不足", and the number of cart lines
        // must stay the same.
        int lines = server.state.cart.size();
        click(a, R.id.tv_add_shopcart);
        click(a, R.id.btnAdd);
        waitToast("库存不足");
        assertEquals(lines, server.state.cart.size());
    }

    @Test
    public void unchosenSpecAsksForAttributes() {
        login("wangxm");
        GoodsDetailActivity a = detail("2");
        int lines = server.state.cart.size();
        click(a, R.id.tv_add_shopcart);
        clickText(a, "白色");
        // Only the colour group is chosen, so confirming gives "请选择商品的属性". idleFor(1) gives any
        // request time to land before the cart size is compared.
        click(a, R.id.btnAdd);
        assertEquals("请选择商品的属性", toast());
        idleFor(1);
        assertEquals(lines, server.state.cart.size());
    }

    @Test
    public void loggedOutActionsAskForLoginAndComeBack() {
        GoodsDetailActivity a = detail("1");
        // Logged out, each of these five taps starts LoginActivity with loginflag "productdetail".
        // started(a) is read once per tap, so each pass checks the intent that its own tap
        // started.
        for (int id : new int[]{R.id.ll_share, R.id.ll_shoucang, R.id.iv_kf, R.id.tv_add_shopcart, R.id.tv_IWantBuy}) {
            click(a, id);
            Intent i = started(a);
            assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("productdetail", i.getStringExtra("loginflag"));
        }
        // The cart icon also asks for login, but with loginflag "ShoppingCartActivity". Only the
        // flag is checked here, not the class.
        click(a, R.id.iv_bottom_shopcart);
        assertEquals("ShoppingCartActivity", started(a).getStringExtra("loginflag"));
    }
}
