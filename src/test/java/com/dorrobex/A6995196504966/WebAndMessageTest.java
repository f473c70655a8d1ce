/*
 * Checks the web screens and the read-messages list. The web tests take the screen's WebView, read
 * the last loaded URL from its shadow and call the WebViewClient's shouldOverrideUrlLoading
 * directly. This shows which links the screen loads itself, which it hands to another screen and
 * which it hands to another app. The message tests log in on the test shop server and wait for the
 * list to load.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.dorrobex.A6995196504966.activity.GoodsDetailActivity;
import com.dorrobex.A6995196504966.activity.HelpCenterActivity;
import com.dorrobex.A6995196504966.activity.MessageActivity;
import com.dorrobex.A6995196504966.activity.MessageDetailActivity;
import com.dorrobex.A6995196504966.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** Web pages (help centre, QQ chat) and the read-messages page. */
public class WebAndMessageTest extends PersonalScreens {

    @Test
    public void j135_helpCentreLoadsPageAndHandsGoodsLinksToTheApp() {
        String page = "http://shop.example/wap/article.php?id=1";
        HelpCenterActivity a = open(HelpCenterActivity.class, new Intent().putExtra("post_url", page).putExtra("title", "活动"));
        assertEquals("活动", text(a, R.id.tv_toolbar_title));
        WebView wv = webView(a);
        assertEquals(page, shadowOf(wv).getLastLoadedUrl());
        // A goods.php link returns true and starts GoodsDetailActivity with the id query value as
        // goods_id, here 3.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://shop.example/wap/goods.php?id=3"));
        Intent i = started(a);
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("goods_id"));
        // Another article link is loaded in the WebView itself, so it becomes the last loaded URL.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://shop.example/wap/article.php?id=2");
        assertEquals("http://shop.example/wap/article.php?id=2", shadowOf(wv).getLastLoadedUrl());
        // Two entries in the shadow's history give the first toolbar Back a page to return to, so
        // it calls goBack instead of finishing.
        shadowOf(wv).pushEntryToHistory(page);
        shadowOf(wv).pushEntryToHistory("http://shop.example/wap/article.php?id=2");
        toolbarBack(a);
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(a.isFinishing());
        // With one entry left, the next Back finishes the screen.
        toolbarBack(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void j136_qqChatPageHandsItsFirstLinkToAnotherApp() {
        WebViewActivity a = open(WebViewActivity.class, new Intent().putExtra("qq", "800012345"));
        WebView wv = webView(a);
        // The qq extra becomes the uin parameter of the chat URL.
        assertEquals("http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=800012345", shadowOf(wv).getLastLoadedUrl());
        // A mqqwpa link is handed on as an ACTION_VIEW intent with the link as its data, and the
        // screen then closes.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "mqqwpa://im/chat?chat_type=wpa&uin=800012345");
        Intent i = started(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", i.getDataString());
        assertTrue(a.isFinishing());

        // With activity checking on, an intent that nothing resolves throws
        // ActivityNotFoundException on start; the screen shows this toast and still finishes.
        shadowOf((Application) app()).checkActivities(true); // no app for the link
        WebViewActivity b = open(WebViewActivity.class, new Intent().putExtra("qq", "800012345"));
        shadowOf(webView(b)).getWebViewClient().shouldOverrideUrlLoading(webView(b), "mqqwpa://im/chat?chat_type=wpa&uin=800012345");
        assertEquals("没有可以打开此链接的应用", toast());
        assertTrue(b.isFinishing());
    }

    @Test
    public void readMessagesRefreshAndLoaderSurviveErrorsAndFailures() {
        login("wangxm");
        MessageActivity a = open(MessageActivity.class);
        click(a, R.id.tv_read);
        ListView list = a.findViewById(R.id.message_lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // From here read_message answers with error 2003, so the refresh below gets an error reply
        // instead of the list.
        server.on("app_user", "read_message", q -> { throw new ShopServer.Reply(2003, "登录超时，请重新登录"); });
        ((PtrFrameLayout) a.findViewById(R.id.ptr_comment)).autoRefresh(true);
        idleFor(2);
        assertEquals(0, list.getChildCount()); // the cleared row is not left on screen
        // Fresh screens opened with the error still set, and then with the server stopped, must
        // each dismiss their loading dialog rather than leave it showing.
        open(MessageActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        server.stop();
        open(MessageActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j137_readMessagesAreListedAndOpenTheirDetail() {
        login("wangxm");
        MessageActivity a = open(MessageActivity.class);
        click(a, R.id.tv_read);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_message).getVisibility());
        ListView list = a.findViewById(R.id.message_lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The adapter builds row 0 directly, and it is passed to performItemClick as the clicked
        // view.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("欢迎加入", ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent i = started(a);
        assertEquals(MessageDetailActivity.class.getName(), i.getComponent().getClassName());
        // The started intent is opened as is, so the detail screen reads the same extras the list
        // passed.
        MessageDetailActivity d = open(MessageDetailActivity.class, i);
        assertEquals("欢迎成为钻销商", text(d, R.id.tv_message_content));
        assertEquals("2024-04-01 08:00:00", text(d, R.id.tv_message_time));
    }
}
