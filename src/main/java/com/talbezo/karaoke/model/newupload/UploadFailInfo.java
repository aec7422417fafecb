/*
 * Holds the upload type and host reported when an upload fails.
 */
package com.talbezo.karaoke.model.newupload;

public class UploadFailInfo {
    public int type;
    public String host;
}
