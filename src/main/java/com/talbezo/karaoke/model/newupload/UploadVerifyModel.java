/*
 * Carries an upload token, key, host and type for one upload.
 */
package com.talbezo.karaoke.model.newupload;

/**
 * 获取上传凭证
 **/
public class UploadVerifyModel {
    public String uptoken;
    public String key;
    public String host;
    public int type;
}
