// Stand-in for the app's backend servers: one loopback HTTP server over one in-memory store, plus test hooks.
package backend;

import com.duowan.huakui.HZLIVE.PromotionItem;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static HttpServer server;
    private static int port;

    /** Starts the server once on 127.0.0.1 and a free port; returns the port. */
    public static synchronized int start() {
        if (server != null) return port;
        try {
            final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", BackendServer::handle);
            Thread t = new Thread(s::start); // the dispatcher thread inherits daemon from its starter
            t.setDaemon(true);
            t.start();
            t.join();
            port = s.getAddress().getPort();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return port;
    }

    public static int getPort() {
        return port;
    }

    static String base() {
        return "http://127.0.0.1:" + port;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("http".equals(ex.getRequestURI().getScheme()) && (path.equals("/upload") || path.equals("/version.php"))) {
                send(ex, 403, "text/plain", new byte[0]); // these hosts answer over TLS only, through Tunnel
            } else if (post && path.equals("/wup")) {
                send(ex, 200, "application/octet-stream", Wup.handle(body));
            } else if (post && path.startsWith("/udb/")) {
                send(ex, 200, "application/json; charset=utf-8", Udb.handle(path.substring(5), body));
            } else if (post && (path.equals("/upload") || path.equals("/logupload"))) {
                send(ex, 200, "application/json; charset=utf-8", Media.upload(path.equals("/upload"), type, body));
            } else if (post) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                Media.get(ex, path, q);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    /** Test hook: creates a phone account (no profile yet, so WUP login answers -104); its uid, token and credit. */
    public static Store.Account createAccount(String mobile, String password) {
        synchronized (Store.class) {
            return Store.s.newAccount(mobile, Store.sha1(password), null);
        }
    }

    /** Test hook: creates or updates uid's profile with a nickname and iType (1 user, 2 anchor); returns a copy. */
    public static UserProfile setProfile(long uid, String nick, int type) {
        synchronized (Store.class) {
            UserBase in = new UserBase();
            in.sNickName = nick;
            in.iType = type;
            Store.s.merge(uid, in);
            return Store.s.profile(uid);
        }
    }

    /** Test hook: the last SMS code "sent" to this phone, or null. */
    public static String smsCode(String mobile) {
        synchronized (Store.class) {
            return Store.s.sms.get(mobile);
        }
    }

    /** Test hook: adds HP (花牌) to a user's balance. */
    public static void giveHP(long uid, int hp) {
        synchronized (Store.class) {
            Store.s.accounts.get(uid).hp += hp;
        }
    }

    /** Test hook: marks an order (sAppOrderId) paid; getPayStatus then answers 0. The balance is not credited. */
    public static boolean markOrderPaid(String appOrderId) {
        synchronized (Store.class) {
            for (Store.Order o : Store.s.orders) {
                if (o.appOrderId.equals(appOrderId) && o.status != 0) {
                    o.status = 0;
                    return true;
                }
            }
            return false;
        }
    }

    /** Test hook: the sAppOrderId of a user's latest order, or null. */
    public static String lastOrder(long uid) {
        synchronized (Store.class) {
            String id = null;
            for (Store.Order o : Store.s.orders) if (o.uid == uid) id = o.appOrderId;
            return id;
        }
    }

    /** Test hook: a copy of a user's profile with its follow counts, or null. */
    public static UserProfile profile(long uid) {
        synchronized (Store.class) {
            return Store.s.profile(uid);
        }
    }

    /** Test hook: a user's account (balances hp and hb, token, credit), or null. */
    public static Store.Account account(long uid) {
        synchronized (Store.class) {
            return Store.s.accounts.get(uid);
        }
    }

    /** Test hook: the version the version check announces as the newest (code -1: the caller's own). */
    public static void setLatestVersion(int code, String name) {
        synchronized (Store.class) {
            Store.s.latestCode = code;
            Store.s.latestName = name;
        }
    }

    /** Test hook: a promotion card that getLiveList puts before the first page's lives (null url: none). */
    public static void setPromotion(String title, String url) {
        synchronized (Store.class) {
            Store.s.promotion = url == null ? null : new PromotionItem(title, "", "", url);
        }
    }
}
