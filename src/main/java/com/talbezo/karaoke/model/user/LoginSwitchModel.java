/*
 * Integer feature switches from the login response. Only adverts_youmeng, chinaunicom_ring and
 * advertsWall_limei are parceled, in that order. yyroom_off, weixinLoginOff and off are not
 * written, so after unparceling they hold their initializer values: 0, 1 and 0.
 */
package com.talbezo.karaoke.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class LoginSwitchModel extends BaseModel implements Parcelable {

    public int yyroom_off;

    public int adverts_youmeng; // 友盟开关
    public int chinaunicom_ring = 0; //中国联通铃声开关
    public int weixinLoginOff = 1; // 微信登录开关
    public int advertsWall_limei = 0; //  力美广告墙开关


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These three writes must match the three reads in CREATOR in the same order.
        dest.writeInt(adverts_youmeng);
        dest.writeInt(chinaunicom_ring);
        dest.writeInt(advertsWall_limei);
    }

    public static final Creator<LoginSwitchModel> CREATOR = new Creator<LoginSwitchModel>() {
        @Override

        public LoginSwitchModel createFromParcel(Parcel source) {
            // Built with the no-arg constructor, so fields not read here keep their declared
            // defaults.
            LoginSwitchModel loginSwitchModel = new LoginSwitchModel();
            loginSwitchModel.adverts_youmeng = source.readInt();
            loginSwitchModel.chinaunicom_ring = source.readInt();
            loginSwitchModel.advertsWall_limei = source.readInt();

            return loginSwitchModel;
        }

        @Override
        public LoginSwitchModel[] newArray(int size) {
            return new LoginSwitchModel[size];
        }
    };
    public int off;
}
