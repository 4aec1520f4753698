// Stands in for the live-streaming server: the camera-live terminal's JSON actions
// (api/login.action, api/<Name>.action, api/liveTask/, api/liveRoom/, api/valid/,
// api/liveRoomDiscuss/, with a cookie session) and the replay address (api/liveTask/playAddress.action).
// Result numbers are the ordinals of the app's Const.ServiceResult.
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.Http.Req;
import stubserver.Http.Res;

/**
 * Answers the live server's JSON actions from the shared seed data, keyed by a cookie session. A
 * login checks userCode and userPasswd against terminalUsers, issues a fresh session id and moves
 * any earlier session of that user into offline, so that session's later calls get LoginOffline
 * rather than NoLogin. Other actions need a live session and just report success; logout ends the
 * session. Replay requests carrying roomID skip the session check. Result codes are the app enum's
 * ordinals, or fixed fallbacks.
 */
final class Terminal {
    static final String COOKIE = "JSESSIONID";
    private static final String RESULT_ENUM = "com.renravia.cameralive.service.model.server.base.Const$ServiceResult";

    private final Data d;
    /** session id -> userCode */
    private final Map<String, String> sessions = new HashMap<>();
    /** sessions replaced by a later login of the same user */
    private final Set<String> offline = new HashSet<>();

    Terminal(Data d) {
        this.d = d;
    }

    void dropSessions() {
        sessions.clear();
        offline.clear();
    }

    /** The ordinal of the named ServiceResult, read from the app's enum; fallback when it is not on the class path. */
    static int result(String name, int fallback) {
        try {
            for (Object c : Class.forName(RESULT_ENUM).getEnumConstants()) {
                if (((Enum<?>) c).name().equals(name)) return ((Enum<?>) c).ordinal();
            }
        } catch (ClassNotFoundException | LinkageError e) {
            // the app's classes are absent (server run on its own)
        }
        return fallback;
    }

    Res call(Req r) {
        String action = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".action", "");
        JsonObject in = r.json(), out = new JsonObject();
        if (r.path.equals("api/liveTask/playAddress.action") && in.has("roomID")) return playAddress(in);
        String sid = r.cookies.get(COOKIE);
        Res res;
        if (r.path.equals("api/login.action")) {
            JsonObject u = d.find("terminalUsers", "userCode", String.valueOf(Data.str(in, "userCode")));
            if (u == null || !Data.str(u, "userPasswd").equals(Data.str(in, "userPasswd"))) {
                out.addProperty("result", result("DataNotFound", 1));
                out.addProperty("message", "用户名或密码错误");
                return Res.json(out.toString());
            }
            String user = Data.str(u, "userCode");
            sessions.entrySet().removeIf(s -> {
                if (s.getValue().equals(user)) offline.add(s.getKey());
                return s.getValue().equals(user);
            });
            sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, user);
            out.addProperty("result", result("Succed", 0));
            out.addProperty("validcode", Integer.toHexString(sid.hashCode()));
            out.add("agentName", u.get("agentName"));
            out.add("agentNameDisplay", u.get("agentNameDisplay"));
            res = Res.json(out.toString());
            res.headers.put("Set-Cookie", COOKIE + "=" + sid + "; Path=/");
            return res;
        }
        if (sid == null || !sessions.containsKey(sid)) {
            boolean replaced = sid != null && offline.contains(sid);
            out.addProperty("result", replaced ? result("LoginOffline", 3) : result("NoLogin", 2));
            out.addProperty("message", replaced ? "帐号已在别处登录" : "未登录");
            return Res.json(out.toString());
        }
        if (action.equals("logout")) sessions.remove(sid);
        out.addProperty("result", result("Succed", 0));
        out.addProperty("action", action);
        out.addProperty("userCode", sessions.getOrDefault(sid, Data.str(in, "userCode")));
        out.addProperty("serverTime", System.currentTimeMillis());
        return Res.json(out.toString());
    }

    /** {"roomID":r,"playType":2,"liveID":v} -> the hls address of replay v of the live in room r. */
    private Res playAddress(JsonObject in) {
        JsonObject out = new JsonObject();
        String room = Data.str(in, "roomID"), replay = String.valueOf(Data.str(in, "liveID"));
        JsonObject live = d.find("lives", "roomId", room);
        JsonObject details = d.db.getAsJsonObject("liveDetails");
        if (live != null && details.has(Data.str(live, "id"))) {
            JsonObject detail = details.getAsJsonObject(Data.str(live, "id"));
            for (var e : detail.getAsJsonArray("lives")) {
                JsonObject rep = e.getAsJsonObject();
                if (replay.equals(Data.str(rep, "liveID")) && rep.has("hls")) {
                    out.addProperty("result", result("Succed", 0));
                    out.add("hls", rep.get("hls"));
                    return Res.json(out.toString());
                }
            }
        }
        out.addProperty("result", result("DataNotFound", 1));
        out.addProperty("message", "未找到回放: room " + room + ", live " + replay);
        return Res.json(out.toString());
    }
}
