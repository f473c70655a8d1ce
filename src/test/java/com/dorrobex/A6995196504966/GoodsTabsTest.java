/*
 * Opens the goods detail screen and reaches its 详情 and 评价 tabs by tapping the tab text. rows()
 * reads a RecyclerView through its adapter instead of its laid-out children, so rows scrolled out
 * of view still count. page() reads the HTML last loaded into the detail WebView through the
 * Robolectric shadow.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import shopserver.State;

/** The detail tabs 详情 (GoodsDetailImageFragment, J54) and 评价 (GoodsCommentFragment, J55). */
public class GoodsTabsTest extends GoodsTestBase {

    /** What the rows of a list show in the view with this id, one entry per row (footer rows skipped). */
    static List<String> rows(RecyclerView list, int id) {
        // Each row gets a new view holder bound off-screen, so the views the list shows are left
        // alone. A row without a view of the given id adds nothing, so the result can be shorter
        // than the item count.
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getItemCount(); i++) {
            int type = ad.getItemViewType(i);
            if (type == RecyclerAdapterWithHF.TYPE_FOOTER) {
                continue; // binding it elsewhere would take the view out of the list
            }
            RecyclerView.ViewHolder h = ad.createViewHolder(list, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            TextView t = h.itemView.findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    static String page(GoodsDetailActivity a) {
        WebView w = a.findViewById(R.id.wv_image);
        // Stays without content until data has been loaded into the WebView once, so callers can
        // poll it with contains.
        return shadowOf(w).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void j54_detailTabShowsTheDetailImages() {
        GoodsDetailActivity a = detail("1");
        clickText(a, "详情");
        waitFor(() -> page(a).contains("<img"));
        String html = page(a);
        // The first image must appear past index 0, and the second must come after the first, so
        // the order of the two images is checked too.
        assertTrue(html, html.indexOf("images/goods/1_d1.jpg") > 0 && html.indexOf("images/goods/1_d2.jpg") > html.indexOf("1_d1.jpg"));
    }

    @Test
    public void j55_commentTabListsTheComments() {
        GoodsDetailActivity a = detail("1");
        clickText(a, "评价");
        RecyclerView list = a.findViewById(R.id.recyclerview_comment);
        waitFor(() -> rows(list, R.id.tv_content).size() == 2);
        assertEquals(List.of("米很香，家里人都爱吃", "物流很快，包装完好"), rows(list, R.id.tv_content));
        // The second comment's user name is shown masked, as "zhao***".
        assertEquals("zhao***", rows(list, R.id.tv_user_name).get(1));
    }

    @Test
    public void commentPagesFollowOnWithoutRepeats() {
        // Goods 2 has no seeded comments, so these 28 are all of its comments, each with its own
        // day. The first page gives 15 rows plus the footer (16 items), load-more gives the other
        // 13, and the LinkedHashSet size shows that no comment appears twice across the two pages.
        for (int i = 0; i < 28; i++) {
            State.Comment c = new State.Comment();
            c.goods_id = "2"; c.user_name = "u" + i; c.content = "评论" + i; c.comment_rank = "5";
            c.add_time = String.format("2024-03-%02d 10:00:00", i + 1);
            server.state.comments.add(c);
        }
        GoodsDetailActivity a = detail("2");
        clickText(a, "评价");
        RecyclerView list = a.findViewById(R.id.recyclerview_comment);
        waitFor(() -> list.getAdapter().getItemCount() == 16); // and the footer
        clickText(a, "点击加载更多");
        waitFor(() -> list.getAdapter().getItemCount() > 16);
        settle();
        List<String> shown = rows(list, R.id.tv_content);
        assertEquals(28, shown.size());
        assertEquals(28, new LinkedHashSet<>(shown).size());
    }

    @Test
    public void failedCommentLoadsStopTheirSpinners() {
        GoodsDetailActivity a = detail("1");
        clickText(a, "评价");
        RecyclerView list = a.findViewById(R.id.recyclerview_comment);
        waitFor(() -> rows(list, R.id.tv_content).size() == 2);
        // With the answer turned into plain text, the load-more finds no comment array and must
        // still bring back its footer. A refresh with the server stopped must then leave only the
        // footer, and load-more must still work after that.
        server.on("app_goods", "comment_list", q -> "暂无评价"); // no comment array
        clickText(a, "点击加载更多");
        waitFor(() -> find(list, "点击加载更多") != null);
        server.stop();
        PtrFrameLayout ptr = a.findViewById(R.id.ptr_comment);
        ptr.autoRefresh(true);
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(1, list.getChildCount()); // the footer; the cleared rows are gone
        clickText(a, "点击加载更多");
        waitFor(() -> find(list, "点击加载更多") != null);
    }
}
