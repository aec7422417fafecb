/*
 * Builds JSON request bodies for a music-video library service and turns each reply into a typed
 * result. Every public call first runs setupRequest, which passes the tag and callback to
 * BaseRequest.execute and records a RequestType. It then fills a JsonAccessorImpl and posts it
 * with sendRequest to a URL from ApiUrls. When the reply arrives, parseResponse reads the stored
 * requestType to pick the result class and hands the parsed object to setListener. Because
 * requestType is a single field, a second call on the same instance before the first reply arrives
 * changes how that reply is parsed.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.transport.BaseRequest;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.DanceAlbumList;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibApi;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibPlaylist;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibSongDetail;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibSongListPage;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibSongPage;
import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.ralnenix.logging.Logger;

public class MvLibRequester extends BaseRequest implements MvLibApi {

    public MvLibRequester(Context context) {
        super(context);
    }

    /**
     * Written by setupRequest at the start of each call and read by parseResponse when the reply
     * comes back.
     */
    RequestType requestType;

    /**
     * Used only by queryMvs when catId is 0; setDefaultId changes it for later calls.
     */
    int defaultId = -10;

    private enum RequestType {
        category, search, hotkey, chorus, searchChorus, filterCategory, songInfo, songUrl,
        insertUserSong, selectUserSongList, deleteUserSong, batchInsertUserSong, danceAlbum, createDanceAlbum,
        danceAlbumList, updateAlbum, addToAlbum, voiceSearch, deleteAlbum, deleteAlbumSong, batchInsertAlbumSong,
        getCategoryCp, searchAllSongCp, getPlaySongHistoryLogCp, playSongHistoryLogCp
    }

    /**
     * Runs before the body is built and sent, so requestType already matches the request when its
     * reply is parsed.
     */
    private void setupRequest(Object tag, TypedCallback<?> callback, RequestType rtype) {
        super.execute(tag, callback);
        requestType = rtype;
    }

    public void setDefaultId(int id) {
        defaultId = id;
    }

    @Override
    public void loadCategoryCp(int categoryType, int id, int start, int length, TypedCallback<CategoryCpResult> callback, Object tag) {
        setupRequest(tag, callback, RequestType.getCategoryCp);

        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("parentId", id);
        sendRequest(ApiUrls.ContentUrls.recommendContentUrl, ja);
    }

    /**
     * catId selects the endpoint: 0 loads the main category with defaultId and no paging fields,
     * -1 is sent as id 0, and any other value is sent unchanged. For example, catId -1 posts id 0
     * to categoryUrl, while catId 0 posts id -10 to mainCategoryUrl. Either reply is parsed as
     * MvLibCategoryResult.
     */
    public void queryMvs(int catId, int start, int length, int isPage, TypedCallback<MvLibCategoryPage> callback, Object tag) {
        setupRequest(tag, callback, RequestType.category);
        if (catId != 0) {
            JsonAccessorImpl ja = new JsonAccessorImpl();
            if (catId == -1) {
                ja.putInt("id", 0);
            } else {
                ja.putInt("id", catId);
            }

            ja.putInt("sort", 0);
            ja.putInt("start", start);
            ja.putInt("length", length);
            ja.putInt("isPage", isPage);
            sendRequest(ApiUrls.ContentUrls.categoryUrl, ja);
        } else {
            // no category given: load the main category with the default id
            JsonAccessorImpl ja = new JsonAccessorImpl();
            ja.putInt("id", defaultId);
            sendRequest(ApiUrls.mainCategoryUrl, ja);
        }
    }

    @Override
    protected void parseResponse(JsonAccessor ja) {
        // With no callback registered, the reply is dropped without being parsed.
        if (callback == null) {
            return;
        }

        // Each branch creates the result class for the stored request type and fills it from the
        // same reply JSON.
        ItemInfo response = null;
        if (requestType == RequestType.category) {
            response = new MvLibCategoryResult();
            response.parseJson(ja);
        } else if (requestType == RequestType.search) {
            response = new MvLibSongListResponse();
            response.parseJson(ja);
        } else if (requestType == RequestType.hotkey) {
            response = new MvLibListResponse();
            response.parseJson(ja);
        } else if (requestType == RequestType.chorus) {
            response = new MvLibSongListResult();
            response.parseJson(ja);
        } else if (requestType == RequestType.searchChorus) {
            response = new MvLibSearchChorusResult();
            response.parseJson(ja);
        } else if (requestType == RequestType.filterCategory) {
            response = new MvLibCategoryResult();
            ((MvLibCategoryResult) response).setChildType(1);
            response.parseJson(ja);
        } else if (requestType == RequestType.songInfo) {
            response = new MvLibSongDetailResponse();
            response.parseJson(ja);
        } else if (requestType == RequestType.songUrl) {
            // the song URL result is handed on as raw JSON
            postResult((Object) ja);
            return;
        } else if (requestType == RequestType.selectUserSongList) {// 获取用户收藏列表
            // With childType left at 0, the entries are read as songs unless the reply sets
            // childType to 1.
            response = new MvLibCategoryResult();
            response.parseJson(ja);
        } else if (requestType == RequestType.deleteUserSong) {
            response = new BaseResponse();
            response.parseJson(ja);
        } else if (requestType == RequestType.batchInsertUserSong) {
            response = new BaseResponse();
            response.parseJson(ja);
        } else if (requestType == RequestType.danceAlbum) {
            response = new DanceAlbumListResult();
            response.parseJson(ja);
        } else if (requestType == RequestType.createDanceAlbum) {
            response = new AlbumDetailResult();
            response.parseJson(ja);
        } else if (requestType == RequestType.danceAlbumList) {
            response = new AlbumDetailResult();
            response.parseJson(ja);
        } else if (requestType == RequestType.updateAlbum) {
            response = new BaseResponse();
            response.parseJson(ja);
        } else if (requestType == RequestType.addToAlbum) {
            response = new BaseResponse();
            response.parseJson(ja);
        } else if (requestType == RequestType.voiceSearch) {
            response = new MvLibVoiceSearchResponse();
            response.parseJson(ja);

        } else if (requestType == RequestType.voiceSearch) {
            response = new MvLibVoiceSearchResponse();
            response.parseJson(ja);
        } else if (requestType == RequestType.deleteAlbum) {
            response = new BaseResponse();
            response.parseJson(ja);
        } else if (requestType == RequestType.deleteAlbumSong) {
            response = new BaseResponse();
            response.parseJson(ja);
        } else if (requestType == RequestType.batchInsertAlbumSong) {
            response = new BaseResponse();
            response.parseJson(ja);
        } else if (requestType == RequestType.danceAlbum) {
            response = new DanceAlbumListResult();
            response.parseJson(ja);
        } else if (requestType == RequestType.insertUserSong) {
            response = new MvLibIdResult();
            response.parseJson(ja);
        } else if (requestType == RequestType.getCategoryCp) {
            response = new CategoryCpResult();
            response.parseJson(ja);
        } else if (requestType == RequestType.searchAllSongCp) {
            response = new MvLibSongPageResponse();
            response.parseJson(ja);
        } else if (requestType == RequestType.getPlaySongHistoryLogCp) {
            response = new MvLibSongListResponse();
            response.parseJson(ja);
        } else if (requestType == RequestType.playSongHistoryLogCp) {
            response = new BaseResponse();
            response.parseJson(ja);
        }
        // Receives null only if no branch matched the stored type.
        setListener(response);
    }

    /**
     * Cancels the request in flight, if any; its callback then hears nothing more.
     */
    @Override
    public void release() {
        onComplete();
    }

    @Override
    public void searchMvLib(String keyWord, int type, int start, int length, TypedCallback<MvLibVoiceSearchResponse> callback, Object tag) {
        setupRequest(tag, callback, RequestType.voiceSearch);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putObject("keyWord", keyWord);
        ja.putInt("start", start);
        ja.putInt("length", length);
        ja.putInt("type", type);
        sendRequest(ApiUrls.ContentUrls.searchUrl, ja);
    }


    @Override
    public void loadItemDetail(String name, TypedCallback<ItemInfo> callback, Object tag) {
        setupRequest(tag, callback, RequestType.createDanceAlbum);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putObject("name", name);
        sendRequest(ApiUrls.ContentUrls.insertAlbumUrl, ja);
    }

    @Override
    public void loadTopicItem(int id, TypedCallback<ItemInfo> callback, Object tag) {
        setupRequest(tag, callback, RequestType.deleteUserSong);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("id", id);
        sendRequest(ApiUrls.ContentUrls.deleteUserSongUrl, ja);
    }

    @Override
    public void loadBanners(int songId, int albumId, TypedCallback<BaseResponse> callback, Object tag) {
        setupRequest(tag, callback, RequestType.addToAlbum);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("songId", songId);
        ja.putInt("albumId", albumId);
        sendRequest(ApiUrls.ContentUrls.insertAlbumSongUrl, ja);
    }

    @Override
    public void loadBanner(int id, TypedCallback<BaseResponse> callback, Object tag) {
        setupRequest(tag, callback, RequestType.deleteAlbum);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("id", id);
        sendRequest(ApiUrls.ContentUrls.deleteAlbumUrl, ja);
    }

    @Override
    public void loadHotKeywords(int songId, TypedCallback<BaseResponse> callback, Object tag) {
        setupRequest(tag, callback, RequestType.deleteAlbumSong);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("id", songId);
        sendRequest(ApiUrls.ContentUrls.deleteAlbumSongUrl, ja);
    }

    @Override
    public void loadSongsFiltered(int id, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object tag) {
        setupRequest(tag, callback, RequestType.category);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("id", id);
        ja.putInt("sort", 0);
        ja.putInt("start", start);
        ja.putInt("length", length);
        ja.putInt("isPage", 1);
        sendRequest(ApiUrls.ContentUrls.categoryUrl, ja);
        // Logs the endpoint path together with the body that was sent.
        Logger.log("/tian/content/getCategory.action" + ja);
    }


    @Override
    public void loadAlbums(int pageNumber, int pageSize, TypedCallback<MvLibCategoryPage> callback, Object tag) {
        setupRequest(tag, callback, RequestType.selectUserSongList);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("page", pageNumber);
        ja.putInt("pageSize", pageSize);
        sendRequest(ApiUrls.ContentUrls.selectUserSongListUrl, ja);
    }

    @Override
    public void loadCategories(int id, int start, int length, TypedCallback<AlbumDetailResult> callback, Object tag) {
        setupRequest(tag, callback, RequestType.danceAlbumList);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("id", id);
        ja.putInt("start", start);
        ja.putInt("length", length);
        sendRequest(ApiUrls.ContentUrls.selectAlbumSongListUrl, ja);
    }

    @Override
    public void loadDanceAlbums(int start, int length, TypedCallback<DanceAlbumList> callback, Object tag) {
        setupRequest(tag, callback, RequestType.danceAlbum);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("start", start);
        ja.putInt("length", length);
        sendRequest(ApiUrls.ContentUrls.selectAlbumListUrl, ja);
    }

    @Override
    public void loadMvDetail(int songId, TypedCallback<MvLibIdResult> callback, Object tag) {
        setupRequest(tag, callback, RequestType.insertUserSong);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("songId", songId);
        sendRequest(ApiUrls.ContentUrls.insertUserSongUrl, ja);
    }

    @Override
    public void updateAlbum(int id, String name, TypedCallback<BaseResponse> callback, Object tag) {
        setupRequest(tag, callback, RequestType.updateAlbum);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("id", id);
        ja.putObject("name", name);
        sendRequest(ApiUrls.ContentUrls.updateAlbumUrl, ja);
    }

    @Override
    public void batchInsertAlbumSong(String songIds, int id, TypedCallback<BaseResponse> callback, Object tag) {
        setupRequest(tag, callback, RequestType.batchInsertAlbumSong);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        // songIds is passed through as one string; its format is up to the caller.
        ja.putObject("songIds", songIds);
        ja.putInt("id", id);
        sendRequest(ApiUrls.ContentUrls.batchInsertAlbumSongUrl, ja);
    }

    @Override
    public void batchInsertUserSong(String songIds, TypedCallback<ItemInfo> callback, Object tag) {
        setupRequest(tag, callback, RequestType.batchInsertUserSong);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putObject("songIds", songIds);
        sendRequest(ApiUrls.ContentUrls.batchInsertUserSongUrl, ja);
    }

    @Override
    public void loadSongsByCategory(int catId, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object tag) {
        queryMvs(catId, start, length, 1, callback, tag);
    }

    @Override
    public void loadSongUrl(int songId, TypedCallback<JsonAccessor> callback) {
        setupRequest("", callback, RequestType.songUrl);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("id", songId);
        sendRequest(ApiUrls.ContentUrls.songShelfStateUrl, ja);
    }

    @Override
    public void loadSongsPage(int start, int length, TypedCallback<MvLibSongPage> callback, Object tag) {
        setupRequest(tag, callback, RequestType.chorus);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        // sex and sort are fixed at 0.
        ja.putInt("start", start);
        ja.putInt("length", length);
        ja.putInt("sex", 0);
        ja.putInt("sort", 0);
        ja.putInt("timeLimit", 1);
        sendRequest(ApiUrls.chorusUrl, ja);
    }

    @Override
    public void loadCategoryInfo(int catId, TypedCallback<MvLibCategoryPage> callback, Object tag) {
        queryMvs(catId, 0, 0, 0, callback, tag);
    }

    @Override
    public void loadRankList(int start, int length, TypedCallback<MvLibSongPage> callback, Object tag) {
        setupRequest(tag, callback, RequestType.chorus);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("start", start);
        ja.putInt("length", length);
        ja.putInt("sex", 0);
        ja.putInt("sort", 0);
        sendRequest(ApiUrls.friendsChorusUrl, ja);
    }

    @Override
    public void searchChorus(String keyword, int start, int length, TypedCallback<MvLibPlaylist> callback, Object tag) {
        setupRequest(tag, callback, RequestType.searchChorus);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putObject("keyWord", keyword);
        ja.putInt("start", start);
        ja.putInt("length", length);
        sendRequest(ApiUrls.searchChorusUrl, ja);
    }

    @Override
    public void searchSongs(int categoryId, String keyword, TypedCallback<MvLibCategoryPage> callback, Object tag) {
        setupRequest(tag, callback, RequestType.filterCategory);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putInt("parentId", categoryId);
        ja.putObject("key", keyword);
        sendRequest(ApiUrls.ContentUrls.filterCategoryUrl, ja);
    }

    @Override
    public void loadSongDetail(int songId, TypedCallback<MvLibSongDetail> callback, Object tag) {
        setupRequest(tag, callback, RequestType.songInfo);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putObject("songIds", "[" + songId + "]");
        sendRequest(ApiUrls.ContentUrls.songsInfoUrl, ja);
    }

    @Override
    public void searchSongPage(String keyword, int start, int length, TypedCallback<MvLibSongListPage> callback, Object tag) {
        searchSongPageSorted(keyword, start, length, callback, tag, 11);
    }

    @Override
    public void searchSongPageSorted(String keyword, int start, int length, TypedCallback<MvLibSongListPage> callback, Object tag, int ordered) {
        setupRequest(tag, callback, RequestType.search);
        JsonAccessorImpl ja = new JsonAccessorImpl();
        ja.putObject("keyWord", keyword);
        ja.putInt("start", start);
        ja.putInt("length", length);
        ja.putInt("type", ordered);
        sendRequest(ApiUrls.ContentUrls.searchSongUrl, ja);
    }

}
