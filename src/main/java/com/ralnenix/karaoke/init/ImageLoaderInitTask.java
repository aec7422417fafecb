/*
 * Configures the global Universal Image Loader at startup. It uses a small LIFO thread pool, a 5
 * MB memory cache and a disk cache rooted at the app cache directory. Its display defaults cache
 * on both levels and decode to a compact pixel format.
 */
package com.ralnenix.karaoke.init;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralnenix.karaoke.tv.mainsky.HomeImageCache;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.image.manager.ImageLoaderManager;

import java.io.File;

public class ImageLoaderInitTask implements InitTask {
    @Override
    public void run(Context app) {
        // The manager's own loader is initialised before the configuration below is built and
        // handed to ImageLoader.getInstance().
        ImageLoaderManager.getInstance().getLoader().init(app);

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(app);
        // Three loader threads are used, and the LIFO order set below makes the most recently
        // requested image load first.
        builder.threadPoolSize(3);
        builder.threadPriority(3);
        // Keeps only one decoded size of each image in the memory cache.
        builder.denyCacheImageMultipleSizesInMemory();
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.memoryCacheSize(5 * 1024 * 1024);// 5M

        File cacheFile = new File(StoragePaths.getCacheDir());
        // Cache files are named by the MD5 hash of each image URI, so any URL maps to a
        // fixed-length file name.
        HomeImageCache cache = new HomeImageCache(cacheFile, null, new Md5FileNameGenerator(), 60L);
        builder.diskCache(cache);
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        DisplayImageOptions.Builder configBuilder = new DisplayImageOptions.Builder();
        // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory but drops
        // alpha. IN_SAMPLE_INT downsamples by an integer factor while decoding.
        configBuilder.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        DisplayImageOptions config = configBuilder.build();
        builder.defaultDisplayImageOptions(config);
        ImageLoaderConfiguration config1 = builder.build();
        ImageLoader.getInstance().init(config1);
    }
}
