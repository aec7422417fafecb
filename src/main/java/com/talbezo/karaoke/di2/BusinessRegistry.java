/*
 * Lists one accessor per business area, which BusinessRegistryImpl fills by returning each
 * service's singleton. Callers can depend on this interface rather than on the implementation
 * classes. Adding a service means adding an accessor here and implementing it in
 * BusinessRegistryImpl.
 */
package com.talbezo.karaoke.di2;

import com.talbezo.karaoke.business.activity.ActivityService;
import com.talbezo.karaoke.business.login.LoginService;
import com.talbezo.karaoke.business.mainpage.MainPageApi;
import com.talbezo.karaoke.business.member.MemberService;
import com.talbezo.karaoke.business.mvlib.MvLibService;
import com.talbezo.karaoke.business.pay.PayApi;
import com.talbezo.karaoke.business.person.PersonApi;
import com.talbezo.karaoke.business.rank.RankBusiness;
import com.talbezo.karaoke.business.songsheetsnew.SongSheetNewApi;
import com.talbezo.karaoke.business.ugc.UgcService;

public interface BusinessRegistry {

    ActivityService getActivityBusiness();

    MainPageApi getMainPageBusiness();

    MemberService getMemberBusiness();

    MvLibService getMvLibBusiness();

    LoginService getLoginBusiness();

    PersonApi getPersonBusiness();

    /**
     * The only accessor not named with a Business suffix; implementations return the UGC service
     * here.
     */
    UgcService getUgcService();

    RankBusiness getRankBusiness();

    PayApi getPayBusiness();


    SongSheetNewApi getSongSheetBusiness();



}
