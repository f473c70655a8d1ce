/*
 * Checks the member's money screens against the ShopServer: the account log with its pull, empty,
 * failed and paged loads, the withdrawal form and record, and the income sums. The log list shows
 * 10 entries a page followed by a 点击加载更多 footer row, and loadMoreFetchesTheNextPageOnce counts
 * through this. Steps that stop the server or replace a handler come after the steps that need the
 * normal answers.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.dorrobex.A6995196504966.activity.AccountDetailActivity;
import com.dorrobex.A6995196504966.activity.SaveMoneyActivity;
import com.dorrobex.A6995196504966.activity.WithDrawalActivity;
import com.dorrobex.A6995196504966.activity.WithdrawRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Account log, withdrawals and income (J143–J145, WithDrawalActivity, WithdrawRecordActivity). */
public class MemberMoneyTest extends MemberScreens {

    @Test
    public void j143_accountDetailListsTheLogNewestFirst() {
        login("wangxm");
        Activity a = open(AccountDetailActivity.class);
        View list = a.findViewById(R.id.recyclerview_account_detail);
        // Forces layout so that the four entries exist as child rows.
        waitRows(list, 4);
        // Row 0 is the withdrawal, the newest entry; its remark holds a line break, which stays in
        // the joined text.
        assertEquals("类型：提现|金额：-100.00|备注：\n提现到银行卡|操作时间：2024-05-05 10:00:00|", texts(row(list, 0)));
        assertEquals("金额：+600.00", text(row(list, 3), R.id.tv_user_money));
        View ptr = a.findViewById(R.id.ptr_account_detail);
        // Uses tv_user_money to mark a log row: the old rows must vanish when the pull starts, and
        // new ones appear once the answer is let through.
        pullEmptiesTheList(server, ptr, list, R.id.tv_user_money);
        server.on("app_distribute", "account_detail", q -> "暂无明细");   // errcode 1 without a row list
        // This pull gets the error answer, and its spinner must still stop.
        pull(ptr);
        waitFor(() -> !((PtrFrameLayout) ptr).isRefreshing());
        // This stops the server, so it ends the test.
        failedPullEnds(server, ptr);
    }

    @Test
    public void j144_accountDetailButtonsOpenWithdrawalAndRecord() {
        login("wangxm");
        Activity a = open(AccountDetailActivity.class);
        click(a, R.id.btn_apply_withdraw);
        assertEquals(WithDrawalActivity.class.getName(), started(a).getComponent().getClassName());
        click(a, R.id.btn_drawrecord);
        assertEquals(WithdrawRecordActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void withdrawalSendsCodeAndLowersTheBalance() {
        login("wangxm");
        Activity a = open(WithDrawalActivity.class);
        click(a, R.id.tv_getverify_code);
        waitToast("短信已发送到13800000001");
        // The code is read from the server only after the toast, when it has been issued.
        String[] in = {"100", "王小明", "中国银行", "6216600000000001", server.state.lastCode("13800000001")};
        int[] ids = {R.id.et_amount, R.id.et_real_name, R.id.et_bank_name, R.id.et_bank_account, R.id.et_mobile_code};
        // ids and in are paired by index.
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(in[i]);
        click(a, R.id.btn_withdraw);
        waitToast("提现申请已提交");
        assertTrue(a.isFinishing());
        // 400 is the balance left after the 100 entered here is taken off.
        assertEquals(400, server.state.user("wangxm").money, 0.001);
        // The one record that withdrawRecordShowsRowsAndUnfoldsNotes shows, plus this new one.
        assertEquals(2, server.state.withdrawals.size());
    }

    @Test
    public void withdrawRecordShowsRowsAndUnfoldsNotes() {
        login("wangxm");
        Activity a = open(WithdrawRecordActivity.class);
        View list = a.findViewById(R.id.recyclerview_withdraw_record);
        waitRows(list, 1);
        assertEquals("类型：提现|100.00|2024-05-05 10:00:00|状态：已完成|", texts(row(list, 0)));
        // The notes become VISIBLE on the tap, so texts now includes them at the end of the row.
        row(list, 0).findViewById(R.id.l_withdrawrecord).performClick();
        assertTrue(texts(row(list, 0)).endsWith("会员备注：提现|管理员备注：已打款|"));
    }

    @Test
    public void j145_saveMoneyShowsIncomeSums() {
        login("wangxm");
        // The 5 logged now is the only amount for today and this month; the total of 25 also
        // counts earlier entries.
        server.state.log("wangxm", 5, "分销佣金", "今日佣金");
        Activity a = open(SaveMoneyActivity.class);
        waitFor(() -> "¥ 25.00".equals(text(a.getWindow().getDecorView(), R.id.tv_sum_money)));
        assertEquals("¥ 5.00", text(a.getWindow().getDecorView(), R.id.tv_today_money));
        assertEquals("¥ 5.00", text(a.getWindow().getDecorView(), R.id.tv_month_money));
    }

    @Test
    public void j145_failedRequestIsToldAndTheOverlayGoes() {
        login("wangxm");
        // Stopped before the screen opens, so the first load fails.
        server.stop();
        open(SaveMoneyActivity.class);
        waitToast("网络异常，请稍后重试");
        // The overlay shown for the load is dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadMoreFetchesTheNextPageOnce() {
        login("wangxm");
        // Adds 8 entries of 1 to 8, making 12 with the 4 already logged; the newest, 8, comes
        // first.
        for (int i = 1; i <= 8; i++) server.state.log("wangxm", i, "分销佣金", "佣金" + i);
        Activity a = open(AccountDetailActivity.class);
        View list = a.findViewById(R.id.recyclerview_account_detail);
        // First page: 10 rows plus the footer make 11 children.
        waitRows(list, 11);
        assertEquals("金额：+8.00", text(row(list, 0), R.id.tv_user_money));
        clickText(list, "点击加载更多");
        // The other 2 entries and the footer make 13; more rows would mean the page was fetched
        // twice.
        waitRows(list, 13);
        // Row 11 is the oldest entry, +600.
        assertEquals("金额：+600.00", text(row(list, 11), R.id.tv_user_money));
        assertEquals("点击加载更多|", texts(row(list, 12)));
    }
}
