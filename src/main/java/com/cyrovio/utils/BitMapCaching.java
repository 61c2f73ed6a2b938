package com.cyrovio.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitMapCaching {
    // class BitMapCaching singleton
    private static BitMapCaching instance;
    private LruCache<String, Bitmap> mMemoryCache;

    private BitMapCaching()
    {
        // Use an eighth of the available memory for the cache
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Cache budget in KB: a 256 MB heap gives 262144 KB / 8 = 32768 KB.
        final int cacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }
    // class BitMapCaching singleton
    public static BitMapCaching getInstance()
    {
        if (instance == null)
        {
            instance = new BitMapCaching();
        }
        return instance;
    }
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Null bitmaps are dropped here because LruCache rejects null values.
        if(bitmap == null)
        {
            return;
        }
        synchronized (mMemoryCache) {
            // The first bitmap stored under a key is kept, and later puts for that key are
            // ignored.
            if (getBitmapFromMemCache(key) == null) {
                mMemoryCache.put(key, bitmap);
            }
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        synchronized (mMemoryCache) {
            return mMemoryCache.get(key);
        }
    }

}
