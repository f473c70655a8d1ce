/*
 * Tests of the search screen, run under Robolectric against the test shop server. Each test seeds
 * local history through DBHelper or goods through addGoods before acting, then calls openSearch,
 * which must come first because it sets every view field. search then drives the keyboard action,
 * and shownResults waits for layout before reading rows.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.activity.SearchActivity;
import com.dorrobex.A6995196504966.database.DBHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** J30–J35: SearchActivity (hot words, local history, search, results), and its rules. */
public class HomeSearchTest extends HomeScreens {
    /**
     * Reassigned on each openSearch, so after a second open the fields point at the newest screen
     * only.
     */
    SearchActivity a;
    EditText field;
    ListView history;
    RecyclerView results, hot;

    void openSearch() {
        a = open(SearchActivity.class);
        field = a.findViewById(R.id.et_search_keyword);
        history = a.findViewById(R.id.listView);
        results = a.findViewById(R.id.rc_search);
        hot = a.findViewById(R.id.rv_hot_search);
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field); // Robolectric's activity reports focus only when told
    }

    /** Types the words and sends them from the keyboard's action key. */
    void search(String words) {
        field.setText(words);
        // Masking keeps only the action part of the options, so the editor listener sees the same
        // action id the keyboard key would send.
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
    }

    List<String> shownResults() {
        // texts reads only shown views, so this waits until every adapter row is laid out as a
        // child before reading names.
        until(() -> results.getAdapter().getItemCount() == results.getChildCount());
        return texts(results, R.id.tv_goods_name);
    }

    @Test
    public void j30_opensWithTenHotWordsAndTheHistory() {
        // Inserted before the screen opens so that the history list loads it at start.
        new DBHelper(app()).insertData("坚果");
        openSearch();
        List<String> words = texts(hot);
        assertEquals(10, words.size());
        // Only membership in the resource array is checked, not order, since the ten words are
        // drawn from it.
        assertTrue(Arrays.asList(a.getResources().getStringArray(R.array.hotsearch)).containsAll(words));
        assertEquals(List.of("坚果"), texts(history));
    }

    @Test
    public void j31_changeReshufflesTheHotWords() {
        openSearch();
        List<String> before = texts(hot);
        tap(a.findViewById(R.id.tv_change_hot));
        until(() -> !texts(hot).equals(before));
        assertNotEquals(before, texts(hot));
    }

    @Test
    public void j32_typingFiltersHistoryAndSendSearchesAndSaves() {
        DBHelper db = new DBHelper(app());
        db.insertData("大米");
        db.insertData("坚果");
        openSearch();
        field.setText("米");
        // Typing alone filters the history: "大米" contains "米" and "坚果" does not.
        until(() -> texts(history).equals(List.of("大米")));
        search("米");
        until(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(List.of("五常稻花香大米 5kg"), shownResults());
        assertEquals(View.GONE, a.findViewById(R.id.search_scrollview).getVisibility());
        assertTrue(db.hasData("米"));
        search("坚果");
        // Checked without running the looper, so the old rows must be cleared at once on sending,
        // before the server answers.
        assertEquals(0, results.getChildCount()); // the old results go before the answer comes
        waitText(results, "每日坚果礼盒");
    }

    @Test
    public void j33_tapHotWordOrHistoryRowSearches() {
        new DBHelper(app()).insertData("坚果");
        openSearch();
        // Takes the first hot word that no goods name contains (get() throws if none), and the
        // added goods gets a name with that word, so the search yields exactly one row.
        String word = texts(hot).stream().filter(w -> server.state.goods.stream().noneMatch(g -> g.goods_name.contains(w))).findFirst().get();
        addGoods(1).get(0).goods_name = word + "礼包";
        tap(hot, word);
        until(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(List.of(word + "礼包"), shownResults());
        assertTrue(new DBHelper(app()).hasData(word));
        // Tapping the field brings the history panel back over the results.
        tap(field);
        int row = texts(history).indexOf("坚果");
        // Passes the row index as both position and id of the tapped history row.
        history.performItemClick(history.getChildAt(row), row, row);
        until(() -> shownResults().equals(List.of("每日坚果礼盒")));
    }

    @Test
    public void j34_tapResultOpensGoodsDetail() {
        openSearch();
        search("坚果");
        Intent i = tapStarts(waitText(results, "每日坚果礼盒"));
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("goods_id"));
    }

    @Test
    public void j35_clearFieldTapAndCancel() {
        new DBHelper(app()).insertData("坚果");
        openSearch();
        search("坚果");
        waitText(results, "每日坚果礼盒");
        tap(a.findViewById(R.id.tv_clear));
        assertEquals(0, history.getCount());
        tap(field);
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_scrollview).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        tap(a.findViewById(R.id.tv_cancel));
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyOrBlankSearchIsRefusedAndNotSaved() {
        openSearch();
        // With the field still empty, the search icon must refuse with the same toast as a blank
        // search.
        tap(a.findViewById(R.id.iv_search));
        assertEquals("请输入要搜索的内容", toast());
        search("   ");
        assertEquals("请输入要搜索的内容", toast());
        assertEquals(0, history.getCount());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void specialCharactersGetTheServers3028Message() {
        openSearch();
        // The trailing apostrophe makes the server refuse the words; its message should reach the
        // toast and leave the results empty.
        search("米'");
        waitToast("关键字为空,或有特殊符号存在");
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void historyIsKeptOnceAcrossVisitsUntilCleared() {
        openSearch();
        search("坚果");
        // Searching the same words twice must store one history row, which must outlive the screen
        // until cleared.
        search("坚果");
        waitText(results, "每日坚果礼盒");
        openSearch();
        assertEquals(List.of("坚果"), texts(history));
        tap(a.findViewById(R.id.tv_clear));
        openSearch();
        assertEquals(0, history.getCount());
    }
}
