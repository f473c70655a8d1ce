package shopserver;

import static shopserver.ShopServer.f;
import static shopserver.ShopServer.m;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Req;
import shopserver.State.Address;
import shopserver.State.Bonus;
import shopserver.State.CartItem;
import shopserver.State.Goods;
import shopserver.State.Line;
import shopserver.State.Order;
import shopserver.State.User;

/** Stand-in shop server rows: cart, checkout, payment (app_flow.php) and the user's orders, tracking and comments (app_user.php). */
class OrderRows {
    static final String[] ORDER_STATUS = {"未确认", "已确认", "已取消", "无效", "退货", "已分单"}, PAY_STATUS = {"未付款", "付款中", "已付款"}, SHIPPING_STATUS = {"未发货", "已发货", "收货确认", "配货中"};

    static void add(ShopServer s) {
        s.on("app_user", "async_order_list", OrderRows::orderList);
        s.on("app_user", "cancel_order", q -> {
            Order o = mine(q);
            if (o.order_status > 1 || o.pay_status != 0 || o.shipping_status != 0) throw new Reply(1003, "该订单不能取消");
            o.order_status = 2;
            restock(q.s, o, 1);
            for (Bonus b : q.s.bonuses) if (b.bonus_id.equals(o.bonus_id)) b.order_id = "0";
            return "订单取消成功";
        });
        s.on("app_user", "affirm_received", q -> {
            Order o = mine(q);
            if (o.shipping_status != 1) throw new Reply(1003, "该订单不能确认收货");
            o.shipping_status = 2;
            return "确认收货成功";
        });
        s.on("app_user", "order_detail", OrderRows::orderDetail);
        s.on("app_user", "order_tracking", q -> {
            User u = q.user();
            Order o = q.s.order(q.p("order_id"));
            User buyer = o == null ? null : q.s.user(o.username);
            if (buyer == null || !(buyer == u || buyer.parent.equals(u.username))) throw new Reply(1003, "订单不存在");
            if (o.invoice_no == null || o.invoice_no.isEmpty()) throw new Reply(2007, "订单号还没生成");
            return m("shipping_name", o.shipping_name, "invoice_no", o.invoice_no, "post_url", q.url("wap/tracking.php?invoice_no=" + o.invoice_no), "track_info", o.tracks);
        });
        s.on("app_user", "get_my_comment", q -> {
            Line l = myLine(q, q.user());
            for (State.Comment c : q.s.comments)
                if (c.rec_id.equals(l.rec_id)) return m("comment", m("content", c.content, "user_name", c.user_name, "add_time", c.add_time, "comment_rank", c.comment_rank));
            return m("comment", m("content", null, "user_name", null, "add_time", null, "comment_rank", null));
        });
        s.on("app_user", "submit_comment", OrderRows::submitComment);
        s.on("app_flow", "cart", q -> cart(q, q.user()));
        s.on("app_flow", "update_cart", OrderRows::updateCart);
        s.on("app_flow", "drop_goods", q -> dropGoods(q));
        s.on("app_flow", "batch_drop_goods", q -> dropGoods(q));
        s.on("app_flow", "add_to_cart", OrderRows::addToCart);
        s.on("app_flow", "checkout", OrderRows::checkout);
        s.on("app_flow", "select_shipping", q -> {
            User u = q.user();
            double goods = sum(items(q, u));
            State.Shipping sh = shipping(q);
            Bonus b = bonus(q, u, goods);
            double off = b == null ? 0 : b.type_money;
            return m("total", m("goods_price", f(goods), "shipping_fee", f(sh.fee), "bonus", f(off), "amount", f(Math.max(0, goods + sh.fee - off))));
        });
        s.on("app_flow", "done", OrderRows::done);
        s.on("app_flow", "pay_order_new", q -> {
            Order o = mine(q);
            boolean payable = o.order_status <= 1 && o.pay_status == 0;
            return m("order", m("order_sn", o.order_sn), "pay_info", m("err_code", payable ? 0 : 1, "pay_data", payData(q.s, payable ? o.order_sn : null)));
        });
    }

    static String status(Order o) { return ORDER_STATUS[o.order_status] + "," + PAY_STATUS[o.pay_status] + "," + SHIPPING_STATUS[o.shipping_status]; }

    static double total(Order o) { return o.goods_amount + o.shipping_fee - o.bonus; }

