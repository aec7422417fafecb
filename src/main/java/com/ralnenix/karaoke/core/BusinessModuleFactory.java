/*
 * Supplies the business-layer services behind BusinessModules from one lazily created singleton.
 * initialize stores the application context, and each create method then builds a new requester or
 * service around that context, so initialize has to run first or those objects get a null context.
 * The get methods mostly return objects held elsewhere, by BusinessRegistryImpl or by other
 * singletons, and keep no state here. The factory also acts as CommonParamsProvider and passes
 * itself to each requester it builds through setListener.
 */
package com.ralnenix.karaoke.core;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.dance.CommunityRequests;
import com.ralnenix.karaoke.impls.business.mic.GlobalMicService;
import com.ralnenix.karaoke.impls.business.mvlib.MvLibRequester;
import com.ralnenix.karaoke.impls.business.payment.ContentPaymentService;
import com.ralnenix.karaoke.impls.business.transport.BaseRequest.CommonParamsProvider;
import com.ralnenix.karaoke.interfaces.community.CommunityApi;
import com.ralnenix.karaoke.interfaces.mic.MicDownloader;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibApi;
import com.ralnenix.karaoke.interfaces.request.RequestListener;
import com.talbezo.karaoke.business.login.LoginService;
import com.talbezo.karaoke.business.mainpage.MainPageApi;
import com.talbezo.karaoke.business.maidian.MaidianUploadApi;
import com.talbezo.karaoke.business.maidian.impls.MaidianUploadApiImpl;
import com.talbezo.karaoke.business.member.AdverMemberService;
import com.talbezo.karaoke.business.member.MemberService;
import com.talbezo.karaoke.business.member.impls.AdverMemberServiceImpl;
import com.talbezo.karaoke.business.rank.RankBusiness;
import com.talbezo.karaoke.business.skymodel.impls.SkyworthSystemImpl;
import com.talbezo.karaoke.business.songsheetsnew.SongSheetNewApi;
import com.talbezo.karaoke.business.system.SystemService;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.talbezo.karaoke.util.ClientParams;

public class BusinessModuleFactory implements BusinessModules, CommonParamsProvider {

    /**
     * Created once by getInstance: a null check, a lock on the class, then a second null check, so
     * two racing callers still end up with one object.
     */
    private static BusinessModules instance;
    /**
     * Set by initialize and null until then.
     */
    private Context appContext;

    private BusinessModuleFactory() {
    }

    public static BusinessModules getInstance() {
        if (instance == null) {
            synchronized (BusinessModuleFactory.class) {
                if (instance == null) {
                    instance = new BusinessModuleFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public void initialize(Context context) {
        // Keeping the application context rather than the caller's context means an Activity
        // passed in is not held by the services built later.
        appContext = context.getApplicationContext();
    }

    @Override
    public MvLibApi createMvModule() {
        MvLibRequester requester = new MvLibRequester(appContext);
        // The requester gets a fixed default id and this factory as its listener before it is
        // returned.
        requester.setDefaultId(-11);
        requester.setListener(this);
        return requester;
    }

    @Override
    public RankBusiness getRankModule() {
        // Not built here: the rank, main page, member, login and song sheet modules all come from
        // the BusinessRegistryImpl singleton, so each call returns whatever that registry holds.
        return BusinessRegistryImpl.getInstance().getRankBusiness();
    }

    @Override
    public CommunityApi createChartModule() {
        CommunityRequests requests = new CommunityRequests(appContext);
        requests.setListener(this);
        return requests;
    }

    @Override
    public MainPageApi getMainPageModule() {
        return BusinessRegistryImpl.getInstance().getMainPageBusiness();
    }

    @Override
    public MemberService getMemberModule() {
        return BusinessRegistryImpl.getInstance().getMemberBusiness();
    }

    @Override
    public MaidianUploadApi getMaidianModule() {
        return MaidianUploadApiImpl.getInstance();
    }

    @Override
    public AdverMemberService createMemberFactory() {
        return new AdverMemberServiceImpl(appContext);
    }

    @Override
    public RequestListener getScoreModule() {
        // Despite the get prefix, this delegates to createScoreModule, so each call builds a new
        // ContentPaymentService.
        return createScoreModule();
    }

    public ContentPaymentService createScoreModule() {
        ContentPaymentService requester = new ContentPaymentService(appContext);
        requester.setListener(this);
        return requester;
    }

    @Override
    public SystemService getSystemModule() {
        return SkyworthSystemImpl.getInstance();
    }

    @Override
    public String getCommonParams() {
        return ClientParams.buildClientInfoJson();
    }

    @Override
    public LoginService getLoginModule() {
        return BusinessRegistryImpl.getInstance().getLoginBusiness();
    }

    @Override
    public SongSheetNewApi getSongSheetModule() {
        return BusinessRegistryImpl.getInstance().getSongSheetBusiness();
    }

    @Override
    public MicDownloader createMicModule() {
        GlobalMicService service = new GlobalMicService(appContext);
        service.setListener(this);
        return service;
    }
}
