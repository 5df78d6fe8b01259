/*
 * Serves app assets read-only through a content provider, using the URI path without its leading
 * slash as the asset path and opening it with AssetManager.openFd. query returns one row with the
 * display name, the size when known, the MIME type and a data column. getType reports image/jpeg
 * for every URI, and insert, update and delete change nothing.
 */
package com.mivorio.dev680484.app992249;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Takes the format string from the application context and formats it with the URI.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    private AssetManager assetManager;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException e) {
            }
        }

        // Any IOException from openFd is swallowed and reported as this FileNotFoundException.
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException e) {
            }
        }

        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // 0 means unknown, either because opening failed or because the asset is empty; the size
        // column is then omitted.
        long sizeBytes = 0l;

        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(path);
                if (afd != null) {
                    sizeBytes = afd.getLength();
                    try {
                        // The descriptor is opened only to read its length and is closed right
                        // away; a failing close is ignored.
                        afd.close();
                    } catch (IOException e1) {

                    }
                }
            } catch (IOException e) {
            }
        }

        String[] columns;
        if (sizeBytes == 0l) {
            columns = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA };
        } else {
            columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA };
        }
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        if (sizeBytes == 0l) {
            // Values must follow the column order chosen above; DATA holds the last path segment,
            // not a file path.
            matrixCursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        } else {
            matrixCursor.addRow(new Object[] { uri.getLastPathSegment(), sizeBytes, "image/jpeg", uri.getLastPathSegment() });
        }
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
