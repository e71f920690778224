package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.arnx.jsonic.JSON;

/**
 * The Ixsanix portal of the stand-in server (develop environment, not a real service): its mobile
 * API (mobileapi.dev-a.example: Config.Get, User.St, User.Login, User.AutoLogin), its web pages
 * (www.dev-a.example: the login page the browser opens, the gold store, the update file) and its
 * social API (osapi.dev-a.example), which serves the same data as SocialApi in the Ixsanix JSON
 * shape (snake_case names, dates as yyyy-MM-dd). Payment pages close through the "ixsanix" bridge.
 */
final class Portal {

    static final String API_HOST = "mobileapi.dev-a.example";
    static final String WEB_HOST = "www.dev-a.example";
    static final String SOCIAL_HOST = "osapi.dev-a.example";
    static final String UPDATE_URL = "https://" + WEB_HOST + "/download/escalationheroines.apk";

    /**
     * The apps: app id -> {consumer_secret (which also keys the login result), code, description,
     * update_url, is_force_update, is_adult, is_maintenance, maintenance_message}.
     */
    private final Map<String, Map<String, Object>> apps = new HashMap<>();
    /** Members: e-mail -> {password, user_id, st}. */
    private final Map<String, Map<String, String>> members = new HashMap<>();
    /** Auto-login tokens it issued -> e-mail. */
    private final Map<String, String> autoLoginTokens = new HashMap<>();
    private final Map<String, String> tokens;
    private final SocialApi social;

    /**
     * Seeds one app and one member on every construction, so each new server starts from the same
     * fixed data, held only in memory.
     */
    Portal(Map<String, String> tokens, SocialApi social) {
        this.tokens = tokens;
        this.social = social;
        Map<String, Object> app = StandInServer.single("consumer_secret", "escalationheroines_consumer_secret_0123456789");
        app.put("code", 2);
        app.put("description", "Version 2: new stages.");
        app.put("update_url", UPDATE_URL);
        app.put("is_force_update", 0);
        app.put("is_adult", 0);
        app.put("is_maintenance", 0);
        app.put("maintenance_message", "");
        apps.put("escalationheroines", app);
        Map<String, String> member = new HashMap<>();
        member.put("password", "secret");
        member.put("user_id", "10001");
        members.put("player@example.com", member);
    }

