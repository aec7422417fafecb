/*
 * Holds one course category entry, filled from JSON by parseJson or rebuilt from a Parcel through
 * CREATOR. Ten fields travel through both paths, and createFromParcel assigns them on a fresh
 * instance in the order writeToParcel writes them. childType, isNew and isCharge have no setters,
 * so only parseJson and the Parcel path set them. isFree and isNew turn the two flag ints into
 * booleans.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.model.IYogaCourseModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class YogaCourseModel extends BaseModel implements Parcelable,IYogaCourseModel {
    int id;
    String imageUrl;
    String categoryName;
    String description;
    String bgUrl;
    int contentType;

    /**
     * These four are private but still reachable from CREATOR, because the anonymous class is
     * nested inside this class.
     */
    private int childType;
    private int isNew;//0非最新；1最新
    private int isCharge;
    private int showType;


    /**
     * Builds the model with the implicit no-argument constructor and reads one int, four strings,
     * then five ints, matching writeToParcel.
     */
    public static final Creator<YogaCourseModel> CREATOR = new Creator<YogaCourseModel>() {
        @Override
        public YogaCourseModel createFromParcel(Parcel in) {
            YogaCourseModel model = new YogaCourseModel();
            model.id = in.readInt();
            model.imageUrl = in.readString();
            model.categoryName = in.readString();
            model.description = in.readString();
            model.bgUrl = in.readString();
            model.contentType = in.readInt();
            model.childType = in.readInt();
            model.isNew = in.readInt();
            model.isCharge = in.readInt();
            model.showType = in.readInt();
            return model;
        }

        @Override
        public YogaCourseModel[] newArray(int size) {
            return new YogaCourseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getContentType() {
        return contentType;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * True only when isCharge is exactly 0, which is also its value when "isCharge" is absent from
     * the JSON; any other value, including negatives, makes this false.
     */
    public boolean isFree() {
        return this.isCharge == 0;
    }

    /**
     * True only when isNew is exactly 1, per the field's own 0/1 comment; the default 0 or any
     * other number gives false.
     */
    public boolean isNew() {
        return this.isNew == 1;
    }

    /**
     * Applies only the keys present in the object; the newness flag is read from the key "is_new",
     * while every other key uses the field's own name.
     */
    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        if (jsonAccessor.has("id")) {
            this.id = jsonAccessor.getInt("id");
        }
        if (jsonAccessor.has("imageUrl")) {
            this.imageUrl = jsonAccessor.getString("imageUrl");
        }
        if (jsonAccessor.has("categoryName")) {
            this.categoryName = jsonAccessor.getString("categoryName");
        }
        if (jsonAccessor.has("description")) {
            this.description = jsonAccessor.getString("description");
        }
        if (jsonAccessor.has("bgUrl")) {
            this.bgUrl = jsonAccessor.getString("bgUrl");
        }
        if (jsonAccessor.has("contentType")) {
            this.contentType = jsonAccessor.getInt("contentType");
        }
        if (jsonAccessor.has("childType")) {
            this.childType = jsonAccessor.getInt("childType");
        }
        if (jsonAccessor.has("is_new")) {
            this.isNew = jsonAccessor.getInt("is_new");
        }
        if (jsonAccessor.has("isCharge")) {
            this.isCharge = jsonAccessor.getInt("isCharge");
        }
        if (jsonAccessor.has("showType")) {
            this.showType = jsonAccessor.getInt("showType");
        }

    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Lists all ten fields, including childType and the raw isCharge value, which have no getters
     * and are visible only here.
     */
    @Override
    public String toString() {
        return "YogaCourseModel{" +
                "id=" + id +
                ", imageUrl='" + imageUrl + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", description='" + description + '\'' +
                ", bgUrl='" + bgUrl + '\'' +
                ", contentType=" + contentType +
                ", childType=" + childType +
                ", isNew=" + isNew +
                ", isCharge=" + isCharge +
                ", showType=" + showType +
                '}';
    }

    /**
     * The order here must stay in step with createFromParcel above, since the Parcel holds no
     * field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(imageUrl);
        dest.writeString(categoryName);
        dest.writeString(description);
        dest.writeString(bgUrl);
        dest.writeInt(contentType);
        dest.writeInt(childType);
        dest.writeInt(isNew);
        dest.writeInt(isCharge);
        dest.writeInt(showType);
    }
}
