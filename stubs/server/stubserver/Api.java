// Stands in for the app's API back end: the form-POST endpoints under remote-api/, rmctodo-api/,
// rmclive-api/ and uptodo-api/ (see api.impl.ApiImpl), answered from the data and the request.
// appKey, sign and version are accepted and not checked.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.Http.Fail;
import stubserver.Http.Req;

/**
 * Answers each endpoint name through one switch: reads come from the shared Data store, writes
 * change its JsonObjects in place so later calls see them, and an unknown name gives null. Missing
 * ids, channels, regions, users or lives fail through Data.must with a Fail naming what was not
 * found. News lists are filtered by a predicate, sorted newest pubTime first, paged (1-based page,
 * size 20 by default) and returned as copies without the NEWS_BOOKKEEPING keys. Favorites sit
 * under the store's favorites object, keyed by userid and created on first access. The uploads
 * counter keeps upload file names distinct within one run.
 */
final class Api {
    /** Keys the data keeps on news items for its own filtering; no model has them. */
    static final String[] NEWS_BOOKKEEPING = {"content", "author", "source", "channelId", "region", "gov", "focus", "top"};
    private static final String[] PROFILE = {"userName", "userPhoto", "sex", "birthDay", "region", "education", "profession", "dialect"};

    private final Data d;
    private int uploads;

    Api(Data d) {
        this.d = d;
    }

