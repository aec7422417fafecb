/*
 * Lists the audio quality levels, each pairing a constant string equal to its own name with a
 * display label.
 */
package com.talbezo.karaoke.model.listen;

import com.talbezo.karaoke.app.IProguard;

import java.util.ArrayList;

public enum RateInfo implements IProguard{

    AUDIO_SD("AUDIO_SD", "标准品质"), AUDIO_HD("AUDIO_HD", "超高品质"), AUDIO_FLAC("AUDIO_FLAC", "无损音质");

    private String value;
    private String name;

    private RateInfo(String value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Returns a new list on every call, ordered FLAC, HD, SD, which is the reverse of declaration
     * order.
     */
    public static ArrayList<RateInfo> getRates(){

        ArrayList<RateInfo> rates = new ArrayList<RateInfo>();
        rates.add(RateInfo.AUDIO_FLAC);
        rates.add(RateInfo.AUDIO_HD);
        rates.add(RateInfo.AUDIO_SD);

        return rates;
    }

    public String getName() {
        return name;
    }
    public String getValue() {
        return value;
    }
}
