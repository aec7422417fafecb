package com.talbezo.karaoke.business.live;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.live.LiveRoomUserInfoModel;

public class UserDataResponse extends BaseHttpRespons {
	/**
	 * Initialised up front, so userInfo is non-null until something reassigns it.
	 */
	public LiveRoomUserInfoModel userInfo = new LiveRoomUserInfoModel();
	public int isBlack; // 是否为黑名单用户，1是 0否
	public int status; // 是否允许聊天，1 是，0 否
	public int management; // 是否允许管理操作，1是 0否 主播或房管
	public String position;
	public int prohibitionType;// 1 仅房间聊天 2房间禁言
}
