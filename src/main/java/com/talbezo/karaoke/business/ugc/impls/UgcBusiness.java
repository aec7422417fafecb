/*
 * Serves user-content requests through one shared instance. Every request method forwards its
 * parameter object, an ApiUrls endpoint and the response class to the inherited doTask with the
 * same two flags, true and false, and returns doTask's Future. Most calls use doTask's shorter
 * form; getUgcInfo, getCommentList and getVedioPlayUrlNew also pass the HTTP client from
 * ApiFactory. Several methods share one response class, such as UgcSearchSquareDanceListResponse
 * for search, hottest and play-record lists.
 */
package com.talbezo.karaoke.business.ugc.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.ugc.UgcService;
import com.talbezo.karaoke.business.videocategory.impls.VideoResponse;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.concurrent.Future;

public class UgcBusiness extends NetworkTaskExecutor implements UgcService {

	/**
	 * Typed as the interface, so getInstance callers see only UgcService methods; extra requests
	 * here, such as getPlayUrls, need a cast to UgcBusiness.
	 */
	private static UgcService instance = null;

	private UgcBusiness() {
	}

	public static UgcService getInstance() {
		if (instance == null) {
			// The outer null check avoids locking after creation; the inner one under the class
			// lock keeps two racing first callers from both constructing an instance.
			synchronized (UgcBusiness.class) {
				if (instance == null) {
					instance = new UgcBusiness();
				}
			}
		}
		return instance;
	}

	@Override
	public Future getUgcInfo(PlayUrlsParams params, ResultCallback<UgcGetInfoResponse> callback) {
		// Uses mvInfoUrl with the ApiFactory client; the same PlayUrlsParams type feeds
		// getPlayUrls, which goes to ugcUrl without a client argument.
		return doTask(callback, ApiUrls.mvInfoUrl, params,
				UgcGetInfoResponse.class, true, false,ApiFactory.getInstance().getHttpClient());
	}

	public Future getPlayUrls(PlayUrlsParams params, ResultCallback<UgcGetPlayUrlResponse> callback) {

		return doTask(callback, ApiUrls.ugcUrl, params,
				UgcGetPlayUrlResponse.class, true, false);
	}

	@Override
	public Future getMvList(MvListParams params, ResultCallback<UgcGetMvListResponse> callback) {

		return doTask(callback, ApiUrls.mvListUrl, params,
				UgcGetMvListResponse.class, true, false);
	}

	@Override
	public Future getRoyalBoxList(RoyalBoxListParams params,ResultCallback<UgcGetRoyalBoxListResponse> callback) {

		return doTask(callback, ApiUrls.giftListUrl, params,
				UgcGetRoyalBoxListResponse.class, true, false);
	}

	@Override
	public Future getGcwPlayRecordList(GcwPlayRecordListParams params,
			ResultCallback<VideoResponse> callback) {

		// Square-dance play-record lists come back as VideoResponse, unlike
		// getDanceMusicPlayRecordList, which takes the same params type but parses
		// UgcSearchSquareDanceListResponse.
		return doTask(callback, ApiUrls.vedioPlayLogUrl, params,
				VideoResponse.class, true, false);
	}

	public Future getHottestSquare(HottestSquareParams params, ResultCallback<UgcGetGcwListResponse> callback) {

		return doTask(callback, ApiUrls.hottestSquareDancesUrl, params,
				UgcGetGcwListResponse.class, true, false);
	}

	public Future getCommentList(CommentListParams params, ResultCallback<UgcGetCommentListResponse> callback) {

		return doTask(callback, ApiUrls.ugcCommentListUrl, params,
				UgcGetCommentListResponse.class, true, false,ApiFactory.getInstance().getHttpClient());
	}

	public Future getFlowerList(FlowerListParams params, ResultCallback<UgcGetFlowerListResponse> callback) {

		return doTask(callback, ApiUrls.flowerListUrl, params,
				UgcGetFlowerListResponse.class, true, false);
	}

	public Future sendFlower(SendFlowerParams params, ResultCallback<UgcSendFlowerResponse> callback) {

		return doTask(callback, ApiUrls.sendMvFlowerUrl, params,
				UgcSendFlowerResponse.class, true, false);
	}

