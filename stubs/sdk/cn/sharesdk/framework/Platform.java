// Stand-in for a ShareSDK platform (QQ, WeChat, ...): sign-in is not rebuilt; authorize() gives the
// platform a user id made on this device, and a name made from the platform and that id, and
// reports them to the listener as a completed sign-in.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public class Platform {

    private static final int ACTION_AUTHORIZING = 1;

    private final Context context;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Completes on the main thread. The user id is stable for a platform on a device: it is made
     * from the platform name and the device's ANDROID_ID. The name is the platform's name, 用户 and
     * the id's first six characters.
     */
    public void authorize() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (db.getUserId() == null) {
                    String device = context == null ? null
                            : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    String seed = name + ":" + device;
                    db.putUserId(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
                    db.putUserName(name + "用户" + db.getUserId().substring(0, 6));
                }
                // Only onComplete is ever called here, even when the platform was already
                // authorised; ShareSDK itself reports a failed or cancelled sign-in through
                // onError or onCancel.
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
                }
            }
        });
    }
}
