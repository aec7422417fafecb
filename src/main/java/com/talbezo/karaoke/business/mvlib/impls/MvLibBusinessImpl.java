/*
 * A lazily created singleton that turns each music-video library request into an asynchronous
 * network task. Each public method picks an endpoint from ApiUrls. It hands that URL, the caller's
 * parameter object, the expected response class and the callback to the inherited doTask, then
 * returns the Future it yields. Some calls pass an explicit ApiClient, either the one cached in
 * httpClient or one fetched from ApiFactory on that call. The others use the shorter doTask
 * overload. Every call passes the same two flags, true then false.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.mvlib.MvLibService;
import com.talbezo.karaoke.json3.ApiClient;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.concurrent.Future;

public class MvLibBusinessImpl extends NetworkTaskExecutor implements MvLibService {
	/**
	 * Declared volatile so that the double-checked locking in getInstance publishes a fully built
	 * instance to other threads.
	 */
	private static volatile MvLibService instance;

	/**
	 * The first null check skips the lock once the instance exists. The second check, inside the
	 * lock, stops two threads racing on the first call from each creating an instance.
	 */
	public static MvLibService getInstance() {
		if (instance == null) {
			synchronized (MvLibBusinessImpl.class) {
				if (instance == null) {
					instance = new MvLibBusinessImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the service.
	 */
	private MvLibBusinessImpl() {
	}

    /**
     * Set once when the singleton is constructed. getPlayUrl and getSongUrl reuse it, while
     * getCategory, getSearchHotKeys and getTopChorus ask ApiFactory again on every call.
     */
    ApiClient httpClient =ApiFactory.getInstance().getHttpClient();

    @Override
	public Future getCategory(CategoryParameter parameter, ResultCallback<MvLibCategoryResponse> result) {
		return doTask(result, ApiUrls.ContentUrls.categoryUrl, parameter, MvLibCategoryResponse.class, true, false,ApiFactory.getInstance().getHttpClient());
	}
    // 获取歌曲的下载和播放地址
    @Override
    public Future getPlayUrl(GetPlayUrlParams getPlayUrlParams, ResultCallback<GetPlayUrlResponse> result) {
        return doTask(result, ApiUrls.ContentUrls.songPlayUrl, getPlayUrlParams, GetPlayUrlResponse.class, true, false,httpClient);
    }

    @Override
    public Future getSongList(GetSongListParams getSongListParams, ResultCallback<GetSongListResponse> result) {
        return doTask(result, ApiUrls.ContentUrls.songListUrl, getSongListParams, GetSongListResponse.class, true, false);
    }

    @Override
    public Future getSearchHotKeys(ResultCallback<MvLibSearchHotKeyResponse> result) {
        // This request takes no input, so the parameter is null.
        return doTask(result, ApiUrls.hotKeyWordUrl, null, MvLibSearchHotKeyResponse.class, true, false,ApiFactory.getInstance().getHttpClient());
    }

    @Override
    public Future searchByVoice(VoiceSearchNewParameter searchParameter, ResultCallback<GetSongListResponse> result) {
        return doTask(result,ApiUrls.ContentUrls.listSongsUrl, searchParameter, GetSongListResponse.class, true, false);
    }


    @Override
    public Future getSongUrl(SongUrlParams parameter, ResultCallback<SongUrlRespons> result) {
        return doTask(result, ApiUrls.ContentUrls.songUrlTv, parameter, SongUrlRespons.class, true, false,httpClient);
    }


    @Override
    public Future getMvDownloadUrl(MvDownloadUrlParams parameter, ResultCallback<MvDownloadUrlResponse> result) {
        // Chorus downloads go to their own endpoint, and all others share getSongUrl's URL. The
        // parameter must not be null, because isChorus is read before the task starts.
        String url = ApiUrls.ContentUrls.songUrlTv;
        if (parameter.isChorus()) {
            url = ApiUrls.chorusSongUrl;
        }

        return doTask(result, url, parameter, MvDownloadUrlResponse.class, true, false);
    }

    @Override
    public Future searchHotSongs(SearchHotSongsParameter parameter, ResultCallback<GetSongListResponse> result) {
        return doTask(result, ApiUrls.ContentUrls.hotSongsUrl, parameter , GetSongListResponse.class, true, false);
    }


    @Override
    public Future logMvDownloadQuality(MvDownloadQualityLogParameter parameter, ResultCallback<BaseHttpRespons> result) {
        return doTask(result,ApiUrls.downloadLogUrl,parameter,BaseHttpRespons.class,true,false);
    }

    @Override
    public Future getTopChorus(TopChorusParameter parameter, ResultCallback<MvLibChorusResponse> result) {
        return doTask(result, ApiUrls.chorusUrl,parameter,MvLibChorusResponse.class,true,false,ApiFactory.getInstance().getHttpClient());
    }

    @Override
    public Future deletePlayRecord(PlayRecordDeletedParameter parameter, ResultCallback<BaseHttpRespons> result) {
        return doTask(result,ApiUrls.deletePlayLogUrl,parameter,BaseHttpRespons.class,true,false);
    }
}
