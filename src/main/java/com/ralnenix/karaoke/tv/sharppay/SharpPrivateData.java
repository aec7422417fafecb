/*
 * Plain holder for a user id, an encrypt string, a type and a package id; it sits inside
 * SharpPartyProductInfo, and its int fields stay 0 and encrypt stays null until set.
 */
package com.ralnenix.karaoke.tv.sharppay;

import com.talbezo.karaoke.app.IProguard;

public class SharpPrivateData implements IProguard {
    private int userId;
    private String encrypt;

    private int type;
    /**
     * An int value, separate from the String PackageId of the product info; setPrivatePackageId
     * writes here.
     */
    private int packageId;

    public String getEncrypt() {
        return encrypt;
    }

    public int getPackageId() {
        return packageId;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
