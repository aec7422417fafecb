package com.ralnenix.karaoke.interfaces.model;

public interface ICommunityRankModel extends IModel {

    /**
     * Constants are lower-case, and renaming one changes what name() returns and what valueOf()
     * accepts.
     */
    public enum RankType {
        user, ugc, activity
    }
}
