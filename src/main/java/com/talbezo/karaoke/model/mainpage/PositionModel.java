/*
 * Reads a tile's placement from JSON text: id, name, x, y, widgh, height and the ditu and uppic
 * strings, each only when its key exists.
 */
package com.talbezo.karaoke.model.mainpage;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

public class PositionModel extends BaseModel{

	public int id;
	public String name;
	public int x;
	public int y;
	public int widgh;
	public int height;
	public String ditu;
	public String uppic;
	
	@Override
	public void paseJson(String json) {
		super.paseJson(json);
		JsonAccessorImpl jp = new JsonAccessorImpl(json);
		
		// Missing keys keep the current value, so numbers stay 0 and strings null on a fresh
		// instance.
		if(jp.has("id")){
			id = jp.getInt("id");
		}
		if(jp.has("name")){
			name = jp.getString("name");
		}
		if(jp.has("x")){
			x = jp.getInt("x");
		}
		if(jp.has("y")){
			y = jp.getInt("y");
		}
		if(jp.has("widgh")){
			widgh = jp.getInt("widgh");
		}
		if(jp.has("height")){
			height = jp.getInt("height");
		}
		if(jp.has("ditu")){
			ditu = jp.getString("ditu");
		}
		if(jp.has("uppic")){
			uppic = jp.getString("uppic");
		}

	}
}
