package com.ralnenix.karaoke.interfaces.callback;

import com.talbezo.karaoke.json.JsonAccessor;

/**
 * Base type for most results delivered through TypedCallback. Its onComplete returns an int,
 * unlike CompletionListener's.
 */
public interface ItemInfo {

	public String getName2();

	public String getDescription();

	public int onComplete();

	/* 设置数据接收器 */
	public void parseJson(JsonAccessor jsonAccessor);


	/** Same as parseJson, under the name some parsers call. */
	public default void parse(JsonAccessor jsonAccessor) {
		parseJson(jsonAccessor);
	}
}
