/*
 * Holds one payment option as plain data, with no JSON or Parcel code of its own, so every value
 * arrives through its setters. It keeps ids, a name, type codes, an account amount, an activity
 * flag, a QR code image string, a payment content string, a diamond count, a VIP duration and a
 * difference flag. toString prints only account, id, type, modulesId and payType. Logs built from
 * it therefore show nothing of the name, the QR data or the reward values.
 */
package com.ralnenix.karaoke.impls.model;

public class PaymentModel {
    private int id;
    private String name;
    private int type;
    private int modulesId;
    private int payType;
    private int account;
    private int is_activity;
    private String qrcodeImage;
    private String tclPaycontent;
    private int diamondNum;//钻石
    private int vip_time;//vip时长
    /**
     * Starts false, and only setDifference changes it.
     */
    private boolean isDifference = false;

    @Override
    public String toString() {
        return "PaymentModel{" +
                "account=" + account +
                ", id=" + id +
                ", type=" + type +
                ", modulesId=" + modulesId +
                ", payType=" + payType +
                '}';
    }

    public int getAccount() {
        return account;
    }

    /**
     * The accessor pair is named getDiamond and setDiamond while the field is diamondNum; both
     * read and write that same field.
     */
    public int getDiamond() {
        return diamondNum;
    }


    public int getId() {
        return id;
    }

    /**
     * Returns the raw int as stored; no mapping to a boolean is done here.
     */
    public int getIs_activity() {
        return is_activity;
    }

    public int getModulesId() {
        return modulesId;
    }

    public String getName() {
        return name;
    }

    public int getPayType() {
        return payType;
    }

    public String getQrcodeImage() {
        return qrcodeImage;
    }

    public String getTclPaycontent() {
        return tclPaycontent;
    }

    public int getType() {
        return type;
    }

    public int getVip_time() {
        return vip_time;
    }

    public boolean isDifference() {
        return isDifference;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public void setDiamond(int diamond) {
        this.diamondNum = diamond;
    }

    public void setDifference(boolean difference) {
        isDifference = difference;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_activity(int is_activity) {
        this.is_activity = is_activity;
    }

    public void setModulesId(int modulesId) {
        this.modulesId = modulesId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setQrcodeImage(String qrcodeImage) {
        this.qrcodeImage = qrcodeImage;
    }

    public void setTclPaycontent(String tclPaycontent) {
        this.tclPaycontent = tclPaycontent;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVip_time(int vip_time) {
        this.vip_time = vip_time;
    }
}
