/*
 * Holds one song's catalogue record, filled from a JSON object by parseJson and carried between
 * Android components as a Parcelable. parseJson reads the flat song fields and builds two nested
 * inner models: a CategoryEntity from "category" and a UserUgcCoverModle from "user", each parsing
 * its own sub-object. Every key is optional. A missing key leaves the field at its current value,
 * which is 0 or null on a fresh instance. The parcel constructor and writeToParcel share one fixed
 * field order, and only the flat fields travel through a Parcel.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.talbezo.karaoke.json.JsonAccessor;

public class SongInfo extends BaseModel {
    /**
     * Set only when the JSON has a "category" key or setCategory is called; otherwise null.
     */
    private CategoryEntity category;

    /**
     * Category attached to a song. As a non-static inner class, each instance is tied to an
     * enclosing SongInfo, which is why SongInfo.parseJson can create it with a plain new.
     */
    public class CategoryEntity extends BaseModel {
        private String filterKey;
        private String filterKeyTraditional;
        private int id;
        private String image;
        private String name;
        private String nameTraditional;

        public String getFilterKey() {
            return filterKey;
        }

        public String getFilterKeyTraditional() {
            return filterKeyTraditional;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getNameTraditional() {
            return nameTraditional;
        }

        /**
         * Copies each of the six keys only when present, so absent keys keep whatever value the
         * field already had; id stays 0 on a new instance when "id" is missing.
         */
        @Override
        public void parseJson(JsonAccessor json) {
            if (json.has("id")) {
                id = json.getInt("id");
            }
            if (json.has("name")) {
                name = json.getString("name");
            }
            if (json.has("filterKey")) {
                filterKey = json.getString("filterKey");
            }
            if (json.has("image")) {
                image = json.getString("image");
            }
            if (json.has("filterKeyTraditional")) {
                filterKeyTraditional = json.getString("filterKeyTraditional");
            }
            if (json.has("nameTraditional")) {
                nameTraditional = json.getString("nameTraditional");
            }
        }

        public void setFilterKey(String filterKey) {
            this.filterKey = filterKey;
        }

        public void setFilterKeyTraditional(String filterKeyTraditional) {
            this.filterKeyTraditional = filterKeyTraditional;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNameTraditional(String nameTraditional) {
            this.nameTraditional = nameTraditional;
        }
    }

    /**
     * Cover user attached to a song, built only from the "user" sub-object with an id and a head
     * image; like CategoryEntity, it needs an enclosing SongInfo instance.
     */
    public class UserUgcCoverModle extends BaseModel {
        String headImage;
        int id;

        public String getHeadImage() {
            return headImage;
        }

        public int getId() {
            return id;
        }

        /**
         * Reads "id" and "headImage" only when present; missing keys leave the fields unchanged.
         */
        @Override
        public void parseJson(JsonAccessor json) {
            if (json.has("id")) {
                id = json.getInt("id");
            }
            if (json.has("headImage")) {
                headImage = json.getString("headImage");
            }
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * The flat song fields from here on are the ones written to a Parcel; the int flag fields hold
     * whatever integer the JSON supplies, with no range check.
     */
    private String filterKey;
    private String filterKeyTraditional;
    private int fromId;
    private int id;
    private int ishd;
    private int ismusic; //是否获得音轨
    private int ismv;   //是否有MV歌曲
    private int isonline; //是否在线
    private int issd;
    private String name;
    private String nameTraditional;
    private int price;
    private int sortKey;

    /**
     * Package-private and filled only by parseJson; there is no getter or setter for it here, and
     * it does not go into the Parcel.
     */
    UserUgcCoverModle user;

    public CategoryEntity getCategory() {
        return category;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public String getFilterKeyTraditional() {
        return filterKeyTraditional;
    }

    public int getFromId() {
        return fromId;
    }

    public int getId() {
        return id;
    }

    public int getIshd() {
        return ishd;
    }

    public int getIsmusic() {
        return ismusic;
    }

    public int getIsmv() {
        return ismv;
    }

    public int getIsonline() {
        return isonline;
    }

    public int getIssd() {
        return issd;
    }

    public String getName() {
        return name;
    }

    public String getNameTraditional() {
        return nameTraditional;
    }

    public int getPrice() {
        return price;
    }

    public int getSortKey() {
        return sortKey;
    }

    /**
     * Builds the nested models first, each from its own sub-object, then copies the flat keys one
     * by one. The keys are independent, so their order does not matter. An absent key leaves its
     * field untouched, so calling this twice on one instance merges the two objects, with later
     * values winning. For example, parsing {"id":5} and then {"name":"x"} gives id 5 and name "x".
     */
    @Override
    public void parseJson(JsonAccessor json) {
        if (json.has("category")) {
            // A new CategoryEntity replaces any earlier one each time "category" is present.
            category = new CategoryEntity();
            category.parseJson(json.getJsonObject("category"));
        }
        if (json.has("user")) {
            // Likewise, each "user" key replaces the previous cover user with a fresh object.
            user = new UserUgcCoverModle();
            user.parseJson(json.getJsonObject("user"));
        }
        if (json.has("filterKeyTraditional")) {
            filterKeyTraditional = json.getString("filterKeyTraditional");
        }
        if (json.has("name")) {
            name = json.getString("name");
        }
        if (json.has("filterKey")) {
            filterKey = json.getString("filterKey");
        }
        if (json.has("nameTraditional")) {
            nameTraditional = json.getString("nameTraditional");
        }
        if (json.has("fromId")) {
            fromId = json.getInt("fromId");
        }
        if (json.has("isonline")) {
            isonline = json.getInt("isonline");
        }
        if (json.has("ismv")) {
            ismv = json.getInt("ismv");
        }
        if (json.has("issd")) {
            issd = json.getInt("issd");
        }
        if (json.has("sortKey")) {
            sortKey = json.getInt("sortKey");
        }
        if (json.has("id")) {
            id = json.getInt("id");
        }
        if (json.has("ishd")) {
            ishd = json.getInt("ishd");
        }
        if (json.has("price")) {
            price = json.getInt("price");
        }
        if (json.has("ismusic")) {
            ismusic = json.getInt("ismusic");
        }
    }

    public void setCategory(CategoryEntity category) {
        this.category = category;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void setFilterKeyTraditional(String filterKeyTraditional) {
        this.filterKeyTraditional = filterKeyTraditional;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIshd(int ishd) {
        this.ishd = ishd;
    }

    public void setIsmusic(int ismusic) {
        this.ismusic = ismusic;
    }

    public void setIsmv(int ismv) {
        this.ismv = ismv;
    }

    public void setIsonline(int isonline) {
        this.isonline = isonline;
    }

    public void setIssd(int issd) {
        this.issd = issd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameTraditional(String nameTraditional) {
        this.nameTraditional = nameTraditional;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public SongInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. category, user are not parceled.
     */
    protected SongInfo(Parcel in) {
        this.filterKey = in.readString();
        this.filterKeyTraditional = in.readString();
        this.fromId = in.readInt();
        this.id = in.readInt();
        this.ishd = in.readInt();
        this.ismusic = in.readInt();
        this.ismv = in.readInt();
        this.isonline = in.readInt();
        this.issd = in.readInt();
        this.name = in.readString();
        this.nameTraditional = in.readString();
        this.price = in.readInt();
        this.sortKey = in.readInt();
    }

    /**
     * Writes thirteen values, four strings and nine ints, in field-declaration order. The parcel
     * constructor must read them in exactly this sequence because a Parcel carries no field names,
     * so a new field has to be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filterKey);
        dest.writeString(this.filterKeyTraditional);
        dest.writeInt(this.fromId);
        dest.writeInt(this.id);
        dest.writeInt(this.ishd);
        dest.writeInt(this.ismusic);
        dest.writeInt(this.ismv);
        dest.writeInt(this.isonline);
        dest.writeInt(this.issd);
        dest.writeString(this.name);
        dest.writeString(this.nameTraditional);
        dest.writeInt(this.price);
        dest.writeInt(this.sortKey);
    }

    /**
     * Android uses CREATOR to rebuild SongInfo objects and arrays from a Parcel; createFromParcel
     * delegates to the protected parcel constructor.
     */
    public static final Parcelable.Creator<SongInfo> CREATOR = new Parcelable.Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel source) {
            return new SongInfo(source);
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };
}
