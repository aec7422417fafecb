/*
 * Reads six integer counters from a send-flower reply into fields, right after the base fields.
 */
package com.ralnenix.karaoke.impls.business.dance;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.community.CommunityResult;
import com.talbezo.karaoke.json.JsonAccessor;

public class SendFlowerResponse extends BaseResponse implements CommunityResult{
    int freeFlower;
    int flower;
    int coin;
    int freeFlowerCount;
    int notFreeFlower;
    int kCoin;

    @Override
    public void parseJson(JsonAccessor jsonAccessor) {
        super.parseJson(jsonAccessor);
        // "freeflower" and "free_flower" are two distinct keys kept in separate fields, as are
        // "coin" and "k_coin".
        freeFlower = jsonAccessor.getInt("freeflower");
        flower = jsonAccessor.getInt("flower");
        coin = jsonAccessor.getInt("coin");
        freeFlowerCount = jsonAccessor.getInt("free_flower");
        notFreeFlower = jsonAccessor.getInt("not_free_flower");
        kCoin = jsonAccessor.getInt("k_coin");

    }
}
