/*
 * Extends the base response with a client-info string and an OffModel of switch flags.
 */
package tv.karaoke.ralnenix.com.assistant.impl.commands.model;

import com.talbezo.karaoke.util.ClientParams;

public class CommonInfoModel extends BaseResponseModel {
    /**
     * Filled once per instance by ClientParams.buildClientInfoJson at construction; setCommon
     * replaces it.
     */
    private String common = ClientParams.buildClientInfoJson();
    /**
     * Public as well as exposed by accessors; null until setOff runs.
     */
    public OffModel off;

    public String getCommon() {
        return common;
    }

    public OffModel getOff() {
        return off;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public void setOff(OffModel off) {
        this.off = off;
    }
}
