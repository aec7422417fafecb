package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * Asks for one page of an activity's comments: those after lastCommentId (0 for the first page).
 */
public class GetActivityCommentListParams extends TLBaseParamas {
    public int activityId;
    public int lastCommentId;
    public int length;

    public GetActivityCommentListParams(int activityId, int lastCommentId, int length) {
        this.activityId = activityId;
        this.lastCommentId = lastCommentId;
        this.length = length;
    }
}
