package com.talbezo.karaoke.api;

/**
 * Storage roots of the SDK. KaraokeSdk.init sets the root path (external storage or the app's
 * files dir) and the folder names; the getters return null until the root path is set.
 */
public class StoragePaths {
    /** Puts music straight in the parent of the root path. */
    public static boolean legacyPathLayout = false;

    private static boolean offlineMode = false;
    private static String rootPath = null;
    /** Path of the chosen external storage, or null for the default root. */
    private static String externalPath = null;
    private static String appDirName = "/RalnenixKalaok_TV/";
    private static String musicDirName = "/music/";

    private static String recordFolder = "/record/";
    private static String worksFolder = "/.works/";
    private static String cacheFolder = "/cache/";
    private static String advsFolder = "/advs/";
    private static String dbFile = "/karaoke.db";

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public static void setOfflineMode(boolean offlineMode) {
        StoragePaths.offlineMode = offlineMode;
    }

    public static void setRootPath(String rootPath) {
        StoragePaths.rootPath = rootPath;
    }

    public static String getRootPath() {
        return rootPath;
    }

    public static void setAppDirName(String appDirName) {
        StoragePaths.appDirName = appDirName + "/";
    }

    public static void setMusicDirName(String musicDirName) {
        StoragePaths.musicDirName = musicDirName + "/";
    }

    public static void setExternalPath(String externalPath) {
        StoragePaths.externalPath = externalPath;
    }

    public static String getExternalPath() {
        return externalPath;
    }

    public static String getMusicDir() {
        if (rootPath == null) {
            return null;
        }
        return legacyPathLayout ? rootPath.substring(0, rootPath.lastIndexOf("/")) : rootPath + musicDirName;
    }

    public static String getCacheDir() {
        return rootPath == null ? null : rootPath + cacheFolder;
    }

    public static String getRecordDir() {
        return rootPath == null ? null : rootPath + recordFolder;
    }

    public static String getWorksDir() {
        return rootPath == null ? null : rootPath + worksFolder;
    }

    public static String getAdvsDir() {
        return rootPath == null ? null : rootPath + advsFolder;
    }

    /** The database file, right in the root path. */
    public static String getDbPath() {
        return rootPath == null ? null : rootPath + dbFile;
    }

    public static String getRecordFile() {
        return rootPath == null ? null : rootPath + recordFolder + "record.dat";
    }

    public static String getMusicFile() {
        return rootPath == null ? null : rootPath + recordFolder + "music.dat";
    }

    public static String getCamFile() {
        return rootPath == null ? null : rootPath + recordFolder + "cam.dat";
    }

    public static String getTmpRevFile() {
        return rootPath == null ? null : rootPath + recordFolder + "tmpRev.dat";
    }

    /** The music folder on the storage whose path is given, e.g. an external disk. */
    public static String buildUserMusicDir(String basePath) {
        if (basePath == null) return null;
        return basePath + appDirName + musicDirName;
    }

    public static String getUserMusicDir() {
        return externalPath == null ? null : buildUserMusicDir(externalPath);
    }
}
