/*
 * Lists the business services the SDK hands out, split into create methods and get methods, plus
 * initialize, which supplies the Context those services are built on.
 */
package com.ralnenix.karaoke.core;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.community.CommunityApi;
import com.ralnenix.karaoke.interfaces.mic.MicDownloader;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibApi;
import com.ralnenix.karaoke.interfaces.request.RequestListener;
import com.talbezo.karaoke.business.login.LoginService;
import com.talbezo.karaoke.business.mainpage.MainPageApi;
import com.talbezo.karaoke.business.maidian.MaidianUploadApi;
import com.talbezo.karaoke.business.member.AdverMemberService;
import com.talbezo.karaoke.business.member.MemberService;
import com.talbezo.karaoke.business.rank.RankBusiness;
import com.talbezo.karaoke.business.songsheetsnew.SongSheetNewApi;
import com.talbezo.karaoke.business.system.SystemService;

public interface BusinessModules {

    /** 触发初始化 */
    void initialize(Context context);

    /**
     * In BusinessModuleFactory each create method builds a new object on every call, while most
     * get methods return an object held by a registry or a singleton.
     */
    MvLibApi createMvModule();
    RankBusiness getRankModule();
    CommunityApi createChartModule();

    MainPageApi getMainPageModule();

    MemberService getMemberModule();
    MaidianUploadApi getMaidianModule();
    AdverMemberService createMemberFactory();

    SystemService getSystemModule();

    LoginService getLoginModule();

    SongSheetNewApi getSongSheetModule();
    MicDownloader createMicModule();
    RequestListener getScoreModule();
}
