/*
 * Describes a live-room gift with price, limits, play settings and an optional flash animation,
 * and passes it between Android components as a Parcelable. Both the gift and its nested
 * FlashModel write their fields in a fixed order, and their Parcel constructors read them back in
 * that same order. Gifts compare equal by id alone. FlashModel stores size and points as text and
 * parses numbers out of them on each getter call.
 */
package com.talbezo.karaoke.model.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class LiveGiftModel extends BaseModel {
    public int id;
    public int limitNum;
    public String name;
    public String image;
    public int limitTime;
    public int price;
    public int playType;
    public int continuity;
    public String zip;
    public FlashModel flashModel;
    public int payType;
    public String giftLable;

    public LiveGiftModel(){

    }

    /**
     * Field order must match writeToParcel exactly: flashModel sits between playType and zip, and
     * continuity follows zip even though it is declared earlier. A mismatch shifts every later
     * value.
     */
    protected LiveGiftModel(Parcel in) {
        id = in.readInt();
        limitNum = in.readInt();
        name = in.readString();
        image = in.readString();
        limitTime = in.readInt();
        price = in.readInt();
        playType = in.readInt();
        // The class loader of FlashModel is passed so the nested Parcelable class can be found; a
        // null flashModel written by writeParcelable reads back as null.
        flashModel = in.readParcelable(FlashModel.class.getClassLoader());
        zip = in.readString();
        continuity = in.readInt();
        payType = in.readInt();
        giftLable = in.readString();
    }

    public static final Parcelable.Creator<LiveGiftModel> CREATOR = new Parcelable.Creator<LiveGiftModel>() {
        @Override
        public LiveGiftModel createFromParcel(Parcel in) {
            return new LiveGiftModel(in);
        }

        @Override
        public LiveGiftModel[] newArray(int size) {
            return new LiveGiftModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeInt(limitNum);
        parcel.writeString(name);
        parcel.writeString(image);
        parcel.writeInt(limitTime);
        parcel.writeInt(price);
        parcel.writeInt(playType);
        parcel.writeParcelable(flashModel,flags);
        parcel.writeString(zip);
        parcel.writeInt(continuity);
        parcel.writeInt(payType);
        parcel.writeString(giftLable);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LiveGiftModel other = (LiveGiftModel) obj;
        if (id == 0) {
            if (other.id != 0)
                return false;
        } else if (id != other.id)
            return false;
        return true;
    }

    public static class FlashModel extends BaseModel{
        //持续时间
        public int showtime;
        //移动时间
        public int movingtime;
        //单次时间
        public int singleTime;
        public int flyTime;
        //大礼物图片
        public String bigImage;
        //大礼物图片MD5
        public String imageMd5;
        String picsize;
        String begainpoint;
        String finishpoint;

        public FlashModel(){

        }

        /**
         * Reads the nine fields in the same order that writeToParcel writes them, with the size
         * and point strings last.
         */
        protected FlashModel(Parcel in) {
            showtime = in.readInt();
            movingtime = in.readInt();
            singleTime = in.readInt();
            flyTime = in.readInt();
            bigImage = in.readString();
            imageMd5 = in.readString();
            picsize = in.readString();
            begainpoint = in.readString();
            finishpoint = in.readString();
        }

        public static final Parcelable.Creator<FlashModel> CREATOR = new Parcelable.Creator<FlashModel>() {
            @Override
            public FlashModel createFromParcel(Parcel in) {
                return new FlashModel(in);
            }

            @Override
            public FlashModel[] newArray(int size) {
                return new FlashModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(showtime);
            parcel.writeInt(movingtime);
            parcel.writeInt(singleTime);
            parcel.writeInt(flyTime);
            parcel.writeString(bigImage);
            parcel.writeString(imageMd5);
            parcel.writeString(picsize);
            parcel.writeString(begainpoint);
            parcel.writeString(finishpoint);
        }

        /**
         * Expects picsize as one leading character, the width, a comma, the height and one
         * trailing character. For "[120,80]" the comma is at index 4, so substring(1, 4) gives
         * 120. A null value, or one without a comma, throws.
         */
        public int getWidth() {
            int pos = picsize.indexOf(",");
            return Integer.parseInt(picsize.substring(1, pos));
        }

        /**
         * Takes the text after the comma up to the last character; for "[120,80]" that is
         * substring(5, 7), which gives 80.
         */
        public int getHeight() {
            int pos = picsize.indexOf(",");
            return Integer.parseInt(picsize.substring(pos + 1, picsize.length() - 1));
        }

        /**
         * begainpoint uses the same layout as picsize but is parsed as floats; for "(0.5,1.0)" the
         * x is substring(1, 4), which is 0.5.
         */
        public float getBeginX() {
            int pos = begainpoint.indexOf(",");
            return Float.parseFloat(begainpoint.substring(1, pos));
        }

        /**
         * Reads from just after the comma to the last character, so "(0.5,1.0)" yields 1.0 from
         * substring(5, 8).
         */
        public float getBeginY() {
            int pos = begainpoint.indexOf(",");
            return Float.parseFloat(begainpoint.substring(pos + 1,
                    begainpoint.length() - 1));
        }

        /**
         * finishpoint is parsed exactly like begainpoint and assumes the same one-character
         * wrapper at each end.
         */
        public float getFinishX() {
            int pos = finishpoint.indexOf(",");
            return Float.parseFloat(finishpoint.substring(1, pos));
        }

        public float getFinishY() {
            int pos = finishpoint.indexOf(",");
            return Float.parseFloat(finishpoint.substring(pos + 1,
                    finishpoint.length() - 1));
        }
    }
}