    /** Answers the request if it is the portal's; false otherwise. */
    boolean serve(HttpExchange ex, String host, String path, String body) throws Exception {
        if (host.equals(API_HOST)) {
            Map<String, Object> request = JSON.decode(body);
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) request.get("params");
            StandInServer.send(ex, 200, "application/json", JSON.encode(command((String) request.get("command"), params)));
        } else if (host.equals(WEB_HOST) && path.equals("/login/") && ex.getRequestMethod().equals("GET")) {
            Map<String, String> query = SocialApi.query(ex.getRequestURI().getRawQuery());
            StandInServer.send(ex, 200, "text/html", "<html><body><form method=\"post\" action=\"/login/\">"
                    + "<input type=\"hidden\" name=\"scheme\" value=\"" + query.get("scheme") + "\">"
                    + "<input type=\"hidden\" name=\"appId\" value=\"" + query.get("appId") + "\">"
                    + "<input name=\"email\"><input name=\"password\" type=\"password\"><button>Login</button></form></body></html>");
        } else if (host.equals(WEB_HOST) && path.equals("/login/")) {
            Map<String, String> form = StandInServer.form(body);
            Map<String, Object> reply = login(form.get("email"), form.get("password"));
            if (!"ok".equals(reply.get("code"))) {
                StandInServer.send(ex, 200, "text/html", "<html><body>" + reply.get("error_message") + "</body></html>");
                return true;
            }
            ex.getResponseHeaders().set("Location", "intent://login#Intent;scheme=" + form.get("scheme")
                    + ";S.loginResult=" + URLEncoder.encode(encrypt(JSON.encode(reply), (String) apps.get(form.get("appId")).get("consumer_secret")), "UTF-8") + ";end");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        } else if (host.equals(WEB_HOST) && path.equals("/download/escalationheroines.apk")) {
            // The update file is 64 KiB of a repeating byte pattern, not an installable package.
            // With the query "chunked", the length 0 makes HttpServer send it with chunked
            // transfer encoding.
            byte[] apk = new byte[64 * 1024];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) i;
            }
            ex.sendResponseHeaders(200, "chunked".equals(ex.getRequestURI().getQuery()) ? 0 : apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        } else if (host.equals(WEB_HOST) && path.startsWith("/payment/")) {
            StandInServer.send(ex, 200, "text/html", StandInServer.webPage(path, "ixsanix"));
        } else if (host.equals(WEB_HOST)) {
            StandInServer.send(ex, 200, "text/html", "<html><body><h1>" + path + "</h1></body></html>");
        } else if (host.equals(SOCIAL_HOST)) {
            Map<String, String> query = SocialApi.query(ex.getRequestURI().getRawQuery());
            Object reply = path.equals("/gadgets/makeRequest") ? social.makeRequest(query)
                    : social.serve(ex.getRequestMethod(), path.substring("/social_android/rest/".length()), query,
                            body.isEmpty() ? body : JSON.encode(shape(JSON.decode(body), false)),
                            tokens.get(SocialApi.token(ex.getRequestHeaders().getFirst("Authorization"))));
            if (reply == null) {
                StandInServer.send(ex, 404, "text/plain", "not found");
            } else {
                StandInServer.send(ex, 200, "application/json", JSON.encode(shape(reply, true)));
            }
        } else {
            return false;
        }
        return true;
    }

    private Map<String, Object> command(String command, Map<String, Object> params) {
        Map<String, Object> result = new LinkedHashMap<>();
        if ("Config.Get".equals(command)) {
            Map<String, Object> app = apps.get(String.valueOf(params.get("app_id")));
            if (app == null) {
                return StandInServer.ng(101, "Unknown app " + params.get("app_id"));
            }
            Map<String, Object> maintenance = StandInServer.single("is_maintenance", app.get("is_maintenance"));
            maintenance.put("message", app.get("maintenance_message"));
            result.put("maintenance", maintenance);
            Map<String, Object> version = StandInServer.single("code", app.get("code"));
            version.put("description", app.get("description"));
            version.put("is_force_update", app.get("is_force_update"));
            version.put("update_url", app.get("update_url"));
            result.put("version", version);
            result.put("is_adult", app.get("is_adult"));
            return StandInServer.ok(result);
        }
        if ("User.St".equals(command)) {
            for (Map<String, String> member : members.values()) {
                if (member.get("user_id").equals(String.valueOf(params.get("user_id")))) {
                    // Each User.St call draws a new random st and overwrites the member's old one.
                    // The caller is not checked beyond the user id.
                    member.put("st", UUID.randomUUID().toString());
                    return StandInServer.ok(StandInServer.single("st", member.get("st")));
                }
            }
            return StandInServer.ng(102, "Unknown user " + params.get("user_id"));
        }
        if ("User.Login".equals(command)) {
            return login(String.valueOf(params.get("email")), String.valueOf(params.get("password")));
        }
        if ("User.AutoLogin".equals(command)) {
            // Each auto-login token works once, because remove drops it as it is used. A second
            // User.AutoLogin with the same token gets error 103.
            String email = autoLoginTokens.remove(String.valueOf(params.get("autologin_token")));
            return email == null ? StandInServer.ng(103, "The auto-login token has expired.") : signIn(email);
        }
        return StandInServer.ng(1000, "Unknown command " + command);
    }

    /** Checks the member's password, then signs in: new session, tokens and auto-login token. */
    private Map<String, Object> login(String email, String password) {
        Map<String, String> member = members.get(email);
        if (member == null || !member.get("password").equals(password)) {
            return StandInServer.ng(100, "Login Failed");
        }
        return signIn(email);
    }

    private Map<String, Object> signIn(String email) {
        String userId = members.get(email).get("user_id");
        Map<String, Object> result = new LinkedHashMap<>();
        // The session id, oauth_token_secret and both mobileapi tokens are random UUIDs that
        // nothing in this class reads back. Only the oauth_token, stored in the shared tokens map,
        // and the auto-login token are looked up later.
        result.put("session_id", UUID.randomUUID().toString());
        String autoLoginToken = UUID.randomUUID().toString();
        autoLoginTokens.put(autoLoginToken, email);
        result.put("autologin_token", autoLoginToken);
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        result.put("oauth_token", token);
        result.put("oauth_token_secret", UUID.randomUUID().toString());
        result.put("user_id", userId);
        result.put("login_id", email);
        result.put("mobileapi_access_token", UUID.randomUUID().toString());
        result.put("mobileapi_refresh_token", UUID.randomUUID().toString());
        return StandInServer.ok(result);
    }

    /** AES (ECB, PKCS5) under the secret's first 16 characters, in Base64: how the app decrypts the login result. */
    static String encrypt(String text, String secret) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret.substring(0, 16).getBytes("UTF-8"), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
    }

    private static final Map<String, String> RENAMED = new HashMap<>();

    static {
        RENAMED.put("ignorelistId", "target_id");
        RENAMED.put("hasApp", "app");
        RENAMED.put("ctime", "created_time");
        RENAMED.put("mtime", "modified_time");
        RENAMED.put("totalResults", "totalResults");
        RENAMED.put("itemsPerPage", "itemsPerPage");
        RENAMED.put("startIndex", "startIndex");
    }

    /**
     * Converts between SocialApi's names and the Ixsanix ones: out (toIxsanix) to snake_case (the
     * paging totals keep their names), payment pages on the portal's host, with
     * times as dates and addresses always a list; in, snake_case to camelCase.
     */
    @SuppressWarnings("unchecked")
    static Object shape(Object value, boolean toIxsanix) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(shape(item, toIxsanix));
            }
            return list;
        }
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = (Map<String, Object>) value;
        Map<String, Object> shaped = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String key = e.getKey();
            Object item = shape(e.getValue(), toIxsanix);
            if (!toIxsanix) {
                StringBuilder camel = new StringBuilder();
                for (String part : key.split("_")) {
                    camel.append(camel.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
                }
                key = camel.toString();
            } else {
                if (key.equals("id") && map.containsKey("ignorelistId")) {
                    key = "owner_id";
                }
                if (key.equals("addresses") && item instanceof Map) {
                    List<Object> addresses = new ArrayList<>();
                    addresses.add(item);
                    item = addresses;
                }
                if (key.endsWith("time") || key.endsWith("Time")) {
                    item = new SimpleDateFormat("yyyy-MM-dd").format(new Date(((Number) item).longValue()));
                }
                if (key.equals("transactionUrl")) {
                    item = ((String) item).replace("www.games.example", WEB_HOST);
                }
                key = RENAMED.containsKey(key) ? RENAMED.get(key) : key.replaceAll("([A-Z])", "_$1").toLowerCase();
            }
            shaped.put(key, item);
        }
        return shaped;
    }
}
