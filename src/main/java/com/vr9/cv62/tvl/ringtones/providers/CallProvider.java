/*
 * Exposes the 'video' table of the database opened by DatabaseHelper through a ContentProvider.
 * The URI is never inspected, so every query, insert and delete goes to that one table. The
 * database is opened writable once in onCreate and shared by all calls.
 */
package com.vr9.cv62.tvl.ringtones.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shared.ringtone.core.module.support.database.DatabaseHelper;

public class CallProvider extends ContentProvider {

    public static final String NUMBER_COLUMN = "number";
    public static final String PATH_COLUMN = "path";
    public static final String TAG = "LLL";

    public SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = new DatabaseHelper(getContext()).getWritableDatabase();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Selection, arguments and sort order are passed straight through, and no grouping or
        // having clause is applied.
        return database.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Log.d(TAG, "values = " + values);
        database.insert("video", null, values);
        // Returns the caller's URI unchanged rather than one carrying the new row id, and the row
        // id that insert returns is discarded.
        return uri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,@Nullable String[] selectionArgs) {
        return database.delete("video", selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,@Nullable String[] selectionArgs) {
        return 0;
    }
}
