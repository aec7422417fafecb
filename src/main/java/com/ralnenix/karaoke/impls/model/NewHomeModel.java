/*
 * Describes one placed element of a home screen read from JSON. parseJson copies top-level keys
 * and three nested objects into position, size, image, focus-neighbour and text fields. It also
 * turns a "carousel" array into BannerModel entries. Every key is optional, so a missing key
 * leaves the field initialiser or an earlier value in place. Plain getters and setters expose the
 * fields, and every scalar field travels through a Parcel in one fixed order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.INewHomeModel;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class NewHomeModel extends BaseModel implements INewHomeModel {
    /**
     * Filled from the top-level "id". The "id" inside "weizhi" goes to weizhiId instead.
     */
    int id;
    String name;
    String sortkey;
    int type;
    /**
     * Starts at -1 and changes only when "weizhi" carries an "id". The -1 is parceled, so it
     * survives a round trip.
     */
    int weizhiId = -1;
    String weizhiName;
    int weizhiX;
    int weizhiY;
    /**
     * Spelled like the "widgh" JSON key that fills it.
     */
    int weizhiWidgh;
    int weizhiHeight;
    /**
     * Filled from the "ditu" key of "weizhi". upImg comes from "uppic" in the same object.
     */
    String downImg;

    public String getUpImg() {
        return upImg;
    }

    public void setUpImg(String upImg) {
        this.upImg = upImg;
    }

    String upImg;
    /**
     * All four focus ids start at -1. Each is set only from the matching "up", "down", "left" or
     * "right" key of the "fangxiang" object.
     */
    int focusUpId = -1;
    int focusDownId = -1;
    int focusLeftId = -1;
    int focusRightId = -1;
    int textSize;
    String textColor;
    int textX;
    int textY;

    String title;
    String toView;

    public ArrayList<BannerModel> getBannerModels() {
        return bannerModels;
    }

    /**
     * Null until parseJson sees a non-empty "carousel" array, so getBannerModels can return null.
     * It is never parceled, so an unparceled copy also returns null.
     */
    ArrayList<BannerModel> bannerModels;

    /**
     * An inner, non-static class, so every BannerModel needs an enclosing NewHomeModel. parseJson
     * creates them with new BannerModel() from inside that instance.
     */
    public class BannerModel extends BaseModel {
        public String image;
        public String toView;
        /**
         * Stays 3 when the banner JSON has no "showTime" key.
         */
        public int showTime = 3;

        @Override
        public void parseJson(JsonAccessor json) {
            if (json.has("image")) {
                image = json.getString("image");
            }
            // The key is the lower-case "toview", the same spelling the outer parseJson uses.
            if (json.has("toview")) {
                toView = json.getString("toview");
            }

            if (json.has("showTime")) {
                showTime = json.getInt("showTime");
                // Values of 2 or less are raised to 3. For example, showTime 1 becomes 3, 0
                // becomes 3 and 5 stays 5, so a parsed banner never ends below 3.
                if (showTime <= 2) {
                    showTime = 3;
                }
            }
        }


    }


    /**
     * Filled from the lower-case "toview" key.
     */
    public String getToView() {
        return toView;
    }

    public void setToView(String toView) {
        this.toView = toView;
    }

    public int getTextX() {
        return textX;
    }

    public void setTextX(int textX) {
        this.textX = textX;
    }

    public int getTextY() {
        return textY;
    }

    public void setTextY(int textY) {
        this.textY = textY;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getFocusUpId() {
        return focusUpId;
    }

    public void setFocusUpId(int focusUpId) {
        this.focusUpId = focusUpId;
    }

    public int getFocusDownId() {
        return focusDownId;
    }

    public void setFocusDownId(int focusDownId) {
        this.focusDownId = focusDownId;
    }

    public void setFocusLeftId(int focusLeftId) {
        this.focusLeftId = focusLeftId;
    }

    public int getFocusRightId() {
        return focusRightId;
    }

    public int getFocusLeftId() {
        return focusLeftId;
    }

    public void setFocusRightId(int focusRightId) {
        this.focusRightId = focusRightId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSortkey() {
        return sortkey;
    }

    public void setSortkey(String sortkey) {
        this.sortkey = sortkey;
    }

    /**
     * Holds the "showType" value; no key named "type" is read.
     */
    public int getType() {
        return type;
    }

    public int getWeizhiId() {
        return weizhiId;
    }

    public int getWeizhiX() {
        return weizhiX;
    }

    public int getWeizhiY() {
        return weizhiY;
    }

    public int getWeizhiWidgh() {
        return weizhiWidgh;
    }

    public void setWeizhiWidgh(int weizhiWidgh) {
        this.weizhiWidgh = weizhiWidgh;
    }

    public int getWeizhiHeight() {
        return weizhiHeight;
    }

    public void setWeizhiHeight(int weizhiHeight) {
        this.weizhiHeight = weizhiHeight;
    }

    public void setWeizhiY(int weizhiY) {
        this.weizhiY = weizhiY;
    }

    public void setWeizhiX(int weizhiX) {
        this.weizhiX = weizhiX;
    }

    public void setWeizhiId(int weizhiId) {
        this.weizhiId = weizhiId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeizhiName() {
        return weizhiName;
    }

    public void setWeizhiName(String weizhiName) {
        this.weizhiName = weizhiName;
    }

    public String getDownImg() {
        return downImg;
    }

    public void setDownImg(String downImg) {
        this.downImg = downImg;
    }

    @Override
    public void parseJson(JsonAccessor json) {
        // Each key is checked with has() before reading, so a missing key keeps the current value
        // rather than resetting it. Parsing two objects into one instance therefore merges them.
        if (json.has("showType")) {
            type = json.getInt("showType");
        }
        if (json.has("id")) {
            id = json.getInt("id");
        }

        if (json.has("sortkey")) {
            sortkey = json.getString("sortkey");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("toview")) {
            toView = json.getString("toview");
        }

        if (json.has("weizhi")) {
            // The nested "weizhi" object supplies weizhiId, weizhiName, the x and y position, the
            // "widgh" and height size, and the downImg and upImg strings. Its "id" and "name" do
            // not touch the top-level id and name fields.
            JsonAccessor weizhiJson = json.getJsonObject("weizhi");
            if (weizhiJson.has("id")) {
                weizhiId = weizhiJson.getInt("id");
            }
            if (weizhiJson.has("name")) {
                weizhiName = weizhiJson.getString("name");
            }
            if (weizhiJson.has("x")) {
                weizhiX = weizhiJson.getInt("x");
            }
            if (weizhiJson.has("y")) {
                weizhiY = weizhiJson.getInt("y");
            }
            if (weizhiJson.has("widgh")) {
                weizhiWidgh = weizhiJson.getInt("widgh");
            }
            if (weizhiJson.has("height")) {
                weizhiHeight = weizhiJson.getInt("height");
            }

            if (weizhiJson.has("ditu")) {
                downImg = weizhiJson.getString("ditu");
            }
            if (weizhiJson.has("uppic")) {
                upImg = weizhiJson.getString("uppic");
            }
        }
        if (json.has("fangxiang")) {
            // Only the four focus ids come from this object. A key absent here leaves that id at
            // -1 or at its earlier value.
            JsonAccessor fangxiangjson = json.getJsonObject("fangxiang");
            if (fangxiangjson.has("up")) {
                focusUpId = fangxiangjson.getInt("up");
            }
            if (fangxiangjson.has("down")) {
                focusDownId = fangxiangjson.getInt("down");
            }
            if (fangxiangjson.has("left")) {
                focusLeftId = fangxiangjson.getInt("left");
            }
            if (fangxiangjson.has("right")) {
                focusRightId = fangxiangjson.getInt("right");
            }
        }
        if (json.has("wenzi")) {
            // The "wenzi" object fills the text fields. Its "x" and "y" go to textX and textY,
            // separate from weizhiX and weizhiY.
            JsonAccessor wenzijson = json.getJsonObject("wenzi");
            if (wenzijson.has("size")) {
                textSize = wenzijson.getInt("size");
            }
            if (wenzijson.has("color")) {
                textColor = wenzijson.getString("color");
            }
            if (wenzijson.has("x")) {
                textX = wenzijson.getInt("x");
            }
            if (wenzijson.has("y")) {
                textY = wenzijson.getInt("y");
            }
            if (wenzijson.has("title")) {
                title = wenzijson.getString("title");
            }
        }

        if (json.has("carousel")) {
            JsonAccessor[] ser = json.getJsonArray("carousel");
            // An empty or null array keeps bannerModels as it was. A non-empty one replaces any
            // earlier list with a new one instead of appending.
            if (ser != null && ser.length > 0) {
                bannerModels = new ArrayList<>();
                for (JsonAccessor bannerModel : ser) {
                    BannerModel model = new BannerModel();
                    model.parseJson(bannerModel);
                    bannerModels.add(model);
                }
            }

        }
    }

    public NewHomeModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. bannerModels is not parceled.
     */
    protected NewHomeModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.sortkey = in.readString();
        this.type = in.readInt();
        this.weizhiId = in.readInt();
        this.weizhiName = in.readString();
        this.weizhiX = in.readInt();
        this.weizhiY = in.readInt();
        this.weizhiWidgh = in.readInt();
        this.weizhiHeight = in.readInt();
        this.downImg = in.readString();
        this.upImg = in.readString();
        this.focusUpId = in.readInt();
        this.focusDownId = in.readInt();
        this.focusLeftId = in.readInt();
        this.focusRightId = in.readInt();
        this.textSize = in.readInt();
        this.textColor = in.readString();
        this.textX = in.readInt();
        this.textY = in.readInt();
        this.title = in.readString();
        this.toView = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 22 values in the exact order the Parcel constructor reads them, so a new field
        // must go at the same position in both.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.sortkey);
        dest.writeInt(this.type);
        dest.writeInt(this.weizhiId);
        dest.writeString(this.weizhiName);
        dest.writeInt(this.weizhiX);
        dest.writeInt(this.weizhiY);
        dest.writeInt(this.weizhiWidgh);
        dest.writeInt(this.weizhiHeight);
        dest.writeString(this.downImg);
        dest.writeString(this.upImg);
        dest.writeInt(this.focusUpId);
        dest.writeInt(this.focusDownId);
        dest.writeInt(this.focusLeftId);
        dest.writeInt(this.focusRightId);
        dest.writeInt(this.textSize);
        dest.writeString(this.textColor);
        dest.writeInt(this.textX);
        dest.writeInt(this.textY);
        dest.writeString(this.title);
        dest.writeString(this.toView);
    }

    public static final Parcelable.Creator<NewHomeModel> CREATOR = new Parcelable.Creator<NewHomeModel>() {
        @Override
        public NewHomeModel createFromParcel(Parcel source) {
            return new NewHomeModel(source);
        }

        @Override
        public NewHomeModel[] newArray(int size) {
            return new NewHomeModel[size];
        }
    };
}
