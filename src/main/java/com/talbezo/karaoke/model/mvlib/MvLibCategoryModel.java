/*
 * Describes one MV library category, with display images, sort and filter settings and child
 * counts, using int flags where 1 means true. Boolean helpers read those flags, and childType()
 * maps the raw child code to an enum. The Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.talbezo.karaoke.model.mvlib;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class MvLibCategoryModel extends BaseModel {
    public int id;
    public String name;
    public String filterKey;
    public int sortKey;
    public int isSort;
    public int isFilter;
    public String image;
    public String pictureUrl;
    public int isPage;
    public int childType;
    public int childCount;
    public int categoryType;
    public int childImageType;
    public String categoryImageUrl;
    public String categoryName;
    public int showType;
    public String cpId;

    //隐藏字段，界面控制用
    public boolean isSelected;

    public MvLibCategoryModel() {
    }

    /**
     * Reads in writeToParcel's order, not declaration order; categoryImageUrl comes right after
     * pictureUrl here, and both sides must stay in step.
     */
    protected MvLibCategoryModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        filterKey = in.readString();
        sortKey = in.readInt();
        isSort = in.readInt();
        isFilter = in.readInt();
        image = in.readString();
        pictureUrl = in.readString();
        categoryImageUrl = in.readString();
        isPage = in.readInt();
        childType = in.readInt();
        childCount = in.readInt();
        categoryType = in.readInt();
        childImageType = in.readInt();
        categoryName = in.readString();
        showType = in.readInt();
        cpId = in.readString();
    }

    public static final Parcelable.Creator<MvLibCategoryModel> CREATOR = new Parcelable.Creator<MvLibCategoryModel>() {
        @Override
        public MvLibCategoryModel createFromParcel(Parcel in) {
            return new MvLibCategoryModel(in);
        }

        @Override
        public MvLibCategoryModel[] newArray(int size) {
            return new MvLibCategoryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(filterKey);
        dest.writeInt(sortKey);
        dest.writeInt(isSort);
        dest.writeInt(isFilter);
        dest.writeString(image);
        dest.writeString(pictureUrl);
        dest.writeString(categoryImageUrl);
        dest.writeInt(isPage);
        dest.writeInt(childType);
        dest.writeInt(childCount);
        dest.writeInt(categoryType);
        dest.writeInt(childImageType);
        dest.writeString(categoryName);
        dest.writeInt(showType);
        dest.writeString(cpId);
    }

    /**
     * Any value other than 1, including 0 or 2, counts as false; isFilter, isPage and useUserImage
     * follow the same rule.
     */
    public boolean isSort() {
        return isSort == 1;
    }

    public boolean isFilter() {
        return isFilter == 1;
    }

    public boolean isPage() {
        return isPage == 1;
    }


    public boolean useUserImage() {
        return childImageType == 1;
    }

    /**
     * Leaves out categoryName, showType, cpId and isSelected, so two instances can print alike yet
     * differ.
     */
    @Override
    public String toString() {
        return "MvLibCategoryModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", filterKey='" + filterKey + '\'' +
                ", sortKey=" + sortKey +
                ", isSort=" + isSort +
                ", isFilter=" + isFilter +
                ", image='" + image + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", isPage=" + isPage +
                ", childType=" + childType +
                ", childCount=" + childCount +
                ", categoryType=" + categoryType +
                ", childImageType=" + childImageType +
                ", categoryImageUrl='" + categoryImageUrl + '\'' +
                '}';
    }

    /**
     * Maps 3 to chorusSong and 2 to song; every other value, such as 0, 1 or 4, falls back to
     * category, so usingcategory is never returned here.
     */
    public CategoryChildType childType() {
        return childType == 3 ? CategoryChildType.chorusSong : childType == 2 ? CategoryChildType.song : CategoryChildType.category;
    }

    public enum CategoryChildType {
        song,
        category,
        chorusSong,
        usingcategory,
    }
}
