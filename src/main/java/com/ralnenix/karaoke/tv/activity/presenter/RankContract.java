package com.ralnenix.karaoke.tv.activity.presenter;

/**
 * 排行契约
 */
public interface RankContract {

    /**
     * 设置排行view
     * @param view
     */
    void setView(RankView view);

    /**
     * 重新加载
     */
    void reload(int tabIndex, String reason,int activityId);


    /**
     * 我的排行
     * @param activityId
     */
    void loadMyRanking(int activityId, int type);
}
