/*
 * Runs EventManager.checkAndUploadLog for its manager as a Runnable; the tests call run directly.
 */
package com.cocos.analytics.event;

final class LogCheckTask implements Runnable {
    private final EventManager manager;

    LogCheckTask(EventManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        EventManager.checkAndUploadLog(manager);
    }
}
