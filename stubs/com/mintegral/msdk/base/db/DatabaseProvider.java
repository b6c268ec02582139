// Stand-in for the com.mintegral SDK's database (not in the tree): one SQLite file with the
// campaign store, the frequency records and the ttc ids. One helper per application context.
package com.mintegral.msdk.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseProvider extends SQLiteOpenHelper {
    private static DatabaseProvider instance;
    private final Context appContext;

    private DatabaseProvider(Context appContext) {
        super(appContext, "mintegral.db", null, 1);
        this.appContext = appContext;
    }

    public static synchronized DatabaseProvider getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != appContext) {
            instance = new DatabaseProvider(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE campaign (id INTEGER, unit_id TEXT, tag INTEGER, json TEXT, ts INTEGER, PRIMARY KEY (id, unit_id))");
        db.execSQL("CREATE TABLE frequency (campaign_id INTEGER PRIMARY KEY, fca INTEGER, fcb INTEGER,"
                + " impression_count INTEGER, click_count INTEGER, ts INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
