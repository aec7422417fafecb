/*
 * Finds mounted storage locations and measures space on them with StatFs. getStoragePaths filters
 * the paths from StorageScanner by device code and skips the size check when
 * ExternalStorageManager2.debug is set. On the special boxes it also rewrites USB disk paths with
 * their partition suffixes, rebuilding the static uniquePaths and partPaths on every call. The
 * space checks read free or total bytes for the StoragePaths root, the external path or the data
 * directory and compare them with megabyte thresholds.
 */
package com.ralnenix.karaoke.util;

import android.os.Environment;
import android.os.StatFs;

import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.api.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * 针对外置SDCARED可用空间的查看
 */
public class StorageUtils {
    /**
     * 检测空间的阀门刻度(单位:M)
     */
    public static int freeThresholdMb = 300;
    /**
     * Sorted and de-duplicated. This set and partPaths are static and are reset at the start of
     * each scan in getStoragePaths.
     */
    private static TreeSet<String> uniquePaths = new TreeSet<String>();
    /**
     * Partition paths containing both media_rw and /part, collected only on special boxes; null
     * when the latest scan saw none.
     */
    private static ArrayList<String> partPaths;

    /**
     * 根据路径获得该目录下的可用空间
     *
     * @param path
     * @return
     */
    public static synchronized long getAvailableSpace(String path) {
        // Stays 0 when the path is missing, unreadable or unwritable, or when anything below
        // throws.
        long result = 0;

        try {
            File file = new File(path);
            if (file != null && file.exists() && file.canRead() && file.canWrite()){
                StatFs fs = new StatFs(path);
                long size = fs.getBlockSize();
                // size is a long, so the product is computed in long arithmetic, e.g. 2,000,000
                // blocks of 4,096 bytes give 8,192,000,000, beyond the int range.
                result = fs.getAvailableBlocks() * size;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    public static ArrayList<String> getStoragePaths(boolean flag) {
        ArrayList<String> paths = new ArrayList<String>();
        // Both static collections are reset before scanning so the results of an earlier call do
        // not carry over.
        uniquePaths.clear();
        partPaths = null;
        if (StorageUtils.isEnabled()) {
            for (String path : StorageScanner.listStoragePaths(flag)) {
                Logger.error("Karaoke", "ExternalFactory.hasSdcard=" + ExternalStorageManager2.debug);
                // In debug mode paths are filtered by name only, with no check that they are
                // readable or have any space.
                if (ExternalStorageManager2.debug) {
                    if (isSpecialBox()) {
                        if (path.contains("external_storage")||path.contains("storage/udisk")||path.contains("mnt/usb")||path.contains("storage/sdcard")
                                ||(path.contains("media_rw")&&path.contains("/part"))) {
                            paths.add(path);
                        }
                        if ((path.contains("media_rw")&&path.contains("/part"))) {
                            if (partPaths==null){
                                partPaths=new ArrayList<>();
                            }
                            partPaths.add(path);
                        }
                    } else if(AppConfig.deviceCode.equals("TV_hampoo_box")){
                        if (path.contains("sdcard")||path.contains("media_rw")){
                        }else{
                            paths.add(path);
                        }
                    }else {
                        if (!path.contains("sdcard")) {
                            paths.add(path);
                        }
                    }
                    continue;
                }
                // getTotalSpace returns 0 for paths that are missing, unreadable or unwritable, so
                // only usable paths get past this test.
                long totalSize = getTotalSpace(path);
                if (totalSize > 0) {
                    // A sdcard path is added when external storage is mounted, or otherwise on the
                    // listed Changhong boards, so it appears at most once.
                    if (path.contains("sdcard")) {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            paths.add(path);
                        } else if (AppConfig.deviceCode.equals("TV_changhong_mtk")
                                ||AppConfig.deviceCode.equals("TV_changhong_mstar_648")
                                ||AppConfig.deviceCode.equals("TV_changhong_mstar_838")){
                            paths.add(path);
                            Logger.error("Karaoke", "addsdcard" + "----");
                        }
                        continue;
                    }
                    // On special boxes only names that look like USB disks, external storage or
                    // media_rw partitions are kept, and partitions are remembered for the suffix
                    // pass below.
                    if (isSpecialBox()) {
                        if (path.contains("external_storage")||path.contains("storage/udisk")||path.contains("mnt/usb")||path.contains("storage/sdcard")
                                ||(path.contains("media_rw")&&path.contains("/part"))) {
                            paths.add(path);
                        }
                        if ((path.contains("media_rw")&&path.contains("/part"))) {
                            if (partPaths==null){
                                partPaths=new ArrayList<>();
                            }
                            partPaths.add(path);
                        }
                        continue;
                    }
                    if (AppConfig.deviceCode.equals("TV_Hisense_mtk5329")) {
                        if(path.contains("/storage/sd")){
                            paths.add(path);
                        }
                        continue;
                    }
                    if (AppConfig.deviceCode.equals("TV_amlogics905_skyworth_box")) {
                        File boxBlueDiskFile = new File(path);
                        if(boxBlueDiskFile.exists() && boxBlueDiskFile.isDirectory() && boxBlueDiskFile.canRead()){
                            paths.add(path);
                        }
                        continue;
                    }
                    if (AppConfig.deviceCode.equals("TV_mstar_ms828e_skyworth_G6")) {
                        if(!path.contains("storage")){
                            paths.add(path);
                        }
                        continue;
                    }
                    if (AppConfig.deviceCode.equals("TV_Hisense_mtk5329")) {
                        if(path.contains("/storage/sd")){
                            paths.add(path);
                        }
                        continue;
                    }
                    // Any device code without its own rule keeps every sized, non-sdcard path.
                    paths.add(path);
                }
            }
        }
        //多U盘：同一udisk的路径补上对应的分区后缀
        if(isSpecialBox()&&partPaths!=null){
            // For a partition path such as ".../udisk1/part1", head is "/udisk1" and tail
            // "/part1". A path containing that head and no "/part" is stored with the tail
            // appended; a path matching no partition is stored as is. The list is then replaced
            // by the sorted set.
            for (int i=0;i<paths.size();i++){
                // One path can match several partitions of the same disk and then yields one entry
                // per suffix, e.g. "/storage/udisk1" with partitions ".../udisk1/part1" and
                // ".../udisk1/part2" becomes "/storage/udisk1/part1" and "/storage/udisk1/part2".
                // The final list follows String sort order, not scan order.
                boolean matched=false;
                for (String currentPath:partPaths){
                    String head=null;
                    String tail=null;
                    if (currentPath.contains("/udisk")&&currentPath.contains("/part")){
                         head=currentPath.substring(currentPath.indexOf("/udisk"),currentPath.indexOf("/part"));
                         tail=currentPath.substring(currentPath.indexOf("/part"));
                    }
                    if (head!=null&&paths.get(i).contains(head)&&!paths.get(i).contains("/part")){
                        uniquePaths.add(paths.get(i)+tail);

                        new File(paths.get(i)+tail);
                        matched=true;
                        continue;
                    }
                }
                if (!matched){
                    uniquePaths.add(paths.get(i));
                }
            }
            paths.clear();
            paths.addAll(uniquePaths);
        }

        for (String path : paths) {
        }
        return paths;
    }


    /**
     * Always true, so every check gated on it goes ahead.
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * 是否有充足的空间
     *
     * @param minMb
     * @return
     */
    public static boolean hasEnoughSpace(long minMb) {
        if (!isEnabled()) {
            return false;
        }

        File b = new File(StoragePaths.getRootPath());
        String filePath = b.getPath();
        long availableBlocks = getAvailableSpace(filePath);
        // e.g. minMb 300 requires more than 314,572,800 free bytes; the product is long because
        // minMb is long.
        return availableBlocks > 1024 * 1024 * minMb;
    }

    /**
     * 根据路径获得该目录下的总空间
     *
     * @param path
     * @return
     */
    public static synchronized long getTotalSpace(String path) {
        long result = 0;

        try {
            File file = new File(path);
            if (file != null && file.exists() && file.canRead() && file.canWrite()) {
                StatFs fs = new StatFs(path);
                long size = fs.getBlockSize();
                result = fs.getBlockCount() * size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 是否有足够的空间存放文件
     *
     * @return
     */
    public static boolean hasMinFreeSpace() {
        return hasEnoughSpace(freeThresholdMb);
    }

    /**
     * 是否有足够的空间存放文件
     *
     * @param byteSize
     * @return
     */
    public static boolean hasSpaceFor(long byteSize) {
        if (!isEnabled()) {
            return false;
        }

        File b = new File(StoragePaths.getRootPath());
        long availableBlk = getAvailableSpace(b.getPath());
        long byteThreshold = freeThresholdMb * 1024 * 1024;
        // Keeps freeThresholdMb in reserve: the result is true only when free bytes minus that
        // reserve exceed byteSize, e.g. 1000 MiB free with a 300 MiB reserve allows anything under
        // 700 MiB. When free space is below the reserve, the difference is negative and the result
        // is false for any non-negative size.
        long threshold = availableBlk - byteThreshold;
        return threshold > byteSize;
    }

    public static boolean isExternalFree() {
        Logger.error("Karaoke", "isExternalFree" + "--path=" + getExternalPath());
        // Uses a fixed 300 MiB, not freeThresholdMb. A null external path makes new File throw
        // inside getAvailableSpace, which then returns 0, so the result is false.
        long availaBlock = getAvailableSpace(getExternalPath());
        Logger.error("Karaoke", "isExternalFree" + "--availaBlock=" + availaBlock);
        return availaBlock > 300 * 1024 * 1024;
    }

    public static boolean hasExternalSpace() {
        if (isEnabled()) {
            String externalPath = getExternalPath();
            if (externalPath == null) {
                return false;
            }
            File b = new File(externalPath);
            long availableBlocks = getAvailableSpace(b.getPath());
            return (availableBlocks > 300 * 1024 * 1024);
        } else {

            return false;
        }
    }

    public static boolean hasExternalStorage() {
        if (isEnabled()) {
            // Runs a full rescan, replacing the shared uniquePaths and partPaths, with the debug
            // flag passed as the scanner argument.
            ArrayList<String> paths = getStoragePaths(ExternalStorageManager2.debug);
            return paths.size() > 0;
        } else {

            return false;
        }
    }

    /**
     * These four Haier device codes take the special-box rules in getStoragePaths.
     */
    public static boolean isSpecialBox() {
        return (AppConfig.deviceCode.equals("TV_amlogic_haier_t866")||
                AppConfig.deviceCode.equals("TV_amlogic_haier_t868")||
                AppConfig.deviceCode.equals("TV_mstar_haier_638")||
                AppConfig.deviceCode.equals("TV_amlogic_haier_t968"));
    }

    public static String getExternalPath() {
        // The scan result is not used; only the path read afterwards is returned, and it can still
        // be null.
        if (StoragePaths.getExternalPath() == null) {
            hasExternalStorage();
        }
        return StoragePaths.getExternalPath();
    }

    public static boolean hasInternalSpace() {
        // Unlike the other checks there is no try block, and the limit is 500 MiB, e.g. 150,000
        // free blocks of 4096 bytes are 614,400,000 bytes, which is 585 MiB after integer
        // division, so the result is true.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long res = availableBlocks * blockSize / (1024 * 1024);
        return res > 500;
    }
}
