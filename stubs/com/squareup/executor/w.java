// Stand-in for an obfuscated Picasso-style image loader (com.squareup.executor.w). It hands the
// work to Universal-Image-Loader (served): w.a(context).a(url).a(placeholder).b(error)
// .a(width, height).a(imageView) displays url in imageView.
package com.squareup.executor;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.concurrent.ExecutorService;

public class w {

    private static volatile w singleton;

    private final Context context;
    private final ExecutorService executor;
    private boolean useCache;

    w(Context context, ExecutorService executor) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.executor = executor;
    }

    /** The shared instance, built with defaults on first use. */
    public static w a(Context context) {
        if (singleton == null) {
            synchronized (w.class) {
                if (singleton == null) {
                    singleton = new a_2(context).a();
                }
            }
        }
        return singleton;
    }

    /** Sets the shared instance. */
    public static void a(w instance) {
        synchronized (w.class) {
            singleton = instance;
        }
    }

    /** Whether loaded images are kept in the memory and disk caches. */
    public void a(boolean useCache) {
        this.useCache = useCache;
    }

    /** Starts a request for url. */
    public Request a(String url) {
        return new Request(url);
    }

    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
            if (executor != null) {
                config.taskExecutor(executor);
            }
            loader.init(config.build());
        }
        return loader;
    }

    /** One image request. */
    public class Request {
        private final String url;
        private int placeholderResId;
        private int errorResId;
        private int width;
        private int height;

        Request(String url) {
            this.url = url;
        }

        /** Placeholder image shown while loading. */
        public Request a(int resId) {
            placeholderResId = resId;
            return this;
        }

        /** Image shown when loading fails. */
        public Request b(int resId) {
            errorResId = resId;
            return this;
        }

        /** Decodes the image at this size. */
        public Request a(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Loads the image into view. */
        public void a(ImageView view) {
            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                    .cacheInMemory(useCache).cacheOnDisk(useCache);
            if (placeholderResId != 0) {
                options.showImageOnLoading(placeholderResId).showImageForEmptyUri(placeholderResId);
            }
            if (errorResId != 0) {
                options.showImageOnFail(errorResId);
            }
            ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
            loader().displayImage(url, new ImageViewAware(view), options.build(), size, null, null);
        }
    }

    /** Builder. */
    public static class a_2 {
        private final Context context;
        private ExecutorService executor;

        public a_2(Context context) {
            this.context = context;
        }

        /** The executor that loads images. */
        public a_2 a(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        /** Builds the loader. */
        public w a() {
            return new w(context, executor);
        }
    }
}
