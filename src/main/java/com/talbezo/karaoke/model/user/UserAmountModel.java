/*
 * Holds six integer balances and counts, and moves them through an Android Parcel. writeToParcel
 * writes the six ints in declaration order. The Parcel constructor, reached through CREATOR, reads
 * them back in the same order. Both lists must stay aligned, because Parcel values are read by
 * position.
 */
package com.talbezo.karaoke.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class UserAmountModel extends BaseModel {
    public int coin, buyFlowerNum, awardFlowerNum, diamond, diamondTicket, activityDiamondTicket;

    public UserAmountModel() {

    }

    /**
     * Adding a field here needs a matching write at the same place in writeToParcel; otherwise
     * every later int is read into the wrong field.
     */
    protected UserAmountModel(Parcel in) {
        coin = in.readInt();
        buyFlowerNum = in.readInt();
        awardFlowerNum = in.readInt();
        diamond = in.readInt();
        diamondTicket = in.readInt();
        activityDiamondTicket = in.readInt();
    }

    public static final Parcelable.Creator<UserAmountModel> CREATOR = new Parcelable.Creator<UserAmountModel>() {
        @Override
        public UserAmountModel createFromParcel(Parcel in) {
            return new UserAmountModel(in);
        }

        @Override
        public UserAmountModel[] newArray(int size) {
            return new UserAmountModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(coin);
        dest.writeInt(buyFlowerNum);
        dest.writeInt(awardFlowerNum);
        dest.writeInt(diamond);
        dest.writeInt(diamondTicket);
        dest.writeInt(activityDiamondTicket);
    }
}
