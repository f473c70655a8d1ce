package shopserver;

import static shopserver.ShopServer.f;
import static shopserver.ShopServer.m;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Req;
import shopserver.State.Category;
import shopserver.State.Goods;
import shopserver.State.User;

/** Stand-in shop server rows: goods detail, comments, favourites, search, categories, brands, zones, home blocks and update check. */
public class GoodsRows {
    static void add(ShopServer s) {
        s.on("app_goods", "goods_detail", GoodsRows::detail);
        s.on("app_goods", "goods_images", q -> {
            List<Object> l = new ArrayList<>();
            for (String img : onSale(q).images) l.add(m("image", q.url(img)));
            return l;
        });
        s.on("app_goods", "comment_list", q -> {
            List<Object> all = new ArrayList<>();
            for (State.Comment c : q.s.comments)
                if (c.goods_id.equals(q.p("id"))) all.add(m("user_name", c.user_name, "add_time", c.add_time, "content", c.content, "comment_rank", c.comment_rank));
            all.sort((a, b) -> String.valueOf(((Map<?, ?>) b).get("add_time")).compareTo(String.valueOf(((Map<?, ?>) a).get("add_time"))));
            return q.page(all, 10);
        });
        s.on("app_goods", "collect", q -> {
            User u = q.user();
            Goods g = onSale(q);
            if (!u.collect.contains(g.goods_id)) u.collect.add(g.goods_id);
            return "收藏成功";
        });
        s.on("app_goods", "cancel_collect", q -> { q.user().collect.remove(q.p("id")); return "取消收藏"; });
        s.on("app_user", "collection_list", q -> {
            List<Object> all = new ArrayList<>();
            for (String id : q.user().collect) {
                Goods g = q.s.goods(id);
                if (g != null) all.add(m("goods_id", g.goods_id, "goods_name", g.goods_name, "shop_price", f(g.shop_price), "sales_count", "" + g.sales_count,
                        "goods_thumb", g.goods_thumb, "goods_thumb_http", q.url(g.goods_thumb)));
            }
            return q.page(all, 100);
        });
        s.on("app_search", "", q -> {
            String key = q.p("keywords").replace("''", "'");
            if (key.isEmpty() || !key.matches("[\\p{L}\\p{N}\\s]+")) throw new Reply(3028, "关键字为空,或有特殊符号存在");
            List<Object> all = new ArrayList<>();
            for (Goods g : q.s.goods) if (g.on_sale && g.goods_name.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))) all.add(item(g));
            return q.page(all, 100);
        });
        s.on("app_index_getgoods", "", q -> q.page(items(q.s.goods, null), 10));
        s.on("app_index_rexiao", "", q -> {
            List<Goods> l = new ArrayList<>(q.s.goods);
            l.sort((a, b) -> b.sales_count - a.sales_count);
            return q.page(items(l, null), 10);
        });
        s.on("app_category", "get_cat_list", q -> {
            List<Object> l = new ArrayList<>();
            for (Category c : q.s.categories) {
                List<Object> child = new ArrayList<>();
                for (Category k : c.children) child.add(m("id", k.id, "name", k.name, "img", q.url(k.img)));
                l.add(m("id", Long.parseLong(c.id), "name", c.name, "child", child));
            }
            return l;
        });
        s.on("app_category", "cat_goods", q -> {
            List<Map<String, Object>> all = items(q.s.goods, tree(q.s, q.p("cat_id")));
            return m("cat_count", "" + all.size(), "cat_goods", q.page(all, 10));
        });
        s.on("app_category", "cat_tree", q -> {
            List<Object> l = new ArrayList<>();
            for (Category c : q.s.categories) l.add(m("id", c.id, "name", c.name));
            return m("cat_tree", l, "current_cat_id", "0");
        });
        s.on("app_swich_cate", "cat", q -> {
            Category c = find(q.s.categories, q.p("id"));
            List<Object> cats = new ArrayList<>(), rec = new ArrayList<>();
            if (c != null) for (Category k : c.children) cats.add(m("id", k.id, "name", k.name, "img", q.url(k.img)));
            for (Map<String, Object> g : items(q.s.goods, tree(q.s, q.p("id"))))
                rec.add(m("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_thumb", q.url((String) g.get("goods_thumb"))));
            return m("img", c == null ? "" : q.url(c.banner), "category", cats, "rec_goods", q.page(rec, 10));
        });
        s.on("app_swich_cate", "brand_list", q -> {
            List<Object> all = new ArrayList<>();
            for (State.Brand b : q.s.brands) {
                List<Object> gl = new ArrayList<>();
                for (Goods g : q.s.goods) if (g.on_sale && b.id.equals(g.brand_id)) gl.add(m("goods_id", g.goods_id, "goods_thumb", q.url(g.goods_thumb)));
                all.add(m("id", b.id, "name", b.name, "img", q.url(b.img), "goods_list", gl));
            }
            return q.page(all, 10);
        });
        s.on("app_swich_cate", "zone_goods_list", q -> {
            State.Zone z = null;
            for (State.Zone x : q.s.home.zones) if (x.id.equals(q.p("id"))) z = x;
            List<Goods> l = new ArrayList<>();
            if (z != null) for (String id : z.goods) if (q.s.goods(id) != null) l.add(q.s.goods(id));
            return m("img", z == null ? "" : q.url(z.img), "goods_list", full(q, q.page(items(l, null), 10)));
        });
        s.on("app_swich_cate", "brand_goods_list", q -> {
            State.Brand b = null;
            for (State.Brand x : q.s.brands) if (x.id.equals(q.p("id"))) b = x;
            List<Goods> l = new ArrayList<>();
            for (Goods g : q.s.goods) if (b != null && b.id.equals(g.brand_id)) l.add(g);
            return m("img", b == null ? "" : q.url(b.img), "goods_list", full(q, q.page(items(l, null), 10)));
        });
        s.on("app_index_nav", "", q -> q.s.home.navs);
        s.on("app_index_new_v4", "", GoodsRows::home);
        s.on("app_index_new_v2", "", GoodsRows::oldHome);
        s.on("app_index_new", "", GoodsRows::oldHome);
        s.on("app_update", "", q -> m("apk", q.s.version.apk, "apk_update_url", q.url(q.s.version.apk_update_url)));
    }

    /** The on-sale goods named by id, else 3002. */
    static Goods onSale(Req q) {
        Goods g = q.s.goods(q.p("id"));
        if (g == null || !g.on_sale) throw new Reply(3002, "商品已下架");
        return g;
    }

    /** A grid cell of a goods list (thumb relative). */
    static Map<String, Object> item(Goods g) {
        return m("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_thumb", g.goods_thumb, "market_price", f(g.market_price),
                "shop_price", f(g.shop_price), "sales_count", "" + g.sales_count, "goods_number", "" + g.goods_number);
    }

    /** Grid cells of the on-sale goods, only those in the given categories when cats is not null. */
    static List<Map<String, Object>> items(List<Goods> goods, List<String> cats) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Goods g : goods) if (g.on_sale && (cats == null || cats.contains(g.cat_id))) l.add(item(g));
        return l;
    }

    /** The same cells with full thumb URLs (the home sub-tabs load them as given). */
    static List<Map<String, Object>> full(Req q, List<Map<String, Object>> l) {
        for (Map<String, Object> g : l) g.put("goods_thumb", q.url((String) g.get("goods_thumb")));
        return l;
    }

    static Category find(List<Category> cats, String id) {
        for (Category c : cats) {
            if (c.id.equals(id)) return c;
            Category k = find(c.children, id);
            if (k != null) return k;
        }
        return null;
    }

    /** The category id and all ids under it. */
    static List<String> tree(State s, String id) {
        List<String> ids = new ArrayList<>();
        Category c = find(s.categories, id);
        if (c != null) collect(c, ids);
        return ids;
    }

    static void collect(Category c, List<String> ids) {
        ids.add(c.id);
        for (Category k : c.children) collect(k, ids);
    }

    public static Object detail(Req q) {
        Goods g = onSale(q);
        User u = q.userOpt();
        String level = u == null ? "注册用户" : u.level;
        List<Object> spec = new ArrayList<>(), type = new ArrayList<>(), products = new ArrayList<>(), pictures = new ArrayList<>(), ranks = new ArrayList<>();
        for (State.SpecGroup sg : g.specs) {
            type.add(m("cla", sg.name));
            for (State.Spec v : sg.values)
                spec.add(m("id", v.id, "type", sg.name, "label", v.label, "price", f(v.price), "img", v.img, "product_number", "" + v.stock));
        }
        for (State.Product p : g.products) products.add(m("goods_attr", p.attr, "product_number", p.number));
        for (String p : g.pictures) pictures.add(q.url(p));
        // every rank, in the order the app reads them by position; a rank without its own price pays the shop price
        for (String r : State.RANKS) ranks.add(m("rank_name", r, "price", f(g.rank_prices.getOrDefault(r, g.shop_price))));
        Map<String, Object> goods = m("goods_id", g.goods_id, "goods_sn", g.goods_sn, "goods_name", g.goods_name, "goods_brief", g.goods_brief,
                "goods_thumb", g.goods_thumb, "goods_number", "" + g.goods_number, "shop_price", f(g.shop_price), "shop_price_formated", f(g.shop_price),
                "user_prices", f(MemberRows.price(g, level)), "market_price", f(g.market_price), "sales_count", "" + g.sales_count,
                "suppliers_name", g.suppliers_name, "share_url", q.url("wap/goods.php?id=" + g.goods_id), "level", level,
                "is_collect", u != null && u.collect.contains(g.goods_id) ? "1" : "0", "kefu", q.s.kefu, "specification", spec, "type", type, "products", products);
        Map<String, Object> out = m("goods", goods, "pictures", pictures);
        if (!level.equals("注册用户")) out.put("rank_prices", ranks);
        return out;
    }

    /** Home blocks with image paths made full URLs, and adv values too. */
    static List<Map<String, Object>> blocks(Req q, List<Map<String, Object>> l) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : l) {
            Map<String, Object> c = new LinkedHashMap<>(b);
            for (String k : new String[]{"img", "left_img", "right_img", "banner"}) if (c.get(k) instanceof String) c.put(k, q.url((String) c.get(k)));
            if ("adv".equals(c.get("type"))) c.put("value", q.url((String) c.get("value")));
            out.add(c);
        }
        return out;
    }

    static Object home(Req q) {
        State.Home h = q.s.home;
        List<Object> youxuan = new ArrayList<>(), danpin = new ArrayList<>();
        for (String id : h.youxuan) {
            Goods g = q.s.goods(id);
            youxuan.add(m("img", q.url(g.goods_thumb), "goods_name", g.goods_name, "shop_price", f(g.shop_price), "goods_id", g.goods_id));
        }
        for (Object id : (List<?>) h.danpin.get("goods")) {
            Goods g = q.s.goods((String) id);
            danpin.add(m("goods_thumb", q.url(g.goods_thumb), "shop_price", f(g.shop_price), "goods_id", g.goods_id));
        }
        return m("navigation", blocks(q, h.navigation), "ad_img", blocks(q, h.ad_img), "menu", blocks(q, h.menu), "four_banner", blocks(q, h.four_banner),
                "bottom_banner", blocks(q, h.bottom_banner), "youxuan", youxuan,
                "danpin", m("banner", q.url((String) h.danpin.get("banner")), "value", q.url((String) h.danpin.get("value")), "title", h.danpin.get("title"), "goods_list", danpin),
                "act_img", blocks(q, h.act_img));
    }

    /** The older home layout (app_index_new_v2.php, app_index_new.php), from the same data; goods_img, img2 and the cat adv img relative (the app prefixes the root). */
    static Object oldHome(Req q) {
        State.Home h = q.s.home;
        List<Object> xinpin = new ArrayList<>(), remen = new ArrayList<>(), miaosha = new ArrayList<>(), mrxp = new ArrayList<>(), cats = new ArrayList<>();
        for (Goods g : q.s.goods) {
            if (!g.on_sale) continue;
            xinpin.add(m("goods_id", g.goods_id, "goods_name", g.goods_name, "shop_price", f(g.shop_price), "sales_count", "" + g.sales_count, "goods_img", g.goods_thumb));
            if (g.best) remen.add(m("goods_img", g.goods_thumb, "goods_name", g.goods_name, "sales_count", "" + g.sales_count));
            miaosha.add(m("text", g.goods_name + " 限时￥" + f(g.shop_price), "value", g.goods_id));
            mrxp.add(m("img2", g.goods_thumb, "value", g.goods_id));
        }
        for (Category c : q.s.categories) {
            List<Object> gl = new ArrayList<>();
            for (Map<String, Object> g : items(q.s.goods, tree(q.s, c.id)))
                gl.add(m("goods_id", g.get("goods_id"), "goods_thumb", g.get("goods_thumb"), "shop_price", g.get("shop_price")));
            // a "cat" value is read as the category's place in the list (tab 分类 selects that row)
            cats.add(m("name", c.name, "adv", m("img", c.banner, "type", "cat", "value", "" + q.s.categories.indexOf(c)), "goods_list", gl));
        }
        List<Map<String, Object>> ads = blocks(q, h.ad_img);
        return m("xinpin", xinpin, "remen", remen, "img", m("adv_img", ads, "miaosha_img", miaosha, "mrxp_img", mrxp),
                "pinpai", m("adv_img", ads, "four_img", blocks(q, h.four_banner)), "cat", cats);
    }
}
