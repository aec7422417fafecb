/*
 * Holds the activity, user and works of a join request, all set once by the constructor.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/**
 * Joins an activity with the user's works.
 */
public class AddUgcParams extends TLBaseParamas {
    public int activityId;
    public int userId;
    public int[] ugcIds;

    public AddUgcParams(int activityId, int userId, int[] ugcIds) {
        this.activityId = activityId;
        this.userId = userId;
        // Keeps the caller's array itself, not a copy.
        this.ugcIds = ugcIds;
    }
}
