/*
 * Copies four string fields from an already built JsonAccessor; unlike the other models it takes
 * the accessor itself, not text.
 */
package com.talbezo.karaoke.model.mainpage;

import com.talbezo.karaoke.app.IProguard;
import com.talbezo.karaoke.json.JsonAccessor;

public class ListToViewModel implements IProguard {
	public String showName;
	public String type;
	public String toview;
	public String keyName;

	public void paseJson(JsonAccessor jp) {
		// showName gates the whole read: without it, none of the four fields are set.
		if (jp.has("showName")) {
			showName = jp.getString("showName");
			type = jp.getString("type");
			toview = jp.getString("toview");
			keyName = jp.getString("keyName");
		}
	}
}
