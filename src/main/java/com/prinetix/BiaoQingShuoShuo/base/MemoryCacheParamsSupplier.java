package com.prinetix.BiaoQingShuoShuo.base;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Supplies memory cache parameters for fresco
 */
public class MemoryCacheParamsSupplier implements Supplier {

    private ActivityManager activityManager;
    @Override
    public Object get() {
        // Builds new params on each call, so the size follows the current memory class.
        return createMemoryCacheParams();
    }

    public MemoryCacheParamsSupplier(ActivityManager manager) {
        activityManager = manager;
    }

    public MemoryCacheParams createMemoryCacheParams() {
        // API 21 and up cap the cache at 56 entries, older releases at 256. Both leave the
        // eviction queue and entry size unbounded.
        if (Build.VERSION.SDK_INT >= 21) {
            return new MemoryCacheParams(
                computeMemoryCacheSize(),           // Max total size of elements in the cache
                56,                                 // Max entries in the cache
                Integer.MAX_VALUE,                  // 内存缓存中准备清除但尚未被删除的总图片大小
                Integer.MAX_VALUE,                  // 内存缓存中准备清除的总图片的最大数量
                Integer.MAX_VALUE);                 // Max size of the particular entry.
        } else {
            return new MemoryCacheParams(
                computeMemoryCacheSize(),           // Max total size of elements in the cache
                256,                                // Max entries in the cache
                Integer.MAX_VALUE,                  // Max total size of elements in eviction queue
                Integer.MAX_VALUE,                  // Max length of eviction queue
                Integer.MAX_VALUE);                 // Max cache entry size
        }
    }

    private int computeMemoryCacheSize() {
        // getMemoryClass is in MB; e.g. 128 becomes 134,217,728 bytes.
        int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);

        int maxSize;
        // Below 32 MB gets 16 MB and below 64 MB gets 32 MB. Otherwise the cache gets three
        // quarters, so 128 MB gives 96 MB.
        if (maxMemory < 32 * ByteConstants.MB) {
            maxSize = 16 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            maxSize = 32 * ByteConstants.MB;
        } else if (Build.VERSION.SDK_INT <= 9) {
            maxSize = 8 * ByteConstants.MB;
        } else {
          maxSize = maxMemory * 3 / 4;
        }
        return maxSize;
    }
}
