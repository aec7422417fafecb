/*
 * Holds the common fields of a server reply: parseJson copies time, text, errCode and result when
 * their keys are present and keeps earlier values otherwise. getName2 returns the time, onComplete
 * the result code and getDescription the text.
 */
package com.ralnenix.karaoke.impls.business.transport;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.talbezo.karaoke.json.JsonAccessor;

public class BaseResponse implements ItemInfo {
	private String time;
	private String text;
	protected int result;
	private int errCode;

	@Override
	public String getName2() {
		return this.time;
	}

	@Override
	public void parseJson(JsonAccessor json) {
		if (json.has("time")) {
			this.time = json.getString("time");
		}
		if (json.has("text")) {
			this.text = json.getString("text");
		}
		// "message" takes precedence over "text" when both are present
		if (json.has("message")) {
			this.text = json.getString("message");
		}
		if (json.has("errCode")) {
			this.errCode = json.getInt("errCode");
		}
		if (json.has("result")) {
			// result stays 0 when the key is missing and no earlier parse set it.
			result = json.getInt("result");
		}
	}

	@Override
	public int onComplete() {
		return result;
	}

	@Override
	public String getDescription() {
		return text;
	}
}
