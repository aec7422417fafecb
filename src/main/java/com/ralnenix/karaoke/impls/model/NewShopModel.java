/*
 * Holds one shop entry with a list of NewShopLeftModel items and a single NewShopRightModel, built
 * either from JSON through parseJson or from a Parcel through CREATOR. parseJson fills each scalar
 * field only when its key exists. It then hands the "right" object and each "left" array element
 * to that child model's own parseJson. A field whose key is missing keeps its previous value,
 * which is 0 or null on a fresh instance. writeToParcel and the Parcel constructor must keep the
 * same field order, because the Parcel holds values without names. The children are written and
 * read through their own Parcel code.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class NewShopModel extends BaseModel implements Parcelable {

    private int id;
    private String url;
    private String createTime;
    private int platform;
    private int type;
    private ArrayList<NewShopLeftModel> newShopLeftModels;
    private NewShopRightModel newShopRightModel;

    public NewShopModel() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: id, url, createTime, platform, type, the
     * left list, then the right model. Moving any line here without the matching change there
     * shifts every later value.
     */
    protected NewShopModel(Parcel in) {
        id = in.readInt();
        url = in.readString();
        createTime = in.readString();
        platform = in.readInt();
        type = in.readInt();
        // createTypedArrayList gives back null when a null list was written, so a model parsed
        // without "left" still has a null list after the round trip.
        newShopLeftModels = in.createTypedArrayList(NewShopLeftModel.CREATOR);
        newShopRightModel = in.readParcelable(NewShopRightModel.class.getClassLoader());
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public ArrayList<NewShopLeftModel> getNewShopLeftModels() {
        return newShopLeftModels;
    }

    public NewShopRightModel getNewShopRightModel() {
        return newShopRightModel;
    }

    public int getPlatform() {
        return platform;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void parseJson(JsonAccessor json) {

        if (json.has("id")) {
            id = json.getInt("id");
        }
        if (json.has("url")) {
            url = json.getString("url");
        }
        if (json.has("createTime")) {
            createTime = json.getString("createTime");
        }
        if (json.has("platform")) {
            platform = json.getInt("platform");
        }
        if (json.has("type")) {
            type = json.getInt("type");
        }
        // "right" is handled before "left", but the two are independent. Each creates a fresh
        // child, so parsing twice replaces the earlier right model.
        if (json.has("right")) {
            JsonAccessor list = json.getJsonObject("right");
            newShopRightModel = new NewShopRightModel();
            newShopRightModel.parseJson(list);
        }
        // Each call builds a new list, so parsing twice replaces the earlier items rather than
        // appending. An empty "left" array yields an empty list, and a missing key keeps whatever
        // list was there, which is null on a new instance. For an array of three objects the loop
        // creates three NewShopLeftModel instances in array order.
        if (json.has("left")) {
            JsonAccessor[] list = json.getJsonArray("left");
            newShopLeftModels = new ArrayList<NewShopLeftModel>();
            for (int i = 0; i < list.length; i++) {
                NewShopLeftModel newShopLeftModel = new NewShopLeftModel();
                newShopLeftModel.parseJson(list[i]);
                newShopLeftModels.add(newShopLeftModel);
            }

        }

    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewShopLeftModels(ArrayList<NewShopLeftModel> newShopLeftModels) {
        this.newShopLeftModels = newShopLeftModels;
    }

    public void setNewShopRightModel(NewShopRightModel newShopRightModel) {
        this.newShopRightModel = newShopRightModel;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(createTime);
        dest.writeInt(platform);
        dest.writeInt(type);
        // Any field added here needs a read at the same position in the Parcel constructor. The
        // flags are passed on so the right model is written with the same flags.
        dest.writeTypedList(newShopLeftModels);
        dest.writeParcelable(newShopRightModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewShopModel> CREATOR = new Creator<NewShopModel>() {
        @Override
        public NewShopModel createFromParcel(Parcel in) {
            return new NewShopModel(in);
        }

        @Override
        public NewShopModel[] newArray(int size) {
            return new NewShopModel[size];
        }
    };
}
