package shopserver;

import static shopserver.ShopServer.m;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Req;
import shopserver.State.Address;
import shopserver.State.User;

/** Stand-in shop server rows: login, sign-up, SMS codes, profile, passwords, phone, suggestions, messages and addresses (app_login.php, app_user.php). */
class AccountRows {
    static void add(ShopServer s) {
        s.on("app_login", "login", AccountRows::login);
        s.on("app_login", "sendcode", q -> { q.s.sendCode(phone(q.p("mobile_phone"))); return "短信发送成功"; });
        s.on("app_login", "register", AccountRows::register);
        s.on("app_login", "wxlogin", AccountRows::wxLogin);
        s.on("app_login", "get_kefu_account", q -> m("hx_username", q.s.kefu.get(0), "pwd", q.s.kefu_pwd));
        s.on("app_login", "forget_password", AccountRows::forgetPassword);
        s.on("app_user", "profile", AccountRows::profile);
        s.on("app_user", "act_edit_profile", AccountRows::editProfile);
        s.on("app_user", "default", AccountRows::memberCenter);
        s.on("app_user", "logout", q -> { q.user(); q.s.tokens.remove(q.p("token")); return "退出成功"; });
        s.on("app_user", "check_phone_verify", q -> {
            if ("1".equals(q.user().verify)) throw new Reply(0, "手机已认证");
            return "手机未认证";
        });
        s.on("app_user", "send_verify_code", q -> { q.s.sendCode(bound(q.user())); return "短信已发送"; });
        s.on("app_user", "check_verify_code", q -> {
            User u = q.user();
            if (!q.s.useCode(u.mobile_phone, q.p("code"))) throw new Reply(1002, "验证码错误");
            u.verify = "1";
            return "手机验证成功";
        });
        s.on("app_user", "verify_new_phone", AccountRows::newPhone);
        s.on("app_user", "send_find_pwd_code", q -> { q.s.sendCode(bound(named(q))); return "短信已发送到您绑定的手机号码"; });
        s.on("app_user", "edit_password", q -> {
            User u = q.user();
            if (!q.p("old_password").equals(u.password)) throw new Reply(1003, "原密码错误");
            if (!q.p("new_password").matches("[A-Za-z]\\w{5,17}")) throw new Reply(1003, "密码以字母开头，长度在6-18之间，只能包含字母、数字和下划线");
            u.password = q.p("new_password");
            return "密码修改成功";
        });
        s.on("app_user", "get_my_suggest", q -> {
            User u = q.user();
            List<Object> out = new ArrayList<>();
            for (State.Suggest g : q.s.suggests) if (g.username.equals(u.username)) out.add(0, m("create_time", g.create_time, "info", g.info, "feedback", g.feedback));
            return out;
        });
        s.on("app_user", "add_suggest", q -> {
            User u = q.user();
            String info = q.p("info");
            if (info.isEmpty()) throw new Reply(1003, "请提出您的建议");
            if (info.getBytes(StandardCharsets.UTF_8).length > 255) throw new Reply(1003, "建议内容不能超过255个字节");
            State.Suggest g = new State.Suggest();
            g.username = u.username; g.info = info; g.create_time = State.now();
            q.s.suggests.add(g);
            return "提交成功，感谢您的建议";
        });
        s.on("app_user", "unread_message", q -> messages(q, false));
        s.on("app_user", "read_message", q -> messages(q, true));
        s.on("app_user", "address_list", q -> {
            User u = q.user();
            List<Object> out = new ArrayList<>();
            for (Address a : q.s.addresses) if (a.username.equals(u.username)) out.add(address(q.s, a));
            return out;
        });
        s.on("app_user", "set_default_address", q -> {
            Address a = myAddress(q, q.user());
            for (Address b : q.s.addresses) if (b.username.equals(a.username)) b.is_default = b == a;
            return "设置成功";
        });
        s.on("app_user", "get_region", q -> {
            List<Object> out = new ArrayList<>();
            for (State.Region r : q.s.regions) if (r.parent_id.equals(q.p("id"))) out.add(m("region_id", r.region_id, "region_name", r.region_name));
            return out;
        });
        s.on("app_user", "add_address", q -> saveAddress(q, null));
        s.on("app_user", "edit_address", q -> saveAddress(q, myAddress(q, q.user())));
        s.on("app_user", "drop_address", q -> {
            Address a = myAddress(q, q.user());
            q.s.addresses.remove(a);
            if (a.is_default) for (Address b : q.s.addresses) if (b.username.equals(a.username)) { b.is_default = true; break; }
            return "删除成功";
        });
    }