    /** The answer's data for one endpoint ("loadAllCatalog.do"), or a Fail. */
    JsonElement call(String name, Req r) {
        switch (name) {
            // ---- remote-api/ ----
            case "loadAllCatalog.do":
                return d.arr("channels");
            case "loadContextLibByChannel.do": {
                String ch = d.must("channels", "id", r.need("channelId"), "频道").get("id").getAsString();
                return pagedNews(n -> ch.equals(Data.str(n, "channelId")) && !Data.flag(n, "focus"), r, "page");
            }
            case "loadFocusImgByChannel.do": {
                String ch = d.must("channels", "id", r.need("channelId"), "频道").get("id").getAsString();
                return news(n -> ch.equals(Data.str(n, "channelId")) && Data.flag(n, "focus"));
            }
            case "loadContextLibByRegion.do": {
                String code = d.must("regions", "code", r.need("region"), "地区").get("code").getAsString();
                return pagedNews(n -> code.equals(Data.str(n, "region")) && !Data.flag(n, "focus"), r, "page");
            }
            case "loadRegionFocusImage.do": {
                String code = d.must("regions", "code", r.need("region"), "地区").get("code").getAsString();
                return news(n -> code.equals(Data.str(n, "region")) && Data.flag(n, "focus"));
            }
            case "loadContextLibByGov.do":
                return pagedNews(n -> Data.flag(n, "gov") && !Data.flag(n, "focus"), r, "page");
            case "loadFocusImgByGov.do":
                return news(n -> Data.flag(n, "gov") && Data.flag(n, "focus"));
            case "loadContextLibOfNotice.do":
                return notices(r);
            case "loadContextByTk.do": {
                String title = r.opt("title"), kw = r.opt("keyword");
                if (title.isEmpty() && kw.isEmpty()) return new JsonArray();
                return pagedNews(n -> !title.isEmpty() && Data.str(n, "title").contains(title)
                        || !kw.isEmpty() && (Data.str(n, "title").contains(kw) || String.valueOf(Data.str(n, "keyword")).contains(kw)), r, "rows");
            }
            case "loadContextByKeyword.do": {
                Set<String> wanted = words(r.need("keyword"));
                String type = r.opt("consType");
                return news(n -> (type.isEmpty() || type.equals(Data.str(n, "type")))
                        && words(Data.str(n, "keyword")).stream().anyMatch(wanted::contains));
            }
            case "loadGalleryById.do":
                return Data.without(d.news(r.need("cntxId")), NEWS_BOOKKEEPING);
            case "loadAticleWordById.do": {
                JsonObject n = d.news(r.need("cntxId")), c = new JsonObject();
                c.addProperty("content", n.has("content") ? Data.str(n, "content") : Data.str(n, "brief"));
                return c;
            }
            case "loadSpecialContextById.do":
                return special(r.need("cntxId"));
            case "loadAllTopContext.do": {
                JsonArray a = new JsonArray();
                for (JsonObject n : sortedNews(n -> Data.flag(n, "top"))) a.add(readingLog(n, Data.lng(n, "pubTime"), ""));
                return a;
            }
            case "loadCommentByUser.do":
                return myComments(r);
            case "loadFavoriteList.do":
                return favorites(r);
            case "loadUserInfo.do":
                return Data.without(d.user(r.need("userId")), "catalogs", "regions");
            case "loadCatalogsByUser.do": {
                JsonObject u = d.user(r.need("userId"));
                if (!u.has("catalogs")) return d.arr("channels");
                JsonArray a = new JsonArray();
                for (JsonElement id : u.getAsJsonArray("catalogs")) a.add(d.find("channels", "id", id.getAsString()));
                return a;
            }
            case "loadRegionsByUser.do": {
                JsonObject u = d.user(r.need("userId"));
                JsonArray a = new JsonArray();
                if (u.has("regions")) {
                    for (JsonElement code : u.getAsJsonArray("regions")) {
                        JsonObject rc = new JsonObject();
                        rc.add("code", code);
                        rc.add("name", d.find("regions", "code", code.getAsString()).get("name"));
                        a.add(rc);
                    }
                }
                return a;
            }
            case "loadAllStreetArea.do": {
                // The district (RegionBo) with its streets and towns (StreetBo): the townships of "regions".
                JsonArray streets = new JsonArray();
                for (JsonObject g : d.list("regions")) {
                    JsonObject street = new JsonObject();
                    street.add("name", g.get("name"));
                    streets.add(street);
                }
                JsonObject district = new JsonObject();
                district.add("name", d.db.get("district"));
                district.add("ctBeanList", streets);
                JsonArray a = new JsonArray();
                a.add(district);
                return a;
            }
            case "loadVersion.do":
                return d.db.get("version");
            case "loadConstantMap.do": {
                String type = r.need("consType");
                JsonObject all = d.db.getAsJsonObject("constants");
                if (!all.has(type)) throw new Fail("未知常量类型: " + type);
                return all.get(type);
            }
            case "loadNoticesMsg.do":
                return d.arr("noticeMsgs");
            case "loadePaperInfo.do":
                return d.arr("papers");
            case "loadAdv.do":
                return Data.without(d.must("advs", "position", r.need("position"), "广告位"), "position");
            case "loadLivesByGov.do":
                return Data.array(Data.page(sorted(d.list("govLives"), Data.newest("pubTime")), r.num("page", 1), r.num("size", 20)));
            case "loadLiveDetailByType.do": {
                String live = d.must("govLives", "id", r.need("liveId"), "直播").get("id").getAsString(), type = r.need("liveType");
                List<JsonObject> items = d.filter("govFeed", f -> live.equals(Data.str(f, "liveId")) && type.equals(Data.str(f, "liveType")));
                return Data.array(Data.page(sorted(items, Data.newest("pubTime")), r.num("page", 1), r.num("size", 20)));
            }
            // ---- rmctodo-api/ ----
            case "todoLogin.do":
                return Data.without(login(r), "catalogs", "regions");
            case "loadConextById.do":
                return Data.without(d.news(r.need("cntxId")), NEWS_BOOKKEEPING);
            case "todoAddComment.do": {
                JsonObject u = d.user(r.need("userId")), n = d.news(r.need("contextId"));
                JsonObject c = new JsonObject();
                c.addProperty("id", d.nextId("comments", "id"));
                c.addProperty("userID", u.get("userid").getAsInt());
                c.add("cntxId", n.get("id"));
                c.addProperty("comment", r.need("comment"));
                c.addProperty("crtTime", System.currentTimeMillis());
                d.arr("comments").add(c);
                return new JsonPrimitive(true);
            }
            case "todoAddFavorite.do":
                return changeFavorites(r);
            case "todoPostUserInfo.do": {
                JsonObject u = d.user(r.need("userId"));
                for (String k : PROFILE) if (r.get(k) != null) u.addProperty(k, r.get(k));
                return new JsonPrimitive(true);
            }
            case "todoPostUserPlatform.do": {
                JsonObject u = d.user(r.need("userId"));
                u.addProperty(loginField(r.need("logPlatform")), r.need("logMark"));
                return new JsonPrimitive(true);
            }
            case "todoPostMyCatalogs.do":
                return saveChoice(r);
            case "todoAddFeedback.do": {
                r.need("comment");
                JsonObject f = new JsonObject();
                for (String k : new String[]{"userid", "comment", "ip", "devicType", "devicId"}) f.addProperty(k, r.opt(k));
                f.addProperty("crtTime", System.currentTimeMillis());
                d.arr("feedback").add(f);
                return new JsonPrimitive(true);
            }
            case "todoAddLiveComment.do": {
                String live = d.must("govLives", "id", r.need("liveId"), "直播").get("id").getAsString();
                JsonObject u = d.find("users", "userPhone", r.need("phone"));
                JsonObject f = new JsonObject();
                f.addProperty("id", String.valueOf(d.nextId("govFeed", "id")));
                f.addProperty("liveId", live);
                f.addProperty("liveType", "2");
                f.addProperty("type", 1);
                f.addProperty("writer", u != null ? Data.str(u, "userName") : r.need("phone"));
                f.addProperty("writerImage", u != null ? Data.str(u, "userPhoto") : "");
                f.addProperty("comment", r.need("comment"));
                f.addProperty("pubTime", System.currentTimeMillis());
                d.arr("govFeed").add(f);
                return new JsonPrimitive(true);
            }
            // ---- uptodo-api/ ----
            case "doIconUpload.do": {
                byte[] bytes = r.files.get("upfile");
                if (bytes == null) throw new Fail("缺少上传文件 upfile");
                String orig = r.fileNames.get("upfile"), ext = orig.contains(".") ? orig.substring(orig.lastIndexOf('.')) : ".bin";
                String file = "u" + (++uploads) + "-" + System.currentTimeMillis() + ext.toLowerCase();
                d.uploads.put(file, bytes);
                return new JsonPrimitive(d.base + "uploads/" + file);
            }
            // ---- rmclive-api/ ----
            case "loadLivesContexts.do": {
                String ch = d.must("channels", "id", r.need("channelId"), "频道").get("id").getAsString();
                return Data.array(Data.page(d.filter("lives", l -> ch.equals(Data.str(l, "channelId"))), r.num("page", 1), r.num("size", 20)));
            }
            case "loadDetailLiveData.do": {
                String live = live(r).get("id").getAsString();
                JsonObject details = d.db.getAsJsonObject("liveDetails");
                if (!details.has(live)) throw new Fail("该直播暂无详情: " + live);
                return details.get(live);
            }
            case "loadDetailContsLiveById.do": {
                String live = live(r).get("id").getAsString();
                Comparator<JsonObject> order = Data.newest("pubTime");
                if (r.num("flag", 1) == 0) order = order.reversed();
                List<JsonObject> items = sorted(d.filter("liveMessages", m -> live.equals(Data.str(m, "liveId"))), order);
                return Data.array(Data.page(items, r.num("page", 1), r.num("size", 20)));
            }
            case "loadDetailCommentLiveById.do": {
                String live = live(r).get("id").getAsString();
                List<JsonObject> items = sorted(d.filter("liveComments", c -> live.equals(Data.str(c, "lmId"))),
                        Comparator.comparingInt((JsonObject c) -> c.has("ucIsTop") ? c.get("ucIsTop").getAsInt() : 0).reversed()
                                .thenComparing(Data.newest("ucCreatetime")));
                return Data.array(Data.page(items, r.num("page", 1), r.num("size", 20)));
            }
            case "todoAddRmcLiveComment.do":
                return addLiveComment(r);
            default:
                return null;
        }
    }

