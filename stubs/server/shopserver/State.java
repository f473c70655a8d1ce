/*
 * Holds the whole shop as public fields that Gson fills from a bundled JSON file, with lookups
 * that scan those lists in order and return the first match. Sending an SMS here only appends the
 * text to sms and prints it, and a login only stores a random token in tokens. Marking an order or
 * deposit paid only changes fields of this object; unlike a live server, no outside SMS, WeChat or
 * payment service is ever called.
 */
package shopserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The stand-in shop's data, in memory, seeded from /shopserver/data.json; tests read and change it freely. */
public class State {
    /** The member ranks, lowest first. */
    public static final String[] RANKS = {"注册用户", "钻销商", "皇冠合伙人", "至尊店主"};

    public static class User {
        public String user_id, username, password, pay_password = "", mobile_phone = "", verify = "0", tag = "pt", hx_username = "",
                head_img = "", nicheng = "", dp_desc = "", truename = "", sex = "", weixin = "", address = "", email = "", birthday = "",
                level = "注册用户", parent = "", invite_code = "", openid = "";
        public double money;
        public int acti_num, acti_status;
        public List<String> collect = new ArrayList<>();
    }
    public static class Spec { public String id, label, img = ""; public double price; public int stock; }
    public static class SpecGroup { public String name; public List<Spec> values = new ArrayList<>(); }
    public static class Product { public String attr; public int number; }
    public static class Goods {
        public String goods_id, goods_sn, goods_name, goods_brief = "", cat_id, brand_id, goods_thumb, suppliers_name = "";
        public double shop_price, market_price;
        public Map<String, Double> rank_prices = new LinkedHashMap<>();
        public int goods_number, sales_count;
        public boolean on_sale = true, best;
        public List<String> pictures = new ArrayList<>(), images = new ArrayList<>();
        public List<SpecGroup> specs = new ArrayList<>();
        public List<Product> products = new ArrayList<>();
    }
    public static class Comment { public String goods_id, rec_id = "", user_name, content, comment_rank, add_time; }
    public static class Category { public String id, name, img = "", banner = ""; public List<Category> children = new ArrayList<>(); }
    public static class Brand { public String id, name, img; }
    public static class Region { public String region_id, parent_id, region_name; }
    public static class Shipping { public String shipping_id, shipping_name; public double fee; }
    public static class Payment { public String pay_id, pay_name; }
    public static class Bonus {
        public String bonus_id, username, type_name, use_startdate, use_enddate, order_id = "0", desc = "";
        public double type_money, min_goods_amount;
    }
    public static class Gift { public String gift_id, gift_name; public int number; }
    public static class Message { public String username, title, content, add_time; public boolean read; }
    public static class AccountLog { public String username, change_time, type, change_desc = ""; public double user_money; }
    public static class Withdrawal {
        public String username, add_time, type = "提现", user_note = "", admin_note = "", real_name, bank_name, bank_account;
        public double amount;
        public int pay_status;
    }
    public static class Line { public String rec_id, goods_id, goods_name, goods_thumb, goods_attr = "", spec = ""; public double goods_price; public int goods_number; }
    public static class Order {
        public String order_id, order_sn, username, add_time, consignee, tel, address, best_time = "任意时间", shipping_id, shipping_name,
                pay_id, pay_name, shipping_time = "", invoice_no = "", bonus_id = "", gift_id = "";
        public int order_status, pay_status, shipping_status;
        public double goods_amount, shipping_fee, bonus, surplus, order_amount;
        public List<Line> goods = new ArrayList<>();
        public List<Map<String, String>> tracks = new ArrayList<>();
    }
    public static class Address {
        public String address_id, username, consignee, tel, province_id, city_id, district_id, address, zipcode = "";
        public boolean is_default;
    }
    public static class Suggest { public String username, create_time, info, feedback; }
    public static class CartItem { public String rec_id, username, goods_id, spec = "", goods_attr = ""; public double goods_price; public int goods_number; }
    public static class Deposit { public String order_sn, username; public double amount; public boolean paid; }
    public static class Zone { public String id, img; public List<String> goods = new ArrayList<>(); }
    public static class Home {
        public List<Map<String, Object>> navs, navigation, ad_img, menu, four_banner, bottom_banner, act_img;
        public List<String> youxuan;
        public Map<String, Object> danpin;
        public List<Zone> zones;
    }
    public static class Version { public String apk, apk_update_url; }

