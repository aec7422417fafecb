/*
 * Holds one advert as plain public fields, with nested types for the image, video, click-through
 * content, tracking URLs and extra data. Helper methods classify the advert by its numeric type.
 * They also split the "x*y" position string into two integers and compare expireTime with the
 * current clock.
 */
package com.talbezo.karaoke.model.advertisement;

import android.text.TextUtils;

import com.talbezo.karaoke.app.IProguard;

import java.util.List;

public class AdsEntity implements IProguard {
    public ImageEntity image; // 图片信息
    public String position; // 显示位置，格式 x*y
    public ToviewEntity toview; // 点击跳转信息
    public int clickedNum;
    public int maxClicked;
    public int displayNum;
    public int maxDisplayed;
    public String title;
    public int displayTime;
    public long expireTime;
    /**
     * isStaticImage, isGifImage and isVideo compare this value with 0, 1 and 2, so any other value
     * makes all three false.
     */
    public int type; //类型 0.静态图片 1.gif 2.视频
    public EventTrackingEntity eventTracking;
    public OtherEntity other;
    public String adCode; // 广告id
    public VideoEntity video;
    public static class ImageDetaliEntity implements IProguard {
        public String url;
        public String md5;
        public int height; // 高
        public int width; // 宽
    }

    public static class ImageEntity implements IProguard {
        public ImageDetaliEntity big; // 图片信息
    }

    public static class VideoEntity implements IProguard {
        public String url; //视频地址
        public String md5; //视频文件md5
    }

    public static class ToviewEntity implements IProguard {
        public String type;
        public ToViewContent content;
        public ToViewButtongContent left;
        public ToViewButtongContent right;
    }


    public static class ToViewButtongContent implements IProguard {
        public String type;
        public String text;
        public ToViewContent content;
    }


    public static class ToViewContent implements IProguard {
        public String url;
        public int showType;
        public int playType;
        public int type;
        public int chileType;
        public int id;
        public String name;
        public String pass_word;
        public int is_pass;
        public int show_type;
        public int childrenshowType;
        public String activity_name;
        public int activity_id;
    }
    public static class EventTrackingEntity implements IProguard {
        public List<String> click; //点击，URL数组
        public List<String> display; //展示，URL数组
    }
    public static class OtherEntity implements IProguard {
        /**
         * 广告类型
         */
        public int adType;

        /**
         * 广告id
         */
        public String adCode;
    }

    public boolean isStaticImage() {
        return type == 0;
    }

    public boolean isGifImage() {
        return type == 1;
    }

    public boolean isVideo() {
        return type == 2;
    }


    /**
     * position 中 '*' 的下标，没有时为 0
     */
    private int getPositionSplitIndex() {
        if (TextUtils.isEmpty(position)) {
            return 0;
        }
        // Gives the index of the first '*'. A '*' at index 0 also yields 0, which getX and getY
        // treat the same as having no separator.
        if (position.contains("*")) {
            return position.indexOf("*");
        } else {
            return 0;
        }
    }

    /**
     * Parses the text before '*': for "3*4" the index is 1, and substring(0, 1) gives 3. A
     * missing, empty or unseparated position, or non-numeric text, gives 0.
     */
    public int getX() {
        int x = 0;
        try {
            if (getPositionSplitIndex() != 0) {
                x = Integer.parseInt(position.substring(0, getPositionSplitIndex()));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return x;
    }

    /**
     * Parses the text after '*': for "3*4", substring(2) gives 4. Like getX, it falls back to 0
     * when there is no separator or parsing throws.
     */
    public int getY() {
        int y = 0;
        try {
            if (getPositionSplitIndex() != 0) {
                y = Integer.parseInt(position.substring(getPositionSplitIndex() + 1));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return y;
    }

    /**
     * expireTime is compared with System.currentTimeMillis(), so it is read as epoch milliseconds;
     * an unset expireTime of 0 counts as expired.
     */
    public boolean isExpireTime() {
        long curTime = System.currentTimeMillis();
        //当前时间不早于过期时间即已过期
        if (curTime - expireTime >= 0) {
            return true;
        } else {
            return false;
        }
    }
}
