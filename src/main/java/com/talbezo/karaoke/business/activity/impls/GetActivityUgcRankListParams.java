/*
 * Paging parameters for an activity's UGC ranking, where the constructor keeps either topType or
 * operatorId, chosen by comparing topType with TOP_TYPE_VOTE.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GetActivityUgcRankListParams extends TLBaseParamas {

    public int activityId;
    public String topType;
    public int operatorId;
    public int start;
    public int length;
    public final String TOP_TYPE_VOTE = "VOTE";

    /**
     * For "VOTE", topType stays null and operatorId is kept; any other value keeps topType and
     * leaves operatorId 0.
     */
    public GetActivityUgcRankListParams(int activityId, String topType, int operatorId, int start, int length) {
        this.activityId = activityId;
        if (!TOP_TYPE_VOTE.equals(topType)) {
            this.topType = topType;
        } else {
            this.operatorId = operatorId;
        }
        this.start = start;
        this.length = length;
    }

}
