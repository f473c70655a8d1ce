/*
 * Tests the address list in both its managing and picking modes, the address editor, and the
 * province-city-district picker against the fake shop server. Screens that the app would start for
 * a result are opened by the test from the intent the previous screen started. back() then hands
 * the editor's result to the list by hand. Server state is checked directly through server.state,
 * alongside what each screen shows.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dorrobex.A6995196504966.activity.AddressManageActivity;
import com.dorrobex.A6995196504966.activity.ModifyAddressActivity;
import com.dorrobex.A6995196504966.activity.SelectBlockActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;
import shopserver.State;

/** The address list (manage and pick), the address editor and the region chain. */
public class AddressTest extends CartScreens {

    private static final int LIST = R.id.recyclerview_address_manage;

    /**
     * This logs in and opens the list with the given intent, then waits until the server's two
     * addresses for this user are shown as rows.
     */
    private AddressManageActivity addresses(Intent intent) {
        login("wangxm");
        AddressManageActivity a = open(AddressManageActivity.class, intent);
        waitFor(() -> count(a, LIST) == 2);
        return a;
    }

    private static void tapRow(AddressManageActivity a, int pos) {
        // The tap goes to the row's inner rl_address view, which carries the click handling.
        row(a, LIST, pos).findViewById(R.id.rl_address).performClick();
    }

