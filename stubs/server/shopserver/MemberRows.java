package shopserver;

import static shopserver.ShopServer.f;
import static shopserver.ShopServer.m;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Req;
import shopserver.State.AccountLog;
import shopserver.State.Bonus;
import shopserver.State.Order;
import shopserver.State.User;

/** Stand-in shop server rows: membership and money: lower members and their orders, account log, income, coupons, pay password, deposits, withdrawals (app_distribute.php, app_user.php). */
class MemberRows {
    /** Account-log type that counts as income. */
    static final String INCOME = "分销佣金";

    static void add(ShopServer s) {
        s.on("app_distribute", "default", q -> m("levelname", q.user().level));
        s.on("app_distribute", "fenxiao1", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            for (User x : q.s.users) if (x.parent.equals(u.username)) list.add(m("dp_logo", q.url(x.head_img), "user_name", x.username, "level", x.level));
            return m("count", "" + list.size(), "user_list", list);
        });
        s.on("app_distribute", "member_order", q -> {
            User u = q.user();
            List<Object> all = new ArrayList<>();
            for (Order o : OrderRows.newest(q.s.orders)) {
                User buyer = q.s.user(o.username);
                if (buyer == null || !buyer.parent.equals(u.username)) continue;
                State.Goods g = o.goods.isEmpty() ? null : q.s.goods(o.goods.get(0).goods_id);
                all.add(m("order_sn", o.order_sn, "order_status", OrderRows.status(o), "total_fee", f(OrderRows.total(o)), "order_time", o.add_time,
                        "order_tracking", o.invoice_no.isEmpty() ? null : "user.php?act=order_tracking&order_id=" + o.order_id,
                        "orderImage", g == null ? null : m("goods_thumb", g.goods_thumb, "goods_sn", g.goods_sn)));
            }
            return q.page(all, 10);
        });
        s.on("app_distribute", "account_detail", q -> {
            User u = q.user();
            List<Object> all = new ArrayList<>();
            for (AccountLog l : q.s.account_log)
                if (l.username.equals(u.username)) all.add(0, m("change_time", l.change_time, "type", l.type, "user_money", (l.user_money > 0 ? "+" : "") + f(l.user_money), "short_change_desc", l.change_desc));
            return q.page(all, 10);
        });
        s.on("app_distribute", "edit_pay_password", q -> {
            User u = q.user();
            if (!u.pay_password.isEmpty() && !u.pay_password.equals(q.p("old_password"))) throw new Reply(1003, "原支付密码错误");
            return setPayPassword(q, u);
        });
        s.on("app_distribute", "edit_pay_password_phone_next", q -> {
            User u = q.user();
            if (!q.s.useCode(u.mobile_phone, q.p("mobile_code"))) throw new Reply(1002, "验证码错误");
            return setPayPassword(q, u);
        });
        s.on("app_user", "bonus_list", q -> {
            User u = q.user();
            List<Object> all = new ArrayList<>();
            for (Bonus b : q.s.bonuses)
                if (b.username.equals(u.username)) all.add(m("status", bonusStatus(b), "min_goods_amount", f(b.min_goods_amount), "type_money", f(b.type_money),
                        "type_name", b.type_name, "use_startdate", b.use_startdate, "use_enddate", b.use_enddate, "order_id", b.order_id, "desc", b.desc));
            return q.page(all, 10);
        });
        s.on("app_user", "save_money", MemberRows::saveMoney);
        s.on("app_user", "dianpu", q -> {
            User u = q.user();
            return m("nicheng", u.nicheng, "invite_code", u.invite_code, "url", q.url("wap/register.php?invite=" + u.invite_code), "img", "data/qrcode/" + u.user_id + ".png");
        });
        s.on("app_user", "zizhu", q -> {
            User u = q.user();
            return m("fee", f(ENTRY_FEE), "desc", "入驻成为钻销商，享会员价购物和分销佣金", "levelname", u.level, "verify", u.verify);
        });
        s.on("app_user", "account_deposit", q -> {
            User u = q.user();
            double fee = amount(q.p("jszj"), 2014);
            if (!"1".equals(u.verify)) throw new Reply(2015, "请先完成手机验证");
            if (!u.level.equals("注册用户")) throw new Reply(2013, "您已是" + u.level + "，无需重复入驻");
            return m("zj", m("amount", f(fee)));
        });
        s.on("app_user", "weixin_pay", q -> {
            User u = q.user();
            State.Deposit d = new State.Deposit();
            d.amount = amount(q.p("amount"), 1003);
            d.username = u.username;
            d.order_sn = "CZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + q.s.newId();
            q.s.deposits.add(d);
            return m("order", m("order_sn", d.order_sn, "total", f(d.amount)), "pay_config", m("pay_data", OrderRows.payData(q.s, d.order_sn)));
        });
        s.on("app_user", "pay_finish", q -> {
            User u = q.user();
            for (State.Deposit d : q.s.deposits)
                if (d.order_sn.equals(q.p("order_sn")) && d.username.equals(u.username)) {
                    if (d.paid && u.level.equals("注册用户")) u.level = "钻销商";
                    return m("order_sn", d.order_sn, "shipping_name", "", "amount", f(d.amount), "promotion", new ArrayList<>());
                }
            Order o = q.s.order(q.p("order_sn"));
            if (o == null || !o.username.equals(u.username)) throw new Reply(1003, "订单不存在");
            return m("order_sn", o.order_sn, "shipping_name", o.shipping_name, "amount", f(OrderRows.total(o)), "promotion", OrderRows.promotion(o));
        });
        s.on("app_user", "act_account", MemberRows::withdraw);
        s.on("app_user", "withdraw_record", q -> {
            User u = q.user();
            List<Object> all = new ArrayList<>();
            for (State.Withdrawal w : q.s.withdrawals)
                if (w.username.equals(u.username)) all.add(0, m("add_time", w.add_time, "type", w.type, "pay_status", w.pay_status == 1 ? "已完成" : "待审核",
                        "amount", f(w.amount), "short_admin_note", w.admin_note, "user_note", w.user_note));
            return q.page(all, 10);
        });
    }

    static final double ENTRY_FEE = 399;

    /** The user's price of a goods: the price of their rank, else the shop price. */
    static double price(State.Goods g, String level) {
        Double p = g.rank_prices.get(level);
        return p == null ? g.shop_price : p;
    }

    /** 0 unused, 1 not yet valid, 2 used, 3 expired. */
    static int bonusStatus(Bonus b) {
        long now = System.currentTimeMillis();
        if (b.order_id != null && !b.order_id.isEmpty() && !b.order_id.equals("0")) return 2;
        if (now < State.millis(b.use_startdate)) return 1;
        if (now >= State.millis(b.use_enddate) + 86400000L) return 3;
        return 0;
    }

    static double amount(String text, int code) {
        try {
            double d = Double.parseDouble(text);
            if (d > 0) return d;
        } catch (NumberFormatException e) { /* fall through */ }
        throw new Reply(code, "金额不正确");
    }

    static Object setPayPassword(Req q, User u) {
        if (!q.p("new_password").matches("\\d{6}")) throw new Reply(1003, "支付密码须为6位数字");
        u.pay_password = q.p("new_password");
        return "支付密码设置成功";
    }

    /** The user's income (account log entries of type INCOME) since a time (ms), until another (0 = now). */
    static double income(State s, User u, long since, long until) {
        double t = 0;
        for (AccountLog l : s.account_log) {
            long at = State.millis(l.change_time);
            if (l.username.equals(u.username) && INCOME.equals(l.type) && at >= since && (until == 0 || at < until)) t += l.user_money;
        }
        return t;
    }

    static double income(State s, User u, long since) { return income(s, u, since, 0); }

    static Object saveMoney(Req q) {
        User u = q.user();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        long week = c.getTimeInMillis() > today ? c.getTimeInMillis() - 7 * 86400000L : c.getTimeInMillis();
        c.setTimeInMillis(today);
        c.set(Calendar.DAY_OF_MONTH, 1);
        long month = c.getTimeInMillis();
        c.add(Calendar.MONTH, -1);
        double max = 0;
        for (AccountLog l : q.s.account_log) if (l.username.equals(u.username) && INCOME.equals(l.type)) max = Math.max(max, l.user_money);
        return m("total_income", f(income(q.s, u, 0)), "today_income", f(income(q.s, u, today)), "week_income", f(income(q.s, u, week)),
                "month_income", f(income(q.s, u, month)), "last_month_income", f(income(q.s, u, c.getTimeInMillis(), month)), "max_income", f(max),
                "share_url", q.url("wap/index.php?u=" + u.user_id));
    }

    /** act_account: surplus_type, amount, mobile_code (sent by send_verify_code), real_name, bank_name, bank_account, user_note. */
    static Object withdraw(Req q) {
        User u = q.user();
        double amount = amount(q.p("amount"), 1003);
        if (amount > u.money) throw new Reply(1003, "余额不足");
        if (q.p("real_name").isEmpty() || q.p("bank_name").isEmpty() || q.p("bank_account").isEmpty()) throw new Reply(1003, "请填写完整的银行卡信息");
        if (!q.s.useCode(u.mobile_phone, q.p("mobile_code"))) throw new Reply(1002, "验证码错误");
        State.Withdrawal w = new State.Withdrawal();
        w.username = u.username; w.add_time = State.now(); w.amount = amount; w.user_note = q.p("user_note");
        w.real_name = q.p("real_name"); w.bank_name = q.p("bank_name"); w.bank_account = q.p("bank_account");
        q.s.withdrawals.add(w);
        u.money -= amount;
        q.s.log(u.username, -amount, "提现", "提现申请" + (w.user_note.isEmpty() ? "" : "：" + w.user_note));
        return "提现申请已提交";
    }
}
