/*
 * Sends the play-URL request and parses its reply into the model that matches the mode set for the
 * call. requestPlayUrl registers the tag and callback with the base request, records
 * musicTeachPlay as the mode and posts the id. parseResponse then builds an OnlineVideoInfo for
 * that mode and hands it to setListener.
 */
package com.ralnenix.shenyue.playurl;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.transport.BaseRequest;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.shenyue.model2.MusicTeachItemsInfo;
import com.ralnenix.shenyue.model2.MusicTeachListInfo;
import com.ralnenix.shenyue.model2.OnlineVideoInfo;
import com.ralnenix.shenyue.model2.VideoInfo;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.util.ClientParams;

public class PlayUrlRequest extends BaseRequest implements BaseRequest.CommonParamsProvider, PlayUrlLoader {

	/**
	 * Set by each request before sending; parseResponse reads it to pick the response model.
	 */
	PlayMode playMode;

	public PlayUrlRequest(Context context) {
		super(context);
		postResult(this);
	}

	private void initWithMode(Object tag, TypedCallback<?> callback, PlayMode playMode) {
		super.execute(tag, callback);
		this.playMode = playMode;
	}

	/**
	 * 获取视频的播放url
	 */
	@Override
	public void requestPlayUrl(int id, TypedCallback<VideoInfo> callback, Object tag) {
		initWithMode(tag, callback, PlayMode.musicTeachPlay);

		JsonAccessorImpl param = new JsonAccessorImpl();
		param.putInt("id",id);

		sendRequest("/tian/vedio/getVedioPlayUrlNew.action", param);

	}

	@Override
	protected void parseResponse(JsonAccessor json) {
		// Without a callback the reply is not parsed, and a mode matching no branch hands null to
		// setListener.
		if (callback != null) {
			ItemInfo result = null;
			if (playMode == PlayMode.getTeach) {
				MusicTeachItemsInfo temp = new MusicTeachItemsInfo();
				result = temp;
				temp.parseJson(json);
			}
			else if (playMode == PlayMode.musicTeach) {
				MusicTeachListInfo temp = new MusicTeachListInfo();
				result = temp;
				temp.parseJson(json);
			}
			else if (playMode == PlayMode.musicTeachPlay) {
				OnlineVideoInfo temp = new OnlineVideoInfo();
				result = temp;
				temp.parseJson(json);
			}
			setListener(result);
		}
	}

	@Override
	public String getCommonParams() {
		// Returns the client info JSON from ClientParams for the base request's common parameters.
		return ClientParams.buildClientInfoJson();
	}
	private enum PlayMode {
		getTeach, musicTeach, musicTeachPlay
	}
}
