/*
 * Declares the community requests: square-dance records, info and play detail, work pages, lists
 * and details, flowers, comments, gifts, search and publishing. Each request takes a requester
 * object and hands its reply to a TypedCallback typed by the reply interface. The default methods
 * below the abstract set only forward to one abstract request with the same arguments in the same
 * order. An implementation supplies the abstract methods and every alias follows them, while
 * cancel and cancelRequests both end in the onComplete inherited from CompletionListener.
 */
package com.ralnenix.karaoke.interfaces.community;

import com.ralnenix.karaoke.impls.business.dance.SendGiftResponse;
import com.ralnenix.karaoke.interfaces.callback.CompletionListener;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;

public interface CommunityApi extends CompletionListener {

	/**
	 * The one request whose requester is typed String rather than Object; both play-record-type
	 * aliases keep that type.
	 */
	public void loadSquareDanceRecords(int parentId, TypedCallback<SquareDanceRecordTypes> callback, String requester);

	public void loadSquareDanceInfo(int videoId, TypedCallback<SquareDanceInfo> callback, Object requester);

	/**
	 * sendFlower forwards here: ugcId to mvId, count to num, doubleFlower to isPublic; for example
	 * sendFlower(12, 3, true, text, cb, r) calls loadCommunityPage(12, 3, true, text, cb, r).
	 */
	public void loadCommunityPage(int mvId, int num, boolean isPublic, String text, TypedCallback<CommunityResult> callback, Object requester);

	public void loadUgcPage(int type, int start, int length, TypedCallback<UgcPage> callback, Object requester);

	/**
	 * Backs getSquareDanceAlbums, with paging by start and length like the other list requests.
	 */
	public void loadCommunityList(int areaId, int type, int start, int length, TypedCallback<CommunitySdList> callback, Object requester);

	public void loadUgcDetail(int id, TypedCallback<CommunityUgcDetail> callback, Object requester);

	/**
	 * Like loadCommentList, it takes an id, a sort value and a start-and-length page.
	 */
	public void loadFlowerList(int id, int sort, int start, int length, TypedCallback<UgcFlowerList> callback,Object requester);

	/**
	 * sendGift forwards id, type, objId and num here unchanged, and the reply arrives as a
	 * SendGiftResponse.
	 */
	public void loadCommunityDetail(int id, int type, int objId, int num, TypedCallback<SendGiftResponse> callback, Object requester);

	/**
	 * loadUgcComments forwards here with id, sort, start and length in the same order.
	 */
	public void loadCommentList(int id, int sort, int start, int length, TypedCallback<CommunityCommentList> callback, Object requester);

	public void loadPlayDetail(int id, TypedCallback<SquareDancePlay> callback, Object requester);

	/**
	 * getSquareDanceVideos forwards its areaId, type, start and length here in the same order.
	 */
	public void loadUgcList(int areaId, int type, int start, int length, TypedCallback<CommunityUgcList> callback, Object requester);

	//ugc搜索
	public void searchUgc(int searchType, String keyword, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object requester);

	/**
	 * loadFlowers, searchUgc and loadUgcByType all answer with MvLibCategoryPage, the library's
	 * page type.
	 */
	public void loadFlowers(int type, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object requester);

	//ugc发布
	public void publishUgc(String name, String content, int size, String mvUrl, String image, String songId, float startRecord, float duration, int type,
		int score, int[] allowWho, int pwdType, int upType, String chorusSongId, String clientDate, TypedCallback<ScoreResult> callback, Object requester);

	//评论提交
	public void submitComment(String songId, String name, String clientDate, TypedCallback<CountResult> callback, Object requester);

	//社区作品列表
	public void loadUgcByType(int type, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object requester);


	// The names below are the ones callers use; each is the same request as the method named.

	/** Same as onComplete (cancels the request in flight). */
	default void cancel() {
		// Overriding onComplete changes both cancel aliases, since each only calls it.
		onComplete();
	}

	/** Same as onComplete (cancels the request in flight). */
	default void cancelRequests() {
		onComplete();
	}

	/** Same as loadCommunityDetail (sends a gift). */
	default void sendGift(int id, int type, int objId, int num, TypedCallback<SendGiftResponse> callback, Object requester) {
		loadCommunityDetail(id, type, objId, num, callback, requester);
	}

	/** Same as loadCommentList. */
	default void loadUgcComments(int id, int sort, int start, int length, TypedCallback<CommunityCommentList> callback, Object requester) {
		loadCommentList(id, sort, start, length, callback, requester);
	}

	/** Same as loadSquareDanceRecords (play record types). */
	default void fetchPlayRecordTypes(int parentId, TypedCallback<SquareDanceRecordTypes> callback, String requester) {
		// requester stays a String so it matches the parameter type of loadSquareDanceRecords.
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
	default void getPlayRecordPage(int type, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object requester) {
		// Two aliases reach loadUgcByType, so changing it changes getPlayRecordPage and
		// fetchMvList alike.
		loadUgcByType(type, start, length, callback, requester);
	}

	/** Same as loadUgcByType (play records). */
	default void fetchMvList(int type, int start, int length, TypedCallback<MvLibCategoryPage> callback, Object requester) {
		loadUgcByType(type, start, length, callback, requester);
	}

	/** Same as loadUgcPage. */
	default void fetchUgcList(int type, int start, int length, TypedCallback<UgcPage> callback, Object requester) {
		loadUgcPage(type, start, length, callback, requester);
	}

	/** Same as loadFlowerList. */
	default void loadUgcFlowers(int id, int sort, int start, int length, TypedCallback<UgcFlowerList> callback, Object requester) {
		loadFlowerList(id, sort, start, length, callback, requester);
	}

	/** Same as loadUgcDetail. */
	default void getUgcDetail(int ugcId, TypedCallback<CommunityUgcDetail> callback, Object requester) {
		// ugcId becomes the id of loadUgcDetail; nothing else is altered.
		loadUgcDetail(ugcId, callback, requester);
	}

	/** Same as loadCommunityPage (sends flowers to a work). */
	default void sendFlower(int ugcId, int count, boolean doubleFlower, String text, TypedCallback<CommunityResult> callback, Object requester) {
		loadCommunityPage(ugcId, count, doubleFlower, text, callback, requester);
	}
}
