package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrobex.A6995196504966.activity.BalanceActivity;
import com.dorrobex.A6995196504966.activity.ShoppingCartDetailActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import shopserver.State;

/** Helpers shared by the cart, checkout, pay and address tests. */
public abstract class CartScreens extends ShopTest {

    @Before
    public void freshCart() {
        // the cart list is static: a new app process starts with it empty
        ShopingCartData.cartListBeanArrayList.clear();
        // The WXAPIFactory fields are static as well. They are reset so no test's pay result or
        // install state reaches the next one.
        WXAPIFactory.sentRequests.clear();
        WXAPIFactory.nextPayResult = -2;
        WXAPIFactory.wxAppInstalled = true;
    }

    /** Adds a cart line for the user; returns its rec_id. */
    protected String cartLine(String user, String goodsId, double price, int number) {
        State.CartItem c = new State.CartItem();
        // newId gives the line a rec_id of its own within the server state.
        c.rec_id = server.state.newId();
        c.username = user;
        c.goods_id = goodsId;
        c.goods_price = price;
        c.goods_number = number;
        server.state.cart.add(c);
        return c.rec_id;
    }

    /** Waits for this screen to start the given one (other starts are passed over); its intent. */
    protected static Intent next(Activity from, Class<?> screen) {
        return waitStarted(from, i -> screen.getName().equals(i.getComponent().getClassName()));
    }

    /** Checkout of wangxm's whole cart, as the cart screen opens it. */
    protected BalanceActivity checkout() {
        login("wangxm");
        // Counts only wangxm's lines, so the wait also covers lines a test added before calling
        // this.
        int lines = (int) server.state.cart.stream().filter(c -> c.username.equals("wangxm")).count();
        ShoppingCartDetailActivity cart = open(ShoppingCartDetailActivity.class);
        waitFor(() -> count(cart, R.id.sm_recyclerview) == lines);
        // Ticking all first means the checkout takes every line.
        click(cart, R.id.cb_all);
        click(cart, R.id.btnBalance);
        return open(BalanceActivity.class, next(cart, BalanceActivity.class));
    }

    /** Taps the dropdown and picks the entry at pos of its popup list. */
    protected static void choose(Activity a, int dropdown, int pos) {
        click(a, dropdown);
        // The dropdown's list is the application's latest popup. performItemClick with a null view
        // goes straight to the item listener.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) p.getContentView();
        list.performItemClick(null, pos, pos);
    }

    protected static int count(Activity a, int listId) {
        RecyclerView.Adapter<?> ad = ((RecyclerView) a.findViewById(listId)).getAdapter();
        // 0 before an adapter is attached, so waiting for a count also waits for the data.
        return ad == null ? 0 : ad.getItemCount();
    }

    /** The view of the list row at this adapter position. */
    protected static View row(Activity a, int listId, int pos) {
        RecyclerView rv = (RecyclerView) a.findViewById(listId);
        // A holder exists only once the row is laid out; this waits rather than reading null.
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The descendant TextView showing exactly this text. */
    protected static View withText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view showing " + text, v);
        return v;
    }
}
