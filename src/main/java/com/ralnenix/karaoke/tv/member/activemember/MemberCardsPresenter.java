/*
 * Loads the member cards for card type "1003" from the member service and passes them to a
 * MemberCardsView, calling showLoading before the request and hideLoading when it ends. It also
 * shows the user of the current account. Results arrive through asynchronous callbacks, and
 * release clears whatever is still queued on the handler.
 */
package com.ralnenix.karaoke.tv.member.activemember;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.holder.Holder;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.member.MemberService;
import com.talbezo.karaoke.business.member.impls.GetMemberCardsParams;
import com.talbezo.karaoke.business.member.impls.GetMemberCardsResponse;
import com.talbezo.karaoke.model.member.MemberCardsModel;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class MemberCardsPresenter {

    Context context;
    MemberCardsView view;
    MemberService memberService;
    private final int stateLoading = 0x01;//加载中
    private final int stateLoaded = 0x02;//加载完成
    private final int stateError = 0x03;//数据加载出错

    public MemberCardsPresenter(Context context, MemberCardsView view) {
        this.context = context;
        this.view = view;
        memberService = ServiceLocator.getCoreModule().getMemberService();
    }

    /**
     * Before dispatching any message, this handler drops every pending callback and message. A
     * burst of posted work therefore collapses to the one item being dispatched.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                default:
                    handler.removeCallbacksAndMessages(null);
                    super.dispatchMessage(msg);
                    break;
            }
        }

    };

    private String cardType = "1003";

    public void loadMemberCards() {
        view.showLoading();
        // The request parameters come from the cardType field, so changing that field changes
        // which cards are requested.
        GetMemberCardsParams params = new GetMemberCardsParams(cardType, 2);
        memberService.getMemberCards(params, new ResultCallback<GetMemberCardsResponse>() {
            @Override
            public void onSuccess(GetMemberCardsResponse response) {
                if (response != null) {
                    // Result 0 is reported as a toast of the server text and hides loading. Any
                    // other result shows the cards and pay info when a list is present, and hides
                    // loading even when the list is null.
                    if (response.result == 0) {
                        view.hideLoading();
                        ToastHelper.showAppMessage(context, "" + response.text);
                    } else {
                        if (response.list != null) {
                            ArrayList<MemberCardsModel> memberList = response.list;
                            // The card list is wrapped in a Holder before it is handed to the
                            // view.
                            Holder<List<MemberCardsModel>> holder = new Holder<List<MemberCardsModel>>();
                            holder.value = memberList;
                            view.showMemberCards(holder);
                            view.showPayInfo(response.authContent.EXPERIENCE_PAY_INFO);
                        }
                        view.hideLoading();

                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Adding "" to the message means a null message shows as the text "null" instead
                // of throwing.
                view.hideLoading();
                ToastHelper.showAppMessage(context, "" + errorMessage);
            }
        });
    }

    public void loadUserInfo() {
        // The user is shown only when the current account carries a non-null user model.
        CommunityUserCompleteModel userModel = KaraokeSdk.getInstance().getAccountModule().getAccountManager().getCurrentAccount().user;
        if (userModel != null) {
            view.showUser(userModel);
        }
    }

    /**
     * Clears every queued callback and message on the handler, so none of them runs after this
     * call.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
