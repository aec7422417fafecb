/*
 * Static endpoint settings; GlobalMicService passes globalMicDownloadPath to sendRequest.
 */
package com.ralnenix.karaoke.impls.business.mic;

public class MicConfig {
     public static String baseUrl = "http://api.example";

    public static String globalMicDownloadPath = "/tian/system/getGlobalMicDownload.action";
}
