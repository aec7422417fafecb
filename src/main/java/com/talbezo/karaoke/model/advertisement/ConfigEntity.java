/*
 * Describes an advert position's configuration, with its display settings in the nested
 * OtherEntityX, and turns those string settings into numbers and flags. The getters fall back to
 * defaults when a string is empty or not a number. The two status checks read other directly, so
 * other must be non-null before either is called.
 */
package com.talbezo.karaoke.model.advertisement;

import android.text.TextUtils;

import com.talbezo.karaoke.app.IProguard;

public class ConfigEntity implements IProguard {
    public int positionId; // 位置id
    public double sizeRatio; // 尺寸比例
    public int showNum; // 显示数量
    public String identifier; // 标识
    public OtherEntityX other;

    public static class OtherEntityX implements IProguard {
        public String tvAdTimeNum; // 广告展示时长，秒
        /**
         * Defaults to "1", so normal adverts count as shown unless the data supplies another
         * value.
         */
        public String tvNormalAdStatus = "1"; // 普通广告是否展示，1-展示
        public String tvAdStartUpNum; // 开机启动显示广告数量
        public String tvVipAdStatus; // vip广告是否展示，1-展示
        public int requestFrequency; // 广告请求频率
        public TagEntity tag;

        // 开机启动广告数量，默认 1
        public int getAdStartUpNum() {
            try {
                if (!TextUtils.isEmpty(tvAdStartUpNum)) {
                    return Integer.parseInt(tvAdStartUpNum);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return 1;
        }


        // 广告展示时长，毫秒
        public long getAdTimeNum() {
            try {
                if (!TextUtils.isEmpty(tvAdTimeNum)) {
                    // Converts seconds to milliseconds: "15" gives 15000, and empty or non-numeric
                    // text gives 0.
                    return Integer.parseInt(tvAdTimeNum) * 1000;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return 0;
        }


        public static class TagEntity implements IProguard {
            public String position;
            public String type;
            public String text;
        }
    }

    // true:显示普通广告
    public boolean isShowNormalAd() {
        return "1".equals(other.tvNormalAdStatus);
    }

    // true:显示vip广告
    public boolean isShowVipAd() {
        return "1".equals(other.tvVipAdStatus);
    }
}