    public Version version;
    public List<String> kefu;
    public String kefu_pwd, wx_appid, wx_partnerid;
    public List<User> users;
    public List<Category> categories;
    public List<Brand> brands;
    public List<Goods> goods;
    public List<Comment> comments;
    public Home home;
    public List<Region> regions;
    public List<Shipping> shippings;
    public List<Payment> payments;
    public List<Bonus> bonuses;
    public List<Gift> gifts;
    public List<Message> messages;
    public List<AccountLog> account_log;
    public List<Withdrawal> withdrawals;
    public List<Address> addresses;
    public List<Suggest> suggests;
    public List<CartItem> cart;
    public List<Order> orders;
    public List<Deposit> deposits = new ArrayList<>();

    /** WeChat sign-in service: login code → openid of the WeChat account that allowed it. */
    public Map<String, String> wx_codes = new LinkedHashMap<>();
    /** Live login tokens: token → username. */
    public Map<String, String> tokens = new LinkedHashMap<>();
    /** Every SMS "sent", as "phone: text", oldest first. */
    public List<String> sms = new ArrayList<>();
    /** Last code sent per phone, and when (ms). */
    public Map<String, String> codes = new LinkedHashMap<>();
    public Map<String, Long> sentAt = new LinkedHashMap<>();
    /** Seconds a phone must wait between two codes (1005 otherwise); 0 turns the check off. */
    public long smsInterval = 60;
    public int nextId = 1000;
    public final transient Random random = new Random();

    public static State load() {
        try (InputStreamReader in = new InputStreamReader(State.class.getResourceAsStream("/shopserver/data.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, State.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /shopserver/data.json", e);
        }
    }

    public String newId() { return String.valueOf(++nextId); }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    public static long millis(String time) {
        try {
            return new SimpleDateFormat(time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public User user(String name) {
        for (User u : users) if (u.username.equals(name)) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.mobile_phone.equals(phone)) return u;
        return null;
    }

    public Goods goods(String id) {
        for (Goods g : goods) if (g.goods_id.equals(id)) return g;
        return null;
    }

    public Order order(String id) {
        for (Order o : orders) if (o.order_id.equals(id) || o.order_sn.equals(id)) return o;
        return null;
    }

    public String regionName(String id) {
        for (Region r : regions) if (r.region_id.equals(id)) return r.region_name;
        return "";
    }

    /** Makes a 4-digit code for the phone, keeps it and "sends" it; too soon after the last one → 1005. */
    public String sendCode(String phone) {
        Long last = sentAt.get(phone);
        if (last != null && System.currentTimeMillis() - last < smsInterval * 1000) throw new ShopServer.Reply(1005, "操作过于频繁，请稍后再试");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        sentAt.put(phone, System.currentTimeMillis());
        sendSms(phone, code);
        return code;
    }

    public void sendSms(String phone, String text) {
        sms.add(phone + ": " + text);
        System.out.println("SMS to " + phone + ": " + text);
    }

    /** The last code sent to the phone, or null. */
    public String lastCode(String phone) { return codes.get(phone); }

    /** True once when the code matches the one sent to the phone (it is used up). */
    public boolean useCode(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    /** A token for the user, as a login makes it. */
    public String login(String username) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, username);
        return token;
    }

    public void log(String username, double money, String type, String desc) {
        AccountLog l = new AccountLog();
        l.username = username; l.user_money = money; l.type = type; l.change_desc = desc; l.change_time = now();
        account_log.add(l);
    }

    /** What the WeChat notify would do: marks the order (or deposit) with this sn paid. */
    public boolean markPaid(String orderSn) {
        for (Deposit d : deposits) if (d.order_sn.equals(orderSn)) return d.paid = true;
        Order o = order(orderSn);
        if (o == null || o.pay_status == 2) return false;
        o.pay_status = 2; o.order_status = 1; o.surplus = o.order_amount; o.order_amount = 0;
        return true;
    }
}
