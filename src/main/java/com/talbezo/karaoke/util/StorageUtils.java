/*
 * Checks free space in megabytes, either on the data partition or under a given path, by
 * multiplying available blocks by block size.
 */
package com.talbezo.karaoke.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    public static boolean hasEnoughStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // 1048576 bytes is one megabyte, and the division truncates. For example, 1000 free blocks
        // of 4096 bytes come to 4096000 bytes, which gives 3.
        long availableStorage = (availableBlocks * blockSize / 1048576);
        // The free space must be strictly more than 300 MB.
        if (availableStorage > 300)
            return true;
        else
            return false;
    }

    public static boolean hasEnoughSpace(String path, long require) {
        File f = new File(path);
        if (!f.exists()) {
            // mkdir creates only the last directory level, and its result is ignored before StatFs
            // reads the path.
            f.mkdir();
        }
        StatFs stat = new StatFs(f.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long availableStorage = (availableBlocks * blockSize / 1048576);
        if (availableStorage > require)
            return true;
        else
            return false;
    }

}
