/*
 * Holds a gift reply, which is a LiveGiftModel plus two integers, num and wealth, and has no
 * parsing override.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.live.LiveGiftModel;

/**
 * 赠送礼物相应
 *
 */
public class UgcSendGiftResponse extends BaseHttpRespons {
    public LiveGiftModel gift;
    public int num;
    public int wealth;
}
