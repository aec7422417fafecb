/*
 * Loads the signed-in user's works for one activity and submits a chosen work to that activity.
 * Results are reported to a UgcListView and to an optional ToggleCallback. The "load" mode
 * restarts from offset 0 and replaces the cached ugcList, while any other mode requests the next
 * page from the current list size and appends to it. A successful join sets
 * ConfigFlags.offlineMode, which ActivityInfoActivity reads on resume to reload itself. Only the
 * latest request's Future is kept, and destroy cancels it.
 */
package com.ralnenix.karaoke.tv.activity.presenter;

import com.ralnenix.karaoke.ConfigFlags;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.activity.impls.AddUgcParams;
import com.talbezo.karaoke.business.activity.impls.GetActivityUgcListResponse;
import com.talbezo.karaoke.business.activity.impls.GetUserActivityListParams;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.widget.animation.OnToggleListener;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class ActivityUgcPresenter  extends BasePresenter {
    UgcListView view;
    Future request;
    OnToggleListener.ToggleCallback loadCallback;
    //每页个数
    private final int pageSize = 500;
    /**
     * Cached results across pages. Its size is the start offset of the next non-"load" request.
     */
    ArrayList<CommunityUgcModel> ugcList = new ArrayList<>();
    boolean limited = false;
    CommunityActivityModel activity;

    public ActivityUgcPresenter(CommunityActivityModel activity){
        this.activity = activity;
    }

    @Override
    public void create() {

    }

    public void setView(UgcListView view){
        this.view = view;
    }

    public void joinUgc(final CommunityUgcModel model, int activityId, String from){
        // The API takes an array of ids, so the single work is wrapped in a one-element array.
        final int[] ugcIds = new int[1];
        ugcIds[0] = model.id;
        if(view != null)
            view.showLoading();
        request = BusinessRegistryImpl.getInstance().getActivityBusiness().addUgc(new AddUgcParams(activityId, LoginServiceManager.getInstance().getUserId(),
                ugcIds), new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons baseHttpRespons) {
                // Set before the view check, so the activity screen reloads on its next resume
                // even if no view is attached.
                ConfigFlags.offlineMode = true;
                if(view != null){
                    view.hideLoading();
                    view.showJoinResult(baseHttpRespons.getText(), baseHttpRespons.result);
                    // The work is tagged as joined only when a view is attached to receive the
                    // result.
                    model.setTag("join");
                    view.onJoinComplete();
                }
            }
            @Override
            public void onFailure(String code, String message) {
                if(view != null)
                    view.showError(message);
            }
        });

    }

    public void load(String from, int whichPage){
        loadUgcList( from,  whichPage);
    }

    public void setLoadCallback(boolean limit, OnToggleListener.ToggleCallback callback){
        this.limited = limit;
        loadCallback = callback;

    }


    @Override
    public void resume() {

    }

    /**
     * Does nothing while the activity is null. from must be non-null, because the success path
     * calls from.toString().
     */
    public void loadUgcList(final String from, int whichPage) {
        if (activity == null) {
            return;
        }

        String ugcSort = "-createDate";

        int start = 0;

        // Example: with 500 works cached, "load" requests from 0, while any other mode requests
        // from 500.
        if ("load".equals(from))
            start = 0;
        else
            start = ugcList.size();

        if(view != null) {
            view.showLoading();
        }
        request = BusinessRegistryImpl.getInstance().getActivityBusiness().getUserActivityList(new GetUserActivityListParams(LoginServiceManager.getInstance().getUserId(),
                start, pageSize, ugcSort, activity), new ResultCallback<GetActivityUgcListResponse>() {

            @Override
            public void onSuccess(GetActivityUgcListResponse response) {
                if ("load".equals(from))
                    ugcList.clear();
                // A null or empty response leaves the cache unchanged, but the view still receives
                // the response.
                if (response != null && response.data != null && response.data.size() > 0)
                    ugcList.addAll(response.data);

                if(view != null){
                    view.hideLoading();
                    view.showUgcList(response, from.toString().trim());
                }
                // The toggle callback finishes on both success and failure, so its animation
                // always ends.
                if (loadCallback != null)
                    loadCallback.onFinished();
            }

            @Override
            public void onFailure(String code, String message) {
                if (view != null)
                    view.showError(message);
                if (loadCallback != null)
                    loadCallback.onFinished();
            }

        });
    }

    @Override
    public void destroy() {
        if(request != null){
            // This cancels only the most recent request, because each new call overwrites request.
            request.cancel(true);
        }
    }

    @Override
    public void pause() {

    }
}
