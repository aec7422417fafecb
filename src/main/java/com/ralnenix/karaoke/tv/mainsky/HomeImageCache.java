/*
 * Universal Image Loader disk cache that deletes files older than maxAge seconds when they are
 * read, unless the home page still uses them. On construction it reads the home page JSON saved in
 * preferences under "homeJson". For each image it names, it refreshes the cached file's
 * modification time and, for ditu images, records the absolute path in cachedPaths, which get()
 * exempts from deletion. lastAccess holds a timestamp per file. A save stamps the current time,
 * and a file's first read takes its modification time.
 */
package com.ralnenix.karaoke.tv.mainsky;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.mainpage.impls.NewHomeImageRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mainpage.HomePageModel;
import com.talbezo.karaoke.model.mainpage.NewHomeModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HomeImageCache extends com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache {
    /**
     * The synchronized wrapper makes each single put, get or remove atomic.
     */
    private final Map<File, Long> lastAccess = Collections.synchronizedMap(new HashMap());
    /**
     * Stored in milliseconds, e.g. maxAge 86400 becomes 86,400,000.
     */
    private final long maxAgeMillis;
    /**
     * Filled only during construction, so later home page changes are not reflected.
     */
    ArrayList<String> cachedPaths = new ArrayList<String>();
    ArrayList<HomePageModel> homePages = new ArrayList<HomePageModel>();
    public HomeImageCache(File cacheDir, File reserveCacheDir, com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator fileNameGenerator, long maxAge) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
        this.maxAgeMillis = maxAge * 1000;
        // Runs after super() so getFile can resolve cache paths.
        loadHomeJson();
    }


    // Images referenced by the home page are touched and protected from expiry
    private void markHomeImagesUsed(){
        if(homePages.size() >=0) {
            for (HomePageModel p : homePages) {
                if(p.content == null || p.content.size() == 0){continue;}
                for(NewHomeModel h:p.content){
                    // A comma-separated value is checked part by part, e.g. "a.jpg,b.jpg" checks
                    // two files; a value without a comma falls to the else branch.
                    if(h.weizhi.ditu != null && h.weizhi.ditu.split(",").length > 1){
                        String ditu[]=h.weizhi.ditu.split(",");
                        for (int i = 0; i < ditu.length; i++){
                            // Empty parts such as the middle of "a.jpg,,b.jpg" are skipped.
                            if(!TextUtils.isEmpty(ditu[i])) {
                                File file = getFile(ditu[i]);
                                if (file.exists()) {
                                    file.setLastModified(System.currentTimeMillis());
                                    cachedPaths.add(file.getAbsolutePath());
                                }
                            }
                        }
                    }else if(!TextUtils.isEmpty(h.weizhi.ditu)){
                        File file = getFile(h.weizhi.ditu);
                        if (file.exists()) {
                            file.setLastModified(System.currentTimeMillis());
                            cachedPaths.add(file.getAbsolutePath());
                        }
                    }
                    // uppic files only get a fresh modification time and are not added to
                    // cachedPaths, so they can still expire.
                    if (!TextUtils.isEmpty(h.weizhi.uppic)){
                        File file = getFile(h.weizhi.uppic);
                        if (file.exists()) {
                            file.setLastModified(System.currentTimeMillis());
                        }
                    }
                }
            }
        }
    }
    private void loadHomeJson(){
        // An empty string by default, so nothing is parsed when no home JSON was saved.
        String json=ServiceLocator.getDeviceModule().getPreferences().getString("homeJson","");
        if(json ==null || json.isEmpty()){ return;}
        JsonAccessorImpl mainjson=new JsonAccessorImpl(json);
        NewHomeImageRespons mainhouse=new NewHomeImageRespons();
        mainhouse.paseJson(mainjson.toString());
        // Replaces the initial empty list with the parsed pages.
        homePages = mainhouse.list;
        markHomeImagesUsed();
    }
    /**
     * Stamps both the file time and the map, so later reads of the file measure age from this
     * save.
     */
    private void markUsed(String url) {
        File file = getFile(url);
        long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        lastAccess.put(file, currentTime);
    }

    // Expired files are deleted unless the home page still references them
    @Override
    public File get(String url) {
        File file = super.get(url);
        if (file != null && file.exists()) {
            boolean cached;
            Long lastAccessTime = lastAccess.get(file);
            // A file not yet seen uses its modification time, so one last modified two days ago
            // expires on first read when maxAge is one day.
            if (lastAccessTime == null) {
                cached = false;
                lastAccessTime = file.lastModified();
            } else {
                cached = true;
            }

            // Deleted only when older than maxAgeMillis and absent from cachedPaths.
            if (System.currentTimeMillis() - lastAccessTime.longValue() > maxAgeMillis && !cachedPaths.contains(file.getAbsolutePath())) {
                // The same File is still returned after deletion.
                file.delete();
                lastAccess.remove(file);
            } else if (!cached) {
                // Recording the first-seen time means later reads use this value rather than the
                // file's time.
                lastAccess.put(file, lastAccessTime);
            }
        }
        return file;
    }

    @Override
    public boolean save(String url, Bitmap bitmap) throws IOException {
        boolean saved = super.save(url, bitmap);
        // The file is marked used whatever save returned.
        markUsed(url);
        return saved;
    }

    @Override
    public boolean save(String url, InputStream imageStream, com.nostra13.universalimageloader.utils.IoUtils.CopyListener listener)
            throws IOException {
        boolean saved = super.save(url, imageStream, listener);
        markUsed(url);
        return saved;
    }
}
