/*
 * Checks the 发现 tab of the main screen and a set of older home, discover and category fragments,
 * which are hosted by hand on the main screen or on their own. Lists are read through their
 * adapters with names, cellNames and texts, so the checks do not depend on what is laid out.
 * Answers are replaced or held back with server.on, and failures come from server.stop or from
 * pointing the "shop.server" property at a port where nothing answers. The paging tests check that
 * each page arrives once without repeats, and that failed loads and pulls stop their spinners.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.activity.HelpCenterActivity;
import com.dorrobex.A6995196504966.activity.HotSaleActivity;
import com.dorrobex.A6995196504966.activity.LoginActivity;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.fragment.DiscoverTestFragment;
import com.dorrobex.A6995196504966.fragment.mainpagerfragment.CatFragment;
import com.dorrobex.A6995196504966.fragment.mainpagerfragment.Discover1Fragment;
import com.dorrobex.A6995196504966.fragment.mainpagerfragment.DiscoverFragment;
import com.dorrobex.A6995196504966.fragment.mainpagerfragment.FenleiFragment;
import com.dorrobex.A6995196504966.fragment.mainpagerfragment.Shouye1Fragment;
import com.dorrobex.A6995196504966.fragment.mainpagerfragment.ShouyeFragment;
import com.dorrobex.A6995196504966.model.discover.DiscoverGoodsListModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.ShopServer;
import shopserver.State;

/** J36–J37 (DiscoverTestFragment, tab 发现) and the screens nothing starts (J38–J43). */
public class HomeDiscoverTest extends HomeScreens {

