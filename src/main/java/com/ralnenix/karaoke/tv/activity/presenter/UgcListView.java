/*
 * Callbacks driven by ActivityUgcPresenter: loading state, the works list with its trimmed request
 * mode, the join result text and code, and join completion.
 */
package com.ralnenix.karaoke.tv.activity.presenter;

import com.talbezo.karaoke.business.activity.impls.GetActivityUgcListResponse;

public interface UgcListView {
    public void showLoading();
    public void showUgcList(GetActivityUgcListResponse response, String mode);
    public void showError(String msg);
    public void showJoinResult(String text, int result);
    public void hideLoading();
    public void onJoinComplete();
}
