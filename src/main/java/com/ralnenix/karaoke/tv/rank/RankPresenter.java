/*
 * Fetches three kinds of ranking data through the rank module from ServiceLocator and hands each
 * result, or the error message, to the attached RankView. The view is set with setView before
 * loading, and each callback checks it for null, so a detached view simply drops the result. The
 * UGC and user rank loads share one loading flag, so only one of those two requests can be pending
 * at a time. The plain rank list load ignores that flag.
 */
package com.ralnenix.karaoke.tv.rank;

import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.rank.impls.RankCommenParams;
import com.talbezo.karaoke.business.rank.impls.RankGetRankListResponse;
import com.talbezo.karaoke.business.rank.impls.RankGetUgcListResponse;
import com.talbezo.karaoke.business.rank.impls.RankGetUserListResponse;

public class RankPresenter {
    /**
     * Shared by loadUgcRank and loadUserRank. It is set before the request and cleared in both the
     * success and failure callbacks, so a call made while either request is pending is silently
     * ignored.
     */
    private boolean loading = false;

    /**
     * Not guarded by the loading flag, so each call shows the loading state and issues its own
     * request.
     */
    public void loadRankList() {
        if (view != null) {
            view.showLoading();
        }
        ServiceLocator.getRankModule().requestRankList(new ResultCallback<RankGetRankListResponse>() {
            @Override
            public void onSuccess(RankGetRankListResponse result) {
                if (view != null) {
                    view.showRankList(result);
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    public void loadUgcRank(int pageno,final String rankName) {
        if(!loading){
            loading = true;
            if (view != null) {
                view.showLoading();
            }
            // Requests page pageno, with 40 entries per page, for the rank type reported by the
            // view; rankName is passed unchanged to showUgcRank.
            ServiceLocator.getRankModule().requestUgcRank(new RankCommenParams(view.getRankType(), pageno, 40), new ResultCallback<RankGetUgcListResponse>() {
                @Override
                public void onSuccess(RankGetUgcListResponse result) {
                    if (view != null) {
                        view.showUgcRank(result,rankName.toString());
                    }
                    loading = false;
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    if (view != null) {
                        view.showError(message);
                    }
                    loading = false;
                }
            });
        }

    }

    public void setView(RankView view) {
        this.view = view;
    }

    RankView view;

    public void loadUserRank(int pageno,final String rankName) {
        if(!loading){
            loading = true;
            if (view != null) {
                view.showLoading();
            }
            // Uses the same 40-entry paging as loadUgcRank. A call made while a UGC load is
            // pending is dropped because both loads use the same flag.
            ServiceLocator.getRankModule().requestUserRank(new RankCommenParams(view.getRankType(), pageno, 40), new ResultCallback<RankGetUserListResponse>() {
                @Override
                public void onSuccess(RankGetUserListResponse result) {
                    if (view != null) {
                        view.showUserRank(result,rankName.toString());
                    }
                    loading = false;
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    if (view != null) {
                        view.showError(message);
                    }
                    loading = false;
                }
            });
        }

    }

    /**
     * Callbacks the presenter drives. getRankType is read on each paged load to build the request
     * parameters.
     */
    interface RankView {
        void showRankList(RankGetRankListResponse response);

        void showUgcRank(RankGetUgcListResponse response,String rankName);

        void showUserRank(RankGetUserListResponse response,String rankName);

        void showError(String message);

        void showLoading();

        int getRankType();
    }

}
