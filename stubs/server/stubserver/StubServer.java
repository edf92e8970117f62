// Stand-in for the app's own server, which can't be had: its MainService/ and NotiService/ API, the
// YouTube Data API, SoundCloud and Dailymotion lists its home payload points at, and its static files
// (placeholder images, a PDF, a short audio file), all on main_url = http://127.0.0.1:8765/.
// Answers are computed from the request and the sample data, read from the file stubs/server/data.json
// relative to the working directory (Maven and the README start run in the project root).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class StubServer {
    public static final int PORT = 8765;
    public static final String DATA_FILE = "stubs/server/data.json";
    // The bound HttpServer (a JDK class, the same in every class loader), so that a copy of this class
    // in another class loader (another Robolectric sandbox) can take the port over.
    private static final String LIVE = "stubserver.live";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StubServer instance;

    /** One request as the app sent it. fields: form or top-level JSON body fields. */
    public static final class Req {
        public final String method, path, endpoint, body;
        public final Map<String, String> query, fields;

        Req(String method, String path, String endpoint, Map<String, String> query, Map<String, String> fields, String body) {
            this.method = method; this.path = path; this.endpoint = endpoint; this.query = query; this.fields = fields; this.body = body;
        }

        public String toString() { return method + " " + path + " " + query + " " + fields; }
    }

    private record Out(int status, String type, byte[] bytes) {
        static Out json(int status, JsonElement e, String base) {
            return new Out(status, "application/json; charset=utf-8", GSON.toJson(e).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        }
    }

    public final String base;
    private final HttpServer http;
    private final List<Req> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Out> forced = new HashMap<>();
    private JsonObject data;

    /** Starts the server once per class loader (a later call returns the running one). */
    public static synchronized StubServer start() {
        Object live = System.getProperties().get(LIVE);
        if (instance != null && live == instance.http) return instance;
        if (instance != null) instance.http.stop(0);
        if (live instanceof HttpServer) ((HttpServer) live).stop(0);
        instance = new StubServer();
        System.getProperties().put(LIVE, instance.http);
        return instance;
    }

    private StubServer() {
        HttpServer server = null;
        for (int i = 0; server == null; i++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            } catch (BindException e) {
                if (i >= 30) throw new IllegalStateException("port " + PORT + " is taken by another program", e);
                try { Thread.sleep(100); } catch (InterruptedException ie) { throw new IllegalStateException(ie); }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        http = server;
        base = "http://127.0.0.1:" + PORT + "/";
        data = load();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(6, r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; }));
        // started from a daemon thread, so its dispatcher thread is a daemon too and doesn't keep the JVM alive
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try { starter.join(); } catch (InterruptedException e) { throw new IllegalStateException(e); }
    }

    private static JsonObject load() {
        try (Reader r = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE + " from " + Paths.get("").toAbsolutePath(), e);
        }
    }

    // ---- what a test uses ----

    public List<Req> requests() { synchronized (requests) { return new ArrayList<>(requests); } }

    /** The last request to the endpoint (last path segment, e.g. "GetDataHomePage", "search"), or null. */
    public Req last(String endpoint) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) if (requests.get(i).endpoint.equals(endpoint)) return requests.get(i);
        }
        return null;
    }

    public void clear() { requests.clear(); }

    /** The live sample data; a test may change it (e.g. Home.Suspend, SpentKeys). */
    public synchronized JsonObject data() { return data; }

    /** Makes the endpoint answer this status and JSON body until reset(). */
    public synchronized void answer(String endpoint, int status, String json) {
        forced.put(endpoint, new Out(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8)));
    }

    /** Forgets requests and forced answers and reloads the data file. */
    public synchronized void reset() { forced.clear(); requests.clear(); data = load(); }

    // ---- serving ----

    private void handle(HttpExchange ex) throws IOException {
        Out out;
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> fields = new LinkedHashMap<>();
            if (type.contains("json") && !body.isBlank()) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet())
                    fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else if (type.contains("form")) {
                fields = form(body);
            }
            Req req = new Req(ex.getRequestMethod(), path, path.substring(path.lastIndexOf('/') + 1), form(ex.getRequestURI().getRawQuery()), fields, body);
            requests.add(req);
            synchronized (this) {
                out = forced.containsKey(req.endpoint) ? forced.get(req.endpoint) : route(req);
            }
        } catch (Exception e) {
            out = new Out(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", out.type());
        ex.sendResponseHeaders(out.status(), out.bytes().length == 0 ? -1 : out.bytes().length);
        if (out.bytes().length > 0) ex.getResponseBody().write(out.bytes());
        ex.close();
    }

    private Out route(Req q) throws IOException {
        String p = q.path;
        Map<String, String> f = q.fields;
        if (p.startsWith("/MainService/") || p.startsWith("/NotiService/")) {
            switch (q.endpoint) {
                case "GetDataHomePage": return json(homePage(num(f.get("PNo"))));
                case "SAppTest": {
                    JsonObject home = data.getAsJsonObject("Home");
                    return json(home.get("Suspend").getAsBoolean() ? data.getAsJsonObject("Promo") : obj("ID", 0));
                }
                case "SearchCall": return json(search(f.getOrDefault("Keyword", "").trim().toLowerCase()));
                case "PCategories_ID": return json(panelCategories(num(f.get("PanelID"))));
                case "GetCatObjByID": {
                    JsonArray a = new JsonArray();
                    JsonObject c = category(num(f.get("CatID")));
                    if (c != null) a.add(c);
                    return json(a);
                }
                case "GetCatDataByID": return json(catData(num(f.get("CatID"))));
                case "NewNewsWithPromotion": {
                    int old = num(f.get("OldNewsID"));
                    return json(obj("ListNews", news(n -> n.get("ID").getAsInt() != old), "ListRedirections", apps(a -> true)));
                }
                case "APPCatExc": return json(new JsonPrimitive("Saved"));
                case "UserRegisterCC": return json(new JsonPrimitive("Registered"));
                case "YLimitExceedAPIRequest": return json(new JsonPrimitive(nextKey(f.get("APIKey"))));
                default: return notFound();
            }
        }
        if (p.startsWith("/youtube/v3/")) return youtube(q);
        if (p.startsWith("/dailymotion/")) return dailymotion(q);
        if (p.startsWith("/soundcloud/")) return soundcloud(q);
        return file(p, q.endpoint);
    }

    // ---- the app's API ----

    private JsonElement homePage(int page) {
        JsonArray pages = data.getAsJsonArray("Pages");
        JsonArray panels = new JsonArray();
        if (page >= 0 && page < pages.size()) for (JsonElement e : pages.get(page).getAsJsonArray()) panels.add(panel(e.getAsJsonObject()));
        JsonObject answer = page == 0 ? data.getAsJsonObject("Home").deepCopy() : new JsonObject();
        answer.add("AppPanels", panels);
        return answer;
    }

    /** An AppPanel of the data, with its Category, PanelCategories and AppPromotionPanels filled in. */
    private JsonObject panel(JsonObject src) {
        JsonObject ap = data.getAsJsonObject("PanelDefaults").deepCopy();
        JsonObject hp = ap.remove("Panel").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) if (!e.getKey().equals("Panel")) ap.add(e.getKey(), e.getValue().deepCopy());
        for (Map.Entry<String, JsonElement> e : src.getAsJsonObject("Panel").entrySet()) hp.add(e.getKey(), e.getValue().deepCopy());
        int id = ap.get("PanelID").getAsInt(), shown = ap.get("PanelViewCount").getAsInt();
        hp.addProperty("ID", id);
        JsonElement catId = ap.remove("CatID");
        if (catId != null) {
            JsonObject c = category(catId.getAsInt());
            JsonArray items = catData(c.get("ID").getAsInt());
            if (items.size() > 0) c.add("ListCategoryData", items);
            JsonArray news = news(n -> n.get("CatID").getAsInt() == catId.getAsInt());
            if (news.size() > 0) c.add("ListNews", news);
            hp.add("Category", c);
        }
        JsonArray cats = panelCats(ap.remove("Cats"), id), apps = promotions(ap.remove("Apps"), id);
        ap.addProperty("MoreExist", cats.size() + apps.size() > shown);
        JsonArray firstCats = new JsonArray();
        for (int i = 0; i < cats.size() && i < shown; i++) firstCats.add(cats.get(i));
        hp.add("PanelCategories", firstCats);
        hp.add("AppPromotionPanels", apps);
        ap.add("Panel", hp);
        return ap;
    }

    private JsonArray panelCats(JsonElement ids, int panelId) {
        JsonArray a = new JsonArray();
        if (ids != null) for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject c = category(id.getAsInt());
            JsonObject pc = obj("ID", panelId * 1000 + id.getAsInt(), "PanelID", panelId, "CategorySortOrder", c.get("SortOrder"), "OpacityImage", c.get("OpacityImage"));
            pc.add("Category", c);
            a.add(pc);
        }
        return a;
    }

    private JsonArray promotions(JsonElement ids, int panelId) {
        JsonArray a = new JsonArray();
        if (ids != null) for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject app = apps(x -> x.get("ID").getAsInt() == id.getAsInt()).get(0).getAsJsonObject();
            a.add(obj("ID", panelId * 1000 + id.getAsInt(), "PanelID", panelId, "AppsPackageID", id, "AppPackageIDSortOrder", app.get("SortOrder"),
                    "AppsPackage", app, "OpacityImage", "overlay-app.png"));
        }
        return a;
    }

    private JsonElement panelCategories(int panelId) {
        for (JsonElement page : data.getAsJsonArray("Pages"))
            for (JsonElement e : page.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("PanelID").getAsInt() != panelId) continue;
                JsonArray cats = new JsonArray();
                for (JsonElement pc : panelCats(p.get("Cats"), panelId)) cats.add(pc.getAsJsonObject().get("Category"));
                JsonArray apps = new JsonArray();
                for (JsonElement pp : promotions(p.get("Apps"), panelId)) apps.add(pp.getAsJsonObject().get("AppsPackage"));
                return obj("ListCategory", cats, "ListRedirections", apps);
            }
        return obj("ListCategory", new JsonArray(), "ListRedirections", new JsonArray());
    }

    private JsonElement search(String k) {
        JsonArray cats = new JsonArray();
        if (!k.isEmpty()) for (JsonElement e : data.getAsJsonArray("Categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("Name").getAsString().toLowerCase().contains(k) || c.get("Keyword").getAsString().toLowerCase().contains(k))
                cats.add(category(c.get("ID").getAsInt()));
        }
        return obj("ListCategory", cats, "ListRedirections", apps(a -> !k.isEmpty() && a.get("Name").getAsString().toLowerCase().contains(k)));
    }

    /** A copy of the category, IsActive true unless the data says otherwise; null if there is none. */
    private JsonObject category(int id) {
        for (JsonElement e : data.getAsJsonArray("Categories")) {
            if (e.getAsJsonObject().get("ID").getAsInt() != id) continue;
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (!c.has("IsActive")) c.addProperty("IsActive", true);
            return c;
        }
        return null;
    }

    /** The category's data items; images come in sets of five (ListOfImagesSet) as the panels show them. */
    private JsonArray catData(int id) {
        JsonElement items = data.getAsJsonObject("CatData").get(String.valueOf(id));
        JsonArray a = new JsonArray();
        if (items == null) return a;
        JsonObject c = category(id);
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (!item.has("TypeID")) item.add("TypeID", c.get("CategoryType"));
            if (!item.has("Active")) item.addProperty("Active", true);
            item.add("isActive", item.get("Active"));
            JsonArray images = item.has("AllListOfImages") ? item.getAsJsonArray("AllListOfImages") : new JsonArray();
            JsonArray sets = new JsonArray();
            for (int i = 0; i < images.size(); i += 5) {
                JsonArray set = new JsonArray();
                for (int j = i; j < i + 5 && j < images.size(); j++) set.add(images.get(j));
                sets.add(obj("Imageslst", set));
            }
            item.add("ListOfImagesSet", sets);
            a.add(item);
        }
        return a;
    }

    private JsonArray news(Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("News")) if (keep.test(e.getAsJsonObject())) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.remove("CatID");
            a.add(n);
        }
        return a;
    }

    private JsonArray apps(Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Apps")) if (keep.test(e.getAsJsonObject())) a.add(e.getAsJsonObject().deepCopy());
        return a;
    }

    /** The first key after the reported one (in list order, wrapping) that is not spent; "" if none. */
    private String nextKey(String reported) {
        List<String> keys = strings("YoutubeKeys"), spent = strings("SpentKeys");
        int at = keys.indexOf(reported);
        for (int i = 1; i <= keys.size(); i++) {
            String k = keys.get(Math.floorMod(at + i, keys.size()));
            if (!spent.contains(k)) return k;
        }
        return "";
    }

    // ---- the YouTube, Dailymotion and SoundCloud lists ----

    /** Items of the Videos or Tracks groups: {list, id, title, description} (Count numbered items each). */
    private List<String[]> entries(String group, Predicate<String[]> keep) {
        List<String[]> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(group)) {
            JsonObject g = e.getAsJsonObject();
            for (int n = 1; n <= g.get("Count").getAsInt(); n++) {
                String id = group.equals("Tracks") ? String.valueOf(g.get("Id").getAsInt() + n) : g.get("Id").getAsString() + String.format("%03d", n);
                String[] v = {g.get("PlayList").getAsString(), id, g.get("Title").getAsString() + " " + n,
                        g.has("Description") ? g.get("Description").getAsString() + " " + n : ""};
                if (keep.test(v)) l.add(v);
            }
        }
        return l;
    }

    private static Predicate<String[]> matches(String query) {
        String[] words = query == null ? new String[0] : query.toLowerCase().trim().split("[\\s+]+");
        return v -> {
            String text = (v[2] + " " + v[3]).toLowerCase();
            for (String w : words) if (!text.contains(w)) return false;
            return words.length > 0 && !words[0].isEmpty();
        };
    }

    private Out youtube(Req q) {
        String key = q.query.get("key");
        if (key == null || key.isEmpty()) return ytError(403, "forbidden");
        if (strings("SpentKeys").contains(key)) return ytError(403, "quotaExceeded");
        if (!strings("YoutubeKeys").contains(key)) return ytError(400, "keyInvalid");
        boolean playlist = q.endpoint.equals("playlistItems");
        if (!playlist && !q.endpoint.equals("search")) return notFound();
        String listId = q.query.get("playlistId");
        // Search here covers only the Videos entries, and a video matches only if every query word
        // appears in its title or description; the split also treats '+' as a separator. YouTube
        // search ranks results loosely and can also return channels and playlists unless
        // type=video is given.
        List<String[]> found = playlist ? entries("Videos", v -> v[0].equals(listId)) : entries("Videos", matches(q.query.get("q")));
        if (playlist && found.isEmpty()) return ytError(404, "playlistNotFound");
        int size = Math.max(0, Math.min(50, q.query.containsKey("maxResults") ? num(q.query.get("maxResults")) : 5));
        String token = q.query.getOrDefault("pageToken", "");
        // YouTube page tokens are opaque strings, but here a token is "p" plus the start offset,
        // so with maxResults 5 the second page is "p5". A token that does not start with "p"
        // starts again at offset 0.
        int from = token.startsWith("p") ? num(token.substring(1)) : 0;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            // A real YouTube search result gives "id" as an object holding kind and videoId; here
            // it is the bare video id string. A playlist item's id here is the list id and video
            // id joined by a dot.
            String[] v = found.get(i);
            // The default and medium thumbnails both point to the same 320x180 image, whereas
            // YouTube's default thumbnail is 120x90.
            JsonObject thumb = obj("url", base + "Images/Apps/CategoryData/" + v[1] + ".jpg", "width", 320, "height", 180);
            JsonObject snippet = obj("title", v[2], "description", v[3], "thumbnails", obj("default", thumb, "medium", thumb));
            if (playlist) {
                snippet.addProperty("playlistId", v[0]);
                snippet.addProperty("position", i);
                snippet.add("resourceId", obj("kind", "youtube#video", "videoId", v[1]));
            }
            // the app reads a search result's "id" as the video id itself
            items.add(obj("kind", playlist ? "youtube#playlistItem" : "youtube#searchResult", "id", playlist ? v[0] + "." + v[1] : v[1], "snippet", snippet));
        }
        JsonObject answer = obj("kind", playlist ? "youtube#playlistItemListResponse" : "youtube#searchListResponse");
        if (from + size < found.size()) answer.addProperty("nextPageToken", "p" + (from + size));
        // Going back from offset 3 with a page size of 5 gives "p0" rather than a negative offset,
        // so the previous page starts at the first item.
        if (from > 0) answer.addProperty("prevPageToken", "p" + Math.max(0, from - size));
        answer.add("pageInfo", obj("totalResults", found.size(), "resultsPerPage", size));
        answer.add("items", items);
        return json(answer);
    }

    private Out ytError(int code, String reason) {
        JsonArray errors = new JsonArray();
        errors.add(obj("domain", "youtube", "reason", reason, "message", reason));
        return Out.json(code, obj("error", obj("code", code, "message", reason, "errors", errors)), base);
    }

    // /dailymotion/playlist/{id}/videos?limit=&page=  and  /dailymotion/videos?search=&limit=&page=
    private Out dailymotion(Req q) {
        String[] parts = q.path.split("/");
        List<String[]> found;
        if (parts.length == 5 && parts[2].equals("playlist")) {
            found = entries("Videos", v -> v[0].equals(parts[3]));
            if (found.isEmpty()) return Out.json(404, obj("error", obj("code", 404, "message", "playlist not found")), base);
        } else if (q.endpoint.equals("videos")) {
            found = entries("Videos", matches(q.query.get("search")));
        } else return notFound();
        // A limit of 0 or less becomes 1, but there is no upper cap, while the Dailymotion API
        // accepts at most 100 per page.
        int limit = q.query.containsKey("limit") ? Math.max(1, num(q.query.get("limit"))) : 10;
        int page = q.query.containsKey("page") ? Math.max(1, num(q.query.get("page"))) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            String[] v = found.get(i);
            list.add(obj("id", v[1], "title", v[2], "description", v[3], "thumbnail_url", base + "Images/Apps/CategoryData/" + v[1] + ".jpg"));
        }
        return json(obj("page", page, "limit", limit, "total", found.size(), "has_more", page * limit < found.size(), "list", list));
    }

    // /soundcloud/playlists/{id} -> {id, title, tracks:[...]};  /soundcloud/tracks?q= -> [...]
    private Out soundcloud(Req q) {
        // No client_id or OAuth token is checked here, though the SoundCloud API requires one, and
        // stream_url points at a plain WAV file that can be fetched without authorization.
        if (q.path.startsWith("/soundcloud/playlists/")) {
            JsonArray tracks = tracks(entries("Tracks", v -> v[0].equals(q.endpoint)));
            if (tracks.size() == 0) return Out.json(404, obj("error", "playlist not found"), base);
            return json(obj("id", q.endpoint, "title", tracks.get(0).getAsJsonObject().get("title").getAsString().replaceAll(" \\d+$", ""), "tracks", tracks));
        }
        if (q.path.equals("/soundcloud/tracks")) return json(tracks(entries("Tracks", matches(q.query.get("q")))));
        return notFound();
    }

    private JsonArray tracks(List<String[]> found) {
        JsonArray a = new JsonArray();
        for (String[] v : found) {
            String file = v[2].toLowerCase().replace(' ', '-');
            a.add(obj("id", num(v[1]), "title", v[2], "stream_url", base + "SourceFiles/MP3/" + file + ".wav",
                    "artwork_url", base + "Images/Apps/CategoryData/" + file + ".png"));
        }
        return a;
    }

    // ---- static files, made from their names ----

    private Out file(String path, String name) throws IOException {
        String lower = name.toLowerCase(), ext = lower.substring(lower.lastIndexOf('.') + 1);
        if (path.startsWith("/embed/"))
            return html("Video " + name, "<iframe title=\"" + name + "\" width=\"100%\" height=\"240\"></iframe><p>Video " + name + "</p>");
        if (ext.equals("html")) return html(name.replace(".html", "").replace('-', ' '), "<p>A page served by the stand-in server.</p>");
        if (ext.equals("pdf")) return new Out(200, "application/pdf", pdf(name.replace(".pdf", "")));
        if (path.startsWith("/SourceFiles/MP3/")) return new Out(200, "audio/wav", wav());
        if (ext.matches("png|jpe?g|gif|webp|bmp")) {
            String fmt = ext.startsWith("jp") ? "jpeg" : ext.equals("gif") ? "gif" : "png";
            return new Out(200, "image/" + fmt, image(name, fmt));
        }
        return notFound();
    }

    private static final int[] COLOURS = {0xC62828, 0xAD1457, 0x6A1B9A, 0x283593, 0x1565C0, 0x00838F,
            0x2E7D32, 0x9E9D24, 0xF9A825, 0xEF6C00, 0x4E342E, 0x37474F};

    /** A 64x64 image of one colour picked from the file name. */
    static byte[] image(String name, String fmt) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)];
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, fmt, out);
        return out.toByteArray();
    }

    /** A one-second 440 Hz tone, 8 kHz 8-bit mono WAV. */
    static byte[] wav() {
        int rate = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + rate).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(rate);
        for (int i = 0; i < rate; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }

    /** A two-page PDF whose pages show the title. */
    static byte[] pdf(String title) {
        String t = title.replaceAll("[()\\\\]", "");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R 5 0 R] /Count 2 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Resources << /Font << /F1 7 0 R >> >> /Contents 4 0 R >>",
                null,
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Resources << /Font << /F1 7 0 R >> >> /Contents 6 0 R >>",
                null,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        for (int page = 1; page <= 2; page++) {
            String s = "BT /F1 16 Tf 30 110 Td (" + t + " - page " + page + ") Tj ET";
            objs[page * 2 + 1] = "<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream";
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] at = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            at[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int a : at) pdf.append(String.format("%010d 00000 n \n", a));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Out html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return new Out(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private Out json(JsonElement e) { return Out.json(200, e, base); }

    private static Out notFound() { return new Out(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); }

    private List<String> strings(String key) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) l.add(e.getAsString());
        return l;
    }

    /** An object from key, value pairs. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v == null ? null : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static int num(String s) {
        try { return Integer.parseInt(s == null ? "" : s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? part : part.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
