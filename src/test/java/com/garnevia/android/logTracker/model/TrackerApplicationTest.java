/*
 * Runs with TrackerApplication as the Robolectric application and sends a SearchMsg through track.
 * It waits until the server holds a tracker packet and reads that packet as a map of text fields.
 * It checks the action_type, that msgData holds the search text and that localMsg mentions
 * sessionId.
 */
package com.garnevia.android.logTracker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.ServerTestCase;

@Config(application = TrackerApplication.class)
public class TrackerApplicationTest extends ServerTestCase {

    @Test
    public void trackedMessageReachesTheTracker() {
        TrackerApplication app = (TrackerApplication) RuntimeEnvironment.getApplication();
        app.track(new SearchMsg("南沙"));
        await(() -> !server().trackerPackets().isEmpty());
        Map<String, String> packet = server().trackerPackets().get(0);
        assertEquals("7", packet.get("action_type"));
        assertTrue(packet.get("msgData"), packet.get("msgData").contains("南沙"));
        assertTrue(packet.get("localMsg"), packet.get("localMsg").contains("sessionId"));
    }
}
