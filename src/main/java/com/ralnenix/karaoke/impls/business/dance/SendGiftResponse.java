/*
 * Parses a send-gift reply into a count, a wealth value and a gift model. It is the concrete type
 * handed to loadCommunityDetail's callback.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.impls.model.LiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class SendGiftResponse extends BaseResponse {

    int num;
    ILiveGiftModel gift;
    int wealth;

    public SendGiftResponse() {
        // The gift model exists from construction, so getGift is non-null even when the reply has
        // no "gift" object.
        gift = new LiveGiftModel();
    }

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        // Absent keys leave num and wealth at 0.
        if (jsonAccessor.has("num")) {
            num = jsonAccessor.getInt("num");
        }
        if (jsonAccessor.has("wealth")) {
            wealth = jsonAccessor.getInt("wealth");
        }
        if (jsonAccessor.has("gift")) {
            gift.parseJson(jsonAccessor.getJsonObject("gift"));
        }

    }

    public int getNum() {
        return num;
    }

    public ILiveGiftModel getGift() {
        return gift;
    }
}
