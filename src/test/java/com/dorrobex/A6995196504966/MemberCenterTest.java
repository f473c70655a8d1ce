/*
 * Checks the member centre, the list of lower members and their orders for the logged-in wangxm,
 * against the test server. Each test logs in, opens a screen, waits for rows with waitRows and
 * reads texts by view id. pullEmptiesTheList and failedPullEnds cover refreshing the orders list.
 * Taps are checked by the Intent the screen starts or the toast it shows.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorrobex.A6995196504966.activity.MyMemberActivity;
import com.dorrobex.A6995196504966.activity.OrderTrackingActivity;
import com.dorrobex.A6995196504966.activity.SeniorMemberOrderActivity;
import com.dorrobex.A6995196504966.activity.VipMemberCenterActivity;
import com.dorrobex.A6995196504966.activity.WithDrawalActivity;

import org.junit.Test;

/** Member centre, my members and their orders (J138–J142). */
public class MemberCenterTest extends MemberScreens {

    @Test
    public void j138_memberCentreShowsNameAndLevel() {
        login("wangxm");
        Activity a = open(VipMemberCenterActivity.class);
        // The username is there right away, but the level title comes from the server and has to
        // be polled.
        assertEquals("wangxm", text(a.getWindow().getDecorView(), R.id.tv_username));
        waitFor(() -> "钻销商".equals(text(a.getWindow().getDecorView(), R.id.user_title)));
    }

    @Test
    public void j139_memberCentreRowsOpenTheirScreens() {
        login("wangxm");
        Activity a = open(VipMemberCenterActivity.class);
        click(a, R.id.rl_senior_member);
        assertEquals(MyMemberActivity.class.getName(), started(a).getComponent().getClassName());
        click(a, R.id.rl_lower_order);
        assertEquals(SeniorMemberOrderActivity.class.getName(), started(a).getComponent().getClassName());
        click(a, R.id.rl_apply_withdraw);
        assertEquals(WithDrawalActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void j140_myMembersShowsCountAndRows() {
        login("wangxm");
        Activity a = open(MyMemberActivity.class);
        View list = a.findViewById(R.id.recyclerview_senior_member);
        waitRows(list, 1);
        assertEquals("我的分销一级会员1人", text(a.getWindow().getDecorView(), R.id.tv_senior_member_title));
        // The row's texts come back as one string, with each text followed by "|".
        assertEquals("会员名：lisi|等级：注册用户|", texts(row(list, 0)));
    }

    /** Also: a pulled list rebinds its rows, so an order without goods shows no goods line; a failed pull ends. */
    @Test
    public void j141_memberOrdersListLowerMembersOrders() {
        login("wangxm");
        Activity a = open(SeniorMemberOrderActivity.class);
        View list = a.findViewById(R.id.recyclerview_senior_member_order);
        waitRows(list, 1);
        View r = row(list, 0);
        assertEquals("2024041500005", text(r, R.id.tv_order_sn));
        assertEquals("已确认,已付款,已发货", text(r, R.id.tv_order_statue));
        assertEquals("136.00", text(r, R.id.tv_total_fee));
        assertEquals("SP0003", text(r, R.id.tv_goods_name));
        // The pull has to leave order 5 listed with an empty goods name. That only holds if its
        // row is bound again from the new, goods-free data rather than keeping SP0003.
        server.state.order("5").goods.clear();
        pullEmptiesTheList(server, a.findViewById(R.id.ptr_senior_member_order), list, R.id.tv_order_sn);
        assertEquals("2024041500005", text(row(list, 0), R.id.tv_order_sn));
        assertEquals("", text(row(list, 0), R.id.tv_goods_name));
        failedPullEnds(server, a.findViewById(R.id.ptr_senior_member_order));
    }

    @Test
    public void j142_trackingButtonOpensTheOrdersTracking() {
        login("wangxm");
        Activity a = open(SeniorMemberOrderActivity.class);
        View list = a.findViewById(R.id.recyclerview_senior_member_order);
        waitRows(list, 1);
        // The tracking button passes the order's id, 5, as the order_id extra.
        row(list, 0).findViewById(R.id.btn_order_following).performClick();
        Intent i = started(a);
        assertEquals(OrderTrackingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("5", i.getStringExtra("order_id"));
    }

    @Test
    public void orderWithoutTrackingSaysOrderNumberEmpty() {
        login("wangxm");
        // With invoice_no empty, the tracking button shows a toast and starts no screen.
        server.state.order("5").invoice_no = "";
        Activity a = open(SeniorMemberOrderActivity.class);
        View list = a.findViewById(R.id.recyclerview_senior_member_order);
        waitRows(list, 1);
        row(list, 0).findViewById(R.id.btn_order_following).performClick();
        waitToast("订单号为空");
        assertNull(started(a));
    }
}
