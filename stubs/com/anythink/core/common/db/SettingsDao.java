/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): reads and writes the
 * settings records, one per app id and type; a save replaces the earlier one and stamps the time.
 */
package com.anythink.core.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.anythink.core.common.entity.SettingsRecord;

import java.util.ArrayList;
import java.util.List;

public final class SettingsDao {
    private static SettingsDao instance;
    private final DatabaseHelper helper;

    private SettingsDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized SettingsDao getInstance(DatabaseHelper helper) {
        if (instance == null || instance.helper != helper) {
            instance = new SettingsDao(helper);
        }
        return instance;
    }

    public synchronized List<SettingsRecord> query(String appId, String type) {
        List<SettingsRecord> records = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query("settings", new String[]{"data", "timestamp"},
                "app_id = ? AND type = ?", new String[]{String.valueOf(appId), type}, null, null, null)) {
            while (cursor.moveToNext()) {
                records.add(new SettingsRecord(cursor.getString(0), cursor.getString(1)));
            }
        }
        return records;
    }

    public synchronized void save(String appId, String data, String type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("settings", "app_id = ? AND type = ?", new String[]{String.valueOf(appId), type});
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("type", type);
        values.put("data", data);
        values.put("timestamp", String.valueOf(System.currentTimeMillis()));
        db.insert("settings", null, values);
    }
}
