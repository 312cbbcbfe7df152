/*
 * Runs EventManager.sendHeartbeat for the manager it was built with, as a Runnable.
 */
package com.cocos.analytics.event;

final class HeartbeatTask implements Runnable {
    private final EventManager manager;

    HeartbeatTask(EventManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        EventManager.sendHeartbeat(manager);
    }
}
