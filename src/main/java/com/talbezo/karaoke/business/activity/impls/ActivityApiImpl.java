/*
 * Sends each activity request through NetworkTaskExecutor's doTask, pairing the params object with
 * a fixed ActivityUrls endpoint, the response class to parse into, and the caller's callback, then
 * returns the resulting Future. One shared instance is reached through getInstance. Six of the
 * eight doTask calls pass the HTTP client from ApiFactory explicitly, while addUgc and
 * getMyRanking use the shorter overload. getActivityInfoHtml starts no task; it builds a string
 * right away from the params and a web URL.
 */
package com.talbezo.karaoke.business.activity.impls;

import com.google.gson.Gson;
import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.activity.ActivityService;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.gson.ApiFactory;
import com.talbezo.karaoke.net.http.RequestSigner;

import java.util.concurrent.Future;

public class ActivityApiImpl extends NetworkTaskExecutor implements ActivityService {
    /**
     * Marked volatile so that the unlocked first check in getInstance sees a fully built object
     * once another thread has assigned it.
     */
    private static volatile ActivityService instance;


    /**
     * Created lazily, and only once: the second null check inside the lock stops two threads that
     * both passed the first check from each creating an instance.
     */
    public static ActivityService getInstance() {
        if (instance == null) {
            synchronized (ActivityApiImpl.class) {
                if (instance == null) {
                    instance = new ActivityApiImpl();
                }
            }
        }
        return instance;
    }


    @Override
    public String getActivityInfoHtml(ActivityInfoHtmlParams params, ResultCallback<ActivityInfoHtmlResponse> callback) {
        // Empty string is only the starting value; the result is either whatever encrypt returns
        // or null.
        String html = "";
        try {
            Gson gson = new Gson();
            String data = gson.toJson(params);
            // The params are serialized to JSON with a plain Gson, then passed with
            // activityWebAltUrl to RequestSigner.encrypt, whose output is returned as is.
            html = RequestSigner.encrypt(data, ApiUrls.ActivityUrls.activityWebAltUrl);
        } catch (Exception e) {
            // Any exception from serializing or encrypting yields null instead of propagating, so
            // callers must check for null.
            html = null;
            e.printStackTrace();
        }

        return html;
    }

    @Override
    public Future addUgc(AddUgcParams params, ResultCallback<BaseHttpRespons> callback) {
        // Writes to activitiesUserMvsAltUrl with the six-argument doTask, so no HTTP client is
        // passed here.
        return doTask(callback, ApiUrls.ActivityUrls.activitiesUserMvsAltUrl,
                params, BaseHttpRespons.class, true, true);
    }

    @Override
    public Future getActivityAvailableSongList(GetActivityAvailableSongListParams params,
                                               ResultCallback<GetActivityAvailableSongListResponse> callback) {
        return doTask(callback, ApiUrls.ActivityUrls.ruleSongsUrl,
                params, GetActivityAvailableSongListResponse.class, true, false, ApiFactory.getInstance().getHttpClient());
    }

    @Override
    public Future getActivityCommentList(GetActivityCommentListParams params,
                                         ResultCallback<GetActivityCommentListResponse> callback) {
        return doTask(callback, ApiUrls.ActivityUrls.activityCommentListUrl,
                params, GetActivityCommentListResponse.class, true, false, ApiFactory.getInstance().getHttpClient());
    }

    @Override
    public Future getActivityInfo(GetActivityInfoParams params, ResultCallback<GetActivityInfoResponse> callback) {
        return doTask(callback, ApiUrls.ActivityUrls.activitiesMd5Url,
                params, GetActivityInfoResponse.class, true, false, ApiFactory.getInstance().getHttpClient());
    }

    @Override
    public Future getActivityMd5List(GetActivityMd5ListParams params, ResultCallback<GetActivityMd5ListResponse> callback) {
        return doTask(callback, ApiUrls.ActivityUrls.activitiesListMd5Url,
                params, GetActivityMd5ListResponse.class, true, false, ApiFactory.getInstance().getHttpClient());
    }

    @Override
    public Future getActivityUgcRankList(GetActivityUgcRankListParams params,
                                         ResultCallback<GetActivitUgcRankListResponse> callback) {
        // The endpoint depends on topType: any value other than "VOTE", null included, goes to
        // activitiesUserMvsUrl, and "VOTE" goes to votesTargetListUrl; both parse into the same
        // response class.
        if (!params.TOP_TYPE_VOTE.equals(params.topType)) {
            return doTask(callback, ApiUrls.ActivityUrls.activitiesUserMvsUrl,
                    params, GetActivitUgcRankListResponse.class, true, false, ApiFactory.getInstance().getHttpClient());
        } else {
            return doTask(callback, ApiUrls.ActivityUrls.votesTargetListUrl,
                    params, GetActivitUgcRankListResponse.class, true, false, ApiFactory.getInstance().getHttpClient());
        }
    }

    @Override
    public Future getUserActivityList(GetUserActivityListParams params, ResultCallback<GetActivityUgcListResponse> callback) {
        return doTask(callback, ApiUrls.ActivityUrls.usermvsMd5Url,
                params, GetActivityUgcListResponse.class, true, false, ApiFactory.getInstance().getHttpClient());
    }

    /**
     * Uses the six-argument doTask like addUgc, with no explicit HTTP client.
     */
    @Override
    public Future getMyRanking(MyRankingParams params, ResultCallback<MyRankingResponse> callback) {
        return doTask(callback, ApiUrls.ActivityUrls.usermvsRankByUserUrl,
                params, MyRankingResponse.class, true, false);
    }
}
