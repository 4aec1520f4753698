// Stands in for the back end's web side: the HTML pages the app's WebViews open (article, share,
// live, about pages), the shop's goods.do, the map service's reverse geocode, the IP check, the
// pictures the data names (drawn as plain PNGs, one colour per path) and the release package the
// version names (an unsigned archive).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import stubserver.Http.Fail;
import stubserver.Http.Req;
import stubserver.Http.Res;

import static stubserver.Http.esc;

final class Pages {
    private static final String[] LIVE_STATUS = {"未开始", "直播中", "已结束"};

    private final Data d;
    private final Api api;
    private final Map<String, byte[]> drawn = new HashMap<>();

    Pages(Data d, Api api) {
        this.d = d;
        this.api = api;
    }

    /** article/document.do?shId=&userId=&channelId=&fontSize= : the article inside the app. */
    Res document(Req r) {
        JsonObject n = d.news(r.need("shId"));
        int font = Math.max(1, Math.min(5, r.num("fontSize", 3)));
        String id = Data.str(n, "id");
        StringBuilder h = head(Data.str(n, "title"), font);
        h.append("<h1 id=\"title\">").append(esc(Data.str(n, "title"))).append("</h1>\n");
        h.append(meta(n));
        String[][] fields = {{"brief", Data.str(n, "brief")}, {"cntxId", id}, {"author", Data.str(n, "author")},
                {"source", Data.str(n, "source")}, {"crtTime", Data.format(Data.lng(n, "pubTime"), "yyyy-MM-dd HH:mm")},
                {"collectStaus", api.isFavorite(r.opt("userId"), id) ? "1" : "0"}};
        for (String[] f : fields) {
            h.append("<input type=\"hidden\" id=\"").append(f[0]).append("\" value=\"").append(esc(f[1])).append("\">\n");
        }
        body(h, n);
        h.append("<h3 id=\"comments\">评论</h3>\n<ul class=\"comments\">\n");
        for (JsonObject c : d.filter("comments", c -> id.equals(Data.str(c, "cntxId")))) {
            JsonObject u = d.find("users", "userid", Data.str(c, "userID"));
            h.append("<li><b>").append(esc(u == null ? "" : Data.str(u, "userName"))).append("</b> <small>")
                    .append(Data.format(Data.lng(c, "crtTime"), "yyyy-MM-dd HH:mm")).append("</small><p>")
                    .append(esc(Data.str(c, "comment"))).append("</p></li>\n");
        }
        h.append("</ul>\n<script>\nvar $ = {\n")
                .append("  adjustFont: function(level) { document.body.style.fontSize = (12 + 2 * level) + 'px'; },\n")
                .append("  goPlace: function() { location.href = location.href.split('#')[0] + '#comments'; location.reload(); }\n")
                .append("};\n</script>\n");
        return Res.html(h.append("</body></html>\n").toString());
    }

    /** weixin/article.html?id= : the shared article. */
    Res shareArticle(Req r) {
        JsonObject n = d.news(r.need("id"));
        StringBuilder h = head(Data.str(n, "title"), 3);
        h.append("<h1>").append(esc(Data.str(n, "title"))).append("</h1>\n").append(meta(n));
        body(h, n);
        return Res.html(h.append("</body></html>\n").toString());
    }