    static Order mine(Req q) {
        User u = q.user();
        Order o = q.s.order(q.p("order_id"));
        if (o == null || !o.username.equals(u.username)) throw new Reply(1003, "订单不存在");
        return o;
    }

    /** Orders newest first. */
    static List<Order> newest(List<Order> orders) {
        List<Order> l = new ArrayList<>(orders);
        l.sort((a, b) -> b.add_time.compareTo(a.add_time));
        return l;
    }

    static Object orderList(Req q) {
        User u = q.user();
        String type = q.p("type"), key = q.p("keyword");
        List<Object> all = new ArrayList<>();
        for (Order o : newest(q.s.orders)) {
            if (!o.username.equals(u.username)) continue;
            boolean live = o.order_status <= 1;
            boolean in;
            switch (type) {
                case "1": in = live && o.pay_status == 0; break;
                case "2": in = live && o.pay_status == 2 && o.shipping_status == 0; break;
                case "3": in = live && o.shipping_status == 1; break;
                case "5": in = o.shipping_status == 2; break;
                case "4": in = o.consignee.contains(key) || o.tel.contains(key) || o.order_sn.contains(key); break;
                default: in = true;
            }
            if (in) all.add(m("order_id", o.order_id, "order_sn", o.order_sn, "order_time", o.add_time, "order_status", status(o),
                    "shipping_id", o.shipping_id, "total_fee", f(total(o)), "img", o.goods.isEmpty() ? "" : o.goods.get(0).goods_thumb));
        }
        return q.page(all, 10);
    }

    static Object orderDetail(Req q) {
        Order o = mine(q);
        List<Object> lines = new ArrayList<>();
        for (Line l : o.goods) lines.add(m("rec_id", l.rec_id, "goods_id", l.goods_id, "goods_thumb", l.goods_thumb, "goods_name", l.goods_name,
                "goods_price", f(l.goods_price), "goods_number", String.valueOf(l.goods_number), "subtotal", f(l.goods_price * l.goods_number), "goods_attr", l.goods_attr));
        return m("goods_list", lines.isEmpty() ? "null" : lines, "order", m("order_status", "" + o.order_status, "pay_status", "" + o.pay_status,
                "shipping_status", "" + o.shipping_status, "shipping_time", o.shipping_time, "order_sn", o.order_sn, "total_fee", f(total(o)),
                "formated_add_time", o.add_time, "consignee", o.consignee, "address", o.address, "tel", o.tel, "best_time", o.best_time,
                "pay_name", o.pay_name, "formated_shipping_fee", "￥" + f(o.shipping_fee), "formated_bonus", "￥" + f(o.bonus),
                "formated_order_amount", "￥" + f(o.order_amount), "formated_surplus", "￥" + f(o.surplus), "shipping_name", o.shipping_name));
    }

    /** The order line rec_id of one of the user's orders. */
    static Line myLine(Req q, User u) {
        for (Order o : q.s.orders) if (o.username.equals(u.username)) for (Line l : o.goods) if (l.rec_id.equals(q.p("rec_id"))) return l;
        throw new Reply(1003, "订单商品不存在");
    }

    static Object submitComment(Req q) {
        User u = q.user();
        Line l = myLine(q, u);
        for (Order o : q.s.orders) if (o.goods.contains(l) && o.pay_status != 2) throw new Reply(1003, "订单未付款，不能评价");
        for (State.Comment c : q.s.comments) if (c.rec_id.equals(l.rec_id)) throw new Reply(1003, "您已经评价过该商品");
        int rank = q.num("rank", 0);
        if (rank < 1 || rank > 5) throw new Reply(1003, "请点击星星评分");
        if (q.p("comment").isEmpty()) throw new Reply(1003, "请输入评论");
        State.Comment c = new State.Comment();
        c.goods_id = l.goods_id; c.rec_id = l.rec_id; c.user_name = u.username; c.content = q.p("comment"); c.comment_rank = "" + rank; c.add_time = State.now();
        q.s.comments.add(c);
        return "评论成功";
    }

    static Object cart(Req q, User u) {
        List<Object> list = new ArrayList<>();
        int n = 0;
        for (CartItem c : q.s.cart) {
            if (!c.username.equals(u.username)) continue;
            Goods g = q.s.goods(c.goods_id);
            list.add(m("rec_id", c.rec_id, "goods_id", c.goods_id, "goods_thumb", g.goods_thumb, "goods_name", g.goods_name, "goods_attr", c.goods_attr,
                    "suppliers_name", g.suppliers_name, "goods_price", f(c.goods_price), "goods_number", "" + c.goods_number));
            n += c.goods_number;
        }
        return m("goods_list", list, "total", m("goods_price", f(sum(mineCart(q.s, u))), "total_number", "" + n));
    }

