/*
 * Callbacks driven by MemberCardsPresenter: showLoading before a request, cards and pay info on
 * success, hideLoading when the request ends, and showUser for the account.
 */
package com.ralnenix.karaoke.tv.member.activemember;

import com.ralnenix.karaoke.holder.Holder;
import com.talbezo.karaoke.model.member.MemberCardsModel;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;

import java.util.List;

public interface MemberCardsView {
    void showMemberCards(Holder<List<MemberCardsModel>> dataHolder);

    void showUser(CommunityUserCompleteModel userModel);

    void showPayInfo(String payInfo);

    void showLoading();

    void hideLoading();
}
