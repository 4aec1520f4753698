// Stand-in for Umeng's registrar: gives the registration id that PushAgent.enable() stored.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    /** Empty until push has been enabled once. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE)
                .getString(PushAgent.KEY_REGISTRATION_ID, "");
    }
}
