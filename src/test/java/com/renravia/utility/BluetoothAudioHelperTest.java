/*
 * Checks BluetoothAudioHelper as a receiver of SCO audio state broadcasts. A connected state turns
 * Bluetooth SCO on in the AudioManager. Error and disconnect states each start SCO again after
 * retryDelayMs, logging "bt retry", while retriesLeft lasts; once it is used up, the listener is
 * told the link is down. The retry count, delay, logger and listener are fields set directly
 * before intents are fed to onReceive.
 */
package com.renravia.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ServerTestCase;

@RunWith(RobolectricTestRunner.class)
public class BluetoothAudioHelperTest {

    private static Intent scoState(int state) {
        return new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED).putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, state);
    }

    @Test
    public void connectedBroadcastTurnsScoOn() {
        Context app = RuntimeEnvironment.getApplication();
        // Sent through the application, so it reaches the helper only where the app registers it
        // as a receiver; idleFor(0) runs the main looper so that the broadcast is delivered.
        app.sendBroadcast(scoState(AudioManager.SCO_AUDIO_STATE_CONNECTED));
        ServerTestCase.idleFor(0);
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isBluetoothScoOn());
    }

    @Test
    public void errorAndDisconnectStartScoAgainWhileRetriesRemainThenTellTheListener() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> log = new ArrayList<>();
        List<Boolean> told = new ArrayList<>();
        BluetoothAudioHelper helper = new BluetoothAudioHelper();
        helper.retriesLeft = 2;
        helper.retryDelayMs = 500;
        helper.logger = log::add;
        helper.listener = (sender, connected) -> told.add(connected);

        // Two failures with two retries: each one uses a retry. Both retries fall due at 500 ms,
        // so idleFor(500) runs them, leaving retriesLeft at 0 and two log lines, with the listener
        // not called.
        helper.onReceive(app, scoState(AudioManager.SCO_AUDIO_STATE_ERROR));
        helper.onReceive(app, scoState(AudioManager.SCO_AUDIO_STATE_DISCONNECTED));
        ServerTestCase.idleFor(500);
        assertEquals(0, helper.retriesLeft);
        assertEquals(2, log.stream().filter("bt retry"::equals).count());
        assertTrue(told.isEmpty());

        // With no retries left, the next disconnect reaches the listener at once with false,
        // without any idling.
        helper.onReceive(app, scoState(AudioManager.SCO_AUDIO_STATE_DISCONNECTED));
        assertEquals(1, told.size());
        assertEquals(Boolean.FALSE, told.get(0));
    }
}
