/*
 * Describes one ranking entry, which may carry a top user and a top UGC item, filled from JSON or
 * a Parcel. parseJson reads the scalar keys and then the optional user and ugc objects. It catches
 * any exception, so an entry that is only partly read stays usable. The stored int type becomes a
 * RankType through communityRankTypeIntToType each time getType is called. writeToParcel and the
 * Parcel constructor move the seven fields in the same order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.ICommunityRankModel;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import com.talbezo.karaoke.gson.ApiFactory;

/**
 * 排行
 */
public class CommunityRankModel extends BaseModel implements ICommunityRankModel {

    int id;
    String name;
    int type;
    String image;
    int topType;
    CommunityUserModel user;
    CommunityUgcModel ugc;


    public CommunityRankModel() {
    }

    /**
     * Maps its argument, not the field: 0 gives ugc, 1 gives user, and every other value,
     * negatives included, gives activity; for example 2 or 7 both give activity.
     */
    public CommunityRankModel.RankType communityRankTypeIntToType(int type) {

        return type == 0 ? CommunityRankModel.RankType.ugc : type == 1 ? CommunityRankModel.RankType.user : CommunityRankModel.RankType.activity;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void parseJson(JsonAccessor json) {
        // Any exception stops reading at the failing key. Fields assigned before it keep their new
        // values and later ones keep their old values; the stack trace is printed and nothing is
        // rethrown to the caller.
        try {
            id = json.getInt("id");
            name = json.getString("name");
            type = json.getInt("type");
            // The JSON key is lowercase toptype, while the field and setter use topType.
            topType = json.getInt("toptype");
            image = json.getString("image");

            // user and ugc are assigned only when their keys are present, so a fresh entry without
            // them keeps null for getTopUser and getTopUgc.
            if (json.has("user")) {
                user = new CommunityUserModel();
                user = CommunityUserModel.paseString(json.getJsonObject("user").toString());
            }

            if (json.has("ugc")) {
                // Gson builds the UGC model from the object's JSON text, and then paseJson is
                // called on that same text.
                ugc = ApiFactory.getInstance().getGsonClient().fromJson(  json.getJsonObject("ugc").toString(),CommunityUgcModel.class);
                ugc.paseJson(json.getJsonObject("ugc").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RankType getType() {
        return communityRankTypeIntToType(type);
    }

    /**
     * Returns false for every entry; no field affects it.
     */
    public boolean needLogin() {
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getImage() {
        return image;
    }

    /**
     * Exposes topType, the value read from toptype, under a load-more name.
     */
    public int getLoadMoreType() {
        return topType;
    }

    public int getId() {
        return id;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    @Override
    public CommunityUgcModel getTopUgc() {
        return ugc;
    }

    @Override
    public CommunityUserModel getTopUser() {
        return user;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CommunityRankModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
        this.image = in.readString();
        this.topType = in.readInt();
        this.user = in.readParcelable(CommunityUserModel.class.getClassLoader());
        this.ugc = in.readParcelable(CommunityUgcModel.class.getClassLoader());
    }

    /**
     * Writes in the same order the Parcel constructor reads. user and ugc go through
     * writeParcelable, which records their class so the constructor can rebuild them with the
     * matching class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.image);
        dest.writeInt(this.topType);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.ugc, flags);
    }

    /**
     * Public static CREATOR that Android uses to unmarshal a rank entry through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<CommunityRankModel> CREATOR = new Parcelable.Creator<CommunityRankModel>() {
        @Override
        public CommunityRankModel createFromParcel(Parcel source) {
            return new CommunityRankModel(source);
        }

        @Override
        public CommunityRankModel[] newArray(int size) {
            return new CommunityRankModel[size];
        }
    };
}
