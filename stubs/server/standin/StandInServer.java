package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import net.arnx.jsonic.JSON;

/**
 * Stand-in for the platform's servers, for tests and the start command only: one process on
 * 127.0.0.1:443 (https, key from target/standin.p12) and :80, reached through the hosts file
 * stubs/hosts. It answers each command from the data it holds and the tokens it issued; it checks
 * no signature.
 */
public final class StandInServer {

    public static final String SOCIAL_HOST = "osapi.games.example";

    /** Sandbox members: login id -> {password, grade, unique_id, secure_id}. */
    final Map<String, Map<String, String>> sandboxMembers = new HashMap<>();
    /** Users by exploit (unique) id: -> {user_id, st}. */
    final Map<String, Map<String, String>> users = new HashMap<>();
    /** Issued tokens: oauth_token -> user_id. */
    final Map<String, String> tokens = new HashMap<>();
    final SocialApi social = new SocialApi();
    final Portal portal = new Portal(tokens, social);
    /** Tracking events the collector received, and page views the log host received. */
    final List<Object> events = new ArrayList<>();
    final List<Object> pageViews = new ArrayList<>();
    /** App versions: app id -> {version, current_version, redirect_url, message}. */
    final Map<String, Map<String, Object>> versions = new HashMap<>();

    private final Set<String> syncedInstallations = new HashSet<>();
    /** The store's free apps: app_type 0 Android, 1 browser; adult "1" or "0". */
    final List<Map<String, Object>> storeApps = new ArrayList<>();

    private static StandInServer running;

    /**
     * Starts at most once per class loader, because later calls return at once. If ports 443 and
     * 80 are already bound by another class loader's server, this loader still keeps its own
     * server object, but that object's data is separate from the one that answers requests.
     */
    public static synchronized void start() throws Exception {
        if (running != null) {
            return;
        }
        StandInServer server = new StandInServer();
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", server::serve);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            http.createContext("/", server::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        } catch (BindException alreadyRunning) {
            // another class loader of this JVM started it
        }
        running = server;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /**
     * The sandbox members, users, version and store apps are fixed seed data, rebuilt the same way
     * by every new server.
     */
    StandInServer() {
        addSandboxMember("member@example.com", "password", "2", "exploit-member-1", "secure-member-1");
        addSandboxMember("guest@example.com", "guestpass", "1", "exploit-guest-1", "secure-guest-1");
        users.put("exploit-member-1", user("10001"));
        users.put("exploit-guest-1", user("10002"));
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("version", 2);
        version.put("current_version", "1.1.0");
        version.put("redirect_url", "https://www.games.example/app/escalationheroines/");
        version.put("message", "A new version is available.");
        versions.put("escalationheroines", version);
        storeApp("escalationheroines_sandbox", "0", "0", "0", "This game");
        storeApp("browser_quest", "1", "0", "1", "Browser Quest");
        storeApp("star_knights", "0", "0", "1", "Star Knights");
        storeApp("puzzle_garden", "0", "0", "0", "Puzzle Garden");
        storeApp("night_cards", "0", "1", "1", "Night Cards");
    }

    private void storeApp(String appId, String appType, String adult, String isNew, String title) {
        Map<String, Object> app = single("app_id", appId);
        app.put("app_type", appType);
        app.put("adult", adult);
        app.put("is_new", isNew);
        app.put("title", title);
        app.put("image_url", "https://www.games.example/images/" + appId + ".png");
        storeApps.add(app);
    }

    private void addSandboxMember(String loginId, String password, String grade, String uniqueId, String secureId) {
        Map<String, String> member = new HashMap<>();
        member.put("password", password);
        member.put("grade", grade);
        member.put("unique_id", uniqueId);
        member.put("secure_id", secureId);
        sandboxMembers.put(loginId, member);
    }

