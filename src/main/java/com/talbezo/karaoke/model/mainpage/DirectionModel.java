/*
 * Reads four integers, up, down, left and right, from JSON text after the base class has parsed
 * the same text.
 */
package com.talbezo.karaoke.model.mainpage;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class DirectionModel extends BaseModel {

	public int up;
	public int down;
	public int left;
	public int right;
	@Override
	public void paseJson(String json) {
		super.paseJson(json);
		JsonAccessorImpl jp = new JsonAccessorImpl(json);
		
		// Absent keys leave their field untouched, so a fresh instance keeps 0.
		if(jp.has("up")){
			up = jp.getInt("up");
		}
		if(jp.has("down")){
			down = jp.getInt("down");
		}
		if(jp.has("left")){
			left = jp.getInt("left");
		}
		if(jp.has("right")){
			right = jp.getInt("right");
		}
	}
	
}