    static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Reply(1003, "手机号码格式错误");
        return phone;
    }

    static String bound(User u) {
        if (u.mobile_phone.isEmpty()) throw new Reply(1003, "该账号未绑定手机");
        return u.mobile_phone;
    }

    /** The user named by username (or phone) without login. */
    static User named(Req q) {
        User u = q.s.user(q.p("username"));
        if (u == null) u = q.s.userByPhone(q.p("username"));
        if (u == null) throw new Reply(1003, "用户不存在");
        return u;
    }

    static Object login(Req q) {
        User u = q.s.user(q.p("username"));
        if (u == null) u = q.s.userByPhone(q.p("username"));
        if (u == null || !u.password.equals(q.p("password"))) throw new Reply(1010, "用户名或密码错误");
        return loggedIn(q, u);
    }

    /** The record a login answers with, and a fresh token for the user. */
    static Object loggedIn(Req q, User u) {
        return m("username", u.username, "tag", u.tag, "token", q.s.login(u.username), "user_id", u.user_id, "verify", u.verify,
                "mobile_phone", u.mobile_phone, "hx_username", u.hx_username, "head_img", q.url(u.head_img));
    }

    /** WeChat sign-in service: the openid of the account that the login code was made for. */
    static Object wxOpenid(State s, Map<String, String> p) {
        // Answers with only openid, or only errmsg; WeChat's token endpoint also returns
        // access_token, expires_in, refresh_token and scope, and gives an errcode with each error.
        // The code also stays in wx_codes after use, while WeChat accepts each code only once.
        String openid = s.wx_codes.get(p.get("code"));
        return openid == null ? m("errmsg", "无效的code") : m("openid", openid);
    }

    static Object wxLogin(Req q) {
        for (User u : q.s.users) if (!q.p("openid").isEmpty() && u.openid.equals(q.p("openid"))) return loggedIn(q, u);
        throw new Reply(1003, "该微信未绑定账号");
    }

    static Object register(Req q) {
        String phone = phone(q.p("mobile_phone"));
        if (q.s.user(phone) != null || q.s.userByPhone(phone) != null) throw new Reply(1003, "该手机号已注册");
        if (q.p("password").isEmpty()) throw new Reply(1003, "密码不能为空");
        User parent = null;
        if (!q.p("invitecode").isEmpty()) {
            for (User u : q.s.users) if (u.invite_code.equalsIgnoreCase(q.p("invitecode"))) parent = u;
            if (parent == null) throw new Reply(1003, "邀请码不存在");
        }
        if (!q.s.useCode(phone, q.p("code"))) throw new Reply(1002, "验证码错误");
        User u = new User();
        u.user_id = q.s.newId(); u.username = phone; u.password = q.p("password"); u.mobile_phone = phone; u.verify = "1";
        u.hx_username = "hx_" + phone; u.head_img = "data/avatar/default.png"; u.invite_code = "W" + u.user_id;
        u.parent = parent == null ? "" : parent.username;
        q.s.users.add(u);
        return "注册成功";
    }

    static Object forgetPassword(Req q) {
        User u = named(q);
        if (!q.s.useCode(u.mobile_phone, q.p("code"))) throw new Reply(1002, "验证码错误");
        u.password = "a" + String.format("%06d", q.s.random.nextInt(1000000));
        q.s.sendSms(u.mobile_phone, "您的新密码是" + u.password);
        return "密码重置成功，新密码已发送到您绑定的手机号码";
    }

    static Object profile(Req q) {
        User u = q.user();
        int team = 0;
        for (User x : q.s.users) if (x.parent.equals(u.username)) team++;
        return m("user_info", m("dp_logo_http", q.url(u.head_img), "nicheng", u.nicheng, "dp_desc", u.dp_desc, "truename", u.truename,
                        "mobile_phone", u.mobile_phone, "sex", u.sex, "weixin", u.weixin, "address", u.address),
                "extend_info_list", List.of(m("content", "我的团队：" + team + "人"), m("content", "累计收益：" + ShopServer.f(MemberRows.income(q.s, u, 0)) + "元")));
    }

    static Object editProfile(Req q) {
        User u = q.user();
        boolean any = false;
        for (String k : new String[]{"nicheng", "dp_desc", "truename", "mobile_phone", "weixin", "Weixin", "address", "sex", "email", "birthday", "dp_logo"}) {
            if (!q.p.containsKey(k)) continue;
            String v = q.p(k);
            any = true;
            switch (k) {
                case "nicheng": u.nicheng = v; break;
                case "dp_desc": u.dp_desc = v; break;
                case "truename": u.truename = v; break;
                case "mobile_phone": u.mobile_phone = phone(v); break;
                case "address": u.address = v; break;
                case "sex": u.sex = v; break;
                case "email": u.email = v; break;
                case "birthday": u.birthday = v; break;
                case "dp_logo": u.head_img = v; break;
                default: u.weixin = v;
            }
        }
        if (!any) throw new Reply(1003, "没有要修改的内容");
        return "修改成功";
    }

    static Object memberCenter(Req q) {
        User u = q.user();
        String img = q.url(u.head_img);
        return m("head_img", img, "head_img_http", img, "acti_num", u.acti_num, "acti_status", u.acti_status, "user_id", u.user_id,
                "username", u.username, "level_name", u.level, "parent_name", u.parent, "money", ShopServer.f(u.money));
    }

    static Object newPhone(Req q) {
        User u = q.user();
        String phone = phone(q.p("mobile_phone"));
        User other = q.s.userByPhone(phone);
        if (other != null && other != u) throw new Reply(1003, "该手机号已被其他账号绑定");
        if (!q.s.useCode(phone, q.p("phone_code"))) throw new Reply(1002, "验证码错误");
        u.mobile_phone = phone;
        u.verify = "1";
        return "手机号码更换成功";
    }

    static Object messages(Req q, boolean read) {
        User u = q.user();
        List<Object> all = new ArrayList<>();
        for (State.Message g : q.s.messages)
            if (g.username.equals(u.username) && g.read == read) all.add(0, m("title", g.title, "content", g.content, "add_time1", g.add_time));
        return q.page(all, 10);
    }

    static Map<String, Object> address(State s, Address a) {
        return m("address_id", a.address_id, "consignee", a.consignee, "tel", a.tel, "province", s.regionName(a.province_id), "city", s.regionName(a.city_id),
                "district", s.regionName(a.district_id), "address", a.address, "province_id", a.province_id, "city_id", a.city_id,
                "district_id", a.district_id, "zipcode", a.zipcode, "is_default", a.is_default ? "1" : "0");
    }

    static Address myAddress(Req q, User u) {
        for (Address a : q.s.addresses) if (a.address_id.equals(q.p("address_id")) && a.username.equals(u.username)) return a;
        throw new Reply(1003, "收货地址不存在");
    }

    /** add_address / edit_address: consignee, tel, province(_id), city(_id), district(_id) (region ids), address, zipcode. */
    static Object saveAddress(Req q, Address a) {
        User u = q.user();
        String[] ids = new String[3];
        String[] keys = {"province", "city", "district"};
        for (int i = 0; i < 3; i++) {
            ids[i] = q.p(keys[i] + "_id").isEmpty() ? q.p(keys[i]) : q.p(keys[i] + "_id");
            if (q.s.regionName(ids[i]).isEmpty()) throw new Reply(1003, "请选择所在地区");
        }
        if (q.p("consignee").isEmpty() || q.p("tel").isEmpty() || q.p("address").isEmpty()) throw new Reply(1003, "请填写完整的收货信息");
        boolean added = a == null;
        if (added) {
            a = new Address();
            a.address_id = q.s.newId();
            a.username = u.username;
            a.is_default = true;
            for (Address b : q.s.addresses) if (b.username.equals(u.username)) a.is_default = false;
            q.s.addresses.add(a);
        }
        a.consignee = q.p("consignee"); a.tel = q.p("tel"); a.address = q.p("address"); a.zipcode = q.p("zipcode");
        a.province_id = ids[0]; a.city_id = ids[1]; a.district_id = ids[2];
        return added ? "添加成功" : "修改成功";
    }
}
