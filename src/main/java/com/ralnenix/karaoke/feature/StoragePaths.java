/*
 * Builds storage path strings from static settings: a root directory, a user id and folder names
 * that setters can replace. Most directory getters return null until setRootDir has been called,
 * then join the root with a fixed folder name.
 */
package com.ralnenix.karaoke.feature;

public class StoragePaths {
    public static boolean enabled = false;

    /**
     * Read only by getMusicDir, which then returns the root's parent instead of a music subfolder.
     */
    public static boolean useParentDir = false;

    private static String rootDir = null;
    private static String userId;
    private static String tvRootFolder = "/RalnenixKalaok_TV/";

    private static String musicFolder = "/music/";

    private static String recordFolder = "/record/";
    private static String worksFolder = "/.works/";
    private static String cacheFolder = "/cache/";
    private static String advsFolder = "/advs/";
    /**
     * Computed once at class load from the default advsFolder, giving "/advs//music"; both ad
     * folders are returned as they are, without the root directory.
     */
    private static String advMusicFolder = advsFolder + "/music";
    private static String advImageFolder = advsFolder + "/image";

    /**
     * These file paths are built from the default recordFolder when the class loads.
     */
    private static String recordFile = recordFolder + "record.dat";
    private static String danceRecordFile = recordFolder + "dance_record.pcm";

    private static String musicFile = recordFolder + "music.dat";
    private static String camFile = recordFolder + "cam.dat";
    private static String tmpRevFile = recordFolder + "tmpRev.dat";
    private static String afterTmpRevFile = recordFolder + "aftertmpRev.dat";
    private static String mergeFile = recordFolder + "merge.dat";

    /**
     * A slash is appended, so setMusicDir("/songs") makes getMusicDir return the root followed by
     * "/songs/".
     */
    public static void setMusicDir(String musicFolder) {
        StoragePaths.musicFolder = musicFolder + "/";
    }

    public static void setTvRootDir(String tvRootFolder) {
        StoragePaths.tvRootFolder = tvRootFolder + "/";
    }

    public static void setUserId(String userId) {
        StoragePaths.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setRootDir(String rootDir) {
        StoragePaths.rootDir = rootDir;
    }

    public static void setEnabled(boolean enabled) {
        StoragePaths.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getMusicDir() {
        if (rootDir == null) {
            return null;
        }
        // Root "/sdcard/ktv" gives "/sdcard" with useParentDir and "/sdcard/ktv/music/" otherwise;
        // in the first case the root must contain a '/', because lastIndexOf returns -1 without
        // one and substring then throws.
        return useParentDir ? rootDir.substring(0, rootDir.lastIndexOf("/")) : rootDir + musicFolder;
    }

    public static String getCacheDir() {
        if (rootDir == null) {
            return null;
        }

        return rootDir + cacheFolder;
    }

    /**
     * The path starts with the userId itself; with the default folders, "42" gives
     * "42/RalnenixKalaok_TV//music/".
     */
    public static String buildUserMusicDir(String userId) {
        if (userId == null) return null;

        return userId + tvRootFolder + musicFolder;
    }

    public static String getUserMusicDir() {
        if (userId == null) {
            return null;
        }

        // Uses the id stored by setUserId, so the result is null until that has been called.
        return buildUserMusicDir(userId);
    }

    public static String getRecordDir() {
        if (rootDir == null) {
            return null;
        }

        return rootDir + recordFolder;
    }

    public static String getAdvsDir() {
        if (rootDir == null) {
            return null;
        }

        return rootDir + advsFolder;
    }

    public static String getAdvMusicDir() {
        return advMusicFolder;
    }

    public static String getAdvImageDir() {
        return advImageFolder;
    }

    public static String getWorksDir() {
        return rootDir + worksFolder;
    }
}
