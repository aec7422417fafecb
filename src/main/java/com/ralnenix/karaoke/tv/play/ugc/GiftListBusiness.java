/*
 * Parses a gift list reply into a list of gift models. It first runs the base response parsing,
 * then reads the list array.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.impls.model.LiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class GiftListBusiness extends BaseResponse implements GiftListResponse {


    ArrayList<ILiveGiftModel> giftList = new ArrayList<ILiveGiftModel>();
    @Override
    public void parse(JsonAccessor jsonAccessor) {
        super.parse(jsonAccessor);
        JsonAccessor[] giftListJson = jsonAccessor.getJsonArray("list");
        // Each element of the list array becomes one LiveGiftModel, kept in array order.
        for ( JsonAccessor jsonAccessor1:giftListJson){
            ILiveGiftModel gift = new LiveGiftModel();
            gift.parseJson(jsonAccessor1);
            giftList.add(gift);
        }
    }

    @Override
    public ArrayList<ILiveGiftModel> getGiftList() {
        return giftList;
    }
}
