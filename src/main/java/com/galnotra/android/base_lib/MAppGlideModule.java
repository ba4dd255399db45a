/*
 * Configures Glide once for the app through the annotated module. applyOptions sizes the memory
 * cache, bitmap pool and disk cache, and picks a default decode format based on whether the device
 * is a low-RAM device. registerComponents routes URL loads through OkHttp.
 */
package com.galnotra.android.base_lib;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.talranex.uitils.SDCardUtils;

import java.io.InputStream;

@GlideModule
public class MAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;//不解析 AndroidManifest.xml 里面的 META-DATA
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // The calculator derives default cache and pool sizes from the device's memory and screen,
        // so the limits below scale per device.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();//默认内存大小
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();//默认位图池大小


        int memoryCacheSizeBytes = 1024 * 1024 * 100;  //设置100m缓存内存
        // The 100 MB figure only ever lowers the default. For example, a default of 80 MB stays 80
        // MB, while a default of 150 MB becomes 100 MB.
        memoryCacheSizeBytes = Math.min(memoryCacheSizeBytes, defaultMemoryCacheSize);
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));

        // Both branches use the same folder name and a 1024*1024*1024 byte (1 GiB) limit. They
        // differ only in whether external storage is preferred or the app's internal cache
        // directory is used.
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "YZYManagerImages", 1024 * 1024 * 1024));


        } else {


            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "YZYManagerImages", 1024 * 1024 * 1024));

        }
        builder.setLogLevel(Log.DEBUG);

        // The bitmap pool keeps the calculator's default size, unlike the memory cache, which is
        // capped above.
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize));

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.isLowRamDevice()) {//低内存设备使用RGB_565，更省内存
            // Both branches disallow hardware bitmaps, so decoded bitmaps stay in ordinary memory
            // where software drawing and pixel reads work.
            builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).disallowHardwareConfig());
        } else {
            builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).disallowHardwareConfig());

        }
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, Registry registry) {
        //替换 Glide 加载网络框架为 OKHttp3
        registry.prepend(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }


}
