package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;
import shopserver.State;

/** Helpers of the home, category, search and discover tests: views by text, taps, hosts, goods. */
abstract class HomeScreens extends ShopTest {

    /** Runs the looper with the clock moving (layout frames, posted work) until the condition holds. */
    static void until(BooleanSupplier condition) {
        // 10 s of wall time for any wait; a slow answer fails the test instead of hanging it.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Moving the looper clock runs delayed posts and layout frames that a plain idle would
            // not reach.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a pass that meets it just in time
            // still succeeds.
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline);
            try {
                // Real sleep gives the server threads time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Texts of the shown TextViews under root, in view order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, -1);
        return out;
    }

    /** Texts of the shown TextViews with this id under root. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, out, id);
        return out;
    }

    private static void collect(View v, List<String> out, int id) {
        // A hidden view hides its whole subtree, so its children are skipped. Lists hold child
        // views only for laid-out rows, so only on-screen rows are read.
        if (!v.isShown()) {
            return;
        }
        // -1 stands for any id. It equals View.NO_ID, so texts(root, View.NO_ID) returns every
        // shown text, not only texts without an id.
        if (v instanceof TextView && (id == -1 || v.getId() == id)) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, id);
            }
        }
    }

    static TextView waitText(View root, String text) {
        until(() -> find(root, text) != null);
        return find(root, text);
    }

    /** Waits (clock moving) for the text to show, then taps it. */
    static void tap(View root, String text) {
        tap(waitText(root, text));
    }

    /** The row or cell of the list that holds v. */
    static View cellOf(View list, View v) {
        // v must lie under list; otherwise the climb leaves the view tree and fails.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Drops the screens started so far. */
    static void clearStarted() {
        Application app = (Application) app();
        // Each call takes one started screen off the queue, so the loop ends with the queue empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** Taps the view and returns the screen that the tap started. */
    static Intent tapStarts(View v) {
        clearStarted();
        tap(v);
        // Only the first screen started after the tap is returned.
        Intent next = shadowOf((Application) app()).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return next;
    }

    static Intent tapStarts(View root, String text) {
        return tapStarts(waitText(root, text));
    }

    /** A finger drag on the view from y0 to y1 (pixels in the view). */
    static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Ten moves 30 ms apart. From y0=100 to y1=600 the finger moves in steps of 50 px.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        // The lift comes 100 ms after the last move, at 300 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y1, 0));
        // This runs posted work without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Makes the rows of path/word fail, noting the start of each call: a text errmsg where rows
     * are due (so the app's parser fails), or errcode 1001.
     */
    List<String> failRows(String path, String word, boolean text) {
        List<String> starts = new CopyOnWriteArrayList<>();
        server.on(path, word, q -> {
            starts.add(q.p("start"));
            if (text) return "网络繁忙";
            throw new ShopServer.Reply(1001, "签名错误");
        });
        return starts;
    }

    /** Scrolls the list to its end while path/word fails and taps the failed footer once: the starts asked. */
    List<String> loadMoreFailsTwice(RecyclerView list, String path, String word, boolean text) {
        List<String> starts = failRows(path, word, text);
        // The footer must be laid out to be found. Reaching the end asks once, and the tap on the
        // failed footer asks a second time.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        tap(list, "加载失败，请点我重试");
        until(() -> starts.size() == 2);
        return starts;
    }

    /** Pulls the list while path/word fails: the pull ends as failed and no cleared row stays shown. */
    void pullFails(SmartRefreshLayout pull, RecyclerView list, String path, String word, boolean text) {
        failRows(path, word, text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the first load's delayed finishRefresh passes
        pull.autoRefresh();
        until(() -> pull.getState() == RefreshState.RefreshFinish);
        assertTrue(texts(pull).contains("刷新失败"));
        // One child per item: no row cleared by the pull is left as a view.
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
    }

    /** A plain host screen with the fragment added through getSupportFragmentManager(). */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return host(a, fragment);
    }

    static <A extends FragmentActivity> A host(A activity, Fragment fragment) {
        // commitNow makes the fragment's view exist by the time host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the work the fragment posted while starting, such as its first calls.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Shows the fragment on a screen that closes before the answers come, and waits for their toast. */
    static void closedBeforeTheAnswers(Fragment fragment) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The screen is destroyed before any answer arrives; the answer must still end in a toast
        // and not a crash.
        c.destroy();
        until(() -> toast() != null);
    }

    /** Adds n on-sale goods (category 12, brand 1, 5 in stock) after the seed goods; returns them. */
    List<State.Goods> addGoods(int n) {
        List<State.Goods> added = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            State.Goods g = new State.Goods();
            // Ids start at 100, which keeps them apart from the seed ids. For n=11 they are 100 to
            // 110. Two calls in one test would repeat ids and names.
            g.goods_id = String.valueOf(100 + i);
            g.goods_sn = "T" + g.goods_id;
            // Names differ per goods, so sets of names can count pages.
            g.goods_name = "测试商品" + g.goods_id;
            g.cat_id = "12";
            g.brand_id = "1";
            g.goods_thumb = "images/goods/t.jpg";
            g.shop_price = 10;
            g.market_price = 12;
            g.goods_number = 5;
            server.state.goods.add(g);
            added.add(g);
        }
        return added;
    }
}
