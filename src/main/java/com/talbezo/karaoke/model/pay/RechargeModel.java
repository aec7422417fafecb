/*
 * Describes one recharge option (its id, price in cents, coins, bonus coins, image and
 * description) and lets it pass between Android components as a Parcelable. CREATOR rebuilds
 * instances through the Parcel constructor, which reads the six fields back in the exact order
 * writeToParcel writes them. Adding a field means adding it to both methods at the same position.
 */
package com.talbezo.karaoke.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class RechargeModel extends BaseModel {
    public int id;//充值ID
    public int money;//用户需要花费的钱（分为单位）
    public int coin;//获得的点金值
    public int rewardNum;//额外赠送点金值
    public String image;//展示的图片地址
    public String reward;//描述文字

    public static final Parcelable.Creator<RechargeModel> CREATOR = new Parcelable.Creator<RechargeModel>() {
        @Override
        public RechargeModel createFromParcel(Parcel source) {
            return new RechargeModel(source);
        }

        @Override
        public RechargeModel[] newArray(int size) {
            return new RechargeModel[size];
        }
    };

    public RechargeModel() {
        super();
    }

    protected RechargeModel(Parcel in) {
        id = in.readInt();
        money = in.readInt();
        coin = in.readInt();
        rewardNum = in.readInt();
        image = in.readString();
        reward = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field; swapping two int writes
        // would quietly hand money and coin each other's values instead of failing.
        dest.writeInt(id);
        dest.writeInt(money);
        dest.writeInt(coin);
        dest.writeInt(rewardNum);
        dest.writeString(image);
        dest.writeString(reward);
    }
}
