package com.ralnenix.karaoke.interfaces.mvlib;

import com.ralnenix.karaoke.interfaces.callback.CompletionListener;
import com.ralnenix.karaoke.impls.business.mvlib.AlbumDetailResult;
import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.karaoke.impls.business.mvlib.MvLibIdResult;
import com.ralnenix.karaoke.impls.business.mvlib.MvLibVoiceSearchResponse;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.talbezo.karaoke.json.JsonAccessor;

/**
 * Most loaders take a trailing requester or request object after the callback, and every result
 * arrives through a TypedCallback.
 */
public interface MvLibApi extends CompletionListener {

	/**
	 * Delivers a plain ItemInfo rather than a specialised page type, as loadItemDetail and
	 * loadTopicItem do.
	 */
	public void batchInsertUserSong(String songIds, TypedCallback<ItemInfo> callback, Object requester);

	/**
	 * This is the only loader here without a requester argument. It delivers the raw JsonAccessor
	 * instead of a parsed page.
	 */
	public void loadSongUrl(int songId, TypedCallback<JsonAccessor> callback);

	/* 加载排行版信息 */
	public void loadRankList(int start, int length, TypedCallback<MvLibSongPage> callback, Object requester);

	public void loadSongDetail(int songId, TypedCallback<MvLibSongDetail> callback, Object requester);

	public void searchChorus(String keyword, int start, int length, TypedCallback<MvLibPlaylist> callback, Object requester);

	/* 加载推荐素材信息 */
	public void batchInsertAlbumSong(String songIds, int id, TypedCallback<BaseResponse> callback, Object requester);

	public void loadItemDetail(String name, TypedCallback<ItemInfo> callback, Object requester);

	/* 加载所有标签的专辑列表 */
	public void loadAlbums(int pageNumber, int pageSize, TypedCallback<MvLibCategoryPage> callback, Object requester);

	public void loadSongsByCategory(int catId, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object requester);

	/* 加载所有分类 */
	public void loadCategories(int id, int start, int length, TypedCallback<AlbumDetailResult> callback, Object requester);

	public void loadCategoryCp(int categoryType, int id, int start, int length, TypedCallback<CategoryCpResult> callback, Object requester);

	public void loadTopicItem(int id, TypedCallback<ItemInfo> callback, Object requester);

	public void loadBanners(int songId, int albumId, TypedCallback<BaseResponse> callback, Object request);

	public void loadHotKeywords(int songId, TypedCallback<BaseResponse> callback, Object request);

	public void searchMvLib(String keyword, int type, int start, int length, TypedCallback<MvLibVoiceSearchResponse> callback, Object requester);

	public void updateAlbum(int id, String name, TypedCallback<BaseResponse> callback, Object request);
	public void searchSongs(int categoryId, String keyword, TypedCallback<MvLibCategoryPage> callback, Object request);
	public void searchSongPage(String keyword, int start, int length, TypedCallback<MvLibSongListPage> callback, Object request);
	/**
	 * sortOrder here comes last, after the request object. Keep the argument order in mind when
	 * calling it.
	 */
	public void searchSongPageSorted(String keyword, int start, int length, TypedCallback<MvLibSongListPage> callback, Object request, int sortOrder);
	public void loadCategoryInfo(int catId, TypedCallback<MvLibCategoryPage> callback, Object request);
	public void loadDanceAlbums(int start, int length, TypedCallback<DanceAlbumList> callback, Object request);
	public void loadMvDetail(int songId, TypedCallback<MvLibIdResult> callback, Object request);

	public void loadSongsFiltered(int id, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object request);

	public void loadBanner(int id, TypedCallback<BaseResponse> callback, Object request);

	public void loadSongsPage(int start, int length, TypedCallback<MvLibSongPage> callback, Object request);

	/**
	 * Part of the same interface as the loaders, so implementations must provide it too.
	 */
	public void release();

	// The names below are the ones callers use; each is the same request as the method named.

	/** Same as loadSongsByCategory. */
	default void loadCategoryPage(int categoryId, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object request) {
		loadSongsByCategory(categoryId, start, length, callback, request);
	}

	/** Same as loadSongsByCategory. */
	default void getCategoryPage(int categoryId, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object request) {
		loadSongsByCategory(categoryId, start, length, callback, request);
	}

	/** Same as loadSongsByCategory. */
	default void requestFreeSongs(int categoryId, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object request) {
		loadSongsByCategory(categoryId, start, length, callback, request);
	}

	/** Same as loadSongsByCategory. */
	default void loadSongs(int categoryId, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object request) {
		loadSongsByCategory(categoryId, start, length, callback, request);
	}

	/** Same as loadSongsByCategory. */
	default void requestCategorySongs(int categoryId, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object request) {
		loadSongsByCategory(categoryId, start, length, callback, request);
	}

	/** Same as loadSongsByCategory. */
	default void loadRelated(int categoryId, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object request) {
		loadSongsByCategory(categoryId, start, length, callback, request);
	}

	/** Same as loadSongsByCategory. */
	default void getSingers(int categoryId, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object request) {
		loadSongsByCategory(categoryId, start, length, callback, request);
	}

	/** Same as loadSongsByCategory. */
	default void request(int categoryId, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object request) {
		loadSongsByCategory(categoryId, start, length, callback, request);
	}

