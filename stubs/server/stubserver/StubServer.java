// Stands in for the app's back end (API server, web pages, shop, live server, map service and log
// tracker), rebuilt small on NanoHTTPD. It listens on the loopback address only; its
// data is one JSON file (stubs/server/seed.json, or -Dstub.data=<file>) kept in memory.
// Run alone: java stubserver.StubServer [port]   (default 18080, from the project root).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Http.Fail;
import stubserver.Http.Req;
import stubserver.Http.Res;

public final class StubServer {
    public static final int DEFAULT_PORT = 18080;
    private static StubServer shared;

    private final NanoHTTPD http;
    private final String base;
    private final Data data;
    private final Api api;
    private final Pages pages;
    private final Terminal terminal;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final List<Map<String, String>> tracker = new ArrayList<>();
    /** path -> the parameters of the last request to it, in arrival order */
    private final LinkedHashMap<String, Map<String, String>> last = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        data = new Data(base);
        data.load();
        api = new Api(data);
        pages = new Pages(data, api);
        terminal = new Terminal(data);
        http = new NanoHTTPD(InetAddress.getLoopbackAddress().getHostAddress(), port) {
            @Override
            public Response serve(IHTTPSession session) {
                return handle(session);
            }
        };
        http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    /** Starts a server on the loopback port with freshly loaded seed data. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** The shared server on port 18080, started on the first call in this class loader. */
    public static synchronized StubServer ensureStarted() {
        if (shared == null) {
            try {
                shared = start(DEFAULT_PORT);
            } catch (IOException e) {
                throw new UncheckedIOException("stub server could not start on port " + DEFAULT_PORT, e);
            }
        }
        return shared;
    }

    public void stop() {
        http.stop();
        synchronized (StubServer.class) {
            if (shared == this) shared = null;
        }
    }

    /** The root URL, e.g. http://127.0.0.1:18080/ */
    public String baseUrl() {
        return base;
    }

    /** Reloads the seed data and forgets everything posted since (uploads, sessions, tracker packets, requests). */
    public synchronized void reset() {
        data.load();
        terminal.dropSessions();
        tracker.clear();
        last.clear();
    }

    /** Every log-tracker packet received: its query parameters (idSite, token, source, action_type, localMsg, msgData). */
    public synchronized List<Map<String, String>> trackerPackets() {
        return new ArrayList<>(tracker);
    }

    /** Makes the live server forget every terminal session, as after a server restart. */
    public synchronized void dropSessions() {
        terminal.dropSessions();
    }

    /** Publishes a release with the given version code (what loadVersion.do answers), until reset(). */
    public synchronized void publishVersion(int versionCode) {
        data.db.getAsJsonObject("version").addProperty("app_android_version", versionCode);
    }

    /** The parameters of the most recent request whose path ends with pathSuffix, or null. */
    public synchronized Map<String, String> lastRequest(String pathSuffix) {
        Map<String, String> found = null;
        for (Map.Entry<String, Map<String, String>> e : last.entrySet()) {
            if (e.getKey().endsWith(pathSuffix)) found = e.getValue();
        }
        return found == null ? null : Collections.unmodifiableMap(found);
    }

    private NanoHTTPD.Response handle(NanoHTTPD.IHTTPSession session) {
        Res res;
        try {
            Req r = Http.read(session);
            synchronized (this) {
                remember(r);
                res = route(r);
            }
        } catch (Throwable t) {
            res = Res.text(500, "text/plain", "stub server error: " + t);
        }
        NanoHTTPD.Response out = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.lookup(res.status),
                res.type, new ByteArrayInputStream(res.body), res.body.length);
        res.headers.forEach(out::addHeader);
        // one request a connection: no idle connection for a client to find closed
        out.addHeader("Connection", "close");
        return out;
    }

    private void remember(Req r) {
        Map<String, String> params = new LinkedHashMap<>(r.p);
        params.putAll(r.fileNames);
        if (r.contentType.contains("json") || r.contentType.startsWith("text/") || r.path.endsWith(".action")) {
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
            }
        }
        last.remove(r.path);
        last.put(r.path, params);
    }

    private Res route(Req r) {
        String p = r.path;
        if (p.matches("(remote|rmctodo|rmclive|uptodo)-api/[^/]+\\.do")) {
            JsonObject env = new JsonObject();
            try {
                JsonElement result = api.call(p.substring(p.indexOf('/') + 1), r);
                if (result == null) return Res.text(404, "application/json", "{\"code\":\"1\",\"msg\":\"未知接口: " + p + "\"}");
                env.addProperty("code", "0");
                env.addProperty("msg", "ok");
                env.add("data", result);
            } catch (Fail f) {
                env.addProperty("code", "1");
                env.addProperty("msg", f.getMessage());
            }
            return Res.json(gson.toJson(env));
        }
        try {
            if (p.startsWith("api/") && p.endsWith(".action")) return terminal.call(r);
            if (p.startsWith("uploads/") && data.uploads.containsKey(p.substring(8))) {
                String name = p.substring(8).toLowerCase();
                String type = name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
                return new Res(200, type, data.uploads.get(p.substring(8)));
            }
            if (data.images.contains(p)) return pages.image(p);
            if (p.startsWith("apk/")) return pages.apk(p);
            switch (p) {
                case "shop/goods.do": return pages.goods(r);
                case "v3/geocode/regeo": return pages.regeo(r);
                case "ip": return pages.ip(r);
                case "tracker": {
                    tracker.add(new LinkedHashMap<>(r.p));
                    return Res.json("{\"code\":\"0\",\"msg\":\"ok\",\"count\":" + tracker.size() + "}");
                }
                case "article/document.do": return pages.document(r);
                case "weixin/article.html": return pages.shareArticle(r);
                case "weixin/zhibo.html": return pages.livePage(r.need("id"));
                case "live_detail.jsp": return pages.livePage(r.need("lvId"));
                case "style/about.html": return pages.staticPage("about", r);
                case "style/qidai.html": return pages.staticPage("qidai", r);
                case "article/liveVideo.html": return pages.liveVideo(r);
                default: return Res.notFound(p);
            }
        } catch (Fail f) {
            return Res.text(404, "text/plain", f.getMessage());
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stub server on " + s.baseUrl() + " with " + System.getProperty("stub.data", Data.DEFAULT_FILE));
        Thread.currentThread().join();
    }
}
