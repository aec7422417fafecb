/*
 * Implements the ranking requests by passing each one to the inherited doTask. Each call supplies
 * an endpoint from ApiUrls.TopUrls, a parameters object, the response class to build, and the
 * flags true and false. getInstance hands out one lazily created instance, which keeps the
 * ApiClient taken from ApiFactory when it is constructed.
 */
package com.talbezo.karaoke.business.rank.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.rank.RankBusiness;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.json3.ApiClient;

import java.util.concurrent.Future;

public class RankBusinessImpl extends NetworkTaskExecutor implements RankBusiness {
    private static RankBusiness instance;
    /**
     * getUserList, getTopListInfo and getUgcList pass this client as the last doTask argument;
     * getRankList uses the overload without it.
     */
    private ApiClient httpClient;

    private RankBusinessImpl() {
        httpClient = ApiFactory.getInstance().getHttpClient();
    }

    public static RankBusiness getInstance() {
        // Double-checked creation: the outer test skips the lock once an instance exists, and the
        // inner test keeps a second thread that also saw null from building another instance.
        if (null == instance) {
            synchronized (RankBusinessImpl.class) {
                if (null == instance) {
                    instance = new RankBusinessImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public Future getRankList(ResultCallback<RankGetRankListResponse> callback) {
        // Sends a fresh, empty TLBaseParamas, since this request has no caller parameters.
        return super.doTask(callback, ApiUrls.TopUrls.topListUrl, new TLBaseParamas(), RankGetRankListResponse.class, true, false);
    }

    @Override
    public Future getUserList(RankCommenParams params, ResultCallback<RankGetUserListResponse> callback) {
        return super.doTask(callback, ApiUrls.TopUrls.topInfoUrl, params, RankGetUserListResponse.class, true, false, httpClient);
    }

    @Override
    public Future getTopListInfo(RankGetTopListInfoParams params, ResultCallback<RankGetTopListInfoResponse> callback) {
        return super.doTask(callback, ApiUrls.TopUrls.topListInfoUrl, params, RankGetTopListInfoResponse.class, true, false, httpClient);
    }

    @Override
    public Future getUgcList(RankCommenParams params, ResultCallback<RankGetUgcListResponse> callback) {
        // Uses topInfoAltUrl with the same RankCommenParams type that getUserList sends to
        // topInfoUrl.
        return super.doTask(callback, ApiUrls.TopUrls.topInfoAltUrl, params, RankGetUgcListResponse.class, true, false, httpClient);
    }
}