    static List<CartItem> mineCart(State s, User u) {
        List<CartItem> l = new ArrayList<>();
        for (CartItem c : s.cart) if (c.username.equals(u.username)) l.add(c);
        return l;
    }

    /** The user's cart items named in rec_list (all of them when rec_list is empty). */
    static List<CartItem> items(Req q, User u) {
        List<String> ids = Arrays.asList(q.p("rec_list").split(","));
        List<CartItem> l = new ArrayList<>();
        for (CartItem c : mineCart(q.s, u)) if (q.p("rec_list").isEmpty() || ids.contains(c.rec_id)) l.add(c);
        if (l.isEmpty()) throw new Reply(1003, "请选择需要结算的商品");
        return l;
    }

    static double sum(List<CartItem> l) {
        double t = 0;
        for (CartItem c : l) t += c.goods_price * c.goods_number;
        return t;
    }

    /** Stock of a goods in one spec choice ("id|id"). */
    static int stock(Goods g, String attr) {
        if (g.specs.isEmpty()) return g.goods_number;
        for (State.Product p : g.products) if (p.attr.equals(attr)) return p.number;
        if (!g.products.isEmpty()) return 0;
        int min = Integer.MAX_VALUE;
        for (State.SpecGroup sg : g.specs) for (State.Spec v : sg.values) if (Arrays.asList(attr.split("\\|")).contains(v.id)) min = Math.min(min, v.stock);
        return min;
    }

    /** Takes (sign -1) or gives back (+1) the stock of an order's goods. */
    static void restock(State s, Order o, int sign) {
        for (Line l : o.goods) {
            Goods g = s.goods(l.goods_id);
            if (g == null) continue;
            g.goods_number += sign * l.goods_number;
            g.sales_count -= sign * l.goods_number;
            String attr = l.spec;
            for (State.Product p : g.products) if (p.attr.equals(attr)) p.number += sign * l.goods_number;
            for (State.SpecGroup sg : g.specs) for (State.Spec v : sg.values) if (Arrays.asList(attr.split("\\|")).contains(v.id)) v.stock += sign * l.goods_number;
        }
    }

    static Object updateCart(Req q) {
        User u = q.user();
        for (CartItem c : mineCart(q.s, u)) {
            if (!c.rec_id.equals(q.p("rec_id"))) continue;
            int n = q.num("goods_number", 0), max = stock(q.s.goods(c.goods_id), c.spec);
            if (n < 1) throw new Reply(1003, "购买数量不正确");
            if (n > max) throw new Reply(3006, "库存不足，最多可购买" + max + "件");
            c.goods_number = n;
            return m("rec_id", c.rec_id, "goods_number", "" + n, "subtotal", f(c.goods_price * n));
        }
        throw new Reply(1003, "购物车中没有该商品");
    }

    static Object dropGoods(Req q) {
        User u = q.user();
        List<String> ids = Arrays.asList(q.p("id").split(","));
        if (!q.s.cart.removeIf(c -> c.username.equals(u.username) && ids.contains(c.rec_id))) throw new Reply(1003, "购物车中没有该商品");
        return "删除成功";
    }

