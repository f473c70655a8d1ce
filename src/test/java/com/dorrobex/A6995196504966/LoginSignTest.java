/*
 * Exercises LoginActivity's login and sign-up forms, the WXEntryActivity answer to an auth
 * request, and the push alias and tags a login sets, all under Robolectric against the test
 * server. prefs, type, openLogin and logIn are static, so LoginForgetVerifyTest reuses them. Tests
 * set static fields on JPushInterface and WXAPIFactory before relying on them, because static
 * values outlive a single test. They then assert toasts, SharedPreferences files, server.state and
 * the activity that a screen starts.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorrobex.A6995196504966.activity.ForgetPasswordActivity;
import com.dorrobex.A6995196504966.activity.LoginActivity;
import com.dorrobex.A6995196504966.activity.MainPagerActivity;
import com.dorrobex.A6995196504966.activity.ShoppingCartDetailActivity;
import com.dorrobex.A6995196504966.activity.VerifyActivity;
import com.dorrobex.A6995196504966.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** LoginActivity: LoginFragment (J100–J104, push alias/tags J152), its WeChat login answer (J151) and SignFragment (J105–J106). */
public class LoginSignTest extends ShopTest {

    /**
     * Opens an application-wide private preferences file by name. The tests read files such as
     * loginInfo, iflogin and username_password to see what the app saved.
     */
    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Taps into the field and types, as a user does (Robolectric keeps the activity's focus apart). */
    static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        // Both focus steps run before setText, so the field is the focused one when its text
        // changes.
        e.requestFocus();
        shadowOf(a).setCurrentFocus(e);
        e.setText(text);
    }

    static LoginActivity openLogin(String loginflag) {
        // loginflag decides where a successful login goes. The tests use productdetail,
        // ShoppingCartActivity and PersionalCenter.
        return open(LoginActivity.class, new Intent().putExtra("loginflag", loginflag));
    }

    static void logIn(Activity a, String user, String password) {
        type(a, R.id.et_login_phone_num, user);
        type(a, R.id.et_login_password, password);
        click(a, R.id.btn_login);
    }

    /** J100: the saved username is filled in; a password that an older version kept is not. */
    @Test
    public void j100_loginFieldPrefilledFromSavedUsernameOnly() {
        // A username and a password are both saved, but only the username may reach the form.
        prefs("username_password").edit().putString("username", "wangxm").putString("password", "abc123").commit();
        LoginActivity a = openLogin("productdetail");
        assertEquals("wangxm", ((TextView) a.findViewById(R.id.et_login_phone_num)).getText().toString());
        assertEquals("", ((TextView) a.findViewById(R.id.et_login_password)).getText().toString());
    }

    @Test
    public void j101_loginFromPersonalTabSavesSessionSetsPushAndRestartsMain() {
        // Cleared first, so the final wait can only pass if this login set the alias and tags.
        JPushInterface.alias = null;
        JPushInterface.tags = null;
        MainPagerActivity main = open(MainPagerActivity.class);
        click(main, R.id.rb_persional);
        // The Intent is opened exactly as the personal tab built it, so its extras reach the login
        // screen.
        Intent go = started(main);
        assertEquals(LoginActivity.class.getName(), go.getComponent().getClassName());
        LoginActivity a = open(LoginActivity.class, go);
        logIn(a, "wangxm", "abc123");
        waitToast("登录成功");
        String token = prefs("loginInfo").getString("token", null);
        // The saved token maps to wangxm in the server's token table, so it was issued for this
        // login.
        assertEquals("wangxm", server.state.tokens.get(token));
        assertEquals("13800000001", prefs("loginInfo").getString("mobile_phone", null));
        assertEquals("1", prefs("iflogin").getString("iflogin", null));
        assertEquals("wangxm", prefs("username_password").getString("username", null));
        assertNull(prefs("username_password").getString("password", null));
        assertEquals(MainPagerActivity.class.getName(), started(a).getComponent().getClassName());
        // Both the old main screen and the login screen finish, and a new MainPagerActivity is
        // started in their place.
        assertTrue(main.isFinishing() && a.isFinishing());
        // Alias and tags are set asynchronously, so they are polled. The tag set must be exactly
        // {"hg"}.
        waitFor(() -> "wangxm".equals(JPushInterface.alias) && Set.of("hg").equals(JPushInterface.tags));
    }

