package com.ralnenix.karaoke.tv.ui.widget;

/**页面id*/
public enum PageId {
	/**
	 * UGC个人主页
	 */
	UGC_HOME(1),
	/**
	 * UGC个人房送礼
	 */
	UGC_SENDGIFT(2),
	/**
	 * UGC个人房分享
	 */
	UGC_SHARE(3),
	/**
	 * UGC个人房评论
	 */
	UGC_COMMENTS(4),
	/**
	 * 活动个人房首页
	 */
	ACTIVITY_HOME(5),
	/**
	 * 活动个人房首页分享
	 */
	ACTIVITY_SHARE(6),
	/**
	 * 活动个人房留言
	 */
	ACTIVITY_MESSAGE(7),
	/**
	 * Live首页
	 */
	LIVE_HOME(8),
	/**
	 * Live送礼
	 */
	LIVE_SENDGIFT(9),
	/**
	 * Live留言
	 */
	LIVE_MESSAGE(10),
	/**
	 * 群组主页
	 */
	DISCUSS_GROUP_HOME(11),
	/**
	 * 群组成员列表页面
	 */
	DISCUSS_GROUP_MEMBERLIST(12),
	/**
	 * 群组设置页面
	 */
	DISCUSS_GROUP_SETTING(13),
	/**
	 * 群组创建页面
	 */
	DISCUSS_GROUP_CREATE(14),
	/**
	 * 个人主页
	 */
	PERSONAL_HOMEPAGE(15),
	/**
	 * 账户余额
	 */
	PERSONAL_HOMEPAGE_ACCOUNT(16),
	COMMUNITY(17),
	/**
	 * 点歌页面
	 */
	KSONG(18),
	DISCOVERY(19),
	/**
	 * 我的页面
	 */
	ME(20),
	/**
	 * p2p私人房
	 */
	P2P_PRIVATE(21),
	/**
	 * 家庭在房间聊天页面
	 */
	FAMILY_CHAT(22),
	/**
	 * 宝箱页面
	 */
	STORE_BOX(23),
	/**
	 * 直播分享页面
	 */
	LIVE_SHARE(24);

	/**
	 * Codes are explicit, 1 through 24 and unique, so reordering constants does not change
	 * getCode(), though it would change ordinal().
	 */
	private int code;
	PageId(int code){
		this.code = code;
	}

	public int getCode(){
		return code;
	}
}
