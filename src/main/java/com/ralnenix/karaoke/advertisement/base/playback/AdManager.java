/*
 * Queues ad videos for download into the ad cache and fetches them one at a time on background
 * threads. addAd checks storage and wraps the entity's video in an AdVideoInfo. It appends that
 * entry unless one with the same URL is already pending, and starts the chain when no download is
 * running. startDownload takes the head of the queue and downloads it through a temp file to an
 * MD5-named file, checking it against the given MD5. The onStart callback, the onError callback
 * and any thrown exception each move on to the next item, and an empty queue clears the
 * downloading flag.
 */
package com.ralnenix.karaoke.advertisement.base.playback;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.model.advertisement.AdsEntity;
import com.talbezo.karaoke.net.ProgressListener;
import com.talbezo.karaoke.net.download.OkHttpDownloader;
import com.talbezo.karaoke.crypto.Md5Util;
import com.talbezo.karaoke.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public final class AdManager implements Comparable {
    private static AdManager instance;

    private Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation: the Context passed by the call that creates the instance is
     * kept, and later Context arguments are ignored.
     */
    public static AdManager getInstance(Context con) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null)
                    instance = new AdManager(con);
            }
        }
        return instance;
    }

    private AdVideoInfo current;
    private ArrayList<AdVideoInfo> pending = new ArrayList<>();
    private boolean downloading = false;

    /**
     * Synchronized, so concurrent calls from download callbacks never take the same queued item.
     */
    private synchronized void startDownload() {

        if (pending.size() > 0) {
            this.current = pending.remove(0);
        } else {
            downloading = false;
            return;
        }
        downloading = true;


        // Each item gets its own new thread; the next item is started from that thread's
        // callbacks, not from here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpDownloader.getInstance().download(current.getUrl(), current.getVideoPath(),
                            current.getTempPath(), current.getMd5(), true, new ProgressListener() {
                                @Override
                                public void onStart() {
                                    // called once the file is verified and saved: next in queue
                                    startDownload();
                                }

                                @Override
                                public void onProgress(long currentProgress, long total, boolean done) {
                                }

                                @Override
                                public void onError(int i, String string) {
                                    startDownload();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    startDownload();
                }
            }
        }).start();
    }

    public String getCacheDirectory() {
        return StoragePaths.getAdvsDir();
    }

    /**
     * Returns true only when the video is queued behind a running download; starting the download
     * here, a duplicate URL, no video or too little storage all return false.
     */
    public boolean addAd(AdsEntity entity) {

        File dir = new File(StoragePaths.getAdvsDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // When storage is low, the directory is marked for deletion at exit and created again;
        // storage is then checked a second time before anything is queued.
        if (!StorageUtils.hasEnoughStorage()) {
            dir.deleteOnExit();
            dir.mkdirs();
        }

        if (StorageUtils.hasEnoughStorage()) {
            if (entity.video != null) {
                AdVideoInfo videoInfo = new AdVideoInfo(entity.video.url, entity.video.md5, getCacheDirectory());

                // Duplicates are judged by URL alone, through AdVideoInfo.equals.
                if (!pending.contains(videoInfo)) {
                    pending.add(videoInfo);
                    if (downloading) {
                        return true;
                    } else {
                        startDownload();
                    }
                }
            }
        }
        return false;
    }

    public boolean isCached(String url) {
        // Checks the cache directory string joined directly with the MD5 of the URL, the same path
        // that getCachePath returns.
        File file = new File(getCacheDirectory() + Md5Util.md5(url));
        return file.exists();
    }

    public String getCachePath(String url) {
        return getCacheDirectory() + Md5Util.md5(url);
    }

    @Override
    public int compareTo(@NonNull Object o) {

        return 0;
    }

}
