/*
 * Posts all queued records to CAAgent's server URL as one JSON array and deletes them only on HTTP
 * 200, so a failed upload leaves them queued.
 */
package com.cocos.analytics.event;

import android.database.Cursor;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把记录连成 JSON 数组上报
 */
final class UploadTask implements Runnable {

    UploadTask(EventManager manager) {
    }

    @Override
    public void run() {
        String body;
        long lastId;
        // group_concat reads each blob as text and joins them with commas: rows {"a":1} and
        // {"b":2} with ids 4 and 7 give [{"a":1},{"b":2}] and lastId 7.
        try (Cursor cursor = EventDatabase.db.rawQuery("SELECT '[' || group_concat(CAST(data AS TEXT)) || ']', max(id) FROM records", null)) {
            cursor.moveToFirst();
            body = cursor.getString(0);
            lastId = cursor.getLong(1);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(CAAgent.sharedInstance().getServerUrl()).openConnection();
            // Enabling output makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                // Deleting only up to lastId, rather than all rows, keeps records that were
                // inserted after the query.
                EventDatabase.db.execSQL("DELETE FROM records WHERE id <= ?", new Object[]{lastId});
            } else {
                Logger.error("upload failed, HTTP " + status);
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
    }
}
