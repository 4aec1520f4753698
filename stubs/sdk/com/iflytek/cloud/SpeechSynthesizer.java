// Stand-in for the iflytek text-to-speech synthesizer: no sound is made (no speech engine here);
// it walks through the text at a fixed pace and reports begin, progress, pause/resume and
// completion to the listener on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    /** One progress step covers this many characters ... */
    private static final int CHARS_PER_STEP = 10;
    /** ... and takes this long. */
    private static final long STEP_MILLIS = 100;
    private static final int ERROR_DESTROYED = 21001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private String text;
    private int position;
    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;
    private boolean destroyed;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            int begin = position;
            position = Math.min(text.length(), position + CHARS_PER_STEP);
            int percent = text.length() == 0 ? 100 : position * 100 / text.length();
            // onBufferProgress is never called in this stub, while the iflytek synthesizer also
            // reports buffering through it during synthesis.
            listener.onSpeakProgress(percent, begin, position);
            if (position < text.length()) {
                handler.postDelayed(this, STEP_MILLIS);
            } else {
                speaking = false;
                listener.onCompleted(null);
            }
        }
    };

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return synthesizer;
    }

    /** Kept as set (voice_name, speed, volume, engine_type); the pace does not depend on them. */
    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** Replaces any text in progress (which then gets no more calls). Returns 0, or an error code. */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        if (destroyed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(new SpeechError(ERROR_DESTROYED, "synthesizer destroyed"));
                }
            });
            return ERROR_DESTROYED;
        }
        this.text = text;
        this.listener = listener;
        position = 0;
        speaking = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        });
        handler.postDelayed(step, STEP_MILLIS);
        return 0;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(step);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeakPaused();
                }
            });
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeakResumed();
                }
            });
            handler.postDelayed(step, STEP_MILLIS);
        }
    }

    /** Stops without calling onCompleted. */
    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        speaking = false;
        paused = false;
    }

    /** True from startSpeaking until completion or stop, paused or not. */
    public boolean isSpeaking() {
        return speaking;
    }

    public boolean destroy() {
        stopSpeaking();
        destroyed = true;
        return true;
    }
}
