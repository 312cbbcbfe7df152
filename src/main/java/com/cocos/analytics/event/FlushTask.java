/*
 * Wraps the manager's flushUserEvents call as a Runnable bound to one manager.
 */
package com.cocos.analytics.event;

final class FlushTask implements Runnable {
    private final EventManager manager;

    FlushTask(EventManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.flushUserEvents();
    }
}
