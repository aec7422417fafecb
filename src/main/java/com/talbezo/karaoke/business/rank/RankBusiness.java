/*
 * Declares the ranking requests. Each method takes a ResultCallback typed to its response and
 * returns a Future. The four default methods only forward to the abstract ones, so an
 * implementation needs to supply just getRankList, getUserList, getTopListInfo and getUgcList.
 */
package com.talbezo.karaoke.business.rank;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.rank.impls.RankCommenParams;
import com.talbezo.karaoke.business.rank.impls.RankGetRankListResponse;
import com.talbezo.karaoke.business.rank.impls.RankGetTopListInfoParams;
import com.talbezo.karaoke.business.rank.impls.RankGetTopListInfoResponse;
import com.talbezo.karaoke.business.rank.impls.RankGetUgcListResponse;
import com.talbezo.karaoke.business.rank.impls.RankGetUserListResponse;

import java.util.concurrent.Future;

public interface RankBusiness {

	/**
	 * This is the only request here that takes no parameters object.
	 */
	public Future getRankList(ResultCallback<RankGetRankListResponse> callback);

	/**
	 * getUserList and getUgcList take the same RankCommenParams type but deliver different
	 * response types.
	 */
	public Future getUserList(RankCommenParams params, ResultCallback<RankGetUserListResponse> callback);

	/**
	 * getTopListInfo is the only request using RankGetTopListInfoParams.
	 */
	public Future getTopListInfo(RankGetTopListInfoParams params, ResultCallback<RankGetTopListInfoResponse> callback);

	public Future getUgcList(RankCommenParams params, ResultCallback<RankGetUgcListResponse> callback);

	// The names below are the ones callers use; each is the same request as the method named.

	/** Same as getRankList. */
	public default Future requestRankList(ResultCallback<RankGetRankListResponse> callback) {
		return getRankList(callback);
	}

	/** Same as getUgcList. */
	public default Future requestUgcRank(RankCommenParams params, ResultCallback<RankGetUgcListResponse> callback) {
		return getUgcList(params, callback);
	}

	/** Same as getUgcList. */
	public default Future getUgcRankList(RankCommenParams params, ResultCallback<RankGetUgcListResponse> callback) {
		return getUgcList(params, callback);
	}

	/** Same as getUserList. */
	public default Future requestUserRank(RankCommenParams params, ResultCallback<RankGetUserListResponse> callback) {
		return getUserList(params, callback);
	}
}
