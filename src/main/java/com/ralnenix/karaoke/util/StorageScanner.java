package com.ralnenix.karaoke.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * Lists the mounted storage paths (internal card and USB disks) from /proc/mounts.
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
        return paths;
    }
}
