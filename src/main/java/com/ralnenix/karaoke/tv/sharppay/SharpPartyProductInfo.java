/*
 * Holds one product order for a payment request: order, package and CD identifiers, a validity
 * string, the amount, the goods name and count, and a nested SharpPrivateData. SharpPayModel
 * builds it and forwards values into it. Gson serializes it with the default naming, so the
 * capitalized field names become the JSON keys as written, and renaming a field changes that
 * output.
 */
package com.ralnenix.karaoke.tv.sharppay;

import com.talbezo.karaoke.app.IProguard;

public class SharpPartyProductInfo implements IProguard {
    private String OrderId; // 订单号
    private String PackageId;// 套餐id
    private String CDId;
    private String ValidTime;
    private int PayAmount;// 支付费用
    private String GoodsName; // 商品名称
    private int GoodsNum; // 商品个数
    private SharpPrivateData PrivateData; // 私有数据

    /**
     * Creates an empty PrivateData so the forwarding setters below (setEncrypt, setType,
     * setUserId, setPrivatePackageId) have an object to write into.
     */
    public SharpPartyProductInfo() {
        PrivateData = new SharpPrivateData();
    }

    /**
     * Stores privateData exactly as passed; if it is null, the forwarding setters below throw
     * NullPointerException.
     */
    public SharpPartyProductInfo(String orderId, String packageId, String cDId, String validTime,
                                 int payAmount, String goodsName, int goodsNum, SharpPrivateData privateData) {
        OrderId = orderId;
        PackageId = packageId;
        CDId = cDId;
        ValidTime = validTime;
        PayAmount = payAmount;
        GoodsName = goodsName;
        GoodsNum = goodsNum;
        PrivateData = privateData;
    }

    public String getCDId() {
        return CDId;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public int getGoodsNum() {
        return GoodsNum;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getPackageId() {
        return PackageId;
    }

    public int getPayAmount() {
        return PayAmount;
    }

    public SharpPrivateData getPrivateData() {
        return PrivateData;
    }

    public String getValidTime() {
        return ValidTime;
    }

    /**
     * Each setter on this class's own fields returns this so calls can be chained.
     */
    public SharpPartyProductInfo setCDId(String cDId) {
        CDId = cDId;
        return this;
    }

    /**
     * This setter and the other PrivateData setters return void, so they end a chain, and they
     * write into whatever object PrivateData holds at the time of the call.
     */
    public void setEncrypt(String encrypt) {
        PrivateData.setEncrypt(encrypt);
    }

    public SharpPartyProductInfo setGoodsName(String goodsName) {
        GoodsName = goodsName;
        return this;
    }

    public SharpPartyProductInfo setGoodsNum(int goodsNum) {
        GoodsNum = goodsNum;
        return this;
    }

    public SharpPartyProductInfo setOrderId(String orderId) {
        OrderId = orderId;
        return this;
    }

    public SharpPartyProductInfo setPackageId(String packageId) {
        PackageId = packageId;
        return this;
    }

    public SharpPartyProductInfo setPayAmount(int payAmount) {
        PayAmount = payAmount;
        return this;
    }

    /**
     * Replaces the nested object; values set earlier through the forwarding setters stay with the
     * old object.
     */
    public SharpPartyProductInfo setPrivateData(SharpPrivateData privateData) {
        PrivateData = privateData;
        return this;
    }

    public void setPrivatePackageId(int privatePackageId) {
        PrivateData.setPackageId(privatePackageId);
    }

    public void setType(int type) {
        PrivateData.setType(type);
    }

    public void setUserId(int userId) {
        PrivateData.setUserId(userId);
    }

    public SharpPartyProductInfo setValidTime(String validTime) {
        ValidTime = validTime;
        return this;
    }

}