    /**
     * weixin/zhibo.html?id= and live_detail.jsp?lvId= : a government live (or, for a share link, a
     * live of the live channel) with its feed.
     */
    Res livePage(String id) {
        JsonObject g = d.find("govLives", "id", id);
        boolean gov = g != null;
        if (!gov) g = d.must("lives", "id", id, "直播");
        StringBuilder h = head(Data.str(g, "title"), 3);
        int status = g.has("status") ? g.get("status").getAsInt() : 0;
        h.append("<h1 id=\"title\">").append(esc(Data.str(g, "title"))).append("</h1>\n<p class=\"meta\">")
                .append(status >= 0 && status < LIVE_STATUS.length ? LIVE_STATUS[status] : "");
        if (g.has("pubTime")) h.append(" ").append(Data.format(Data.lng(g, "pubTime"), "yyyy-MM-dd HH:mm"));
        h.append("</p>\n");
        if (g.has("image")) h.append("<img src=\"").append(esc(abs(Data.str(g, "image")))).append("\">\n");
        h.append("<p>").append(esc(Data.str(g, "brief"))).append("</p>\n<ul id=\"feed\">\n");
        List<JsonObject> feed = gov ? d.filter("govFeed", f -> id.equals(Data.str(f, "liveId")) && "1".equals(Data.str(f, "liveType")))
                : d.filter("liveMessages", f -> id.equals(Data.str(f, "liveId")));
        feed.sort(Data.newest("pubTime"));
        for (JsonObject f : feed) {
            h.append("<li><b>").append(esc(Data.str(f, "writer"))).append("</b> <small>")
                    .append(Data.format(Data.lng(f, "pubTime"), "HH:mm")).append("</small><p>").append(esc(Data.str(f, "comment"))).append("</p>");
            if (f.has("photo")) for (JsonElement p : f.getAsJsonArray("photo")) h.append("<img src=\"").append(esc(abs(p.getAsString()))).append("\">");
            h.append("</li>\n");
        }
        int comments = gov ? d.filter("govFeed", f -> id.equals(Data.str(f, "liveId")) && "2".equals(Data.str(f, "liveType"))).size()
                : d.filter("liveComments", c -> id.equals(Data.str(c, "lmId"))).size();
        h.append("</ul>\n<p id=\"commentCount\">评论 ").append(comments).append("</p>\n");
        return Res.html(h.append("</body></html>\n").toString());
    }

    /** style/about.html and style/qidai.html: pages whose text is in the data. */
    Res staticPage(String name, Req r) {
        JsonObject pages = d.db.getAsJsonObject("pages");
        if (pages == null || !pages.has(name)) throw new Fail("未找到页面: " + name);
        JsonObject p = pages.getAsJsonObject(name);
        StringBuilder h = head(Data.str(p, "title"), 3).append("<h1>").append(esc(Data.str(p, "title"))).append("</h1>\n");
        JsonObject u = r.opt("userId").isEmpty() ? null : d.find("users", "userid", r.opt("userId"));
        if (u != null) h.append("<p id=\"user\">").append(esc(Data.str(u, "userName"))).append("</p>\n");
        for (JsonElement line : p.getAsJsonArray("body")) h.append("<p>").append(esc(line.getAsString())).append("</p>\n");
        return Res.html(h.append("</body></html>\n").toString());
    }

    /** article/liveVideo.html?src= : a page playing one video file. */
    Res liveVideo(Req r) {
        String src = r.need("src");
        return Res.html(head("视频", 3).append("<video id=\"video\" src=\"").append(esc(src))
                .append("\" controls autoplay playsinline style=\"width:100%\"></video>\n</body></html>\n").toString());
    }

    private StringBuilder head(String title, int font) {
        return new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>").append(esc(title))
                .append("</title>\n<style>body{font-size:").append(12 + 2 * font).append("px;margin:12px}img{max-width:100%}")
                .append(".meta,small{color:#888}</style></head>\n<body>\n");
    }

    private static String meta(JsonObject n) {
        return "<p class=\"meta\">" + esc(Data.str(n, "source")) + " " + esc(Data.str(n, "author")) + " "
                + Data.format(Data.lng(n, "pubTime"), "yyyy-MM-dd HH:mm") + "</p>\n";
    }

    private void body(StringBuilder h, JsonObject n) {
        if (n.has("galleryList")) {
            for (JsonElement e : n.getAsJsonArray("galleryList")) {
                JsonObject g = e.getAsJsonObject();
                h.append("<figure><img src=\"").append(esc(abs(Data.str(g, "fileUrl")))).append("\"><figcaption>")
                        .append(esc(Data.str(g, "memo"))).append("</figcaption></figure>\n");
            }
        } else if (n.has("image") && !Data.str(n, "image").isEmpty()) {
            h.append("<img src=\"").append(esc(abs(Data.str(n, "image")))).append("\">\n");
        }
        String text = n.has("content") ? Data.str(n, "content") : Data.str(n, "brief");
        h.append("<div id=\"content\">\n");
        for (String para : String.valueOf(text).split("\n")) h.append("<p>").append(esc(para)).append("</p>\n");
        h.append("</div>\n");
        if (n.has("url") && !Data.str(n, "url").isEmpty()) {
            h.append("<p><a href=\"").append(esc(Data.str(n, "url"))).append("\">").append(esc(Data.str(n, "url"))).append("</a></p>\n");
        }
    }

