/*
 * Pairs a gift count with that gift's details, both parsed from a JSON object, and orders such
 * entries by gift price for sorting. parseJson logs the raw JSON, reads "num", and builds the
 * inner GiftInfoModel only when a "giftinfo" object is present. Only num goes through the parcel,
 * so a model rebuilt from a parcel has no gift info.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import android.support.annotation.NonNull;

import com.ralnenix.karaoke.interfaces.model.IHomePageGiftModel;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.json.JsonAccessor;

public class HomePageGiftModel extends BaseModel implements IHomePageGiftModel  {
    int num;
    IGiftInfoModel giftinfo;

    public int getNum() {
        return num;
    }

    public IGiftInfoModel getGiftInfo() {
        return giftinfo;
    }


    @Override
    public void parseJson(JsonAccessor ja) {

        // Logs the whole incoming JSON under the "HomePageGift" tag before any field is read.
        Logger.debug("HomePageGift",ja);

        if(ja.has("num")){
            num=ja.getInt("num");
        }

        // giftinfo stays null when the key is missing; compareTo reads the price from both sides'
        // giftinfo, so only models that have it can be compared or sorted.
        if(ja.has("giftinfo")){
            giftinfo=new GiftInfoModel();
            giftinfo.parseJson(ja.getJsonObject("giftinfo"));
        }
    }

    /**
     * Orders by gift price, highest first. It returns 1 when the other gift's price is higher,
     * 0 when the prices are equal, and -1 otherwise.
     */
    @Override
    public int compareTo(@NonNull HomePageGiftModel another) {
        // Example: this price 20 and another price 50 returns 1, so a sort puts this after the
        // dearer gift; with prices swapped it returns -1.
        if(another.getGiftInfo().getPrice()>this.getGiftInfo().getPrice()){
            return 1;
        }
        if(another.getGiftInfo().getPrice()==this.getGiftInfo().getPrice()){
            return 0;
        }
        return -1;
    }


    /**
     * A non-static inner class, so each instance is tied to an enclosing HomePageGiftModel;
     * parseJson creates it from inside the outer model for that reason.
     */
    public class GiftInfoModel extends BaseModel implements IGiftInfoModel {
        int id;
        String name;
        String image;
        String bigImage;
        String imageMd5;
        int price;
        int playType;
        String flash;


        public String getBigImage() {
            return bigImage;
        }

        public String getFlash() {
            return flash;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getImageMd5() {
            return imageMd5;
        }

        public String getName() {
            return name;
        }

        public int getPlayType() {
            return playType;
        }

        @Override
        public int getPrice() {
            return price;
        }

        @Override
        public void parseJson(JsonAccessor ja) {
            // Each key is optional; a missing key keeps the field's default of 0 or null.
            if(ja.has("id")){
                id=ja.getInt("id");
            }

            if(ja.has("name")){
                name=ja.getString("name");
            }

            if(ja.has("image")){
                image=ja.getString("image");
            }

            if(ja.has("bigImage")){
                bigImage=ja.getString("bigImage");
            }

            if(ja.has("imageMd5")){
                imageMd5=ja.getString("imageMd5");
            }

            if(ja.has("price")){
                price=ja.getInt("price");
            }

            if(ja.has("playType")){
                playType=ja.getInt("playType");
            }

            if(ja.has("flash")){
                flash=ja.getString("flash");
            }
        }
    }

    public HomePageGiftModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. giftinfo is not parceled.
     */
    protected HomePageGiftModel(Parcel in) {
        // Only the count is restored; giftinfo stays null after a parcel round trip.
        this.num = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.num);
    }

    public static final Parcelable.Creator<HomePageGiftModel> CREATOR = new Parcelable.Creator<HomePageGiftModel>() {
        @Override
        public HomePageGiftModel createFromParcel(Parcel source) {
            return new HomePageGiftModel(source);
        }

        @Override
        public HomePageGiftModel[] newArray(int size) {
            return new HomePageGiftModel[size];
        }
    };
}