    @Test
    public void j102_unverifiedPhoneAfterLoginAsksToVerifyAndOpensVerify() {
        MainPagerActivity main = open(MainPagerActivity.class);
        LoginActivity a = openLogin("productdetail");
        logIn(a, "lisi", "abc123");
        // For lisi, whose phone is unverified, the main screen gains a view holding btnLogout and
        // the verify prompt. The button opens VerifyActivity.
        waitFor(() -> main.findViewById(R.id.btnLogout) != null);
        assertTrue(((TextView) main.findViewById(R.id.textView)).getText().toString().startsWith("检测到你的手机未认证"));
        click(main, R.id.btnLogout);
        assertEquals(VerifyActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void j103_forgotPasswordOpensForgetPassword() {
        LoginActivity a = openLogin("productdetail");
        click(a, R.id.tv_forgetpassword);
        assertEquals(ForgetPasswordActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void j104_wechatLoginSendsAuthRequestAndCloses() {
        LoginActivity a = openLogin("productdetail");
        // wxAppInstalled is a static switch. When false, the button only shows a toast. When true,
        // the auth request is sent, and sentRequests is cleared first so index 0 is this request.
        WXAPIFactory.wxAppInstalled = false;
        click(a, R.id.btn_wxlogin);
        assertEquals("您还没有安装微信", toast());
        WXAPIFactory.wxAppInstalled = true;
        WXAPIFactory.sentRequests.clear();
        click(a, R.id.btn_wxlogin);
        // The loginflag is saved to ifwxlogin before the screen finishes, so that WXEntryActivity
        // can route by it later, as j151 shows.
        assertEquals("productdetail", prefs("ifwxlogin").getString("loginflag", null));
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.sentRequests.get(0)).scope);
        assertTrue(a.isFinishing());
    }

    /** J151: WeChat's login answer, declined by default; allowed, the bound user is logged in and routed by loginflag. */
    @Test
    public void j151_wechatLoginAnswerDeclinedThenBoundUserLoggedInAndRouted() {
        // Picks out, among what the login screen starts, the Intent aimed at WXEntryActivity,
        // which is where the auth answer arrives.
        Predicate<Intent> entry = i -> WXEntryActivity.class.getName().equals(i.getComponent().getClassName());
        LoginActivity a = openLogin("ShoppingCartActivity");
        click(a, R.id.btn_wxlogin);
        WXEntryActivity declined = open(WXEntryActivity.class, waitStarted(a, entry));
        assertEquals("微信登录失败", toast());
        assertTrue(declined.isFinishing());
        // Declining saves nothing: there is no token in loginInfo.
        assertNull(prefs("loginInfo").getString("token", null));

        JPushInterface.alias = null;
        // With nextAuthResult set to 0, the next answer lets the login through.
        WXAPIFactory.nextAuthResult = 0;
        LoginActivity b = openLogin("ShoppingCartActivity");
        click(b, R.id.btn_wxlogin);
        WXEntryActivity e = open(WXEntryActivity.class, waitStarted(b, entry));
        waitToast("登录成功");
        assertEquals("wangxm", server.state.tokens.get(prefs("loginInfo").getString("token", null)));
        assertEquals("1", prefs("iflogin").getString("iflogin", null));
        // With loginflag ShoppingCartActivity, success sets LoginIntoShoppingCat to 1 and starts
        // ShoppingCartDetailActivity instead of the main screen.
        assertEquals("1", prefs("LoginIntoShoppingCat").getString("LoginIntoShoppingCat", null));
        assertEquals(ShoppingCartDetailActivity.class.getName(), started(e).getComponent().getClassName());
        assertTrue(e.isFinishing());
        waitFor(() -> "wangxm".equals(JPushInterface.alias));
    }

    @Test
    public void j105_sendCodeCountsDownAndSaysSent() {
        LoginActivity a = openLogin("productdetail");
        type(a, R.id.et_sign_phone_num, "13900000009");
        click(a, R.id.tv_getpin);
        waitToast("短信发送成功");
        assertNotNull(server.state.lastCode("13900000009"));
        TextView pin = a.findViewById(R.id.tv_getpin);
        // idleFor moves time forward. After 1 second the label counts down in seconds and is
        // unclickable, and after 60 more seconds it shows its retry text again.
        idleFor(1);
        assertTrue(pin.getText().toString().endsWith("秒"));
        assertFalse(pin.isClickable());
        idleFor(60);
        assertEquals("重新获取", pin.getText().toString());
    }

    /** J106: the login screen the sign-up opens (no loginflag) logs the new user in. */
    @Test
    public void j106_signUpThenLoginOnTheOpenedScreen() {
        LoginActivity a = openLogin("PersionalCenter");
        // The code is sent through server state, not the button, so no countdown or toast is
        // involved.
        server.state.sendCode("13900000009");
        type(a, R.id.et_sign_phone_num, "13900000009");
        type(a, R.id.et_sign_password, "new_pw1");
        type(a, R.id.et_sign_pin, server.state.lastCode("13900000009"));
        click(a, R.id.btn_sign);
        waitToast("注册成功,请登录");
        // The new account's username is the phone number.
        assertEquals("new_pw1", server.state.user("13900000009").password);
        Intent go = started(a);
        assertTrue(a.isFinishing());
        // Sign-up finishes its screen and starts a fresh login screen, and the test logs in there.
        LoginActivity again = open(LoginActivity.class, go);
        logIn(again, "13900000009", "new_pw1");
        waitToast("登录成功");
        assertEquals("13900000009", prefs("loginInfo").getString("username", null));
        assertTrue(again.isFinishing());
    }

    /** J101, J105, J106: answers that come after the user has left the login screen are dropped. */
    @Test
    public void answersAfterTheLoginScreenClosedAreDropped() {
        // Built through an ActivityController so the test can pause, stop and destroy the screen
        // itself, straight after the clicks.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app(), LoginActivity.class).putExtra("loginflag", "productdetail")).setup();
        LoginActivity a = c.get();
        server.state.sendCode("13900000009");
        type(a, R.id.et_login_phone_num, "wangxm");
        type(a, R.id.et_login_password, "abc123");
        type(a, R.id.et_sign_phone_num, "13900000009");
        type(a, R.id.et_sign_password, "new_pw1");
        type(a, R.id.et_sign_pin, server.state.lastCode("13900000009"));
        // Login, sign-up and a new code request are all fired with performClick, and the screen is
        // destroyed with no wait in between, so every answer arrives after it is gone.
        a.findViewById(R.id.btn_login).performClick();
        a.findViewById(R.id.btn_sign).performClick();
        type(a, R.id.et_sign_phone_num, "13900000008");
        a.findViewById(R.id.tv_getpin).performClick();
        c.pause().stop().destroy();
        // Waits until the last request has reached the server and at least 500 ms have passed. The
        // server still created the user, but no login state may be saved.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> server.state.lastCode("13900000008") != null && System.currentTimeMillis() > settled);
        assertNotNull(server.state.user("13900000009"));
        assertNull(prefs("iflogin").getString("iflogin", null));
    }

    @Test
    public void loginNeedsBothFieldsAndRightPassword() {
        LoginActivity a = openLogin("productdetail");
        // An empty password is rejected with a toast that is there immediately. A wrong password
        // needs the server's answer, hence waitToast.
        logIn(a, "wangxm", "");
        assertEquals("用户名或密码为空", toast());
        logIn(a, "wangxm", "wrong1");
        waitToast("登录失败，用户名或密码错误");
        assertNull(prefs("iflogin").getString("iflogin", null));
        assertFalse(a.isFinishing());
    }

    @Test
    public void signUpChecksPhoneFormatPasswordRuleAndCodeInOrder() {
        LoginActivity a = openLogin("productdetail");
        // The checks fire in order: empty phone, phone format (2390000000 fails it), empty
        // password, password rule, then empty code. The final asserts show that no user was
        // created and no code was sent.
        click(a, R.id.tv_getpin);
        assertEquals("手机号码不能为空", toast());
        type(a, R.id.et_sign_phone_num, "2390000000");
        click(a, R.id.tv_getpin);
        assertEquals("手机号码格式错误", toast());
        click(a, R.id.btn_sign);
        assertEquals("手机号码格式错误", toast());
        type(a, R.id.et_sign_phone_num, "13900000009");
        click(a, R.id.btn_sign);
        assertEquals("密码不能为空", toast());
        // 1abcdef starts with a digit and breaks the rule, while abc_123 passes it.
        type(a, R.id.et_sign_password, "1abcdef");
        click(a, R.id.btn_sign);
        assertEquals("密码以字母开头，长度在6-18之间，只能包含字母、数字和下划线", toast());
        type(a, R.id.et_sign_password, "abc_123");
        click(a, R.id.btn_sign);
        assertEquals("验证码不能为空", toast());
        assertNull(server.state.user("13900000009"));
        assertNull(server.state.lastCode("13900000009"));
    }

    @Test
    public void sendCodeTooOftenSaysSo() {
        // A code sent moments before makes this request too frequent. The button stays clickable
        // because no countdown started.
        server.state.sendCode("13900000009");
        LoginActivity a = openLogin("productdetail");
        type(a, R.id.et_sign_phone_num, "13900000009");
        click(a, R.id.tv_getpin);
        waitToast("操作过于频繁，请稍后再试");
        assertTrue(a.<TextView>findViewById(R.id.tv_getpin).isClickable());
    }
}
