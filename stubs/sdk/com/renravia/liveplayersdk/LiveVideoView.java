// Stand-in for the live player SDK's video view (g() keeps its letter name): renders nothing
// (no decoder here; a black view) but keeps the player's state and reports its events to the
// callback on the main thread as it is driven.
package com.renravia.liveplayersdk;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LiveVideoView extends FrameLayout {

    public enum Event {
        EnterFullScreen, ExitFullScreen, Play, Pause, LiveWillStart, LiveDidStart, LiveWillStop, LiveDidStop, Error
    }

    public interface EventCallback {
        /** Returning true for Play holds playback back (until start() is called again). */
        boolean onEvent(Event event, Object arg);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EventCallback callback;
    private boolean autoplay;
    private boolean fullscreen;
    private boolean canSeek;
    /** The source: a live room (roomId, liveUrl) or a video URI. */
    private int roomId;
    private String liveUrl;
    private Uri videoUri;
    private boolean playing;
    /** The current source's stream has been started (and not stopped). */
    private boolean started;
    private View overlay;

    /**
     * Play, run after the call so that a callback set just after setLiveRoom(roomId, url) hears
     * it.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (playing || report(Event.Play, null)) {
                return;
            }
            if (liveUrl == null && videoUri == null) {
                report(Event.Error, "no source");
                return;
            }
            if (overlay != null) {
                removeView(overlay);
                overlay = null;
            }
            playing = true;
            if (!started) {
                started = true;
                if (videoUri == null) {
                    report(Event.LiveWillStart, roomId);
                }
                report(Event.LiveDidStart, null);
            }
        }
    };

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setEventCallback(EventCallback callback) {
        this.callback = callback;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
    }

    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            report(fullscreen ? Event.EnterFullScreen : Event.ExitFullScreen, null);
        }
    }

    /** Lays the view out again in its place on the page (after leaving full screen). */
    public void g() {
        requestLayout();
    }

    /** Sets a live room as the source; with autoplay it starts playing. */
    public void setLiveRoom(int roomId, String liveUrl) {
        this.roomId = roomId;
        this.liveUrl = liveUrl;
        videoUri = null;
        started = false;
        playing = false;
        if (autoplay) {
            start();
        }
    }

    /** Sets a video (a replay) as the source; start() plays it. */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        liveUrl = null;
        started = false;
        playing = false;
    }

    /** Shows a view (e.g. an advert) over the video until playback starts again. */
    public void showCover(View view) {
        if (overlay != null) {
            removeView(overlay);
        }
        overlay = view;
        addView(view);
    }

    /** Page resumed: with true, a started stream that was paused plays again. */
    public void onResume(boolean resume) {
        if (resume && started && !playing) {
            start();
        }
    }

    /** Play. */
    public void start() {
        handler.removeCallbacks(playTask);
        handler.post(playTask);
    }

    /** Pause. */
    public void pause() {
        handler.removeCallbacks(playTask);
        if (playing) {
            playing = false;
            report(Event.Pause, null);
        }
    }

    /** Stop: the stream is closed; the source stays set. */
    public void stopPlayback() {
        handler.removeCallbacks(playTask);
        playing = false;
        if (started) {
            started = false;
            if (videoUri == null) {
                report(Event.LiveWillStop, roomId);
            }
            report(Event.LiveDidStop, null);
        }
    }

    private boolean report(Event event, Object arg) {
        return callback != null && callback.onEvent(event, arg);
    }
}
