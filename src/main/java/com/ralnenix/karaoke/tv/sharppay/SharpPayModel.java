/*
 * Builds the payment request: a provider string, display fields for the poster, name and subtitle,
 * and the product info that holds the order details. Most setters pass their value on to the
 * product info, which passes some of them on to its private data; every setter returns this, so a
 * whole request can be built in one chain. toString turns the full object graph into JSON with a
 * default Gson, so field names become keys, and it also writes that JSON to the log.
 */
package com.ralnenix.karaoke.tv.sharppay;

import com.ralnenix.logging.Logger;
import com.google.gson.Gson;
import com.talbezo.karaoke.app.IProguard;

public class SharpPayModel implements IProguard {
    private String Provider;

    /**
     * The field name, not the getSharpProductInfo accessor name, is the key Gson writes for this
     * object.
     */
    private SharpPartyProductInfo ThirdPartyProductInfo;
    private String ShowPoster; // 图片URL
    private String ShowName;
    private String ShowSubtitle; // 副标题

    /**
     * Each new model gets its own product info, and with it its own private data, so the
     * forwarding setters work right away.
     */
    public SharpPayModel() {
        ThirdPartyProductInfo = new SharpPartyProductInfo();
    }

    public String getProvider() {
        return Provider;
    }

    public SharpPartyProductInfo getSharpProductInfo() {
        return ThirdPartyProductInfo;
    }

    public String getShowName() {
        return ShowName;
    }

    public String getShowPoster() {
        return ShowPoster;
    }

    public String getShowSubtitle() {
        return ShowSubtitle;
    }

    /**
     * The forwarding setters change the product info currently held; after setSharpProductInfo,
     * they write into the replacement.
     */
    public SharpPayModel setCDId(String cDId) {
        ThirdPartyProductInfo.setCDId(cDId);
        return this;
    }

    public SharpPayModel setEncrypt(String encrypt) {
        ThirdPartyProductInfo.setEncrypt(encrypt);
        return this;
    }

    public SharpPayModel setGoodsName(String goodsName) {
        ThirdPartyProductInfo.setGoodsName(goodsName);
        return this;
    }

    public SharpPayModel setGoodsNum(int goodsNum) {
        ThirdPartyProductInfo.setGoodsNum(goodsNum);
        return this;
    }

    public SharpPayModel setOrderId(String orderId) {
        ThirdPartyProductInfo.setOrderId(orderId);
        return this;
    }

    public SharpPayModel setPackageId(String packageId) {
        ThirdPartyProductInfo.setPackageId(packageId);
        return this;
    }

    public SharpPayModel setPayAmount(int payAmount) {
        ThirdPartyProductInfo.setPayAmount(payAmount);
        return this;
    }

    public SharpPayModel setPrivateData(SharpPrivateData privateData) {
        ThirdPartyProductInfo.setPrivateData(privateData);
        return this;
    }

    public SharpPayModel setPrivatePackageId(int privatePackageId) {
        ThirdPartyProductInfo.setPrivatePackageId(privatePackageId);
        return this;
    }

    public SharpPayModel setProvider(String provider) {
        Provider = provider;
        return this;
    }

    /**
     * Swaps the whole product info, dropping values forwarded earlier; a null argument makes the
     * later forwarding setters throw NullPointerException.
     */
    public SharpPayModel setSharpProductInfo(SharpPartyProductInfo sharpProductInfo) {
        ThirdPartyProductInfo = sharpProductInfo;
        return this;
    }

    public SharpPayModel setShowName(String showName) {
        ShowName = showName;
        return this;
    }

    public SharpPayModel setShowPoster(String showPoster) {
        ShowPoster = showPoster;
        return this;
    }

    public SharpPayModel setShowSubtitle(String showSubtitle) {
        ShowSubtitle = showSubtitle;
        return this;
    }

    public SharpPayModel setType(int type) {
        ThirdPartyProductInfo.setType(type);
        return this;
    }

    public SharpPayModel setUserId(int userId) {
        ThirdPartyProductInfo.setUserId(userId);
        return this;
    }

    public SharpPayModel setValidTime(String validTime) {
        ThirdPartyProductInfo.setValidTime(validTime);
        return this;
    }

    /**
     * Each call creates a new Gson and logs the result at error level, so any string use of the
     * model, including concatenation, adds a log line.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        String gsonString = gson.toJson(this);
        Logger.error("SharpPay", "SharpPayModel--toString:" + gsonString);
        return gsonString;
    }

}
