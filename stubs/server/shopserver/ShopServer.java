package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Stand-in shop server for tests and the start driver: serves the app's /wap/app_*.php calls from an in-memory State, and the WeChat sign-in service's code exchange. */
public class ShopServer {
    public static final String SALT = "SIGN_SALT_PLACEHOLDER";
    /** Paths whose errmsg the app parses with Gson as object/list: their errors carry a null errmsg. */
    static final Set<String> GSON_PATHS = Set.of("app_index_nav", "app_index_new_v4", "app_index_getgoods", "app_swich_cate", "app_category");
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    public interface Row { Object run(Req q); }

    /** Thrown by a row to answer {"errcode": code, "errmsg": msg}. */
    public static class Reply extends RuntimeException {
        public final int code;
        public final Object msg;
        public Reply(int code, Object msg) { super(code + " " + msg, null, false, false); this.code = code; this.msg = msg; }
    }

    /** Thrown by a row to answer this text as the whole body, not JSON (a broken reply). */
    public static class RawReply extends RuntimeException {
        final String body;
        public RawReply(String body) { super(body, null, false, false); this.body = body; }
    }

    /** One call: its form fields, the state and the server root (for full URLs). */
    public static class Req {
        public final State s;
        public final Map<String, String> p;
        final String base;
        Req(State s, Map<String, String> p, String base) { this.s = s; this.p = p; this.base = base; }
        public String p(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        public int num(String k, int def) { try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return def; } }
        /** The logged-in user (username + token), else 2003. */
        public State.User user() {
            String owner = s.tokens.get(p("token"));
            State.User u = owner == null ? null : s.user(owner);
            if (u == null || (!p("username").isEmpty() && !p("username").equals(owner))) throw new Reply(2003, "登录超时，请重新登录");
            return u;
        }
        /** The user when a token is sent, null when logged out. */
        public State.User userOpt() { return p("token").isEmpty() ? null : user(); }
        /** Full URL for a path relative to the server root. */
        public String url(String rel) { return rel == null || rel.isEmpty() || rel.startsWith("http") ? rel : base + "/" + rel; }
        /** The start/limit page of a list. */
        public <T> List<T> page(List<T> all, int defLimit) {
            int start = Math.max(0, num("start", 0)), limit = Math.max(0, num("limit", defLimit));
            return start >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(start, Math.min(all.size(), start + limit)));
        }
    }

    public final State state;
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Row> rows = new HashMap<>();
    private final HttpServer http;

    private ShopServer(State state, HttpServer http) {
        this.state = state;
        this.http = http;
        AccountRows.add(this);
        OrderRows.add(this);
        MemberRows.add(this);
        GoodsRows.add(this);
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the seed data. */
    public static ShopServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ShopServer s = new ShopServer(State.load(), http);
            http.createContext("/", s::handle);
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public State data() { return state; }

    /** Registers a row: path without ".php" (e.g. "app_user"), act/step/action word ("" = calls without one). */
    public void on(String path, String word, Row row) { rows.put(path + "/" + word, row); }

    public static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The sign the app sends for this time. */
    public static String sign(String time) { return md5(Long.parseLong(time) * 4 + SALT); }

    static boolean signOk(String time, String sign) {
        try { return sign != null && sign.equals(sign(time)); } catch (RuntimeException e) { return false; }
    }

    static String f(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The answer object for one call of /wap/NAME.php. */
    public Map<String, Object> answer(String name, Map<String, String> p, String base) {
        synchronized (state) {
            try {
                if (!name.equals("app_update") && !signOk(p.get("time"), p.get("sign"))) throw new Reply(1001, "签名错误，请刷新重试");
                String word = "";
                for (String k : new String[]{"act", "step", "action"}) if (p.get(k) != null && !p.get(k).isEmpty()) { word = p.get(k); break; }
                Row r = rows.containsKey(name + "/" + word) ? rows.get(name + "/" + word) : rows.get(name + "/");
                if (r == null) throw new Reply(1000, "未知的请求：" + name + " " + word);
                return m("errcode", 1, "errmsg", r.run(new Req(state, p, base)));
            } catch (RawReply e) {
                throw e;
            } catch (Reply e) {
                return m("errcode", e.code, "errmsg", GSON_PATHS.contains(name) ? null : e.msg);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return m("errcode", 1001, "errmsg", GSON_PATHS.contains(name) ? null : "服务器错误：" + e);
            }
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            form(x.getRequestURI().getRawQuery(), p);
            form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String host = x.getRequestHeaders().getFirst("Host");
            byte[] out;
            String type;
            int status = 200;
            if (path.matches("/wap/app_\\w+\\.php")) {
                String body;
                try {
                    body = gson.toJson(answer(path.substring(5, path.length() - 4), p, host == null ? url() : "http://" + host));
                } catch (RawReply e) {
                    body = e.body;
                }
                out = body.getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else if (path.equals("/sns/oauth2/access_token")) {
                synchronized (state) {
                    out = gson.toJson(AccountRows.wxOpenid(state, p)).getBytes(StandardCharsets.UTF_8);
                }
                type = "application/json; charset=utf-8";
            } else if (path.matches(".*\\.(png|jpg|jpeg|gif)")) {
                // Every image path gets the same built-in PNG bytes labelled image/png, even .jpg
                // or .gif paths, where a real web server would send the stored file with its own
                // type.
                out = PNG;
                type = "image/png";
            } else if (path.endsWith(".apk")) {
                // Every .apk path gets the same short text body rather than a package file.
                out = "stand-in apk".getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            } else if (path.endsWith(".php")) {
                // Any other .php path gets a bare page showing only its own path.
                out = ("<html><body><h3>" + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
                status = 404;
            }
            x.getResponseHeaders().add("Content-Type", type);
            x.sendResponseHeaders(status, out.length);
            try (OutputStream os = x.getResponseBody()) {
                os.write(out);
            }
        } finally {
            x.close();
        }
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server at " + s.url());
    }
}
