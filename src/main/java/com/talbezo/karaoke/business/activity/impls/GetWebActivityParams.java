/*
 * Wraps an activity id, stored in a field named id rather than activityId.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class GetWebActivityParams extends TLBaseParamas {

    public int id;

    public GetWebActivityParams(int activityId) {
        id = activityId;
    }

}
