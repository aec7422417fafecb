/*
 * Describes one video: ids, length and price figures, type codes, name and cover links, teacher
 * names, index strings and a played flag. All twenty fields go through a Parcel in one fixed
 * order: ten ints, then seven strings, then isPlayed, mvPath and playType.
 */
package com.talbezo.karaoke.model.videocategory;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class VideoModel extends BaseModel {
    public int id, vedioCategoryId, nameLength, duration, totalTime, type, playType;
    public int price, showType, onlineFee, vedioId;
    public String name, coverUrl, mvPath;
    public String choreographyTeacher, danceTeacher, pindex, date;
    public String pinyin;
    public int isPlayed;//0 没播放过  1播放过

    public VideoModel() {
    }


    /**
     * Reads must follow writeToParcel position by position. For example, price is the fourth int
     * read, although it is declared after type. isPlayed sits between date and mvPath, not with
     * the other ints.
     */
    protected VideoModel(Parcel in) {
        id = in.readInt();
        vedioCategoryId = in.readInt();
        nameLength = in.readInt();
        price = in.readInt();
        duration = in.readInt();
        showType = in.readInt();
        onlineFee = in.readInt();
        totalTime = in.readInt();
        vedioId = in.readInt();
        type = in.readInt();
        name = in.readString();
        coverUrl = in.readString();
        choreographyTeacher = in.readString();
        danceTeacher = in.readString();
        pinyin = in.readString();
        pindex = in.readString();
        date = in.readString();
        isPlayed = in.readInt();
        mvPath = in.readString();
        playType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field belongs at the same position here and in the Parcel constructor, most
        // simply at the end after playType.
        dest.writeInt(id);
        dest.writeInt(vedioCategoryId);
        dest.writeInt(nameLength);
        dest.writeInt(price);
        dest.writeInt(duration);
        dest.writeInt(showType);
        dest.writeInt(onlineFee);
        dest.writeInt(totalTime);
        dest.writeInt(vedioId);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(coverUrl);
        dest.writeString(choreographyTeacher);
        dest.writeString(danceTeacher);
        dest.writeString(pinyin);
        dest.writeString(pindex);
        dest.writeString(date);
        dest.writeInt(isPlayed);
        dest.writeString(mvPath);
        dest.writeInt(playType);
    }

    public static final Parcelable.Creator<VideoModel> CREATOR = new Parcelable.Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };
}
