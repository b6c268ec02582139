/*
 * Stand-in for the com.anythink ad SDK (not served by the registry): the SQLite file of the
 * offers. It makes the offer table with OfferStore's two statements (the table, then its
 * click_mode column). One for the app (a new app, as in each test, gets its own).
 */
package com.anythink.myoffer.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class OfferDbHelper extends SQLiteOpenHelper {
    private static OfferDbHelper instance;
    private final Context context;

    private OfferDbHelper(Context context) {
        super(context, "anythink_myoffer.db", null, 1);
        this.context = context;
    }

    public static synchronized OfferDbHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                instance.close();
            }
            instance = new OfferDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(OfferStore.OfferColumns.CREATE_TABLE_SQL);
        db.execSQL(OfferStore.OfferColumns.ADD_CLICK_MODE_COLUMN_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
