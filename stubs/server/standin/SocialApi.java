package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.arnx.jsonic.JSON;

/**
 * The social API of the stand-in server (part of it, not a real service): people, ignore lists,
 * payments, user texts, thumbnails, activities, messages and makeRequest, held in memory as the
 * requests create and read them. "@me" is the user whose oauth_token (issued by User.Check) signs
 * the request, or the app itself ("@app") for a request signed with the consumer key only. Replies are {"entry": ..., "totalResults", "itemsPerPage", "startIndex"}.
 */
final class SocialApi {

    final Map<String, Map<String, Object>> people = new LinkedHashMap<>();
    final Map<String, List<String>> friends = new LinkedHashMap<>();
    final Map<String, List<String>> ignorelists = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> payments = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> userTexts = new LinkedHashMap<>();
    final List<Map<String, Object>> activities = new ArrayList<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    private int nextId = 1;

    /**
     * People, friends and ignore lists are fixed here. Only payments, texts, activities and
     * messages grow as requests arrive, and all of it lives in memory for the life of the process.
     */
    SocialApi() {
        person("10001", "member", true);
        person("10002", "guest", true);
        person("10003", "friend", true);
        person("10004", "quiet friend", false);
        friends.put("10001", new ArrayList<>(java.util.Arrays.asList("10003", "10004")));
        ignorelists.put("10001", new ArrayList<>(java.util.Arrays.asList("10002")));
    }

    private void person(String id, String nickname, boolean hasApp) {
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("id", id);
        person.put("nickname", nickname);
        person.put("displayName", nickname);
        person.put("hasApp", hasApp);
        person.put("grade", "10002".equals(id) ? "1" : "2");
        person.put("addresses", StandInServer.single("formatted", "Tokyo"));
        person.put("thumbnailUrl", "https://www.games.example/thumbnail/" + id + "/normal.png");
        people.put(id, person);
    }

    /**
     * @param path the path under the social endpoint, e.g. "people/@me/@self"
     * @return the reply, or null for 404
     */
    Object serve(String method, String path, Map<String, String> query, String body, String requestor) throws IOException {
        String[] p = path.split("/");
        for (int i = 1; i < p.length; i++) {
            if (p[i].equals("@me")) {
                p[i] = requestor != null ? requestor : "@app";
            }
        }
        switch (p[0]) {
        case "people": {
            List<Object> entry = new ArrayList<>();
            List<String> ids = p[2].equals("@self") ? java.util.Collections.singletonList(p[1]) : friends.getOrDefault(p[1], new ArrayList<>());
            for (String id : ids) {
                Map<String, Object> person = people.get(id);
                boolean onlyWithApp = "hasApp".equals(query.get("filterBy")) && "true".equals(query.get("filterValue"));
                if (person != null && (p.length < 4 || p[3].equals(id)) && (!onlyWithApp || Boolean.TRUE.equals(person.get("hasApp")))) {
                    entry.add(person);
                }
            }
            return page(entry, query, p.length > 3 || p[2].equals("@self"));
        }
        case "ignorelist": {
            List<Object> entry = new ArrayList<>();
            for (String id : ignorelists.getOrDefault(p[1], new ArrayList<>())) {
                if (p.length < 4 || p[3].equals(id)) {
                    Map<String, Object> item = StandInServer.single("id", p[1]);
                    item.put("ignorelistId", id);
                    entry.add(item);
                }
            }
            return page(entry, query, false);
        }
        case "payment":
            if (method.equals("POST")) {
                Map<String, Object> payment = JSON.decode(body);
                // Payments, texts, activities and messages draw ids from one counter, so ids are
                // unique across all four. A payment's status is set to 1 on creation, and nothing
                // in this class changes it.
                String id = String.valueOf(nextId++);
                payment.put("paymentId", id);
                payment.put("appId", p[3]);
                payment.put("userId", p[1]);
                payment.put("status", 1);
                payment.put("transactionUrl", "https://www.games.example/payment/" + id + "/");
                payment.put("orderedTime", System.currentTimeMillis());
                payments.put(id, payment);
                return page(list(payment), query, true);
            }
            Map<String, Object> payment = payments.get(p[4]);
            return payment == null || !p[1].equals(payment.get("userId")) ? null : page(list(payment), query, true);
        case "inspection":
            return inspection(method, p, query, body, requestor);
        case "thumbnail": {
            List<Object> entry = new ArrayList<>();
            for (String id : p[2].split(",")) {
                if (people.containsKey(id)) {
                    Map<String, Object> thumbnail = StandInServer.single("id", id);
                    thumbnail.put("thumbnailUrl", "https://www.games.example/thumbnail/" + id + "/" + query.getOrDefault("size", "normal") + ".png");
                    entry.add(thumbnail);
                }
            }
            return page(entry, query, false);
        }
        case "activities":
        case "messages": {
            Map<String, Object> posted = JSON.decode(body);
            posted.put("id", String.valueOf(nextId++));
            posted.put("userId", p[1]);
            (p[0].equals("activities") ? activities : messages).add(posted);
            return page(list(posted), query, true);
        }
        default:
            return null;
        }
    }