    /** Returns the editor's result to the list, as the system does when it closes. */
    private static void back(AddressManageActivity a, Intent request, ModifyAddressActivity editor) {
        // Checking that the editor is finishing first makes the test fail here if saving or
        // deleting never closed it.
        assertTrue(editor.isFinishing());
        shadowOf(a).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static void type(ModifyAddressActivity e, int id, String text) {
        ((EditText) e.findViewById(id)).setText(text);
    }

    private State.Address address(String id) {
        // Returns null once the server no longer has the address, which the delete test relies on.
        return server.state.addresses.stream().filter(x -> x.address_id.equals(id)).findFirst().orElse(null);
    }

    @Test
    public void j77_addressListShowsRows() {
        AddressManageActivity a = addresses(new Intent());
        View first = row(a, LIST, 0), second = row(a, LIST, 1);
        assertEquals("王小明", text(first, R.id.tv_consignee));
        assertEquals("13800000001", text(first, R.id.tv_tel));
        assertEquals("北京北京市朝阳区建国路1号", text(first, R.id.tv_detail_address));
        // Only the default address shows the default label; every other row offers to become the
        // default.
        assertEquals("默认地址", text(first, R.id.tv_isdefault));
        assertEquals("设为默认", text(second, R.id.tv_isdefault));
    }

    @Test
    public void j78_pickerReturnsTheTappedAddress() {
        // The buy extra turns the list into a picker: a tap returns result code 4 with the address
        // fields and closes the list.
        AddressManageActivity a = addresses(new Intent().putExtra("buy", "buy"));
        tapRow(a, 1);
        assertEquals(4, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("2", r.getStringExtra("address_id"));
        assertEquals("广东", r.getStringExtra("province_name"));
        assertEquals("天河区", r.getStringExtra("district_name"));
        assertEquals("王大明", r.getStringExtra("consignee"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void j79_tapRowEditsAddressAndReloads() {
        AddressManageActivity a = addresses(new Intent());
        tapRow(a, 1);
        // The editing intent is taken from what the list started and is opened by hand with act
        // set to modify.
        Intent edit = next(a, ModifyAddressActivity.class);
        assertEquals("modify", edit.getStringExtra("act"));
        ModifyAddressActivity e = open(ModifyAddressActivity.class, edit);
        assertEquals("修改地址", text(e, R.id.tv_title));
        assertEquals("广东广州市天河区", text(e, R.id.tv_address_block));
        assertEquals("天河路2号", text(e, R.id.et_detail_address));
        type(e, R.id.et_consignee, "王二明");
        click(e, R.id.btn_save);
        waitFor(e::isFinishing);
        // The server already holds the new consignee when the editor finishes, before the list has
        // been told.
        assertEquals("王二明", address("2").consignee);
        back(a, edit, e);
        waitFor(() -> count(a, LIST) == 2 && "王二明".equals(text(row(a, LIST, 1), R.id.tv_consignee)));
    }

    @Test
    public void j80_addOpensEditorAndReloadsWithTheNewAddress() {
        AddressManageActivity a = addresses(new Intent());
        click(a, R.id.tv_address_add);
        Intent add = next(a, ModifyAddressActivity.class);
        ModifyAddressActivity e = open(ModifyAddressActivity.class, add);
        assertEquals("新增地址", text(e, R.id.tv_title));
        assertEquals(View.GONE, e.findViewById(R.id.btn_delete).getVisibility());
        type(e, R.id.et_consignee, "李雷");
        type(e, R.id.et_tel, "13700000007");
        type(e, R.id.et_detail_address, "中关村1号");
        // This sends the broadcast the editor listens for, which skips the region screens. Names
        // and ids come as comma-terminated lists, with ids 2, 3 and 5 for the three levels.
        app().sendBroadcast(new Intent("SeedBlock").putExtra("seedblock", "北京,北京市,海淀区,").putExtra("block_id", "2,3,5,"));
        waitFor(() -> "北京北京市海淀区".equals(text(e, R.id.tv_address_block)));
        click(e, R.id.btn_save);
        waitFor(e::isFinishing);
        back(a, add, e);
        waitFor(() -> count(a, LIST) == 3);
        // The new address is appended, so it appears as the third row after the reload.
        assertEquals("北京北京市海淀区中关村1号", text(row(a, LIST, 2), R.id.tv_detail_address));
    }

    /** Also: a refusal closes the loader and leaves the tapped row's radio unchecked. */
    @Test
    public void j81_setDefaultMovesTheDefaultMark() {
        AddressManageActivity a = addresses(new Intent());
        // Tapping the second row's radio makes address 2 the server's default and clears address
        // 1, and the labels on both rows swap.
        row(a, LIST, 1).findViewById(R.id.rb_default).performClick();
        waitFor(() -> address("2").is_default);
        assertTrue(!address("1").is_default);
        waitFor(() -> "默认地址".equals(text(row(a, LIST, 1), R.id.tv_isdefault)));
        assertEquals("设为默认", text(row(a, LIST, 0), R.id.tv_isdefault));
        // From here on, set_default_address answers with error 1000 and a message, to check how
        // the list handles a refusal.
        server.on("app_user", "set_default_address", q -> { throw new ShopServer.Reply(1000, "设置失败"); });
        CompoundButton radio = row(a, LIST, 0).findViewById(R.id.rb_default);
        radio.performClick();
        waitToast("设置失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the refusal, both the loading dialog is closed and the tapped radio is unchecked
        // again.
        assertFalse(radio.isChecked());
    }

    @Test
    public void j82_regionChainSendsThePickedRegionToTheEditor() {
        login("wangxm");
        ModifyAddressActivity e = open(ModifyAddressActivity.class, new Intent().putExtra("act", "add").putExtra("title", "新增地址"));
        click(e, R.id.tv_address_block);
        SelectBlockActivity provinces = open(SelectBlockActivity.class, next(e, SelectBlockActivity.class));
        // Each level opens from the intent the previous level started. The picked row must show
        // the expected name, for example the row at index 1 for 广东 among the provinces.
        withText(row(provinces, R.id.recyclerview_selectblock, 1), "广东").performClick();
        SelectBlockActivity cities = open(SelectBlockActivity.class, next(provinces, SelectBlockActivity.class));
        withText(row(cities, R.id.recyclerview_selectblock, 0), "广州市").performClick();
        SelectBlockActivity districts = open(SelectBlockActivity.class, next(cities, SelectBlockActivity.class));
        withText(row(districts, R.id.recyclerview_selectblock, 0), "天河区").performClick();
        waitFor(() -> "广东广州市天河区".equals(text(e, R.id.tv_address_block)));
        // Picking the district closes all three picker levels at once and hands the full path to
        // the editor.
        assertTrue(provinces.isFinishing() && cities.isFinishing() && districts.isFinishing());
        type(e, R.id.et_consignee, "韩梅梅");
        type(e, R.id.et_tel, "13600000006");
        type(e, R.id.et_detail_address, "体育西路3号");
        click(e, R.id.btn_save);
        waitFor(e::isFinishing);
        State.Address added = server.state.addresses.get(server.state.addresses.size() - 1);
        // The saved address carries the seeded ids of 广东, 广州市 and 天河区, joined by slashes for one
        // comparison.
        assertEquals("6/7/8", added.province_id + "/" + added.city_id + "/" + added.district_id);
    }

    /** The next region level, opened by the one before. */
    private static SelectBlockActivity level(android.app.Activity from) {
        return open(SelectBlockActivity.class, next(from, SelectBlockActivity.class));
    }

    private static void pick(SelectBlockActivity level, int pos, String region) {
        withText(row(level, R.id.recyclerview_selectblock, pos), region).performClick();
    }

    /** A failed tap, then a deeper level left with the back key: the path holds only the regions picked. */
    @Test
    public void regionPathKeepsOnlyThePickAfterAFailedTapOrBack() {
        // This seeds a second district under city 7 (广州市) and a street under district 8 (天河区), so
        // the chain gets a fourth level.
        for (String[] r : new String[][]{{"11", "7", "越秀区"}, {"12", "8", "天河街道"}}) {
            State.Region region = new State.Region();
            region.region_id = r[0]; region.parent_id = r[1]; region.region_name = r[2];
            server.state.regions.add(region);
        }
        login("wangxm");
        ModifyAddressActivity e = open(ModifyAddressActivity.class, new Intent().putExtra("act", "add"));
        click(e, R.id.tv_address_block);
        SelectBlockActivity provinces = level(e);
        pick(provinces, 1, "广东");
        SelectBlockActivity cities = level(provinces);
        System.setProperty("shop.server", "http://127.0.0.1:1");   // nothing listens there: the tap fails
        pick(cities, 0, "广州市");
        waitToast("网络异常，请稍后重试");
        // The address is restored so the retried tap on the same city succeeds.
        System.setProperty("shop.server", server.url());
        pick(cities, 0, "广州市");
        SelectBlockActivity districts = level(cities);
        pick(districts, 0, "天河区");
        SelectBlockActivity streets = level(districts);
        // The back key closes the street level without a pick, leaving the district level open.
        streets.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(streets.isFinishing());
        // Picking the other district now must produce a path with 越秀区 alone. Neither the failed
        // city tap nor the abandoned 天河区 is left in it.
        pick(districts, 1, "越秀区");
        waitFor(() -> "广东广州市越秀区".equals(text(e, R.id.tv_address_block)));
    }

    @Test
    public void editorDeleteRemovesTheRow() {
        AddressManageActivity a = addresses(new Intent());
        tapRow(a, 1);
        Intent edit = next(a, ModifyAddressActivity.class);
        ModifyAddressActivity e = open(ModifyAddressActivity.class, edit);
        click(e, R.id.btn_delete);
        // Deleting asks for confirmation first, and the positive button sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(e::isFinishing);
        back(a, edit, e);
        // Once the result is delivered, the list shows one row and the server no longer has
        // address 2.
        assertEquals(1, count(a, LIST));
        assertEquals(null, address("2"));
    }
}
