package com.ralnenix.karaoke.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.ralnenix.karaoke.BaseKaraokeApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * Lists the mounted storage paths (internal card and USB disks) from /proc/mounts and the system's
 * storage volumes.
 */
public class StorageScanner {

    /**
     * Mount points under /storage or /mnt with a removable-disk file system; with includePrimary
     * the primary external storage directory comes first.
     */
    public static ArrayList<String> listStoragePaths(boolean includePrimary) {
        ArrayList<String> paths = new ArrayList<>();
        if (includePrimary) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                if (parts.length < 3) {
                    continue;
                }
                String mountPoint = parts[1];
                String type = parts[2];
                if ((mountPoint.startsWith("/storage") || mountPoint.startsWith("/mnt"))
                        && (type.contains("vfat") || type.contains("exfat") || type.contains("ntfs")
                        || type.contains("fuse") || type.contains("sdcardfs"))
                        && !paths.contains(mountPoint)) {
                    paths.add(mountPoint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        // the removable volumes the system lists as mounted (a USB drive)
        StorageManager storageManager = (StorageManager) BaseKaraokeApplication.getAppContext().getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : storageManager.getVolumeList()) {
            if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState()) && !paths.contains(volume.getPath())) {
                paths.add(volume.getPath());
            }
        }
        return paths;
    }
}
