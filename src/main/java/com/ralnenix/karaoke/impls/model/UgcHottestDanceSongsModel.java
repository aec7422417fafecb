/*
 * Holds one hottest-dance-song entry. parseJson fills the top-level fields and four nested inner
 * objects from a JsonAccessor, and parseDownloadJsonUrl adds the download URL from a separate
 * response. During use, setters track download status, position, duration and load counts. The
 * object moves between Android components as a Parcelable, with writeToParcel and the Parcel
 * constructor walking the same fixed field order. Identity is the numeric id alone, used by both
 * equals and hashCode, and the non-static inner CategoryEntity writes the category name into the
 * outer singer field while parsing.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IUgcHottestDanceSongsModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

import java.util.ArrayList;

public class UgcHottestDanceSongsModel extends BaseModel implements Parcelable, IUgcHottestDanceSongsModel {
    /**
     * Lets Android rebuild instances from a Parcel through the protected Parcel constructor;
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<UgcHottestDanceSongsModel> CREATOR = new Parcelable.Creator<UgcHottestDanceSongsModel>() {
        @Override
        public UgcHottestDanceSongsModel createFromParcel(Parcel source) {
            return new UgcHottestDanceSongsModel(source);
        }

        @Override
        public UgcHottestDanceSongsModel[] newArray(int size) {
            return new UgcHottestDanceSongsModel[size];
        }
    }; private int sortKey;
    /**
     * Filled from the JSON key spelled "onlieFee" and returned by both getOnlieFee and
     * getOnlineFee, which read this same field.
     */
    int onlineFee;
    String downloadUrl;
    CategoryEntity category;
    UserUgcCoverModle user;
    UserSong userSong;
    /**
     * downloadState stores the DownloadEnums.DownloadStatus as an int, converted in
     * setDownloadStatus and back in getDownloadStatus, so it parcels as a plain int.
     */
    CategoryList categoryList; public int downloadState;
    public String[] url;
    public int singerId;
    public String singerImage;
    public int isExternal;
    public String name;
    /**
     * Download progress; setDownloadPosition takes an int and widens it, so a value of 37 is
     * stored as 37.0f and returned that way by getDownloadPosition.
     */
    public float position;


    public String mvPath;
    /**
     * Written by setDuration and returned by getDownloadDuration, so it carries the duration value
     * passed in.
     */
    public int mvSize;
    /**
     * Starts at -1 rather than 0; clone builds a fresh instance and does not copy this field, so a
     * clone holds -1 again whatever this one holds.
     */
    public int downloadType=-1;
    public int upType;
    public String userImage;
    private String accompanyPath;
    private boolean isLocalAccompany;

    public DownloadEnums.StorageType getStorageType() {
        return storageType;
    }

    public void setStorageType(DownloadEnums.StorageType storageType) {
        this.storageType = storageType;
    }

    /**
     * Set and read only through its accessors and left out of writeToParcel, so an instance
     * rebuilt from a Parcel has null here.
     */
    DownloadEnums.StorageType storageType;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getDownloadFee() {
        return downloadFee;
    }

    public void setDownloadFee(int downloadFee) {
        this.downloadFee = downloadFee;
    }

    private int downloadFee;
    /**
     * Changed only by resetloadNum and addloadNum; it is parceled, so a count of 3 survives the
     * round trip.
     */
    private int loadNum;
    /**
     * Not written to the Parcel, so a rebuilt instance returns 0 from getPlayType.
     */
    private int playType;
    public int id;
    public String singer;
    public float startRecord;

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public String filterKey;
    public int downloadNum;
    private String mvMD5;

    public CategoryEntity getCategory() {
        return category;
    }

    public void setCategory(CategoryEntity category) {
        this.category = category;
    }

    public UserUgcCoverModle getUser() {
        return user;
    }

    public void setUser(UserUgcCoverModle user) {
        this.user = user;
    }

    public UserSong getUserSong() {
        return userSong;
    }

    public CategoryList getCategoryList() {
        return categoryList;
    }

    public void setSingerId(int id) {
        this.singerId = id;
    }

    public void setSingger(String singger) {
        this.singer = singger;
    }

    public int getSingerId() {
        return singerId;
    }

    public String getSingerImage() {
        return singerImage;
    }

    public int getIsExternal() {
        return isExternal;
    }

    public String getMvMD5() {
        return mvMD5;
    }

    /**
     * Every assignment is guarded by has(), so keys missing from the JSON leave the current values
     * untouched, and parsing a second object merges into the first instead of clearing fields. A
     * nested key that is present always replaces that nested object with a new instance.
     */
    @Override
    public void parseJson(JsonAccessor json) {
        // category is parsed first, and its parseJson copies the category name into singer; no
        // later key in this method writes singer, so that value stays.
        if (json.has("category")) {
            category = new CategoryEntity();
            category.parseJson(json.getJsonObject("category"));
        }
        if (json.has("user")) {
            user = new UserUgcCoverModle();
            user.parseJson(json.getJsonObject("user"));
        }
        if (json.has("userSong")) {
            userSong = new UserSong();
            userSong.parseJson(json.getJsonObject("userSong"));
        }
        if (json.has("categoryList")) {
            categoryList = new CategoryList();
            categoryList.parseJson(json.getJsonObject("categoryList"));
        }
        if (json.has("name")) {
            name = json.getString("name");

        }

        if (json.has("filterKey")) {
            filterKey = json.getString("filterKey");
        }
        if (json.has("accompanyPath")) {
            accompanyPath = json.getString("accompanyPath");
        }
        if (json.has("sortKey")) {
            sortKey = json.getInt("sortKey");
        }
        if (json.has("id")) {
            id = json.getInt("id");
        }
        // The key is read exactly as spelled here; a response that carries "onlineFee" instead
        // leaves onlineFee at its previous value.
        if (json.has("onlieFee")) {
            onlineFee = json.getInt("onlieFee");
        }
        if (json.has("downloadFee")) {
            downloadFee = json.getInt("downloadFee");

        }
    }

    public static ArrayList<MvLibSongModel> toArrayListMvLibSongModel(ArrayList<IUgcHottestDanceSongsModel> list) {
        return new ArrayList<>();
    }


    /**
     * Looks for a nested "online" object and takes its "url" string as downloadUrl; a null
     * argument, a missing "online" or a missing "url" leaves downloadUrl unchanged.
     */
    public void parseDownloadJsonUrl(JsonAccessorImpl json) {
        if (json != null) {
            if (json.has("online")) {
                // Rebinds the local parameter to the nested object, so the following has() and
                // getString() look inside "online" and not at the top level.
                json = json.getJsonObject2("online");
                if (json.has("url")) {
                    downloadUrl = json.getString("url");

                }
            }
        }

    }

    public int getOnlieFee() {
        return onlineFee;
    }

    public void setOnlieFee(int onlieFee) {
        this.onlineFee = onlieFee;
    }

    /**
     * Stores the int code from MvLibSongModel.DownloadModel rather than the enum, so the status
     * travels in the Parcel with the other ints.
     */
    public void setDownloadStatus(DownloadEnums.DownloadStatus downloadStatusIntToType) {
        downloadState = MvLibSongModel.DownloadModel.downloadStatusTypeToInt(downloadStatusIntToType);
    }

    public DownloadEnums.DownloadStatus getDownloadStatus() {
        return MvLibSongModel.DownloadModel.downloadStatusIntToType(downloadState);
    }

    public float getDownloadPosition() {
        return position;
    }

    public int getDownloadDuration() {
        return mvSize;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getMvPath() {
        return mvPath;
    }

    public void setMvPath(String mvPath) {
        this.mvPath = mvPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsExternal(int isExternal) {
        this.isExternal = isExternal;
    }

    public void setDownloadPosition(int currentPosition) {
        this.position = currentPosition;
    }

    public int getOnlineFee() {
        return onlineFee;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /**
     * Sets the counter back to zero; it pairs with addloadNum, which adds one per call.
     */
    public void resetloadNum() {
        loadNum = 0;
    }

    public void addloadNum() {
        loadNum++;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public void setDuration(int duration) {
        mvSize = duration;
    }

    public void setAccompanyPath(String accompanyPath) {
        this.accompanyPath = accompanyPath;
    }

    /**
     * Uses the id directly so it agrees with equals: two entries with id 42 hash the same and
     * compare equal even if their names differ, so a HashSet keeps only one of them.
     */
    @Override
    public int hashCode() {
        return getId();
    }

    /**
     * Because of the getClass comparison, a subclass instance never equals an instance of this
     * class, even when the ids match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return getId() == ((UgcHottestDanceSongsModel) obj).getId();
    }

    /**
     * Non-static inner class, so it must be created from an outer instance and can write the outer
     * singer field while parsing.
     */
    public class CategoryEntity extends BaseModel {
        public int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFilterKey() {
            return filterKey;
        }

        public void setFilterKey(String filterKey) {
            this.filterKey = filterKey;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String name;
        public String filterKey;
        public String image;
        public String filterKeyTraditional;
        public String nameTraditional;

        /**
         * As in the outer parseJson, each field is set only when its key is present; the two
         * Traditional variants are stored but have no getters in this class.
         */
        @Override
        public void parseJson(JsonAccessor json) {
            if (json.has("id")) {
                id = json.getInt("id");
            }
            if (json.has("name")) {
                name = json.getString("name");
                // the category name is also used as the song's singer
                UgcHottestDanceSongsModel.this.singer = name;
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
    }

    /**
     * Holds the id and headImage parsed from the "user" object; on a new instance, absent keys
     * leave 0 and null.
     */
    public class UserUgcCoverModle extends BaseModel {
        int id;
        String headImage;

        public int getId() {
            return id;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        @Override
        public void parseJson(JsonAccessor json) {
            if (json.has("id")) {
                id = json.getInt("id");
            }
            if (json.has("headImage")) {
                headImage = json.getString("headImage");
            }
        }
    }

    /**
     * Holds id, name, singer and songId from the "userSong" object. Its own singer field hides the
     * outer one inside this class, so setSinger and parseJson here never change the outer singer.
     */
    public class UserSong extends BaseModel {

        int id;
        String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSinger() {
            return singer;
        }

        public int getSongId() {
            return songId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public void setSongId(int songId) {
            this.songId = songId;
        }

        String singer;
        int songId;

        @Override
        public void parseJson(JsonAccessor json) {
            if (json.has("id")) {
                id = json.getInt("id");
            }
            if (json.has("name")) {
                name = json.getString("name");
            }
            if (json.has("singer")) {
                singer = json.getString("singer");
            }
            if (json.has("songId")) {
                songId = json.getInt("songId");
            }
        }
    }

    /**
     * Holds the fields of the "categoryList" object; isPage, categoryType and childImageType are
     * parsed but have no getters. Its own sortKey hides the outer one, so parsing it leaves the
     * outer sortKey unchanged.
     */
    public class CategoryList extends BaseModel {

        int id;
        String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFilterKey() {
            return filterKey;
        }

        public int getSortKey() {
            return sortKey;
        }

        public int getIsSort() {
            return isSort;
        }

        public int getIsFilter() {
            return isFilter;
        }

        public int getChildType() {
            return childType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFilterKey(String filterKey) {
            this.filterKey = filterKey;
        }

        public void setSortKey(int sortKey) {
            this.sortKey = sortKey;
        }

        public void setIsSort(int isSort) {
            this.isSort = isSort;
        }

        public void setIsFilter(int isFilter) {
            this.isFilter = isFilter;
        }

        public void setChildType(int childType) {
            this.childType = childType;
        }

        String filterKey;
        int sortKey;
        int isSort;
        int isFilter;
        int isPage;
       int childType;
       int categoryType;
       int childImageType;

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
            if (json.has("sortKey")) {
                sortKey = json.getInt("sortKey");
            }
            if (json.has("isSort")) {
                isSort = json.getInt("isSort");
            }
            if (json.has("isFilter")) {
                isFilter = json.getInt("isFilter");
            }

            if (json.has("isPage")) {
                isPage = json.getInt("isPage");
            }
            if (json.has("childType")) {
                childType = json.getInt("childType");
            }
            if (json.has("categoryType")) {
                categoryType = json.getInt("categoryType");
            }
            if (json.has("childImageType")) {
                childImageType = json.getInt("childImageType");
            }
        }
    }

    /**
     * Builds a fresh instance and copies only singer, singerId, sortKey, id, accompanyPath, name,
     * mvPath, filterKey, position, downloadState and url. Every other field, including the nested
     * objects, the fees and downloadUrl, keeps the no-argument constructor's defaults.
     */
    @Override
    public UgcHottestDanceSongsModel clone() throws CloneNotSupportedException {
        super.clone();

        UgcHottestDanceSongsModel snippet = new UgcHottestDanceSongsModel();
        snippet.singer = singer;
        snippet.singerId = singerId;
        snippet.sortKey = sortKey;
        snippet.id = id;
        snippet.accompanyPath = accompanyPath;
        snippet.name = name;
        snippet.mvPath = mvPath;
        snippet.filterKey = filterKey;
        snippet.position = position;
        snippet.downloadState = downloadState;
        // Copies the array reference, so the clone and this object share one url array, and a
        // write to an element shows in both.
        snippet.url = url;

        return snippet;
    }

    public UgcHottestDanceSongsModel() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field in one method but not the other shifts every later read and corrupts the rebuilt
     * object.
     */
    protected UgcHottestDanceSongsModel(Parcel in) {
        this.sortKey = in.readInt();
        this.onlineFee = in.readInt();
        this.downloadUrl = in.readString();
        // Each nested object is read with its class's loader; a null passed to writeParcelable
        // comes back as null here.
        this.category = in.readParcelable(CategoryEntity.class.getClassLoader());
        this.user = in.readParcelable(UserUgcCoverModle.class.getClassLoader());
        this.userSong = in.readParcelable(UserSong.class.getClassLoader());
        this.categoryList = in.readParcelable(CategoryList.class.getClassLoader());
        this.downloadState = in.readInt();
        this.url = in.createStringArray();
        this.singerId = in.readInt();
        this.singerImage = in.readString();
        this.isExternal = in.readInt();
        this.name = in.readString();
        this.position = in.readFloat();
        this.mvPath = in.readString();
        this.mvSize = in.readInt();
        this.downloadType = in.readInt();
        this.upType = in.readInt();
        this.userImage = in.readString();
        this.accompanyPath = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        this.isLocalAccompany = in.readByte() != 0;
        this.id = in.readInt();
        this.singer = in.readString();
        this.startRecord = in.readFloat();
        this.filterKey = in.readString();
        this.downloadNum = in.readInt();
        this.mvMD5 = in.readString();
        this.loadNum = in.readInt();
        this.downloadFee = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is what the Parcel constructor reads back; flags are passed on to each
     * nested writeParcelable call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sortKey);
        dest.writeInt(this.onlineFee);
        dest.writeString(this.downloadUrl);
        dest.writeParcelable(this.category, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.userSong, flags);
        dest.writeParcelable(this.categoryList, flags);
        dest.writeInt(this.downloadState);
        dest.writeStringArray(this.url);
        dest.writeInt(this.singerId);
        dest.writeString(this.singerImage);
        dest.writeInt(this.isExternal);
        dest.writeString(this.name);
        dest.writeFloat(this.position);
        dest.writeString(this.mvPath);
        dest.writeInt(this.mvSize);
        dest.writeInt(this.downloadType);
        dest.writeInt(this.upType);
        dest.writeString(this.userImage);
        dest.writeString(this.accompanyPath);
        dest.writeByte(this.isLocalAccompany ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.singer);
        dest.writeFloat(this.startRecord);
        dest.writeString(this.filterKey);
        dest.writeInt(this.downloadNum);
        dest.writeString(this.mvMD5);
        dest.writeInt(this.loadNum);
        dest.writeInt(this.downloadFee);
    }
}
