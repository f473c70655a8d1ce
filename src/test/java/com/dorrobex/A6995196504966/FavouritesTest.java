/*
 * Tests the favourites list and the share screen against the shop server. The logged-in user's
 * collect list on the server decides which goods appear. favourites() opens the list and waits
 * before the test reads its rows through GoodsTabsTest.rows. Sharing is checked through the
 * request recorded in WXAPIFactory.sentRequests.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.activity.ShareActivity;
import com.dorrobex.A6995196504966.activity.ShoucangActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.util.List;

import shopserver.State;

/** The favourites list (ShoucangActivity, from 会员中心 收藏) and the share screen (ShareActivity, J48). */
public class FavouritesTest extends GoodsTestBase {

    private ShoucangActivity favourites() {
        ShoucangActivity a = open(ShoucangActivity.class);
        settle();
        idleFor(1);
        return a;
    }

    @Test
    public void favouritesListShowsTheGoodsAndOpensThem() {
        State.User u = login("wangxm");
        // Adding goods "3" to what the user already collects gives two rows. Tapping the second
        // row opens GoodsDetailActivity with goods_id "3".
        u.collect.add("3");
        ShoucangActivity a = favourites();
        RecyclerView list = a.findViewById(R.id.sm_shoucang);
        assertEquals(List.of("五常稻花香大米 5kg", "每日坚果礼盒"), GoodsTabsTest.rows(list, R.id.sc_tvname));
        assertEquals("售价：128.00元", GoodsTabsTest.rows(list, R.id.sc_tvdesc).get(1));
        clickText(a, "每日坚果礼盒");
        Intent i = started(a);
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("goods_id"));
    }

    @Test
    public void swipeDeleteRemovesTheFavourite() {
        State.User u = login("wangxm");
        u.collect.add("3");
        ShoucangActivity a = favourites();
        // The 删除 tapped here belongs to the rice row, as what remains shows: only goods "3", on
        // the server and in the list.
        clickText(a, "删除");
        waitToast("取消收藏");
        assertEquals(List.of("3"), u.collect);
        assertEquals(List.of("每日坚果礼盒"), GoodsTabsTest.rows(a.findViewById(R.id.sm_shoucang), R.id.sc_tvname));
    }

    @Test
    public void expiredLoginLeavesTheFavourites() {
        login("wangxm");
        // With every server token cleared, the saved login is no longer accepted and the screen
        // starts MainPagerActivity.
        server.state.tokens.clear();
        ShoucangActivity a = favourites();
        assertEquals(MainPagerActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void shareSendsTheGoodsLinkToWeChat() {
        // This class does not extend CartScreens, so its @Before does not run here and the request
        // list is cleared by hand.
        WXAPIFactory.sentRequests.clear();
        ShareActivity a = open(ShareActivity.class, new Intent().putExtra("goods_name", "纯棉圆领T恤").putExtra("goods_sn", "SP0002")
                .putExtra("share_url", server.url() + "/wap/goods.php?id=2").putExtra("goods_thumb", server.url() + "/images/goods/2_thumb.jpg"));
        assertEquals("商品编号：SP0002", text(a, R.id.tv_goods_sn));
        // Tapping the timeline option sends one SendMessageToWX request with the timeline scene,
        // the goods name as its title and the share URL as its webpage. The screen then finishes.
        click(a, R.id.tv_share_timeline);
        waitFor(() -> WXAPIFactory.sentRequests.size() == 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("纯棉圆领T恤", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/wap/goods.php?id=2"));
        assertTrue(a.isFinishing());
    }
}
