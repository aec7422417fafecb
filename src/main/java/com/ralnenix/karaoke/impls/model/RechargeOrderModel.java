/*
 * Holds the result of a recharge order, filled from JSON by parseJson or rebuilt from a Parcel
 * through CREATOR. parseJson reads "result" first and reads the remaining keys only when it equals
 * 1. Otherwise coin, totalFee, type, diamond and the two per-channel results keep their earlier
 * values. The per-channel results come from nested "alipay" and "weixinpay" objects. writeToParcel
 * and the Parcel constructor share one field order; ORDER_ID is static and is never written to the
 * Parcel.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.IRechargeOrderModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class RechargeOrderModel extends BaseModel implements IRechargeOrderModel {

    private int result;
    private int coin;
    private int ali_result;
    private int weixin_result;
    private String totalFee;
    public static String ORDER_ID;
    private int type;
    private int diamond;

    public int getAli_result() {
        return ali_result;
    }

    public int getCoin() {
        return coin;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getResult() {
        return result;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public int getType() {
        return type;
    }

    public int getWeixin_result() {
        return weixin_result;
    }

    @Override
    public void parseJson(JsonAccessor json) {

        // Read unconditionally, while every other key below is guarded by has. Any value other
        // than 1, such as 0, skips the whole block.
        result = json.getInt("result");
        if (result == 1) {

            if (json.has("coin")) {
                coin = json.getInt("coin");
            }
            if (json.has("total_fee")) {
                totalFee = json.getString("total_fee");
            }
            if (json.has("type")) {
                type = json.getInt("type");
            }
            if (json.has("diamond")) {
                diamond = json.getInt("diamond");
            }
            // Only the nested "result" is taken from each channel object. For
            // {"result":1,"alipay":{"result":1}} on a new instance, ali_result becomes 1 and
            // weixin_result stays 0.
            if (json.has("alipay")) {
                JsonAccessor Jsonalipay = json.getJsonObject("alipay");
                if (Jsonalipay.has("result")) {
                    ali_result = Jsonalipay.getInt("result");
                }
            }
            if (json.has("weixinpay")) {
                JsonAccessor Jsonweixinpay = json.getJsonObject("weixinpay");
                if (Jsonweixinpay.has("result")) {
                    weixin_result = Jsonweixinpay.getInt("result");
                }
            }

        }

    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setType(int type) {
        this.type = type;
    }


    public RechargeOrderModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected RechargeOrderModel(Parcel in) {
        this.result = in.readInt();
        this.coin = in.readInt();
        this.ali_result = in.readInt();
        this.weixin_result = in.readInt();
        this.totalFee = in.readString();
        this.type = in.readInt();
        this.diamond = in.readInt();
    }

    /**
     * Any field added here needs a matching read at the same position in the Parcel constructor;
     * otherwise every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.result);
        dest.writeInt(this.coin);
        dest.writeInt(this.ali_result);
        dest.writeInt(this.weixin_result);
        dest.writeString(this.totalFee);
        dest.writeInt(this.type);
        dest.writeInt(this.diamond);
    }

    public static final Parcelable.Creator<RechargeOrderModel> CREATOR = new Parcelable.Creator<RechargeOrderModel>() {
        @Override
        public RechargeOrderModel createFromParcel(Parcel source) {
            return new RechargeOrderModel(source);
        }

        @Override
        public RechargeOrderModel[] newArray(int size) {
            return new RechargeOrderModel[size];
        }
    };
}