	public Future sendUgcGift(SendUgcGiftParams params, ResultCallback<UgcSendGiftResponse> callback) {

		return doTask(callback, ApiUrls.sendGiftUrl, params,
				UgcSendGiftResponse.class, true, false);
	}

	public Future checkUpload(CheckUploadParams params, ResultCallback<UgcCheckUploadResponse> callback) {

		// checkUpload and commitUpload post to different endpoints and share no state here, so any
		// ordering between them is left to the caller.
		return doTask(callback, ApiUrls.checkUgcUrl, params,
				UgcCheckUploadResponse.class, true, false);
	}

	public Future commitUpload(CommitUploadParams params, ResultCallback<UgcCommitUploadResponse> callback) {

		return doTask(callback, ApiUrls.addUgcUrl, params,
				UgcCommitUploadResponse.class, true, false);
	}

	@Override
	public Future sendPlayLog(SendPlayLogParams params, ResultCallback<BaseHttpRespons> callback) {

		// Both play reports parse into a plain BaseHttpRespons, so only the base fields reach the
		// callback.
		return doTask(callback, ApiUrls.playLogUrl, params,
				BaseHttpRespons.class, true, false);
	}

	@Override
	public Future uploadPlayRecord(UploadPlayRecordParams params, ResultCallback<BaseHttpRespons> callback) {

		return doTask(callback, ApiUrls.batchInsertPlayLogsUrl, params,
				BaseHttpRespons.class, true, false);
	}

	public Future getMusicPlayRecordList(GcwPlayRecordListParams params, ResultCallback<MvLibCategoryRecordResponse> callback) {

		// The same GcwPlayRecordListParams feed three lookups here; music records parse as
		// MvLibCategoryRecordResponse, whose paseJson splits categories from songs.
		return doTask(callback, ApiUrls.ugcMyDownListUrl, params,
				MvLibCategoryRecordResponse.class, true, false);
	}

	public Future getDanceMusicPlayRecordList(GcwPlayRecordListParams params,
			ResultCallback<UgcSearchSquareDanceListResponse> callback) {

		return doTask(callback, ApiUrls.ugcMyDownListV2Url, params,
				UgcSearchSquareDanceListResponse.class, true, false);
	}

	public Future getSearchSongs(SearchSongsParams params,
			ResultCallback<UgcSearchSquareDanceListResponse> callback) {

		return doTask(callback, ApiUrls.searchUrl, params,
				UgcSearchSquareDanceListResponse.class, true, false);
	}

	public Future getVedioPlayUrl(VedioPlayUrlParams params,
			ResultCallback<SquareDancePlayResponse> callback) {

		// getVedioPlayUrl and getVedioPlayUrlNew both parse SquareDancePlayResponse but use
		// different endpoints, and only the new one passes the ApiFactory client.
		return doTask(callback, ApiUrls.vedioPlayUrl, params,
				SquareDancePlayResponse.class, true, false);
	}

	public Future getHottestDanceSongs(HottestSquareParams params,
			ResultCallback<UgcSearchSquareDanceListResponse> callback) {

		// getHottestDanceSongs and getHottestSquareDances take the same HottestSquareParams and
		// response class and differ only in endpoint; getHottestSquare uses that params type too
		// but parses UgcGetGcwListResponse.
		return doTask(callback, ApiUrls.hottestDanceSongsUrl, params,
				UgcSearchSquareDanceListResponse.class, true, false);
	}

	public Future getHottestSquareDances(HottestSquareParams params,
			ResultCallback<UgcSearchSquareDanceListResponse> callback) {

		return doTask(callback, ApiUrls.hottestSquareDancesAltUrl, params,
				UgcSearchSquareDanceListResponse.class, true, false);
	}

	public Future getVedioPlayUrlNew(VedioPlayUrlParams params,
			ResultCallback<SquareDancePlayResponse> callback) {

		return doTask(callback, ApiUrls.vedioPlayUrlNew, params,
				SquareDancePlayResponse.class, true, false,ApiFactory.getInstance().getHttpClient());
	}
}