    private String abs(String path) {
        return path == null || path.startsWith("http") ? path : d.base + path.replaceFirst("^/+", "");
    }

    /** shop/goods.do?room=&keyword= : the live room's goods whose keyword or title holds a word of keyword. */
    Res goods(Req r) {
        String room = r.opt("room");
        List<String> words = new ArrayList<>();
        for (String w : r.opt("keyword").split("[,，\\s]+")) if (!w.isEmpty()) words.add(w);
        JsonObject out = new JsonObject();
        JsonArray datas = new JsonArray();
        if (!room.isEmpty() && d.find("lives", "id", room) == null) {
            out.addProperty("code", "1");
            out.addProperty("msg", "未找到直播间: " + room);
        } else {
            for (JsonObject g : d.list("goods")) {
                String text = Data.str(g, "keyword") + " " + Data.str(g, "title");
                if ((room.isEmpty() || room.equals(Data.str(g, "room"))) && (words.isEmpty() || words.stream().anyMatch(text::contains))) {
                    datas.add(Data.without(g, "room", "keyword"));
                }
            }
            out.addProperty("code", "0");
            out.addProperty("msg", "ok");
        }
        out.add("datas", datas);
        return Res.json(out.toString());
    }

    /** v3/geocode/regeo?location=<lng>,<lat> : the township whose bounds [south, west, north, east] hold the point. */
    Res regeo(Req r) {
        // The answer holds only status, info and regeocode.addressComponent.township. The public
        // reverse-geocode service also sends infocode, formatted_address and the other address
        // components, such as province, city and district.
        JsonObject out = new JsonObject();
        String[] xy = r.opt("location").split(",");
        double lng, lat;
        try {
            lng = Double.parseDouble(xy[0].trim());
            lat = Double.parseDouble(xy[1].trim());
        } catch (RuntimeException e) {
            out.addProperty("status", "0");
            out.addProperty("info", "INVALID_PARAMS");
            return Res.json(out.toString());
        }
        for (JsonObject g : d.list("regions")) {
            JsonArray b = g.getAsJsonArray("bounds");
            if (lat >= b.get(0).getAsDouble() && lng >= b.get(1).getAsDouble() && lat <= b.get(2).getAsDouble() && lng <= b.get(3).getAsDouble()) {
                JsonObject comp = new JsonObject(), geo = new JsonObject();
                comp.add("township", g.get("name"));
                geo.add("addressComponent", comp);
                out.addProperty("status", "1");
                out.addProperty("info", "OK");
                out.add("regeocode", geo);
                return Res.json(out.toString());
            }
        }
        out.addProperty("status", "0");
        out.addProperty("info", "NO_AREA_AT " + lng + "," + lat);
        return Res.json(out.toString());
    }

    /** ip : the caller's own address, as the IP check reads it. */
    Res ip(Req r) {
        JsonObject ip = new JsonObject(), out = new JsonObject();
        ip.addProperty("ip", r.remote);
        out.add("ipData", ip);
        return Res.json(out.toString());
    }

    /**
     * A plain PNG for an image path the data names, its colour taken from the path; a path listed
     * in qrCodes is a QR code of its text instead.
     */
    Res image(String path) {
        byte[] png = drawn.computeIfAbsent(path, p -> {
            JsonObject qr = d.db.has("qrCodes") ? d.find("qrCodes", "image", p) : null;
            BufferedImage img;
            if (qr != null) {
                img = qrCode(Data.str(qr, "text"));
            } else {
                img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((p.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
                for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", bytes);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return bytes.toByteArray();
        });
        return new Res(200, "image/png", png);
    }

    /**
     * apk/... : the release package that the version's app_android_url names, an archive holding the
     * version record. Nothing here signs it with the app's key.
     */
    Res apk(String path) {
        JsonObject v = d.db.getAsJsonObject("version");
        if (!(d.base + path).equals(Data.str(v, "app_android_url"))) return Res.notFound(path);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The archive holds nothing but version.json. It has no AndroidManifest.xml or dex code,
        // so Android's package installer refuses it, unlike a real release package.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.json"));
            zip.write(v.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Res(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    private static BufferedImage qrCode(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            return img;
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
