/*
 * Keeps an event as a field map, seeded with its name and epoch-millisecond time, which subclasses
 * extend and toJson renders as one JSON object.
 */
package com.cocos.analytics.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分析事件
 */
public class AnalyticsEvent {
    protected final Map<String, Object> fields = new HashMap<>();

    public AnalyticsEvent(String name) {
        fields.put("name", name);
        fields.put("time", System.currentTimeMillis());
    }

    public JSONObject toJson() {
        return new JSONObject(fields);
    }
}
