/*
 * Checks the password manager entries, the login and pay password resets, the forgotten pay
 * password by SMS code and the change of bound phone, each against the test server's state. Most
 * tests log wangxm in, fill fields with type, click, wait for a toast, then read the user back
 * from server.state to see whether the change was stored. Refused input is checked by its toast
 * and by the server keeping the old value. One test destroys the activity while a request is still
 * pending, so that the reply arrives with no live screen.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorrobex.A6995196504966.activity.ChangeBindPhoneActivity;
import com.dorrobex.A6995196504966.activity.PassWordManagerActivity;
import com.dorrobex.A6995196504966.activity.ResetLoginPWActivity;
import com.dorrobex.A6995196504966.activity.ResetPayPWActivity;
import com.dorrobex.A6995196504966.utils.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 密码管理 (login and pay password) and 更换绑定手机. */
public class PasswordAndPhoneTest extends PersonalScreens {

    /**
     * The phone bound to wangxm, shown on the forgot screen and used as the key for looking up
     * sent codes.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void j124_passwordManagerOpensBothResets() {
        // No login is needed, since only the target activity of each entry's last started intent
        // is compared.
        PassWordManagerActivity a = open(PassWordManagerActivity.class);
        click(a, R.id.l_reset_paypw);
        assertEquals(ResetPayPWActivity.class.getName(), started(a).getComponent().getClassName());
        click(a, R.id.l_reset_loginpw);
        assertEquals(ResetLoginPWActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void j125_loginPasswordIsChanged() {
        login("wangxm");
        ResetLoginPWActivity a = open(ResetLoginPWActivity.class);
        type(a, R.id.cet_old_loginpw, "abc123");
        type(a, R.id.cet_new_loginpw, "Newpass_8");
        click(a, R.id.btn_reset_loginpw);
        waitToast("密码修改成功");
        assertTrue(a.isFinishing());
        assertEquals("Newpass_8", server.state.user("wangxm").password);
    }

    @Test
    public void loginPasswordNeedsSixCharsAndTheRuleAndTheRightOldOne() {
        login("wangxm");
        ResetLoginPWActivity a = open(ResetLoginPWActivity.class);
        type(a, R.id.cet_old_loginpw, "abc123");
        // Five characters keep the button disabled; six digits enable it but fail the rule, and
        // that toast is read with toast() right after the click rather than waited for.
        type(a, R.id.cet_new_loginpw, "12345");
        assertFalse(a.findViewById(R.id.btn_reset_loginpw).isEnabled());
        type(a, R.id.cet_new_loginpw, "123456");
        click(a, R.id.btn_reset_loginpw);
        assertEquals("密码以字母开头，长度在6-18之间，只能包含字母、数字和下划线", toast());
        // A new password that keeps the rule, sent with a wrong old one, gets the server's
        // refusal: the screen stays open and the stored password is still abc123.
        type(a, R.id.cet_old_loginpw, "wrong1");
        type(a, R.id.cet_new_loginpw, "abcdef");
        click(a, R.id.btn_reset_loginpw);
        waitToast("原密码错误");
        assertFalse(a.isFinishing());
        assertEquals("abc123", server.state.user("wangxm").password);
    }

    @Test
    public void j126_payPasswordIsChangedWithTheOldOne() {
        login("wangxm");
        ResetPayPWActivity a = open(ResetPayPWActivity.class);
        assertEquals("您正在为wangxm重置支付密码", text(a, R.id.tv_tips));
        type(a, R.id.cet_old_paypw, "123456");
        type(a, R.id.cet_new_paypw, "654321");
        click(a, R.id.btn_change_paypw);
        waitToast("支付密码设置成功");
        assertTrue(a.isFinishing());
        assertEquals("654321", server.state.user("wangxm").pay_password);
    }

    @Test
    public void leavingBeforeAPayPasswordReplyIsSafe() {
        login("wangxm");
        // A controller is used instead of open so the activity can be paused, stopped and
        // destroyed while the request is in flight; waiting on the server state and then idling
        // lets the late reply be handled, and the test passes if nothing throws.
        ActivityController<ResetPayPWActivity> c = Robolectric.buildActivity(ResetPayPWActivity.class).setup();
        type(c.get(), R.id.cet_old_paypw, "123456");
        type(c.get(), R.id.cet_new_paypw, "654321");
        c.get().findViewById(R.id.btn_change_paypw).performClick();
        c.pause().stop().destroy();
        waitFor(() -> "654321".equals(server.state.user("wangxm").pay_password));
        idleFor(1);
        // The same for the SMS code request of the forgot flow: the screen is destroyed before a
        // code for PHONE appears on the server.
        ActivityController<ResetPayPWActivity> f = Robolectric.buildActivity(ResetPayPWActivity.class).setup();
        click(f.get(), R.id.tv_IForget_loginpw);
        f.get().findViewById(R.id.tv_getverify_code).performClick();
        f.pause().stop().destroy();
        waitFor(() -> server.state.lastCode(PHONE) != null);
        idleFor(1);
    }

    @Test
    public void j127_forgotPayPasswordSendsCodeToBoundPhoneThenCountsDown() {
        // The long SMS interval makes the server refuse a second code for the same phone, which
        // the last click checks once the countdown has ended.
        server.state.smsInterval = 3600;
        login("wangxm");
        ResetPayPWActivity a = open(ResetPayPWActivity.class);
        click(a, R.id.tv_IForget_loginpw);
        assertEquals("您绑定的手机号码是\n" + PHONE, text(a, R.id.tv_bindphone));
        click(a, R.id.tv_getverify_code);
        waitToast("已发送短信验证码到\n" + PHONE);
        assertNotNull(server.state.lastCode(PHONE));
        idleFor(1);
        // One second after sending, the button shows a two-digit count starting with 5, for
        // example 59秒; after 60 more seconds it shows the retry label again.
        assertTrue(text(a, R.id.tv_getverify_code).matches("5\\d秒"));
        idleFor(60);
        assertEquals("重新获取", text(a, R.id.tv_getverify_code));
        click(a, R.id.tv_getverify_code);
        waitToast("操作过于频繁，请稍后再试");
    }

    @Test
    public void j128_forgotPayPasswordIsResetWithTheSmsCode() {
        login("wangxm");
        ResetPayPWActivity a = open(ResetPayPWActivity.class);
        click(a, R.id.tv_IForget_loginpw);
        click(a, R.id.tv_getverify_code);
        waitFor(() -> server.state.lastCode(PHONE) != null);
        type(a, R.id.cet_new_pay_pw, "111222");
        // The code is read from the server's SMS record, so the test works whatever code the
        // server generated.
        type(a, R.id.cet_verify_code, server.state.lastCode(PHONE));
        click(a, R.id.btn_change_pay_pw);
        waitToast("支付密码设置成功");
        assertTrue(a.isFinishing());
        assertEquals("111222", server.state.user("wangxm").pay_password);
    }

    @Test
    public void j129_newPhoneGetsACode() {
        login("wangxm");
        ChangeBindPhoneActivity a = open(ChangeBindPhoneActivity.class);
        type(a, R.id.cet_new_phone, "13900000009");
        click(a, R.id.tv_getverify_code);
        waitToast("短信已发送到13900000009\n请注意查收");
        assertNotNull(server.state.lastCode("13900000009"));
        idleFor(1);
        assertTrue(text(a, R.id.tv_getverify_code).matches("5\\d秒"));
    }

    @Test
    public void getCodeChecksEmptyAndPhoneFormat() {
        // No login: both checks fail on the client, and after idling the server's SMS list is
        // still empty, so no request went out.
        ChangeBindPhoneActivity a = open(ChangeBindPhoneActivity.class);
        click(a, R.id.tv_getverify_code);
        assertEquals("请输入手机号码", toast());
        // Eleven digits pass on length but, beginning with 12, fail the format check.
        type(a, R.id.cet_new_phone, "12345678901");
        click(a, R.id.tv_getverify_code);
        assertEquals("手机号码格式错误", toast());
        idleFor(1);
        assertTrue(server.state.sms.isEmpty());
    }

    @Test
    public void j130_phoneIsChangedWithTheCode() {
        login("wangxm");
        ChangeBindPhoneActivity a = open(ChangeBindPhoneActivity.class);
        type(a, R.id.cet_new_phone, "13900000009");
        click(a, R.id.tv_getverify_code);
        waitFor(() -> server.state.lastCode("13900000009") != null);
        // Entering the code enables the change button; success updates the server user and the
        // mobile_phone value kept in the info preferences.
        type(a, R.id.cet_changephone_code, server.state.lastCode("13900000009"));
        assertTrue(a.findViewById(R.id.btn_change_phone).isEnabled());
        click(a, R.id.btn_change_phone);
        waitToast("手机号码更换成功");
        assertTrue(a.isFinishing());
        assertEquals("13900000009", server.state.user("wangxm").mobile_phone);
        assertEquals("13900000009", DataUtil.getInfoSharedPreferences(app()).getString("mobile_phone", null));
    }
}
