/*
 * Keeps advertising offers in a local SQLite table, one row per pair of placement id and offer id,
 * and rebuilds them as MyOfferOffer objects. Writes go through saveOffers, which opens one
 * transaction and upserts each offer. The upsert first runs offerExists and then either updates
 * the matching row or inserts a new one. Reads select rows by placement, by both ids, or across
 * all placements, and map each row with readOffer. Every method gets the database from the
 * OfferDbHelper singleton and locks this store's monitor, so reads and writes never overlap within
 * the process. OfferColumns holds the table and column names and the DDL that creates the table.
 */
package com.anythink.myoffer.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.anythink.myoffer.model.MyOfferOffer;

import java.util.ArrayList;
import java.util.List;

/**
 * A single shared instance per process. Every public method locks the instance monitor, directly
 * or through a synchronized block, so callers need no locking of their own.
 */
public final class OfferStore {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static OfferStore instance = null;
    /**
     * The context passed to the first getInstance call; each database access hands it to
     * OfferDbHelper.getInstance.
     */
    private Context appContext = null;


    private OfferStore(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * The first caller's context is the one kept; later calls return the same object and ignore
     * their argument. This method is not synchronized itself.
     */
    public static OfferStore getInstance(Context appContext) {
        if (instance == null) {
            instance = new OfferStore(appContext);
        }
        return instance;
    }

    /**
     * Passing a null where clause makes delete remove every row, across all placements. Any
     * failure is swallowed, so callers get no signal that the table was left unchanged.
     */
    private synchronized void deleteAll() {
        try {
            if (OfferDbHelper.getInstance(appContext).getWritableDatabase() != null) {
                OfferDbHelper.getInstance(appContext).getWritableDatabase().delete(OfferColumns.TABLE_NAME, null, null);
            }
        } catch (Exception e) {
            //ignore
        }
    }


    /**
     * Removes every offer row stored for one placement, whatever its offer id, and leaves rows of
     * other placements alone. Errors are swallowed like in deleteAll.
     */
    public final void deleteByPlacement(String placementId) {
        synchronized (this) {
            try {
                String where = OfferColumns.TOPON_PL_ID + " = ?";
                if (OfferDbHelper.getInstance(appContext).getWritableDatabase() != null) {
                    OfferDbHelper.getInstance(appContext).getWritableDatabase().delete(OfferColumns.TABLE_NAME, where, new String[]{String.valueOf(placementId)});
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Returns 0 for a null offer and -1 when no write happened or an exception was caught.
     * Otherwise it returns update's count of changed rows or insert's new row id. For example, an
     * offer already stored for the placement gives 1, and a new one gives its row id.
     */
    private synchronized long upsertOffer(SQLiteDatabase db, MyOfferOffer offer, String placementId) {
        if (offer == null) {
            return 0;
        }

        long ret = -1;
        try {
            if (OfferDbHelper.getInstance(appContext).getWritableDatabase() != null) {
                // Every mapped field is written on both the update and the insert path, so an
                // update replaces the whole stored row for that pair.
                ContentValues values = new ContentValues();
                values.put(OfferColumns.TOPON_PL_ID, placementId);
                values.put(OfferColumns.OFFER_ID, offer.getOfferId());
                values.put(OfferColumns.CREATIVE_ID, offer.getCreativeId());
                values.put(OfferColumns.TITLE, offer.getTitle());
                values.put(OfferColumns.DESC, offer.getDesc());
                values.put(OfferColumns.ICON_URL, offer.getIconUrl());
                values.put(OfferColumns.IMAGE_URL, offer.getImageUrl());
                values.put(OfferColumns.ENDCARD_IMAGE_URL, offer.getEndcardImageUrl());
                values.put(OfferColumns.ADCHOICE_URL, offer.getAdChoiceUrl());
                values.put(OfferColumns.CTA, offer.getCta());
                values.put(OfferColumns.VIDEO_URL, offer.getVideoUrl());
                values.put(OfferColumns.CLICK_TYPE, offer.getClickType());
                values.put(OfferColumns.PREVIEW_URL, offer.getPreviewUrl());
                values.put(OfferColumns.DEEPLINK_URL, offer.getDeeplinkUrl());
                values.put(OfferColumns.CLICK_URL, offer.getClickUrl());
                values.put(OfferColumns.NOTICE_URL, offer.getNoticeUrl());
                values.put(OfferColumns.VIDEO_START_TK_URL, offer.getVideoStartTrackUrl());
                values.put(OfferColumns.VIDEO_25_TK_URL, offer.getVideo25TrackUrl());
                values.put(OfferColumns.VIDEO_50_TK_URL, offer.getVideo50TrackUrl());
                values.put(OfferColumns.VIDEO_75_TK_URL, offer.getVideo75TrackUrl());
                values.put(OfferColumns.VIDEO_END_TK_URL, offer.getVideoEndTrackUrl());
                values.put(OfferColumns.ENDCARD_SHOW_TK_URL, offer.getEndcardShowTrackUrl());
                values.put(OfferColumns.ENDCARD_CLOSE_TK_URL, offer.getEndcardCloseTrackUrl());
                values.put(OfferColumns.IMPRESSION_TK_URL, offer.getImpressionTrackUrl());
                values.put(OfferColumns.CLICK_TK_URL, offer.getClickTrackUrl());
                values.put(OfferColumns.PKG, offer.getPkg());
                // cap and pacing are read straight from the offer's fields; every other value
                // comes from a getter.
                values.put(OfferColumns.CAP, offer.cap);
                values.put(OfferColumns.PACING, offer.pacing);
                values.put(OfferColumns.OFFER_TYPE, offer.getOfferType());
                values.put(OfferColumns.UPDATE_TIME, offer.getUpdateTime());
                // This column is not in CREATE_TABLE_SQL, so the write only works once
                // ADD_CLICK_MODE_COLUMN_SQL has been applied.
                values.put(OfferColumns.CLICK_MODE, offer.getClickMode());
                // CREATE_TABLE_SQL declares no key or unique constraint. This check is what keeps
                // a single row per offer and placement pair, so a plain insert here would pile up
                // duplicates.
                if (offerExists(offer.getOfferId(), placementId)) {
                    // Both ids must match, so the same offer saved under two placements stays as
                    // two separate rows.
                    String where = OfferColumns.OFFER_ID + " = ?" + " AND " + OfferColumns.TOPON_PL_ID + " = ?";
                    ret = db.update(OfferColumns.TABLE_NAME, values, where, new String[]{String.valueOf(offer.getOfferId()), String.valueOf(placementId)});
                } else {
                    ret = db.insert(OfferColumns.TABLE_NAME, null, values);
                }
            }
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Saves a batch for one placement. For example, a list of three offers where two are already
     * stored gives two updates and one insert, committed together.
     */
    public final void saveOffers(List<MyOfferOffer> offerList, String placementId) {
        synchronized (this) {
            // A null or empty list returns before any database handle is taken or any transaction
            // is opened.
            if (offerList == null || offerList.size() == 0) {
                return;
            }
            SQLiteDatabase db = OfferDbHelper.getInstance(appContext).getWritableDatabase();
            try {
                // Grouping the upserts in one transaction lets readers see the whole batch at once
                // instead of a partly written one.
                db.beginTransaction();
                for (MyOfferOffer offer : offerList) {
                    // The lock on this is already held here. Java monitors are reentrant, so the
                    // synchronized upsertOffer and offerExists do not block this thread.
                    upsertOffer(db, offer, placementId);
                }
                // upsertOffer catches its own exceptions, so this line is still reached when
                // single offers fail. Those offers are missing from the commit, and the rest are
                // written.
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                // endTransaction commits when the transaction was marked successful and rolls it
                // back otherwise. It must run on every path, or the transaction stays open on this
                // connection.
                db.endTransaction();
            }
        }
    }

    /**
     * The cursor is closed on both paths before returning.
     */
    private synchronized boolean offerExists(String offerId, String placementId) {
        // Only the offer_id column is selected because just the row count matters. Any count above
        // zero means the pair is already stored.
        String sqlExists = "SELECT " + OfferColumns.OFFER_ID + " FROM " + OfferColumns.TABLE_NAME + " WHERE " + OfferColumns.OFFER_ID + "=?" + " AND " + OfferColumns.TOPON_PL_ID + " = ?";
        // Reads through the readable database rather than the db handle upsertOffer was given.
        // Unlike upsertOffer, this method has no try, so an exception here reaches the caller's
        // catch.
        Cursor cursor = OfferDbHelper.getInstance(appContext).getReadableDatabase().rawQuery(sqlExists, new String[]{String.valueOf(offerId), String.valueOf(placementId)});
        boolean exists = false;
        if (cursor != null && cursor.getCount() > 0) {
            exists = true;
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    /**
     * Returns the stored offer for this placement and offer id, or null when no row matches or
     * anything is thrown.
     */
    public final synchronized MyOfferOffer queryOffer(String placementId, String offerId) {
        String sql = "SELECT * FROM " + OfferColumns.TABLE_NAME;
        String where = " WHERE " + OfferColumns.TOPON_PL_ID + " = ?" + " AND "
                + OfferColumns.OFFER_ID + " = ?";

        MyOfferOffer offer = null;
        Cursor cursor = null;
        try {
            String query = sql + where;
            cursor = OfferDbHelper.getInstance(appContext).getReadableDatabase().rawQuery(query, new String[]{String.valueOf(placementId), String.valueOf(offerId)});
            if (cursor != null && cursor.getCount() > 0) {
                // Moves to the first row. Only that row is mapped, even if duplicate rows share
                // the pair.
                cursor.moveToNext();
                offer = readOffer(cursor);
                cursor.close();
                return offer;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (OutOfMemoryError e) {
            // On an out-of-memory error it requests a garbage collection before closing the cursor
            // and returning null.
            System.gc();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            // The finally block closes the cursor again after whichever branch ran above,
            // including the early return of the offer.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no row matched or after any caught throwable; callers cannot tell the two
        // cases apart.
        return null;
    }


    /**
     * Returns offers from every placement, one per offer id. It returns null, not an empty list,
     * when the table is empty or the query fails.
     */
    public final synchronized List<MyOfferOffer> queryAllOffers() {
        String sql = "SELECT * FROM " + OfferColumns.TABLE_NAME;
        // Grouping by offer_id collapses rows stored under several placements into one result row.
        // SQLite does not specify which row of the group the other columns come from.
        String group = " group by " + OfferColumns.OFFER_ID;
        Cursor cursor = null;

        try {
            String query = sql + group;
            cursor = OfferDbHelper.getInstance(appContext).getReadableDatabase().rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<MyOfferOffer> offers = new ArrayList<MyOfferOffer>();
                while (cursor.moveToNext()) {
                    MyOfferOffer offer = readOffer(cursor);
                    offers.add(offer);
                }
                cursor.close();
                return offers;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns every offer stored for the placement, in the order SQLite yields them. It returns
     * null when none match or the read fails.
     */
    public final synchronized List<MyOfferOffer> queryByPlacement(String placementId) {
        String sql = "SELECT * FROM " + OfferColumns.TABLE_NAME;
        String where = " where " + OfferColumns.TOPON_PL_ID + "=?";
        Cursor cursor = null;

        try {
            String query = sql + where;
            cursor = OfferDbHelper.getInstance(appContext).getReadableDatabase().rawQuery(query, new String[]{String.valueOf(placementId)});
            if (cursor != null && cursor.getCount() > 0) {
                List<MyOfferOffer> offers = new ArrayList<MyOfferOffer>();
                while (cursor.moveToNext()) {
                    MyOfferOffer offer = readOffer(cursor);
                    offers.add(offer);
                }
                cursor.close();
                return offers;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Maps the row the cursor currently points at; the caller must have moved it onto a row.
     * Columns are looked up by name, so the query must include them all, which SELECT * does.
     */
    private static MyOfferOffer readOffer(Cursor cursor) {
        MyOfferOffer offer = new MyOfferOffer();
        offer.setOfferId(cursor.getString(cursor.getColumnIndex(OfferColumns.OFFER_ID)));
        offer.setCreativeId(cursor.getString(cursor.getColumnIndex(OfferColumns.CREATIVE_ID)));
        offer.setTitle(cursor.getString(cursor.getColumnIndex(OfferColumns.TITLE)));
        offer.setDesc(cursor.getString(cursor.getColumnIndex(OfferColumns.DESC)));
        offer.setIconUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.ICON_URL)));
        offer.setImageUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.IMAGE_URL)));
        offer.setEndcardImageUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.ENDCARD_IMAGE_URL)));
        offer.setAdChoiceUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.ADCHOICE_URL)));
        offer.setCta(cursor.getString(cursor.getColumnIndex(OfferColumns.CTA)));
        offer.setVideoUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.VIDEO_URL)));
        // click_type, cap, offer_type and click_mode are read as ints, and update_time and pacing
        // as longs, matching how upsertOffer put them.
        offer.setClickType(cursor.getInt(cursor.getColumnIndex(OfferColumns.CLICK_TYPE)));
        offer.setPreviewUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.PREVIEW_URL)));
        offer.setDeeplinkUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.DEEPLINK_URL)));
        offer.setClickUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.CLICK_URL)));
        offer.setNoticeUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.NOTICE_URL)));
        offer.setPkg(cursor.getString(cursor.getColumnIndex(OfferColumns.PKG)));
        offer.setVideoStartTrackUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.VIDEO_START_TK_URL)));
        offer.setVideo25TrackUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.VIDEO_25_TK_URL)));
        offer.setVideo50TrackUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.VIDEO_50_TK_URL)));
        offer.setVideo75TrackUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.VIDEO_75_TK_URL)));
        offer.setVideoEndTrackUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.VIDEO_END_TK_URL)));
        offer.setEndcardShowTrackUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.ENDCARD_SHOW_TK_URL)));
        offer.setEndcardCloseTrackUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.ENDCARD_CLOSE_TK_URL)));
        offer.setImpressionTrackUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.IMPRESSION_TK_URL)));
        offer.setClickTrackUrl(cursor.getString(cursor.getColumnIndex(OfferColumns.CLICK_TK_URL)));
        offer.setUpdateTime(cursor.getLong(cursor.getColumnIndex(OfferColumns.UPDATE_TIME)));
        offer.cap = cursor.getInt(cursor.getColumnIndex(OfferColumns.CAP));
        offer.pacing = cursor.getLong(cursor.getColumnIndex(OfferColumns.PACING));
        offer.setOfferType(cursor.getInt(cursor.getColumnIndex(OfferColumns.OFFER_TYPE)));
        // Needs the click_mode column, so it depends on ADD_CLICK_MODE_COLUMN_SQL having run like
        // the write in upsertOffer.
        offer.setClickMode(cursor.getInt(cursor.getColumnIndex(OfferColumns.CLICK_MODE)));
        return offer;
    }


    /**
     * Names shared by the writes, the reads and the schema. Renaming a constant changes the SQL on
     * every path, so the DDL must change with it.
     */
    public static final class OfferColumns {
        public static final String TABLE_NAME = "my_offer_info";

        /**
         * Together with OFFER_ID, this column picks out a row in every query, update and delete of
         * the store.
         */
        public static final String TOPON_PL_ID = "topon_pl_id";

        public static final String OFFER_ID = "offer_id";
        public static final String CREATIVE_ID = "creative_id";
        public static final String TITLE = "title";
        public static final String DESC = "desc";
        public static final String ICON_URL = "icon_url";
        public static final String IMAGE_URL = "image_url";
        public static final String ENDCARD_IMAGE_URL = "endcard_image_url";
        public static final String ADCHOICE_URL = "adchoice_url";
        public static final String CTA = "cta";
        public static final String VIDEO_URL = "video_url";
        public static final String CLICK_TYPE = "click_type";
        public static final String PREVIEW_URL = "preview_url";
        public static final String DEEPLINK_URL = "deeplink_url";
        public static final String CLICK_URL = "click_url";
        public static final String NOTICE_URL = "notice_url";
        public static final String VIDEO_START_TK_URL = "video_start_tk_url";
        public static final String VIDEO_25_TK_URL = "video_25_tk_url";
        public static final String VIDEO_50_TK_URL = "video_50_tk_url";
        public static final String VIDEO_75_TK_URL = "video_75_tk_url";
        public static final String VIDEO_END_TK_URL = "video_end_tk_url";
        public static final String ENDCARD_SHOW_TK_URL = "endcard_show_tk_url";
        public static final String ENDCARD_CLOSE_TK_URL = "endcard_close_tk_url";
        public static final String IMPRESSION_TK_URL = "impression_tk_url";
        public static final String CLICK_TK_URL = "click_tk_url";

        public static final String PKG = "pkg";

        public static final String CAP = "cap";
        public static final String PACING = "pacing";
        public static final String OFFER_TYPE = "offer_type";
        public static final String UPDATE_TIME = "update_time";
        public static final String CLICK_MODE = "click_mode";

        /**
         * Creates the table with no primary key, so uniqueness rests on the check in upsertOffer.
         * IF NOT EXISTS makes it a no-op when the table is already there. click_mode is not listed
         * here.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        TOPON_PL_ID + " TEXT," +

                        OFFER_ID + " TEXT," +
                        CREATIVE_ID + " TEXT," +
                        TITLE + " TEXT," +
                        DESC + " TEXT," +
                        ICON_URL + " TEXT," +
                        IMAGE_URL + " TEXT," +
                        ENDCARD_IMAGE_URL + " TEXT," +
                        ADCHOICE_URL + " TEXT," +
                        CTA + " TEXT," +
                        VIDEO_URL + " TEXT," +
                        CLICK_TYPE + " INTEGER," +
                        PREVIEW_URL + " TEXT," +
                        DEEPLINK_URL + " TEXT," +
                        CLICK_URL + " TEXT," +
                        NOTICE_URL + " TEXT," +

                        VIDEO_START_TK_URL + " TEXT," +
                        VIDEO_25_TK_URL + " TEXT," +
                        VIDEO_50_TK_URL + " TEXT," +
                        VIDEO_75_TK_URL + " TEXT," +
                        VIDEO_END_TK_URL + " TEXT," +
                        ENDCARD_SHOW_TK_URL + " TEXT," +
                        ENDCARD_CLOSE_TK_URL + " TEXT," +
                        IMPRESSION_TK_URL + " TEXT," +
                        CLICK_TK_URL + " TEXT," +

                        PKG + " TEXT, " +

                        CAP + " INTEGER, " +
                        PACING + " INTEGER, " +
                        OFFER_TYPE + " INTERGR, " +
                        UPDATE_TIME + " INTEGER " + ")";


        /**
         * Adds the click_mode column that readOffer and upsertOffer use. It has no IF NOT EXISTS
         * guard, so it has to be run once per database.
         */
        public static final String ADD_CLICK_MODE_COLUMN_SQL = "alter table " + TABLE_NAME + " add column " + CLICK_MODE + " INTEGER";


    }
}
