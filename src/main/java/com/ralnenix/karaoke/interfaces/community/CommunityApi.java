package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.impls.business.dance.SendGiftResponse;
import com.ralnenix.karaoke.interfaces.callback.CompletionListener;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;

/**
 * Implementations must also provide CompletionListener.onComplete. Result types vary by loader.
 */
public interface CommunityApi extends CompletionListener {

	/**
	 * The requester here is a String, unlike the Object taken by every other method.
	 */
	public void loadSquareDanceRecords(int page, TypedCallback<SquareDanceRecordTypes> callback, String requester);

	public void loadSquareDanceInfo(int page, TypedCallback<SquareDanceInfo> callback, Object requester);

	public void loadCommunityPage(int page, int type, boolean byLocation, String address, TypedCallback<CommunityResult> callback, Object requester);

	public void loadUgcPage(int type, int page, int rows, TypedCallback<UgcPage> callback, Object requester);

	public void loadCommunityList(int page, int type, int userId, int typeId, TypedCallback<CommunitySdList> callback, Object requester);

	public void loadUgcDetail(int type, TypedCallback<CommunityUgcDetail> callback, Object requester);

	public void loadFlowerList(int type, int page, int rows, int ugcType, TypedCallback<UgcFlowerList> callback,Object requester);

	/**
	 * Delivers a SendGiftResponse rather than an ItemInfo subtype.
	 */
	public void loadCommunityDetail(int type, int type2, int type3, int type4, TypedCallback<SendGiftResponse> callback, Object requester);

	public void loadCommentList(int type, int tabId, int page, int ugcType, TypedCallback<CommunityCommentList> callback, Object requester);

	public void loadPlayDetail(int type, TypedCallback<SquareDancePlay> callback, Object requester);

	public void loadUgcList(int page, int ugcType, int tabId, int rows, TypedCallback<CommunityUgcList> callback, Object requester);

	//ugc搜索
	public void searchUgc(int userId, String address, int type, int page, TypedCallback<MvLibCategoryPage> callback, Object requester);

	public void loadFlowers(int type, int page, int rows, TypedCallback<MvLibCategoryPage> callback, Object requester);

	//ugc发布
	public void publishUgc(String param1, String param2, int param3, String param4, String param5, String param6, float param7, float param8, int param9,
		int param10, int[] param11, int param12, int param13, String param14, String param15, TypedCallback<ScoreResult> callback, Object requester);

	//评论提交
	public void submitComment(String param1, String param2, String param3, TypedCallback<CountResult> callback, Object requester);

	//社区作品列表
	public void loadUgcByType(int type, int userId, int id, TypedCallback<MvLibCategoryPage> callback, Object requester);


	// The names below are the ones callers use; each is the same request as the method named.

	/** Same as onComplete (cancels the request in flight). */
	default void cancel() {
		onComplete();
	}

	/** Same as onComplete (cancels the request in flight). */
	default void cancelRequests() {
		onComplete();
	}

	/** Same as loadCommunityDetail (sends a gift). */
	default void sendGift(int openId, int start, int length, int type, TypedCallback<SendGiftResponse> callback, Object requester) {
		loadCommunityDetail(openId, start, length, type, callback, requester);
	}

	/** Same as loadCommentList. */
	default void loadUgcComments(int openId, int type, int start, int length, TypedCallback<CommunityCommentList> callback, Object requester) {
		loadCommentList(openId, type, start, length, callback, requester);
	}

	/** Same as loadSquareDanceRecords (play record types). */
	default void fetchPlayRecordTypes(int parentId, TypedCallback<SquareDanceRecordTypes> callback, String requester) {
		loadSquareDanceRecords(parentId, callback, requester);
	}

	/** Same as loadSquareDanceRecords (play record types). */
	default void getPlayRecordTypes(int parentId, TypedCallback<SquareDanceRecordTypes> callback, String requester) {
		loadSquareDanceRecords(parentId, callback, requester);
	}

	/** Same as loadPlayDetail (play url of a square dance). */
	default void getSquareDancePlayUrl(int id, TypedCallback<SquareDancePlay> callback, Object requester) {
		loadPlayDetail(id, callback, requester);
	}

	/** Same as loadCommunityList (square dance types). */
	default void getSquareDanceAlbums(int areaId, int type, int start, int length, TypedCallback<CommunitySdList> callback, Object requester) {
		loadCommunityList(areaId, type, start, length, callback, requester);
	}

	/** Same as loadUgcList. */
	default void getSquareDanceVideos(int areaId, int type, int start, int length, TypedCallback<CommunityUgcList> callback, Object requester) {
		loadUgcList(areaId, type, start, length, callback, requester);
	}

	/** Same as loadUgcByType (play records). */
	default void getPlayRecordPage(int id, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object requester) {
		loadUgcByType(id, start, length, callback, requester);
	}

	/** Same as loadUgcByType (play records). */
	default void fetchMvList(int id, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object requester) {
		loadUgcByType(id, start, length, callback, requester);
	}

	/** Same as loadUgcPage. */
	default void fetchUgcList(int openId, int start, int length, TypedCallback<UgcPage> callback, Object requester) {
		loadUgcPage(openId, start, length, callback, requester);
	}

	/** Same as loadFlowerList. */
	default void loadUgcFlowers(int openId, int start, int length, int type, TypedCallback<UgcFlowerList> callback, Object requester) {
		loadFlowerList(openId, start, length, type, callback, requester);
	}

	/** Same as loadUgcDetail. */
	default void getUgcDetail(int ugcId, TypedCallback<CommunityUgcDetail> callback, Object requester) {
		loadUgcDetail(ugcId, callback, requester);
	}

	/** Same as loadCommunityPage (sends flowers to a work). */
	default void sendFlower(int ugcId, int count, boolean doubleFlower, String text, TypedCallback<CommunityResult> callback, Object requester) {
		loadCommunityPage(ugcId, count, doubleFlower, text, callback, requester);
	}
}
