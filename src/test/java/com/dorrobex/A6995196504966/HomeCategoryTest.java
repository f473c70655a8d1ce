/*
 * Covers the category tab of MainPagerActivity and the CatGoodsNewActivity goods grid.
 * openCategories opens the main screen, waits until the left list has rows and then taps the tab.
 * The left list holds the top categories, and the right sticky-header list holds a section of
 * children for each one, with the two lists kept in step by position. The grid tests add goods
 * through addGoods so that the grid pages ten at a time, and they use shared helpers for failing
 * load-more and pull.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.activity.SearchActivity;
import com.dorrobex.A6995196504966.categoodsnews.CatGoodsNewActivity;
import com.dorrobex.A6995196504966.categoodsnews.CatGoodsNewChildModel;
import com.dorrobex.A6995196504966.categoodsnews.FragmentFenleitwo;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import shopserver.State;

/** J25–J29: the 分类 tab (FragmentFenleitwo) and CatGoodsNewActivity. */
public class HomeCategoryTest extends HomeScreens {
    /**
     * Set by openCategories, or directly in j28, and read by selected().
     */
    MainPagerActivity main;
    ListView left;
    StickyListHeadersListView right;

    void openCategories() {
        main = open(MainPagerActivity.class);
        left = main.findViewById(R.id.fenlei_lv);
        right = main.findViewById(R.id.slhlv);
        until(() -> left.getCount() > 0);
        tap(main.findViewById(R.id.rb_fenlei));
    }

    /** The highlighted row of the left list. */
    int selected() {
        // The chosen row shows only as text colour. Each row view is therefore built fresh from
        // the adapter and its colour is compared with maincolor_bule; the first match is returned,
        // and -1 means no row is highlighted.
        ListAdapter a = left.getAdapter();
        int blue = main.getResources().getColor(R.color.maincolor_bule);
        for (int i = 0; i < a.getCount(); i++) {
            if (((TextView) a.getView(i, null, left).findViewById(R.id.tv_left_name)).getCurrentTextColor() == blue) return i;
        }
        return -1;
    }

    /** Six more top categories (ids 4–9) with two children each, so the right list scrolls. */
    void moreCategories() {
        // Must run before the screen opens, so that its first load brings nine top categories. A
        // child id joins the parent id and its index, so parent 4's first child is "41", in the
        // same way as the seeded "21".
        for (int i = 4; i <= 9; i++) {
            State.Category c = new State.Category();
            c.id = "" + i;
            c.name = "类" + i;
            for (int k = 1; k <= 2; k++) {
                State.Category child = new State.Category();
                child.id = i + "" + k;
                child.name = "类" + i + k;
                c.children.add(child);
            }
            server.state.categories.add(c);
        }
    }

    @Test
    public void j25_categoriesOnTheLeftAndTheirChildrenOnTheRight() {
        openCategories();
        View root = main.findViewById(R.id.slhlv);
        until(() -> texts(root, R.id.tv_goodsName).size() >= 4);
        assertEquals(List.of("食品", "服饰", "家居"), texts(left, R.id.tv_left_name));
        assertEquals("食品", texts(root, R.id.tv_item_right_title).get(0));
        assertEquals(List.of("粮油", "零食", "男装", "女装"), texts(root, R.id.tv_goodsName).subList(0, 4));
    }

    @Test
    public void j25_aFailureAfterLeavingIsStillShown() {
        // Makes get_cat_list answers fail, and closedBeforeTheAnswers then checks that
        // FragmentFenleitwo still reports the failure after it has left the screen.
        failRows("app_category", "get_cat_list", true);
        closedBeforeTheAnswers(new FragmentFenleitwo());
    }

    @Test
    public void j26_leftTapJumpsTheRightListAndScrollingMovesTheLeft() {
        moreCategories();
        openCategories();
        // Tapping left row 5 must scroll the right list until section 5 is first visible, and must
        // highlight row 5.
        left.performItemClick(left.getChildAt(5), 5, 5);
        until(() -> right.getFirstVisiblePosition() == 5);
        assertEquals(5, selected());
        // Dragging the right list from y 100 to y 600 moves it back toward the top. The highlight
        // must then follow its new first visible position.
        drag(right, 100, 600);
        until(() -> right.getFirstVisiblePosition() < 5);
        assertEquals(right.getFirstVisiblePosition(), selected());
    }

