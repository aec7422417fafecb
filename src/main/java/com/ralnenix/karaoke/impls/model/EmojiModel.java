/*
 * Holds an emoji's two file references, filled from a JSON object or rebuilt from a Parcel. image
 * comes from the JSON key pngfile and emoji from the key file. writeToParcel writes image and then
 * emoji, and the Parcel constructor reads them in that order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.model.IEmojiModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class EmojiModel extends BaseModel implements IEmojiModel, Parcelable {


    String image;
    String emoji;

    public EmojiModel() {
    }

    @Override
    public void parseJson(JsonAccessor json) {
        // The JSON names differ from the field names: pngfile feeds image, which getImage returns,
        // and file feeds emoji.
        image = json.getString("pngfile");
        emoji = json.getString("file");
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order image then emoji must match the Parcel constructor, because both values are plain
     * strings and would swap without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.emoji);
    }

    protected EmojiModel(Parcel in) {
        this.image = in.readString();
        this.emoji = in.readString();
    }

    public static final Creator<EmojiModel> CREATOR = new Creator<EmojiModel>() {
        public EmojiModel createFromParcel(Parcel source) {
            return new EmojiModel(source);
        }

        public EmojiModel[] newArray(int size) {
            return new EmojiModel[size];
        }
    };
}
