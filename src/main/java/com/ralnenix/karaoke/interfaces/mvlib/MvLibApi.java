package com.ralnenix.karaoke.interfaces.mvlib;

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
public interface MvLibApi {

	/**
	 * Delivers a plain ItemInfo rather than a specialised page type, as loadItemDetail and
	 * loadTopicItem do.
	 */
	public void loadDetail(String detailId, TypedCallback<ItemInfo> callback, Object requester);

	/**
	 * This is the only loader here without a requester argument. It delivers the raw JsonAccessor
	 * instead of a parsed page.
	 */
	public void loadCategoryRaw(int page, TypedCallback<JsonAccessor> callback);

	/* 加载排行版信息 */
	public void loadRankList(int page, int type, TypedCallback<MvLibSongPage> callback, Object requester);

	public void loadSongDetail(int micid, TypedCallback<MvLibSongDetail> callback, Object requester);

	public void loadPlaylist(String address, int id, int page, TypedCallback<MvLibPlaylist> callback, Object requester);

	/* 加载推荐素材信息 */
	public void loadRecommend(String address, int page, TypedCallback<BaseResponse> callback, Object requester);

	public void loadItemDetail(String address, TypedCallback<ItemInfo> callback, Object requester);

	/* 加载所有标签的专辑列表 */
	public void loadAlbums(int page, int resultlen, TypedCallback<MvLibCategoryPage> callback, Object requester);

	public void loadSongsByCategory(int id, int page, int resultlen, TypedCallback<MvLibCategoryPage> callback, Object requester);

	/* 加载所有分类 */
	public void loadCategories(int page, int resultlen, int type, TypedCallback<AlbumDetailResult> callback, Object requester);

	public void loadCategoryCp(int page, int rows, int flag, int tagid, TypedCallback<CategoryCpResult> callback, Object requester);

	public void loadTopicItem(int page, TypedCallback<ItemInfo> callback, Object requester);

	public void loadBanners(int page, int type, TypedCallback<BaseResponse> callback, Object request);

	public void loadHotKeywords(int page, TypedCallback<BaseResponse> callback, Object request);

	public void searchMvLib(String keyword, int page, int resultlen, int type, TypedCallback<MvLibVoiceSearchResponse> callback, Object requester);

	public void loadSongsByTag(int category, String tagName, TypedCallback<BaseResponse> callback, Object request);
	public void loadCategoryPageByTag(int category, String tagName, TypedCallback<MvLibCategoryPage> callback, Object request);
	public void searchSongPage(String keyword, int page, int resultlen, TypedCallback<MvLibSongListPage> callback, Object request);
	/**
	 * Unlike loadSongsFiltered, sortOrder here comes last, after the request object. Keep the
	 * argument order in mind when calling it.
	 */
	public void searchSongPageSorted(String keyword, int page, int resultlen, TypedCallback<MvLibSongListPage> callback, Object request, int sortOrder);
	public void loadCategoryInfo(int category, TypedCallback<MvLibCategoryPage> callback, Object request);
	public void loadDanceAlbums(int page, int resultlen, TypedCallback<DanceAlbumList> callback, Object request);
	public void loadMvDetail(int mvId, TypedCallback<MvLibIdResult> callback, Object request);

	/**
	 * Here sortOrder comes before the callback.
	 */
	public void loadSongsFiltered(int categoryId, int artistFilter, int sortOrder, TypedCallback<MvLibCategoryPage> callback, Object request);

	public void loadBanner(int bannerId, TypedCallback<BaseResponse> callback, Object request);

	public void loadSongsPage(int page, int resultlen, TypedCallback<MvLibSongPage> callback, Object request);

	/**
	 * Part of the same interface as the loaders, so implementations must provide it too.
	 */
	public void release();
}
