/*
 * Pages an activity's comments 50 at a time, using the id of the last comment already held as the
 * cursor. A loading flag allows one request at a time: calls made while a request is running only
 * show the spinner (except in preload mode) and return. The flag is cleared in both result
 * callbacks. The view must be set before a response arrives, because the success path calls it
 * directly.
 */
package com.ralnenix.karaoke.tv.activity.presenter;

import com.talbezo.karaoke.business.activity.impls.GetActivityCommentListParams;
import com.talbezo.karaoke.business.activity.impls.GetActivityCommentListResponse;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.di.BusinessRegistryImpl;

public class CommentPresenter {
    private static final String M_PRELOAD = "preload";
    private boolean loading;
    CommentListView view;

    public void setView(CommentListView view){
        this.view = view;
    }


    /**
     * Fresh load: the cursor stays 0, so the first page is requested.
     */
    public void loadComments(GetActivityCommentListResponse data, int activityId){
        requestComments("load", data, activityId);
    }

    public void requestComments(final String mode, GetActivityCommentListResponse data, int activityId) {
        int lastCommentId = 0;

        if (loading) {
            // Preload runs silently, so it never shows the spinner, even when it is blocked by a
            // running request.
            if (view != null && !mode.equals(M_PRELOAD))
                view.showLoading();
            return;
        }

        // data must be non-null for "loadMore" and "preload". For example, a held list whose last
        // comment has id 812 requests the comments after 812.
        if ((mode.equals("loadMore") || mode.equals(M_PRELOAD)) && data.list.size() != 0) {
            lastCommentId = data.list.get(data.list.size() - 1).id;
        }

        loading = true;

        if (view != null && !mode.equals(M_PRELOAD))
            view.showLoading();

        BusinessRegistryImpl.getInstance().getActivityBusiness().getActivityCommentList(
                new GetActivityCommentListParams(activityId, lastCommentId, 50),
                new ResultCallback<GetActivityCommentListResponse>() {
                    @Override
                    public void onSuccess(GetActivityCommentListResponse response) {
                        loading = false;
                        view.showComments(response, mode);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        loading = false;
                        if (view != null)
                            view.showError(message);
                    }

                });
    }

}
