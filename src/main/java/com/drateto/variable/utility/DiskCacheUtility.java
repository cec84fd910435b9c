package com.drateto.variable.utility;

import android.content.Context;

import com.drateto.variable.object.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * Opens and reads the disk caches kept in the app's cache directory. Every method accepts a null
 * cache (caching turned off) and then does nothing.
 */
public class DiskCacheUtility {

    /** Largest size of one cache, in bytes. */
    private static final long MAX_CACHE_SIZE = 10L * 1024 * 1024;

    /**
     * The cache named uniqueName, created when missing.
     */
    public static DiskLruCache getDiskLruCache(Context context, String uniqueName) {
        return new DiskLruCache(new File(context.getCacheDir(), uniqueName), MAX_CACHE_SIZE);
    }

    /**
     * @return the cached bytes of key, or null when there are none or they cannot be read
     */
    public static byte[] loadDataFromCache(DiskLruCache cache, String key) {
        if (cache == null || key == null) {
            return null;
        }
        try {
            return cache.get(key);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteDataFromCache(DiskLruCache cache, String key) {
        if (cache == null || key == null) {
            return;
        }
        cache.remove(key);
    }

    public static void flush(DiskLruCache cache) {
        if (cache != null) {
            cache.flush();
        }
    }
}
