/*
 * Declares the asynchronous calls of the song and MV library. Each method takes a request object
 * from the impls package, except getSearchHotKeys, which takes none. Each also takes a
 * ResultCallback typed to the response class the reply is parsed into, and returns an untyped
 * Future. Several calls share a response type, so one callback implementation can serve
 * getSongList, searchHotSongs and searchByVoice.
 */
package com.talbezo.karaoke.business.mvlib;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.mvlib.impls.CategoryParameter;
import com.talbezo.karaoke.business.mvlib.impls.GetPlayUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.GetPlayUrlResponse;
import com.talbezo.karaoke.business.mvlib.impls.GetSongListParams;
import com.talbezo.karaoke.business.mvlib.impls.GetSongListResponse;
import com.talbezo.karaoke.business.mvlib.impls.MvDownloadQualityLogParameter;
import com.talbezo.karaoke.business.mvlib.impls.MvDownloadUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.MvDownloadUrlResponse;
import com.talbezo.karaoke.business.mvlib.impls.MvLibCategoryResponse;
import com.talbezo.karaoke.business.mvlib.impls.MvLibChorusResponse;
import com.talbezo.karaoke.business.mvlib.impls.MvLibSearchHotKeyResponse;
import com.talbezo.karaoke.business.mvlib.impls.PlayRecordDeletedParameter;
import com.talbezo.karaoke.business.mvlib.impls.SearchHotSongsParameter;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlRespons;
import com.talbezo.karaoke.business.mvlib.impls.TopChorusParameter;
import com.talbezo.karaoke.business.mvlib.impls.VoiceSearchNewParameter;

import java.util.concurrent.Future;

public interface MvLibService {

    /**
     * 查询
     */
    Future getSearchHotKeys(ResultCallback<MvLibSearchHotKeyResponse> callback);

    /**
     * 查询
     */
    Future getCategory(CategoryParameter parameter, ResultCallback<MvLibCategoryResponse> callback);

    /**
     * GetPlayUrlParams carries id, fromId, playType and type. The reply lands in
     * GetPlayUrlResponse, which holds either a single playUrl or a playUrls list, depending on how
     * many URLs come back.
     */
    Future getPlayUrl(GetPlayUrlParams params, ResultCallback<GetPlayUrlResponse> callback);

    Future getSongList(GetSongListParams params, ResultCallback<GetSongListResponse> resultCallback);

    /**
     * This call and deletePlayRecord both reply with plain BaseHttpRespons, so their callbacks get
     * no call-specific data beyond what that class holds.
     */
    Future logMvDownloadQuality(MvDownloadQualityLogParameter params, ResultCallback<BaseHttpRespons> resultCallback);

    Future getMvDownloadUrl(MvDownloadUrlParams params, ResultCallback<MvDownloadUrlResponse> resultCallback);

    Future deletePlayRecord(PlayRecordDeletedParameter params, ResultCallback<BaseHttpRespons> resultCallback);

    Future searchHotSongs(SearchHotSongsParameter params, ResultCallback<GetSongListResponse> resultCallback);

    Future getSongUrl(SongUrlParams params, ResultCallback<SongUrlRespons> resultCallback);

    Future getTopChorus(TopChorusParameter params, ResultCallback<MvLibChorusResponse> resultCallback);

    // 语音搜索接口
    Future searchByVoice(VoiceSearchNewParameter params, ResultCallback<GetSongListResponse> resultCallback);

}