    private static Map<String, String> user(String userId) {
        Map<String, String> user = new HashMap<>();
        user.put("user_id", userId);
        return user;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Object reply;
            // The portal is tried under the lock for every path except /gadgets/makeRequest.
            // makeRequest connects back to this server, and that nested request needs the lock on
            // another thread, so holding it here could deadlock.
            synchronized (this) {
                if (!path.equals("/gadgets/makeRequest") && portal.serve(ex, host, path, body)) {
                    return;
                }
            }
            if (host.equals(Portal.SOCIAL_HOST) && portal.serve(ex, host, path, body)) {
                return;
            }
            if (host.equals("www.games.example") && path.startsWith("/images/")) {
                sendImage(ex, path);
                return;
            }
            if (host.equals(SOCIAL_HOST) && path.equals("/gadgets/makeRequest")) {
                reply = social.makeRequest(SocialApi.query(ex.getRequestURI().getRawQuery()));
            } else {
                synchronized (this) {
                    reply = route(ex, host, path, body);
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "not found");
            } else if (reply instanceof String) {
                send(ex, 200, "text/html", (String) reply);
            } else {
                send(ex, 200, "application/json", JSON.encode(reply));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private Object route(HttpExchange ex, String host, String path, String body) throws Exception {
        if (path.startsWith("/service/freegame/-/app/") || (host.equals("sandbox-api.example") && path.equals("/sp/api/android/"))) {
            Map<String, Object> request = JSON.decode(body);
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) request.get("params");
            return platformCommand((String) request.get("command"), params);
        }
        if (host.equals(SOCIAL_HOST) && path.startsWith("/social/rest/")) {
            String requestor = tokens.get(SocialApi.token(ex.getRequestHeaders().getFirst("Authorization")));
            return social.serve(ex.getRequestMethod(), path.substring("/social/rest/".length()),
                    SocialApi.query(ex.getRequestURI().getRawQuery()), body, requestor);
        }
        if (host.equals("collector.example") && path.startsWith("/api/app/ev/")) {
            Map<String, Object> event = JSON.decode(body);
            event.put("path", path.substring("/api/app/ev".length()));
            events.add(event);
            // the browser sync is asked for once per installation, at its first boot
            boolean doSync = event.get("path").toString().contains("boot") && syncedInstallations.add(String.valueOf(event.get("uuid")));
            Map<String, Object> reply = single("id", "ev-" + events.size());
            reply.put("doSync", doSync);
            return reply;
        }
        if (host.equals("log-netgame.example") && path.equals("/freegame_app_access.php")) {
            pageViews.add(SocialApi.query(ex.getRequestURI().getRawQuery()));
            return single("ok", true);
        }
        if (host.equals("collector.example") && path.equals("/records")) {
            Map<String, Object> records = single("events", events);
            records.put("pageViews", pageViews);
            return records;
        }
        if (host.equals("www.games.example") && (path.startsWith("/webview/") || path.startsWith("/payment/"))) {
            return webPage(path, "dmm");
        }
        if (host.equals("www.games.example") && path.equals("/callback/echo")) {
            return StandInServer.single("received", form(body));
        }
        if (host.equals("www.service.example") && path.equals("/service/-/json/=/method=AndroidApp")) {
            Map<String, String> form = form(body);
            return androidApi(form.get("message"), JSON.<Map<String, Object>>decode(form.get("params")));
        }
        if (host.equals("api-host.example") && path.equals("/sp/api/android/")) {
            Map<String, String> form = form(body);
            return sandboxLogin(form.get("message"), JSON.<Map<String, Object>>decode(form.get("params")));
        }
        return null;
    }

    /** Config.Get, User.Check and User.St: {code, result} or {code:"ng", error_no, error_message}. */
    private Map<String, Object> platformCommand(String command, Map<String, Object> params) {
        Map<String, Object> result = new LinkedHashMap<>();
        if ("Config.Get".equals(command)) {
            result.put("mente", single("flag", 0));
            Map<String, Object> webview = new LinkedHashMap<>();
            Map<String, Object> title = new LinkedHashMap<>();
            for (String page : new String[] {"profile", "support", "inquiry", "setting", "invite", "point", "rule", "mygame", "notification", "community"}) {
                webview.put(page, "https://www.games.example/webview/" + page + "/");
                title.put(page, page.substring(0, 1).toUpperCase() + page.substring(1));
            }
            result.put("webview", webview);
            result.put("title", title);
            Map<String, Object> social = new LinkedHashMap<>();
            social.put("scheme", "https");
            social.put("host", SOCIAL_HOST);
            social.put("endpoint", "/social/rest");
            result.put("social_api", social);
            Map<String, Object> portal = new LinkedHashMap<>();
            portal.put("rule", "https://www.games.example/rule/");
            portal.put("community", "https://www.games.example/community/");
            result.put("portalapp", portal);
            result.put("site", "general");
            return ok(result);
        }
        // Every command other than Config.Get needs only a known exploit_id; no other credential
        // is checked.
        Map<String, String> user = users.get(String.valueOf(params.get("exploit_id")));
        if (user == null) {
            return ng(300, "exploit_id is unknown.");
        }
        // User.Check maps a new oauth_token to the user id. SocialApi and the portal later resolve
        // "@me" through this map.
        if ("User.Check".equals(command)) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.get("user_id"));
            user.put("st", UUID.randomUUID().toString());
            result.put("user_id", user.get("user_id"));
            result.put("oauth_token", token);
            result.put("oauth_token_secret", UUID.randomUUID().toString());
            result.put("st", user.get("st"));
            return ok(result);
        }
        if ("User.St".equals(command)) {
            user.put("st", UUID.randomUUID().toString());
            return ok(single("st", user.get("st")));
        }
        return ng(100, "unknown command " + command);
    }

    /** Smartphone_Api_Version.GetVersion: {event, error, data}. */
    private Map<String, Object> androidApi(String message, Map<String, Object> params) {
        Map<String, Object> version = versions.get(String.valueOf(params.get("app_id")));
        if (!"Smartphone_Api_Version.GetVersion".equals(message) || version == null) {
            return event(false, 101, null);
        }
        return event(true, 0, version);
    }

    /** Auth.LoginSmartPhone: the member's ids and grade, or error 201; Store.GetHomeInfo: the recommended free apps. */
    private Map<String, Object> sandboxLogin(String message, Map<String, Object> params) {
        Map<String, String> member = sandboxMembers.get(String.valueOf(params.get("loginId")));
        if ("Store.GetHomeInfo".equals(message)) {
            List<Object> apps = new ArrayList<>();
            for (Map<String, Object> app : storeApps) {
                if (app.get("adult").equals(params.get("is_adult"))) {
                    apps.add(app);
                }
            }
            Map<String, Object> free = single("list", apps);
            free.put("key_visual_url", "https://www.games.example/images/key_visual.png");
            free.put("key_app", apps.isEmpty() ? null : apps.get(0));
            return event(true, 0, single("recommended_free", free));
        }
        if (!"Auth.LoginSmartPhone".equals(message)) {
            return event(false, 100, null);
        }
        if (member == null || !member.get("password").equals(params.get("password"))) {
            // A failed login answers error 201 with an empty url.
            return event(false, 201, single("url", ""));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("unique_id", member.get("unique_id"));
        data.put("secure_id", member.get("secure_id"));
        data.put("grade", member.get("grade"));
        return event(true, 0, data);
    }

    /** A web view page: its buttons close it through the screen's bridge ("dmm" or "ixsanix") with their answer. */
    static String webPage(String path, String bridge) {
        String paymentId = path.startsWith("/payment/") ? path.split("/")[2] : "";
        StringBuilder page = new StringBuilder("<html><body><h1>" + path + "</h1>");
        for (String code : new String[] {"ok", "cancel", "error"}) {
            page.append("<button onclick=\"").append(bridge).append(".execute('close', JSON.stringify({response_code: '").append(code)
                    .append("', payment_id: '").append(paymentId).append("'}))\">").append(code).append("</button>");
        }
        return page.append("</body></html>").toString();
    }

    static Map<String, Object> single(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    static Map<String, Object> ok(Map<String, Object> result) {
        Map<String, Object> reply = single("code", "ok");
        reply.put("result", result);
        return reply;
    }

    static Map<String, Object> ng(int errorNo, String message) {
        Map<String, Object> reply = single("code", "ng");
        reply.put("error_no", errorNo);
        reply.put("error_message", message);
        return reply;
    }

    private static Map<String, Object> event(boolean event, int error, Object data) {
        Map<String, Object> reply = single("event", event);
        reply.put("error", error);
        reply.put("data", data);
        return reply;
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** An image of the store: a solid colour that the name picks. */
    private static void sendImage(HttpExchange ex, String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The colour comes from the low 24 bits of the path's hash, so the same image path always
        // gives the same colour.
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
