/*
 * Gives callers a single lazily created registry through which they reach each business service.
 * The registry itself keeps no service references. Each of its ten getters returns the target
 * class's own getInstance result, so the services' singleton rules decide when they are built and
 * whether repeated calls return the same object. The registry has no getter for
 * VideoCategoryService, so that service is reached through VideoCategoryBusinessImpl.getInstance.
 */
package com.talbezo.karaoke.di;

import com.talbezo.karaoke.business.activity.ActivityService;
import com.talbezo.karaoke.business.activity.impls.ActivityApiImpl;
import com.talbezo.karaoke.business.login.LoginService;
import com.talbezo.karaoke.business.login.impls.LoginBusinessImpl;
import com.talbezo.karaoke.business.mainpage.MainPageApi;
import com.talbezo.karaoke.business.mainpage.impls.MainPageApiImpl;
import com.talbezo.karaoke.business.member.MemberService;
import com.talbezo.karaoke.business.member.impls.MemberServiceImpl;
import com.talbezo.karaoke.business.mvlib.MvLibService;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.pay.PayApi;
import com.talbezo.karaoke.business.pay.impls.PayApiImpl;
import com.talbezo.karaoke.business.person.PersonApi;
import com.talbezo.karaoke.business.person.impls.PersonServiceImpl;
import com.talbezo.karaoke.business.rank.RankBusiness;
import com.talbezo.karaoke.business.rank.impls.RankBusinessImpl;
import com.talbezo.karaoke.business.songsheetsnew.SongSheetNewApi;
import com.talbezo.karaoke.business.songsheetsnew.impls.SongSheetNewImpl;
import com.talbezo.karaoke.business.ugc.UgcService;
import com.talbezo.karaoke.business.ugc.impls.UgcBusiness;
import com.talbezo.karaoke.di2.BusinessRegistry;

public class BusinessRegistryImpl implements BusinessRegistry {
    /**
     * Created on first call to getInstance and never replaced afterwards.
     */
    private static BusinessRegistry instance;

    private BusinessRegistryImpl() {

    }

    /**
     * Double-checked creation: the outer null test skips the lock once the registry exists, and
     * the inner test inside the class lock keeps two racing threads from each building one.
     */
    public static BusinessRegistry getInstance() {
        if (instance == null){
            synchronized (BusinessRegistryImpl.class){
                if (instance == null){
                    instance = new BusinessRegistryImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up the service on every call rather than caching it, so any change in how
     * ActivityApiImpl builds its instance shows through here.
     */
    @Override
    public ActivityService getActivityBusiness() {
        return ActivityApiImpl.getInstance();
    }

    @Override
    public MainPageApi getMainPageBusiness() {
        return MainPageApiImpl.getInstance();
    }

    @Override
    public MemberService getMemberBusiness() {
        return MemberServiceImpl.getInstance();
    }

    @Override
    public MvLibService getMvLibBusiness() {
        return MvLibBusinessImpl.getInstance();
    }

    @Override
    public LoginService getLoginBusiness() {
        return LoginBusinessImpl.getInstance();
    }

    @Override
    public PersonApi getPersonBusiness() {
        return PersonServiceImpl.getInstance();
    }

    @Override
    public UgcService getUgcService() {
        return UgcBusiness.getInstance();
    }

    @Override
    public RankBusiness getRankBusiness() {
        return RankBusinessImpl.getInstance();
    }

    @Override
    public PayApi getPayBusiness() {
        return PayApiImpl.getInstance();
    }

    @Override
    public SongSheetNewApi getSongSheetBusiness() {
        return SongSheetNewImpl.getInstance();
    }


}
