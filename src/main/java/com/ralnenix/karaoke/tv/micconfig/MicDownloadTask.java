package com.ralnenix.karaoke.tv.micconfig;

/**
 * One microphone service package to fetch: the file name it is saved under, its md5, its url and
 * the messages shown while downloading, installing and when memory is short.
 */
public class MicDownloadTask {
    private final String name;
    private final String md5;
    private final String url;
    private final String downloadMsg;
    private final String installMsg;
    private final String lowMemoryMsg;

    public MicDownloadTask(String name, String md5, String url, String downloadMsg, String installMsg, String lowMemoryMsg) {
        this.name = name;
        this.md5 = md5;
        this.url = url;
        this.downloadMsg = downloadMsg;
        this.installMsg = installMsg;
        this.lowMemoryMsg = lowMemoryMsg;
    }

    public String getName() {
        return name;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadMsg() {
        return downloadMsg;
    }

    public String getInstallMsg() {
        return installMsg;
    }

    public String getLowMemoryMsg() {
        return lowMemoryMsg;
    }
}
