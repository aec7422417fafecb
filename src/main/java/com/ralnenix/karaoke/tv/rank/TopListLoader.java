/*
 * Requests the top rank list from the rank module and reports start, success or failure to one
 * replaceable callback, allowing only one request at a time.
 */
package com.ralnenix.karaoke.tv.rank;

import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.rank.impls.RankGetTopListInfoParams;
import com.talbezo.karaoke.business.rank.impls.RankGetTopListInfoResponse;

public class TopListLoader  {
    TopListCallback callback;
    private boolean loading = false;

    public void load() {
        // Calls made while a request is pending are dropped and never reach the callback.
        if (loading) {
            return;
        }
        loading = true;
        if (callback != null) {
            callback.onStart();
        }
        // The callback is read when the reply arrives, so setting it to null in the meantime
        // silences the result.
        ServiceLocator.getRankModule().getTopListInfo(new RankGetTopListInfoParams(50, 3, 22), new ResultCallback<RankGetTopListInfoResponse>() {
            @Override
            public void onSuccess(final RankGetTopListInfoResponse rankGetTopListInfoResponse) {
                if (callback != null) {
                    callback.onSuccess(rankGetTopListInfoResponse);
                }
                // Cleared in both outcomes, but only after the callback, so a callback that calls
                // load again is dropped.
                loading = false;
            }

            @Override
            public void onFailure(final String key, final String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
                loading = false;
            }
        });
    }

    public void setCallback(final TopListCallback callback) {
        this.callback = callback;
    }



    interface TopListCallback {
        void onStart();

        void onSuccess(final RankGetTopListInfoResponse r);

        void onError(String msg);
    }
}