    @Test
    public void j27_tapChildOpensItsGoods() {
        openCategories();
        // "男装" is a child of the second seeded category. Its id "21" and its name travel in the
        // "goods_id" and "goods_name" extras.
        Intent i = tapStarts(right, "男装");
        assertEquals(CatGoodsNewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("21", i.getStringExtra("goods_id"));
        assertEquals("男装", i.getStringExtra("goods_name"));
    }

    @Test
    public void j28_tabTapSelectsFirstOrTheAskedCategory() {
        main = open(MainPagerActivity.class);
        left = main.findViewById(R.id.fenlei_lv);
        until(() -> left.getCount() == 3);
        // Row 2 is picked before the tab tap, yet tapping the tab selects row 0 and getFresh
        // reports 2. After setFresh(1) and setValue("1"), the next tab tap selects row 1.
        left.performItemClick(left.getChildAt(2), 2, 2);
        tap(main.findViewById(R.id.rb_fenlei));
        assertEquals(0, selected());
        assertEquals(2, main.getFresh());
        main.setFresh(1);
        main.setValue("1");
        tap(main.findViewById(R.id.rb_fenlei));
        assertEquals(1, selected());
    }

    @Test
    public void j29_categoryGoodsGridMarksSoldOutPagesAndOpensGoods() {
        // The first of the eleven added goods has zero stock and is the cell named "测试商品100",
        // which shows tv_had_sale. A seeded goods in stock keeps it GONE.
        addGoods(11).get(0).goods_number = 0;
        CatGoodsNewActivity a = open(CatGoodsNewActivity.class, new Intent().putExtra("goods_id", "1").putExtra("goods_name", "食品"));
        RecyclerView rv = a.findViewById(R.id.goods_rv);
        BaseQuickAdapter<?, ?> ad = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        until(() -> ad.getData().size() == 10);
        assertEquals("食品", ((TextView) a.findViewById(R.id.tv_goods_title)).getText().toString());
        assertEquals(View.VISIBLE, cellOf(rv, waitText(rv, "测试商品100")).findViewById(R.id.tv_had_sale).getVisibility());
        assertEquals(View.GONE, cellOf(rv, waitText(rv, "每日坚果礼盒")).findViewById(R.id.tv_had_sale).getVisibility());
        Intent i = tapStarts(waitText(rv, "五常稻花香大米 5kg"));
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("goods_id"));
        // Scrolling to the last item asks for the next page. 13 rows with 13 distinct names mean
        // the second page added the last three without repeats.
        rv.scrollToPosition(ad.getItemCount() - 1);
        until(() -> ad.getData().size() == 13);
        HashSet<String> names = new HashSet<>();
        for (Object g : ad.getData()) names.add(((CatGoodsNewChildModel.ErrmsgBean.CatGoodsBean) g).getGoods_name());
        assertEquals(13, names.size());
        assertEquals(SearchActivity.class.getName(), tapStarts(a.findViewById(R.id.item_search)).getComponent().getClassName());
    }

    @Test
    public void j29_aFailedPageIsAskedForAgainAndAFailedPullEnds() {
        addGoods(11);
        CatGoodsNewActivity a = open(CatGoodsNewActivity.class, new Intent().putExtra("goods_id", "1").putExtra("goods_name", "食品"));
        RecyclerView rv = a.findViewById(R.id.goods_rv);
        until(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 10);
        // Both recorded attempts carry "10", so a failed page is asked for again rather than
        // skipped. The pull that then fails must still end.
        assertEquals(List.of("10", "10"), loadMoreFailsTwice(rv, "app_category", "cat_goods", false));
        pullFails(a.findViewById(R.id.refreshLayout), rv, "app_category", "cat_goods", false);
    }
}
