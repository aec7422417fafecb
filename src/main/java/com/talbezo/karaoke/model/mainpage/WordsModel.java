/*
 * Reads text styling from JSON: integer size, x and y, plus string color and title, each only if
 * present.
 */
package com.talbezo.karaoke.model.mainpage;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class WordsModel extends BaseModel{

	public int size;
	public String color;
	public int x;
	public int y;
	public String title;

	
	@Override
	public void paseJson(String json) {
		super.paseJson(json);
		JsonAccessorImpl jp = new JsonAccessorImpl(json);
		
		// color is kept as the raw string; no parsing into a color value happens here.
		if (jp.has("size")) {
			size = jp.getInt("size");
		}
		if (jp.has("color")) {
			color = jp.getString("color");
		}
		if (jp.has("x")) {
			x = jp.getInt("x");
		}
		if (jp.has("y")) {
			y = jp.getInt("y");
		}
		if (jp.has("title")) {
			title = jp.getString("title");
		}
	}
	
}
