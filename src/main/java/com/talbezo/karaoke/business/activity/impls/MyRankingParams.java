/*
 * Activity id and user id for the ranking query that getMyRanking sends to usermvsRankByUserUrl.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * 我的排名
 */

public class MyRankingParams extends TLBaseParamas {

    public int activityId;
    public int userId;

    public MyRankingParams(int activityId, int userId) {
        this.activityId = activityId;
        this.userId = userId;
    }

}
