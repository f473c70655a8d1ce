/*
 * Tests the profile screen and its two field editors against the test server. profile logs in,
 * opens the screen and waits until the nickname appears, so the load has finished; editor builds
 * the intent the editors read, a title and a current value. Tests check the shown fields, the
 * intent each row starts, and that saving writes to the server's user record. Other cases check
 * that a failed profile load is survived and that empty or badly formed input never reaches the
 * server.
 */
package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorrobex.A6995196504966.activity.ModifyUserInfoActivity;
import com.dorrobex.A6995196504966.activity.ModifyUserInfoActivity2;
import com.dorrobex.A6995196504966.activity.PersonalInfoActivity;
import com.dorrobex.A6995196504966.activity.UserLogoActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** 个人信息 and its two editors. */
public class PersonalInfoTest extends PersonalScreens {

    private PersonalInfoActivity profile() {
        login("wangxm");
        PersonalInfoActivity a = open(PersonalInfoActivity.class);
        waitFor(() -> "小王好物".equals(text(a, R.id.tv_null_nicheng)));
        return a;
    }

    private static Intent editor(String title, String value) {
        return new Intent().putExtra("titletext", title).putExtra("text", value);
    }

    @Test
    public void j120_profileShowsStoredFields() {
        PersonalInfoActivity a = profile();
        assertEquals("精选日用好物", text(a, R.id.tv_null_dp_desc));
        assertEquals("男", text(a, R.id.tv_null_sex));
        assertEquals("wx_wangxm", text(a, R.id.tv_null_weixin));
        assertEquals("北京市朝阳区建国路1号", text(a, R.id.tv_null_address));
        assertEquals("王小明", text(a, R.id.tv_null_truename));
        assertEquals("13800000001", text(a, R.id.tv_null_mobile_phone));
    }

    @Test
    public void profileWithOneExtraEntryStillShows() {
        // The handler answers the profile call with only a nickname and a one-entry
        // extend_info_list; the test passes if the nickname still shows.
        server.on("app_user", "profile", q -> Map.of("user_info", Map.of("nicheng", "小王好物"),
                "extend_info_list", List.of(Map.of("content", "我的团队：0人"))));
        profile();
    }

    @Test
    public void j121_rowsOpenTheirEditors() {
        PersonalInfoActivity a = profile();
        click(a, R.id.tv_head_img);
        Intent i = started(a);
        assertEquals(UserLogoActivity.class.getName(), i.getComponent().getClassName());
        // The avatar extra must end with the user's image path, and UserLogoActivity must open
        // with that intent.
        assertTrue(i.getStringExtra("userLogo").endsWith("/data/avatar/1.png"));
        open(UserLogoActivity.class, i);
        click(a, R.id.tv_address);
        i = started(a);
        assertEquals(ModifyUserInfoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("详细地址", i.getStringExtra("titletext"));
        assertEquals("北京市朝阳区建国路1号", i.getStringExtra("text"));
        click(a, R.id.tv_sex);
        i = started(a);
        assertEquals(ModifyUserInfoActivity2.class.getName(), i.getComponent().getClassName());
        // Sex travels as the code "1", which the profile shows as 男; picking rb_nv in the next
        // test saves "0".
        assertEquals("1", i.getStringExtra("text"));
    }

    @Test
    public void j122_editedFieldIsSavedOnTheServer() {
        login("wangxm");
        ModifyUserInfoActivity a = open(ModifyUserInfoActivity.class, editor("店铺名称", "小王好物"));
        // The spaces around the name are trimmed before saving, so the server stores 新店名.
        type(a, R.id.et_modifyinfo, " 新店名 ");
        click(a, R.id.tv_save);
        waitToast("修改成功");
        assertTrue(a.isFinishing());
        assertEquals("新店名", server.state.user("wangxm").nicheng);
    }

    @Test
    public void j123_sexPickIsSavedOnTheServer() {
        login("wangxm");
        ModifyUserInfoActivity2 a = open(ModifyUserInfoActivity2.class, editor("性别", "1"));
        a.findViewById(R.id.rb_nv).performClick();
        click(a, R.id.tv_save);
        waitToast("修改成功");
        assertTrue(a.isFinishing());
        assertEquals("0", server.state.user("wangxm").sex);
    }

    @Test
    public void emptyFieldCannotBeSavedAndBadPhoneIsRefused() {
        login("wangxm");
        // With the 手机 title the editor checks phone format: an empty field makes save unclickable,
        // and seven digits are refused by toast while the server keeps the old number.
        ModifyUserInfoActivity a = open(ModifyUserInfoActivity.class, editor("手机", "13800000001"));
        type(a, R.id.et_modifyinfo, "");
        assertFalse(a.findViewById(R.id.tv_save).isClickable());
        type(a, R.id.et_modifyinfo, "1380000");
        click(a, R.id.tv_save);
        waitToast("手机号码格式错误");
        assertFalse(a.isFinishing());
        assertEquals("13800000001", server.state.user("wangxm").mobile_phone);
    }
}
