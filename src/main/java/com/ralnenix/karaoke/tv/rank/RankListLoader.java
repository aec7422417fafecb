/*
 * Fetches the community rank list from the rank business service and hands either the list or the
 * error message to a callback supplied by the caller.
 */
package com.ralnenix.karaoke.tv.rank;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.rank.impls.RankGetRankListResponse;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.talbezo.karaoke.model.rank.CommunityRankModel;

import java.util.ArrayList;

public class  RankListLoader {

    private RankListCallback callback;


    public RankListLoader(final RankListCallback callback) {
        this.callback = callback;
    }

    /**
     * Every call sends a new request, and nothing here tracks or cancels one already in flight, so
     * repeated calls can deliver several results.
     */
    public void load() {
        BusinessRegistryImpl.getInstance().getRankBusiness().getRankList(new ResultCallback<RankGetRankListResponse>() {
            @Override
            public void onSuccess(final RankGetRankListResponse rankGetRankListResponse) {
                callback.onLoaded(rankGetRankListResponse.list);
            }

            @Override
            public void onFailure(final String key, final String msg) {
                // Only the message reaches the callback; the failure key is dropped.
                callback.onError(msg);
            }
        });
    }

    public interface RankListCallback {
        void onLoaded(ArrayList<CommunityRankModel> list);

        void onError(String msg);
    }


}