    // ---- news ----

    private List<JsonObject> sortedNews(Predicate<JsonObject> keep) {
        return sorted(d.filter("news", keep), Data.newest("pubTime"));
    }

    private JsonArray news(Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        for (JsonObject n : sortedNews(keep)) a.add(Data.without(n, NEWS_BOOKKEEPING));
        return a;
    }

    private JsonArray pagedNews(Predicate<JsonObject> keep, Req r, String pageKey) {
        JsonArray a = new JsonArray();
        for (JsonObject n : Data.page(sortedNews(keep), r.num(pageKey, 1), r.num("size", 20))) a.add(Data.without(n, NEWS_BOOKKEEPING));
        return a;
    }

    /** Notices are the notice channel's news; startDate and endDate (yyyy-MM-dd) bound the day, inclusive. */
    private JsonArray notices(Req r) {
        String from = r.opt("startDate"), to = r.opt("endDate"), ch = Data.str(d.db, "noticeChannel");
        for (String day : new String[]{from, to}) {
            if (!day.isEmpty() && !day.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail("日期格式应为 yyyy-MM-dd: " + day);
        }
        return pagedNews(n -> {
            String day = Data.format(Data.lng(n, "pubTime"), "yyyy-MM-dd");
            return ch.equals(Data.str(n, "channelId")) && !Data.flag(n, "focus") && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
        }, r, "page");
    }

    private JsonObject special(String id) {
        JsonObject s = d.must("specials", "cntxId", id, "专题"), out = new JsonObject();
        out.add("mainContexts", Data.without(d.news(id), NEWS_BOOKKEEPING));
        JsonObject body = new JsonObject();
        for (var sec : s.getAsJsonObject("bodyContexts").entrySet()) {
            JsonArray items = new JsonArray();
            for (JsonElement nid : sec.getValue().getAsJsonArray()) items.add(Data.without(d.news(nid.getAsString()), NEWS_BOOKKEEPING));
            body.add(sec.getKey(), items);
        }
        out.add("bodyContexts", body);
        out.add("specials", s.get("specials"));
        out.add("banner", s.get("banner"));
        return out;
    }

    private static Set<String> words(String s) {
        Set<String> out = new HashSet<>();
        if (s != null) for (String w : s.split("[,，\\s]+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    // ---- users, comments, favourites ----

    /** Finds a user by the login's mark (a field chosen by logType) or by phone; a new mark makes a new user. */
    private JsonObject login(Req r) {
        if (r.opt("userMark").isEmpty()) {
            return d.must("users", "userPhone", r.need("phone"), "用户");
        }
        String field = loginField(r.need("logType")), mark = r.need("userMark");
        JsonObject u = d.find("users", field, mark);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("userid", String.valueOf(d.nextId("users", "userid")));
            u.addProperty("userName", r.opt("userDefaultName"));
            u.addProperty("userPhoto", r.opt("userDefaultIcon"));
            u.addProperty(field, mark);
            d.arr("users").add(u);
        }
        return u;
    }

    /** The UserBo field a login or binding type fills: qq, wx and weibo marks; anything else is a phone. */
    private static String loginField(String type) {
        switch (type.toLowerCase()) {
            case "qq": return "qqId";
            case "wx": case "weixin": case "wechat": return "wxOpenid";
            case "wb": case "weibo": case "sina": return "weiboId";
            default: return "userPhone";
        }
    }

    private JsonArray myComments(Req r) {
        String uid = d.user(r.need("userId")).get("userid").getAsString();
        JsonArray a = new JsonArray();
        List<JsonObject> mine = sorted(d.filter("comments", c -> uid.equals(Data.str(c, "userID"))), Data.newest("crtTime"));
        for (JsonObject c : Data.page(mine, r.num("page", 1), r.num("size", 20))) {
            JsonObject o = c.deepCopy();
            o.add("ctxTitle", d.news(Data.str(c, "cntxId")).get("title"));
            a.add(o);
        }
        return a;
    }

    private JsonArray favoriteList(String uid) {
        JsonObject all = d.db.has("favorites") ? d.db.getAsJsonObject("favorites") : new JsonObject();
        if (!all.has(uid)) all.add(uid, new JsonArray());
        d.db.add("favorites", all);
        return all.getAsJsonArray(uid);
    }

    private JsonArray favorites(Req r) {
        String uid = d.user(r.need("userId")).get("userid").getAsString();
        List<JsonObject> favs = new ArrayList<>();
        for (JsonElement e : favoriteList(uid)) favs.add(e.getAsJsonObject());
        favs.sort(Comparator.comparingLong((JsonObject f) -> Long.parseLong(Data.str(f, "collectTime"))).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject f : Data.page(favs, r.num("page", 1), r.num("size", 20))) {
            a.add(readingLog(d.news(Data.str(f, "id")), Long.parseLong(Data.str(f, "collectTime")), uid));
        }
        return a;
    }

    boolean isFavorite(String uid, String newsId) {
        if (uid.isEmpty() || d.find("users", "userid", uid) == null) return false;
        for (JsonElement e : favoriteList(uid)) if (newsId.equals(Data.str(e.getAsJsonObject(), "id"))) return true;
        return false;
    }

    /** flag "1" adds the comma-separated contextIds, "2" removes them. */
    private JsonElement changeFavorites(Req r) {
        String uid = d.user(r.need("userId")).get("userid").getAsString(), flag = r.need("flag");
        if (!flag.equals("1") && !flag.equals("2")) throw new Fail("flag 应为 1 或 2: " + flag);
        JsonArray favs = favoriteList(uid);
        for (String id : r.need("contextIds").split(",")) {
            if (id.trim().isEmpty()) continue;
            String nid = d.news(id.trim()).get("id").getAsString();
            for (int i = favs.size() - 1; i >= 0; i--) {
                if (nid.equals(Data.str(favs.get(i).getAsJsonObject(), "id"))) favs.remove(i);
            }
            if (flag.equals("1")) {
                JsonObject f = new JsonObject();
                f.addProperty("id", nid);
                f.addProperty("collectTime", String.valueOf(System.currentTimeMillis()));
                favs.add(f);
            }
        }
        return new JsonPrimitive(true);
    }

    /** A ReadingLogBo for news item n, read or collected at the given time. */
    private static JsonObject readingLog(JsonObject n, long time, String uid) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "subTitle", "brief", "keyword", "url", "type"}) {
            if (n.has(k)) o.addProperty(k, Data.str(n, k));
        }
        o.addProperty("readingTime", Data.format(time, "yyyy-MM-dd HH:mm"));
        o.addProperty("collectTime", String.valueOf(time));
        o.addProperty("userId", uid);
        return o;
    }

