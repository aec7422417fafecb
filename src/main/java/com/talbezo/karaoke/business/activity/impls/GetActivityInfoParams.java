package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * Asks for the details of one activity.
 */
public class GetActivityInfoParams extends TLBaseParamas {
    public int activityId;

    public GetActivityInfoParams(int activityId) {
        this.activityId = activityId;
    }
}
