/*
 * Tracks the state of the Bluetooth SCO audio link from AudioManager broadcasts and reconnects
 * when it drops. onReceive reads the state extra. On connect, it routes audio over SCO, clears the
 * retry budget and tells the listener. On error or disconnect, it calls startBluetoothSco again
 * while retriesLeft is above zero; otherwise it reports the link as down. Log lines go to the
 * optional LogListener and to logcat.
 */
package com.renravia.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

public class BluetoothAudioHelper extends BroadcastReceiver {
    /**
     * Remaining reconnect attempts. Each retried error or disconnect uses one, and a connect
     * resets it to 0. Example: with 2, the first two drops are retried and the third is reported
     * as false.
     */
    int retriesLeft;
    /**
     * Delay applied only to retries after a disconnect; errors retry at once.
     */
    int retryDelayMs;
    /**
     * Stays null until the first connected, error or disconnected event arrives.
     */
    Boolean scoConnected;
    /**
     * When true, the next broadcast, whatever its state, is dropped and the flag is cleared.
     */
    Boolean ignoreNextEvent = false;

    public interface ScoStateListener {
        void onStateChanged(BluetoothAudioHelper sender, Boolean connected);
    }
    ScoStateListener listener;

    public interface LogListener {
        void onLog(String s);
    }
    LogListener logger;

    /**
     * Calls the listener while holding this object's lock. With no listener set, the state change
     * goes unreported.
     */
    protected void notifyListener(BluetoothAudioHelper self, Boolean state) {
        synchronized(this) {
            if (listener != null) {
                listener.onStateChanged(self, state);
            }
        }
    }

    void log(String s) {
        if (logger != null) {
            logger.onLog(s);
        }
        Log.d("BluetoothAudioHelper", s);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (ignoreNextEvent) {
            ignoreNextEvent = false;
            return;
        }
        // A missing extra is read as SCO_AUDIO_STATE_ERROR, so it takes the error path.
        int intState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
        switch (intState) {
            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                scoConnected = true;
                retriesLeft = 0;
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setBluetoothScoOn(true);
                notifyListener(this, true);
                log("bt SCO_AUDIO_STATE_CONNECTED");
                break;

            // Intermediate state: no field changes and the listener is not called.
            case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                log("bt SCO_AUDIO_STATE_CONNECTING");
                break;

            case AudioManager.SCO_AUDIO_STATE_ERROR:
                scoConnected = false;
                if (retriesLeft > 0) {
                    --retriesLeft;
                    log("bt retry");
                    AudioManager audioManager1 = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager1.startBluetoothSco();
                } else {
                    // Out of retries, so the link is reported as down.
                    notifyListener(this, false);
                }
                log("bt SCO_AUDIO_STATE_ERROR");
                break;

            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                scoConnected = false;
                if (retriesLeft > 0) {
                    --retriesLeft;
                    log("bt retry");
                    if (retryDelayMs > 0) {
                        // delay connection
                        Runnable myRun = new Runnable() {
                            @Override
                            public void run() {
                                AudioManager audioManager2 = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                audioManager2.startBluetoothSco();
                            }
                        };
                        // The Handler binds to the Looper of the thread running onReceive, which
                        // for a registered receiver is normally the main thread.
                        new Handler().postDelayed(myRun, retryDelayMs);
                    } else {
                        AudioManager audioManager2 = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager2.startBluetoothSco();
                    }
                } else {
                    notifyListener(this, false);
                }
                log("bt SCO_AUDIO_STATE_DISCONNECTED");
                break;
            default:
                break;
        }
    }
}
