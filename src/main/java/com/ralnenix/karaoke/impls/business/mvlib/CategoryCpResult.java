/*
 * Parses a category page response whose info object holds a total and three sections. topList and
 * middleList entries become RecommendModel, and downListt entries become DownModel, each with its
 * own song list. Both nested models extend BaseModel, so they can be filled from JSON by parseJson
 * or rebuilt from a Parcel through their CREATOR, where the write order and read order must match
 * field for field. The outer getters return the live lists, so callers see and can change the
 * parsed data.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.impls.model.BaseModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.ArrayList;

public class CategoryCpResult extends BaseResponse {
    /**
     * Each list starts empty and only grows through parseJson, so the getters never return null.
     */
    ArrayList<RecommendModel> topList = new ArrayList<RecommendModel>();
    ArrayList<RecommendModel> middleList = new ArrayList<RecommendModel>();
    ArrayList<DownModel> downList = new ArrayList<DownModel>();
    /**
     * Set from info.total when present; otherwise it stays 0.
     */
    int total;

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        // Without an info object, every list stays empty and total stays 0.
        if (jsonAccessor.has("info")) {
            JsonAccessor infoObj = jsonAccessor.getJsonObject("info");
            if (infoObj.has("total")) {
                total = infoObj.getInt("total");
            }
            if (infoObj.has("topList")) {
                JsonAccessor[] topListAry = infoObj.getJsonArray("topList");
                // Each entry becomes a RecommendModel filled by its own parseJson, keeping the
                // order of the JSON array.
                for (JsonAccessor jsonObject : topListAry) {
                    RecommendModel recommendModel = new RecommendModel();
                    recommendModel.parseJson(jsonObject);
                    topList.add(recommendModel);
                }
            }

            if (infoObj.has("middleList")) {
                JsonAccessor[] topListAry = infoObj.getJsonArray("middleList");
                for (JsonAccessor jsonObject : topListAry) {
                    RecommendModel recommendModel = new RecommendModel();
                    recommendModel.parseJson(jsonObject);
                    middleList.add(recommendModel);
                }
            }
            // The key read is downListt with a double t, while the field and getter are named
            // downList.
            if (infoObj.has("downListt")) {
                JsonAccessor[] listAry = infoObj.getJsonArray("downListt");
                for (JsonAccessor jsonObject : listAry) {
                    DownModel downModel = new DownModel();
                    downModel.parseJson(jsonObject);
                    downList.add(downModel);
                }
            }
        }
    }

    public ArrayList<RecommendModel> getTopList() {
        return topList;
    }

    public ArrayList<RecommendModel> getMiddleList() {
        return middleList;
    }

    public ArrayList<DownModel> getDownList() {
        return downList;
    }


    /**
     * One category tile for the top and middle sections. The lower-case JSON key categoryid fills
     * categoryId, and the other keys match the field names.
     */
    public static class RecommendModel extends BaseModel {
        private int categoryId;
        private String name;
        private String image;
        private int type;
        private int showType;
        private int contentType;
        /**
         * Public, so other code can reach it without a getter; it holds a string, while categoryId
         * is an int.
         */
        public String otherCategoryId;

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage() {
            return image;
        }

        public int getShowType() {
            return showType;
        }

        /**
         * Returning 0 means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The seven fields after super are written in the same order the Parcel constructor reads
         * them. Reorder both together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.categoryId);
            dest.writeString(this.name);
            dest.writeString(this.image);
            dest.writeInt(this.type);
            dest.writeInt(this.showType);
            dest.writeInt(this.contentType);
            dest.writeString(this.otherCategoryId);
        }

        /**
         * Android finds this public static field to rebuild RecommendModel instances and arrays
         * from a Parcel.
         */
        public static final Parcelable.Creator<RecommendModel> CREATOR = new Parcelable.Creator<RecommendModel>() {
            @Override
            public RecommendModel createFromParcel(Parcel source) {
                return new RecommendModel(source);
            }

            @Override
            public RecommendModel[] newArray(int size) {
                return new RecommendModel[size];
            }
        };

        /**
         * Used before parseJson fills the fields; until then all ints are 0 and all strings are
         * null.
         */
        public RecommendModel() {
        }

        /**
         * Reads categoryId, name, image, type, showType, contentType and otherCategoryId in the
         * order writeToParcel writes them.
         */
        protected RecommendModel(Parcel in) {
            this.categoryId = in.readInt();
            this.name = in.readString();
            this.image = in.readString();
            this.type = in.readInt();
            this.showType = in.readInt();
            this.contentType = in.readInt();
            this.otherCategoryId = in.readString();
        }


        /**
         * Every key is optional and a missing key keeps the current value, so calling parseJson on
         * a filled model overwrites only the keys present.
         */
        @Override
        public void parseJson(JsonAccessor jsonAccessor) {
            if (jsonAccessor.has("categoryid")) {
                categoryId = jsonAccessor.getInt("categoryid");
            }
            if (jsonAccessor.has("name")) {
                name = jsonAccessor.getString("name");
            }
            if (jsonAccessor.has("image")) {
                image = jsonAccessor.getString("image");
            }
            if (jsonAccessor.has("type")) {
                type = jsonAccessor.getInt("type");
            }
            if (jsonAccessor.has("showType")) {
                showType = jsonAccessor.getInt("showType");
            }
            if (jsonAccessor.has("contentType")) {
                contentType = jsonAccessor.getInt("contentType");
            }
            if (jsonAccessor.has("otherCategoryId")) {
                otherCategoryId = jsonAccessor.getString("otherCategoryId");
            }

        }
    }


    /**
     * A category section that carries its own songs. Its metadata keys match RecommendModel, and
     * its list array becomes MvLibSongModel entries.
     */
    public static class DownModel extends BaseModel {
        private int categoryId;
        private String name;
        private String image;
        private int type;
        private int showType;
        private int contentType;
        /**
         * Starts empty so getSongs is not null after the no-argument constructor; the Parcel
         * constructor replaces it with the list read back.
         */
        ArrayList<MvLibSongModel> songs = new ArrayList<MvLibSongModel>();

        public DownModel() {
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getShowType() {
            return showType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ArrayList<MvLibSongModel> getSongs() {
            return songs;
        }

        /**
         * Writes BaseModel state first, then the six fields and the song list in the order the
         * Parcel constructor reads them; reorder both together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.categoryId);
            dest.writeString(this.name);
            dest.writeString(this.image);
            dest.writeInt(this.type);
            dest.writeInt(this.showType);
            dest.writeInt(this.contentType);
            dest.writeTypedList(songs);
        }

        protected DownModel(Parcel in) {
            this.categoryId = in.readInt();
            this.name = in.readString();
            this.image = in.readString();
            this.type = in.readInt();
            this.showType = in.readInt();
            this.contentType = in.readInt();
            // Reads the list written by writeTypedList, building each song with
            // MvLibSongModel.CREATOR.
            this.songs = in.createTypedArrayList(MvLibSongModel.CREATOR);
        }

        /**
         * Android finds this public static field to rebuild DownModel instances and arrays from a
         * Parcel.
         */
        public static final Parcelable.Creator<DownModel> CREATOR = new Parcelable.Creator<DownModel>() {
            @Override
            public DownModel createFromParcel(Parcel source) {
                return new DownModel(source);
            }

            @Override
            public DownModel[] newArray(int size) {
                return new DownModel[size];
            }
        };


        /**
         * Keys are optional, as in RecommendModel. Songs from list are appended, so a second call
         * adds to the songs already there.
         */
        @Override
        public void parseJson(JsonAccessor jsonAccessor) {
            if (jsonAccessor.has("categoryid")) {
                categoryId = jsonAccessor.getInt("categoryid");
            }
            if (jsonAccessor.has("name")) {
                name = jsonAccessor.getString("name");
            }
            if (jsonAccessor.has("image")) {
                image = jsonAccessor.getString("image");
            }
            if (jsonAccessor.has("type")) {
                type = jsonAccessor.getInt("type");
            }
            if (jsonAccessor.has("showType")) {
                showType = jsonAccessor.getInt("showType");
            }
            if (jsonAccessor.has("contentType")) {
                contentType = jsonAccessor.getInt("contentType");
            }

            if (jsonAccessor.has("list")) {
                JsonAccessor topListAry[] = jsonAccessor.getJsonArray("list");
                for (JsonAccessor js : topListAry) {
                    // Gson first fills the song from the entry's JSON text by field name.
                    MvLibSongModel newSongModel = ApiFactory.getInstance().getGsonClient().fromJson(js.toString(), MvLibSongModel.class);
                    // The same JSON text then goes through the song's own paseJson after Gson has
                    // filled it.
                    newSongModel.paseJson(js.toString());
                    songs.add(newSongModel);
                }
            }

        }

    }
}
