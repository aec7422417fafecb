/*
 * Turns the community service's reply to a flower send into a toast on the user dialog's context.
 * A typed result shows the server's message when present, an ErrorResult shows its own message,
 * and onError shows nothing.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import android.text.TextUtils;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.CommunityResult;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.talbezo.karaoke.ui.style.ToastHelper;

import me.lxw.dtl.view.ScreenAdapter;

class FlowerSendCallback implements TypedCallback<CommunityResult> {
    final UgcFlowerSender sender;

    FlowerSendCallback(UgcFlowerSender sender) {
        super();
        this.sender = sender;
    }

    @Override
    public void onTypedResult(CommunityResult communityResult, Object o) {
        // A null or empty message falls back to the localized success string, so either branch of
        // a typed result produces a toast.
        if (!TextUtils.isEmpty(communityResult.getMessage())) {
            ToastHelper.showAppMessage(sender.dialog.getContext(), communityResult.getMessage());
        } else {
            ToastHelper.showAppMessage(sender.dialog.getContext(), ScreenAdapter.getString(R.string.ugc_send_flower_sucess, new Object[0]));
        }
    }

    @Override
    public void onError(Object o) {

    }

    @Override
    public void onResult(ErrorResult errorResult, Object o) {
        ToastHelper.showAppMessage(sender.dialog.getContext(), errorResult.getMessage());
    }
}
