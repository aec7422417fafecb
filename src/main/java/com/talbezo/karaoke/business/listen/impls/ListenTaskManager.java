/*
 * Single shared entry point for the listen requests: each method pairs one URL constant from
 * ApiUrls.ListenUrls with a response class and hands both, with the caller's parameters and
 * callback, to the inherited doTask, returning its Future. Every method passes true and false as
 * the two flags, and all but getSongInfo also pass the shared ApiClient. The response classes used
 * are CategoryListResponse, LSSearchResponse, LSSongInfoResponse, ListenCatgoryResponse and
 * SongListResponse.
 */
package com.talbezo.karaoke.business.listen.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.mvlib.impls.CategoryParameter;
import com.talbezo.karaoke.business.mvlib.impls.VoiceSearchNewParameter;
import com.talbezo.karaoke.json3.ApiClient;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.concurrent.Future;

public class ListenTaskManager extends NetworkTaskExecutor {

    private static ListenTaskManager instance;
    /**
     * Fetched from ApiFactory once per ListenTaskManager, and the private constructor plus
     * getInstance keep that to one object, so requests share one client.
     */
    ApiClient httpClient = ApiFactory.getInstance().getHttpClient();

    private ListenTaskManager() {
    }

    public static ListenTaskManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops a second
        // thread that waited on the lock from building another one.
        if (instance == null) {
            synchronized (ListenTaskManager.class) {
                if (instance == null) {
                    instance = new ListenTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Accepts any TLBaseParamas; the reply is flattened from subCate and subMenu entries by
     * CategoryListResponse.
     */
    public Future getCategoryList(TLBaseParamas paramas, ResultCallback<CategoryListResponse> callback) {
        return doTask(callback, ApiUrls.ListenUrls.geDanCategoryListUrl, paramas, CategoryListResponse.class, true, false,httpClient);
    }

    /**
     * LSSearchResponse keeps only tabs whose categoryType is 1, 2 or 3.
     */
    public Future searchListen(LSSearchParams paramas, ResultCallback<LSSearchResponse> callback) {
        return doTask(callback, ApiUrls.ListenUrls.mergeUrl, paramas, LSSearchResponse.class, true, false,httpClient);
    }

    public Future getSongInfo(LSSongInfoParams paramas, ResultCallback<LSSongInfoResponse> callback) {
        // The only call that uses the doTask overload without httpClient.
        return doTask(callback, ApiUrls.ListenUrls.trackLinkUrl, paramas, LSSongInfoResponse.class, true, false);
    }

    public Future getListenCategory(ListenCatgoryListParam paramas, ResultCallback<ListenCatgoryResponse> callback) {
        return doTask(callback, ApiUrls.ListenUrls.geDanTrackListUrl, paramas, ListenCatgoryResponse.class, true, false,httpClient);
    }

    /**
     * Shares CategoryListResponse with getCategoryList under a different URL; a MenuListParameter
     * built with its one-argument constructor carries a null id and start 0.
     */
    public Future getMenuList(MenuListParameter paramas, ResultCallback<CategoryListResponse> callback) {

        return doTask(callback, ApiUrls.ListenUrls.radioListUrl, paramas, CategoryListResponse.class, true, false,httpClient);
    }


    /**
     * CategoryParameter comes from the mvlib package; the reply is read as ListenCatgoryResponse,
     * as in getListenCategory, getListenCategoryByParams and getListenCategoryPage.
     */
    public Future getCategoryByParam(CategoryParameter paramas, ResultCallback<ListenCatgoryResponse> callback) {
        return doTask(callback, ApiUrls.ListenUrls.albumListUrl, paramas, ListenCatgoryResponse.class, true, false,httpClient);
    }

    public Future voiceSearch(VoiceSearchNewParameter paramas, ResultCallback<SongListResponse> callback) {
        return doTask(callback, ApiUrls.ListenUrls.searchSongUrl, paramas, SongListResponse.class, true, false,httpClient);
    }

    public Future getListenCategoryByParams(TLBaseParamas paramas, ResultCallback<ListenCatgoryResponse> callback) {
        return doTask(callback, ApiUrls.ListenUrls.topListUrl, paramas, ListenCatgoryResponse.class, true, false,httpClient);
    }

    public Future getListenCategoryPage(ListenCatgoryListParam paramas, ResultCallback<ListenCatgoryResponse> callback) {
        return doTask(callback, ApiUrls.ListenUrls.radioListByCategoryUrl, paramas, ListenCatgoryResponse.class, true, false,httpClient);
    }

    /**
     * This and the next four methods differ only in URL constant; all take ListenCatgoryListParam,
     * whose length defaults to 60, and parse into SongListResponse.
     */
    public Future getSongListByMenu(ListenCatgoryListParam paramas, ResultCallback<SongListResponse> callback) {
        return doTask(callback, ApiUrls.ListenUrls.geDanSongListUrl, paramas, SongListResponse.class, true, false,httpClient);
    }

    public Future getSongListByCategory(ListenCatgoryListParam paramas, ResultCallback<SongListResponse> callback) {
        return doTask(callback, ApiUrls.ListenUrls.albumSongListUrl, paramas, SongListResponse.class, true, false,httpClient);
    }

    public Future getSongListByTag(ListenCatgoryListParam paramas, ResultCallback<SongListResponse> callback) {
        return doTask(callback, ApiUrls.ListenUrls.artistSongListUrl, paramas, SongListResponse.class, true, false,httpClient);
    }

    public Future getSongListByRank(ListenCatgoryListParam paramas, ResultCallback<SongListResponse> callback) {
        return doTask(callback, ApiUrls.ListenUrls.topSongListUrl, paramas, SongListResponse.class, true, false,httpClient);
    }

    public Future getSongListByArtist(ListenCatgoryListParam paramas, ResultCallback<SongListResponse> callback) {
        return doTask(callback, ApiUrls.ListenUrls.radioSongListUrl, paramas, SongListResponse.class, true, false,httpClient);
    }
}
