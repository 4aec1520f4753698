// Stand-in for the swipe-back helper library: one SwipeBackPage per activity, from onCreate to
// onDestroy; a swipe from the left edge finishes the activity.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SwipeBackHelper {

    private static final Map<Activity, SwipeBackPage> pages = new HashMap<>();

    public static void onCreate(Activity activity) {
        pages.put(activity, new SwipeBackPage(activity));
    }

    /** Starts watching the activity's touches (its window exists by now). */
    public static void onPostCreate(Activity activity) {
        pages.get(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = pages.remove(activity);
        if (page != null) {
            page.detach();
        }
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        return pages.get(activity);
    }
}
