/*
 * Writes debug and error lines to the Android log under the CAAgent tag; logException also logs
 * the stack trace.
 */
package com.cocos.analytics.util;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {

    public static void debug(String msg) {
        Log.d("CAAgent", msg);
    }

    public static void error(String msg) {
        Log.e("CAAgent", msg);
    }

    public static void logException(Exception e) {
        Log.e("CAAgent", "exception", e);
    }
}