    /** goods = {"goods_id":..,"spec":[one id per spec group, in group order],"number":n}. */
    static Object addToCart(Req q) {
        User u = q.user();
        JsonObject j;
        try { j = JsonParser.parseString(q.p("goods")).getAsJsonObject(); } catch (RuntimeException e) { throw new Reply(1003, "商品数据有误"); }
        Goods g = q.s.goods(j.has("goods_id") ? j.get("goods_id").getAsString() : "");
        if (g == null || !g.on_sale) throw new Reply(3002, "商品已下架");
        JsonArray spec = j.has("spec") && j.get("spec").isJsonArray() ? j.getAsJsonArray("spec") : new JsonArray();
        if (spec.size() < g.specs.size()) throw new Reply(3005, "请选择商品的属性");
        if (spec.size() > g.specs.size()) throw new Reply(3007, "商品属性不正确");
        List<String> ids = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        double price = MemberRows.price(g, u.level);
        for (int i = 0; i < spec.size(); i++) {
            JsonElement e = spec.get(i);
            if (e.isJsonNull() || e.getAsString().isEmpty()) throw new Reply(3005, "请选择商品的属性");
            State.Spec v = null;
            for (State.Spec x : g.specs.get(i).values) if (x.id.equals(e.getAsString())) v = x;
            if (v == null) throw new Reply(3007, "商品属性不正确");
            ids.add(v.id);
            price += v.price;
            text.append(text.length() == 0 ? "" : " ").append(g.specs.get(i).name).append(':').append(v.label);
        }
        String attr = String.join("|", ids);
        int n = j.has("number") ? j.get("number").getAsInt() : 1;
        if (n < 1) throw new Reply(1003, "购买数量不正确");
        CartItem c = null;
        for (CartItem x : mineCart(q.s, u)) if (x.goods_id.equals(g.goods_id) && x.spec.equals(attr)) c = x;
        int have = c == null ? 0 : c.goods_number;
        if (have + n > stock(g, attr)) throw new Reply(3006, "库存不足");
        if (c == null) {
            c = new CartItem();
            c.rec_id = q.s.newId(); c.username = u.username; c.goods_id = g.goods_id; c.spec = attr; c.goods_attr = text.toString(); c.goods_price = price;
            q.s.cart.add(c);
        }
        c.goods_number = have + n;
        return "添加成功";
    }

    static Address address(Req q, User u) {
        Address pick = null;
        for (Address a : q.s.addresses) {
            if (!a.username.equals(u.username)) continue;
            if (q.p("address_id").isEmpty() ? pick == null || a.is_default : a.address_id.equals(q.p("address_id"))) pick = a;
        }
        if (pick == null) throw new Reply(3013, "请先添加收货地址");
        return pick;
    }

    static State.Shipping shipping(Req q) {
        for (State.Shipping s : q.s.shippings) if (s.shipping_id.equals(q.p("shipping"))) return s;
        throw new Reply(1003, "请选择配送方式");
    }

    /** The coupon the user may use on this goods total: 0 = unused and in date. */
    static List<Bonus> usable(State s, User u, double goods) {
        List<Bonus> l = new ArrayList<>();
        for (Bonus b : s.bonuses) if (b.username.equals(u.username) && MemberRows.bonusStatus(b) == 0 && b.min_goods_amount <= goods) l.add(b);
        return l;
    }

    static Bonus bonus(Req q, User u, double goods) {
        if (q.p("bonus").isEmpty() || q.p("bonus").equals("0")) return null;
        for (Bonus b : usable(q.s, u, goods)) if (b.bonus_id.equals(q.p("bonus"))) return b;
        throw new Reply(3015, "该优惠券不可用");
    }

    static Object checkout(Req q) {
        User u = q.user();
        List<CartItem> items = items(q, u);
        Address a = address(q, u);
        double goods = sum(items);
        List<Object> ships = new ArrayList<>(), pays = new ArrayList<>(), lines = new ArrayList<>(), bonus = new ArrayList<>(), gifts = new ArrayList<>();
        for (State.Shipping s : q.s.shippings) ships.add(m("shipping_id", s.shipping_id, "shipping_name", s.shipping_name));
        for (State.Payment p : q.s.payments) pays.add(m("pay_id", p.pay_id, "pay_name", p.pay_name));
        for (CartItem c : items) lines.add(m("goods_name", q.s.goods(c.goods_id).goods_name, "goods_number", "" + c.goods_number, "goods_price", f(c.goods_price)));
        for (Bonus b : usable(q.s, u, goods)) bonus.add(m("bonus_id", b.bonus_id, "type_name", b.type_name, "type_money", f(b.type_money)));
        for (State.Gift g : q.s.gifts) if (g.number > 0) gifts.add(m("gift_id", g.gift_id, "gift_name", g.gift_name, "number", "" + g.number));
        return m("consignee", m("consignee", a.consignee, "tel", a.tel, "province_name", q.s.regionName(a.province_id), "city_name", q.s.regionName(a.city_id),
                        "district_name", q.s.regionName(a.district_id), "address", a.address, "address_id", a.address_id),
                "total", m("goods_price", f(goods), "shipping_fee", f(0), "amount", f(goods)),
                "shipping_list", ships, "payment_list", pays, "cart_goods", lines, "bonus_list", bonus, "gift_list", gifts);
    }

