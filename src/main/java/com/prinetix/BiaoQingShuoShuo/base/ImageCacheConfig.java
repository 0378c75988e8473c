/*
 * Builds one Fresco ImagePipelineConfig and keeps it for the app's lifetime.
 * createImagePipelineConfig makes a builder from the context and sets the progressive JPEG policy
 * and ARGB_4444 bitmaps. It then calls three private helpers that add cache limits, a logging
 * request listener and downsampling to the same builder, and stores the built result in a static
 * field. Later calls return that stored config and ignore their context. The memory cache limit is
 * a quarter of the JVM's maximum heap, read once when the class loads.
 */
package com.prinetix.BiaoQingShuoShuo.base;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;

import java.util.HashSet;
import java.util.Set;

/**
 * 图片缓存配置 (fresco settings)
 */
public class ImageCacheConfig {
    /** Size of the on-disk cache */
    public static final int MAX_CACHE_SIZE = 1024 * 1024 * 40; // 40M

    /** Directory name of the on-disk cache */
    private static final String CACHE_DIR_NAME = "imagepipeline_cache";


    /** Heap size of java */
    private static final int MAX_MEMORY = (int) Runtime.getRuntime().maxMemory();

    /** Memory cache size of fresco */
    public static final int MEMORY_CACHE_SIZE = MAX_MEMORY / 4; // 25%

    private static ImagePipelineConfig pipelineConfig;

    private static ImagePipelineConfig sharedPipelineConfig;

    /**
     * 渐进式JPEG的解码配置。
     */
    static ProgressiveJpegConfig PROGRESSIVE_JPEG_CONFIG = new ProgressiveJpegConfig() {
        @Override
        public int getNextScanNumberToDecode(int scanNumber) {
            // Skips every other scan: after scan 1 the next one decoded is 3, then 5.
            return scanNumber + 2;
        }

        @Override
        public QualityInfo getQualityInfo(int scanNumber) {
            int QUALITY_THRESHOLD = 5;
            // Scan 3 is not good enough and scan 5 is. The full-quality flag passed next is always
            // false.
            boolean isGoodEnough = (scanNumber >= QUALITY_THRESHOLD);
            return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
        }
    };

    /**
     * 创造一个fresco所需要的config，只创建一次。
     *
     * @param context the context
     * @return the image pipeline config.
     */
    public static ImagePipelineConfig createImagePipelineConfig(Context context) {
        // Only the first call builds the config, so only its context decides the cache directory.
        if (pipelineConfig == null) {
            ImagePipelineConfig.Builder builder = ImagePipelineConfig
                    .newBuilder(context);

            builder.setProgressiveJpegConfig(PROGRESSIVE_JPEG_CONFIG);

            // 把默认解码格式改为ARGB_4444
            builder.setBitmapsConfig(Bitmap.Config.ARGB_4444);

            // All three helpers only set options on the shared builder, and each must run before
            // build() below to take effect.
            configureCaches(builder, context);
            configureRequestListeners(builder);
            configureDownsampling(builder);

            pipelineConfig = builder.build();
        }
        return pipelineConfig;
    }

    /**
     * Sets a bitmap memory cache capped at MEMORY_CACHE_SIZE and a main disk cache of
     * MAX_CACHE_SIZE bytes (41,943,040) in a named folder under the application's cache directory.
     */
    private static void configureCaches(
            ImagePipelineConfig.Builder builder,
            Context context) {

        // With a 256 MB maximum heap, both the cache total and the eviction-queue total are 64 MB,
        // while entry counts and single-image size are left unbounded.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                MEMORY_CACHE_SIZE,              // 内存缓存的总图片大小,长度超过会把近期最少使用的去掉
                Integer.MAX_VALUE,                      // 内存缓存图片的最大数量
                MEMORY_CACHE_SIZE,  // 内存缓存中准备清除但尚未被删除的总图片大小
                Integer.MAX_VALUE,                      // 内存缓存中准备清除的总图片的最大数量
                Integer.MAX_VALUE);                     // 内存缓存中单个图片的最大大小

        // 设置内存缓存的Supplier
        builder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                // Returns the same object on every call, so the limits stay fixed once they are
                // built.
                return memoryCacheParams;
            }
        });

        // 默认图片的缓存
        builder.setMainDiskCacheConfig(DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryPath(
                        context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(CACHE_DIR_NAME)
                .setMaxCacheSize(MAX_CACHE_SIZE).build());
    }

    /**
     * Sets a request listener which the Image pipeline uses to notify about
     * requests lifecycle events.
     */
    private static void configureRequestListeners(
            ImagePipelineConfig.Builder builder) {

        // Only the logging listener is registered, in a new set on each call.
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new RequestLoggingListener());
        builder.setRequestListeners(requestListeners);
    }

    /**
     * 开启向下采样，从而节省内存
     */
    private static void configureDownsampling(
            ImagePipelineConfig.Builder builder) {
        builder.setDownsampleEnabled(true);


    }

}
