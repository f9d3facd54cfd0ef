// StubBackend: a stand-in for the app's backend, for local runs and tests. An HTTPS server on
// 127.0.0.1 that answers the app's /api/v1 routes for every host (the Host header is ignored) from an
// in-memory state seeded from stubs/backend/seed.json. Run as a single-file source program:
//   java -cp target/stub-lib/json.jar stubs/backend/StubBackend.java [port] [data dir]
// The port defaults to 443, the data dir (seed.json, server.p12) to stubs/backend relative to the
// working directory (or the system property stub.dir).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.json.JSONArray;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubBackend {
    static final String JSON = "application/json; charset=utf-8";
    static final String IMAGE_URL = "https://www.sportsapp.example/images/users/";
    /** Users, events, bets and articles as seeded (and then changed), by id, in seed order. */
    static final Map<String, JSONObject> users = new LinkedHashMap<>(), events = new LinkedHashMap<>(),
            bets = new LinkedHashMap<>(), articles = new LinkedHashMap<>(), orders = new HashMap<>();
    /** Token -> user id; a user may hold several tokens. */
    static final Map<String, String> tokens = new HashMap<>();
    /** Image file name -> bytes, served under images/users/. */
    static final Map<String, byte[]> images = new HashMap<>();
    static int nextId = 100;

    /** A finished answer; thrown to leave a route early (errors), returned otherwise. */
    static class Answer extends RuntimeException {
        final int status;
        final byte[] body;
        final String type;

        Answer(int status, byte[] body, String type) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
            this.type = type;
        }

        Answer(int status, Object json) {
            this(status, json.toString().getBytes(UTF_8), JSON);
        }
    }

    static Answer err(int status, String message) {
        return new Answer(status, new JSONObject().put("message", message));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        Path dir = Path.of(args.length > 1 ? args[1] : System.getProperty("stub.dir", "stubs/backend"));
        JSONObject seed = new JSONObject(Files.readString(dir.resolve("seed.json")));
        for (Object o : seed.getJSONArray("users")) addUser((JSONObject) o);
        for (String k : new String[] {"events", "bets", "articles"}) {
            Map<String, JSONObject> into = k.equals("events") ? events : k.equals("bets") ? bets : articles;
            for (Object o : seed.getJSONArray(k)) into.put(((JSONObject) o).getString("id"), (JSONObject) o);
        }

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubBackend::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("StubBackend listening on https://127.0.0.1:" + port);
    }

    /** Stores a user and gives it a generated picture: a solid square, its colour from the user's id. */
    static void addUser(JSONObject u) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(Color.getHSBColor((u.getString("id").hashCode() * 0.618f) % 1f, 0.6f, 0.85f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        String file = u.getString("id") + ".png";
        images.put(file, png.toByteArray());
        u.put("image", file);
        users.put(u.getString("id"), u);
    }

    static void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> f = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), f);
            if (!type.startsWith("multipart/")) parseForm(new String(body, UTF_8), f);
            List<String> p = new ArrayList<>();
            for (String s : ex.getRequestURI().getPath().replaceFirst("^/api/v1/", "/").split("/")) {
                if (!s.isEmpty()) p.add(s);
            }
            synchronized (StubBackend.class) {
                a = route(ex.getRequestMethod(), p, f, type, body);
            }
        } catch (Answer e) {
            a = e;
        } catch (Exception e) {
            e.printStackTrace();
            a = err(500, "Interner Fehler: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", a.type);
        ex.sendResponseHeaders(a.status, a.body.length);
        ex.getResponseBody().write(a.body);
        ex.close();
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                + ex.getRequestURI() + " -> " + a.status);
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    URLDecoder.decode(i < 0 ? "" : kv.substring(i + 1), UTF_8));
        }
    }

    static Answer route(String method, List<String> p, Map<String, String> f, String type, byte[] body)
            throws IOException {
        String id = p.size() > 1 ? p.get(p.size() - 1) : null;
        switch (method + " " + (p.isEmpty() ? "" : p.get(0)) + "/" + p.size()) {
            case "POST sessions/1": return signIn(f);
            case "POST users/1": return register(f);
            case "GET users/2": {
                JSONObject me = auth(f), u = user(id);
                return new Answer(200, userJson(u, u == me));
            }
            case "PUT users/2": return uploadImage(auth(f), user(id), type, body);
            case "POST gcm/1": {
                String regId = f.get("registration_id");
                JSONObject u = f.containsKey("token") ? auth(f) : null;
                if (regId == null || regId.isEmpty()) throw err(422, "registration_id fehlt");
                if (u != null) u.put("registration_id", regId);
                return new Answer(200, new JSONObject().put("registration_id", regId));
            }
            case "GET events/1": {
                JSONArray all = new JSONArray();
                for (JSONObject e : events.values()) all.put(eventJson(e));
                return new Answer(200, all);
            }
            case "GET events/2": return new Answer(200, eventJson(event(id)));
            case "GET bets/1": {
                JSONObject u = auth(f);
                JSONArray mine = new JSONArray();
                for (JSONObject b : bets.values()) if (owns(u, b)) mine.put(betJson(b));
                return new Answer(200, mine);
            }
            case "POST bets/1": return saveBet(auth(f), null, f);
            case "PUT bets/2": return saveBet(auth(f), bet(auth(f), id), f);
            case "DELETE bets/2": {
                JSONObject u = auth(f), b = bet(u, id);
                if (!isOpen(events.get(b.getString("event_id")))) {
                    throw err(422, "Das Ereignis läuft schon, die Wette kann nicht mehr gelöscht werden");
                }
                JSONObject json = betJson(b);
                bets.remove(id);
                u.put("credits", u.getLong("credits") + b.getLong("amount"));
                return new Answer(200, json);
            }
            case "GET articles/1": return new Answer(200, new JSONArray(articles.values()));
            case "POST orders/1": {
                JSONObject u = auth(f), article = articles.get(f.get("article_id"));
                if (article == null) throw err(404, "Artikel nicht gefunden");
                JSONObject order = new JSONObject().put("id", "o" + nextId++).put("article_id", article.get("id"));
                orders.put(order.getString("id"), new JSONObject(order.toMap()).put("user_id", u.get("id")));
                return new Answer(200, order);
            }
            case "POST payment_gateways/3": {
                JSONObject u = auth(f), order = orders.get(id);
                if (!p.get(1).equals("wallet_gateway") || order == null || !owns(u, order)) {
                    throw err(404, "Bestellung nicht gefunden");
                }
                if (order.optBoolean("paid")) throw err(409, "Die Bestellung ist schon bezahlt");
                JSONObject article = articles.get(order.getString("article_id"));
                if (u.getLong("wallet") < article.getLong("price")) {
                    throw err(402, "Dein Wallet reicht für " + article.getString("name") + " nicht aus");
                }
                u.put("wallet", u.getLong("wallet") - article.getLong("price"));
                u.put("credits", u.getLong("credits") + article.getLong("amount") * 100);
                order.put("paid", true);
                return new Answer(200, new JSONObject().put("message",
                        "Dein Guthaben wurde um " + article.getLong("amount") + " € aufgeladen"));
            }
            case "GET highscore/2": {
                String figure = id.equals("profit_entries") ? "profit" : id.equals("point_entries") ? "points" : null;
                if (figure == null) break;
                JSONArray entries = new JSONArray();
                for (JSONObject u : ranked(figure)) {
                    entries.put(new JSONObject().put("position", entries.length() + 1).put("value", u.get(figure))
                            .put("user", new JSONObject().put("id", u.get("id")).put("name", name(u))
                                    .put("image_url", IMAGE_URL + u.getString("image"))));
                }
                return new Answer(200, entries);
            }
            case "GET images/3": {
                byte[] img = images.get(id);
                if (!p.get(1).equals("users") || img == null) break;
                return new Answer(200, img, img[0] == (byte) 0x89 ? "image/png" : "image/jpeg");
            }
            default:
        }
        throw err(404, "Nicht gefunden");
    }

    /** POST sessions: email and password, or fb_token, or an existing token. */
    static Answer signIn(Map<String, String> f) {
        JSONObject found = null;
        for (JSONObject u : users.values()) {
            if (f.containsKey("email") ? u.getString("email").equalsIgnoreCase(f.get("email"))
                    && u.getString("password").equals(f.get("password"))
                    : f.containsKey("fb_token") && f.get("fb_token").equals(u.optString("fb_token", null))) {
                found = u;
            }
        }
        String token = f.get("token");
        if (found == null && !f.containsKey("email") && !f.containsKey("fb_token") && tokens.containsKey(token)) {
            return new Answer(200, userJson(users.get(tokens.get(token)), true).put("token", token));
        }
        if (found == null) {
            throw err(401, f.containsKey("email") ? "E-Mail-Adresse oder Passwort ist falsch"
                    : f.containsKey("fb_token") ? "Facebook-Anmeldung fehlgeschlagen" : "Bitte melde dich neu an");
        }
        return new Answer(200, userJson(found, true).put("token", newToken(found)));
    }

    /** POST users: registers a new user with the seed's defaults and signs it in. */
    static Answer register(Map<String, String> f) throws IOException {
        JSONObject errors = new JSONObject();
        String email = f.getOrDefault("user[email]", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.append("email", "ist ungültig");
        for (JSONObject u : users.values()) {
            if (u.getString("email").equalsIgnoreCase(email)) errors.append("email", "ist bereits vergeben");
        }
        for (String k : new String[] {"first_name", "last_name", "password"}) {
            if (f.getOrDefault("user[" + k + "]", "").isBlank()) errors.append(k, "muss ausgefüllt werden");
        }
        if (!errors.isEmpty()) throw new Answer(422, new JSONObject().put("errors", errors));
        JSONObject u = new JSONObject().put("id", "u" + nextId++).put("email", email)
                .put("password", f.get("user[password]")).put("first_name", f.get("user[first_name]").trim())
                .put("last_name", f.get("user[last_name]").trim()).put("credits", 100000).put("wallet", 0)
                .put("premium", false).put("favorite_team", JSONObject.NULL).put("points", 0).put("profit", 0);
        addUser(u);
        return new Answer(201, userJson(u, true).put("token", newToken(u)));
    }

    /** PUT users/{id}: keeps the multipart part user[image] as the user's new picture. */
    static Answer uploadImage(JSONObject me, JSONObject u, String type, byte[] body) {
        if (u != me) throw err(403, "Nur das eigene Profil kann geändert werden");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (m.find()) {
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + m.group(1)))) {
                // Header lines end at the first empty line; a stray "\n" inside a header value is harmless.
                int end = part.indexOf("\r\n\r\n");
                if (end < 0 || !part.substring(0, end).contains("name=\"user[image]\"")) continue;
                String data = part.substring(end + 4);
                byte[] img = data.substring(0, data.length() - (data.endsWith("\r\n") ? 2 : 0)).getBytes(ISO_8859_1);
                String file = u.getString("id") + "-" + nextId++ + (img.length > 0 && img[0] == (byte) 0x89 ? ".png" : ".jpg");
                images.put(file, img);
                u.put("image", file);
            }
        }
        return new Answer(200, userJson(u, true));
    }

    /** POST bets (old == null) or PUT bets/{id}: checks the bet and moves the stake out of the credits. */
    static Answer saveBet(JSONObject u, JSONObject old, Map<String, String> f) {
        String eventId = f.getOrDefault("bet[event_id]", old == null ? "" : old.getString("event_id"));
        String optionId = f.getOrDefault("bet[option_id]", old == null ? "" : old.getString("option_id"));
        JSONObject e = events.get(eventId), option = e == null ? null : option(e, optionId);
        if (e == null) throw err(422, "Unbekanntes Ereignis");
        if (!isOpen(e) || (old != null && !isOpen(events.get(old.getString("event_id"))))) {
            throw err(422, "Auf dieses Ereignis kann nicht mehr gewettet werden");
        }
        if (option == null) throw err(422, "Unbekannte Wettoption");
        if (option.getBoolean("premium") && !u.getBoolean("premium")) {
            throw err(422, "Diese Wettoption gibt es nur für Premium-Mitglieder");
        }
        long amount, free = u.getLong("credits") + (old == null ? 0 : old.getLong("amount"));
        try {
            amount = Long.parseLong(f.getOrDefault("bet[amount]", "").trim());
        } catch (NumberFormatException x) {
            throw err(422, "Ungültiger Einsatz");
        }
        if (amount <= 0) throw err(422, "Der Einsatz muss größer als 0 sein");
        if (amount > free) throw err(422, "Dein Guthaben reicht für diesen Einsatz nicht aus");
        for (JSONObject b : bets.values()) {
            if (b != old && owns(u, b) && b.getString("option_id").equals(optionId)) {
                throw err(422, "Auf diese Option hast du schon gewettet");
            }
        }
        JSONObject b = old != null ? old : new JSONObject().put("id", "b" + nextId++).put("user_id", u.get("id"));
        b.put("event_id", eventId).put("option_id", optionId).put("amount", amount);
        bets.put(b.getString("id"), b);
        u.put("credits", free - amount);
        return new Answer(old == null ? 201 : 200, betJson(b));
    }

    static JSONObject auth(Map<String, String> f) {
        String id = tokens.get(f.get("token"));
        if (id == null) throw err(401, "Bitte melde dich an");
        return users.get(id);
    }

    static String newToken(JSONObject u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.getString("id"));
        return token;
    }

    static JSONObject user(String id) {
        JSONObject u = users.get(id);
        if (u == null) throw err(404, "Benutzer nicht gefunden");
        return u;
    }

    static JSONObject event(String id) {
        JSONObject e = events.get(id);
        if (e == null) throw err(404, "Ereignis nicht gefunden");
        return e;
    }

    static JSONObject bet(JSONObject u, String id) {
        JSONObject b = bets.get(id);
        if (b == null || !owns(u, b)) throw err(404, "Wette nicht gefunden");
        return b;
    }

    static boolean owns(JSONObject u, JSONObject o) {
        return o.getString("user_id").equals(u.getString("id"));
    }

    static boolean isOpen(JSONObject e) {
        return e.getString("status").equals("open");
    }

    static JSONObject option(JSONObject e, String id) {
        for (Object o : e.getJSONArray("bet_options")) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    static String name(JSONObject u) {
        return u.getString("first_name") + " " + u.getString("last_name");
    }

    /** Users ordered by a figure, highest first. */
    static List<JSONObject> ranked(String figure) {
        List<JSONObject> all = new ArrayList<>(users.values());
        all.sort((a, b) -> Long.compare(b.getLong(figure), a.getLong(figure)));
        return all;
    }

    /** The public attributes, plus the user's own ones for its owner; the position is in the profit list. */
    static JSONObject userJson(JSONObject u, boolean full) {
        long available = u.getLong("credits");
        for (JSONObject b : bets.values()) {
            if (owns(u, b) && !events.get(b.getString("event_id")).getString("status").equals("closed")) {
                available += b.getLong("amount");
            }
        }
        JSONObject j = new JSONObject().put("id", u.get("id")).put("name", name(u))
                .put("image_url", IMAGE_URL + u.getString("image")).put("favorite_team", u.get("favorite_team"))
                .put("available_credits", available)
                .put("highscore", new JSONObject().put("position", ranked("profit").indexOf(u) + 1));
        if (full) {
            for (String k : new String[] {"first_name", "last_name", "email", "credits", "wallet", "premium", "points", "profit"}) {
                j.put(k, u.get(k));
            }
        }
        return j;
    }

    static JSONObject eventJson(JSONObject e) {
        return new JSONObject(e, "id", "title", "status", "info", "result", "start", "bet_options");
    }

    /** The bet with its option; profit stays null until the event is closed, then amount*odds or 0. */
    static JSONObject betJson(JSONObject b) {
        JSONObject e = events.get(b.getString("event_id")), option = option(e, b.getString("option_id"));
        Object profit = JSONObject.NULL;
        if (e.getString("status").equals("closed")) {
            profit = option.getString("id").equals(e.optString("winner"))
                    ? Math.round(b.getLong("amount") * option.getDouble("odds")) : 0;
        }
        return new JSONObject().put("id", b.get("id")).put("event_id", e.get("id")).put("amount", b.get("amount"))
                .put("profit", profit).put("option", option);
    }
}
