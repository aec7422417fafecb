/*
 * Parses a shop page with id, url, createTime, platform, type and voicePictureUrl, one right-side
 * NewShopRightModel and a list of left-side NewShopLeftModel entries. Nested objects and array
 * elements are turned back into JSON text and handed to each child's paseJson. The class is also a
 * Parcelable. writeToParcel and the Parcel constructor move id, url, createTime, platform, type,
 * the left list and the right model, in that order, relying on each child's CREATOR.
 */
package com.talbezo.karaoke.model.mall;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

import java.util.ArrayList;

public class NewShopModel extends BaseModel {
    public int id;
    public String url;
    public String createTime;
    public int platform;
    public int type;
    public ArrayList<NewShopLeftModel> left;
    public NewShopRightModel right;
    public String voicePictureUrl;//图片资源

    public NewShopModel() {
    }

    protected NewShopModel(Parcel in) {
        id = in.readInt();
        url = in.readString();
        createTime = in.readString();
        platform = in.readInt();
        type = in.readInt();
        // createTypedArrayList uses NewShopLeftModel.CREATOR for every element; a list written as
        // null comes back null.
        left = in.createTypedArrayList(NewShopLeftModel.CREATOR);
        right = in.readParcelable(NewShopRightModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<NewShopModel> CREATOR = new Parcelable.Creator<NewShopModel>() {
        @Override
        public NewShopModel createFromParcel(Parcel in) {
            return new NewShopModel(in);
        }

        @Override
        public NewShopModel[] newArray(int size) {
            return new NewShopModel[size];
        }
    };

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl jp = new JsonAccessorImpl(json);
        if (jp.has("id")) {
            id = jp.getInt("id");
        }
        if (jp.has("url")) {
            url = jp.getString("url");
        }
        if (jp.has("createTime")) {
            createTime = jp.getString("createTime");
        }
        if (jp.has("platform")) {
            platform = jp.getInt("platform");
        }
        if (jp.has("type")) {
            type = jp.getInt("type");
        }
        if (jp.has("voicePictureUrl")) {
            voicePictureUrl = jp.getString("voicePictureUrl");
        }
        // right is built only when its key exists; without it the field stays null.
        if (jp.has("right")) {
            JsonAccessorImpl right_jp = jp.getJsonObject2("right");
            right = new NewShopRightModel();
            right.paseJson(String.valueOf(right_jp));
        }
        if (jp.has("left")) {
            JsonAccessorImpl[] leftArr = jp.getJsonArray2("left");
            // A present key always yields a list, even when the array is empty; each element i
            // becomes one model, in array order.
            left = new ArrayList<>();
            for (int i = 0; i < leftArr.length; i++) {
                NewShopLeftModel model = new NewShopLeftModel();
                model.paseJson(String.valueOf(leftArr[i]));
                this.left.add(model);
            }
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(createTime);
        dest.writeInt(platform);
        dest.writeInt(type);
        // This order must match the Parcel constructor exactly, or reads fall out of step.
        dest.writeTypedList(left);
        dest.writeParcelable(right, flags);
    }
}
