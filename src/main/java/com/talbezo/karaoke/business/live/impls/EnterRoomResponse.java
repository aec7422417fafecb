/*
 * Enter-room response adding a result code and a LiveRoomEnterModel that starts as an empty
 * instance; both fields are package-private.
 */
package com.talbezo.karaoke.business.live.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.live.LiveRoomEnterModel;

/**
 * 
 * @Description: 进入房间返回
 * 
 */
public class EnterRoomResponse extends BaseHttpRespons {
	int result;
	LiveRoomEnterModel model = new LiveRoomEnterModel();

}
