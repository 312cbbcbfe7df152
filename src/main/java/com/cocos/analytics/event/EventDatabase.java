/*
 * Owns the shared SQLite handle that holds events as (type, data) rows until UploadTask sends and
 * deletes them. open needs CAAgent.init first, and the other methods assume it succeeded.
 */
package com.cocos.analytics.event;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.Logger;

/**
 * 待上报的记录
 */
public final class EventDatabase {
    static SQLiteDatabase db;

    public static synchronized void open() {
        Context context = CAAgent.sharedInstance().getContext();
        // A second call, such as from a repeated init, keeps the connection that is already open.
        if (!isOpen() && context != null) {
            try {
                db = context.openOrCreateDatabase("analytics.db", Context.MODE_PRIVATE, null);
                // New ids go above the current maximum, and the upload's delete by id relies on
                // that.
                db.execSQL("CREATE TABLE IF NOT EXISTS records (id INTEGER PRIMARY KEY, type TEXT, data BLOB)");
            } catch (SQLException e) {
                Logger.logException(e);
            }
        }
    }

    static boolean isOpen() {
        return db != null && db.isOpen();
    }

    static void addRecord(String type, byte[] data) {
        db.execSQL("INSERT INTO records (type, data) VALUES (?, ?)", new Object[]{type, data});
    }

    static long getRecordCount() {
        return DatabaseUtils.queryNumEntries(db, "records");
    }
}
