package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * Asks for the web page of one activity.
 */
public class ActivityInfoHtmlParams extends TLBaseParamas {
    public int activityId;

    public ActivityInfoHtmlParams(int activityId) {
        this.activityId = activityId;
    }
}
