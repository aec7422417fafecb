/*
 * Holds a set of integer feature switches from a server JSON object, each stored under a field
 * name that differs from its JSON key. parseJson maps keys such as "room_live_gift_off" to
 * liveGiftSwitch and "off" to offSwitch, and leaves any absent switch unchanged, which is 0 on a
 * new instance. The getters return the raw ints without interpreting them. The ten fields are
 * parceled in alphabetical field order, which differs from the order parseJson reads them.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.ISystemSwitchModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class SystemSwitchModel extends BaseModel implements ISystemSwitchModel {

    /**
     * Read from JSON key "advertsWall_limei".
     */
    int advertsWallLimeiSwitch;

    /**
     * Read from JSON key "adverts_youmeng".
     */
    int advertsYouMengSwitch;

    /**
     * Read from JSON key "bigEvent_off".
     */
    int bigEventSwitch;

    /**
     * Read from JSON key "chinaunicom_ring".
     */
    int chinaunicomRingSwitch;

    /**
     * Read from JSON key "kgestore_off".
     */
    int kgeStoreSwitch;

    /**
     * Read from JSON key "room_live_gift_off".
     */
    int liveGiftSwitch;

    /**
     * Read from JSON key "mall_off".
     */
    int mallSwitch;

    /**
     * Read from JSON key "musicGuide_off".
     */
    int musicGuideSwitch;

    /**
     * Read from the bare JSON key "off".
     */
    int offSwitch;

    /**
     * Read from JSON key "yyroom_off".
     */
    int yyRoomSwitch;


    public int getAdvertsWallLimeiSwitch() {
        return advertsWallLimeiSwitch;
    }

    public int getAdvertsYouMengSwitch() {
        return advertsYouMengSwitch;
    }

    public int getBigEventSwitch() {
        return bigEventSwitch;
    }

    public int getChinaunicomRingSwitch() {
        return chinaunicomRingSwitch;
    }

    public int getKgeStoreSwitch() {
        return kgeStoreSwitch;
    }

    public int getLiveGiftSwitch() {
        return liveGiftSwitch;
    }

    public int getMallSwitch() {
        return mallSwitch;
    }

    public int getMusicGuideSwitch() {
        return musicGuideSwitch;
    }

    public int getOffSwitch() {
        return offSwitch;
    }

    public int getYyRoomSwitch() {
        return yyRoomSwitch;
    }

    /**
     * Each of the ten keys is optional and copied as a plain int. No value is checked, so any
     * integer from the server is kept as it is, and a switch whose key is missing keeps its
     * earlier value.
     */
    @Override
    public void parseJson(JsonAccessor json) {

        if(json.has("room_live_gift_off")){

            liveGiftSwitch=json.getInt("room_live_gift_off");
        }
        if(json.has("yyroom_off")){
            yyRoomSwitch=json.getInt("yyroom_off");
        }

        if (json.has("chinaunicom_ring")){
            chinaunicomRingSwitch=json.getInt("chinaunicom_ring");
        }

        if (json.has("advertsWall_limei")){
            advertsWallLimeiSwitch=json.getInt("advertsWall_limei");
        }

        if (json.has("kgestore_off")){
            kgeStoreSwitch=json.getInt("kgestore_off");
        }

        if(json.has("mall_off")){
            mallSwitch=json.getInt("mall_off");
        }

        if(json.has("off")){
            offSwitch=json.getInt("off");
        }

        if(json.has("adverts_youmeng")){
            advertsYouMengSwitch=json.getInt("adverts_youmeng");
        }

        if(json.has("bigEvent_off")){
            bigEventSwitch=json.getInt("bigEvent_off");
        }

        if(json.has("musicGuide_off")){
            musicGuideSwitch=json.getInt("musicGuide_off");
        }

    }

    public SystemSwitchModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SystemSwitchModel(Parcel in) {
        this.advertsWallLimeiSwitch = in.readInt();
        this.advertsYouMengSwitch = in.readInt();
        this.bigEventSwitch = in.readInt();
        this.chinaunicomRingSwitch = in.readInt();
        this.kgeStoreSwitch = in.readInt();
        this.liveGiftSwitch = in.readInt();
        this.mallSwitch = in.readInt();
        this.musicGuideSwitch = in.readInt();
        this.offSwitch = in.readInt();
        this.yyRoomSwitch = in.readInt();
    }

    /**
     * The parcel constructor reads in this same alphabetical order. Reordering only one side would
     * shift every later value into the wrong switch, with no error raised.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.advertsWallLimeiSwitch);
        dest.writeInt(this.advertsYouMengSwitch);
        dest.writeInt(this.bigEventSwitch);
        dest.writeInt(this.chinaunicomRingSwitch);
        dest.writeInt(this.kgeStoreSwitch);
        dest.writeInt(this.liveGiftSwitch);
        dest.writeInt(this.mallSwitch);
        dest.writeInt(this.musicGuideSwitch);
        dest.writeInt(this.offSwitch);
        dest.writeInt(this.yyRoomSwitch);
    }

    public static final Parcelable.Creator<SystemSwitchModel> CREATOR = new Parcelable.Creator<SystemSwitchModel>() {
        @Override
        public SystemSwitchModel createFromParcel(Parcel source) {
            return new SystemSwitchModel(source);
        }

        @Override
        public SystemSwitchModel[] newArray(int size) {
            return new SystemSwitchModel[size];
        }
    };
}
