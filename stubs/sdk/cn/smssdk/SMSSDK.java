// Stand-in for the Mob SMS verification SDK: no SMS service here; it keeps the key and secret given.
package cn.smssdk;

import android.content.Context;

public class SMSSDK {

    private static Context appContext;
    private static String appKey;
    private static String appSecret;

    public static void initSDK(Context context, String key, String secret) {
        appContext = context.getApplicationContext();
        appKey = key;
        appSecret = secret;
    }
}
