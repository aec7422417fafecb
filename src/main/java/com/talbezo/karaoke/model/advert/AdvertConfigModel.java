/*
 * Fills an advert position's configuration from a JSON string. paseJson first runs the base parse,
 * then copies the top-level keys into public fields, and then copies the display settings from the
 * nested "other" object when it is present. Each key is read only when it exists, so a missing key
 * leaves its field unchanged (0, 0L or null on a fresh object).
 */
package com.talbezo.karaoke.model.advert;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class AdvertConfigModel extends BaseModel {
    public int positionId; // 位置id
    public String identifier; // 标识
    public int sizeRatio; // 尺寸比例
    public int showNum; // 显示数量

    /**
     * The tv settings stay strings as received, while requestFrequency is read as a long from the
     * same nested object.
     */
    public String tvAdTimeNum; // 广告展示时长，秒
    public String tvNormalAdStatus; // 普通广告是否展示，1-展示
    public String tvAdStartUpNum; // 开机启动显示广告数量
    public String tvVipAdStatus; // vip广告是否展示，1-展示
    public long requestFrequency; // 广告请求频率

    @Override
    public void paseJson(String jsonString) {
        super.paseJson(jsonString);

        JsonAccessorImpl json = new JsonAccessorImpl(jsonString);
        if (json.has("positionId")) {
            positionId = json.getInt("positionId");
        }
        if (json.has("identifier")) {
            identifier = json.getString("identifier");
        }
        if (json.has("sizeRatio")) {
            sizeRatio = json.getInt("sizeRatio");
        }
        if (json.has("showNum")) {
            showNum = json.getInt("showNum");
        }
        // The nested fields are set only when "other" exists and getJsonObject2 returns a non-null
        // accessor; otherwise they keep their previous values.
        if (json.has("other")) {
            JsonAccessorImpl otherJson = json.getJsonObject2("other");
            if (otherJson != null) {
                if (otherJson.has("tvAdTimeNum")) {
                    tvAdTimeNum = otherJson.getString("tvAdTimeNum");
                }
                if (otherJson.has("tvNormalAdStatus")) {
                    tvNormalAdStatus = otherJson.getString("tvNormalAdStatus");
                }
                if (otherJson.has("tvAdStartUpNum")) {
                    tvAdStartUpNum = otherJson.getString("tvAdStartUpNum");
                }
                if (otherJson.has("tvVipAdStatus")) {
                    tvVipAdStatus = otherJson.getString("tvVipAdStatus");
                }
                if (otherJson.has("requestFrequency")) {
                    requestFrequency = otherJson.getLong("requestFrequency");
                }
            }
        }
    }
}
