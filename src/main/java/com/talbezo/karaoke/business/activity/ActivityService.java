/*
 * Declares the activity calls the app can make. Each one takes a params object and a
 * ResultCallback typed to the response class it delivers. Paging is either by offset (start and
 * length) or, for comments, by the last comment id seen. Every call returns a Future except the
 * web-page call, which returns a String.
 */
package com.talbezo.karaoke.business.activity;

import com.talbezo.karaoke.business.activity.impls.ActivityInfoHtmlParams;
import com.talbezo.karaoke.business.activity.impls.ActivityInfoHtmlResponse;
import com.talbezo.karaoke.business.activity.impls.AddUgcParams;
import com.talbezo.karaoke.business.activity.impls.GetActivitUgcRankListResponse;
import com.talbezo.karaoke.business.activity.impls.GetActivityAvailableSongListParams;
import com.talbezo.karaoke.business.activity.impls.GetActivityAvailableSongListResponse;
import com.talbezo.karaoke.business.activity.impls.GetActivityCommentListParams;
import com.talbezo.karaoke.business.activity.impls.GetActivityCommentListResponse;
import com.talbezo.karaoke.business.activity.impls.GetActivityInfoParams;
import com.talbezo.karaoke.business.activity.impls.GetActivityInfoResponse;
import com.talbezo.karaoke.business.activity.impls.GetActivityMd5ListParams;
import com.talbezo.karaoke.business.activity.impls.GetActivityMd5ListResponse;
import com.talbezo.karaoke.business.activity.impls.GetActivityUgcListResponse;
import com.talbezo.karaoke.business.activity.impls.GetActivityUgcRankListParams;
import com.talbezo.karaoke.business.activity.impls.GetUserActivityListParams;
import com.talbezo.karaoke.business.activity.impls.MyRankingParams;
import com.talbezo.karaoke.business.activity.impls.MyRankingResponse;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.concurrent.Future;

/**
 * Activity (contest) endpoints: lists, details, comments, rankings and joining with a work.
 */
public interface ActivityService {
    /**
     * Unlike the other calls it returns a String, not a Future; its response carries only the
     * common fields.
     */
    String getActivityInfoHtml(ActivityInfoHtmlParams params, ResultCallback<ActivityInfoHtmlResponse> callback);

    /**
     * Sends the activity id, user id and work ids; the callback gets only the common response
     * fields.
     */
    Future addUgc(AddUgcParams params, ResultCallback<BaseHttpRespons> callback);

    /**
     * The allowed songs arrive as MvLibSongModel entries in the response's list.
     */
    Future getActivityAvailableSongList(GetActivityAvailableSongListParams params,
                                        ResultCallback<GetActivityAvailableSongListResponse> callback);

    /**
     * Pages by lastCommentId and length; the response holds one page plus the overall total.
     */
    Future getActivityCommentList(GetActivityCommentListParams params,
                                  ResultCallback<GetActivityCommentListResponse> callback);

    /**
     * The response leaves data or user null when the reply lacks those keys.
     */
    Future getActivityInfo(GetActivityInfoParams params, ResultCallback<GetActivityInfoResponse> callback);

    /**
     * Pages by start offset and length, filtered by source, status and type.
     */
    Future getActivityMd5List(GetActivityMd5ListParams params, ResultCallback<GetActivityMd5ListResponse> callback);

    /**
     * Ranked works arrive as CommunityUgcModel entries in data.
     */
    Future getActivityUgcRankList(GetActivityUgcRankListParams params,
                                  ResultCallback<GetActivitUgcRankListResponse> callback);

    /**
     * The callback type here is GetActivityUgcListResponse.
     */
    Future getUserActivityList(GetUserActivityListParams params, ResultCallback<GetActivityUgcListResponse> callback);

    Future getMyRanking(MyRankingParams params, ResultCallback<MyRankingResponse> callback);
}
