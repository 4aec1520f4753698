// Stand-in for the Tencent X5 web core loader: there is no X5 core here, so the system WebView stays
// in use and a given callback hears at once that the X5 view was not loaded.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    /**
     * The X5 library's PreInitCallback also declares onCoreInitFinished(), which this interface
     * lacks.
     */
    public interface PreInitCallback {
        void onViewInitFinished(boolean x5Loaded);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onViewInitFinished(false);
        }
    }
}
