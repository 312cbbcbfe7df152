/*
 * Buffers analytics events in memory as a JSON array and moves them into EventDatabase as UTF-8
 * "userEvent" records. A single-thread scheduler runs the periodic tasks, and a separate
 * single-thread executor runs uploads. addEvent appends an event under a shared static lock and
 * queues a task on the scheduler; flushUserEvents drains the buffer into the database under the
 * same lock and then replaces it. checkAndUploadLog opens the database on demand, flushes, and
 * submits one upload when records are stored and no earlier upload is still running. destroy
 * flushes once more and then shuts both executors down.
 */
package com.cocos.analytics.event;

import android.content.Context;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.model.AnalyticsEvent;
import com.cocos.analytics.model.HeartbeatEvent;
import com.cocos.analytics.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 事件管理器
 */
public final class EventManager {
    /**
     * Static, so every EventManager instance shares this one monitor when guarding its userEvents
     * buffer.
     */
    private static final Object lock = new Object();
    private ScheduledExecutorService scheduler = null;
    ExecutorService uploadExecutor = null;
    /**
     * Holds the most recent upload, so checkAndUploadLog can tell whether one is still in
     * progress.
     */
    Future uploadFuture = null;
    private JSONArray userEvents = new JSONArray();
    /**
     * Read by sendHeartbeat; it stays false until startHeartbeat is called.
     */
    boolean heartbeatEnabled = false;

    public EventManager() {
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        // Fixed delay, not fixed rate: the first run comes 30 seconds after construction, and each
        // later run comes 30 seconds after the previous one finishes.
        this.scheduler.scheduleWithFixedDelay(
                new HeartbeatTask(this),
                30L,
                30L, TimeUnit.SECONDS);

        // Shares the single scheduler thread with the heartbeat task, so the two never run at the
        // same time.
        this.scheduler.scheduleWithFixedDelay(
                new LogCheckTask(this),
                60L,
                60L,
                TimeUnit.SECONDS);

        // Uploads get their own thread so a slow upload cannot hold up the scheduled tasks.
        this.uploadExecutor = Executors.newSingleThreadExecutor();
    }

    static void checkAndUploadLog(EventManager manager) {
        Logger.debug("checkAndUploadLog");
        if (CAAgent.isInited()) {
            if (!EventDatabase.isOpen()) {
                EventDatabase.open();
            }
            // The second check catches an open attempt that failed; in that case the buffered
            // events stay in memory.
            if (!EventDatabase.isOpen()) {
                Logger.error("checkAndUploadLog, database is not open!");
            } else {
                // Flushing first means events still in memory count toward the record total that
                // decides whether to upload.
                manager.flushUserEvents();
                // only one upload runs at a time
                if (EventDatabase.getRecordCount() != 0 && (manager.uploadFuture == null || manager.uploadFuture.isDone())) {
                    // With 5 stored records and an upload still running, nothing is submitted
                    // here, and a later call tries again.
                    manager.uploadFuture = manager.uploadExecutor.submit(new UploadTask(manager));
                }
            }
        }
    }

    /**
     * Synchronized on this instance rather than the static lock; flushUserEvents calls it while
     * already holding that lock.
     */
    private synchronized void addRecord(String type, String context) {
        if(!EventDatabase.isOpen()) {
            Logger.error("addRecordToDataBase, database init failed!");
            return;
        }
        else {
            EventDatabase.addRecord(type, encodeUtf8(context));
        }
    }

    /**
     * Returns null for null input; otherwise it returns the UTF-8 bytes, so "é" becomes 2 bytes.
     */
    private static byte[] encodeUtf8(String src) {
        try {
            if (src != null) {
                return src.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    static void sendHeartbeat(EventManager manager) {
        if (manager.heartbeatEnabled) {
            Logger.debug("send heartbeat event");
            Context context = CAAgent.sharedInstance().getContext();
            // The heartbeat is skipped when the agent has no Android context.
            if (context != null) {
                manager.addEvent(new HeartbeatEvent(context));
            }
        }
    }

    final void flushUserEvents() {
        if (this.userEvents != null) {
            synchronized (lock) {
                for (int i = 0; i < this.userEvents.length(); ++i) {
                    try {
                        // A JSONException on one element is logged and the loop moves on to the
                        // next element.
                        addRecord("userEvent", this.userEvents.get(i).toString());
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }
                // The buffer is replaced after every pass, even if some records were refused
                // because the database was closed.
                this.userEvents = new JSONArray();
            }
        }
    }

    public final void destroy() {
        Logger.debug("destroy...");
        flushUserEvents();
        this.scheduler.shutdown();
        this.uploadExecutor.shutdown();
    }

    public final void addEvent(AnalyticsEvent e) {
        if (this.userEvents != null) {
            synchronized (lock) {
                this.userEvents.put(e.toJson());
                // Queues a FlushTask on the scheduler thread for each added event, while the lock
                // is still held.
                this.scheduler.execute(new FlushTask(this));
            }
        }
    }

    public final void stopHeartbeat() {
        this.heartbeatEnabled = false;
    }

    public final void startHeartbeat() {
        this.heartbeatEnabled = true;
    }
}
