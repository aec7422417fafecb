/*
 * Holds one contributor's contribution, flower and gift counts together with the contributing
 * user, and can travel through parcels; ContributionInfoModel keeps a list of these. writeToParcel
 * and the parcel constructor share one field order, with the counts first and the user last.
 */
package com.talbezo.karaoke.model.ugc;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public class RoyalBoxModel extends BaseModel {

    public RoyalBoxModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.contributionNum);
        dest.writeInt(this.flowerNum);
        dest.writeInt(this.giftNum);
        dest.writeParcelable(this.user, 0);
    }

    /**
     * The three ints must be read before the user, because writeToParcel writes them in that
     * order.
     */
    protected RoyalBoxModel(Parcel in) {
        this.contributionNum = in.readInt();
        this.flowerNum = in.readInt();
        this.giftNum = in.readInt();
        // The user model's class loader lets readParcelable find its CREATOR; a user written as
        // null comes back as null.
        this.user = in.readParcelable(CommunityUserModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<RoyalBoxModel> CREATOR = new Parcelable.Creator<RoyalBoxModel>() {
        public RoyalBoxModel createFromParcel(Parcel source) {
            return new RoyalBoxModel(source);
        }

        public RoyalBoxModel[] newArray(int size) {
            return new RoyalBoxModel[size];
        }
    };

    /**
     * Declared after CREATOR, but as instance fields they still exist before the parcel
     * constructor assigns them.
     */
    public int contributionNum;
    public int flowerNum;
    public int giftNum;
    public CommunityUserModel user;

}
