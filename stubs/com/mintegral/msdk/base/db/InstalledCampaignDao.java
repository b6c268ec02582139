// Stand-in for the com.mintegral SDK's frequency-record store (not in the tree): the "frequency" table.
package com.mintegral.msdk.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mintegral.msdk.base.entity.FrequencyRecord;

public final class InstalledCampaignDao {
    private static InstalledCampaignDao instance;
    private final DatabaseProvider provider;

    private InstalledCampaignDao(DatabaseProvider provider) {
        this.provider = provider;
    }

    public static synchronized InstalledCampaignDao getInstance(DatabaseProvider provider) {
        if (instance == null || instance.provider != provider) {
            instance = new InstalledCampaignDao(provider);
        }
        return instance;
    }

    public synchronized boolean contains(long campaignId) {
        try (Cursor cursor = provider.getReadableDatabase().query("frequency", new String[]{"campaign_id"},
                "campaign_id = ?", new String[]{String.valueOf(campaignId)}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public synchronized void insert(FrequencyRecord record) {
        ContentValues values = new ContentValues();
        values.put("campaign_id", record.getCampaignId());
        values.put("fca", record.getFca());
        values.put("fcb", record.getFcb());
        values.put("impression_count", record.getImpressionCount());
        values.put("click_count", record.getClickCount());
        values.put("ts", record.getTimestamp());
        provider.getWritableDatabase().insertWithOnConflict("frequency", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized long[] getCampaignIds() {
        try (Cursor cursor = provider.getReadableDatabase().query("frequency", new String[]{"campaign_id"},
                null, null, null, null, "campaign_id")) {
            long[] ids = new long[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                ids[i] = cursor.getLong(0);
            }
            return ids;
        }
    }

    /** Drops the records whose cap period (fcb seconds from their time) has passed. */
    public synchronized void cleanExpired() {
        // the time is bound as a number: SQLite ranks every number below any text
        provider.getWritableDatabase().execSQL("DELETE FROM frequency WHERE fcb > 0 AND ts + fcb * 1000 < ?",
                new Object[]{System.currentTimeMillis()});
    }
}
