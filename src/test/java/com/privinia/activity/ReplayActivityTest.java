/*
 * Checks that the replay screen plays the stream named by its "replayUrl" extra. On Wi‑Fi it
 * starts at once and hides its progress bar. Otherwise nothing reaches the player until the user
 * accepts the latest alert dialog. Both tests build the screen through start() and read the
 * player's state by field name through LiveVideoActivityTest.player.
 */
package com.privinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ServerTestCase;

public class ReplayActivityTest extends ServerTestCase {

    /**
     * The intent hands over this string, and the assertions compare the player's URI with
     * Uri.parse of the same string.
     */
    private static final String REPLAY = "http://127.0.0.1:18080/hls/9081/7001.m3u8";

    // nothing in the app starts this screen: it is built by its intent ("replayUrl")
    private static ReplayActivity start() {
        ReplayActivity activity = Robolectric.buildActivity(ReplayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplayActivity.class).putExtra("replayUrl", REPLAY)).setup().get();
        // The screen is returned only after this idle, so callers see it after that pause and not
        // straight after setup.
        idleFor(100);
        return activity;
    }

    @Test
    public void onWifiPlaysTheReplay() throws Exception {
        // This must run before start(). The second test shows that the choice between playing and
        // asking is made while the screen is set up.
        LiveVideoActivityTest.onWifi();
        ReplayActivity activity = start();
        assertEquals(Uri.parse(REPLAY), LiveVideoActivityTest.player(activity.videoView, "videoUri"));
        assertEquals(true, LiveVideoActivityTest.player(activity.videoView, "playing"));
        assertEquals(View.GONE, activity.findViewById(com.gznsnews.privinia.R.id.progressBar).getVisibility());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offWifiTheReplayWaitsForConsent() throws Exception {
        ReplayActivity activity = start();
        // Without the Wi‑Fi setup the player has no URI until the dialog's positive button is
        // clicked. The idle after the click lets playback begin before the checks run.
        assertNull(LiveVideoActivityTest.player(activity.videoView, "videoUri"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(Uri.parse(REPLAY), LiveVideoActivityTest.player(activity.videoView, "videoUri"));
        assertEquals(true, LiveVideoActivityTest.player(activity.videoView, "playing"));
    }
}