    /** flag "1" stores the user's channel ids (key catalogs), "2" the region codes (key regions). */
    private JsonElement saveChoice(Req r) {
        JsonObject u = d.user(r.need("userId"));
        String flag = r.need("flag");
        String key = flag.equals("1") ? "catalogs" : flag.equals("2") ? "regions" : null;
        if (key == null) throw new Fail("flag 应为 1 或 2: " + flag);
        JsonArray ids = new JsonArray();
        for (String id : r.need(key).split(",")) {
            if (id.trim().isEmpty()) continue;
            if (key.equals("catalogs")) d.must("channels", "id", id.trim(), "频道");
            else d.must("regions", "code", id.trim(), "地区");
            ids.add(id.trim());
        }
        u.add(key, ids);
        return new JsonPrimitive(true);
    }

    // ---- lives ----

    private JsonObject live(Req r) {
        return d.must("lives", "id", r.need("cntxId"), "直播");
    }

    private JsonObject addLiveComment(Req r) {
        String live = live(r).get("id").getAsString();
        JsonObject u = d.user(r.need("userId"));
        JsonObject c = new JsonObject();
        c.addProperty("ucId", d.nextId("liveComments", "ucId"));
        c.add("ucUser", u.get("userName"));
        c.add("ucHeadImage", u.get("userPhoto"));
        c.addProperty("ucContent", r.need("comment"));
        c.addProperty("ucCreatetime", System.currentTimeMillis() / 1000);
        c.addProperty("lmId", Long.parseLong(live));
        c.addProperty("ucIsTop", 0);
        if (!r.opt("parentId").isEmpty()) {
            JsonObject parent = d.must("liveComments", "ucId", r.opt("parentId"), "评论");
            c.add("parentComment", Data.without(parent, "parentComment"));
        }
        d.arr("liveComments").add(c);
        return c;
    }

    private static List<JsonObject> sorted(List<JsonObject> items, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>(items);
        out.sort(order);
        return out;
    }
}
