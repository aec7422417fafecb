/*
 * Loads an activity's details, then one rank list per top type, and reports both to a RankView.
 * loadActivity starts a rank request for each top type and counts them down in pendingCount, so
 * the view gets all rank tables in one showRankList call once the last reply arrives.
 * loadMyRanking labels the user's own ranks with top-type names, so it relies on topTypes filled
 * by a finished loadActivity.
 */
package com.ralnenix.karaoke.tv.activity.presenter;

import com.ralnenix.karaoke.tv.activity.activityinfo.RankListModel;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.activity.impls.ActivityApiImpl;
import com.talbezo.karaoke.business.activity.impls.GetActivitUgcRankListResponse;
import com.talbezo.karaoke.business.activity.impls.GetActivityInfoParams;
import com.talbezo.karaoke.business.activity.impls.GetActivityInfoResponse;
import com.talbezo.karaoke.business.activity.impls.GetActivityUgcRankListParams;
import com.talbezo.karaoke.business.activity.impls.MyRankingParams;
import com.talbezo.karaoke.business.activity.impls.MyRankingResponse;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;
import com.talbezo.karaoke.model.activity.RankModel;
import com.talbezo.karaoke.model.activity.TopTypeInfoModel;

import java.util.ArrayList;

public class RankPresenter implements RankContract {

    //view
    RankView view;
    /**
     * Activity from the latest successful loadActivity, or null when the response had no data.
     */
    public CommunityActivityModel activity;
    /**
     * Rank tables in the order their replies arrive, not in top-type order; cleared at the start
     * of each loadActivity.
     */
    ArrayList<RankListModel> rankList = new ArrayList<RankListModel>();
    /**
     * Rank replies still outstanding; starts at the size of activity.topTypes and drops by one per
     * reply, whether it succeeds or fails.
     */
    int pendingCount = 0;
    /**
     * Top-type descriptions from the last activity response; loadUgcRank indexes into it and
     * loadMyRanking matches names against it.
     */
    ArrayList<TopTypeInfoModel> topTypes = new ArrayList<>();

    @Override
    public void reload(int sceneId,final String action,  final int activityId) {

        // sceneId and action are not used; every reload fetches the activity again from scratch.
        loadActivity(activityId);
    }

    @Override
    public void setView(RankView view) {
        this.view = view;
    }

    public void loadActivity(int activityId) {
        rankList.clear();
        if (view != null) {
            view.showLoading();
        }
        BusinessRegistryImpl.getInstance().getActivityBusiness().getActivityInfo
                (new GetActivityInfoParams(activityId), new ResultCallback<GetActivityInfoResponse>() {
                    @Override
                    public void onSuccess(GetActivityInfoResponse response) {
                        if (response.data != null) {
                            // Copies the response's user onto the activity model before it is
                            // stored and shown.
                            response.data.user = response.user;
                        }
                        activity = response.data;
                        if (activity != null && activity.topTypes != null) {
                            pendingCount = activity.topTypes.size();
                            topTypes = response.topInfoModels;
                            // A single top type gets one table of 11 rows; otherwise each type
                            // gets 6. With three types, three requests of 6 rows go out, and the
                            // view hears only after the third reply.
                            if(topTypes.size()==1){
                                loadUgcRank(activity.id, 0,11);
                            }else {
                                for (int i = 0; i < topTypes.size(); i++) {
                                    loadUgcRank(activity.id, i,6);
                                }
                            }
                        }
                        // The activity is shown right after the rank requests are sent, without
                        // waiting for them, and even when data is null.
                        if (view != null) {
                            view.showActivity(activity);
                            view.onActivityLoaded(response);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (view != null) {
                            view.showError(errorMessage);
                        }
                    }
                });
    }

    @Override
    public void loadMyRanking(int activityId, int type) {
        ActivityApiImpl.getInstance().getMyRanking(new MyRankingParams(activityId, type),
                new ResultCallback<MyRankingResponse>() {
                    @Override
                    public void onSuccess(MyRankingResponse response) {
                        ArrayList<RankModel> models = response.data;
                        // Nothing reaches the view when the response is empty or no top types are
                        // known yet; failures are ignored.
                        if (models != null && models.size() > 0 && topTypes != null && topTypes.size() > 0) {
                            for (RankModel model : models) {
                                for (TopTypeInfoModel topTypeInfoModel : topTypes) {
                                    // Each rank takes the name of the top type with the same type
                                    // string; if several match, the last one wins.
                                    if (topTypeInfoModel.activityTopType.equals(model.topType)) {
                                        model.topName = topTypeInfoModel.name;
                                    }
                                }
                            }
                            if (view != null) {
                                view.showMyRanking(models);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                    }
                });
    }

    public void loadUgcRank(int activityId,final int postion,int pageSize) {
        // A position outside topTypes is ignored: no request is sent and pendingCount does not
        // change.
        if (topTypes != null && topTypes.size() > postion) {
            if (view != null) {
                view.showLoading();
            }
            // The request uses the logged-in user's id, so login info must be present before ranks
            // are loaded.
            BusinessRegistryImpl.getInstance().getActivityBusiness().getActivityUgcRankList
                    (new GetActivityUgcRankListParams(activityId, topTypes.get(postion).activityTopType,
                            ServiceLocator.getLoginModule().getLoginInfo().user.id, 0, pageSize), new ResultCallback<GetActivitUgcRankListResponse>() {
                        @Override
                        public void onSuccess(GetActivitUgcRankListResponse response) {
                            pendingCount--;
                            RankListModel listModel = new RankListModel();
                            // setTitle is called twice, so the name is what remains as the title;
                            // the type string goes to the subtitle and the icon to the keyword.
                            if (topTypes!=null&&topTypes.size()>postion){
                                listModel.setTitle(topTypes.get(postion).content);
                                listModel.setTitle(topTypes.get(postion).name);
                                listModel.setSubtitle(topTypes.get(postion).activityTopType);
                                listModel.setKeyword(topTypes.get(postion).icon);
                            }

                            listModel.setItems(response.data);
                            rankList.add(listModel);
                            if (view != null && pendingCount==0) {
                                // The position passed on is that of the last reply to arrive, not
                                // of any particular table.
                                view.showRankList(rankList,""+postion);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            pendingCount--;
                            // Only the failure that brings the count to zero is reported; when the
                            // last reply fails, tables from earlier successes are not shown.
                            if (view != null&&pendingCount==0) {
                                view.showError(errorMessage);
                            }
                        }
                    });
        }
    }


}