    private Object inspection(String method, String[] p, Map<String, String> query, String body, String requestor) {
        if (method.equals("POST")) {
            Map<String, Object> text = new LinkedHashMap<>();
            text.put("textId", String.valueOf(nextId++));
            text.put("appId", p[1]);
            text.put("authorId", requestor);
            text.put("ownerId", requestor);
            text.put("data", JSON.<Map<String, Object>>decode(body).get("data"));
            text.put("status", 1);
            text.put("ctime", System.currentTimeMillis());
            text.put("mtime", text.get("ctime"));
            userTexts.put((String) text.get("textId"), text);
            return page(list(text), query, false);
        }
        Map<String, Object> text = p.length > 2 ? userTexts.get(p[2]) : null;
        if (text == null) {
            return null;
        }
        if (method.equals("PUT")) {
            text.put("data", JSON.<Map<String, Object>>decode(body).get("data"));
            text.put("mtime", System.currentTimeMillis());
        } else if (method.equals("DELETE")) {
            text.put("status", 2);
        }
        return page(list(text), query, false);
    }

    /** gadgets/makeRequest: fetches the url (on this machine) by POST with postData, answers its status and body. */
    Object makeRequest(Map<String, String> query) throws IOException {
        // Fetches whatever url it is given and adds no OAuth signing. For POST, the headers
        // parameter is used as it stands as the Content-Type.
        HttpURLConnection conn = (HttpURLConnection) new URL(query.get("url")).openConnection();
        conn.setRequestMethod(query.getOrDefault("httpMethod", "GET"));
        String postData = query.getOrDefault("postData", "");
        if (conn.getRequestMethod().equals("POST")) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", query.get("headers"));
            conn.getOutputStream().write(postData.getBytes("UTF-8"));
        }
        int rc = conn.getResponseCode();
        InputStream in = rc < 400 ? conn.getInputStream() : conn.getErrorStream();
        Map<String, Object> reply = StandInServer.single("rc", rc);
        reply.put("body", in == null ? "" : new String(StandInServer.readAll(in), "UTF-8"));
        return reply;
    }

    private static List<Object> list(Object item) {
        List<Object> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    /** One entry as an object when single, else a page of the list as startIndex and count ask. */
    private static Map<String, Object> page(List<Object> all, Map<String, String> query, boolean single) {
        int start = Integer.parseInt(query.getOrDefault("startIndex", "0"));
        int count = Integer.parseInt(query.getOrDefault("count", String.valueOf(all.size())));
        List<Object> entry = all.subList(Math.min(start, all.size()), Math.min(start + count, all.size()));
        Map<String, Object> reply = StandInServer.single("entry", single && entry.size() == 1 ? entry.get(0) : entry);
        reply.put("totalResults", all.size());
        reply.put("itemsPerPage", entry.size());
        reply.put("startIndex", start);
        return reply;
    }

    static Map<String, String> query(String rawQuery) throws IOException {
        return StandInServer.form(rawQuery == null ? "" : rawQuery);
    }

    /** The oauth_token of an Authorization: OAuth header, or null. */
    static String token(String authorization) throws IOException {
        Matcher m = Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(authorization == null ? "" : authorization);
        return m.find() ? URLDecoder.decode(m.group(1), "UTF-8") : null;
    }
}
