// Stand-in for the Umeng push agent: no push service is reached; it keeps the enabled switch and a
// registration id (made on first enable) in SharedPreferences and holds the notification click handler.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {

    static final String PREFS = "umeng_push";
    static final String KEY_ENABLED = "enabled";
    static final String KEY_REGISTRATION_ID = "registration_id";

    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private int appStarts;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /** Counts the starts reported by the app. */
    public void onAppStart() {
        appStarts++;
    }

    public void enable() {
        SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_ENABLED, true);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            // The id is a random UUID made on the device at once, without a server; Umeng's push
            // service issues the real device token after registering.
            editor.putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", ""));
        }
        editor.commit();
    }

    public void disable() {
        prefs.edit().putBoolean(KEY_ENABLED, false).commit();
    }

    public boolean isEnabled() {
        return prefs.getBoolean(KEY_ENABLED, false);
    }

    /** The package whose resources the notifications use: the app's own. */
    public String getResourcePackageName() {
        return context.getPackageName();
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }
}
