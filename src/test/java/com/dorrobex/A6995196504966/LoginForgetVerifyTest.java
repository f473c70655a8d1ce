/*
 * Checks password reset, the account verify screen and phone verification against the test server.
 * Tests seed server state, such as a sent code or a logged-in user, before opening a screen. They
 * then act through click and LoginSignTest.type and assert toasts, SharedPreferences, server
 * records and the Intent a click starts.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dorrobex.A6995196504966.activity.ChangeBindPhoneActivity;
import com.dorrobex.A6995196504966.activity.ForgetPasswordActivity;
import com.dorrobex.A6995196504966.activity.PhoneVerifyActivity;
import com.dorrobex.A6995196504966.activity.VerifyActivity;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

import org.junit.Test;

/** ForgetPasswordActivity (J107–J110), VerifyActivity (J111), PhoneVerifyActivity (J112–J113). */
public class LoginForgetVerifyTest extends ShopTest {

    @Test
    public void j107_forgetPasswordKeepsServiceImName() {
        open(ForgetPasswordActivity.class);
        // The screen stores the customer-service IM name in the hx_secondname preferences. waitFor
        // allows that write to happen some time after the screen opens.
        waitFor(() -> "kefu01".equals(LoginSignTest.prefs("hx_secondname").getString("hx_secondname", null)));
    }

    @Test
    public void j108_findPasswordCodeGoesToBoundPhone() {
        ForgetPasswordActivity a = open(ForgetPasswordActivity.class);
        click(a, R.id.tv_getverify_code);
        // With the username empty, the request ends at a toast that is there immediately, so
        // toast() is read without waiting.
        assertEquals("请填写用户名", toast());
        LoginSignTest.type(a, R.id.cet_username, "wangxm");
        click(a, R.id.tv_getverify_code);
        waitToast("短信已发送到您绑定的手机号码\n请注意查收");
        // The code goes to 13800000001, the phone stored for wangxm. The user types only the
        // username, never the phone.
        assertNotNull(server.state.lastCode("13800000001"));
        idleFor(1);
        // One second after sending, the button shows a countdown, ending in its seconds unit.
        assertTrue(a.<TextView>findViewById(R.id.tv_getverify_code).getText().toString().endsWith("秒"));
    }

    @Test
    public void j109_resetPasswordWithCodeSendsNewPassword() {
        // The code is sent through server state so the test can type it. lastCode returns the
        // latest code sent to that phone.
        server.state.sendCode("13800000001");
        ForgetPasswordActivity a = open(ForgetPasswordActivity.class);
        LoginSignTest.type(a, R.id.cet_username, "wangxm");
        LoginSignTest.type(a, R.id.cet_code, server.state.lastCode("13800000001"));
        assertTrue(a.findViewById(R.id.btn_findpassword).isEnabled());
        click(a, R.id.btn_findpassword);
        waitToast("密码重置成功，新密码已发送到\n您绑定的手机号码");
        assertTrue(a.isFinishing());
        String pw = server.state.user("wangxm").password;
        assertNotEquals("abc123", pw);
        // The stored password has changed from abc123, and the last SMS the server sent ends with
        // the new password.
        assertTrue(server.state.sms.get(server.state.sms.size() - 1).endsWith(pw));
    }

    @Test
    public void j110_contactServiceOpensGuestChat() {
        ForgetPasswordActivity a = open(ForgetPasswordActivity.class);
        click(a, R.id.tv_lianxi_kefu);
        // A one-slot array lets the lambda hand the started Intent out, because a captured local
        // variable must be effectively final.
        Intent[] go = new Intent[1];
        waitFor(() -> (go[0] = started(a)) != null);
        assertEquals(ChatActivity.class.getName(), go[0].getComponent().getClassName());
        // The chat opens with a visitor nickname, since nobody is logged in.
        assertTrue(go[0].getStringExtra(ChatActivity.EXTRA_NICKNAME).startsWith("visitor"));
    }

    @Test
    public void j111_verifyShowsPhoneAndOpensPhoneVerifyOnlyWhenUnverified() {
        // lisi has an unverified phone, so the verify row opens PhoneVerifyActivity. For the
        // verified wangxm below, the same row only shows a toast.
        login("lisi");
        VerifyActivity a = open(VerifyActivity.class);
        assertEquals("13800000002", a.<TextView>findViewById(R.id.tv_mobile_phone).getText().toString());
        click(a, R.id.l_phone_verify);
        assertEquals(PhoneVerifyActivity.class.getName(), started(a).getComponent().getClassName());
        click(a, R.id.l_change_phone);
        assertEquals(ChangeBindPhoneActivity.class.getName(), started(a).getComponent().getClassName());
        login("wangxm");
        VerifyActivity b = open(VerifyActivity.class);
        click(b, R.id.l_phone_verify);
        assertEquals("您的账号已手机验证，无需重复验证", toast());
    }

    @Test
    public void j112_phoneVerifySendsCodeToStoredPhone() {
        login("lisi");
        PhoneVerifyActivity a = open(PhoneVerifyActivity.class);
        click(a, R.id.tv_getverify_code);
        waitToast("短信已发送到13800000002\n请注意查收");
        assertNotNull(server.state.lastCode("13800000002"));
        idleFor(1);
        // After the send, the code button stays unclickable while it counts down.
        assertFalse(a.findViewById(R.id.tv_getverify_code).isClickable());
    }

    @Test
    public void j113_phoneVerifyCodeMarksPhoneVerified() {
        login("lisi");
        String code = server.state.sendCode("13800000002");
        PhoneVerifyActivity a = open(PhoneVerifyActivity.class);
        LoginSignTest.type(a, R.id.cet_verifty_code, code);
        click(a, R.id.btn_verify);
        waitToast("手机验证成功");
        // Success writes verify = 1 both to the loginInfo preferences and to lisi's record on the
        // server.
        assertEquals("1", LoginSignTest.prefs("loginInfo").getString("verify", null));
        assertEquals("1", server.state.user("lisi").verify);
        assertTrue(a.isFinishing());
    }

    @Test
    public void findPasswordAndPhoneVerifyCodeTooOftenSaySo() {
        // A code already sent to lisi's phone makes both screens hit the frequency limit.
        // ShadowToast.reset clears the first toast, so the second waitToast cannot match the old
        // one.
        server.state.sendCode("13800000002");
        ForgetPasswordActivity f = open(ForgetPasswordActivity.class);
        LoginSignTest.type(f, R.id.cet_username, "lisi");
        click(f, R.id.tv_getverify_code);
        waitToast("操作过于频繁，请稍后再试");
        org.robolectric.shadows.ShadowToast.reset();
        login("lisi");
        PhoneVerifyActivity a = open(PhoneVerifyActivity.class);
        click(a, R.id.tv_getverify_code);
        waitToast("操作过于频繁，请稍后再试");
    }
}
