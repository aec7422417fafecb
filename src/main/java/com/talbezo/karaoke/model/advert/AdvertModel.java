/*
 * Parses one advert from JSON into public fields through paseJson, which calls the base parse and
 * then reads each key only if it is present. The nested "video", "eventTracking" and "other"
 * objects are kept as private accessors and flattened. Video gives url and md5, tracking gives the
 * click and display URL arrays, and other gives adType and adCode as otheradType and otheradCode.
 * "toview" is stored but not unpacked here.
 */
package com.talbezo.karaoke.model.advert;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class AdvertModel extends BaseModel {
    public String adCode;
    public String title;
    public int type;
    public int displayTime;
    public int maxDisplayed;
    public int maxClicked;
    public long expireTime;
    /**
     * Taken from the nested "other" object rather than the top-level "adCode" key, so otheradCode
     * and adCode are filled from separate sources.
     */
    public int otheradType;
    public String otheradCode;

    /**
     * Kept after parsing; the url and md5 fields below are copied out of it.
     */
    private JsonAccessorImpl video; // 视频信息
    public String url; //视频地址
    public String md5; //视频文件md5

    private JsonAccessorImpl toview; //点击跳转信息
    private JsonAccessorImpl eventTracking;//点击和展示上报地址

    public String[] click; //点击，URL数组
    public String[] display; //展示，URL数组

    private JsonAccessorImpl other; //其他数据

    @Override
    public void paseJson(String jsonString) {
        super.paseJson(jsonString);
        JsonAccessorImpl json = new JsonAccessorImpl(jsonString);

        if (json.has("adCode")) {
            adCode = json.getString("adCode");
        }
        if (json.has("displayTime")) {
            displayTime = json.getInt("displayTime");
        }
        if (json.has("expireTime")) {
            expireTime = json.getLong("expireTime");
        }
        if (json.has("maxDisplayed")) {
            maxDisplayed = json.getInt("maxDisplayed");
        }
        if (json.has("maxClicked")) {
            maxClicked = json.getInt("maxClicked");
        }
        if (json.has("title")) {
            title = json.getString("title");
        }
        if (json.has("type")) {
            type = json.getInt("type");
        }
        // has("video") can be true while getJsonObject2 still returns null, so the null check
        // guards the nested reads.
        if (json.has("video")) {
            video = json.getJsonObject2("video");
            if (video != null) {
                if (video.has("url")) {
                    url = video.getString("url");
                }
                if (video.has("md5")) {
                    md5 = video.getString("md5");
                }
            }
        }
        if (json.has("toview")) {
            toview = json.getJsonObject2("toview");
        }
        if (json.has("eventTracking")) {
            eventTracking = json.getJsonObject2("eventTracking");
            if (eventTracking != null) {
                // Each array is replaced only when its key is present; a missing key leaves the
                // field null on a fresh model.
                if (eventTracking.has("click")) {
                    click = eventTracking.getStringArray("click");
                }
                if (eventTracking.has("display")) {
                    display = eventTracking.getStringArray("display");
                }
            }
        }
        if (json.has("other")) {
            other = json.getJsonObject2("other");
            if (other != null) {
                if (other.has("adType")) {
                    otheradType = other.getInt("adType");
                }
                if (other.has("adCode")) {
                    otheradCode = other.getString("adCode");
                }
            }
        }
    }
}
