/*
 * Loads a seed JSON file into in-memory lists and maps, first turning relative date texts such as
 * now+30d into epoch milliseconds, then expanding each entity kind in the order of KINDS, so that
 * tags, template fields and folders exist before articles copy them or read a folder's name and
 * bookId. put merges a patch into an entity and stamps it with a strictly increasing modified time
 * from touch before expanding it again; for an article it also re-stamps the article's folder, so
 * the folder turns up again when rows are paged by modified date. page, order and search read the
 * same lists: order reports the orderNo of folders and articles changed since a time, and search
 * ranks the articles and attachments a user may read by how often every query word occurs,
 * returning bold snippets. File bytes from the seed and from attachment text or base64 are kept by
 * name together with their book id.
 */
package backend;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static backend.BackendServer.*;

/**
 * In-memory data of the backend stand-in (not the real server), loaded from seed.json: the seed's short forms
 * (tagIds, fieldValues, authorId, publisherId, attachment text/base64) become the JSON the app's models read.
 */
class Store {

    static final String[] KINDS = {"tag", "templateField", "book", "folder", "article", "hsn", "sac"}; // load order
    private static final String[] SEED_LISTS = {"tags", "templateFields", "books", "folders", "articles", "hsn", "sac"};

    final JsonObject org;
    final Map<String, List<JsonObject>> lists = new HashMap<>();
    final List<JsonObject> users, subscriptions, access, videos;
    final Map<Integer, JsonObject> authors = new HashMap<>(), publishers = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Integer> fileBook = new HashMap<>();
    final Map<Integer, String> attachmentText = new HashMap<>();
    final Map<String, long[]> tokens = new HashMap<>(); // token -> {userId, expiry}
    final List<JsonObject> invitations = new ArrayList<>(), devices = new ArrayList<>(),
            monitorReports = new ArrayList<>(), wmsLogs = new ArrayList<>();
    final Map<String, JsonObject> wmsApps = new LinkedHashMap<>();
    final List<String> requests = new ArrayList<>();
    private long lastTouch, seedDate = 1717200000000L; // seed rows without a date get ascending ones from here

