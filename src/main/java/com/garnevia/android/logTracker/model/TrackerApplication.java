/*
 * Application subclass that owns the identity attached to every tracked event. onCreate gathers
 * device details, opens the "cache" SharedPreferences and calls track(null), which builds the
 * shared LocalMsg on a background thread. Each track call reads the cached uuid, uuid date,
 * session id and last-event time. It renews the uuid once it is uuidMaxAgeDays old and the session
 * id once sessionTimeoutMs passes between events, then writes the values back. When given data, it
 * hands a LogPacket to LogApplication. A list of activities lets finishAllAndExit close them all
 * and end the process.
 */
package com.garnevia.android.logTracker.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.view.WindowManager;

import com.garnevia.android.logTracker.tools.DateUtils;
import com.garnevia.android.logTracker.utils.IPUtils;
import com.garnevia.android.logTracker.utils.PropertiesUtils;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TrackerApplication extends MultiDexApplication {

    /**
     * Read from SESSIONID.CACHETIME in milliseconds; the default 1800000 is 30 minutes.
     */
    static Long sessionTimeoutMs; //sessionId超时: 30分钟
    /**
     * Read from UUID.CACHETIME in days, defaulting to 1.
     */
    static int uuidMaxAgeDays; //uuid超时: 1天

    /**
     * Created once by the first track run and reused after that; every packet refers to this same
     * object.
     */
    LocalMsg localMsg;
    private DeviceMsg deviceMsg;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Activities registered through addActivity; finishAllAndExit closes them together.
     */
    private List<Activity> activities = new LinkedList<Activity>();

    static {
        PropertiesUtils.load("/tracker.properties");
        String sessionCacheTime = PropertiesUtils.getProperty("SESSIONID.CACHETIME");
        if (sessionCacheTime != null && !sessionCacheTime.trim().equals("")) {
            // Parsed as a Long, so a non-numeric value throws during class initialization.
            sessionTimeoutMs = Long.valueOf(PropertiesUtils
                    .getProperty("SESSIONID.CACHETIME"));
        } else {
            sessionTimeoutMs = 1800000L;
        }

        String uuidCacheTime = PropertiesUtils.getProperty("UUID.CACHETIME");
        if (uuidCacheTime != null && !uuidCacheTime.trim().equals("")) {
            uuidMaxAgeDays = Integer.valueOf(PropertiesUtils
                    .getProperty("UUID.CACHETIME"));
        } else {
            uuidMaxAgeDays = 1;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 设备信息采集
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Collects the device id, model, screen size as width*height pixels and OS release.
        this.deviceMsg = new DeviceMsg(Settings.System.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID), Build.MODEL, width + "*" + height,
                Build.VERSION.RELEASE);

        prefs = getSharedPreferences("cache", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Passing null only sets up localMsg and the cached ids; nothing is sent.
        track(null); // 初始化localMsg
    }

    public LocalMsg getLocalMsg() {
        return localMsg;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes each registered activity. System.exit(0) sits in the finally block, so the process
     * ends even if a finish call throws.
     */
    public void finishAllAndExit() {
        try {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    /**
     * Puts in only the keys whose stored value is non-empty, so a missing or empty entry reads
     * back from the map as null.
     */
    private Map<String, String> readCache() {
        Map<String, String> ret = new LinkedHashMap<String, String>();
        String uuid = prefs.getString("uuid", "");
        String upDate = prefs.getString("uuidupdatedate", "");
        String sessionId = prefs.getString("sessionid", "");
        String lastTime = prefs.getString("lasttime", "");
        if (!uuid.equals("")) {
            ret.put("uuid", uuid);
        }
        if (!upDate.equals("")) {
            ret.put("uuidupdatedate", upDate);
        }
        if (!sessionId.equals("")) {
            ret.put("sessionid", sessionId);
        }
        if (!lastTime.equals("")) {
            ret.put("lasttime", lastTime);
        }
        return ret;
    }

    /**
     * Writes every entry, then commit() saves synchronously. That is acceptable because track
     * calls this from its worker thread.
     */
    private void writeCache(Map<String, String> cache) {
        for (Map.Entry<String, String> e: cache.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
    }

    public void track(final MsgData data) {
        new Thread() {
            @Override
            public void run() {
                // 读取缓存
                Map<String, String> cache = readCache();
                Map<String, String> toCache = new LinkedHashMap<String, String>();
                // 用户防止重复初始化localMsg
                if (localMsg == null) {
                    localMsg = new LocalMsg();

                    //那到IP
                    IPUtils.getIp(new IPUtils.OnGetIpLinstenter() {

                        @Override
                        public void onSuccess(String ip) {
                            localMsg.setIp(ip);
                        }

                        // Each failure asks again with the same listener, with no limit on the
                        // number of attempts.
                        @Override
                        public void onFailure() {
                            // 重试
                            IPUtils.getIp(this);
                        }
                    });

                    // start uuid处理(兼容已有uuid)
                    String uuid;
                    String lastUuidUpdateDate = cache.get("uuidupdatedate");
                    String today = DateUtils.formatDate(new Date(), "yyyy-MM-dd");

                    // Example with uuidMaxAgeDays 1: a stored date of yesterday gives diff 1 and a
                    // new uuid, while today gives diff 0 and keeps the cached uuid. A negative
                    // diff also forces a new uuid.
                    if (lastUuidUpdateDate != null && !lastUuidUpdateDate.equals("")) {
                        // 超过1天重新生成UUID，缓存新的UUID
                        int diff = DateUtils.daysBetween(lastUuidUpdateDate, today);
                        // diff>=0 判断是否手动更改手机时间
                        if (diff >= uuidMaxAgeDays || diff < 0) {
                            uuid = UUID.randomUUID().toString();
                            toCache.put("uuid", uuid);
                            toCache.put("uuidupdatedate", today);
                        } else {
                            // If the uuid entry itself is missing, this is null and the stored
                            // date is left unchanged.
                            uuid = cache.get("uuid");
                        }
                    } else {
                        // 生成新的uuid
                        uuid = UUID.randomUUID().toString();
                        // With no stored date, a fresh uuid and today's date are queued for the
                        // cache.
                        toCache.put("uuid", uuid);
                        toCache.put("uuidupdatedate", today);
                    }
                    localMsg.setUuid(uuid);
                    // end uuid处理
                }

                // start sessionId处理
                String lastTimeString = cache.get("lasttime");
                // The current time is recorded on every call, so each event restarts the session
                // window.
                toCache.put("lasttime", String.valueOf(System.currentTimeMillis()));
                // Example with the 1800000 ms default: an event 1800001 ms after the last one gets
                // a new session id, while one exactly 1800000 ms after keeps the old id.
                if (lastTimeString == null || lastTimeString.equals("")
                        || System.currentTimeMillis() - Long.parseLong(lastTimeString.trim())
                        > sessionTimeoutMs) {
                    // 超过30分钟，重新生成sessionId，缓存新的sessionId
                    String sessionId = UUID.randomUUID().toString();
                    toCache.put("sessionid", sessionId);
                    localMsg.setSessionId(sessionId);
                    // 写入缓存
                    writeCache(toCache);
                } else if (localMsg.getUuid() != null && localMsg.getSessionId() != null) {
                    // When this process already holds both ids, it keeps its in-memory session id
                    // and saves only the new lasttime.
                    writeCache(toCache);
                } else {
                    // 沿用缓存中的sessionId
                    String sessionId = cache.get("sessionid");
                    // Reached when localMsg has no session id yet, as just after it was created,
                    // so the cached id is reused.
                    localMsg.setSessionId(sessionId);
                    writeCache(toCache);
                }
                // Only calls with data send anything. The packet uses the same LocalMsg instance,
                // not a copy.
                if (data != null) {
                    LogPacket logPacket = new LogPacket();
                    logPacket.setLocalMsg(getLocalMsg());
                    logPacket.setMsgData(data);
                    // Delivery runs on yet another thread, which LogApplication starts.
                    new LogApplication(logPacket).send();
                }
            }
        }.start();
    }
}
