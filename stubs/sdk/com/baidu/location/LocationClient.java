// Stand-in for the Baidu location client: there is no positioning
// here; start delivers, on the main thread, the point set as location.point=<lat>,<lng> (and the
// optional location.province / location.city / location.district) in assets/environment.properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * The option is kept but never read, so each start gives one fix whatever the scan span.
     * Baidu's client keeps sending fixes at the scan span when it is 1000 ms or more.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Registers a listener. */
    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Whether the client is started. */
    public boolean isStarted() {
        return started;
    }

    /** Starts: one fix is delivered to the listeners. */
    public void start() {
        started = true;
        handler.post(deliver);
    }

    /** Stops; a fix not yet delivered is dropped. */
    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation readLocation() {
        Properties settings = new Properties();
        try {
            InputStream in = context.getAssets().open("environment.properties");
            settings.load(new InputStreamReader(in, "UTF-8"));
            in.close();
            String[] point = settings.getProperty("location.point").split(",");
            return new BDLocation(BDLocation.FIX, Double.parseDouble(point[0].trim()),
                    Double.parseDouble(point[1].trim()), settings.getProperty("location.province"),
                    settings.getProperty("location.city"), settings.getProperty("location.district"));
        } catch (IOException | RuntimeException e) {
            return new BDLocation(BDLocation.NO_FIX, 0, 0, null, null, null);
        }
    }
}
