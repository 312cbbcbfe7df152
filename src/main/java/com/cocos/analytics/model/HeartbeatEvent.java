/*
 * An event named heartbeat that also records the given context's package name.
 */
package com.cocos.analytics.model;

import android.content.Context;

/**
 * 心跳事件
 */
public class HeartbeatEvent extends AnalyticsEvent {

    public HeartbeatEvent(Context context) {
        super("heartbeat");
        fields.put("package", context.getPackageName());
    }
}
