/*
 * Callbacks through which RankPresenter reports the loading state, the activity, the rank tables
 * and the user's own ranks; showError covers both a failed activity request and a final failed
 * rank request.
 */
package com.ralnenix.karaoke.tv.activity.presenter;

import com.ralnenix.karaoke.tv.activity.activityinfo.RankListModel;
import com.talbezo.karaoke.business.activity.impls.GetActivityInfoResponse;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;
import com.talbezo.karaoke.model.activity.RankModel;

import java.util.ArrayList;

public interface RankView {

    /**
     * Called before the activity request and again before each rank request.
     */
    void showLoading();
    /**
     * 活动加载完成
     * @param response
     */
    void onActivityLoaded(GetActivityInfoResponse response);

    /**
     * 显示我的排行
     * @param ranks
     */
    void showMyRanking(ArrayList<RankModel> ranks);

    /**
     * 显示排行榜
     * @param modelArrayList
     * @param rankInfos
     */
    void showRankList(ArrayList<RankListModel> modelArrayList, String rankInfos);

    /**
     * 显示活动
     * @param activity
     */
    void showActivity(CommunityActivityModel activity);


    /**
     * 错误提示
     * @param errorMessage
     */
    void showError(String errorMessage);
}