    Store(Path seed) throws Exception {
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8))
                .getAsJsonObject();
        resolveDates(root, System.currentTimeMillis());
        org = root.getAsJsonObject("org");
        users = list(root, "users");
        subscriptions = list(root, "subscriptions");
        access = list(root, "access");
        videos = list(root, "videos");
        for (JsonObject a : list(root, "authors")) authors.put(num(a, "authorId"), a);
        for (JsonObject p : list(root, "publishers")) publishers.put(num(p, "publisherId"), p);
        for (JsonObject f : list(root, "files")) addFile(str(f, "name"), num(f, "bookId"), f);
        for (int i = 0; i < KINDS.length; i++) {
            lists.put(KINDS[i], list(root, SEED_LISTS[i]));
            for (JsonObject o : lists.get(KINDS[i])) expand(KINDS[i], o);
        }
    }

    // ---- the app's names per kind: id, modified date (the sync paging field), active flag ----

    static String idKey(String kind) {
        return kind.matches("book|folder|article") ? kind + "Id" : kind.equals("templateField") ? "fieldId" : "id";
    }

    static String dateKey(String kind) {
        return kind.matches("tag|templateField") ? "updatedDate" : kind.matches("hsn|sac") ? "modifiedDate" : "modifiedDateInMillis";
    }

    static String activeKey(String kind) {
        return kind.matches("book|folder|article") ? "isActive" : "active";
    }

    List<JsonObject> of(String kind) {
        if (!lists.containsKey(kind)) throw new IllegalArgumentException("kind is one of " + String.join(",", KINDS));
        return lists.get(kind);
    }

    JsonObject find(String kind, int id) {
        for (JsonObject o : of(kind)) if (o.get(idKey(kind)).getAsInt() == id) return o;
        return null;
    }

    Stream<JsonObject> ofBook(String kind, int bookId) {
        return of(kind).stream().filter(o -> num(o, "bookId") == bookId);
    }

    /** Adds or changes one entity (a patch in the seed's form) and marks it modified now. */
    JsonObject put(String kind, JsonObject patch) {
        JsonObject o = find(kind, patch.get(idKey(kind)).getAsInt());
        if (o == null) of(kind).add(o = new JsonObject());
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) o.add(e.getKey(), e.getValue());
        touch(kind, o);
        expand(kind, o);
        if (kind.equals("article")) touch("folder", find("folder", num(o, "folderId"))); // its count changed
        return o;
    }

    private void touch(String kind, JsonObject o) {
        lastTouch = Math.max(System.currentTimeMillis(), lastTouch + 1);
        o.addProperty(dateKey(kind), lastTouch);
        if (kind.equals("folder")) o.addProperty("modifiedDate", iso(lastTouch));
    }

    // ---- seed expansion ----

    private void expand(String kind, JsonObject o) {
        def(o, activeKey(kind), new JsonPrimitive(true));
        def(o, dateKey(kind), new JsonPrimitive(seedDate += 1000));
        if (kind.equals("book")) def(o, "latestPublishedDate", o.get("modifiedDateInMillis"));
        if (kind.equals("folder")) {
            def(o, "parentFolderId", new JsonPrimitive(0));
            def(o, "folderType", new JsonPrimitive(1));
            o.addProperty("modifiedDate", iso(ms(o, "modifiedDateInMillis")));
        } else if (kind.equals("article")) {
            JsonObject folder = find("folder", num(o, "folderId"));
            o.add("folderName", folder.get("folderName"));
            o.add("bookId", folder.get("bookId"));
            def(o, "articleState", new JsonPrimitive(1));
            def(o, "articleType", new JsonPrimitive(1));
            def(o, "isPublic", new JsonPrimitive(false));
            def(o, "link", new JsonPrimitive(""));
            def(o, "text", new JsonPrimitive(""));
            o.addProperty("modifiedDate", iso(ms(o, "modifiedDateInMillis")));
            def(o, "lastPublishedDate", o.get("modifiedDate"));
            o.addProperty("plainText", str(o, "text").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
            if (o.has("tagIds")) {
                JsonArray tags = new JsonArray();
                for (JsonElement id : o.remove("tagIds").getAsJsonArray()) tags.add(find("tag", id.getAsInt()).deepCopy());
                o.add("tags", tags);
            }
            if (o.has("fieldValues")) {
                JsonArray values = new JsonArray();
                for (Map.Entry<String, JsonElement> v : o.remove("fieldValues").getAsJsonObject().entrySet()) {
                    JsonObject field = find("templateField", Integer.parseInt(v.getKey())).deepCopy();
                    field.add("customFieldValue", v.getValue());
                    values.add(field);
                }
                o.add("customFields", values);
            }
            def(o, "tags", new JsonArray());
            def(o, "customFields", new JsonArray());
            if (o.has("authorId")) o.add("author", authors.get(o.remove("authorId").getAsInt()));
            if (o.has("publisherId")) o.add("publisher", publishers.get(o.remove("publisherId").getAsInt()));
            def(o, "author", authors.get(1));
            def(o, "publisher", publishers.get(1));
        }
        if (kind.matches("book|folder|article")) attachments(o, kind.substring(0, 1).toUpperCase() + kind.substring(1));
    }

    /** Fills each attachment from its owner; its file (text or base64) is kept to be served by name. */
    private void attachments(JsonObject owner, String entityType) {
        def(owner, "attachments", new JsonArray());
        int bookId = num(owner, "bookId");
        for (JsonElement e : owner.getAsJsonArray("attachments")) {
            JsonObject a = e.getAsJsonObject();
            def(a, "isActive", new JsonPrimitive(true));
            def(a, "isSynced", new JsonPrimitive(false));
            def(a, "originalAttachmentId", new JsonPrimitive(0));
            a.addProperty("entityType", entityType);
            a.add("entityId", owner.get(entityType.toLowerCase() + "Id"));
            a.addProperty("bookId", bookId);
            for (String k : new String[]{"articleId", "articleName", "folderId", "folderName", "modifiedDate"}) {
                if (owner.has(k)) a.add(k, owner.get(k));
            }
            if (a.has("text") || a.has("base64")) {
                String name = str(a, "s3Name") + "." + ext(str(a, "attachmentName"));
                addFile(name, bookId, a);
                if (a.has("text")) attachmentText.put(num(a, "attachmentId"), str(a, "text"));
                a.addProperty("size", files.get(name).length);
                a.remove("text");
                a.remove("base64");
            }
        }
    }

    private void addFile(String name, int bookId, JsonObject f) {
        files.put(name, f.has("base64") ? Base64.getDecoder().decode(str(f, "base64"))
                : str(f, "text").getBytes(StandardCharsets.UTF_8));
        fileBook.put(name, bookId);
    }

    // ---- queries ----

    /** Rows modified at or after startTime, oldest first, then offset/limit: the app's sync paging. */
    static JsonArray page(Stream<JsonObject> rows, String dateKey, Map<String, String> q) {
        long start = Long.parseLong(q.getOrDefault("startTime", "0"));
        JsonArray out = new JsonArray();
        rows.filter(o -> o.get(dateKey).getAsLong() >= start)
                .sorted(Comparator.comparingLong(o -> o.get(dateKey).getAsLong()))
                .skip(Long.parseLong(q.getOrDefault("offset", "0")))
                .limit(Long.parseLong(q.getOrDefault("limit", "50"))).forEach(out::add);
        return out;
    }

    JsonObject user(int userId) {
        for (JsonObject u : users) if (num(u, "userId") == userId) return u;
        return null;
    }

    JsonObject userByEmail(String email) {
        for (JsonObject u : users) if (str(u, "emailAddress").equalsIgnoreCase(email)) return u;
        return null;
    }

    /** A subscription of the user to the book (any book for 0) running now. */
    boolean hasCurrentSubscription(int userId, int bookId) {
        long now = System.currentTimeMillis();
        for (JsonObject s : subscriptions) {
            if (num(s, "userId") == userId && (bookId == 0 || num(s, "bookId") == bookId)
                    && ms(s, "startDateInMillis") < now && now < ms(s, "endDateInMillis")) {
                return true;
            }
        }
        return false;
    }

    /** Article ids of the book open to everyone (userId 0) and to this user. */
    List<Integer> accessible(int bookId, int userId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject a : access) {
            int u = num(a, "userId");
            if (num(a, "bookId") != bookId || (u != 0 && u != userId)) continue;
            for (JsonElement id : a.getAsJsonArray("articleIds")) if (!ids.contains(id.getAsInt())) ids.add(id.getAsInt());
        }
        return ids;
    }

    private Stream<JsonObject> published(int bookId) {
        return ofBook("article", bookId).filter(a -> on(a, "isActive") && num(a, "articleState") == 1);
    }

    /** A folder as sent: with the count of its active, published articles. */
    JsonObject folderOut(JsonObject f) {
        JsonObject out = f.deepCopy();
        out.addProperty("totalPublishedArticlesCount", published(num(f, "bookId"))
                .filter(a -> a.get("folderId").equals(f.get("folderId"))).count());
        return out;
    }

    /** Order changes of a book since startTime: folders (enType 2) and articles (enType 3) with their orderNo. */
    JsonObject order(int bookId, long startTime) {
        JsonObject out = new JsonParser().parse("{lmDate:0,result:[]}").getAsJsonObject();
        for (String kind : new String[]{"folder", "article"}) {
            ofBook(kind, bookId).filter(o -> ms(o, "modifiedDateInMillis") >= startTime && on(o, "isActive")).forEach(o -> {
                out.getAsJsonArray("result").add(new JsonParser().parse("{enId:" + o.get(idKey(kind)) + ",enType:"
                        + (kind.equals("folder") ? 2 : 3) + ",order:" + o.get("orderNo") + "}"));
                out.addProperty("lmDate", Math.max(ms(out, "lmDate"), ms(o, "modifiedDateInMillis")));
            });
        }
        return out;
    }

    // ---- search: every word of searchStr, any case, in names and texts of what the caller may read ----

    JsonObject search(int bookId, int userId, Map<String, String> q) {
        List<String> words = words(q.get("searchStr"));
        if (words.isEmpty()) throw new IllegalArgumentException("searchStr is empty");
        List<Integer> open = accessible(bookId, userId);
        List<JsonObject> articles = published(bookId).filter(a -> open.contains(num(a, "articleId")))
                .collect(Collectors.toList());
        List<JsonObject> attachments = new ArrayList<>(); // of the book, its active folders and these articles
        Stream.concat(Stream.concat(articles.stream(), Stream.of(find("book", bookId))), ofBook("folder", bookId))
                .filter(o -> on(o, "isActive")).forEach(o -> o.getAsJsonArray("attachments").forEach(a -> {
                    if (on(a.getAsJsonObject(), "isActive")) attachments.add(a.getAsJsonObject());
                }));
        Map<String, List<JsonObject>> hits = new LinkedHashMap<>();
        hits.put("articleName", hits(articles, words, a -> str(a, "articleName"), "articleSnippet"));
        hits.put("articleText", hits(articles, words, a -> str(a, "plainText"), "articleSnippet"));
        hits.put("attachmentName", hits(attachments, words, a -> str(a, "attachmentName"), "snippet"));
        hits.put("attachmentText", hits(attachments, words,
                a -> attachmentText.getOrDefault(num(a, "attachmentId"), ""), "snippet"));
        String only = q.get("entityType");
        if (only != null && !hits.containsKey(only)) throw new IllegalArgumentException("unknown entityType " + only);
        JsonObject out = new JsonObject(), counts = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> e : hits.entrySet()) {
            if (only != null && !only.equals(e.getKey())) continue;
            JsonArray page = new JsonArray();
            e.getValue().stream().skip(Long.parseLong(q.getOrDefault("offset", "0")))
                    .limit(Long.parseLong(q.getOrDefault("limit", "20"))).forEach(page::add);
            out.add(e.getKey(), page);
            counts.addProperty(e.getKey(), e.getValue().size());
        }
        if (only == null || "true".equals(q.get("count"))) out.add("searchResultCount", counts);
        return out;
    }

    private static List<JsonObject> hits(List<JsonObject> items, List<String> words, Function<JsonObject, String> text,
                                         String snippetKey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            int score = score(text.apply(item), words);
            if (score == 0) continue;
            JsonObject hit = item.deepCopy();
            hit.addProperty("score", score);
            hit.add(snippetKey, snippets(text.apply(item), words));
            out.add(hit);
        }
        out.sort(Comparator.comparingInt(h -> -num(h, "score")));
        return out;
    }

    static List<String> words(String query) {
        List<String> words = new ArrayList<>();
        if (query != null) for (String w : query.toLowerCase().trim().split("\\s+")) if (!w.isEmpty()) words.add(w);
        return words;
    }

    /** Occurrences of the words; 0 unless every word occurs. */
    static int score(String text, List<String> words) {
        String low = text.toLowerCase();
        int score = 0;
        for (String w : words) {
            int n = 0;
            for (int i = low.indexOf(w); i >= 0; i = low.indexOf(w, i + w.length())) n++;
            if (n == 0) return 0;
            score += n;
        }
        return score;
    }

    /** Up to three pieces of text around the first word, the words in bold. */
    static JsonArray snippets(String text, List<String> words) {
        JsonArray out = new JsonArray();
        String low = text.toLowerCase();
        for (int i = words.isEmpty() ? -1 : low.indexOf(words.get(0)); i >= 0 && out.size() < 3; ) {
            int end = Math.min(text.length(), i + words.get(0).length() + 40);
            String piece = text.substring(Math.max(0, i - 40), end);
            for (String w : words) piece = piece.replaceAll("(?i)(" + Pattern.quote(w) + ")", "<b>$1</b>");
            out.add(piece);
            i = low.indexOf(words.get(0), end);
        }
        return out;
    }

    // ---- helpers ----

    static String ext(String name) {
        int i = name.lastIndexOf('.');
        return i > 0 ? name.substring(i + 1) : "";
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static void def(JsonObject o, String key, JsonElement value) {
        if (!o.has(key) || o.get(key).isJsonNull()) o.add(key, value);
    }

    private static List<JsonObject> list(JsonObject root, String key) {
        List<JsonObject> l = new ArrayList<>();
        if (root.has(key)) for (JsonElement e : root.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private static final Pattern RELATIVE = Pattern.compile("now([+-]\\d+)([dhm])");

    /** Turns texts "now+30d", "now-2h", "now+5m" into epoch ms. */
    private static void resolveDates(JsonElement e, long now) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) resolveDates(c, now);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            Matcher m = RELATIVE.matcher(v.isJsonPrimitive() ? v.getAsString() : "");
            if (m.matches()) {
                long unit = m.group(2).equals("d") ? 86_400_000L : m.group(2).equals("h") ? 3_600_000L : 60_000L;
                en.setValue(new JsonPrimitive(now + Long.parseLong(m.group(1)) * unit));
            } else {
                resolveDates(v, now);
            }
        }
    }
}
