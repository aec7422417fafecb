/*
 * Room-detail response: paseJson parses one JSON string as the base response, as this class for
 * result, text and time, and as the room model read from the top-level keys.
 */
package com.talbezo.karaoke.business.live.impls;

import com.google.gson.Gson;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.live.LiveRoomInfoModel;

/**
 * 
 * @Description: 获取房间详细信息返回
 * 
 */
public class GetRoomInfoResponse extends BaseHttpRespons {
	private LiveRoomInfoModel model = new LiveRoomInfoModel();

	public LiveRoomInfoModel getModel() {
		return model;
	}

	@Override
	public void paseJson(String str) {
		super.paseJson(str);
		Gson gson = new Gson();

		GetRoomInfoResponse temp = gson.fromJson(str,
				GetRoomInfoResponse.class);
		if (null != temp) {
			this.result = (temp).result;
			this.text = (temp).text;
			this.time = (temp).time;
		}

		// Replaces the model, so a reference taken from getModel before parsing still points at
		// the old empty one.
		model = gson.fromJson(str, LiveRoomInfoModel.class);
		model.paseJson(str);

	}
}
