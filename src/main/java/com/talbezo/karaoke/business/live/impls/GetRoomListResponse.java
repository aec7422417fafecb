package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.live.LiveRoomInfoModel;

import java.util.ArrayList;

/**
 * 
 * @Description: 获取房间列表返回
 * 
 */
public class GetRoomListResponse extends BaseHttpRespons {
	/**
	 * 总条数
	 */
	int total;
	/**
	 * 房间信息集合
	 */
	ArrayList<LiveRoomInfoModel> list = new ArrayList<LiveRoomInfoModel>();
}
