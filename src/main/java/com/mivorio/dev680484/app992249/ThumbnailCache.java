/*
 * One process-wide cache, built on the first getInstance from the device's memory class and shared
 * by all pages. Entries are weighed by their bitmaps' byte counts, and the least recently used go
 * first. getThumbnail starts the given loader on a miss, and the loader calls put once its bitmap
 * is ready.
 */
package com.mivorio.dev680484.app992249;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's decoded images by asset path, up to an eighth of the app's memory class.
 */
public final class ThumbnailCache {
    private static ThumbnailCache instance;
    private final LruCache<String, BitmapDrawable> cache;

    private ThumbnailCache(int maxBytes) {
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // A memory class of 128 MB gives 128 x 1024 x 1024 / 8 = 16,777,216 bytes; the int
            // product stays in range for classes below 2048 MB.
            instance = new ThumbnailCache(memoryClass * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * The cached image, or null after starting the loader, which stores it here once decoded.
     */
    public BitmapDrawable getThumbnail(String assetPath, ThumbnailLoader loader) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // A second miss for the same path, before the first load finishes, starts another
            // load.
            loader.load();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
