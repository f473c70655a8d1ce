/*
 * Drives the home tab strip, the home grid, the three other home tab pages and
 * BrandGoodsListActivity under Robolectric, against the test server. Each test edits server.state
 * first, for example removing navs, adding goods, categories or brands, or failing rows, and only
 * then opens the screen. openMain fills the main and tabs fields and waits for the tab strip, so
 * homeGrid and page depend on it having run. The assertions read texts, view visibility, adapter
 * data and the component and extras of the Intent that a tap starts.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.activity.HelpCenterActivity;
import com.dorrobex.A6995196504966.activity.LoginActivity;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.activity.SearchActivity;
import com.dorrobex.A6995196504966.categoodsnews.CatGoodsNewActivity;
import com.dorrobex.A6995196504966.home.HomeFragment;
import com.dorrobex.A6995196504966.home.HomeGoodsModel;
import com.dorrobex.A6995196504966.homefragment.BrandGoodsListActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.State;

/** J9–J24: the home tab strip, HomeFragment, the SnacksFragment pages and BrandGoodsListActivity. */
public class HomeTest extends HomeScreens {
    /**
     * Set by openMain and null before it, so every helper below that goes through main needs
     * openMain called first.
     */
    MainPagerActivity main;
    /**
     * The tab strip inside main. j9 reads its titles, and page and j10 reach the inner ViewPager
     * through its parent.
     */
    SlidingTabLayout tabs;

    /** The main screen with the home tabs built from the nav call. */
    void openMain() {
        main = open(MainPagerActivity.class);
        tabs = main.findViewById(R.id.tl_title);
        // The tab strip is built from the server's nav entries after the screen opens, so nothing
        // reads or taps a title before at least one tab exists.
        until(() -> tabs.getTabCount() > 0);
    }

    /**
     * Returns the home list only once its adapter holds data and more than one child is laid out.
     * By then child 0, the header, and at least the first goods cell exist, which the fixed child
     * indexes in j12 and j14 rely on.
     */
    RecyclerView homeGrid() {
        RecyclerView rv = main.findViewById(R.id.home_rv);
        until(() -> !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty() && rv.getChildCount() > 1);
        return rv;
    }

    /**
     * Reads goods_id from each adapter item in adapter order. The cast assumes every item is a
     * HomeGoodsModel.ErrmsgBean and throws ClassCastException if any item is not.
     */
    @SuppressWarnings("unchecked")
    static List<String> homeIds(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        for (Object g : ((BaseQuickAdapter<Object, ?>) rv.getAdapter()).getData()) ids.add(((HomeGoodsModel.ErrmsgBean) g).getGoods_id());
        return ids;
    }

    /** The view of home tab i (after tapping it). */
    View page(int i) {
        // The tap comes first, so the pager is on page i before the fragment is asked for its
        // view.
        tap(tabs.getTitleView(i));
        // The inner ViewPager sits under the same parent as the tab strip, so it is looked up from
        // tabs.getParent() and not from main.
        ViewPager inner = ((View) tabs.getParent()).findViewById(R.id.viewPager);
        Fragment f = ((FragmentStatePagerAdapter) inner.getAdapter()).getItem(i);
        // The fragment's view exists only after it has been created, so returning before this wait
        // could hand back null.
        until(() -> f.getView() != null);
        return f.getView();
    }

