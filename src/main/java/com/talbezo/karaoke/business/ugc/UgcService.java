/*
 * Declares six asynchronous user-content requests: MV info, MV lists, royal box gift lists,
 * square-dance play-record lists, and two play-report uploads. Every method takes a parameter
 * object and a callback typed to its response class, and returns a Future.
 */
package com.talbezo.karaoke.business.ugc;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.ugc.impls.GcwPlayRecordListParams;
import com.talbezo.karaoke.business.ugc.impls.MvListParams;
import com.talbezo.karaoke.business.ugc.impls.PlayUrlsParams;
import com.talbezo.karaoke.business.ugc.impls.RoyalBoxListParams;
import com.talbezo.karaoke.business.ugc.impls.SendPlayLogParams;
import com.talbezo.karaoke.business.ugc.impls.UgcGetInfoResponse;
import com.talbezo.karaoke.business.ugc.impls.UgcGetMvListResponse;
import com.talbezo.karaoke.business.ugc.impls.UgcGetRoyalBoxListResponse;
import com.talbezo.karaoke.business.ugc.impls.UploadPlayRecordParams;
import com.talbezo.karaoke.business.videocategory.impls.VideoResponse;

import java.util.concurrent.Future;

/**
 * UgcBusiness implements these, but its other public request methods are outside this interface,
 * so callers holding only a UgcService must cast to reach them.
 */
public interface UgcService {

	/**
	 * 获取UGC信息
	 */
	public Future getUgcInfo(PlayUrlsParams params,
			ResultCallback<UgcGetInfoResponse> callback);

	/**
	 * 获取MV列表
	 */
	public Future getMvList(MvListParams params,
			ResultCallback<UgcGetMvListResponse> callback);

	/**
	 * UGC皇家宝箱
	 */
	public Future getRoyalBoxList(RoyalBoxListParams params,
			ResultCallback<UgcGetRoyalBoxListResponse> callback);

	/**
	 * 广场舞播放记录列表
	 */
	public Future getGcwPlayRecordList(GcwPlayRecordListParams params,
			ResultCallback<VideoResponse> callback);

	/**
	 * 上报播放
	 */
	public Future sendPlayLog(SendPlayLogParams params,
			ResultCallback<BaseHttpRespons> callback);

	/**
	 * 上报播放记录
	 */
	public Future uploadPlayRecord(UploadPlayRecordParams params,
			ResultCallback<BaseHttpRespons> callback);

}
