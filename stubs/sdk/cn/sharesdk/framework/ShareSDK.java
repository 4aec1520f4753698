// Stand-in for the ShareSDK framework entry point: keeps the application context and hands out
// one Platform object per platform name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static Context appContext;
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The same Platform object (and so the same PlatformDb) is returned for a name each time. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(appContext, name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
