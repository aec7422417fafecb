/*
 * Cycles through a list of image URLs as a slideshow on a TlcyImageSwitcher, with the outer
 * widget's methods forwarding to the switcher that createView builds. Inside it, loadImage fetches
 * the URLs one at a time into the image caches and the loader callbacks mark each fetch as ended.
 * A tick repeated every 100 ms starts the next fetch and shows the current URL once it can be read
 * from a cache, wrapping back to the first after the last.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralnenix.karaoke.impls.ui.widget2.BaseWidget;

import java.util.ArrayList;

public class SlideShowView extends BaseWidget {
    /**
     * Target size for fetches, fixed at half the switcher's size on the first loadImage after
     * layout and kept afterwards, across restarts too.
     */
    private int imageWidth;
    private int imageHeight;

    public SlideShowView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new SlideImageSwitcher(getContext2());
    }

    public void setImages(ArrayList<String> imageUrls) {
        ((SlideImageSwitcher) getView2()).startSlideshow(imageUrls);
    }

    public void reset2() {
        ((SlideImageSwitcher) getView2()).reset();

    }

    public void stop() {
        ((SlideImageSwitcher) getView2()).stopSlideshow();

    }

    class SlideImageSwitcher extends TlcyImageSwitcher implements ImageLoadingListener {
        private int currentIndex;
        private ArrayList<String> imageUrls;
        /**
         * Index of the next URL to fetch; only a completed load moves it on, so a failed or
         * cancelled URL is fetched again on a later tick.
         */
        private int nextIndex;
        /**
         * Both caches are on because the loader callbacks never show an image; showCachedImage
         * only finds images in the memory or disk cache.
         */
        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).considerExifParams(true)
                .build();
        /**
         * True once the last fetch ended in any way, letting the tick start the next one;
         * loadImage sets it back to false.
         */
        private boolean pending;

        public SlideImageSwitcher(Context context) {
            this(context, null);
        }

        public SlideImageSwitcher(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * An empty list is ignored. Otherwise the first URL is requested and the 100 ms tick loop
         * starts; a tick still queued from an earlier start is removed first, so one loop runs.
         */
        public void startSlideshow(ArrayList<String> imageUrls) {
            if (imageUrls.size() > 0) {
                this.imageUrls = imageUrls;
                nextIndex = 0;
                currentIndex = 0;
                loadImage(imageUrls.get(0));

                running = true;
                removeCallbacks(slideRunnable);
                post(slideRunnable);
            }
        }

        /**
         * Shows image on ImageSwitcher taking the url as an argument. Returns
         * true if successfully displays an image.
         */
        public boolean showCachedImage(String imageUrl) {
            Bitmap bmp = null;
            // 如果有相同的url，图片则显示一张图片
            for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
                // A substring match, so a memory-cache key holding the URL plus other text still
                // matches.
                if (key != null && key.contains(imageUrl)) {
                    bmp = ImageLoader.getInstance().getMemoryCache().get(key);
                    break;
                }
            }
            if (bmp == null) {
                // 没有相同的图片
                if (ImageLoader.getInstance().getDiskCache().get(imageUrl).exists()) {
                    bmp = ImageLoader.getInstance().loadImageSync(imageUrl);
                }
                if (bmp == null) {
                    return false;
                }
            }
            setImageBitmap(bmp);
            currentIndex++;
            if (currentIndex >= imageUrls.size()) {
                // reset
                currentIndex = 0;
            }
            return true;
        }

        private boolean running;
        Runnable slideRunnable = new Runnable() {
            // Starts at 50 so the first tick tries to show at once. After a shown image it counts
            // up from 0, so with 100 ms ticks the next show comes 51 ticks, about 5.1 s, later;
            // while the image is not cached the count stays at 50 and each tick retries.
            int counter = 50;

            @Override
            public void run() {
                String currentImageUrl = imageUrls.get(currentIndex);

                if (counter == 50) {
                    if (showCachedImage(currentImageUrl)) {
                        counter = 0;
                    }
                } else {
                    counter++;
                }

                if (pending && (nextIndex <= imageUrls.size() - 1)) {
                    String nextImageUrl = imageUrls.get(nextIndex);
                    loadImage(nextImageUrl);
                }

                if (running) {
                    SlideImageSwitcher.this.postDelayed(slideRunnable, 100);
                }
            }

        };

        /**
         * Clearing running stops the loop: a tick already queued still runs once but posts no
         * other.
         */
        public void stopSlideshow() {
            reset();
            running = false;

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            pending = true;
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            pending = true;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            pending = true;
            nextIndex++;

        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        public void loadImage(String url) {
            pending = false;
            // Until the view is at least 2 pixels wide no target size is known, so the image is
            // fetched at its own size. Example: a 1280x720 switcher fixes imageWidth at 640 and
            // imageHeight at 360.
            if (getWidth() / 2 > 0) {
                if (imageHeight == 0) {
                    imageHeight = getHeight() / 2;
                }
                if (imageWidth == 0) {
                    imageWidth = getWidth() / 2;
                }

                ImageLoader.getInstance().loadImage(url, new ImageSize(imageHeight, imageWidth), displayOptions, this);
            } else {
                ImageLoader.getInstance().loadImage(url, displayOptions, this);
            }
        }

    }

}
