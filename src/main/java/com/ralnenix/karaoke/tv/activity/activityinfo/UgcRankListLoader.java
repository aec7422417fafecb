/*
 * Requests one page of community UGC rank entries for a rank and cp id from the activity business
 * layer, and reports the outcome to an optional RankListCallback. loadRankList fires the request
 * with the current user's id. The async ResultCallback then routes either the data or an error
 * message to the listener, and in both cases tells the ToggleCallback it finished.
 */
package com.ralnenix.karaoke.tv.activity.activityinfo;

import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.activity.impls.GetActivitUgcRankListResponse;
import com.talbezo.karaoke.business.activity.impls.GetActivityUgcRankListParams;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.widget.animation.OnToggleListener;

import java.util.ArrayList;

public class UgcRankListLoader {

    interface RankListCallback {
        void showRankList(ArrayList<CommunityUgcModel> list, String title, boolean hasMore);

        void showLoading();

        void showError(String errorMessage);
    }

    RankListCallback listener;

    /**
     * Needs a logged-in user, since it reads getLoginInfo().user.id directly. The loading state is
     * shown only when hasMore is false. Title and hasMore are passed through unchanged to
     * showRankList.
     */
    public void loadRankList(int rankId, String cpId, final int index, final String title, final boolean hasMore, final OnToggleListener.ToggleCallback callback) {
        if (listener != null && !hasMore)
            listener.showLoading();
        BusinessRegistryImpl.getInstance().getActivityBusiness().getActivityUgcRankList(
                new GetActivityUgcRankListParams(rankId, cpId, ServiceLocator.getLoginModule().getLoginInfo().user.id, index, 40),
                new ResultCallback<GetActivitUgcRankListResponse>() {
                    @Override
                    public void onSuccess(GetActivitUgcRankListResponse response) {
                        if (listener != null)
                            listener.showRankList(response.data, title, hasMore);
                        if (callback != null)
                            callback.onFinished();
                    }

                    // Only the error message reaches the listener; the code is dropped. onFinished
                    // still runs, so the toggle completes on failure too.
                    @Override
                    public void onFailure(String code, String error) {
                        if (listener != null)
                            listener.showError(error);
                        if (callback != null)
                            callback.onFinished();
                    }
                });
    }

    public void setListener(RankListCallback listener) {
        this.listener = listener;
    }

}
