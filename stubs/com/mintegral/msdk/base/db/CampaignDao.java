// Stand-in for the com.mintegral SDK's campaign store (not in the tree): campaigns per unit, kept as
// their JSON in the "campaign" table.
package com.mintegral.msdk.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;

public final class CampaignDao {
    private static CampaignDao instance;
    private final DatabaseProvider provider;

    private CampaignDao(DatabaseProvider provider) {
        this.provider = provider;
    }

    public static synchronized CampaignDao getInstance(DatabaseProvider provider) {
        if (instance == null || instance.provider != provider) {
            instance = new CampaignDao(provider);
        }
        return instance;
    }

    /**
     * The unit's campaigns saved with the given tag, oldest first; at most num of them when num is
     * above 0. The last argument is taken and not used: no caller tells what it selects.
     */
    public synchronized List<CampaignEx> queryCampaigns(String unitId, int num, int tag, int unused) {
        List<CampaignEx> list = new ArrayList<>();
        String limit = num > 0 ? String.valueOf(num) : null;
        try (Cursor cursor = provider.getReadableDatabase().query("campaign", new String[]{"json"},
                "unit_id = ? AND tag = ?", new String[]{unitId, String.valueOf(tag)}, null, null, "ts, rowid", limit)) {
            while (cursor.moveToNext()) {
                CampaignEx campaign = CampaignEx.parse(cursor.getString(0));
                if (campaign != null) {
                    list.add(campaign);
                }
            }
        }
        return list;
    }

    public synchronized void saveCampaign(CampaignEx campaign, String unitId, int tag) {
        ContentValues values = new ContentValues();
        values.put("id", campaign.getId());
        values.put("unit_id", unitId);
        values.put("tag", tag);
        values.put("json", campaign.toString());
        values.put("ts", campaign.getTimestamp());
        provider.getWritableDatabase().insertWithOnConflict("campaign", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void deleteCampaign(long id, String unitId) {
        provider.getWritableDatabase().delete("campaign", "id = ? AND unit_id = ?", new String[]{String.valueOf(id), unitId});
    }

    public synchronized void deleteCampaignById(long id, String unitId) {
        deleteCampaign(id, unitId);
    }
}
