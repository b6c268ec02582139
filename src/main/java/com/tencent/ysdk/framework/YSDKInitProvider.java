/*
 * Registers the SDK's activity lifecycle tracking as soon as the app process starts, through a
 * content provider whose onCreate runs before any activity is created. Insert, update, delete,
 * getType and the five-argument query return null or zero.
 */
package com.tencent.ysdk.framework;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.tencent.ysdk.libware.log.Logger;

public class YSDKInitProvider extends ContentProvider {
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    public boolean onCreate() {
        // Casts the provider's context to Application; registerLifecycle registers the callbacks
        // only once even if called again.
        ActivityLifecycleTracker.registerLifecycle((Application) getContext());
        Logger.info("YSDK", "YSDK init provider");
        // The provider has loaded; no data is served from it.
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Default ContentProvider behaviour, which ends up calling the five-argument query above.
     */
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        return super.query(uri, projection, queryArgs, cancellationSignal);
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }
}
