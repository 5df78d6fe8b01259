/*
 * Stands in for the media store under its authority, so the app can insert rows by file path and
 * query them back. Inserted paths are kept in order in paths, and a row's id is its list position
 * plus one. query matches the first selection argument against those paths, and insert returns the
 * collection URI with the new id appended. The other operations do nothing, and tests read paths
 * to find what a screen exported.
 */
package com.mivorio.dev680484.app992249;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store as the app's target devices keep it: it takes a file's path (_data) on insert,
 * which Robolectric's own media provider refuses. Rows are the inserted paths; ids start at 1.
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * Insertion order; tests read it through PhotoIndexTest.exported.
     */
    final List<String> paths = new ArrayList<String>();

    static LegacyMediaStore install() {
        // Registers the provider under MediaStore.AUTHORITY for the current test, so app calls to
        // the media store reach this instance.
        return Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns._ID});
        // The first selection argument is taken as the path, so a query without arguments throws.
        // A duplicate path matches its first row: with paths [a, b], querying b gives id 2.
        int index = paths.indexOf(selectionArgs[0]);
        if (index >= 0) {
            cursor.addRow(new Object[]{index + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.ImageColumns.DATA));
        // The id is the new list size: the first insert gives id 1, matching query's index + 1.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
