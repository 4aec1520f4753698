// Stand-in for Umeng analytics: nothing is sent; it only counts the page resumes and pauses reported.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static int resumes;
    private static int pauses;

    public static void onResume(Context context) {
        resumes++;
    }

    public static void onPause(Context context) {
        pauses++;
    }
}
