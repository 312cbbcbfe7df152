/*
 * Keeps the analytics settings in one process-wide instance. init saves the application context
 * and upload URL, then opens the event database, which reads that context back, so init must run
 * before events are recorded.
 */
package com.cocos.analytics;

import android.content.Context;

import com.cocos.analytics.event.EventDatabase;

/**
 * 分析代理
 */
public final class CAAgent {
    private static final CAAgent instance = new CAAgent();
    private volatile Context context;
    private volatile String serverUrl;

    public static void init(Context context, String serverUrl) {
        instance.context = context.getApplicationContext();
        instance.serverUrl = serverUrl;
        EventDatabase.open();
    }

    public static boolean isInited() {
        return instance.context != null;
    }

    public static CAAgent sharedInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
