/*
 * Each request enters handle, which collapses double slashes, decodes the query and reads the
 * body. Then, holding the server's lock, handle logs the request and passes it to route, which
 * picks the org, book, WMS or file handler by path. A handler throws Fail to answer with an error
 * status; any other IllegalArgumentException becomes a 400, and remaining runtime exceptions a
 * 500. Handlers and test methods share one Store, which reset replaces. Sign-in issues random hex
 * tokens with an expiry, validToken accepts a token only under the header for its user's type, and
 * gate admits callers by the book's bookType.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend, NOT the real server: a small HTTP server on 127.0.0.1 (JDK httpserver + gson)
 * answering the calls the app makes (KnowledgeApps org and book calls, attachment files, the WMS host) with the
 * JSON its converters and models read, from in-memory data seeded by stubs/server/backend/seed.json.
 * Alone: mvn -B -ntp -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.BackendServer
 * (port 18080, or -Dbackend.port=N / first argument). In tests: new BackendServer().start() ... stop().
 * Errors always carry a JSON body {"code": int, "message": str}, which HttpBase reads.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 18080;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Path seed;
    private Store store;
    private HttpServer http;
    private ExecutorService pool;

    public BackendServer() {
        this(Paths.get(System.getProperty("backend.seed", projectFile("stubs/server/backend/seed.json").toString())));
    }

    public BackendServer(Path seed) {
        this.seed = seed;
        reset();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
        BackendServer server = new BackendServer().start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in (not the real server) on " + server.baseUrl() + " - Ctrl+C stops it");
        for (JsonObject u : server.store.users) System.out.println("  " + str(u, "emailAddress") + " / " + str(u, "password"));
        Thread.currentThread().join();
    }

    public BackendServer start() {
        return start(Integer.getInteger("backend.port", DEFAULT_PORT));
    }

    /** Listens on 127.0.0.1:port (0 = any free port). */
    public synchronized BackendServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    public synchronized int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    // ---- test-only methods

    /** Forgets what calls changed: reloads the seed, and the secrets from config.properties when it has them. */
    public synchronized void reset() {
        try {
            store = new Store(seed);
        } catch (Exception e) {
            throw new IllegalStateException("cannot load seed " + seed, e);
        }
        Properties config = new Properties();
        try (Reader r = Files.newBufferedReader(projectFile("src/main/assets/config.properties"), StandardCharsets.UTF_8)) {
            config.load(r);
        } catch (IOException noConfigYet) {
        }
        for (String[] s : new String[][]{{"clientSecret", "CLIENT_SECRET"}, {"wmsSecret", "WMS_CLIENT_SECRET"}}) {
            String value = System.getProperty("backend." + s[0], config.getProperty(s[1], "").trim());
            if (!value.isEmpty()) store.org.addProperty(s[0], value);
        }
    }

    public synchronized void addSubscription(int userId, int bookId, long startMillis, long endMillis) {
        store.subscriptions.add(new JsonParser().parse("{userId:" + userId + ",bookId:" + bookId + ",startDateInMillis:"
                + startMillis + ",endDateInMillis:" + endMillis + ",subscriptionType:Annual}").getAsJsonObject());
    }

    /** A subscription that started yesterday and runs for a year. */
    public void grantCurrentSubscription(int userId, int bookId) {
        long now = System.currentTimeMillis();
        addSubscription(userId, bookId, now - 86_400_000L, now + 365 * 86_400_000L);
    }

    /** What the app's version check makes of the reply: 1 supported, 2 update offered, 3 update forced. */
    public void setUpdateStatus(int status) { setClientUpdate(status == 1 ? 0 : Integer.MAX_VALUE, status == 3); }

    public synchronized void setClientUpdate(int minVersionCode, boolean forceUpdate) {
        store.org.addProperty("minVersionCode", minVersionCode);
        store.org.addProperty("forceUpdate", forceUpdate);
    }

    public synchronized void allowManufacturer(String maker) { store.org.getAsJsonArray("manufacturers").add(maker.toLowerCase()); }

    public synchronized void setManufacturers(String... makers) {
        store.org.add("manufacturers", new JsonArray());
        for (String m : makers) allowManufacturer(m);
    }

    public synchronized void setTokenLifetimeMillis(long ms) { store.org.addProperty("tokenLifetimeMinutes", ms / 60_000.0); }

    public synchronized void expireAllTokens() { for (long[] t : store.tokens.values()) t[1] = System.currentTimeMillis() - 1; }

    /**
     * Adds or changes an entity and marks it modified now, so the next sync fetches it. kind: book, folder, article,
     * tag, templateField, hsn, sac; json in the seed's form with the id, e.g. put("article", "{articleId:102,articleName:'New'}").
     */
    public synchronized void put(String kind, String json) { store.put(kind, new JsonParser().parse(json).getAsJsonObject()); }

    /** Marks an entity inactive and modified now: the app deletes it on its next sync. */
    public synchronized void deactivate(String kind, int id) {
        put(kind, "{" + Store.idKey(kind) + ":" + id + "," + Store.activeKey(kind) + ":false}");
    }

    /** Sets the articles of a book open to one user (userId 0 = everyone). */
    public synchronized void setArticleAccess(int bookId, int userId, int... articleIds) {
        store.access.removeIf(a -> num(a, "bookId") == bookId && num(a, "userId") == userId);
        JsonObject a = new JsonParser().parse("{bookId:" + bookId + ",userId:" + userId + ",articleIds:[]}").getAsJsonObject();
        for (int id : articleIds) a.getAsJsonArray("articleIds").add(id);
        store.access.add(a);
    }

    public synchronized void setWmsLogLevel(String level) {
        store.org.addProperty("wmsLogLevel", level);
        for (JsonObject app : store.wmsApps.values()) app.addProperty("logLevel", level);
    }

    public synchronized void setWmsSecret(String secret) { store.org.addProperty("wmsSecret", secret); }

    public synchronized List<JsonObject> invitations() { return copy(store.invitations); }

    public synchronized List<JsonObject> devices() { return copy(store.devices); }

    public synchronized List<JsonObject> monitorReports() { return copy(store.monitorReports); }

    public synchronized List<JsonObject> wmsApps() { return copy(new ArrayList<>(store.wmsApps.values())); }

    public synchronized List<JsonObject> wmsLogs() { return copy(store.wmsLogs); }

    /** "METHOD /path?query" of every call received, in order. */
    public synchronized List<String> requests() { return new ArrayList<>(store.requests); }

    // ---- HTTP plumbing

    private static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request (path with double slashes collapsed, query decoded) and, once routed, its reply. */
    private static final class Call {
        String method, path, body, type = "application/json; charset=utf-8";
        Map<String, String> q = new HashMap<>();
        com.sun.net.httpserver.Headers headers;
        int status = 200;

        JsonElement body() {
            try {
                return new JsonParser().parse(body);
            } catch (RuntimeException e) {
                throw new Fail(400, 400, "body is not JSON");
            }
        }

        JsonObject json() {
            if (!body().isJsonObject()) throw new Fail(400, 400, "body is not a JSON object");
            return body().getAsJsonObject();
        }

        void need(String m) {
            if (!method.equals(m)) throw new Fail(405, 405, method + " not allowed on " + path);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Call c = new Call();
        byte[] reply;
        try {
            c.method = ex.getRequestMethod();
            c.path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            c.headers = ex.getRequestHeaders();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) c.q.put(pair.substring(0, i), decode(pair.substring(i + 1)));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            c.body = body.toString("UTF-8");
            synchronized (this) {
                store.requests.add(c.method + " " + ex.getRequestURI());
                Object out = route(c);
                reply = out instanceof byte[] ? (byte[]) out
                        : out.toString().replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            Fail f = e instanceof Fail ? (Fail) e : e instanceof IllegalArgumentException
                    ? new Fail(400, 400, e.getMessage()) : new Fail(500, 500, e.toString());
            JsonObject o = new JsonObject();
            o.addProperty("code", f.code);
            o.addProperty("message", f.getMessage());
            c.status = f.status;
            c.type = "application/json; charset=utf-8";
            reply = o.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", c.type);
        ex.sendResponseHeaders(c.status, reply.length == 0 ? -1 : reply.length);
        if (reply.length > 0) ex.getResponseBody().write(reply);
        ex.close();
    }

    /** Returns the reply: JSON (a JsonElement), text, or a file's bytes. */
    private Object route(Call c) {
        Matcher m;
        if ((m = match(c.path, "/KnowledgeApps/orgs/(\\d+)/(.+)")) != null) {
            if (!m.group(1).equals(str(store.org, "orgId"))) throw new Fail(404, 404, "unknown org " + m.group(1));
            return orgCall(c, m.group(2));
        }
        if (c.path.equals("/KnowledgeApps/books/app/desktop-info")) {
            c.need("GET");
            List<String> makers = new ArrayList<>();
            for (JsonElement e : store.org.getAsJsonArray("manufacturers")) makers.add(e.getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("allowedAndroidMcList", String.join("|", makers));
            return o;
        }
        if (c.path.equals("/KnowledgeApps/books/app/recording-monitor")) {
            c.need("PUT");
            JsonObject report = c.json();
            // The app's hash: HMAC-SHA256 over the decimal user id, keyed with the literal in UserConverter.
            if (!hmacMatches("HMAC_KEY_PLACEHOLDER", String.valueOf(str(report, "userId")), str(report, "hash"))) {
                throw new Fail(400, 400, "hash does not match the user id");
            }
            report.addProperty("reportedAt", System.currentTimeMillis());
            store.monitorReports.add(report);
            return report;
        }
        if ((m = match(c.path, "/KnowledgeApps/books/(\\d+)/(.+)")) != null) {
            JsonObject book = store.find("book", Integer.parseInt(m.group(1)));
            if (book == null) throw new Fail(404, 404, "unknown book " + m.group(1));
            c.need("GET");
            return bookCall(c, book, m.group(2));
        }
        if (c.path.contains("/wms/")) return wmsCall(c);
        String name = decode(c.path.substring(c.path.lastIndexOf('/') + 1));
        if (!c.method.equals("GET") || !store.files.containsKey(name)) {
            throw new Fail(404, 404, "no such call: " + c.method + " " + c.path);
        }
        gate(c, store.find("book", store.fileBook.get(name)));
        String types = " png=image/png jpg=image/jpeg pdf=application/pdf txt=text/plain html=text/html mp4=video/mp4 ";
        Matcher t = Pattern.compile(" " + Store.ext(name) + "=(\\S+)").matcher(types);
        c.type = t.find() ? t.group(1) : "application/octet-stream";
        return store.files.get(name);
    }

    // ---- KnowledgeApps/orgs/{org}/

    private Object orgCall(Call c, String rest) {
        c.need(rest.matches("users/signin|invitations|devices") ? "POST" : "GET");
        switch (rest) {
            case "users/signin":
                return signin(c.json());
            case "users/exchange-token": {
                String old = validToken(c);
                if (old == null) throw unauthorized();
                return issueToken((int) store.tokens.remove(old)[0]);
            }
            case "invitations": {
                JsonObject inv = c.json();
                if (!"ForgotPassword".equals(str(inv, "invitationType"))) throw new Fail(400, 400, "unknown invitationType");
                JsonObject user = store.userByEmail(String.valueOf(str(inv, "inviteeEmail")));
                if (user == null) throw new Fail(404, 1021, "no user with this e-mail address");
                inv.add("userId", user.get("userId"));
                inv.addProperty("createdDate", System.currentTimeMillis());
                store.invitations.add(inv);
                return inv;
            }
            case "devices": {
                JsonObject device = c.json();
                int userId = userId(c, false);
                if (userId > 0 && !device.has("userId")) device.addProperty("userId", userId);
                device.addProperty("id", 5001 + store.devices.size());
                store.devices.add(device);
                return device;
            }
            case "subscriptions": {
                int userId = userId(c, true);
                JsonArray out = new JsonArray();
                for (JsonObject s : store.subscriptions) if (num(s, "userId") == userId) out.add(s);
                return out;
            }
            case "books/sync":
                return Store.page(store.of("book").stream(), "modifiedDateInMillis", c.q);
            case "templates/fields/sync":
                return Store.page(store.of("templateField").stream(), "updatedDate", c.q);
            case "tags/sync":
                return Store.page(store.of("tag").stream(), "updatedDate", c.q);
            default:
        }
        if (!rest.equals("org-client-updates/" + str(store.org, "clientId"))) {
            throw new Fail(404, 404, "no such call: " + c.method + " " + c.path);
        }
        JsonObject v = new JsonObject();
        v.add("minVersionCode", store.org.get("minVersionCode"));
        v.add("forceUpdate", store.org.get("forceUpdate"));
        v.addProperty("serverTimestamp", System.currentTimeMillis());
        return v;
    }

    private JsonObject signin(JsonObject body) {
        String secret = str(store.org, "clientSecret");
        if (secret != null && !secret.equals(str(body, "clientSecret"))) throw new Fail(400, 400, "unknown client secret");
        JsonObject user = store.userByEmail(String.valueOf(str(body, "username")));
        if (user == null || !str(user, "password").equals(str(body, "password"))) {
            throw new Fail(400, 1141, "invalid user name or password");
        }
        int userId = num(user, "userId");
        if ("true".equals(str(user, "subscriptionRequired")) && !store.hasCurrentSubscription(userId, 0)) {
            throw new Fail(403, 1094, "a current subscription is needed to sign in");
        }
        JsonObject out = new JsonObject();
        for (String k : new String[]{"userId", "name", "emailAddress", "userType"}) out.add(k, user.get(k));
        out.add("tokenDto", issueToken(userId));
        return out;
    }

    private JsonObject issueToken(int userId) {
        byte[] raw = new byte[16];
        RANDOM.nextBytes(raw);
        String token = hex(raw);
        long expiry = System.currentTimeMillis() + (long) (store.org.get("tokenLifetimeMinutes").getAsDouble() * 60_000);
        store.tokens.put(token, new long[]{userId, expiry});
        JsonObject t = new JsonObject();
        t.addProperty("tokenStr", token);
        t.addProperty("expiry", expiry);
        t.addProperty("userId", userId);
        return t;
    }

    /** An unexpired token, sent under the header the app uses for its user type (x-partner-token for Customer). */
    private String validToken(Call c) {
        for (String key : new String[]{"x-kapps-token", "x-partner-token"}) {
            String token = c.headers.getFirst(key);
            long[] session = token == null ? null : store.tokens.get(token);
            if (session != null && session[1] > System.currentTimeMillis()) {
                boolean customer = "Customer".equalsIgnoreCase(str(store.user((int) session[0]), "userType"));
                if (key.equals(customer ? "x-partner-token" : "x-kapps-token")) return token;
            }
        }
        return null;
    }

    /** The signed-in user's id; 0 (or a 401 when required) without a valid token. */
    private int userId(Call c, boolean required) {
        String token = validToken(c);
        if (token == null && required) throw unauthorized();
        return token == null ? 0 : (int) store.tokens.get(token)[0];
    }

    private static Fail unauthorized() {
        return new Fail(401, 1025, "sign-in needed: token missing, invalid or expired");
    }

    // ---- KnowledgeApps/books/{book}/

    private Object bookCall(Call c, JsonObject book, String rest) {
        int bookId = num(book, "bookId");
        int userId = gate(c, book);
        switch (rest) {
            case "folders/sync":
                return Store.page(store.ofBook("folder", bookId).map(store::folderOut), "modifiedDateInMillis", c.q);
            case "articles/sync":
                return Store.page(store.ofBook("article", bookId), "modifiedDateInMillis", c.q);
            case "article-access/sync":
                return new com.google.gson.Gson().toJsonTree(store.accessible(bookId, userId));
            case "order/sync":
                return store.order(bookId, Long.parseLong(c.q.getOrDefault("startTime", "0")));
            case "table/sync": {
                String table = c.q.getOrDefault("tableName", "");
                if (!table.matches("hsn_code|sac_code")) throw new Fail(400, 400, "unknown tableName " + table);
                return Store.page(store.ofBook(table.substring(0, 3), bookId), "modifiedDate", c.q);
            }
            case "search":
                return store.search(bookId, userId, c.q);
            default:
        }
        Matcher m = match(rest, "articles/(\\d+)(/search)?");
        if (m != null) {
            int articleId = Integer.parseInt(m.group(1));
            JsonObject article = store.find("article", articleId);
            if (article == null || num(article, "bookId") != bookId) throw new Fail(404, 404, "unknown article");
            if (!store.accessible(bookId, userId).contains(articleId)) throw new Fail(403, 403, "no access to this article");
            JsonObject out = article.deepCopy();
            if (m.group(2) != null) {
                List<String> words = Store.words(c.q.get("searchStr"));
                out.addProperty("score", Store.score(str(article, "plainText"), words));
                out.add("articleSnippet", Store.snippets(str(article, "plainText"), words));
            }
            return out;
        }
        if ((m = match(rest, "videos/(.+)")) != null) {
            for (JsonObject v : store.videos) {
                if (str(v, "videoId").equals(decode(m.group(1))) && num(v, "bookId") == bookId) return v;
            }
            throw new Fail(404, 404, "unknown video");
        }
        throw new Fail(404, 404, "no such call: " + c.method + " " + c.path);
    }

    /** Open books need nothing; others a signed-in user; Paid ones also a current subscription to the book. */
    private int gate(Call c, JsonObject book) {
        if (str(book, "bookType").equals("Open")) return userId(c, false);
        int userId = userId(c, true);
        if (str(book, "bookType").equals("Paid") && !store.hasCurrentSubscription(userId, num(book, "bookId"))) {
            throw new Fail(403, 1142, "no current subscription for this book");
        }
        return userId;
    }

    // ---- WMS host (paths with /wms/)

    private Object wmsCall(Call c) {
        String secret = str(store.org, "wmsSecret");
        if (!hmacMatches(secret, secret, c.headers.getFirst("signature"))) throw new Fail(403, 403, "signature missing or wrong");
        Matcher m = match(c.path, ".*/wms/(?:.*/)?(\\d+)/(apps|logs)(?:/([^/]*))?");
        if (m == null) throw new Fail(404, 404, "no such call: " + c.method + " " + c.path);
        String tenant = m.group(1), appId = m.group(3);
        long now = System.currentTimeMillis();
        if (m.group(2).equals("logs")) {
            c.need("POST");
            if (!c.body().isJsonArray()) throw new Fail(400, 400, "body is not a JSON array");
            for (JsonElement e : c.body().getAsJsonArray()) {
                JsonObject log = e.getAsJsonObject();
                if (!store.wmsApps.containsKey(str(log, "appId"))) throw new Fail(404, 404, "unknown app " + str(log, "appId"));
                log.addProperty("tenant", tenant);
                log.addProperty("receivedAt", now);
                store.wmsLogs.add(log);
            }
            c.type = "text/plain";
            return "ok";
        }
        if (appId == null) {
            c.need("POST");
            JsonObject app = c.json();
            app.addProperty("id", String.valueOf(7001 + store.wmsApps.size()));
            app.addProperty("tenant", tenant);
            app.addProperty("createdDate", now);
            app.addProperty("status", "Active");
            app.add("logLevel", store.org.get("wmsLogLevel"));
            store.wmsApps.put(str(app, "id"), app);
            return app;
        }
        JsonObject app = store.wmsApps.get(appId);
        if (app == null || !tenant.equals(str(app, "tenant"))) throw new Fail(404, 404, "unknown app " + appId);
        if (!c.method.equals("PUT")) c.need("GET");
        else for (Map.Entry<String, JsonElement> e : c.json().entrySet()) {
            if (!e.getKey().matches("id|tenant|createdDate|status|logLevel")) app.add(e.getKey(), e.getValue());
        }
        return app;
    }

    // ---- helpers

    private static Matcher match(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.matches() ? m : null;
    }

    static int num(JsonObject o, String key) { return o.get(key).getAsInt(); }

    static long ms(JsonObject o, String key) { return o.get(key).getAsLong(); }

    static boolean on(JsonObject o, String key) { return o.get(key).getAsBoolean(); }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The app encodes the HMAC bytes with a codec: hex and Base64 are both taken. */
    static boolean hmacMatches(String key, String message, String given) {
        if (key == null || key.isEmpty() || given == null) return false;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] h = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            return given.trim().equalsIgnoreCase(hex(h)) || given.trim().equals(Base64.getEncoder().encodeToString(h));
        } catch (Exception e) {
            return false;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static List<JsonObject> copy(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) out.add(o.deepCopy());
        return out;
    }

    /** A project file, from the working directory or from where this class was compiled to (target/test-classes). */
    private static Path projectFile(String relative) {
        Path p = Paths.get(relative);
        try {
            Path classes = Paths.get(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path q = classes.getParent().getParent().resolve(relative);
            if (!Files.exists(p) && Files.exists(q)) return q;
        } catch (Exception ignored) {
        }
        return p;
    }
}
