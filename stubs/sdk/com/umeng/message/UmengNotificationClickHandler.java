// Stand-in for Umeng's handler of taps on push notifications; the app subclasses it. Without a push
// service no notification arrives here, so nothing calls it in this build.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Opens the app's launcher screen. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** A message with a custom action does nothing unless a subclass handles it. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
