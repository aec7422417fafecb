package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * Asks for the songs an activity allows works to be sung on.
 */
public class GetActivityAvailableSongListParams extends TLBaseParamas {
    public int activityId;

    public GetActivityAvailableSongListParams(int activityId) {
        this.activityId = activityId;
    }
}