    static Object done(Req q) {
        User u = q.user();
        List<CartItem> items = items(q, u);
        State.Shipping sh = shipping(q);
        State.Payment pay = null;
        for (State.Payment p : q.s.payments) if (p.pay_id.equals(q.p("payment"))) pay = p;
        if (pay == null) throw new Reply(1003, "请选择支付方式");
        Address a = address(q, u);
        double goods = sum(items);
        Bonus b = bonus(q, u, goods);
        State.Gift gift = null;
        if (!q.p("gift_id").isEmpty()) {
            for (State.Gift g : q.s.gifts) if (g.gift_id.equals(q.p("gift_id")) && g.number > 0) gift = g;
            if (gift == null) throw new Reply(1003, "赠品已送完");
        }
        for (CartItem c : items) {
            Goods g = q.s.goods(c.goods_id);
            if (!g.on_sale) throw new Reply(3002, g.goods_name + " 已下架");
            if (c.goods_number > stock(g, c.spec)) throw new Reply(3006, g.goods_name + " 库存不足");
        }
        double amount = Math.max(0, goods + sh.fee - (b == null ? 0 : b.type_money));
        boolean balance = pay.pay_id.equals("10");
        if (balance) {
            if (u.pay_password.isEmpty()) throw new Reply(1003, "请先设置支付密码");
            if (!u.pay_password.equals(q.p("paypassword"))) throw new Reply(1003, "支付密码错误");
            if (u.money < amount) throw new Reply(1003, "余额不足");
        }
        Order o = new Order();
        o.order_id = q.s.newId();
        o.order_sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + o.order_id;
        o.username = u.username; o.add_time = State.now(); o.consignee = a.consignee; o.tel = a.tel;
        o.address = q.s.regionName(a.province_id) + q.s.regionName(a.city_id) + q.s.regionName(a.district_id) + a.address;
        o.shipping_id = sh.shipping_id; o.shipping_name = sh.shipping_name; o.shipping_fee = sh.fee; o.pay_id = pay.pay_id; o.pay_name = pay.pay_name;
        o.goods_amount = goods; o.bonus = b == null ? 0 : b.type_money; o.bonus_id = b == null ? "" : b.bonus_id; o.gift_id = gift == null ? "" : gift.gift_id;
        for (CartItem c : items) {
            Line l = new Line();
            Goods g = q.s.goods(c.goods_id);
            l.rec_id = q.s.newId(); l.goods_id = g.goods_id; l.goods_name = g.goods_name; l.goods_thumb = g.goods_thumb;
            l.goods_attr = c.goods_attr; l.spec = c.spec; l.goods_price = c.goods_price; l.goods_number = c.goods_number;
            o.goods.add(l);
        }
        restock(q.s, o, -1);
        if (balance) {
            u.money -= amount;
            q.s.log(u.username, -amount, "购物消费", "订单" + o.order_sn);
            o.order_status = 1; o.pay_status = 2; o.surplus = amount;
        } else {
            o.order_amount = amount;
        }
        q.s.orders.add(o);
        q.s.cart.removeAll(items);
        if (b != null) b.order_id = o.order_id;
        if (gift != null) gift.number--;
        return m("order_sn", o.order_sn, "amount", f(amount), "shipping_name", o.shipping_name, "order_id", o.order_id, "promotion", promotion(o));
    }

    static List<Object> promotion(Order o) {
        List<Object> l = new ArrayList<>();
        if (o.bonus > 0) l.add(m("name", "优惠券", "discount", f(o.bonus)));
        return l;
    }

    /** WeChat app-pay data for a prepay (empty strings when nothing can be paid). */
    static Map<String, Object> payData(State s, String sn) {
        String nonce = sn == null ? "" : Long.toHexString(s.random.nextLong()), time = sn == null ? "" : "" + System.currentTimeMillis() / 1000;
        // The prepay id is made up here from the time and the serial number, whereas a real WeChat
        // Pay prepay id is issued by WeChat's unified-order service.
        String prepay = sn == null ? "" : "wx" + time + sn;
        // The sign is an uppercase MD5 of the six fields in key order with nothing appended,
        // unlike WeChat Pay's app sign, which appends "&key=" and the merchant's API key before
        // hashing.
        String sign = sn == null ? "" : ShopServer.md5("appid=" + s.wx_appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + s.wx_partnerid
                + "&prepayid=" + prepay + "&timestamp=" + time).toUpperCase();
        return m("appid", sn == null ? "" : s.wx_appid, "partnerid", sn == null ? "" : s.wx_partnerid, "prepayid", prepay, "noncestr", nonce, "timestamp", time, "paysign", sign);
    }
}
