/*
 * Describes one category node read from JSON. parseJson fills the fields, several int flags are
 * exposed as booleans, and childType() maps the raw child code to a TeachCateType. The same fields
 * round-trip through a Parcel. There, writeToParcel and CREATOR share one fixed order, which
 * differs from the order parseJson reads the keys.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.model.IMusicTeachInfoCateModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class MusicTeachInfoCateModel extends BaseModel implements IMusicTeachInfoCateModel, Parcelable {
    private int id;
    private String name;
    private String filterKey;
    private int sortKey;
    private int isSort;
    private int isFilter;
    private String image;
    private String picture;
    private int isPage;
    /**
     * Raw code from the "childType" key. The childType() method converts it to the enum, and the
     * field is protected so subclasses can read it.
     */
    protected int childType;
    private int childCount;
    private int categoryType;
    private int childImageType;
    private String categoryImageUrl;

    public MusicTeachInfoCateModel() {

    }


    public int getId() {
        return id;
    }


    public String getName() {
        return name;
    }

    /**
     * Returns the value read from the "filterKey" key.
     */
    public String getFilterString() {
        return filterKey;
    }


    public int getChildCount() {
        return childCount;
    }

    @Override
    public void parseJson(JsonAccessor json) {
        // Ten keys are read with no has() check: id, name, filterKey, sortKey, isSort, isFilter,
        // image, childType, categoryType and childImageType. Only pictureUrl, categoryImageUrl,
        // isPage and childCount are optional. Those four keep their previous values when absent.
        id = json.getInt("id");
        name = json.getString("name");
        filterKey = json.getString("filterKey");
        sortKey = json.getInt("sortKey");
        isSort = json.getInt("isSort");
        isFilter = json.getInt("isFilter");
        image = json.getString("image");
        if (json.has("pictureUrl")) {
            picture = json.getString("pictureUrl");
        }

        if (json.has("categoryImageUrl")) {
            categoryImageUrl = json.getString("categoryImageUrl");
        }
        if (json.has("isPage")) {
            isPage = json.getInt("isPage");
        }
        childType = json.getInt("childType");
        if (json.has("childCount")) {
            childCount = json.getInt("childCount");
        }
        categoryType = json.getInt("categoryType");
        childImageType = json.getInt("childImageType");
    }

    public TeachCateType childType() {
        // A code of 3 gives chorusSong and 2 gives song. Every other value gives category,
        // including 1 and the 0 of a fresh instance.
        if (childType == 3) {
            return TeachCateType.chorusSong;


        } else if (childType == 2) {
            return TeachCateType.song;
        }

        return TeachCateType.category;


    }

    @Override
    public int getSortKey() {
        return sortKey;
    }

    public boolean isSort() {
        // isSort, isFilter, isPage and useUserImage all treat only 1 as true. Values such as 0, 2
        // or -1 read as false.
        return isSort == 1;

    }

    public boolean isFilter() {
        return isFilter == 1;
    }

    public String getImage() {
        return image;
    }

    public String getCategoryImageUrl() {
        return categoryImageUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategoryImageUrl(String categoryImageUrl) {
        this.categoryImageUrl = categoryImageUrl;
    }

    public String getPicture() {
        return picture;
    }

    public boolean isPage() {
        return isPage == 1;
    }

    public boolean useUserImage() {
        // Driven by childImageType from the "childImageType" key, not by the image or picture
        // fields.
        return childImageType == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The 14 values go out in this order: id, name, filterKey, sortKey, isSort, isFilter,
        // image, isPage, childType, childCount, categoryType, childImageType, picture,
        // categoryImageUrl. createFromParcel reads them in the same order, so a new field must be
        // added at the same position in both.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(filterKey);
        dest.writeInt(sortKey);
        dest.writeInt(isSort);
        dest.writeInt(isFilter);

        dest.writeString(image);
        dest.writeInt(isPage);
        dest.writeInt(childType);
        dest.writeInt(childCount);
        dest.writeInt(categoryType);
        dest.writeInt(childImageType);
        dest.writeString(picture);
        dest.writeString(categoryImageUrl);
    }

    /**
     * Exposes the same CREATOR instance through a static method.
     */
    public static Creator<MusicTeachInfoCateModel> getCreator() {
        return CREATOR;
    }

    /**
     * Builds the model with the public constructor and then assigns the private fields directly.
     * Java allows this because the anonymous creator is nested inside the class.
     */
    public static final Creator<MusicTeachInfoCateModel> CREATOR = new Creator<MusicTeachInfoCateModel>() {
        @Override
        public MusicTeachInfoCateModel createFromParcel(Parcel source) {
            // Read in the same order as writeToParcel
            MusicTeachInfoCateModel model = new MusicTeachInfoCateModel();
            model.id = source.readInt();
            model.name = source.readString();
            model.filterKey = source.readString();
            model.sortKey = source.readInt();
            model.isSort = source.readInt();
            model.isFilter = source.readInt();

            model.image = source.readString();

            model.isPage = source.readInt();
            model.childType = source.readInt();
            model.childCount = source.readInt();
            model.categoryType = source.readInt();

            model.childImageType = source.readInt();
            model.picture = source.readString();
            model.categoryImageUrl = source.readString();


            return model;
        }

        @Override
        public MusicTeachInfoCateModel[] newArray(int size) {
            return new MusicTeachInfoCateModel[size];
        }
    };
}
