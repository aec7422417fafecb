/*
 * Represents a user-generated recording with its counts, author and media fields, filled either
 * from JSON by paseJson or from a Parcel. paseJson copies only the keys that are present and nests
 * user and song models. getType derives a CommunityUgcType on each call from the raw type string
 * together with up_type and uploadType, and it accepts either numeric codes or upper-case names.
 * writeToParcel and the parcel constructor must list the same fields in the same order. Equality
 * rests on id alone.
 */
package com.talbezo.karaoke.model.ugc;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.IUgcModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public class CommunityUgcModel extends BaseModel implements IUgcModel {

    /**
     * Filled from the JSON key of the same name and kept separate from image.
     */
    public String imageUrl;
    /**
     * Starts at -1 rather than 0 and travels through parcels; paseJson never sets it.
     */
    public int price = -1;

    /**
     * Exposes the public id field through the IUgcModel interface.
     */
    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSinger() {
        return "";
    }

    public void setSinger(String singer) {

    }

    @Override
    public String getMvPath() {
        return "";
    }

    public void setMvPath(String mvPath) {

    }

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {

    }

    public enum CommunityUgcPrivacyType {
        all,
        friend,
        me
    }

    public enum CommunityUgcUploadType {
        solo,
        chorusAccompany,
        chorusWork,
        multiChorusAccomany,
        multiChorusWork
    }

    /**
     * getType returns one of these. chorus, musicCards and dance each gather several raw codes,
     * while intToType never produces customAudio or customVideo.
     */
    public enum CommunityUgcType {
        video,
        audio,
        camera,
        customAudio,
        customVideo,
        musicCards,
        chorus,
        dance
    }

    /**
     * Song reference holding only an id. paseJson fills it from the nested song object's id key,
     * and its parcel form is that single int.
     */
    public static class SongModel extends BaseModel implements Parcelable {
        public int id;

        public SongModel() {
        }

        protected SongModel(Parcel in) {
            this.id = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
        }

        public static final Parcelable.Creator<SongModel> CREATOR = new Parcelable.Creator<SongModel>() {
            public SongModel createFromParcel(Parcel source) {
                return new SongModel(source);
            }

            public SongModel[] newArray(int size) {
                return new SongModel[size];
            }
        };
    }

    /**
     * Same single-id shape as SongModel; it is read and written in parcels but paseJson does not
     * fill it.
     */
    public static class ChorusSongModel extends BaseModel implements Parcelable {
        public int id;

        public ChorusSongModel() {
        }

        protected ChorusSongModel(Parcel in) {
            this.id = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
        }

        public static final Parcelable.Creator<ChorusSongModel> CREATOR = new Parcelable.Creator<ChorusSongModel>() {
            public ChorusSongModel createFromParcel(Parcel source) {
                return new ChorusSongModel(source);
            }

            public ChorusSongModel[] newArray(int size) {
                return new ChorusSongModel[size];
            }
        };
    }

    /**
     * Serves as identity for equals and as the value getId returns.
     */
    public int id;
    public String name;
    public SongModel song;
    public ChorusSongModel chorusSong;
    public String date;
    public String content;
    public int playNum;
    public int flowerNum;
    public int contribution;
    public int commentNum;
    public int forwardNum;
    public int downNum;
    public int mark;
    public int activitytype;
    public int activityScore;
    public int editTips;

    public int istop;
    /**
     * paseJson stores this in milliseconds: a startRecord of "1.5" becomes 1500. The int cast
     * drops any fraction of a millisecond before the value is stored back as a float.
     */
    public float startRecord;
    /**
     * After paseJson this holds milliseconds as text. For example, "2.5" becomes "2500.0", because
     * the float product is concatenated onto an empty string.
     */
    public String duration;
    public String shareurl;
    /**
     * Raw type code, either a number string such as "3" or a name such as "AUDIO_CARD"; getType
     * interprets it.
     */
    public String type;
    public String clientDate;
    public String playUrl;
    public String coverUrl;
    public String recordDate;
    /**
     * Read by intToType only when type is not numeric; "CHORUS" or "MANY_CHORUS" then forces
     * chorus.
     */
    public String uploadType;
    public String filterKey;
    public int size;
    public String res_name;
    public int pwd_type;
    public String danceTeacher;
    public String show_user;
    public String resolving;
    public int is_vip;
    /**
     * Written to parcels as one byte, 1 for true and 0 for false.
     */
    public boolean isPlaySelected = false;
    public int giftNum;
    public int onlineFee;
    public int playType;

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String image;
    public CommunityUserModel user;

    public String weiXinUrl;
    /**
     * In intToType, the values 2 and 4 take priority over a numeric type and yield chorus.
     */
    public int up_type;
    public int activitytips;

    public int userId;

    /**
     * Recomputed on every call, so later changes to type, up_type or uploadType show up at once.
     */
    public CommunityUgcType getType() {
        return intToType(type);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String icon;

    public void setOnlieFee(int onlineFee) {
        this.onlineFee = onlineFee;
    }

    @Override
    public int getOnlineFee() {
        return onlineFee;
    }

    /**
     * Takes one of two paths. A parsable number goes through the integer table. Any parse failure,
     * including null, non-numeric text or overflow, drops to the name table. Every branch assigns
     * type, so the result is never null.
     */
    private CommunityUgcType intToType(String typeString) {
        CommunityUgcType type;
        try {
            // Integer.valueOf throws NumberFormatException for null or text such as "VIDEO", and
            // the catch turns that into the name lookup.
            int value = Integer.valueOf(typeString);
            // Checked before the value, so type "1" with up_type 4 yields chorus rather than
            // audio.
            if (up_type == 2 || up_type == 4) {
                type = CommunityUgcType.chorus;
            } else if (value == 2) {
                type = CommunityUgcType.camera;
            } else if (value == 0) {
                type = CommunityUgcType.video;
            } else if (value == 1) {
                type = CommunityUgcType.audio;
            } else if (value == 3 || value == 4 || value == 5 || value == 6) {
                type = CommunityUgcType.musicCards;
            } else if (value == 7) {
                type = CommunityUgcType.dance;
            } else {
                // Any other number, such as 8 or -1, falls back to audio.
                type = CommunityUgcType.audio;
            }
        } catch (Exception e) {
            // uploadType is checked first here, matching the up_type check on the numeric path.
            if ("CHORUS".equals(uploadType) || "MANY_CHORUS".equals(uploadType)) {
                type = CommunityUgcType.chorus;
            } else if ("SELFIE".equals(typeString)) {
                type = CommunityUgcType.camera;
            } else if ("VIDEO".equals(typeString)) {
                type = CommunityUgcType.video;
            } else if ("AUDIO".equals(typeString)) {
                type = CommunityUgcType.audio;
            } else if ("SELFIE_EDITED".equals(typeString) ||
                    "SELFIE_EDITED_VIDEO".equals(typeString) ||
                    "AUDIO_CARD".equals(typeString) ||
                    "VIDEO_CARD".equals(typeString)) {
                type = CommunityUgcType.musicCards;
            } else if ("DANCE".equals(typeString)) {
                type = CommunityUgcType.dance;
            } else {
                // Unrecognised names and a null type end up as audio, unless uploadType has
                // already chosen chorus.
                type = CommunityUgcType.audio;
            }
        }
        return type;
    }

    public CommunityUgcModel() {
    }

    /**
     * Each key is copied only when present, so a partial JSON updates just those fields and leaves
     * the rest as they were.
     */
    @Override
    public void paseJson(String jsonString) {
        // The base parse runs first, so the assignments below win for the keys they handle.
        super.paseJson(jsonString);
        JsonAccessorImpl jsonAccessor = new JsonAccessorImpl(jsonString);
        if (jsonAccessor.has("id")) {
            id = jsonAccessor.getInt("id");
        }
        if (jsonAccessor.has("name")) {
            name = jsonAccessor.getString("name");
        }
        if (jsonAccessor.has("image")) {
            image = jsonAccessor.getString("image");
        }

        if (jsonAccessor.has("imageUrl")) {
            imageUrl = jsonAccessor.getString("imageUrl");
        }

        if (jsonAccessor.has("user")) {
            // The model returned by paseString is the one that is kept.
            user = new CommunityUserModel();
            user = CommunityUserModel.paseString(jsonAccessor.getJsonObject2("user").toString());
        }

        if (jsonAccessor.has("song")) {
            // A fresh SongModel is created whenever the key exists; its id stays 0 if the nested
            // object has no id.
            song = new SongModel();
            JsonAccessorImpl subAccessor = jsonAccessor.getJsonObject2("song");
            if (subAccessor.has("id")) {
                song.id = subAccessor.getInt("id");
            }
        }
        if (jsonAccessor.has("date")) {
            date = jsonAccessor.getString("date");
        }
        // Runs after the date check, so when both keys exist createTime wins.
        if (jsonAccessor.has("createTime")) {
            date = jsonAccessor.getString("createTime");
        }
        if (jsonAccessor.has("startRecord")) {
            String startRecordValue = jsonAccessor.getString("startRecord");
            // A null string skips conversion. A non-numeric string throws inside the try and
            // leaves startRecord at its prior value.
            if (startRecordValue != null) {
                try {
                    startRecord = (int) (Float.valueOf(startRecordValue) * 1000);
                } catch (Exception ex) {

                }
            }
        }
        if (jsonAccessor.has("duration")) {
            String duration_value = jsonAccessor.getString("duration");
            // Float.valueOf throws on a bad or null string; the exception is caught here and
            // duration keeps its prior value.
            try {
                duration = "" + Float.valueOf(duration_value) * 1000;
            } catch (Exception ex) {

            }
        }
        if (jsonAccessor.has("playNum")) {
            playNum = jsonAccessor.getInt("playNum");
        }

        if (jsonAccessor.has("forwardNum")) {
            forwardNum = jsonAccessor.getInt("forwardNum");
        }

        if (jsonAccessor.has("flowerNum")) {
            flowerNum = jsonAccessor.getInt("flowerNum");
        }

        if (jsonAccessor.has("giftNum")) {
            giftNum = jsonAccessor.getInt("giftNum");
        }

        if (jsonAccessor.has("contribution")) {
            contribution = jsonAccessor.getInt("contribution");
        }

        if (jsonAccessor.has("shareurl")) {
            shareurl = jsonAccessor.getString("shareurl");
        }

        if (jsonAccessor.has("istop")) {
            istop = jsonAccessor.getInt("istop");
        }

        // type and up_type are stored raw, and getType combines them later.
        if (jsonAccessor.has("type")) {
            type = jsonAccessor.getString("type");
        }

        if (jsonAccessor.has("up_type")) {
            up_type = jsonAccessor.getInt("up_type");
        }

    }

    /**
     * Two models are equal when they are of the same class and have the same id, whatever their
     * other fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CommunityUgcModel other = (CommunityUgcModel) obj;
        if (id != other.id)
            return false;
        return true;
    }

    /**
     * Returns one constant for every instance, which stays consistent with equals because objects
     * with the same id always get the same hash.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is a contract with the parcel constructor, from price first to
     * isPlaySelected last. Every value written must be read back at the same position, so a new
     * field must be added at the same point in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.price);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.res_name);
        dest.writeInt(this.size);
        dest.writeString(this.filterKey);
        dest.writeString(this.date);
        dest.writeString(this.content);
        dest.writeInt(this.playNum);
        dest.writeInt(this.flowerNum);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.forwardNum);
        dest.writeInt(this.downNum);
        dest.writeInt(this.mark);
        dest.writeInt(this.activitytype);
        dest.writeInt(this.istop);
        dest.writeFloat(this.startRecord);
        dest.writeString(this.duration);
        dest.writeString(this.type);
        dest.writeString(this.clientDate);
        dest.writeInt(this.pwd_type);
        dest.writeInt(this.up_type);
        dest.writeString(this.icon);
        dest.writeString(this.shareurl);
        dest.writeString(this.show_user);
        dest.writeString(this.resolving);
        dest.writeString(this.image);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.activityScore);
        // writeParcelable records each nested model's class name ahead of its data and accepts
        // null, so a missing song, chorus song or user round-trips as null.
        dest.writeParcelable(this.song, flags);
        dest.writeParcelable(this.chorusSong, flags);
        dest.writeString(this.playUrl);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.weiXinUrl);
        dest.writeInt(this.activitytips);
        dest.writeInt(this.contribution);
        dest.writeInt(this.giftNum);
        dest.writeInt(this.userId);
        dest.writeString(this.danceTeacher);
        dest.writeString(this.coverUrl);
        dest.writeString(this.recordDate);
        dest.writeString(this.uploadType);
        dest.writeInt(this.onlineFee);
        dest.writeInt(this.is_vip);
        dest.writeInt(this.playType);
        dest.writeInt(this.editTips);
        dest.writeByte(isPlaySelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes; reading one field out of place corrupts all
     * fields after it.
     */
    protected CommunityUgcModel(Parcel in) {
        this.price = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        this.res_name = in.readString();
        this.size = in.readInt();
        this.filterKey = in.readString();
        this.date = in.readString();
        this.content = in.readString();
        this.playNum = in.readInt();
        this.flowerNum = in.readInt();
        this.commentNum = in.readInt();
        this.forwardNum = in.readInt();
        this.downNum = in.readInt();
        this.mark = in.readInt();
        this.activitytype = in.readInt();
        this.istop = in.readInt();
        this.startRecord = in.readFloat();
        this.duration = in.readString();
        this.type = in.readString();
        this.clientDate = in.readString();
        this.pwd_type = in.readInt();
        this.up_type = in.readInt();
        this.icon = in.readString();
        this.shareurl = in.readString();
        this.show_user = in.readString();
        this.resolving = in.readString();
        this.image = in.readString();
        this.imageUrl = in.readString();
        this.activityScore = in.readInt();
        // Each nested model's own class loader lets readParcelable find that class's CREATOR.
        this.song = in.readParcelable(SongModel.class.getClassLoader());
        this.chorusSong = in.readParcelable(ChorusSongModel.class.getClassLoader());
        this.playUrl = in.readString();
        this.user = in.readParcelable(CommunityUserModel.class.getClassLoader());
        this.weiXinUrl = in.readString();
        this.activitytips = in.readInt();
        this.contribution = in.readInt();
        this.giftNum = in.readInt();
        this.userId = in.readInt();
        this.danceTeacher = in.readString();
        this.coverUrl = in.readString();
        this.recordDate = in.readString();
        this.uploadType = in.readString();
        this.onlineFee = in.readInt();
        this.is_vip = in.readInt();
        this.playType = in.readInt();
        this.editTips=in.readInt();
        this.isPlaySelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CommunityUgcModel> CREATOR = new Parcelable.Creator<CommunityUgcModel>() {
        public CommunityUgcModel createFromParcel(Parcel source) {
            return new CommunityUgcModel(source);
        }

        public CommunityUgcModel[] newArray(int size) {
            return new CommunityUgcModel[size];
        }
    };
}