    /**
     * Keeps only items that are DiscoverGoodsListModel, so other item kinds in the adapter are
     * skipped. Names come from the models, not from the cells.
     */
    static List<String> names(AdapterView<?> grid) {
        List<String> out = new ArrayList<>();
        Adapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof DiscoverGoodsListModel) out.add(((DiscoverGoodsListModel) a.getItem(i)).getGoods_name());
        }
        return out;
    }

    /** Names of the goods cells of a category grid (its footer cells left out). */
    static List<String> cellNames(AdapterView<?> grid) {
        List<String> out = new ArrayList<>();
        Adapter a = grid.getAdapter();
        // Stops at the first item whose view type is ITEM_VIEW_TYPE_IGNORE, which relies on all
        // footer cells coming after the goods cells. Each cell view is built fresh and its
        // tv_goods_name is read.
        for (int i = 0; i < a.getCount() && a.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_IGNORE; i++) {
            out.add(((TextView) a.getView(i, null, grid).findViewById(R.id.tv_goods_name)).getText().toString());
        }
        return out;
    }

    /** Runs the looper for a second of real time, so that answers on their way come in. */
    static void settle() {
        // The deadline is wall-clock time, so until keeps polling for a full second however
        // quickly each pass runs.
        long settled = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > settled);
    }

    /**
     * Hosts the fragment in the screen and starts its call, which the server holds; takes the
     * fragment away as leaving the screen does, then lets the call answer 1001. Nothing may crash.
     */
    void answerAfterLeaving(FragmentActivity a, Fragment f, String path, String word, Runnable start) {
        // The latch keeps the server's handler waiting until the fragment has been replaced, and
        // the handler then fails with reply 1001. The 10-second await bounds the wait if countDown
        // is never reached.
        CountDownLatch gate = new CountDownLatch(1);
        server.on(path, word, q -> {
            try {
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            throw new ShopServer.Reply(1001, "签名错误，请刷新重试");
        });
        host(a, f);
        start.run();
        // commitNow swaps an empty Fragment into the content at once, so by the time the latch
        // opens the hosted fragment is gone. settle then gives the held answer a second to arrive.
        a.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).commitNow();
        gate.countDown();
        settle();
    }

    /**
     * The four seeded goods that are on sale, in the order the seeded lists show them.
     */
    static final List<String> ON_SALE = List.of("五常稻花香大米 5kg", "纯棉圆领T恤", "每日坚果礼盒", "不锈钢保温杯 500ml");

    MainPagerActivity main;

    MainPagerActivity openMain() {
        main = open(MainPagerActivity.class);
        // Waiting for the left category list to have rows shows that the main screen has loaded
        // before fragments are hosted or tabs tapped.
        until(() -> ((android.widget.ListView) main.findViewById(R.id.fenlei_lv)).getCount() > 0);
        return main;
    }

    /** Hosts the old tab's fragment on the main screen and taps the tab button it listens to. */
    <F extends Fragment> F onTab(F f, int tab) {
        // The fragment is hosted first so that it is present when the tab button is tapped.
        host(openMain(), f);
        tap(main.findViewById(tab));
        return f;
    }

    @Test
    public void j36_firstDiscoverTapLoadsTheGridAndTheFooterLoadsMore() {
        // Eleven added goods plus the four seeded ones on sale make 15. The first tap on the tab
        // loads 10 of them, and the footer tap loads the other five.
        addGoods(11);
        openMain();
        AdapterView<?> grid = main.findViewById(R.id.test_grid_view);
        tap(main.findViewById(R.id.rb_discover));
        until(() -> names(grid).size() == 10);
        assertEquals(ON_SALE, names(grid).subList(0, 4));
        // The app bar two levels up from the grid is GONE on this tab, whereas HotSaleActivity
        // shows it.
        assertEquals(View.GONE, ((View) grid.getParent().getParent()).findViewById(R.id.appbarlayout).getVisibility());
        grid.setSelection(grid.getCount() - 1);
        tap(grid, "点击加载更多");
        until(() -> names(grid).size() == 15);
        assertEquals(15, new HashSet<>(names(grid)).size());
    }

    @Test
    public void failedDiscoverLoadsStopTheirSpinnersAndKeepThePages() {
        addGoods(11);
        openMain();
        AdapterView<?> grid = main.findViewById(R.id.test_grid_view);
        tap(main.findViewById(R.id.rb_discover));
        until(() -> names(grid).size() == 10);
        // Switching the address, rather than stopping the server, lets the same server answer
        // again once server.url() is restored. Exactly 15 distinct names at the end mean the
        // failed pull kept the first page and the retried load-more added only the missing five.
        System.setProperty("shop.server", "http://127.0.0.1:1"); // nothing answers there
        PtrFrameLayout ptr = main.findViewById(R.id.test_grid_view_frame);
        ptr.autoRefresh(true);
        until(() -> !ptr.isRefreshing());
        grid.setSelection(grid.getCount() - 1);
        tap(grid, "点击加载更多");
        until(() -> find(grid, "点击加载更多") != null);
        System.setProperty("shop.server", server.url());
        tap(grid, "点击加载更多");
        until(() -> names(grid).size() > 10);
        assertEquals(15, new HashSet<>(names(grid)).size());
        assertEquals(15, names(grid).size());
    }

    @Test
    public void j37_tapDiscoverCardOpensGoodsDetail() {
        openMain();
        AdapterView<?> grid = main.findViewById(R.id.test_grid_view);
        tap(main.findViewById(R.id.rb_discover));
        // No goods are added. The card for goods 2 starts GoodsDetailActivity with goods_id "2".
        Intent i = tapStarts(grid, "纯棉圆领T恤");
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("goods_id"));
    }

    @Test
    public void j38_hotSaleListsBestSellersFirst() {
        HotSaleActivity a = open(HotSaleActivity.class);
        AdapterView<?> grid = a.findViewById(R.id.test_grid_view);
        until(() -> names(grid).size() == 4);
        // The order differs from ON_SALE because this list puts the best sellers first.
        assertEquals(List.of("五常稻花香大米 5kg", "不锈钢保温杯 500ml", "纯棉圆领T恤", "每日坚果礼盒"), names(grid));
        assertEquals(View.VISIBLE, a.findViewById(R.id.appbarlayout).getVisibility());
        assertEquals("1", tapStarts(grid, "五常稻花香大米 5kg").getStringExtra("goods_id"));
    }

    @Test
    public void j38_failedPagesEndLoadingAndRefreshLeavesNoStaleCells() {
        HotSaleActivity a = open(HotSaleActivity.class);
        AdapterView<?> grid = a.findViewById(R.id.test_grid_view);
        PtrFrameLayout ptr = a.findViewById(R.id.test_grid_view_frame);
        until(() -> names(grid).size() == 4);
        // After a load-more and a refresh that both fail, no goods cell may remain in the grid.
        server.stop();
        grid.setSelection(grid.getCount() - 1);
        tap(grid, "点击加载更多");
        waitText(grid, "点击加载更多");
        ptr.autoRefresh(true);
        until(() -> !ptr.isRefreshing());
        assertEquals(List.of(), texts(grid, R.id.tv_goods_name));
    }

    @Test
    public void j39_oldHomeShowsNewGoodsAndTheGuessGrid() {
        openMain();
        ShouyeFragment f = new ShouyeFragment();
        // ShouyeFragment is hosted on the main screen, and its four new-goods slots and its guess
        // grid must both list ON_SALE.
        host(main, f);
        View v = f.getView();
        AdapterView<?> guess = v.findViewById(R.id.grid_view);
        until(() -> names(guess).size() == 4);
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.tv_goods_name1, R.id.tv_goods_name2, R.id.tv_goods_name3, R.id.tv_goods_name4})
            shown.add(((TextView) v.findViewById(id)).getText().toString());
        assertEquals(ON_SALE, shown);
        assertEquals(ON_SALE, names(guess));
    }

    /** J39: the guess grid pages by its limit, once however many scroll events reach the bottom; a pull reloads it. */
    @Test
    public void j39_oldHomeGuessGridPagesByItsLimitAndReloadsOnPull() {
        // With 31 added goods (35 on sale) the guess grid's first page holds 30. Scrolling to the
        // bottom, 5 px up and back gives more than one scroll event at the bottom, yet only the
        // last five may be added. idleFor(1) lets any second request land before the count is
        // checked, and a pull brings the grid back to 30.
        addGoods(31);
        openMain();
        ShouyeFragment f = new ShouyeFragment();
        host(main, f);
        AdapterView<?> guess = f.getView().findViewById(R.id.grid_view);
        until(() -> names(guess).size() == 30);
        android.widget.ScrollView sv = f.getView().findViewById(R.id.sv_scrollview);
        int bottom = sv.getChildAt(0).getHeight() - sv.getHeight();
        sv.scrollTo(0, bottom);
        sv.scrollTo(0, bottom - 5);
        sv.scrollTo(0, bottom);
        until(() -> names(guess).size() >= 35);
        idleFor(1);
        assertEquals(35, names(guess).size());
        assertEquals(35, new HashSet<>(names(guess)).size());
        ((PtrFrameLayout) f.getView().findViewById(R.id.test_recycler_view_frame)).autoRefresh(true);
        until(() -> names(guess).size() == 30);
    }

    /** J39 with fewer than four goods on sale, then none: no new-goods block, no daily-new image, and the screen stays up. */
    @Test
    public void j39_oldHomeWithFewOrNoNewGoodsHidesThatBlock() {
        // Takes every goods from index 3 on off sale, leaving the first three seeded ones. Waiting
        // for "食品" and for the pull frame to stop shows that the first load has landed before l_xp
        // is checked. Taking all goods off sale and pulling again must keep l_xp GONE.
        for (State.Goods g : server.state.goods.subList(3, server.state.goods.size())) g.on_sale = false;
        openMain();
        ShouyeFragment f = new ShouyeFragment();
        host(main, f);
        PtrFrameLayout ptr = f.getView().findViewById(R.id.test_recycler_view_frame);
        waitText(f.getView(), "食品");
        until(() -> !ptr.isRefreshing());
        assertEquals(View.GONE, f.getView().findViewById(R.id.l_xp).getVisibility());
        for (State.Goods g : server.state.goods) g.on_sale = false;
        ptr.autoRefresh(true);
        until(() -> !ptr.isRefreshing());
        assertEquals(View.GONE, f.getView().findViewById(R.id.l_xp).getVisibility());
    }

    /** J39: an answer that comes after the old home has left the screen is dropped. */
    @Test
    public void j39_oldHomeAnswerAfterLeavingIsDropped() {
        // The start action is empty because hosting the fragment is what sends its
        // app_index_new_v2 request.
        answerAfterLeaving(openMain(), new ShouyeFragment(), "app_index_new_v2", "", () -> { });
    }

    @Test
    public void j40_oldHomeTapsOpenCategoryHotSaleHelpAndLogin() {
        openMain();
        ShouyeFragment f = new ShouyeFragment();
        host(main, f);
        // After "家居" in the sliding tabs and jinxuan_image are tapped, the main pager must be on
        // page 1 with left row 2, "家居", highlighted.
        tap(f.getView().findViewById(R.id.sliding_tabs), "家居");
        tap(f.getView().findViewById(R.id.jinxuan_image));
        ListAdapter left = ((android.widget.ListView) main.findViewById(R.id.fenlei_lv)).getAdapter();
        int blue = main.getResources().getColor(R.color.maincolor_bule);
        assertEquals(blue, ((TextView) left.getView(2, null, null).findViewById(R.id.tv_left_name)).getCurrentTextColor());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(HotSaleActivity.class.getName(), tapStarts(f.getView().findViewById(R.id.btn_hot_sale)).getComponent().getClassName());
        Intent help = tapStarts(f.getView().findViewById(R.id.btn_help_center));
        assertEquals(HelpCenterActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("帮助中心", help.getStringExtra("title"));
        // No user is logged in here, so this button starts LoginActivity with loginflag
        // "productdetail".
        Intent login = tapStarts(f.getView().findViewById(R.id.btn_buy_gift));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("productdetail", login.getStringExtra("loginflag"));
    }

    @Test
    public void j41_oneListHomeShowsItsBlocksAndGuesses() {
        // Six added goods are marked best, so the one-list home has best goods to show. The guess
        // grid is found inside the recycler only once position 24 is bound, so it is polled
        // through a one-slot array that the lambda can write to. Every name it shows must be a
        // known goods name.
        for (State.Goods g : addGoods(6)) g.best = true;
        Shouye1Fragment f = new Shouye1Fragment();
        host(f);
        RecyclerView rv = f.getView().findViewById(R.id.rv_shouye);
        until(() -> rv.getAdapter() != null && find(rv, "品牌专柜") != null);
        rv.scrollToPosition(24);
        AdapterView<?>[] guess = new AdapterView<?>[1];
        until(() -> (guess[0] = rv.findViewById(R.id.guess_grid_view)) != null && names(guess[0]).size() > 0);
        HashSet<String> all = new HashSet<>();
        for (State.Goods g : server.state.goods) all.add(g.goods_name);
        assertTrue(all.containsAll(names(guess[0])));
    }

    @Test
    public void j42_discoverVariantsListTheGoods() {
        // DiscoverFragment is hosted on its own, while Discover1Fragment sits on the main screen
        // and loads on the discover tab tap. Both must list ON_SALE.
        DiscoverFragment d = new DiscoverFragment();
        host(d);
        RecyclerView rv = d.getView().findViewById(R.id.rc_discover);
        until(() -> texts(rv, R.id.tv_goods_name).size() == 4);
        assertEquals(ON_SALE, texts(rv, R.id.tv_goods_name));
        openMain();
        Discover1Fragment d1 = new Discover1Fragment();
        host(main, d1);
        tap(main.findViewById(R.id.rb_discover));
        RecyclerView rv1 = d1.getView().findViewById(R.id.rc_discover);
        until(() -> texts(rv1, R.id.tv_goods_name).size() == 4);
        assertEquals(ON_SALE, texts(rv1, R.id.tv_goods_name));
    }

    /** J41: a home answer whose errmsg is plain text still loads the guesses; a pull answered 1001 or failing stops spinning. */
    @Test
    public void j41_oneListHomeTextAnswerStillGuessesAndFailedPullsEnd() {
        // A plain-text answer must still end the first load. The later pull, answered 1001, must
        // end with the toast "请刷新重试", the part of the server message after its comma. A pull with
        // the server stopped must also end.
        server.on("app_index_new", "", q -> "首页维护中");
        Shouye1Fragment f = new Shouye1Fragment();
        host(f);
        RecyclerView rv = f.getView().findViewById(R.id.rv_shouye);
        PtrFrameLayout ptr = f.getView().findViewById(R.id.ptr_shouye);
        until(() -> rv.getAdapter() != null && !ptr.isRefreshing());
        server.on("app_index_new", "", q -> { throw new ShopServer.Reply(1001, "签名错误，请刷新重试"); });
        ptr.autoRefresh(true);
        until(() -> !ptr.isRefreshing());
        assertEquals("请刷新重试", toast());
        server.stop();
        ptr.autoRefresh(true);
        until(() -> !ptr.isRefreshing());
    }

    /** J41: scroll events at the bottom ask for the next guess page once until it comes: no page is asked for twice, the guesses shown keep the earlier page, and the list stays where it was. */
    @Test
    public void j41_oneListHomeAsksForEachGuessPageOnce() {
        addGoods(11);
        List<String> starts = new CopyOnWriteArrayList<>();
        // Records every start parameter, and each answer is a page of 10 from q.s.goods. That list
        // holds all 16 goods (five seeded and eleven added), including the goods that is off the
        // shelf.
        server.on("app_index_getgoods", "", q -> {
            starts.add(q.p("start"));
            return q.page(q.s.goods, 10);
        });
        Shouye1Fragment f = new Shouye1Fragment();
        host(f);
        RecyclerView rv = f.getView().findViewById(R.id.rv_shouye);
        until(() -> rv.getAdapter() != null && !((PtrFrameLayout) f.getView().findViewById(R.id.ptr_shouye)).isRefreshing());
        // A large scroll, 5 px back and 5 px forward give several events at the bottom. After
        // settle, no start may be recorded twice and the scroll offset must not have moved.
        rv.scrollBy(0, 100000);
        rv.scrollBy(0, -5);
        rv.scrollBy(0, 5);
        int place = rv.computeVerticalScrollOffset();
        settle();
        assertEquals(new HashSet<>(starts).size(), starts.size());
        assertEquals(place, rv.computeVerticalScrollOffset());
        rv.scrollToPosition(24);
        AdapterView<?>[] guess = new AdapterView<?>[1];
        until(() -> (guess[0] = rv.findViewById(R.id.guess_grid_view)) != null && names(guess[0]).size() > 0);
        // Both pages, 10 and 6, must reach the guess grid, making 16 distinct names.
        assertEquals(16, new HashSet<>(names(guess[0])).size());
    }

    /** J42 (DiscoverFragment): a failed load-more and a failed pull end, so the list can load and refresh again. */
    @Test
    public void j42_discoverFailedLoadMoreAndPullEnd() {
        DiscoverFragment d = new DiscoverFragment();
        host(d);
        RecyclerView rv = d.getView().findViewById(R.id.rc_discover);
        PtrFrameLayout ptr = d.getView().findViewById(R.id.ptr_discover);
        // With the server stopped, load-more must show the network toast and bring back its
        // footer, and a pull must still end.
        until(() -> texts(rv, R.id.tv_goods_name).size() == 4 && !ptr.isRefreshing());
        server.stop();
        tap(rv, "点击加载更多");
        waitToast("网络异常，请稍后重试");
        waitText(rv, "点击加载更多");
        ptr.autoRefresh(true);
        until(() -> !ptr.isRefreshing());
    }

    /** J42 (DiscoverFragment): an answer that comes after the screen has gone is dropped. */
    @Test
    public void j42_discoverAnswerAfterLeavingIsDropped() {
        // DiscoverFragment needs no main screen, so it is held in a bare FragmentActivity that
        // Robolectric has set up.
        answerAfterLeaving(Robolectric.buildActivity(FragmentActivity.class).setup().get(), new DiscoverFragment(), "app_index_getgoods", "", () -> { });
    }

    /** J42 (Discover1Fragment): each bottom reach loads the next page under one footer; a failing one hides it again, a failing pull leaves no stale cells. */
    @Test
    public void j42_discover1LoadsAtTheBottomAndEndsFailures() {
        addGoods(11);
        Discover1Fragment d1 = onTab(new Discover1Fragment(), R.id.rb_discover);
        RecyclerView rv = d1.getView().findViewById(R.id.rc_discover);
        PtrFrameLayout ptr = d1.getView().findViewById(R.id.ptr_discover);
        android.widget.ScrollView sv = d1.getView().findViewById(R.id.sv_bottom);
        // Each bottom reach loads a page, 10 and then 15. A further reach once nothing is left
        // must keep the pull frame at 3 children after settle.
        until(() -> rv.getAdapter().getItemCount() == 10 && !ptr.isRefreshing());
        toBottom(sv);
        until(() -> rv.getAdapter().getItemCount() == 15);
        toBottom(sv);
        settle();
        assertEquals(3, ptr.getChildCount());
        server.stop();
        toBottom(sv);
        waitToast("网络异常，请稍后重试");
        // A failing bottom load must hide item_foot again, and a pull that then fails must leave
        // no goods cells.
        assertEquals(View.GONE, d1.getView().findViewById(R.id.item_foot).getVisibility());
        ptr.autoRefresh(true);
        until(() -> !ptr.isRefreshing());
        until(() -> texts(rv, R.id.tv_goods_name).isEmpty());
    }

    /** Scrolls to the end of the content (from just above it), as a finger reaching the bottom does. */
    static void toBottom(android.widget.ScrollView sv) {
        // Waits for layout so that the content height is current. Starting 5 px above the end
        // makes the last scrollTo a real change, so a scroll event fires even when the view
        // already sits at the bottom.
        until(() -> !sv.isLayoutRequested());
        int bottom = sv.getChildAt(0).getHeight() - sv.getHeight();
        sv.scrollTo(0, bottom - 5);
        sv.scrollTo(0, bottom);
    }

    @Test
    public void j43_oldCategoryScreensListCategoriesAndGoods() {
        openMain();
        FenleiFragment f = new FenleiFragment();
        host(main, f);
        tap(main.findViewById(R.id.rb_fenlei));
        View v = f.getView();
        until(() -> texts(v, R.id.tv_goods_name).size() >= 2);
        assertEquals(List.of("食品", "服饰", "家居"), texts(v, R.id.tv_cat));
        assertEquals(Set.of("五常稻花香大米 5kg", "每日坚果礼盒"), new HashSet<>(texts(v, R.id.tv_goods_name)));
        CatFragment c = new CatFragment();
        host(c);
        until(() -> texts(c.getView(), R.id.tv_cat).size() == 3);
        assertEquals(List.of("食品", "服饰", "家居"), texts(c.getView(), R.id.tv_cat));
    }

    /** J43: the first tap on 分类 lists the first category from its first page, load-more adds the rest once; a failed pull leaves no stale cells. */
    @Test
    public void j43_oldCategoryFirstTapPagesTheFirstCategory() {
        // The first category holds its two seeded goods plus the eleven added, 13 in all. The
        // first tap loads 10 and load-more adds the last 3 with no repeats. A pull with the server
        // stopped must then clear every cell.
        addGoods(11);
        FenleiFragment f = onTab(new FenleiFragment(), R.id.rb_fenlei);
        AdapterView<?> grid = f.getView().findViewById(R.id.grid_view);
        until(() -> cellNames(grid).size() == 10);
        grid.setSelection(grid.getCount() - 1);
        tap(grid, "点击加载更多");
        until(() -> cellNames(grid).size() >= 13);
        settle();
        assertEquals(13, cellNames(grid).size());
        assertEquals(13, new HashSet<>(cellNames(grid)).size());
        server.stop();
        PtrFrameLayout ptr = f.getView().findViewById(R.id.ptr_cat_goods);
        ptr.autoRefresh(true);
        until(() -> !ptr.isRefreshing());
        until(() -> texts(grid, R.id.tv_goods_name).isEmpty());
    }

    /** J43: a category answer that comes after the screen has gone is dropped. */
    @Test
    public void j43_oldCategoryAnswerAfterLeavingIsDropped() {
        // Here the held call is cat_tree, and it is sent by the tab tap passed as the start
        // action.
        answerAfterLeaving(openMain(), new FenleiFragment(), "app_category", "cat_tree", () -> tap(main.findViewById(R.id.rb_fenlei)));
    }

    /** J43: the category pager has a page per category, and a view built again (back on the tab) lists each category once. */
    @Test
    public void j43_oldCategoryPagerHasAPagePerCategoryOnce() {
        CatFragment c = new CatFragment();
        android.app.FragmentManager fm = host(c).getFragmentManager();
        until(() -> texts(c.getView(), R.id.tv_cat).size() == 3);
        assertEquals(3, ((ViewPager) c.getView().findViewById(R.id.vp_cat_goods)).getAdapter().getCount());
        // Detaching and attaching the fragment that host put in android.R.id.content destroys and
        // rebuilds its view, as coming back to the tab does. The categories must not be added a
        // second time, either to the tabs or to the pager.
        android.app.Fragment h = fm.findFragmentById(android.R.id.content);
        fm.beginTransaction().detach(h).commitNow();
        fm.beginTransaction().attach(h).commitNow();
        settle();
        assertEquals(List.of("食品", "服饰", "家居"), texts(c.getView(), R.id.tv_cat));
        assertEquals(3, ((ViewPager) c.getView().findViewById(R.id.vp_cat_goods)).getAdapter().getCount());
    }
}
