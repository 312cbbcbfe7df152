/*
 * Tests the event pipeline under Robolectric against a local HTTP server: stored events are
 * uploaded and deleted, heartbeats are stored only while enabled, and events kept by destroy
 * survive a failed upload. Each test points CAAgent at a new server.
 */
package com.cocos.analytics.event;

import static org.junit.Assert.assertEquals;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.model.AnalyticsEvent;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    private final EventManager manager = new EventManager();
    private AnalyticsServer server;

    @Before
    public void setUp() throws Exception {
        server = new AnalyticsServer();
        CAAgent.init(RuntimeEnvironment.getApplication(), server.url + "/log");
        // Clearing the table gives every test an empty start, whatever earlier tests stored.
        EventDatabase.db.execSQL("DELETE FROM records");
    }

    @Test
    public void addedEventIsStoredThenUploadedAndDeleted() throws Exception {
        manager.addEvent(new AnalyticsEvent("level_up"));
        new LogCheckTask(manager).run();
        // Waits for the upload the check started, so the asserts see its result.
        manager.uploadFuture.get();
        assertEquals(0, EventDatabase.getRecordCount());
        assertEquals("level_up", new JSONArray(server.bodies.get(0)).getJSONObject(0).get("name"));
    }

    @Test
    public void heartbeatIsStoredOnlyWhileOn() throws Exception {
        manager.startHeartbeat();
        new HeartbeatTask(manager).run();
        // Polls up to 100 times at 50 ms each, because the heartbeat is stored asynchronously.
        for (int i = 0; i < 100 && EventDatabase.getRecordCount() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, EventDatabase.getRecordCount());
        manager.stopHeartbeat();
        new HeartbeatTask(manager).run();
        manager.destroy();
        assertEquals(1, EventDatabase.getRecordCount());
    }

    @Test
    public void destroyStoresEventsAndFailedUploadKeepsThem() throws Exception {
        // Only /log has a handler, so /missing gets a 404 and the upload must keep its row; the
        // database stays open from setUp.
        CAAgent.init(RuntimeEnvironment.getApplication(), server.url + "/missing");
        manager.addEvent(new AnalyticsEvent("quit"));
        manager.destroy();
        assertEquals(1, EventDatabase.getRecordCount());
        new UploadTask(manager).run();
        assertEquals(1, EventDatabase.getRecordCount());
    }
}
