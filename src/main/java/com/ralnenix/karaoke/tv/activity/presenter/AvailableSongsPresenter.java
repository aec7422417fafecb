/*
 * Requests the songs available for an activity and forwards success or failure to an
 * AvailableSongListView. From loadSongs until destroy it also observes the user-info module. The
 * three observer callbacks each just hide the view's loading indicator.
 */
package com.ralnenix.karaoke.tv.activity.presenter;

import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.activity.impls.ActivityApiImpl;
import com.talbezo.karaoke.business.activity.impls.GetActivityAvailableSongListParams;
import com.talbezo.karaoke.business.activity.impls.GetActivityAvailableSongListResponse;
import com.talbezo.karaoke.business.base.ResultCallback;

public class AvailableSongsPresenter extends BasePresenter implements MvLibObserver {



    //view
    AvailableSongListView view;
    @Override
    public void create() {

    }

    @Override
    public void pause() {

    }

    public void loadSongs(int activityId) {
        // This registration is undone only in destroy.
        ServiceLocator.getUserInfoModule().addObserver(this);
        requestSongs("load",activityId);
    }

    @Override
    public void resume() {

    }

    public void setView(AvailableSongListView view) {
        this.view = view;
    }

    public void requestSongs(final String action, int activityId) {
        // showLoading is called here, but neither result callback below calls hideLoading.
        if(view!=null){
            view.showLoading();
        }
        ActivityApiImpl.getInstance().getActivityAvailableSongList(new GetActivityAvailableSongListParams(activityId), new ResultCallback<GetActivityAvailableSongListResponse>() {
            @Override
            public void onSuccess(GetActivityAvailableSongListResponse response) {
                if(view!=null){
                    view.showSongs(response);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if(view!=null){
                    view.showError(errorMessage);
                }
            }
        });
    }

    @Override
    public void destroy() {
        ServiceLocator.getUserInfoModule().removeObserver(this);
    }

    @Override
    public void onStart2() {
        // Calls the view without a null check, so setView must have run before any observer event
        // arrives.
        view.hideLoading();
    }

    @Override
    public void onPause2() {
        onStart2();
    }

    @Override
    public void onStop2() {
        onStart2();
    }
}
