/*
 * Describes one left-side shop entry: type, url, pauseImg and an optional full-screen image, read
 * from JSON and passed as a Parcelable. The nested fullScreenImg object is fetched as an accessor,
 * turned back into text and parsed by a new FullScreenImgModel. On the read side,
 * FullScreenImgModel's CREATOR rebuilds it.
 */
package com.talbezo.karaoke.model.mall;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class NewShopLeftModel extends BaseModel {

    public int type;
    public String url;
    public String pauseImg;//暂停语音图
    public FullScreenImgModel fullScreenImg;

    public NewShopLeftModel() {
    }

    /**
     * Field order here must mirror writeToParcel: type, url, pauseImg, then the nested image.
     */
    protected NewShopLeftModel(Parcel in) {
        type = in.readInt();
        url = in.readString();
        pauseImg = in.readString();
        // The class loader lets the parcel find FullScreenImgModel; a null written by
        // writeParcelable reads back as null.
        fullScreenImg = in.readParcelable(FullScreenImgModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<NewShopLeftModel> CREATOR = new Parcelable.Creator<NewShopLeftModel>() {
        @Override
        public NewShopLeftModel createFromParcel(Parcel in) {
            return new NewShopLeftModel(in);
        }

        @Override
        public NewShopLeftModel[] newArray(int size) {
            return new NewShopLeftModel[size];
        }
    };

    @Override
    public void paseJson(String json) {
        super.paseJson(json);
        JsonAccessorImpl jp = new JsonAccessorImpl(json);
        if (jp.has("type")) {
            type = jp.getInt("type");
        }
        if (jp.has("url")) {
            url = jp.getString("url");
        }
        if (jp.has("pauseImg")) {
            pauseImg = jp.getString("pauseImg");
        }
        if (jp.has("fullScreenImg")) {
            // fullScreenImg is only created when the key exists, otherwise it stays null.
            JsonAccessorImpl fullScreenImg_jp = jp.getJsonObject2("fullScreenImg");
            fullScreenImg = new FullScreenImgModel();
            fullScreenImg.paseJson(String.valueOf(fullScreenImg_jp));
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(pauseImg);
        dest.writeParcelable(fullScreenImg, flags);
    }
}
