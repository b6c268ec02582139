// Stand-in for the com.mintegral SDK's ttc-id store (not in the tree): the ids of the campaigns a
// unit was last sent, handed back to the ad server as "ttc_ids".
package com.mintegral.msdk.base.db;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONArray;

public final class TtcIdDao {
    private static TtcIdDao instance;
    private final DatabaseProvider provider;

    private TtcIdDao(DatabaseProvider provider) {
        this.provider = provider;
    }

    public static synchronized TtcIdDao getInstance(DatabaseProvider provider) {
        if (instance == null || instance.provider != provider) {
            instance = new TtcIdDao(provider);
        }
        return instance;
    }

    /** Creates the table when it is missing. */
    public synchronized void init() {
        provider.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS ttc (unit_id TEXT, campaign_id INTEGER, ts INTEGER,"
                + " PRIMARY KEY (unit_id, campaign_id))");
    }

    public synchronized void insert(String unitId, long campaignId) {
        init();
        ContentValues values = new ContentValues();
        values.put("unit_id", unitId);
        values.put("campaign_id", campaignId);
        values.put("ts", System.currentTimeMillis());
        provider.getWritableDatabase().replace("ttc", null, values);
    }

    /** The unit's ids as a JSON array, or "" when there are none. */
    public synchronized String getTtcIds(String unitId) {
        init();
        JSONArray ids = new JSONArray();
        try (Cursor cursor = provider.getReadableDatabase().query("ttc", new String[]{"campaign_id"},
                "unit_id = ?", new String[]{String.valueOf(unitId)}, null, null, "ts")) {
            while (cursor.moveToNext()) {
                ids.put(cursor.getLong(0));
            }
        }
        return ids.length() > 0 ? ids.toString() : "";
    }
}
