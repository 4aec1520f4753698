// Stands in for the back end's database: the seed file (stubs/server/seed.json, or -Dstub.data)
// loaded into one JsonObject that the endpoints read and write, plus lookups, paging and times.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Http.Fail;

/**
 * Holds the seed data as one JsonObject. load must run before any lookup: it replaces db, clears
 * images and uploads, turns time strings into epoch ms by key (seconds for ucCreatetime, a string
 * for collectTime, formatted text for lmCreateTime), and gives news items their defaults, upTime
 * and galleryString. Lookups scan arrays linearly, and arr adds a missing array, so even reads can
 * add empty keys. nextId is the largest value plus one, or 1 on an empty array. page counts from
 * 1: for 45 items, page 3 of size 20 gives items 40 to 44.
 */
final class Data {
    static final String DEFAULT_FILE = "stubs/server/seed.json";
    private static final Pattern NOW = Pattern.compile("now((?:[+-]\\d+[dhm])*)");
    private static final Pattern OFFSET = Pattern.compile("([+-]\\d+)([dhm])");

    final String base;
    JsonObject db;
    /** Image paths named anywhere in the data (relative to the server root): served as PNGs. */
    final Set<String> images = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    Data(String base) {
        this.base = base;
    }

    /** Reads the seed: "{base}" becomes this server's root URL and the time strings become numbers. */
    void load() {
        String text;
        try {
            Path file = Paths.get(System.getProperty("stub.data", DEFAULT_FILE));
            if (Files.exists(file)) {
                text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            } else {
                try (InputStream in = Data.class.getResourceAsStream("/seed.json")) {
                    if (in == null) throw new IOException("seed data not found: " + file.toAbsolutePath());
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        db = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        images.clear();
        uploads.clear();
        walk(db);
        JsonObject defaults = db.has("newsDefaults") ? db.getAsJsonObject("newsDefaults") : new JsonObject();
        for (JsonObject n : list("news")) {
            for (Map.Entry<String, JsonElement> d : defaults.entrySet()) {
                if (!n.has(d.getKey())) n.add(d.getKey(), d.getValue().deepCopy());
            }
            if (!n.has("upTime") && n.has("pubTime")) n.add("upTime", n.get("pubTime"));
            if (!n.has("galleryString") && n.has("galleryList")) {
                List<String> pics = new ArrayList<>();
                for (JsonElement g : n.getAsJsonArray("galleryList")) pics.add(str(g.getAsJsonObject(), "fileUrl"));
                n.addProperty("galleryString", String.join(",", pics));
            }
        }
    }

    private void walk(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) walk(c);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    String s = v.getAsString();
                    switch (en.getKey()) {
                        case "pubTime": case "upTime": case "crtTime":
                            en.setValue(new JsonPrimitive(time(s)));
                            break;
                        case "ucCreatetime": // the app multiplies by 1000: seconds
                            en.setValue(new JsonPrimitive(time(s) / 1000));
                            break;
                        case "collectTime": // the app parses it with Long.parseLong
                            en.setValue(new JsonPrimitive(String.valueOf(time(s))));
                            break;
                        case "lmCreateTime": // a String in the model
                            en.setValue(new JsonPrimitive(format(time(s), "yyyy-MM-dd HH:mm")));
                            break;
                        default:
                            noteImage(s);
                    }
                } else {
                    walk(v);
                }
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            noteImage(e.getAsString());
        }
    }

    private void noteImage(String s) {
        if (!s.matches("(?i).+\\.(png|jpe?g|gif)")) return;
        if (s.startsWith(base)) s = s.substring(base.length());
        if (!s.startsWith("http")) images.add(s.replaceFirst("^/+", ""));
    }

    /** "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" (default time zone), or "now" with offsets such as "now-1d-2h-30m", as epoch ms. */
    static long time(String s) {
        Matcher m = NOW.matcher(s.trim());
        if (m.matches()) {
            long t = System.currentTimeMillis();
            Matcher o = OFFSET.matcher(m.group(1));
            while (o.find()) {
                long n = Long.parseLong(o.group(1).replace("+", ""));
                t += n * (o.group(2).equals("d") ? 86_400_000L : o.group(2).equals("h") ? 3_600_000L : 60_000L);
            }
            return t;
        }
        try {
            return new SimpleDateFormat(s.trim().length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(s.trim()).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time in seed data: " + s);
        }
    }

    static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    // ---- lookups ----

    JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> filter(String name, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) if (keep.test(o)) out.add(o);
        return out;
    }

    JsonObject find(String name, String key, String value) {
        for (JsonObject o : list(name)) if (value.equals(str(o, key))) return o;
        return null;
    }

    /** find, or a failure naming what was not found. */
    JsonObject must(String name, String key, String value, String what) {
        JsonObject o = find(name, key, value);
        if (o == null) throw new Fail("未找到" + what + ": " + value);
        return o;
    }

    JsonObject user(String userId) {
        return must("users", "userid", userId, "用户");
    }

    JsonObject news(String id) {
        return must("news", "id", id, "内容");
    }

    int nextId(String name, String key) {
        int max = 0;
        for (JsonObject o : list(name)) max = Math.max(max, o.has(key) ? o.get(key).getAsInt() : 0);
        return max + 1;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    static long lng(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0L;
    }

    static Comparator<JsonObject> newest(String key) {
        return Comparator.comparingLong((JsonObject o) -> lng(o, key)).reversed();
    }

    /** page is 1-based; a page past the end is empty. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * Math.max(size, 0);
        if (size <= 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A copy of o without the named keys (the data's own bookkeeping, which no model has). */
    static JsonObject without(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}