    @Test
    public void j9_tabsAreTheServersNavEntries() {
        // Removing nav index 2 before opening shows that the tabs mirror the server list: the
        // expected titles are the entries that remain, in server order.
        server.state.home.navs.remove(2);
        openMain();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTitleView(i).getText().toString());
        assertEquals(List.of("首页", "食品", "特惠专区"), titles);
    }

    @Test
    public void j10_tapOrSwipeSwitchesThePage() {
        openMain();
        ViewPager inner = ((View) tabs.getParent()).findViewById(R.id.viewPager);
        // This checks the link both ways: tapping a title moves the pager, and moving the pager
        // moves the strip's current tab.
        tap(tabs.getTitleView(2));
        assertEquals(2, inner.getCurrentItem());
        inner.setCurrentItem(1);
        assertEquals(1, tabs.getCurrentTab());
    }

    @Test
    public void j11_headerShowsMenuBannersPicksAndTiles() {
        openMain();
        RecyclerView rv = homeGrid();
        // The header fills from its own call, which j11_fourImagesWaitForTheHeader fails. Waiting
        // for one header text keeps texts(rv) from being read before the header arrives.
        waitText(rv, "618大促");
        List<String> t = texts(rv);
        // containsAll ignores order and any extra texts. Passing t.toString() as the message
        // prints every text found when the check fails.
        assertTrue(t.toString(), t.containsAll(List.of("新米上市", "新品", "公告", "入驻", "推广", "限时抢购", "品牌特卖", "大牌低至5折",
                "纯棉圆领T恤", "¥99.00", "¥69.00", "会员专享")));
        assertEquals(View.VISIBLE, rv.findViewById(R.id.rushBuyCountDownTimerView).getVisibility());
        assertTrue(rv.findViewById(R.id.iv_four_one).isShown());
    }

    @Test
    public void j11_fourImagesWaitForTheHeader() {
        // With the header call failing, the four-image tile has no target. clearStarted drops the
        // intents from opening the screen, so getNextStartedActivity can only see something the
        // tap started.
        failRows("app_index_new_v4", "", false);
        openMain();
        RecyclerView rv = homeGrid();
        clearStarted();
        tap(rv.findViewById(R.id.iv_four_one));
        assertNull(shadowOf((Application) app()).getNextStartedActivity());
    }

    @Test
    public void j12_gridShowsOnSaleGoodsWithSoldOutLabel() {
        openMain();
        RecyclerView rv = homeGrid();
        // The grid holds exactly goods 1 to 4, in the order the server returns them.
        assertEquals(List.of("1", "2", "3", "4"), homeIds(rv));
        View cup = cellOf(rv, waitText(rv, "不锈钢保温杯 500ml"));
        assertEquals(View.VISIBLE, cup.findViewById(R.id.tv_had_sale).getVisibility());
        // Child 0 is the header, so child 1 is the first goods cell. Its sold-out label is
        // INVISIBLE, which keeps its space, while the cup's is VISIBLE.
        assertEquals(View.INVISIBLE, rv.getChildAt(1).findViewById(R.id.tv_had_sale).getVisibility());
    }

    @Test
    public void j12_aFailureAfterLeavingIsStillShown() {
        failRows("app_index_getgoods", "", true);
        // A new HomeFragment is passed in, so the failing goods call answers a fragment that is
        // being closed before the answer arrives.
        closedBeforeTheAnswers(new HomeFragment());
    }

    @Test
    public void j13_scrollToEndAppendsTheNextGoodsWithoutRepeats() {
        // Adding 41 goods to the 4 already there gives 45. The grid shows 20, then 40 after the
        // first scroll, then 45 after the second, and a third scroll shows the end-of-list text.
        addGoods(41);
        openMain();
        RecyclerView rv = homeGrid();
        assertEquals(20, homeIds(rv).size());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        until(() -> homeIds(rv).size() > 20);
        List<String> ids = homeIds(rv);
        assertEquals(40, ids.size());
        // A HashSet of the same ids has 40 entries only if no goods from the second page repeats
        // one from the first.
        assertEquals(40, new HashSet<>(ids).size());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        until(() -> homeIds(rv).size() == 45);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitText(rv, "没有更多数据");
        assertEquals(45, new HashSet<>(homeIds(rv)).size());
    }

    @Test
    public void j13_aFailedPageIsAskedForAgain() {
        addGoods(41);
        openMain();
        RecyclerView rv = homeGrid();
        // Both values are 20: after each of the two failed load-more attempts the grid still holds
        // only its first page, and the second attempt is still made.
        assertEquals(List.of("20", "20"), loadMoreFailsTwice(rv, "app_index_getgoods", "", false));
    }

    @Test
    public void j14_tapGridPickOrSingleGoodsOpensGoodsDetail() {
        openMain();
        RecyclerView rv = homeGrid();
        // Child 0 is the header, so child 2 is the second goods cell and carries goods_id 2.
        Intent grid = tapStarts(rv.getChildAt(2));
        assertEquals(GoodsDetailActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("2", grid.getStringExtra("goods_id"));
        // A pick is found by its name and the single-goods entry by its price text. Each opens
        // goods detail with its own id.
        assertEquals("3", tapStarts(rv, "每日坚果礼盒").getStringExtra("goods_id"));
        assertEquals("4", tapStarts(rv, "¥69.00").getStringExtra("goods_id"));
    }

    @Test
    public void j15_menuBannerAndTileTapsGoWhereTheirTypeSays() {
        openMain();
        RecyclerView rv = homeGrid();
        // Each header entry acts on its type from the server data. A notice shows a toast, a goods
        // link opens goods detail, a login-type entry opens LoginActivity with loginflag
        // productdetail, and an article entry opens HelpCenterActivity at server.url() plus the
        // article path, with the entry's name as its title.
        tap(rv, "公告");
        assertEquals("全场满99包邮", ShadowToast.getTextOfLatestToast());
        assertEquals("3", tapStarts(rv, "新品").getStringExtra("goods_id"));
        Intent login = tapStarts(rv, "入驻");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("productdetail", login.getStringExtra("loginflag"));
        assertEquals("2", tapStarts(rv, "品牌特卖").getStringExtra("goods_id"));
        Intent adv = tapStarts(rv, "618大促");
        assertEquals(HelpCenterActivity.class.getName(), adv.getComponent().getClassName());
        assertEquals(server.url() + "/wap/article.php?id=3", adv.getStringExtra("post_url"));
        assertEquals("618大促", adv.getStringExtra("title"));
        assertEquals("1", tapStarts(rv, "新米上市").getStringExtra("goods_id"));
        // The four-image tile uses the header data that j11_fourImagesWaitForTheHeader withholds.
        // With that data it opens goods 1.
        assertEquals("1", tapStarts(rv.findViewById(R.id.iv_four_one)).getStringExtra("goods_id"));
    }

    @Test
    public void j16_tapSingleBannerOpensItsPage() {
        openMain();
        RecyclerView rv = homeGrid();
        // Waiting for the single-goods price means the header data, including the iv_danpin
        // banner's link, is bound before the tap.
        waitText(rv, "¥69.00");
        Intent i = tapStarts(rv.findViewById(R.id.iv_danpin));
        assertEquals(HelpCenterActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(server.url() + "/wap/article.php?id=2", i.getStringExtra("post_url"));
        assertEquals("单品推荐", i.getStringExtra("title"));
    }

    @Test
    public void j17_topButtonShowsOffTopAndScrollsBack() {
        // Sixteen extra goods make 20 in the grid, enough rows to scroll down to position 10,
        // where the top button turns visible.
        addGoods(16);
        openMain();
        RecyclerView rv = homeGrid();
        View top = main.findViewById(R.id.btn_top);
        rv.smoothScrollToPosition(10);
        until(() -> top.getVisibility() == View.VISIBLE);
        tap(top);
        // The button is checked only once the first visible child is adapter position 0, and then
        // it must be GONE, not merely INVISIBLE.
        until(() -> rv.getChildAdapterPosition(rv.getChildAt(0)) == 0);
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void j18_catTabShowsImageCategoriesPicksAndBrands() {
        // Adding category 13 under the first category makes a third category cell. The expected
        // names list it after the two children already there.
        State.Category drink = new State.Category();
        drink.id = "13";
        drink.name = "饮料";
        server.state.categories.get(0).children.add(drink);
        openMain();
        View p = page(1);
        RecyclerView brands = p.findViewById(R.id.recyclerView);
        // The brand adapter's data has three entries but its item count must reach at least 4, so
        // the count includes at least one item beyond the data.
        until(() -> brands.getAdapter().getItemCount() >= 4 && !texts(p, R.id.tvDesc).isEmpty());
        assertEquals(List.of("粮油", "零食", "饮料"), texts(p, R.id.tv_goodsName));
        assertEquals(List.of("五常稻花香大米 5kg", "每日坚果礼盒"), texts(p, R.id.tvDesc));
        assertEquals(3, ((BaseQuickAdapter<?, ?>) brands.getAdapter()).getData().size());
        pullFails(p.findViewById(R.id.refresh), brands, "app_swich_cate", "brand_list", true);
    }

    @Test
    public void j19_brandTabShowsABrandRowWithItsGoods() {
        openMain();
        View p = page(2);
        RecyclerView rows = p.findViewById(R.id.recyclerView);
        until(() -> rows.getChildCount() >= 3);
        List<Integer> strip = new ArrayList<>();
        // Counts the goods in the inner card strip of each of the first three brand rows: 2, 1 and
        // 1.
        for (int i = 0; i < 3; i++) strip.add(((RecyclerView) rows.getChildAt(i).findViewById(R.id.rvCard)).getAdapter().getItemCount());
        assertEquals(List.of(2, 1, 1), strip);
    }

    @Test
    public void j19_aFailedPageIsAskedForAgainAndAFailedPullEnds() {
        // Brands with ids 4 to 13 are added on top of the server's own, so the list has at least
        // ten rows and can ask for a next page.
        for (int i = 4; i < 14; i++) {
            State.Brand b = new State.Brand();
            b.id = "" + i;
            b.name = "品牌" + i;
            server.state.brands.add(b);
        }
        openMain();
        View p = page(2);
        RecyclerView rows = p.findViewById(R.id.recyclerView);
        until(() -> rows.getChildCount() >= 10);
        // Both counts stay at 10: a failed brand_list page adds no rows, and it is asked for
        // again.
        assertEquals(List.of("10", "10"), loadMoreFailsTwice(rows, "app_swich_cate", "brand_list", true));
        pullFails(p.findViewById(R.id.refresh), rows, "app_swich_cate", "brand_list", false);
    }

    @Test
    public void j20_zoneTabShowsTheZoneGoodsGrid() {
        openMain();
        View p = page(3);
        // The zone page shows all three zone goods names, in server order.
        until(() -> texts(p, R.id.tv_goods_name).size() == 3);
        assertEquals(List.of("五常稻花香大米 5kg", "每日坚果礼盒", "不锈钢保温杯 500ml"), texts(p, R.id.tv_goods_name));
        pullFails(p.findViewById(R.id.refresh), p.findViewById(R.id.recyclerView), "app_swich_cate", "zone_goods_list", true);
    }

    @Test
    public void j21_tapCategoryCellOpensItsGoods() {
        openMain();
        // The category cell passes the category's id, 12, and its name through the goods_id and
        // goods_name extras.
        Intent i = tapStarts(page(1), "零食");
        assertEquals(CatGoodsNewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("12", i.getStringExtra("goods_id"));
        assertEquals("零食", i.getStringExtra("goods_name"));
    }

    @Test
    public void j22_tapPickOrBrandGoodsOpensGoodsDetail() {
        openMain();
        View p = page(1);
        assertEquals("3", tapStarts(p, "每日坚果礼盒").getStringExtra("goods_id"));
        RecyclerView rows = p.findViewById(R.id.recyclerView);
        until(() -> rows.getChildCount() >= 2);
        // Row 1's inner strip holds two goods. Its second cell is goods 3, the same goods as the
        // pick tapped above.
        RecyclerView strip = rows.getChildAt(1).findViewById(R.id.rvCard);
        until(() -> strip.getChildCount() == 2);
        assertEquals("3", tapStarts(strip.getChildAt(1)).getStringExtra("goods_id"));
    }

    @Test
    public void j23_tapBrandBannerOpensTheBrandList() {
        openMain();
        RecyclerView rows = page(2).findViewById(R.id.recyclerView);
        until(() -> rows.getChildCount() >= 3);
        // The banner of row 1 opens that brand's list with the brand's id 2 and name as the id and
        // name extras.
        Intent i = tapStarts(rows.getChildAt(1).findViewById(R.id.ivCard));
        assertEquals(BrandGoodsListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("id"));
        assertEquals("优衣坊", i.getStringExtra("name"));
    }

    @Test
    public void j24_brandListShowsItsGoodsAndOpensThem() {
        // Opened directly with the same id and name extras that a brand banner tap passes, as j23
        // checks.
        BrandGoodsListActivity a = open(BrandGoodsListActivity.class, new Intent().putExtra("id", "1").putExtra("name", "五常田园"));
        View root = a.getWindow().getDecorView();
        until(() -> texts(root, R.id.tv_goods_name).size() == 2);
        assertEquals(List.of("五常稻花香大米 5kg", "每日坚果礼盒"), texts(root, R.id.tv_goods_name));
        assertEquals("五常田园", ((android.widget.TextView) a.findViewById(R.id.tv_goods_title)).getText().toString());
        assertEquals("3", tapStarts(root, "每日坚果礼盒").getStringExtra("goods_id"));
        // The search item in the brand list's title bar opens SearchActivity.
        assertEquals(SearchActivity.class.getName(), tapStarts(a.findViewById(R.id.item_search)).getComponent().getClassName());
    }

    @Test
    public void j24_aFailedPageIsAskedForAgainAndAFailedPullEnds() {
        // Ten more goods fill the brand list to exactly ten rows. That full first page is what
        // makes a next-page request happen.
        addGoods(10);
        BrandGoodsListActivity a = open(BrandGoodsListActivity.class, new Intent().putExtra("id", "1").putExtra("name", "五常田园"));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 10);
        // Both counts stay at 10 after the two failed brand_goods_list pages, and the pull check
        // then runs on the same list.
        assertEquals(List.of("10", "10"), loadMoreFailsTwice(list, "app_swich_cate", "brand_goods_list", false));
        pullFails(a.findViewById(R.id.refresh), list, "app_swich_cate", "brand_goods_list", true);
    }
}
