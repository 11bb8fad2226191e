/*
 * A process-wide LRU cache of decoded photo drawables, keyed by asset path and limited in bytes.
 * Callers pass a load task to getDrawable; on a miss the task runs and later stores its result
 * through put. The first request for any path therefore always misses, and later requests hit
 * until the entry is evicted.
 */
package com.DalleTec.strange.wallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One per process: the decoded photos by asset path, kept within an eighth of the app's memory class.
 */
public final class ThumbnailCache {

    private static ThumbnailCache instance;

    private final LruCache<String, BitmapDrawable> drawables;

    private ThumbnailCache(int maxBytes) {
        drawables = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                // The size of an entry is its bitmap's byte count, so the LRU limit counts bytes
                // rather than entries.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // With a memory class of 64 MB, the limit is 64 * 1024 * 1024 / 8 = 8388608 bytes. The
            // limit is fixed by whichever context makes the first call.
            instance = new ThumbnailCache(memoryClass * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * The cached drawable of assetPath, or null after starting task, which loads it.
     */
    public BitmapDrawable getDrawable(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            // The task runs only on a miss. The caller still receives null and must wait for the
            // task to set the view.
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
