package com.ralnenix.karaoke.interfaces.model;

import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public interface ICommunityRankModel extends IModel {

    /**
     * Constants are lower-case, and renaming one changes what name() returns and what valueOf()
     * accepts.
     */
    public enum RankType {
        user, ugc, activity
    }

    public RankType getType();

    public String getName();

    public String getImage();

    /** The first work of the ranking, for a work ranking. */
    public CommunityUgcModel getTopUgc();

    /** The first user of the ranking, for a user ranking. */
    public CommunityUserModel getTopUser();
}