	/** Same as searchSongPageSorted. */
	default void request(String keyword, int start, int length, TypedCallback<MvLibSongListPage> callback, Object request, int sortOrder) {
		searchSongPageSorted(keyword, start, length, callback, request, sortOrder);
	}

	/** Same as searchSongPage. */
	default void requestKeywordSongs(String keyword, int start, int length, TypedCallback<MvLibSongListPage> callback, Object request) {
		searchSongPage(keyword, start, length, callback, request);
	}

	/** Same as loadCategories (the songs of one dance album). */
	default void getAlbumSongs(int albumId, int start, int length, TypedCallback<AlbumDetailResult> callback, Object request) {
		loadCategories(albumId, start, length, callback, request);
	}

	/** Same as loadCategories (the songs of one dance album). */
	default void getAlbumDetail(int albumId, int start, int length, TypedCallback<AlbumDetailResult> callback, Object request) {
		loadCategories(albumId, start, length, callback, request);
	}

	/** Same as loadAlbums (the user's saved songs). */
	default void getUserSongs(int page, int pageSize, TypedCallback<MvLibCategoryPage> callback, Object request) {
		loadAlbums(page, pageSize, callback, request);
	}

	/** Same as searchSongs (filtered category). */
	default void loadTopicPage(int categoryId, String key, TypedCallback<MvLibCategoryPage> callback, Object request) {
		searchSongs(categoryId, key, callback, request);
	}

	/** Same as searchSongs (filtered category). */
	default void querySingers(int categoryId, String key, TypedCallback<MvLibCategoryPage> callback, Object request) {
		searchSongs(categoryId, key, callback, request);
	}

	/** Same as loadBanners (insert a song into an album). */
	default void addSongToDanceAlbum(int songId, int albumId, TypedCallback<BaseResponse> callback, Object request) {
		loadBanners(songId, albumId, callback, request);
	}

	/** Same as loadItemDetail (insert an album). */
	default void createDanceAlbum(String name, TypedCallback<ItemInfo> callback, Object request) {
		loadItemDetail(name, callback, request);
	}

	/** Same as loadDanceAlbums. */
	default void getDanceAlbums(int start, int length, TypedCallback<DanceAlbumList> callback, Object request) {
		loadDanceAlbums(start, length, callback, request);
	}

	/** Same as loadBanner (delete an album). */
	default void deleteDanceAlbum(int albumId, TypedCallback<BaseResponse> callback, Object request) {
		loadBanner(albumId, callback, request);
	}

	/** Same as updateAlbum. */
	default void renameDanceAlbum(int albumId, String name, TypedCallback<BaseResponse> callback, Object request) {
		updateAlbum(albumId, name, callback, request);
	}

	/** Same as loadHotKeywords (delete a song from an album). */
	default void deleteAlbumSong(int songId, TypedCallback<BaseResponse> callback, Object request) {
		loadHotKeywords(songId, callback, request);
	}

	/** Same as batchInsertAlbumSong. */
	default void saveAlbumSongOrder(String songIds, int albumId, TypedCallback<BaseResponse> callback, Object request) {
		batchInsertAlbumSong(songIds, albumId, callback, request);
	}

	/** Same as batchInsertUserSong. */
	default void uploadUserSongs(String songIds, TypedCallback<ItemInfo> callback, Object request) {
		batchInsertUserSong(songIds, callback, request);
	}

	/** Same as loadSongUrl (the song's shelf state). */
	default void getSongDetail(int songId, TypedCallback<JsonAccessor> callback) {
		loadSongUrl(songId, callback);
	}

	/** Same as loadSongDetail. */
	default void getSongDetail(int songId, TypedCallback<MvLibSongDetail> callback, Object request) {
		loadSongDetail(songId, callback, request);
	}

	/** Same as loadSongDetail. */
	default void fetchSongDetail(int songId, TypedCallback<MvLibSongDetail> callback, Object request) {
		loadSongDetail(songId, callback, request);
	}

	/** Same as loadCategoryInfo. */
	default void fetchCategories(int categoryId, TypedCallback<MvLibCategoryPage> callback, Object request) {
		loadCategoryInfo(categoryId, callback, request);
	}

	/** Same as loadRankList (friends' chorus songs). */
	default void requestSongs(int start, int length, TypedCallback<MvLibSongPage> callback, Object request) {
		loadRankList(start, length, callback, request);
	}

	/** Same as loadSongsPage (chorus songs). */
	default void requestChorusSongs(int start, int length, TypedCallback<MvLibSongPage> callback, Object request) {
		loadSongsPage(start, length, callback, request);
	}

	/** Same as searchChorus. */
	default void requestSearch(String keyword, int start, int length, TypedCallback<MvLibPlaylist> callback, Object request) {
		searchChorus(keyword, start, length, callback, request);
	}

	/** Same as loadMvDetail (adds a song to the user's saved songs). */
	default void addUserSong(int songId, TypedCallback<MvLibIdResult> callback, Object request) {
		loadMvDetail(songId, callback, request);
	}

	/** Same as loadTopicItem (removes a song from the user's saved songs). */
	default void deleteUserSong(int userSongId, TypedCallback<ItemInfo> callback, Object request) {
		loadTopicItem(userSongId, callback, request);
	}

	/** Same as searchSongPage (songs matching a keyword). */
	default void searchSongs(String keyword, int start, int length, TypedCallback<MvLibSongListPage> callback, Object request) {
		searchSongPage(keyword, start, length, callback, request);
	}
}
