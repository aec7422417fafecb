/*
 * Receives comment results from CommentPresenter. mode echoes the request mode, such as "load",
 * "loadMore" or "preload".
 */
package com.ralnenix.karaoke.tv.activity.presenter;

import com.talbezo.karaoke.business.activity.impls.GetActivityCommentListResponse;

public interface CommentListView {
    public void showLoading();
    public void showComments(GetActivityCommentListResponse response, String mode);
    public void showError(String text);
}
