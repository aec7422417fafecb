/*
 * Response for the end-of-live summary: end time, game type, user and room held as generic JSON
 * accessors, plus song count, diamonds and coins earned.
 */
package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

/**
 * 
 * 获取直播结束信息响应
 */
public class GetEndLiveInfosResponse extends BaseHttpRespons {
	/**
	 * 结束时间
	 */
	String time;
	/**
	 * 所属游戏 1:爱唱 2完美独唱
	 */
	int type;
	JsonAccessorImpl user;
	JsonAccessorImpl room;
	/**
	 * 直播房间歌曲流水
	 */
	int singNum;
	/**
	 * 直播获得钻石
	 */
	int diamont;
	/**
	 * 直播获得金币
	 */
	int coin;
}
