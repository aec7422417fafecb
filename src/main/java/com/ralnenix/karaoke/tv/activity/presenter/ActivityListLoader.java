/*
 * Loads a community activity's entries as two independent streams. The "NORMAL" list is fetched in
 * pages of 40 from a start the caller gives. The "OFFICIAL" list is built by walking the statuses
 * START, VOTE, UNSTART and END in order until 20 entries are gathered. Each stream has a busy flag
 * that drops calls made while its request is outstanding, and both report to the
 * CommunityActivityView set by setListener. The official stream keeps a start offset per status
 * between calls, so the next page resumes where the previous one stopped.
 */
package com.ralnenix.karaoke.tv.activity.presenter;

import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.activity.impls.GetActivityMd5ListParams;
import com.talbezo.karaoke.business.activity.impls.GetActivityMd5ListResponse;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.widget.animation.OnToggleListener;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class ActivityListLoader {


    String activityId;
    GetActivityMd5ListResponse lastResponse;
    CommunityActivityView listener;

    boolean loadingNormal = false;
    Future loadTask;
    Future officialTask;


    /**
     * Order in which official statuses are used up; statusIndex points into this array and is
     * capped at 3.
     */
    String[] statusOrder = new String[]{"START", "VOTE", "UNSTART", "END"};
    /**
     * Official entries collected across status requests until a page of 20 is complete or END is
     * reached.
     */
    ArrayList<CommunityActivityModel> accumulated = new ArrayList<CommunityActivityModel>();
    int statusIndex = 0;
    int lastPageSize = 0;
    int accumulatedCount = 0;
    // restored when an official page request fails
    int savedStatusIndex = 0;
    int savedPageSize = 0;
    /**
     * Next start offset for each status in statusOrder, advanced by the size of every page
     * received and not reset in this class.
     */
    int[] statusOffsets = new int[]{0, 0, 0, 0};


    public ActivityListLoader(String activityId) {
        this.activityId = activityId;
    }

    public void start() {
        if (ClientServiceLocator.getClientStatus().getState() == 0) {
            // When the client status state is 0, the login session is refreshed before both lists
            // are requested.
            ServiceLocator.getAppModule().getLoginModule().getSession().refresh();
        }
        loadOfficialList("load", false,null);
        loadNormalList("load", 0, false,null);
    }

    public void setListener(CommunityActivityView listener) {
        this.listener = listener;
    }

    boolean loadingOfficial = false;

    public void loadNormalList(final String action, int start, final boolean isShowingTip, final OnToggleListener.ToggleCallback callback) {
        // A second call while a normal request is pending returns at once, and its callback is
        // never invoked.
        if(loadingNormal)return;
        loadingNormal = true;
        // isShowingTip suppresses the loading indicator for this request only.
        if(listener != null && !isShowingTip){
            listener.showLoading();
        }
        loadTask = BusinessRegistryImpl.getInstance().getActivityBusiness().getActivityMd5List(new GetActivityMd5ListParams("NORMAL", "START", activityId, start, 40), new ResultCallback<GetActivityMd5ListResponse>() {
            @Override
            public void onSuccess(GetActivityMd5ListResponse response) {
                lastResponse = response;
                if (listener != null) {
                    listener.showActivitiesPage(action.toString(), response.data,isShowingTip);
                }
                // The flag is cleared after the listener is told. The callback fires on both
                // success and failure, so the caller can end its own waiting state.
                loadingNormal = false;
                if(callback!=null){callback.onFinished();}
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.showError(errorMessage);
                }
                loadingNormal = false;
                if(callback!=null){callback.onFinished();}
            }
        });
    }

    public void loadOfficialList(final String action, final boolean isShowingTip, final OnToggleListener.ToggleCallback callback) {
        if(loadingOfficial)return;
        loadingOfficial = true;
        if(listener != null && !isShowingTip){
            listener.showLoading();
        }
        Logger.debug("kemp-statusIndex-",statusIndex+"---newStart---"+statusOffsets[statusIndex]);
        // Asks only for the entries still missing from the page of 20. For example, if START
        // returns 12, the next request goes to VOTE at its saved offset with a size of 8. If VOTE
        // then returns 8, the 20 entries are shown and the buffer is emptied.
        officialTask = BusinessRegistryImpl.getInstance().getActivityBusiness().getActivityMd5List(new GetActivityMd5ListParams("OFFICIAL", statusOrder[statusIndex], activityId, statusOffsets[statusIndex], 20-accumulatedCount), new ResultCallback<GetActivityMd5ListResponse>() {
            @Override
            public void onSuccess(GetActivityMd5ListResponse response) {
                // Cleared first so that the recursive call below, for the next status, passes the
                // busy check.
                loadingOfficial = false;
                GetActivityMd5ListResponse model = lastResponse;
                accumulated.addAll(response.data);
                lastPageSize = response.data.size();
                statusOffsets[statusIndex] += lastPageSize;
                Logger.debug("kemp-onSucCallBack-",statusIndex+"---newStart---"+statusOffsets[statusIndex]);
                accumulatedCount = accumulated.size();
                // With fewer than 20 gathered, the partial page is shown as final when the status
                // is END. Otherwise the request is repeated for the next status with the same
                // action, tip flag and callback, and the callback fires only when that chain ends.
                if (accumulatedCount < 20) {
                    if(statusIndex==3){
                        if (listener != null) {
                            // Keeps the status and page size behind this shown page, so that a
                            // later failure can return to them.
                            savedStatusIndex = statusIndex;
                            savedPageSize = lastPageSize;
                            listener.showActivities(action.toString(), accumulated);
                            accumulated.clear();
                            accumulatedCount = 0;
                        }
                        if(callback!=null){callback.onFinished();}
                    }else {
                        lastPageSize = 0;
                        statusIndex++;
                        if (statusIndex>3)statusIndex=3;
                        loadOfficialList(action.toString(),isShowingTip,callback);
                    }

                } else {
                    if (listener != null) {
                        savedStatusIndex = statusIndex;
                        savedPageSize = lastPageSize;
                        listener.showActivities(action.toString(), accumulated);
                        accumulated.clear();
                        accumulatedCount = 0;
                    }
                    if(callback!=null){callback.onFinished();}
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (listener != null) {
                    // With a listener set, the status index and page size go back to those of the
                    // last shown page before the error is reported.
                    lastPageSize= savedPageSize;
                    statusIndex = savedStatusIndex;
                    listener.showError(errorMessage);
                }
                loadingOfficial = false;
                if(callback!=null){callback.onFinished();}
            }
        });
    }

    public void cancelLoads() {
        if(loadTask != null){
            // Both futures are cancelled with interruption allowed; a null future means that
            // stream was never started.
            loadTask.cancel(true);
        }
        if(officialTask!=null){
            officialTask.cancel(true);
        }
    }
}
